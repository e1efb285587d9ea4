/*
 * Abstract page model that the reader view renders; hasNext tells the view whether to ask for more
 * pages while scrolling.
 */
package com.lenovo.browser.readmode;

/**
 * One page of read mode: its url, title, article HTML and whether a next page follows.
 */
public abstract class ReadModePage {
    public abstract String getUrl();

    public abstract String getTitle();

    public abstract String getContent();

    public abstract boolean hasNext();
}
