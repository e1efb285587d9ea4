/*
 * Events a toolbar reports to its owner: resetting its buttons and button clicks by id.
 */
package com.lenovo.browser.toolbar;

import com.lenovo.browser.core.ui.LeToolbarButton;

public interface LeToolbarListener {

    void onReset(LeToolbarView view);

    void onToolbarButtonClick(LeToolbarButton button, int id);

}
