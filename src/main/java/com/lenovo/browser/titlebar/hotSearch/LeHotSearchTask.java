package com.lenovo.browser.titlebar.hotSearch;

/**
 * Fetches the hot-word list (hotwords/list) for the hot search page: the same request as the pad's
 * padcontent.httpnet.LeHotSearchTask. The body goes unparsed to the listener's onReceiveSuccess,
 * where LeHotSearchFrg reads it.
 */
public class LeHotSearchTask extends com.lenovo.browser.padcontent.httpnet.LeHotSearchTask {
}
