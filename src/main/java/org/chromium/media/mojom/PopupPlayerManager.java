/*
 * Declares the calls that report a player's state back to its owner, each naming the player by the
 * playerId given in InitializeParams. MANAGER supplies the proxy and stub machinery for binding
 * this interface.
 */
package org.chromium.media.mojom;

import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo_base.mojom.TimeDelta;
import org.chromium.mojo_base.mojom.TimeTicks;

public interface PopupPlayerManager extends Interface {
    public static final Manager<PopupPlayerManager, Proxy> MANAGER = PopupPlayerManager_Internal.MANAGER;

    public interface Proxy extends PopupPlayerManager, Interface.Proxy {
    }

    void onBufferingUpdate(int playerId, int percent);

    void onError(int playerId, int error);

    void onMetedataChanged(int playerId, TimeDelta duration, int width, int height, boolean success);

    void onPaused(int playerId);

    void onPlaybackCompleted(int playerId);

    void onPlayerReleased(int playerId);

    void onPlaying(int playerId);

    void onSeekComplete(int playerId, TimeDelta currentTime);

    /**
     * Carries both the media position and a TimeTicks timestamp for the same update.
     */
    void onTimeUpdate(int playerId, TimeDelta currentTime, TimeTicks currentTimeTicks);

    void onVideoSizeChanged(int playerId, int width, int height);
}
