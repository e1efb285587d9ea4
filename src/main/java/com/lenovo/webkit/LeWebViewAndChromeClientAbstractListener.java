package com.lenovo.webkit;

/**
 * Base for listeners that handle only a few LeWebView events (all others keep their defaults).
 */
public abstract class LeWebViewAndChromeClientAbstractListener implements LeWebViewAndChromeClientListener {
}
