package com.lenovo.browser.home.right.main;

/**
 * Holder for the main-page part of the user-id sync (LeUserIdBridger keeps one; the server sends
 * no main-page data to process).
 */
public class MainpageSyncProcess {
}
