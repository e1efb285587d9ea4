/*
 * Captures microphone audio on its own thread and feeds it to a RecordCallBack. startRecord stops
 * any earlier capture, checks RECORD_AUDIO, then opens and starts an AudioRecord. A worker then
 * reads fixed-size chunks and passes a copy of each, with its loudness, to the callback. The
 * worker releases the recorder itself when it leaves its loop. stopRecord only clears the flag and
 * the thread field, so capture ends at the worker's next loop check rather than at once.
 */
package com.lenovo.browser.asr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * Microphone capture for voice input: 16 kHz mono 16-bit PCM, handed over in 40 ms chunks (each an
 * exact-size array) together with a 0..100 loudness. Needs RECORD_AUDIO; without it nothing starts.
 */
public enum WithRecordBiz {
    INIT;
    private static final String TAG = "WithRecordBiz";
    private static final int SAMPLE_RATE = 16000;
    /**
     * 16000 samples/s × 2 bytes ÷ 25 = 1280 bytes, which is 640 samples or 40 ms per chunk.
     */
    private static final int CHUNK_BYTES = SAMPLE_RATE * 2 / 25;

    private volatile boolean mRecording;
    /**
     * Each worker compares itself with this field. A newer startRecord replaces it and stopRecord
     * nulls it, so an older worker exits even if mRecording has been set true again.
     */
    private volatile Thread mThread;

    public interface RecordCallBack {
        void sendPcm(byte[] pcm, int offset, int len);

        void onAsrVolume(int percent);
    }

    /**
     * Synchronized so a stop-then-start from one caller cannot interleave with another caller's.
     */
    public synchronized void startRecord(Context context, final RecordCallBack callBack) {
        stopRecord();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "no RECORD_AUDIO permission");
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, CHUNK_BYTES * 2));
            record.startRecording();
        } catch (Exception e) {
            Log.e(TAG, "startRecord", e);
            // No worker starts and the callback gets nothing; the caller is not told.
            return;
        }
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[CHUNK_BYTES];
                try {
                    while (mRecording && mThread == Thread.currentThread()) {
                        int n = record.read(buffer, 0, buffer.length);
                        // Zero bytes means no data yet, and the loop reads again; a negative value
                        // is an AudioRecord error code and ends capture.
                        if (n <= 0) {
                            if (n < 0) {
                                break;
                            }
                            continue;
                        }
                        // Each chunk is a new array of exact length, so the receiver may keep it
                        // while the read buffer is reused.
                        byte[] pcm = Arrays.copyOf(buffer, n);
                        callBack.sendPcm(pcm, 0, n);
                        callBack.onAsrVolume(volumePercent(pcm));
                    }
                } finally {
                    try {
                        // stop can throw if the recorder is no longer recording; release still
                        // runs because this is inside the finally block.
                        record.stop();
                    } catch (Exception ignored) {
                    }
                    record.release();
                }
            }
        }, TAG);
        mThread.start();
    }

    public synchronized void stopRecord() {
        mRecording = false;
        mThread = null;
    }

    /** RMS of little-endian 16-bit samples, scaled to 0..100. */
    private static int volumePercent(byte[] pcm) {
        long sum = 0;
        int samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked to 0..255 and the high byte keeps its sign, which gives a
            // signed little-endian 16-bit sample.
            short s = (short) ((pcm[i * 2] & 0xff) | (pcm[i * 2 + 1] << 8));
            sum += (long) s * s;
        }
        if (samples == 0) {
            return 0;
        }
        double rms = Math.sqrt((double) sum / samples);
        // RMS as a share of full scale, multiplied by 4 and capped at 100. For example, an RMS of
        // 4096 gives 4096×100/32768×4 = 50, and any RMS from 8192 up gives 100.
        return (int) Math.min(100, rms * 100 / 32768 * 4);
    }
}
