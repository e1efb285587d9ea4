/*
 * Streams PCM samples into a WAV file: init reserves a 44-byte header, write appends audio and
 * counts its bytes, and stopWrite goes back to fill in the header and closes the file. All methods
 * synchronize on the instance, so writes and a stop from different threads do not interleave, and
 * writes after stopWrite are dropped until init runs again.
 */
package lenovo.lip;

import android.content.Context;

import com.lenovo.lcui.base.components.ZInfoRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Writes the recorded sound (16 kHz, mono, 16-bit PCM) to a WAV file in the app's cache. */
public class IOThread {
    private static final int SAMPLE_RATE = 16000;
    private RandomAccessFile mFile;
    private int mDataLength;

    /** Opens a new WAV file; returns its path ("" when it can't be made). */
    public synchronized String init(Context context) {
        File file = new File(context.getCacheDir(), "lcui_" + System.currentTimeMillis() + ".wav");
        try {
            mFile = new RandomAccessFile(file, "rw");
            // Truncating empties a file left under the same millisecond name; the 44 zero bytes
            // hold the header's place, so audio starts at offset 44.
            mFile.setLength(0);
            mFile.write(new byte[44]);
            mDataLength = 0;
            return file.getPath();
        } catch (IOException e) {
            ZInfoRecorder.e("IOThread", "open " + file + ": " + e);
            mFile = null;
            return "";
        }
    }

    public synchronized void write(byte[] buffer, int length) {
        if (mFile == null || buffer == null || length <= 0) return;
        try {
            // A length larger than the buffer is cut to the buffer's size, and the same clamped
            // count is added to the data length.
            mFile.write(buffer, 0, Math.min(length, buffer.length));
            mDataLength += Math.min(length, buffer.length);
        } catch (IOException e) {
            ZInfoRecorder.e("IOThread", "write: " + e);
        }
    }

    /** Writes the WAV header for the data written and closes the file. */
    public synchronized void stopWrite() {
        if (mFile == null) return;
        try {
            mFile.seek(0);
            mFile.write(header(mDataLength));
            mFile.close();
        } catch (IOException e) {
            ZInfoRecorder.e("IOThread", "close: " + e);
        }
        mFile = null;
    }

    private static byte[] header(int dataLength) {
        // Two bytes per mono 16-bit sample give 32000 bytes per second; one second of audio gives
        // a RIFF size of 36 + 32000 = 32036 and a 32044-byte file.
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataLength, 4);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, 1, 2);
        le(h, 24, SAMPLE_RATE, 4);
        le(h, 28, byteRate, 4);
        le(h, 32, 2, 2);
        le(h, 34, 16, 2);
        put(h, 36, "data");
        le(h, 40, dataLength, 4);
        return h;
    }

    private static void put(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) b[off + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] b, int off, int v, int n) {
        // Writes n bytes lowest first, as WAV requires: 16000 is 0x3E80 and is stored as 0x80 then
        // 0x3E.
        for (int i = 0; i < n; i++) b[off + i] = (byte) (v >> (8 * i));
    }
}
