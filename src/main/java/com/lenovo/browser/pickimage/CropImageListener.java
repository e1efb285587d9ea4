/*
 * Callbacks from CropImageMainView: save calls start, end and close in that order, and cancel
 * calls close alone.
 */
package com.lenovo.browser.pickimage;

/** Hears the steps of saving a crop made in CropImageMainView. */
public interface CropImageListener {
    void onSaveImageStart();

    /** avgColor: the average colour of the saved image */
    void onSaveImageEnd(int avgColor);

    /** the crop view should be closed (saved or cancelled) */
    void onSaveImageClose();

    void onThemeChanged();
}
