// Plain stand-in for the native sherpa-onnx TTS engine (com.k2fsa.sherpa.onnx), which is not on
// Maven Central. Only the members the app calls, with the library's public Java-visible shapes; it
// loads no native library and runs no model.
package com.k2fsa.sherpa.onnx;

/**
 * Model part of the engine configuration. As in the library (a Kotlin data class whose parameters
 * all have defaults), Java builds it with the no-argument constructor and sets what it needs; the
 * other model kinds of the library are left out, the app uses only VITS.
 */
public final class OfflineTtsModelConfig {
    private OfflineTtsVitsModelConfig vits;
    private int numThreads = 1;

    public OfflineTtsModelConfig() {
    }

    public void setVits(OfflineTtsVitsModelConfig vits) {
        this.vits = vits;
    }

    public void setNumThreads(int numThreads) {
        this.numThreads = numThreads;
    }
}
