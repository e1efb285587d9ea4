package com.lenovo.browser.core;

/** Marker: classes implementing it keep their names and members when the app is shrunk. */
public interface INoProGuard {
}
