// Plain stand-in for the native sherpa-onnx TTS engine (com.k2fsa.sherpa.onnx), which is not on
// Maven Central. Only the members the app calls, with the library's public Java-visible shapes; it
// loads no native library and runs no model.
package com.k2fsa.sherpa.onnx;

/** Engine configuration: the model plus text-normalisation rules and sentence batching. */
public final class OfflineTtsConfig {
    private final OfflineTtsModelConfig model;
    private final String ruleFsts;
    private final String ruleFars;
    private final int maxNumSentences;
    private final float silenceScale;

    public OfflineTtsConfig(OfflineTtsModelConfig model, String ruleFsts, String ruleFars, int maxNumSentences,
            float silenceScale) {
        this.model = model;
        this.ruleFsts = ruleFsts;
        this.ruleFars = ruleFars;
        this.maxNumSentences = maxNumSentences;
        this.silenceScale = silenceScale;
    }
}
