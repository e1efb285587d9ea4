package com.lenovo.browser.framework.ui;

import android.view.View;

/**
 * The click listener the package's views name unqualified in their implements clauses
 * (LeSlideDialog, LeSingleOptionDialogContent ...): View.OnClickListener under its short name.
 */
public interface OnClickListener extends View.OnClickListener {
}
