/*
 * Speaks text through either the platform TextToSpeech engine or a separate player worker,
 * whichever loadVoice last selected. The constructor creates the TextToSpeech instance with init
 * and progress listeners, then calls loadVoice. loadVoice retires any old worker, and when the
 * settings pick the alternative engine and a voice name is set, it starts a background load. speak
 * checks readiness, blank text and the queue limit, counts the request in queued, and then routes
 * it to the worker's queue if one is active, or to TextToSpeech otherwise.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import kotlin.Pair;
import app.voice.ActionTask;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.concurrent.ThreadsKt;
import kotlin.text.StringsKt;

public final class SpeechEngine {
    public final Context context;
    /**
     * Counts accepted speak requests; speak only ever increments it and compares it against the
     * maxQueue preference.
     */
    public final AtomicInteger queued;
    public final GiftSettings settings;
    /**
     * Volatile, so every thread that reads it in speak sees the latest worker, or the null written
     * by loadVoice.
     */
    public volatile PiperSpeechPlayer activeWorker;
    public final TextToSpeech tts;
    public int utteranceCounter;
    public volatile String loadError = "";
    public boolean ready;

    public SpeechEngine(Context ctx, GiftSettings settings) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
        this.settings = settings;
        this.queued = new AtomicInteger(0);
        this.tts = new TextToSpeech(ctx.getApplicationContext(), new TtsInitListener(this));
        this.tts.setOnUtteranceProgressListener(new TtsListener(this));
        loadVoice(VoiceListTask.noOp);
    }

    public static final void restart(SpeechEngine engine) {
        engine.loadVoice(VoiceListTask.noOp);
    }

    public final void loadVoice(Function0 onDone) {
        Intrinsics.checkNotNullParameter(onDone, "onDone");
        PiperSpeechPlayer oldWorker = this.activeWorker;
        if (oldWorker != null) {
            // The old worker is flagged to stop, an empty-text item is queued for it, and a new
            // thread runs its task with code 1, so retiring it does not run that task on the
            // caller's thread.
            oldWorker.running = false;
            oldWorker.stop();
            oldWorker.queue.offer(new Pair("", Float.valueOf(1.0f)));
            ThreadsKt.thread(true, false, null, null, -1, new PiperSpeakTask(oldWorker, 1));
        }
        this.activeWorker = null;
        this.loadError = "";
        // A null stored value also falls back to "android". The background load starts only when
        // the engine setting equals the alternative value and the voice name is non-empty;
        // otherwise onDone runs at once on the calling thread.
        String engineName = this.settings.prefs.getString("engine", "android");
        if (Intrinsics.areEqual(engineName != null ? engineName : "android", "piper") && this.settings.getVoiceName().length() != 0) {
            File voiceDir = VoiceModels.voiceFile(this.context, this.settings.getVoiceName());
            ThreadsKt.thread(true, false, null, "piper-load", -1, (Function0) new ActionTask(this, voiceDir, onDone, 5));
            return;
        }
        onDone.invoke();
    }

    public final boolean speak(String text, boolean force) {
        Intrinsics.checkNotNullParameter(text, "text");
        if (!this.ready && this.activeWorker == null) {
            return false;
        }
        if (StringsKt.isBlank(text)) {
            return false;
        }
        // With the default limit of 5, a request made while five are already counted is refused
        // unless force is true.
        if (!force && this.queued.get() >= this.settings.prefs.getInt("maxQueue", 5)) {
            return false;
        }
        this.queued.incrementAndGet();
        PiperSpeechPlayer worker = this.activeWorker;
        if (worker != null) {
            worker.queue.offer(new Pair(text, Float.valueOf(this.settings.prefs.getFloat("speed", 1.1f))));
            return true;
        }
        // Rate and pitch are read from preferences on every call, so a changed setting applies to
        // the next utterance. QUEUE_ADD appends after anything still speaking, and utterance ids
        // run "0", "1", "2" from the post-incremented counter.
        TextToSpeech rateTts = this.tts;
        if (rateTts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            throw null;
        }
        rateTts.setSpeechRate(this.settings.prefs.getFloat("speed", 1.1f));
        TextToSpeech pitchTts = this.tts;
        if (pitchTts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            throw null;
        }
        pitchTts.setPitch(this.settings.prefs.getFloat("pitch", 1.0f));
        TextToSpeech speakTts = this.tts;
        if (speakTts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            throw null;
        }
        speakTts.speak(text, TextToSpeech.QUEUE_ADD, new Bundle(), "" + this.utteranceCounter++);
        return true;
    }
}
