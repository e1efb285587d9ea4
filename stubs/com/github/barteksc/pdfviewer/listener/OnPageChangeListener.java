// Stand-in for AndroidPdfViewer (com.github.barteksc, not served by any registry): listener of PDFView.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
