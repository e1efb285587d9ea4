/*
 * Holds a web video's zoom, volume, speed label and play flag as public fields, starting at scale
 * 1, volume 1, the default speed and not playing.
 */
package com.lenovo.webkit.video;

/**
 * What a player remembers of a web video between its views: zoom, volume, speed and whether it
 * was playing.
 */
public class LeWebVideoInfo {
    public float scale = 1f;
    public float voice = 1f;
    public String speed = LeWebVideoView.SCREEN_SPEED_DUF;
    public boolean isPlay;

    public LeWebVideoInfo() {
    }

    public LeWebVideoInfo(float scale, float voice, String speed, boolean isPlay) {
        this.scale = scale;
        this.voice = voice;
        this.speed = speed;
        this.isPlay = isPlay;
    }
}
