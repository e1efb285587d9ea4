package com.lenovo.browser.asr;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Stream helpers that rethrow IOException unchecked, as the same exception object.
 */
public class StreamUtil {

    private static final int DEFAULT_BUFFER_SIZE = 8192;

    public static void io(InputStream in, OutputStream out) {
        io(in, out, -1);
    }

    /**
     * Read all text of a input stream.
     *
     * @param in the input stream.
     * @return the stream's text.
     */
    public static String readText(InputStream in) {
        return readText(in, null, -1);
    }

    /**
     * Wrap the output stream from synchronized operation.
     *
     * @param out the output stream.
     * @return the synchronized output stream.
     */
    public static OutputStream synchronizedOutputStream(OutputStream out) {
        return new SynchronizedOutputStream(out);
    }

    public static void io(InputStream in, OutputStream out, int bufferSize) {
        try {
            // -1 selects 8192 bytes; any other value is used as given. It must be positive,
            // because a zero-length buffer makes read return 0 forever and the loop never ends.
            byte[] buffer = new byte[bufferSize == -1 ? DEFAULT_BUFFER_SIZE : bufferSize];
            int read;
            // Copies until read returns -1 at end of stream. Neither stream is flushed or closed
            // here.
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Read all text of a input stream.
     *
     * @param in  the input stream.
     * @param charset the text encoding.
     * @return the stream's text.
     */
    public static String readText(InputStream in, String charset) {
        return readText(in, charset, -1);
    }

    /**
     * Wrap the output stream from synchronized operation.
     *
     * @param out the output stream.
     * @param lock the lock for synchronized.
     * @return the synchronized output stream.
     */
    public static OutputStream synchronizedOutputStream(OutputStream out, Object lock) {
        return new SynchronizedOutputStream(out, lock);
    }

    public static String readText(InputStream in, String charset, int bufferSize) {
        try {
            // A null charset means the platform default. An unknown charset name throws
            // UnsupportedEncodingException, which is rethrown unchecked.
            Reader reader = charset == null ? new InputStreamReader(in) : new InputStreamReader(in, charset);
            return readText(reader, bufferSize);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static void io(Reader in, Writer out) {
        io(in, out, -1);
    }

    /**
     * Read all text of a reader.
     *
     * @param in the reader.
     * @return the stream's text.
     */
    public static String readText(Reader in) {
        return readText(in, -1);
    }

    public static void io(Reader in, Writer out, int bufferSize) {
        try {
            // Character copies default to 4096 chars, while byte copies default to 8192 bytes.
            char[] buffer = new char[bufferSize == -1 ? 4096 : bufferSize];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Read all text of a reader.
     *
     * @param in the reader.
     * @param bufferSize the buffer size.
     * @return the stream's text.
     */
    public static String readText(Reader in, int bufferSize) {
        StringWriter sw = new StringWriter();
        io(in, sw, bufferSize);
        return sw.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each call holds the lock for the whole delegate call, so writes from different threads do
     * not interleave.
     */
    private static class SynchronizedOutputStream extends OutputStream {
        private OutputStream out;

        private Object lock;

        SynchronizedOutputStream(OutputStream out) {
            // This form locks on the wrapped stream itself, so other code that synchronizes on
            // that stream is serialised with these calls.
            this(out, out);
        }

        SynchronizedOutputStream(OutputStream out, Object lock) {
            this.out = out;
            this.lock = lock;
        }

        @Override
        public void close() {
            synchronized (lock) {
                try {
                    out.close();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }

        /**
         * @see java.io.OutputStream#flush()
         */
        @Override
        public void flush() {
            synchronized (lock) {
                try {
                    out.flush();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }

        /**
         * @see java.io.OutputStream#write(byte[])
         */
        @Override
        public void write(byte[] buffer) {
            synchronized (lock) {
                try {
                    out.write(buffer);
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }

        /**
         * @see java.io.OutputStream#write(byte[], int, int)
         */
        @Override
        public void write(byte[] buffer, int offset, int length) {
            synchronized (lock) {
                try {
                    out.write(buffer, offset, length);
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }

        /**
         * @see java.io.OutputStream#write(int)
         */
        @Override
        public void write(int oneByte) {
            synchronized (lock) {
                try {
                    out.write(oneByte);
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }
    }
}
