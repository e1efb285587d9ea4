/*
 * Creates LenovoMediaPlayer instances by reflection, using a class name held in a static field
 * that callers may replace.
 */
package com.lenovo.webcore.player;

import com.lenovo.webcore.LenovoMediaPlayer;

import org.chromium.base.Log;

public class LenovoMediaPlayerFactory {
    private static String TAG = "LenovoMediaPlayerFactory";

    /**
     * Static and mutable, so setPlayerClassName changes the class that every later createPlayer
     * call instantiates.
     */
    private static String PLAYER_CLASS_NAME = "org.chromium.media.DefaultMercuryMediaPlayerDelegate";

    /**
     * Any failure is logged and yields null, including a missing class, no no-argument constructor
     * or a class that is not a LenovoMediaPlayer.
     */
    public static LenovoMediaPlayer createPlayer() {
        LenovoMediaPlayer player = null;
        try {
            Class<?> className = Class.forName(getPlayerClassName());
            player = (LenovoMediaPlayer) className.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "createPlayer error:" + e.getMessage());
        }
        return player;
    }

    public static String getPlayerClassName() {
        return PLAYER_CLASS_NAME;
    }

    public static void setPlayerClassName(String className) {
        PLAYER_CLASS_NAME = className;
    }
}
