/*
 * Plays one video full screen from the title, URL and size given in intent extras. onCreate
 * finishes with a toast when the network is down. Otherwise it reads the extras, sets full-screen
 * flags and either plays at once on Wi-Fi or asks first through a mobile-data dialog. The dialog's
 * continue button posts MSG_OK, and the handler then builds the layout and starts playback.
 * onNewIntent replaces the extras, stops the current player and repeats that choice. Pausing
 * pauses the player and drops keep-screen-on.
 */
package com.syteza.browser.gt.infoflow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.widget.LeNewVideoCallback;
import com.lenovo.browser.widget.LeNewVideoPlayer;
import com.lenovo.browser.core.net.LeNetStatus;

public class LeNewsVideoDetailActivity extends Activity implements LeNewVideoCallback {

    private static final String TAG = "LeNewsVideoDetail1Activity";
    private static final int MSG_OK = 1101;
    private static final int MSG_EXIT = 1102;
    /**
     * MSG_OK and MSG_CONFIG take the same path; MSG_EXIT only finishes.
     */
    private static final int MSG_CONFIG = 1103;

    private String mTitle;
    private String mUrl;
    private int mWidth, mHeight;
    private int direction;

    private LeNewVideoPlayer mPlayer;

    /**
     * Built without a looper argument, so it runs on the thread that creates the activity. Both
     * start messages rebuild the content view, which gives a new mPlayer, before playing.
     */
    private Handler dialoghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OK:
                case MSG_CONFIG:
                    initView();
                    playVideoUrl(mUrl, mTitle);
                    break;
                case MSG_EXIT:
                    finish();
                    break;
                default:
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The network is checked before anything else; the early return below means the extras are
        // never read when it is down.
        LeNetStatus.checkNetwork(this);
        if (!LeNetStatus.isNetworkUp()) {
            showToast(R.string.net_connect_error);
            finish();
            return;
        }
        initIntentData();
        enterFullScreen();
        initPlay();
    }

    private void enterFullScreen() {
        // Zero width or height leaves direction unchanged and avoids dividing by zero. Integer
        // division picks the value: 720/1280 is 0, giving 7, while 1280/720 and 1000/1000 are both
        // 1, giving 6.
        if (mWidth != 0 && mHeight != 0) {
            if (mWidth / mHeight < 1) {
                direction = 7;
            } else {
                direction = 6;
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("extra_title");
        mUrl = intent.getStringExtra("extra_video_url");
        // A missing size extra defaults to 0, which skips the direction choice in enterFullScreen.
        mWidth = intent.getIntExtra("extra_video_width", 0);
        mHeight = intent.getIntExtra("extra_video_height", 0);
    }

    /**
     * On Wi-Fi playback starts synchronously; on other networks nothing is shown until the dialog
     * is answered.
     */
    private void initPlay() {
        if (LeNetStatus.isWifi()) {
            initView();
            playVideoUrl(mUrl, mTitle);
        } else {
            showDataDialog();
        }
    }

    /**
     * Must run before playVideoUrl, because it is what assigns mPlayer.
     */
    private void initView() {
        setContentView(R.layout.activity_le_news_video_detail1);
        mPlayer = findViewById(R.id.player);
        mPlayer.setCallback(this);
    }

    private void playVideoUrl(String url, String title) {
        // Keep-screen-on is added even when url is null; onPause clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With a null URL the player gets no source; the title argument is not used.
        if (url != null) {
            mPlayer.setSource(Uri.parse(url));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayer != null) {
            Log.i("EasyVideoPlayer","---onConfigurationChanged  mPlayer.isPrepared()"+mPlayer.isPrepared()+
                    "  mPlayer.isPlaying():"+mPlayer.isPlaying());
        }
        // Restarts only when the player has a view but is neither prepared nor playing. This
        // covers a configuration change while the data dialog was still up or loading had not
        // finished.
        if(mPlayer != null && !mPlayer.isPrepared() && !mPlayer.isPlaying()) {
            dialoghandler.sendEmptyMessage(MSG_CONFIG);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // These fields are updated straight from the new intent; getIntent is not replaced.
        mTitle = intent.getStringExtra("extra_title");
        mUrl = intent.getStringExtra("extra_video_url");
        mWidth = intent.getIntExtra("extra_video_width", 0);
        mHeight = intent.getIntExtra("extra_video_height", 0);
        if(mPlayer != null) {
            // Stops the old playback before initPlay may rebuild the layout and replace mPlayer.
            mPlayer.stop();
        }
        initPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mPlayer != null) {
            mPlayer.pause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showDataDialog() {

        // Continue posts MSG_OK instead of building the view inside the click callback; cancel
        // closes the activity.
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setTitle(getResources().getString(R.string.video_traffic_noti))
                .setMessage(getResources().getString(R.string.video_traffic_message))
                .setPositiveButton(getResources().getString(R.string.video_traffic_continue), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialoghandler.sendEmptyMessage(MSG_OK);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    @Override
    public void onPrepared(LeNewVideoPlayer player) {

    }

    @Override
    public void onPreparing(LeNewVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percentage) {

    }

    @Override
    public void onError(LeNewVideoPlayer player, Exception e) {
        // Shows the exception's message; only the OK button finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.info_flow_video_error))
                .setMessage(e.getMessage())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    public void onRetry(LeNewVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(LeNewVideoPlayer player, Uri source) {

    }

    @Override
    public void onCompletion(LeNewVideoPlayer player) {

    }

    @Override
    public void onStarted(LeNewVideoPlayer player) {

    }

    @Override
    public void onPaused(LeNewVideoPlayer player) {
        // Calls pause on the player that reported the pause, guarding against a null reference.
        if(player != null) {
            player.pause();
        }
    }

    @Override
    public void onClickVideoFrame(LeNewVideoPlayer player) {

    }

    private void showToast(int resId){
        Toast.makeText(this,resId,Toast.LENGTH_SHORT).show();
    }
}
