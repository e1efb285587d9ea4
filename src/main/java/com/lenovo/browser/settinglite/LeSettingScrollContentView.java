/*
 * Vertical list container that gives each LeGroupView child a bottom margin of LeDimen padding
 * level 6 and fills the parent, reapplying this on theme change.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lenovo.browser.core.ui.LeLinearLayout;
import com.lenovo.browser.theme.LeDimen;

public class LeSettingScrollContentView  extends LeLinearLayout {

	public LeSettingScrollContentView(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		applyTheme();
	}
	
	/**
	 * Called from the constructor before any child exists, so there it changes nothing; children
	 * get the margin on the next onThemeChanged.
	 */
	private void applyTheme() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		for(int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			if(child instanceof LeGroupView) {
				params.setMargins(0, 0, 0, LeDimen.getPadding(6));
				child.setLayoutParams(params);
			}
		}
	}
	
	@Override
	public void onThemeChanged() {
		applyTheme();
	}
}
