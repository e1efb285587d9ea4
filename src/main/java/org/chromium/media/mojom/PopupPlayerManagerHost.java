/*
 * Declares the requests that control players: createPlayer starts one from InitializeParams, and
 * later calls name it by that playerId. setRemote passes a PopupPlayerManager that receives the
 * state reports. MANAGER binds proxies and stubs.
 */
package org.chromium.media.mojom;

import org.chromium.gfx.mojom.Rect;
import org.chromium.mojo.bindings.Callbacks;
import org.chromium.mojo.bindings.Interface;
import org.chromium.url.mojom.Url;

public interface PopupPlayerManagerHost extends Interface {
    public static final Manager<PopupPlayerManagerHost, Proxy> MANAGER = PopupPlayerManagerHost_Internal.MANAGER;

    public interface Proxy extends PopupPlayerManagerHost, Interface.Proxy {
    }

    /**
     * Receives the single Boolean answer to shouldUseCustomVideoWidget.
     */
    public interface ShouldUseCustomVideoWidget_Response extends Callbacks.Callback1<Boolean> {
    }

    void createPlayer(InitializeParams params);

    void destroyPlayer(int playerId);

    void pause(int playerId);

    void setPoster(int playerId, Url posterUrl);

    void setRemote(PopupPlayerManager remote);

    void setVolume(int playerId, double volume);

    void shouldUseCustomVideoWidget(Url url, ShouldUseCustomVideoWidget_Response callback);

    void start(int playerId);

    /**
     * coordinateType and bounds match the fields of the same names in InitializeParams.
     */
    void updateBounds(int playerId, int coordinateType, Rect bounds);

    void updateVisibility(int playerId, boolean visible);
}
