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
        SpeechEngine self = this.owner;
        Intrinsics.checkNotNullParameter(self, "this$0");
        // A failed init leaves ready false and the language untouched.
        self.ready = status == TextToSpeech.SUCCESS;
        if (self.ready) {
            Locale mx = new Locale("es", "MX");
            TextToSpeech ttsInst = self.tts;
            if (ttsInst != null) {
                // A negative isLanguageAvailable result means es-MX is missing or unsupported, so
                // generic Spanish is used instead.
                Locale preferredLocale = ttsInst.isLanguageAvailable(mx) < 0
                        ? new Locale("es")
                        : mx;
                ttsInst.setLanguage(preferredLocale);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tts");
                throw null;
            }
        }
    }
}
