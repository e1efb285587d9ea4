// Stand-in for AndroidPdfViewer (com.github.barteksc, not served by any registry): how a page is
// fitted into the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
