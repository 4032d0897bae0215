/*
 * Loads a VITS text-to-speech engine from a voice directory and speaks queued text through
 * AudioTrack. The constructor builds the engine and starts a thread named piper that runs
 * PiperSpeakTask mode 0, which consumes queue and calls playSamples for each item. The running
 * flag is shared with that loop and with the wait in playSamples. stop clears pending items,
 * calling onDone once for each, and halts whatever track is playing.
 */
package app.ui;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsModelConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsVitsModelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.concurrent.ThreadsKt;

import kotlin.jvm.functions.Function0;

public final class PiperSpeechPlayer {
    public final OfflineTts engine;
    public final Function0 onDone;
    public final LinkedBlockingQueue queue;
    /**
     * Read by the worker loop and by the wait in playSamples; once it is false, playback stops
     * waiting within about 50 ms and the loop exits.
     */
    public volatile boolean running = true;

    /**
     * Set only while playSamples has a track, so stop on another thread can halt it; null
     * otherwise.
     */
    public volatile AudioTrack track;

    public PiperSpeechPlayer(File voiceDir, GreetingAction onDone) {
        this.onDone = onDone;
        this.queue = new LinkedBlockingQueue();
        // listFiles gives null when voiceDir cannot be listed, and construction then fails below.
        // Only the first .onnx file in listing order is used, and that order is not defined.
        File[] files = voiceDir.listFiles();
        File modelFile = null;
        if (files != null) {
            int length = files.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                File candidate = files[i];
                String name = candidate.getName();
                if (name.endsWith(".onnx")) {
                    modelFile = candidate;
                    break;
                }
                i++;
            }
        }
        if (modelFile == null) {
            throw new IllegalStateException("Falta el archivo .onnx".toString());
        }
        File tokensFile = new File(voiceDir, "tokens.txt");
        if (!tokensFile.exists()) {
            tokensFile = null;
        }
        if (tokensFile == null) {
            throw new IllegalStateException("Falta tokens.txt".toString());
        }
        // The espeak-ng-data folder is optional; when it is missing, an empty path is passed in
        // its place.
        File espeakDir = new File(voiceDir, "espeak-ng-data");
        if (!espeakDir.isDirectory()) {
            espeakDir = null;
        }
        String espeakPath = espeakDir != null ? espeakDir.getPath() : null;
        if (espeakPath == null) {
            espeakPath = "";
        }
        String modelPath = modelFile.getPath();
        String tokensPath = tokensFile.getPath();
        OfflineTtsVitsModelConfig vitsConfig = new OfflineTtsVitsModelConfig(modelPath, "", tokensPath, espeakPath, "", 0.667f, 0.8f, 1.0f);
        OfflineTtsModelConfig modelConfig = new OfflineTtsModelConfig();
        modelConfig.setVits(vitsConfig);
        modelConfig.setNumThreads(2);
        this.engine = new OfflineTts(null, new OfflineTtsConfig(modelConfig, "", "", 1, 0.2f));
        ThreadsKt.thread(true, false, null, "piper", -1, new PiperSpeakTask(this, 0));
    }

    public final void stop() {
        // The dropped items are counted as they are taken, so onDone runs once for each of them.
        int dropped = this.queue.drainTo(new ArrayList());
        for (int i = 0; i < dropped; i++) {
            this.onDone.invoke();
        }
        try {
            AudioTrack audioTrack = this.track;
            if (audioTrack != null) {
                audioTrack.stop();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Blocks the worker thread until the clip ends, running goes false, or the estimated length
     * plus 150 ms has passed; the finally block releases the track in every case.
     */
    public final void playSamples(float[] samples, int sampleRate) throws InterruptedException {
        if (samples.length == 0) {
            return;
        }
        int length = samples.length;
        short[] pcm = new short[length];
        for (int index = 0; index < length; index++) {
            float sample = samples[index];
            if (sample < -1.0f) {
                sample = -1.0f;
            } else if (sample > 1.0f) {
                sample = 1.0f;
            }
            // Clamped to [-1, 1], then scaled to 16-bit: 0.5 becomes 16383 after truncation, and
            // 1.3 becomes 32767.
            pcm[index] = (short) (sample * 32767);
        }
        // Static mode with a buffer of length*2 bytes holds the whole clip, two bytes per mono
        // 16-bit sample, so it is written once before play.
        AudioTrack audioTrack = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()).setBufferSizeInBytes(length * 2).setTransferMode(AudioTrack.MODE_STATIC).build();
        this.track = audioTrack;
        try {
            audioTrack.write(pcm, 0, length);
            audioTrack.play();
            // For example, 22050 samples at 22050 Hz give 1000 ms plus 150 ms slack; the long
            // multiply keeps large sample counts from overflowing.
            long deadline = System.currentTimeMillis() + ((length * 1000L) / sampleRate) + 150;
            // When stop() halts the track, the play state changes and the wait ends early.
            while (this.running && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && System.currentTimeMillis() < deadline) {
                Thread.sleep(50L);
            }
        } finally {
            this.track = null;
            audioTrack.release();
        }
    }
}
