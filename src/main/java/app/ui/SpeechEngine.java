package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import kotlin.Pair;
import app.voice.ActionTask;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.concurrent.ThreadsKt;
import kotlin.text.StringsKt;

public final class SpeechEngine {
    public final Context context;
    public final AtomicInteger queued;
    public final GiftSettings settings;
    public volatile PiperSpeechPlayer activeWorker;
    public final TextToSpeech tts;
    public int utteranceCounter;
    public volatile String currentVoice = "";
    public boolean ready;

    public SpeechEngine(Context ctx, GiftSettings settings2) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
        this.settings = settings2;
        this.queued = new AtomicInteger(0);
        this.tts = new TextToSpeech(ctx.getApplicationContext(), new TtsInitListener(this));
        this.tts.setOnUtteranceProgressListener(new TtsListener(this));
        loadVoice(VoiceListTask.fallbackVoices);
    }

    public static final void access$restart(SpeechEngine engine) {
        engine.loadVoice(VoiceListTask.fallbackVoices);
    }

    public final void loadVoice(Function0 onDone) {
        Intrinsics.checkNotNullParameter(onDone, "onDone");
        PiperSpeechPlayer oldWorker = this.activeWorker;
        if (oldWorker != null) {
            oldWorker.running = false;
            oldWorker.stop();
            oldWorker.queue.offer(new Pair("", Float.valueOf(1.0f)));
            ThreadsKt.thread(true, false, null, null, -1, new PiperSpeakTask(oldWorker, 1));
        }
        this.activeWorker = null;
        this.currentVoice = "";
        String engine = this.settings.prefs.getString("engine", "android");
        if (Intrinsics.areEqual(engine != null ? engine : "android", "piper") && this.settings.getVoiceName().length() != 0) {
            List catalog = VoiceModels.catalog;
            File voiceDir = VoiceModels.voiceFile(this.context, this.settings.getVoiceName());
            ThreadsKt.thread(true, false, null, "piper-load", -1, (Function0) new ActionTask((Object) this, (Object) voiceDir, (Object) onDone, 5));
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
        if (!force && this.queued.get() >= this.settings.prefs.getInt("maxQueue", 5)) {
            return false;
        }
        this.queued.incrementAndGet();
        PiperSpeechPlayer worker = this.activeWorker;
        if (worker != null) {
            worker.queue.offer(new Pair(text, Float.valueOf(this.settings.prefs.getFloat("speed", 1.1f))));
            return true;
        }
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            throw null;
        }
        textToSpeech.setSpeechRate(this.settings.prefs.getFloat("speed", 1.1f));
        TextToSpeech textToSpeech2 = this.tts;
        if (textToSpeech2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            throw null;
        }
        textToSpeech2.setPitch(this.settings.prefs.getFloat("pitch", 1.0f));
        TextToSpeech textToSpeech3 = this.tts;
        if (textToSpeech3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            throw null;
        }
        textToSpeech3.speak(text, 1, new Bundle(), "" + this.utteranceCounter++);
        return true;
    }
}
