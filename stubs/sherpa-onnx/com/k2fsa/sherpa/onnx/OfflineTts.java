// Plain stand-in for the native sherpa-onnx TTS engine (com.k2fsa.sherpa.onnx), which is not on
// Maven Central. Only the members the app calls, with the library's public Java-visible shapes; it
// loads no native library and runs no model.
package com.k2fsa.sherpa.onnx;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The engine. Instead of running the VITS model it makes a plain tone per character: each
 * letter or digit sounds for 60 ms (divided by speed) at a pitch taken from the character and the
 * speaker id, spaces and punctuation are silence of the same length, so the audio follows the
 * text and its length follows the speed.
 */
public final class OfflineTts {
    private static final int SAMPLE_RATE = 22050;
    private static final float CHAR_SECONDS = 0.06f;

    /** Every text given to generate, in order (not part of the library: read by the phone stand-in). */
    public static final List<String> given = Collections.synchronizedList(new ArrayList<String>());

    private final AssetManager assetManager;
    private final OfflineTtsConfig config;
    private boolean released;

    public OfflineTts(AssetManager assetManager, OfflineTtsConfig config) {
        this.assetManager = assetManager;
        this.config = config;
    }

    public synchronized GeneratedAudio generate(String text, int sid, float speed) {
        if (released) {
            throw new IllegalStateException("OfflineTts released");
        }
        given.add(text);
        if (speed <= 0f) {
            speed = 1.0f;
        }
        int perChar = Math.max(1, Math.round(SAMPLE_RATE * CHAR_SECONDS / speed));
        int ramp = Math.max(1, perChar / 8);
        float[] samples = new float[text.length() * perChar];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                continue;
            }
            double frequency = 180.0 + (Character.toLowerCase(c) % 32) * 12.0 + (sid % 8) * 20.0;
            int offset = i * perChar;
            for (int n = 0; n < perChar; n++) {
                float envelope = Math.min(1f, Math.min(n, perChar - 1 - n) / (float) ramp);
                samples[offset + n] = (float) (0.3 * envelope * Math.sin(2 * Math.PI * frequency * n / SAMPLE_RATE));
            }
        }
        return new GeneratedAudio(samples, SAMPLE_RATE);
    }

    public synchronized void release() {
        released = true;
    }
}
