/*
 * Declares what a view shown in a PopLayout offers: a callback on its removal and a way to opt out
 * of being dismissed by an outside press.
 */
package com.lenovo.webkit.implementation.android;

/**
 * A view shown in a PopLayout that wants to hear of its removal and may refuse an outside-press dismiss.
 */
public interface IPopable {
    void dismissCallback();

    boolean autoDismissable();
}
