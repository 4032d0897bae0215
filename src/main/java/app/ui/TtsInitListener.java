package app.ui;

import android.speech.tts.TextToSpeech;


import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

/**
 * TTS-init listener for {@link SpeechEngine}. On success it marks the engine
 * ready and selects es-MX, or plain Spanish when es-MX is not available.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SpeechEngine owner;

    public TtsInitListener(SpeechEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onInit(int status) {
        SpeechEngine engine = this.owner;
        Intrinsics.checkNotNullParameter(engine, "this$0");
        // A failed init leaves ready false and the language untouched.
        engine.ready = status == TextToSpeech.SUCCESS;
        if (engine.ready) {
            Locale mexicanSpanish = new Locale("es", "MX");
            TextToSpeech tts = engine.tts;
            if (tts != null) {
                // A negative isLanguageAvailable result means es-MX is missing or unsupported, so
                // generic Spanish is used instead.
                Locale preferredLocale = tts.isLanguageAvailable(mexicanSpanish) < 0
                        ? new Locale("es")
                        : mexicanSpanish;
                tts.setLanguage(preferredLocale);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tts");
                throw null;
            }
        }
    }
}
