package com.lenovo.webkit.video;

import com.lenovo.browser.video.LeVideoUtil;

/**
 * The web video views' helpers (the same as the full-screen player's).
 */
public class MeVideoUtil extends LeVideoUtil {
}
