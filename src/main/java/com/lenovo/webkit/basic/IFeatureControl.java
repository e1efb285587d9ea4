/*
 * Engine features of one web view: UA and multi-window switches, cache mode, web-archive saving
 * reported through IHook, snapshots, paging and hit testing.
 */
package com.lenovo.webkit.basic;

import android.graphics.Bitmap;

public interface IFeatureControl {
    void setUATem(String ua);

    void setSupportMultiWindow(boolean support);

    void saveWebArchive(String filename, IHook<String> callback);

    void setCacheMode(int mode);

    Bitmap getSnapBitmap();

    boolean pageUp(boolean top);

    boolean pageDown(boolean bottom);

    int getHitTestResult();
}
