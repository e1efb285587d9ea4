package com.lenovo.browser.titlebar.hotSearch;

import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeUrlPublicPath;

/**
 * Fetches the hot-word list (hotwords/list) for the hot search page. The body goes unparsed to the
 * listener's onReceiveSuccess, where LeHotSearchFrg reads it.
 */
public class LeHotSearchTask extends LeHttpNet {
    public LeHotSearchTask() {
        super(LeUrlPublicPath.getInstance().getHotSearcheUrl());
    }

    @Override
    protected void setupNetTask(LeNetTask task) {
        task.setNetMode((byte) 1);
    }

    @Override
    protected boolean onParse(byte[] data, LeNetTask task) {
        return true;
    }
}
