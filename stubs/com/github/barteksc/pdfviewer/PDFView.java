// Stand-in for AndroidPdfViewer (com.github.barteksc, not served by any registry): a view that
// shows one PDF page at a time, rendered with the platform's PdfRenderer, fitted to the width;
// a vertical swipe (or fling) turns the page. Streams are copied to a cache file first.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends View {
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mDescriptor;
    private Bitmap mPageBitmap;
    private int mPage;
    private boolean mNightMode;
    private boolean mSwipe = true;
    private float mDownY;
    private Configurator mConfig;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    /**
     * The stream is copied to one fixed cache file, so each stream load overwrites the last copy;
     * the library reads the stream into memory instead.
     */
    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, stream);
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
        if (nightMode) {
            ColorMatrix invert = new ColorMatrix(new float[] {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
            mPaint.setColorFilter(new ColorMatrixColorFilter(invert));
        } else {
            mPaint.setColorFilter(null);
        }
        invalidate();
    }

    public void recycle() {
        if (mPageBitmap != null) mPageBitmap.recycle();
        mPageBitmap = null;
        try {
            if (mRenderer != null) mRenderer.close();
            if (mDescriptor != null) mDescriptor.close();
        } catch (IOException | RuntimeException ignored) {
        }
        mRenderer = null;
        mDescriptor = null;
    }

    public int getPageCount() {
        return mRenderer == null ? 0 : mRenderer.getPageCount();
    }

    private void open(Configurator config) {
        recycle();
        mConfig = config;
        mSwipe = config.swipe;
        try {
            File file = config.file;
            if (file == null) {
                file = new File(getContext().getCacheDir(), "pdfview_stream.pdf");
                try (InputStream in = config.stream; OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                }
            }
            mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
        } catch (Throwable t) {
            recycle();
            if (config.onError != null) config.onError.onError(t);
            return;
        }
        if (config.onLoad != null) config.onLoad.loadComplete(getPageCount());
        showPage(Math.max(0, Math.min(config.defaultPage, getPageCount() - 1)));
    }

    private void showPage(int page) {
        if (mRenderer == null || page < 0 || page >= getPageCount()) return;
        mPage = page;
        if (getWidth() == 0) {
            invalidate();
            return;
        }
        try (PdfRenderer.Page p = mRenderer.openPage(page)) {
            int width = getWidth();
            int height = Math.max(1, p.getHeight() * width / Math.max(1, p.getWidth()));
            if (mPageBitmap != null) mPageBitmap.recycle();
            mPageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mPageBitmap.eraseColor(Color.WHITE);
            p.render(mPageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (Throwable t) {
            if (mConfig != null && mConfig.onPageError != null) mConfig.onPageError.onPageError(page, t);
        }
        if (mConfig != null && mConfig.onPageChange != null) mConfig.onPageChange.onPageChanged(page, getPageCount());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRenderer != null && w != oldw) showPage(mPage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mNightMode ? Color.BLACK : Color.LTGRAY);
        if (mPageBitmap != null && !mPageBitmap.isRecycled()) canvas.drawBitmap(mPageBitmap, 0, 0, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipe || mRenderer == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - mDownY;
            if (Math.abs(dy) > getHeight() / 8f) showPage(dy < 0 ? mPage + 1 : mPage - 1);
        }
        return true;
    }

    /** Collects the load settings; load() opens the document. */
    public class Configurator {
        final File file;
        final InputStream stream;
        boolean swipe = true;
        int defaultPage;
        OnLoadCompleteListener onLoad;
        OnErrorListener onError;
        OnPageErrorListener onPageError;
        OnPageChangeListener onPageChange;

        Configurator(File file, InputStream stream) {
            this.file = file;
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        /** Pages turn vertically here; horizontal swiping is not offered. */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        /** Zooming is not offered, so double taps have no effect. */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /** PdfRenderer renders no annotations. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            mPaint.setAntiAlias(enable);
            return this;
        }

        /** Pages always fill the width with no spacing. */
        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        /**
         * The policy is ignored and pages always fit the width, whereas the library also fits to
         * height or to both.
         */
        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        /** One page is shown at a time, so pages always snap. */
        public Configurator pageSnap(boolean snap) {
            return this;
        }

        /**
         * Ignored here, since a page turns only when a swipe travels more than an eighth of the
         * view's height; the library, with pageFling on, turns a page on a fling.
         */
        public Configurator pageFling(boolean fling) {
            return this;
        }

        /**
         * Opens and renders on the calling thread, so onLoad and the first onPageChange fire
         * before load() returns; the library decodes on a background thread and calls back later.
         */
        public void load() {
            open(this);
        }
    }
}
