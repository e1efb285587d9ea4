/*
 * Mojo interface in which each method takes its arguments plus a response callback, and each
 * response is a one-argument Callback1 carrying a window array, a screen array or a boxed Integer
 * status.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Callbacks;
import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo_base.mojom.UnguessableToken;

/**
 * Window and screen management for an installed app; every call answers through its callback,
 * window operations with a CrosWindowManagementStatus value.
 */
public interface CrosWindowManagement extends Interface {
    Interface.Manager<CrosWindowManagement, CrosWindowManagement.Proxy> MANAGER = CrosWindowManagement_Internal.MANAGER;

    /**
     * Proxy joins this interface with Interface.Proxy, so a remote endpoint offers the same calls
     * plus the operations of Interface.Proxy.
     */
    interface Proxy extends CrosWindowManagement, Interface.Proxy {
    }

    void getAllWindows(GetAllWindows_Response callback);

    interface GetAllWindows_Response extends Callbacks.Callback1<CrosWindowInfo[]> {
    }

    /**
     * Window operations name their target by an UnguessableToken, the same type as
     * CrosWindowInfo.id.
     */
    void moveTo(UnguessableToken id, int x, int y, MoveTo_Response callback);

    /**
     * The boxed Integer holds a CrosWindowManagementStatus value, for example 0 for SUCCEEDED or 1
     * for WINDOW_NOT_FOUND.
     */
    interface MoveTo_Response extends Callbacks.Callback1<Integer> {
    }

    void moveBy(UnguessableToken id, int deltaX, int deltaY, MoveBy_Response callback);

    interface MoveBy_Response extends Callbacks.Callback1<Integer> {
    }

    void resizeTo(UnguessableToken id, int width, int height, ResizeTo_Response callback);

    interface ResizeTo_Response extends Callbacks.Callback1<Integer> {
    }

    void resizeBy(UnguessableToken id, int deltaWidth, int deltaHeight, ResizeBy_Response callback);

    interface ResizeBy_Response extends Callbacks.Callback1<Integer> {
    }

    void setFullscreen(UnguessableToken id, boolean fullscreen, SetFullscreen_Response callback);

    interface SetFullscreen_Response extends Callbacks.Callback1<Integer> {
    }

    void maximize(UnguessableToken id, Maximize_Response callback);

    interface Maximize_Response extends Callbacks.Callback1<Integer> {
    }

    void minimize(UnguessableToken id, Minimize_Response callback);

    interface Minimize_Response extends Callbacks.Callback1<Integer> {
    }

    void restore(UnguessableToken id, Restore_Response callback);

    interface Restore_Response extends Callbacks.Callback1<Integer> {
    }

    void focus(UnguessableToken id, Focus_Response callback);

    interface Focus_Response extends Callbacks.Callback1<Integer> {
    }

    void close(UnguessableToken id, Close_Response callback);

    interface Close_Response extends Callbacks.Callback1<Integer> {
    }

    /**
     * getAllScreens, like getAllWindows, takes no arguments and answers with an array of structs.
     */
    void getAllScreens(GetAllScreens_Response callback);

    interface GetAllScreens_Response extends Callbacks.Callback1<CrosScreenInfo[]> {
    }
}
