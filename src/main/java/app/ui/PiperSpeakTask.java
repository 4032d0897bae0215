/*
 * Holds the bodies of PiperSpeechPlayer's background work, chosen by mode. Mode 0 is the speaking
 * loop: it takes (text, speed) pairs from the player's queue, synthesizes each with the engine,
 * plays the samples and then calls onDone. The loop ends when running is false or take is
 * interrupted. Any other mode waits 500 ms and then releases the engine.
 */
package app.ui;

import com.k2fsa.sherpa.onnx.GeneratedAudio;

import kotlin.Pair;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class PiperSpeakTask extends Lambda implements Function0 {
    public final int mode;
    public final PiperSpeechPlayer player;

    public PiperSpeakTask(PiperSpeechPlayer player, int mode) {
        super(0);
        this.mode = mode;
        this.player = player;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0: {
                    while (player.running) {
                        Pair pair;
                        try {
                            pair = (Pair) player.queue.take();
                        } catch (InterruptedException interrupted) {
                            break;
                        }
                        String text = (String) pair.getFirst();
                        float speed = ((Number) pair.getSecond()).floatValue();
                        // Checked again after the blocking take, because running may have been
                        // cleared while waiting; the item is then dropped without calling onDone.
                        if (!player.running) {
                            break;
                        }
                        try {
                            GeneratedAudio audio = player.engine.generate(text, 0, speed);
                            player.playSamples(audio.getSamples(), audio.getSampleRate());
                        } catch (Exception ignored) {
                        }
                        // Reached even when generate or playback threw, so each item processed
                        // here yields one onDone call.
                        player.onDone.invoke();
                    }
                    return Unit.INSTANCE;
                }
                default:
                    // Releases the engine after a short delay
                    Thread.sleep(500L);
                    try {
                        this.player.engine.release();
                    } catch (Exception ignored) {
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Lets the checked InterruptedException from Thread.sleep leave invoke, which declares
            // none, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
