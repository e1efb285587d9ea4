/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.core;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    /** Gets each camera frame on the executor; without a camera none comes. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    /**
     * Both arguments are ignored here, whereas CameraX stores the analyzer to run on each frame.
     * The builder below drops its settings too.
     */
    public void setAnalyzer(java.util.concurrent.Executor executor, Analyzer analyzer) {
    }

    public void clearAnalyzer() {
    }

    public static final class Builder {
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetResolution(android.util.Size resolution) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
