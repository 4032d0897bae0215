// Plain stand-in for the native sherpa-onnx TTS engine (com.k2fsa.sherpa.onnx), which is not on
// Maven Central. Only the members the app calls, with the library's public Java-visible shapes; it
// loads no native library and runs no model.
package com.k2fsa.sherpa.onnx;

/** Paths and scales of a VITS (Piper) voice model. */
public final class OfflineTtsVitsModelConfig {
    private final String model;
    private final String lexicon;
    private final String tokens;
    private final String dataDir;
    private final String dictDir;
    private final float noiseScale;
    private final float noiseScaleW;
    private final float lengthScale;

    public OfflineTtsVitsModelConfig(String model, String lexicon, String tokens, String dataDir, String dictDir,
            float noiseScale, float noiseScaleW, float lengthScale) {
        this.model = model;
        this.lexicon = lexicon;
        this.tokens = tokens;
        this.dataDir = dataDir;
        this.dictDir = dictDir;
        this.noiseScale = noiseScale;
        this.noiseScaleW = noiseScaleW;
        this.lengthScale = lengthScale;
    }
}
