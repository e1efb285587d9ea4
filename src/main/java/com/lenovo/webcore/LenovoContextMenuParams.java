/*
 * Snapshot the web core hands over on a long press, from which the browser builds its menu. The
 * flags tell link, image and editable targets apart, and the getters supply the URLs and text to
 * act on.
 */
package com.lenovo.webcore;

import android.graphics.Rect;

/**
 * What was long-pressed in a page, as the web core reports it.
 */
public interface LenovoContextMenuParams {
    int getType();

    String getLinkUrl();

    String getLinkText();

    String getTitleText();

    String getSrcUrl();

    String getPageUrl();

    boolean isAnchor();

    boolean isImage();

    boolean isEditable();

    /** The selected text, "" when nothing is selected. */
    String selectionText();

    /** Where the selection / press is, in view pixels. */
    Rect selectionRect();

    /** Accept types of a file input, "" otherwise. */
    String getAcceptTypes();
}
