/*
 * Starts a screen that plays one video given by a path string, which travels as an Intent extra
 * and is read back in onCreate.
 */
package com.tordarix.mediapick;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/** Plays one local video full screen. */
public class VideoActivity extends AppCompatActivity {
    private static final String EXTRA_PATH = "video_path";

    public static void startWithPath(Context context, String path) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // The layout is set first, so a launch without the extra still shows the black background
        // before the screen closes.
        if (path == null) {
            finish();
            return;
        }
        video.setMediaController(new MediaController(this));
        video.setVideoURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
        video.start();
    }
}
