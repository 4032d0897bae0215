// Plain stand-in for the native sherpa-onnx TTS engine (com.k2fsa.sherpa.onnx), which is not on
// Maven Central. Only the members the app calls, with the library's public Java-visible shapes; it
// loads no native library and runs no model.
package com.k2fsa.sherpa.onnx;

/** Synthesised mono audio: samples in [-1, 1] at sampleRate Hz. */
public final class GeneratedAudio {
    private final float[] samples;
    private final int sampleRate;

    public GeneratedAudio(float[] samples, int sampleRate) {
        this.samples = samples;
        this.sampleRate = sampleRate;
    }

    public float[] getSamples() {
        return samples;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
