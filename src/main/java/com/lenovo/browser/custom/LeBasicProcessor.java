package com.lenovo.browser.custom;

import com.lenovo.browser.LeBasicContainer;

/** Base of the CustomProcessor implementations: gives them the app context of LeBasicContainer. */
public abstract class LeBasicProcessor extends LeBasicContainer implements CustomProcessor {
}
