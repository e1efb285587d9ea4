package com.lenovo.browser.explornic;

/**
 * What a url override rule is told about the navigation besides the url.
 */
public class ExploreParams {
}
