/*
 * Callback contract for a menu click, passing the clicked view and its item id.
 */
package com.lenovo.browser.menu;

import android.view.View;

public interface LeMenuListener {
	void onMenuItemClick(View view, int id);
}
