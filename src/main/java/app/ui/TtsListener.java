/*
 * Keeps the engine's queued counter in step with speech: each finished or failed utterance lowers
 * it by one, never below zero, and a start changes nothing.
 */
package app.ui;

import android.speech.tts.UtteranceProgressListener;

public final class TtsListener extends UtteranceProgressListener {
    public final SpeechEngine owner;

    @Override
    public final void onStart(String id) {
    }

    public TtsListener(SpeechEngine engine) {
        this.owner = engine;
    }

    @Override
    public final void onDone(String id) {
        this.owner.queued.updateAndGet(new ClampedDecrement(0));
    }

    @Override
    public final void onError(String id) {
        this.owner.queued.updateAndGet(new ClampedDecrement(1));
    }
}
