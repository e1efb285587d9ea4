/*
 * Overlays a web page's video with a native playback surface and its own control bars, or, in
 * assistant mode, shows only a small bar with picture-in-picture and fullscreen buttons. The
 * player comes from MeVideoManager by player id in updatePlayerListener, which also binds this
 * view's state and position listeners. Those callbacks keep the play icon, seek bar, time labels
 * and loading or no-network text up to date. Control bars hide themselves through closeTask,
 * posted on a main-looper handler. The page supplies the on-screen rectangle through relocate and
 * initViewLayout, and dismiss stores scale, volume, speed and play state back in MeVideoManager
 * under the same player id.
 */
package com.lenovo.webkit.video;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.view.LeBaseView;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.video.LeVideoUtil;
import com.lenovo.webkit.LeWebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Formatter;
import java.util.Locale;

public class LeWebVideoView extends LeBaseView {
    public static final String TAG = "MeVideoManager";
    private TextView tv_play_time;
    private TextView tv_total_time;
    private ImageView iv_play_control;
    private ImageView iv_play_voice;
    private ImageView iv_play_floatview;
    private ImageView iv_play_fullscreen;
    private TextView tv_not_net;
    private View v_video_bottom;
    private View v_video_top;
    private ImageView iv_video_share;
    private ImageView iv_video_close;
    private ImageView iv_video_feeback;
    private SeekBar seek_bar;
    private LeVideoFunView view_fun;
    private LeVideoToast view_toast;

    private ImageView iv_assistant_float;
    private ImageView iv_assistant_fullscreen;
    private LinearLayout ll_assistant;
    private ImageView iv_small_scale;
    private MeSurfaceView mSurfaceView;
    private RelativeLayout rl_bottom_control;
    private RelativeLayout rl_video_title;

    private TextView tv_play_speed;
    /**
     * Bound to the main looper, so closeTask runs on the UI thread and may touch views. Every
     * repost is preceded by removeCallbacks, so at most one hide is pending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * mScale is the zoom factor the user picked, and curScale is the factor last applied to the
     * surface. curScale is only updated after a surface resize, and ScreenScaleClick reads it to
     * preselect the current choice.
     */
    private volatile float mScale = 1;
    private volatile float curScale = 1;
    /**
     * Volume restored from the saved LeWebVideoInfo and applied by init through mediaSetVolume.
     */
    private float mVoice = 1;
    /**
     * Speed kept as its label, for example "1.0x". It is turned into a rate with
     * MeVideoManager.getSpeedFloat, and the default label makes the button show the generic speed
     * text instead.
     */
    private String mSpeed = SCREEN_SPEED_DUF;
    private WebView mWebView;
    private String mPlayerId;
    /**
     * Auto-hide delay for the control bars, 5000 ms after they were last shown or touched.
     */
    private int delayTimes = 5 * 1000;
    /**
     * Copied from the saved info by updateVideoInof. When true, init starts playback right after
     * binding the player.
     */
    public boolean isDismissPlay = true;
    /**
     * mLocation and last* hold the page rectangle last applied by initViewLayout.
     * updatePlayerListener zeroes last*, so the relayout on STATE_STARTED waits until a relocate
     * has supplied a real width.
     */
    private RectF mLocation;
    private float lastX,lastY,lastWidth,lastHeight;
    /**
     * Flag only stored and returned here. Rebinding the player clears it.
     */
    private boolean bIsExtra;

    private LeMediaPlayer mMecuryPlayer;
    /**
     * Makes init apply speed, volume and autoplay once per player binding. updatePlayerListener
     * clears it again.
     */
    private boolean isInitPlayer;
    /**
     * Latest snapshot from mediaGetCurrentVideoInfo, refreshed on position updates, state changes
     * and updateFollowPos. Gesture seeking and surface sizing read it, and gesture seeking does
     * nothing while it is null.
     */
    private LeMediaPlayer.VideoInfo mVideoInfo;

    /**
     * In assistant mode the bar is toggled on each touch; this records whether it is currently
     * shown.
     */
    private boolean isShowAssistentControl = false;
    private boolean isAssistent = false;//false:视频弹框，true:小助手模式

    private MeVideoManager.ManagerFloatViewListener mFloatViewStateListener;
    private ViewGroup mContainer;
    private boolean isMute=false;
    /**
     * Gesture-seek state: whether a horizontal drag has turned into a seek, the playback position
     * in ms at touch-down, and the touch-down point. calcSeekTargetPosition moves the point and
     * the base position when the target reaches either end.
     */
    private boolean mWantToChangeVideoPosition;
    private int mVideoPositionWhenTouchDown;
    private float mTouchDownX;
    private float mTouchDownY;
    /**
     * Pixels a finger must travel from touch-down before a drag counts as a seek. The same amount
     * is taken off the offset when the target is computed.
     */
    private static final int MOVE_DISTANCE_THRESHOLD = 50;
    private static final int LONG_TOUCH_DISTANCE_THRESHOLD = 10;//判断是否是长按时 坐标点偏移的距离

    /**
     * Rectangle restored by relocateForReback. It is filled by onRemove from last* or set directly
     * through updateLastRectInfo.
     */
    private float floatModelastX, floatModelastY, floatModelastWidth, floatModelastHeight;
    /**
     * Touch-down time in wall-clock ms. onTouchActionLong compares it with TOUCHLONGTIME.
     */
    private long mTouchDownTime = 0;

    /**
     * mIsSeeking guards onSeekRunning and onSeekFinish, so they act only after onSeekStart.
     * mProgress is the seek-bar value from the last user drag, applied on release.
     */
    private boolean mIsSeeking = false;
    private int mProgress;
    private Animation mBottomHideAnimation;
    private Animation mTopHideAnimation;

    /**
     * A finger held for over 200 ms counts as a long press. Two taps whose up and down events lie
     * 200 ms or less apart count as a double tap.
     */
    private final static long TOUCHLONGTIME=200;
    private final int DOUBLE_TAP_TIMEOUT = 200;
    private final int ANIMATION_DURATION = 200;

    /**
     * Copied with MotionEvent.obtain because the framework reuses event objects after dispatch.
     * The copy keeps the last up time and position for the double-tap test.
     */
    private MotionEvent mPreviousUpEvent;
        
    /**
     * Content size seen by the last layout pass in splitScreenScale. Icons are rescaled only when
     * the width changes.
     */
    int parentWidth,parentHeight;
    /**
     * Labels offered by the scale chooser, matching factors 0.5, 0.75 and 1.
     */
    public static final String SCREEN_SCALE_1 = "50%";
    public static final String SCREEN_SCALE_2 = "75%";
    public static final String SCREEN_SCALE_3 = "100%";
    /**
     * Default speed label. While it is current the speed button shows R.string.video_player_speed
     * instead of the number.
     */
    public static final String SCREEN_SPEED_DUF = "1.0x";
    private static final float FULL_CONTORL_SCALE = 26f / 100f;
    /**
     * Position ticks refresh the seek bar and time labels. Loading shows a loading message in
     * tv_not_net, and a finished seek hides that view again.
     */
    LeMediaPlayer.VideoInfoUpdateListener videoListener=new LeMediaPlayer.VideoInfoUpdateListener() {

        @Override
        public void onPositionUpdate(long postion) {
            // The reported position is not used; updateDuration reads a fresh VideoInfo so
            // duration and position stay consistent.
            updateDuration();
        }

        @Override
        public void onError(int error,int extra) {
            Log.e(TAG,"playControl  onError:"+error+"  "+extra);
        }

        @Override
        public void onLoading() {
            showNoNetText(true, R.string.common_loading_text);
        }

        @Override
        public void onSeekComplete() {
            showNoNetText(false, R.string.common_loading_text);
        }

        @Override
        public void onVideowhUpdate(int width, int height) {
        }
    };
    /**
     * Runs on every player state change. It refreshes the cached info, may re-apply the layout
     * once playback starts and, outside assistant mode, updates the play icon and the network
     * message.
     */
    LeMediaPlayer.StateChangeListener stateChangeListener=new LeMediaPlayer.StateChangeListener() {

        @Override
        public void onPlayerStateChange(LeMediaPlayer.PlayerState oldState, LeMediaPlayer.PlayerState newState) {
            if(mMecuryPlayer!=null){
                mVideoInfo=mMecuryPlayer.mediaGetCurrentVideoInfo();
                Log.i(TAG,"LeWebVideoView "+" oldState:"+oldState+"  "+newState+" "+mVideoInfo);
                boolean isPlaying=newState==LeMediaPlayer.PlayerState.STATE_STARTED?true:false;
                // Only a started player with known info and a rectangle already recorded
                // (lastWidth > 0) triggers a relayout. Video dimensions are now known, so the
                // surface can be sized.
                if(isPlaying && mVideoInfo!=null && lastWidth > 0){
                    initViewLayout(lastX,lastY, lastWidth, lastHeight);
                }
                // Assistant mode shows no play icon or message, so nothing is updated here.
                if(isAssistent){
                }else{
                    // PREPARING leaves the icon as it is. Every other state shows the play icon
                    // unless the new state is STARTED.
                    if(newState != LeMediaPlayer.PlayerState.STATE_PREPARING){
                        showPlayControl(!isPlaying);
                    }
                    // The error text appears only when the device also has no network. Any
                    // non-error state hides tv_not_net, which also clears a loading message shown
                    // by onLoading because both share that view.
                    if("STATE_ERROR".equals(newState.name())){
                        Log.e(TAG,"onPlayerStateChange  STATE_ERROR:");
                        if(LeNetWorkUitls.isNoNet(getContext())){
                            showNoNetText(true, R.string.common_bad_network_two);
                        }
                    }else{
                        showNoNetText(false, R.string.common_bad_network_two);
                    }
                }
            }
        }
    };
    
    /**
     * 判断当前处于起始状态
     */
    private boolean isInitState() {
        // True when the state's ordinal lies from STATE_STARTED up to, but not including,
        // STATE_PLAYBACK_COMPLETED, so it depends on the declaration order of PlayerState.
        // setVisibility ignores requests outside that range.
        return mMecuryPlayer != null && mMecuryPlayer.mediaGetCurrentPlayerState() != null
                && (mMecuryPlayer.mediaGetCurrentPlayerState().ordinal() >= LeMediaPlayer.PlayerState.STATE_STARTED.ordinal()
                && mMecuryPlayer.mediaGetCurrentPlayerState().ordinal() < LeMediaPlayer.PlayerState.STATE_PLAYBACK_COMPLETED.ordinal()
        );
    }
    private void updateScaleText(TextView tv_scale,float scale){
    }

    /**
     * During a drag only the time label and mProgress follow the thumb. The seek is sent once on
     * release, and the hide timer is held off for the whole drag.
     */
    SeekBar.OnSeekBarChangeListener barChangeListener=new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
           // Seeks to the last value the user dragged to, then restarts the full auto-hide delay.
           seekPlay(mProgress);
           mHandler.removeCallbacks(closeTask);
           mHandler.postDelayed(closeTask, delayTimes);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(closeTask);
            /**页面记录*/
            LeStatisticsManager.noParamStatistics("move_progress_bar", "web_playback");
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls from updateDuration and gesture seeking come with
            // fromUser false, so they do not overwrite mProgress.
            if(fromUser){
                String prostring = LeVideoUtil.millisecondToTime(progress);
                if(tv_play_time!=null){
                    tv_play_time.setText(prostring);
                }
                mProgress = progress;
            }
        }
    };

    /**
     * Hides bars, speed button, shadows and any open speed or scale chooser. It does so only while
     * playing, so a paused video keeps its controls on screen.
     */
    private Runnable closeTask=new Runnable() {

        @Override
        public void run() {
            if(isPlaying()){

                if(webVideoFunDialog != null && webVideoFunDialog.isShowing()){
                    webVideoFunDialog.dissDialog();
                }
                if(view_fun != null && view_fun.getVisibility() == View.VISIBLE){
                    view_fun.setVisibility(View.GONE);
                }
                // The slide-out animation is started before the view goes GONE so the movement
                // stays visible.
                if(mBottomHideAnimation != null){
                    rl_bottom_control.startAnimation(mBottomHideAnimation);
                }
                rl_bottom_control.setVisibility(View.GONE);
                if(mTopHideAnimation != null){
                    rl_video_title.startAnimation(mTopHideAnimation);
                }
                rl_video_title.setVisibility(View.GONE);
                v_video_bottom.setVisibility(View.GONE);
                v_video_top.setVisibility(View.GONE);
                tv_play_speed.setVisibility(View.GONE);
            }
        }
    };
    
    
    /**
     * Keeps the container, the web view that owns the video and the player id; the id is the key
     * for both the player lookup and the saved LeWebVideoInfo.
     */
    public LeWebVideoView(ViewGroup container,WebView webView,String playerId,boolean isAssistent) {
        super(container.getContext(), container, R.layout.layout_web_video_view);
        this.isAssistent = isAssistent;
        Log.i(TAG,"LeWebVideoView builid isAssistent ="+this.isAssistent);
        mLocation = new RectF();
        this.mContainer = container;
        this.mWebView = webView;
        this.mPlayerId = playerId;
        reportInitData(webView);
    }

    
    /**
     * Reports the page host, under the assistant event or the take-over event depending on mode. A
     * null web view or empty URL reports nothing, and a malformed URL is only printed.
     */
    private void reportInitData(WebView webView) {
        try {
            if(webView != null && !TextUtils.isEmpty(webView.getUrl())){
                URL url = new URL(webView.getUrl());
                if(isAssistent){
                    LeStatisticsManager.oneParamStatistics("video_assistant_show", "video_assistant", "host", url.getHost());
                }else{
                    LeStatisticsManager.oneParamStatistics("take_over", "web_playback", "host", url.getHost());
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void initView() {
        Log.i(TAG,"LeWebVideoView initView "+this.isAssistent);
      // The player must be bound before showAssistant and init run below, as both call into
      // mMecuryPlayer.
      initAnim();
      updatePlayerListener();
        // In assistant mode each touch-down toggles the small button bar. Returning false leaves
        // the event for other handlers.
        if(isAssistent){
            contentView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showAssistantControl(isShowAssistentControl);
                        break;
                    default:
                        break;
                    }
                    return false;
                }
            });
        }else{
            // In normal mode every event is consumed (returns true). Down toggles the controls and
            // records the start; move handles long-press speed-up and horizontal seek; up ends
            // both.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v,MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if(view_fun != null && view_fun.getVisibility() == View.VISIBLE){
                                view_fun.setVisibility(View.GONE);
                            }
                            clickWhiteSpaceShowControl();
                            onTouchActionDown(event);
                            // The double-tap test compares this touch-down with the copy of the
                            // previous up event, so a tap shortly after another toggles playback.
                            if (mPreviousUpEvent != null) {
                                if (isConsideredDoubleTap(mPreviousUpEvent, event)) {
                                    playControl();
                                    //双击屏幕
                                    LeStatisticsManager.noParamStatistics("double_click_video","web_playback");
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Long-press speed-up is only checked while playing. It runs on MOVE
                            // events, so it needs at least one move report after the hold time.
                            if (isPlaying()){
                                onTouchActionLong(event);
                            } 
                            onTouchActionMove(event);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Ending a long press restores the chosen speed and resumes before any
                            // seek is finished.
                            mPreviousUpEvent=MotionEvent.obtain(event);
                            onTouchLongUp();
                            onTouchActionUp(event);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }

        v_video_bottom=findView(R.id.v_video_bottom);
        v_video_top=findView(R.id.v_video_top);
        ll_assistant=(LinearLayout) findView(R.id.ll_assistant);
        iv_assistant_float=(ImageView) findView(R.id.iv_assistant_float);
        iv_assistant_fullscreen=(ImageView) findView(R.id.iv_assistant_fullscreen);
        mSurfaceView=(MeSurfaceView) findView(R.id.me_surface_view);
        tv_not_net=(TextView) findView(R.id.tv_not_net);
        rl_video_title=(RelativeLayout) findView(R.id.rl_video_title);
        iv_small_scale = (ImageView) findView(R.id.iv_small_scale);
        iv_video_feeback=(ImageView)findView(R.id.iv_video_feeback);
        rl_bottom_control=(RelativeLayout) findView(R.id.rl_bottom_control);
        seek_bar=(SeekBar) findView(R.id.seek_bar);
        iv_play_control=(ImageView) findView(R.id.iv_play_control);
        
        tv_play_time=(TextView)findView(R.id.tv_play_time);
        tv_total_time=(TextView) findView(R.id.tv_total_time);
        iv_play_voice=(ImageView) findView(R.id.iv_play_voice);
        tv_play_speed=(TextView) findView(R.id.tv_play_speed);
        iv_play_floatview=(ImageView) findView(R.id.iv_play_floatview);
        iv_play_fullscreen=(ImageView) findView(R.id.iv_play_fullscreen);

        iv_video_close=(ImageView) findView(R.id.iv_video_close);
        iv_video_close.setOnClickListener(new CloseControlClick());
        
        view_toast=(LeVideoToast) findView(R.id.view_toast);
        view_fun=(LeVideoFunView) findView(R.id.view_fun);
        
        // The same fullscreen and float handlers serve both the assistant bar and the main control
        // bar; each reports its event by mode.
        EnterFullscreenClick fullscreenClick=new EnterFullscreenClick();
        EnterFloatClick floatClick=new EnterFloatClick();
        PlayControlClick playClick=new PlayControlClick();
        

        iv_assistant_fullscreen.setOnClickListener(fullscreenClick);
        iv_assistant_float.setOnClickListener(floatClick);
        seek_bar.setOnSeekBarChangeListener(barChangeListener);
        iv_play_control.setOnClickListener(playClick);
        tv_play_speed.setOnClickListener(new SpeedClick());
        iv_play_voice.setOnClickListener(new VoiceClick());
        iv_small_scale.setOnClickListener(new ScreenScaleClick());
        iv_video_feeback.setOnClickListener(new VideoFeedBack());
        iv_play_floatview.setOnClickListener(floatClick);
        iv_play_fullscreen.setOnClickListener(fullscreenClick);

        // Picks the visible view set for the mode. It then shows the play icon, fills the seek
        // bar, and shows the controls with the hide timer running.
        showAssistant(isAssistent);
        
        showPlayControl(true);
        updateDuration();
        showControl();
        
    
        // init can call reStart, which calls showControl, so it runs only after all views are
        // found.
        init();
        splitScreenScale();
        
    }
    private void initAnim(){
        // Bottom bar slides down and title bar slides up, each by the shadow height over 200 ms.
        // They are started just before each view goes GONE.
        mBottomHideAnimation = new TranslateAnimation(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.video_shadow_height));
        mBottomHideAnimation.setDuration(200);
        mTopHideAnimation = new TranslateAnimation(0, 0, 0, -getContext().getResources().getDimensionPixelSize(R.dimen.video_shadow_height));
        mTopHideAnimation.setDuration(200);
    }
    /**
     * Refreshes the saved settings and shows every bar. It restarts the hide timer and sets the
     * speed button text, using the generic text for 1.0x.
     */
    private void showControl() {
        if(isAssistent){
            return;
        }
        if(rl_bottom_control != null && mHandler!=null){
            updateVideoInof();
            mHandler.removeCallbacks(closeTask);
            rl_bottom_control.setVisibility(View.VISIBLE);
            tv_play_speed.setVisibility(View.VISIBLE);
            rl_video_title.setVisibility(View.VISIBLE);
            v_video_bottom.setVisibility(View.VISIBLE);
            v_video_top.setVisibility(View.VISIBLE);
            mHandler.postDelayed(closeTask, delayTimes);
            if(TextUtils.equals(SCREEN_SPEED_DUF, mSpeed)){
                tv_play_speed.setText(R.string.video_player_speed);
            }else{
                tv_play_speed.setText(mSpeed);
            }
        }
    }

    /**
     * The argument is the current shown state: false shows the bar, true hides it, and the flag is
     * flipped. Passing isShowAssistentControl from the touch handler therefore toggles the bar on
     * each touch.
     */
    private void showAssistantControl(boolean b) {
        if(ll_assistant != null){
            if(!b){
                ll_assistant.setVisibility(View.VISIBLE);
            }else{
                ll_assistant.setVisibility(View.GONE);
            }
            isShowAssistentControl = !b;
        }
    }

    /**
     * Argument true shows the play drawable, meaning the video is not playing. The state listener
     * passes !isPlaying.
     */
    private void showPlayControl(boolean isPlay) {
        if(isAssistent){
            return;
        }
        if(isPlay){
            iv_play_control.setImageResource(R.drawable.video_small_play);
        }else{
            iv_play_control.setImageResource(R.drawable.video_small_pasue);
        }
    }
    /**
     * Assistant mode hides the native surface and all bars, and makes the root transparent and
     * non-clickable. Normal mode restores them on a black background and reads the mute state from
     * the player, so the player must already be bound.
     */
    private void showAssistant(boolean b) {
            if(ll_assistant != null){
                if(b){
                    ll_assistant.setVisibility(View.VISIBLE);
                    v_video_bottom.setVisibility(View.GONE);
                    v_video_top.setVisibility(View.GONE);
                    mSurfaceView.setVisibility(View.GONE);
                    rl_video_title.setVisibility(View.GONE);
                    rl_bottom_control.setVisibility(View.GONE);
                    tv_play_speed.setVisibility(View.GONE);
                    contentView.setBackgroundColor(Color.TRANSPARENT);
                    contentView.setClickable(false);
                }else{
                    ll_assistant.setVisibility(View.GONE);
                    v_video_bottom.setVisibility(View.VISIBLE);
                    v_video_top.setVisibility(View.VISIBLE);
                    mSurfaceView.setVisibility(View.VISIBLE);
                    rl_video_title.setVisibility(View.VISIBLE);
                    rl_bottom_control.setVisibility(View.VISIBLE);
                    tv_play_speed.setVisibility(View.VISIBLE);
                    contentView.setBackgroundColor(Color.BLACK);
                    contentView.setClickable(true);
                    isMute=mMecuryPlayer.getMediaMuteState();
                    iv_play_voice.setImageResource(isMute ? R.drawable.video_small_mute : R.drawable.video_small_voice);
                }
            }
            // The flag follows the argument, so the next assistant touch hides the bar that was
            // just shown.
            isShowAssistentControl = b;
    }

    private void showNoNetText(boolean show, int textRes) {
        if(tv_not_net == null){
            return;
        }
        // The text is set even when hiding, so the view always holds the last requested message.
        tv_not_net.setVisibility(show ? View.VISIBLE : View.GONE);
        tv_not_net.setText(textRes);
    }

    /**
     * Copies speed, volume and play state from the record saved for this player id. The manager is
     * expected to return a record.
     */
    private void updateVideoInof(){
        LeWebVideoInfo videoInfo= MeVideoManager.getInstance().getWebVideoInfo(mPlayerId);
        mSpeed=videoInfo.speed;
        mVoice=videoInfo.voice;
        isDismissPlay=videoInfo.isPlay;
    }
    /**
     * Does nothing if already playing. MeVideoManager is told first, so other views can pause
     * through onOtherPlayerPlay before this one plays and shows its controls.
     */
    public void reStart() {
        if(!isPlaying()){
            Log.i(TAG,"LeWebVideoView do reStart");
            MeVideoManager.getInstance().notifyOnOtherPlayerPlay(this);
            mMecuryPlayer.mediaPlay(true);
            showControl();
        }
    }
    public  void pause(){
       if(mMecuryPlayer!=null){
           Log.i(TAG,"LeWebVideoView do pause");
           mMecuryPlayer.mediaPause(true);
       }
    }
    /**
     * 点击视频区域（非控件）
     */
    private void clickWhiteSpaceShowControl() {
        if(isAssistent){
            return;
        }
        if(rl_bottom_control != null && mHandler!=null){
            mHandler.removeCallbacks(closeTask);
            if(rl_bottom_control.getVisibility() == View.VISIBLE){
                if(mBottomHideAnimation != null){
                    rl_bottom_control.startAnimation(mBottomHideAnimation);
                }
                rl_bottom_control.setVisibility(View.GONE);
                if(mTopHideAnimation != null){
                    rl_video_title.startAnimation(mTopHideAnimation);
                }
                rl_video_title.setVisibility(View.GONE);
                v_video_bottom.setVisibility(View.GONE);
                v_video_top.setVisibility(View.GONE);
                tv_play_speed.setVisibility(View.GONE);
            }else{
                // This text is set again below, after updateVideoInof has refreshed mSpeed.
                tv_play_speed.setText(mSpeed);
                updateVideoInof();
                rl_bottom_control.setVisibility(View.VISIBLE);
                tv_play_speed.setVisibility(View.VISIBLE);
                rl_video_title.setVisibility(View.VISIBLE);
                v_video_bottom.setVisibility(View.VISIBLE);
                v_video_top.setVisibility(View.VISIBLE);
                mHandler.postDelayed(closeTask, delayTimes);
                if(TextUtils.equals(SCREEN_SPEED_DUF, mSpeed)){
                    tv_play_speed.setText(R.string.video_player_speed);
                }else{
                    tv_play_speed.setText(mSpeed);
                }
            }
        }
    }

    /**
     * Ends a long press: hides the toast, restores the rate from mSpeed (2x is used during the
     * press) and resumes playback.
     */
    public void onTouchLongUp() {
        if (isOnTouchActionLong) {
            view_toast.setVisibility(View.GONE);
            isOnTouchActionLong = false;
            if (mMecuryPlayer != null) {
                mMecuryPlayer.mediaSetPlaybackRate(MeVideoManager.getInstance().getSpeedFloat(mSpeed));
                reStart();
            }
        }
    }

    private boolean isOnTouchActionLong = false;

    /**
     * A long press needs the finger within 10 px of touch-down on both axes for over 200 ms.
     * Example: down at (100,100) at t=0 and a move at (104,97) at t=250 gives deltas 4 and 3, so
     * playback runs at 2x with a toast.
     */
    private void onTouchActionLong(MotionEvent event) {
        float moveX = event.getX();
        float moveY = event.getY();

        //区分点击事件还是移动事件，并区分长按和单击双击事件
        if (Math.abs(mTouchDownX - moveX) < LONG_TOUCH_DISTANCE_THRESHOLD && Math.abs(mTouchDownY - moveY) < LONG_TOUCH_DISTANCE_THRESHOLD
                && (System.currentTimeMillis() - mTouchDownTime) > TOUCHLONGTIME && mMecuryPlayer != null) {
            // The statistic is sent once per press; later moves only renew rate and toast.
            if (!isOnTouchActionLong) {
                /**点击进行长按倍数播放视频*/
                LeStatisticsManager.noParamStatistics("press_hold_speed","web_playback");
            }
            isOnTouchActionLong = true;
            mMecuryPlayer.mediaSetPlaybackRate(2);
            reStart();
            view_toast.showToast(R.drawable.video_web_forward, mContext.getResources().getString(R.string.video_dialog_double_speedy), false,-1);
        }
    }
    private void onTouchActionDown(MotionEvent event){
        mTouchDownX = event.getX();
        mTouchDownY = event.getY();
        mTouchDownTime = System.currentTimeMillis();
        mWantToChangeVideoPosition = false;
        //记录按下的视频进度
        mVideoPositionWhenTouchDown = mVideoInfo != null ? (int)mVideoInfo.position : 0;
    }

    /**
     * A seek starts only when the finger passes 50 px on some axis and the horizontal move is
     * larger than the vertical one. After that each move updates the target, and vertical-dominant
     * drags are ignored.
     */
    private void onTouchActionMove(MotionEvent event) {
        float moveX = event.getX();
        float moveY = event.getY();
        //区分点击事件还是区分移动事件
        if (!mWantToChangeVideoPosition && mVideoInfo != null && (Math.abs(mTouchDownX - moveX) > MOVE_DISTANCE_THRESHOLD || Math.abs(mTouchDownY - moveY) > MOVE_DISTANCE_THRESHOLD)) {
            if (Math.abs(mTouchDownX - moveX) > Math.abs(mTouchDownY - moveY)) {
                if (!mWantToChangeVideoPosition) {
                    /**手动调整进度条*/
                    LeStatisticsManager.noParamStatistics("web_playback","gesture_adjust_progress");
                }
                mWantToChangeVideoPosition = true;
                onSeekStart(calcSeekTargetPosition(moveX, moveY));
            }
        }
        if (mWantToChangeVideoPosition) {
            onSeekRunning(calcSeekTargetPosition(moveX, moveY));
        }
    }

    private void onTouchActionUp(MotionEvent event) {
        float upX = event.getX();
        float upY = event.getY();
        if (mWantToChangeVideoPosition) {
            onSeekFinish(calcSeekTargetPosition(upX, upY));
        }
    }

    /**
     * Gesture seek start: shows the toast with the target time and moves the seek bar. The player
     * is not seeked until onSeekFinish.
     */
    public void onSeekStart(int targetPosition) {
        mIsSeeking = true;
        view_toast.showToast(R.drawable.video_web_backward, "", false, targetPosition);
        seek_bar.setProgress(targetPosition);
    }

    /**
     * Commits a gesture seek to the player and hides the toast. Without a prior onSeekStart it
     * does nothing.
     */
    public void onSeekFinish(int targetPosition) {
        if (!mIsSeeking) {
            return;
        }
        seek_bar.setProgress(targetPosition);
        seekPlay(targetPosition);
        view_toast.setVisibility(View.GONE);
        mIsSeeking = false;
    }

    /**
     * Keeps the toast and seek bar on the target while the finger moves; it does not seek the
     * player.
     */
    public void onSeekRunning(int targetPosition) {
        if (!mIsSeeking) {
            return;
        }
        view_toast.showToast(R.drawable.video_web_backward, "", false, targetPosition);
        seek_bar.setProgress(targetPosition);
    }

    /**
     * Each pixel past the 50 px threshold moves the target by 100 ms. Example: base 60000 ms and
     * +150 px give offset 100, so 70000 ms; -80 px gives offset -30, so 57000 ms. A target below 0
     * or at or past the duration is clamped. The touch-down point and base are then reset there,
     * so moving back counts from the edge.
     */
    private int calcSeekTargetPosition(float touchX, float touchY) {
        int offset = 0;
        offset = (int) (touchX - mTouchDownX);
        offset += offset > 0 ? -MOVE_DISTANCE_THRESHOLD : MOVE_DISTANCE_THRESHOLD;

        int targetPosition = mVideoPositionWhenTouchDown + (offset * 100);
        if (targetPosition < 0 || targetPosition >= mVideoInfo.duration) {
            mTouchDownX = touchX + (offset > 0 ? MOVE_DISTANCE_THRESHOLD : -MOVE_DISTANCE_THRESHOLD);
            mTouchDownY = touchY;
            targetPosition = (int) Math.min(Math.max(targetPosition, 0), mVideoInfo.duration);
            mVideoPositionWhenTouchDown = targetPosition;
        }
        return targetPosition;
    }
    /**
     * Taps count as a double tap when at most 200 ms apart and less than 100 px apart. Example: dx
     * 60, dy 70 gives 3600 + 4900 = 8500, under 10000, so it is a double tap.
     */
    private boolean isConsideredDoubleTap(MotionEvent previousEvent, MotionEvent currentEvent) {

        long deltaTime = currentEvent.getEventTime() - previousEvent.getEventTime();
        if (deltaTime > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        int deltaX = (int) previousEvent.getX() - (int) currentEvent.getX();
        int deltaY = (int) previousEvent.getY() - (int) currentEvent.getY();

        return (deltaX * deltaX + deltaY * deltaY < 10000);
    }
    /**
     * Called when another player starts. A detached content view is left alone; otherwise a
     * playing video is hidden and paused.
     */
    public void onOtherPlayerPlay() {
        if (contentView!=null&&contentView.getParent() ==null) {
            return;
        }
        boolean isPlaying = isPlaying();
        if(isPlaying){
            setVisibility(View.GONE);
            pause();
        }
    }
    
    /**
     * The three state checks read the player's live state and give false while no player is bound.
     */
    public boolean isPause(){
        return mMecuryPlayer!=null&&mMecuryPlayer.mediaGetCurrentPlayerState()==LeMediaPlayer.PlayerState.STATE_PAUSED;
    }
    public boolean isPlaying(){
        return mMecuryPlayer!=null&&mMecuryPlayer.mediaGetCurrentPlayerState()==LeMediaPlayer.PlayerState.STATE_STARTED;
    }
    public boolean isComplete(){
        return mMecuryPlayer!=null&&mMecuryPlayer.mediaGetCurrentPlayerState()==LeMediaPlayer.PlayerState.STATE_PLAYBACK_COMPLETED;
    }
    public boolean isAssistent(){
        return isAssistent;
    }
    public boolean isAssistentMode(){
        return isAssistent;
    }
    /**
     * Always reports that touch moves are not consumed.
     */
    public boolean isTouchMoveConsumed(){
        return false;
    }
    /**
     * Clears seek and long-press state when the screen goes off and restores the chosen rate.
     * Unlike onTouchLongUp it does not resume playback.
     */
    public void screenStateOff() {
        view_toast.setVisibility(View.GONE);
        mIsSeeking = false;
        if (isOnTouchActionLong) {
            view_toast.setVisibility(View.GONE);
            isOnTouchActionLong = false;
            if (mMecuryPlayer != null) {
                mMecuryPlayer.mediaSetPlaybackRate(MeVideoManager.getInstance().getSpeedFloat(mSpeed));
            }
        }
    }

    /**
     * Assistant mode only caches the info. Otherwise a negative position hides the seek bar and
     * both time labels; any other value sets max to the duration and progress to the position.
     * This method does not show hidden views again.
     */
    private void updateDuration() {
        if(isAssistent){
            mVideoInfo=mMecuryPlayer.mediaGetCurrentVideoInfo();
            return;
        }
        if(seek_bar!=null&&mMecuryPlayer!=null){
            mVideoInfo=mMecuryPlayer.mediaGetCurrentVideoInfo();
            if(mVideoInfo!=null){
                if(mVideoInfo.position<0){
                    if(seek_bar.getVisibility()==View.VISIBLE){
                        seek_bar.setVisibility(View.INVISIBLE);
                    }
                    if(tv_play_time.getVisibility()==View.VISIBLE){
                        tv_play_time.setVisibility(View.INVISIBLE);
                    }
                    if(tv_total_time.getVisibility()==View.VISIBLE){
                        tv_total_time.setVisibility(View.INVISIBLE);
                    } 
                }else{
                    seek_bar.setMax((int)mVideoInfo.duration);
                    seek_bar.setProgress((int)mVideoInfo.position);
                    tv_play_time.setText(stringForTime((int)mVideoInfo.position));
                    tv_total_time.setText(stringForTime((int)mVideoInfo.duration));
                }
            }
        }
    }

    /**
     * Runs once per binding: applies saved rate and volume and autoplays if the video was playing.
     * It then pauses again when the foreground page URL differs from this view's page, so a
     * background tab does not keep playing.
     */
    private void init() {
        if(!isInitPlayer){
            LeLog.i(TAG,"LeWebVideoView init "+mVoice+"  "+mSpeed+" "+isDismissPlay+"  isReset:"+isInitPlayer);
            mMecuryPlayer.mediaSetPlaybackRate(MeVideoManager.getInstance().getSpeedFloat(mSpeed));
            mMecuryPlayer.mediaSetVolume(mVoice);
            if(isDismissPlay){
                reStart();
            }
            LeWebView frgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
            if(frgWebView!=null&&!TextUtils.equals(frgWebView.getCurrUrl(), mWebView.getUrl())){
                pause();
            }
            isInitPlayer=true;
        }
    }
    
    /**
     * Seeks in ms; the true flag is passed straight to the player.
     */
    private void seekPlay(int progress){
        if(mMecuryPlayer!=null){
            Log.i(TAG,"LeWebVideoView do  seekPlay  "+progress);
            mMecuryPlayer.mediaSeekTo(progress,true);
        }
    }
    
    /**
     * Formats ms as m:ss with two-digit fields, adding hours only when needed. Example: 3725000 ms
     * is 3725 s, shown as "1:02:05"; 125000 ms shows "02:05".
     */
    private  String stringForTime(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    
    /**
     * Applies visibility only between STARTED and PLAYBACK_COMPLETED (see isInitState). In other
     * states the request is dropped, and an unchanged value is not set again.
     */
    public void setVisibility(int visibility){
        if(isInitState()){
            if(contentView!=null&&contentView.getVisibility()!=visibility){
                contentView.setVisibility(visibility);
            }
        }
    }
    
    /** 切换播放与暂停 */
    private void playControl(){
        if(mMecuryPlayer==null){
            return;
        }
        Log.i(TAG,"playControl  PlayerState="+mMecuryPlayer.mediaGetCurrentPlayerState().toString());
        if(!isPlaying()){
            reStart();
            LeStatisticsManager.noParamStatistics("play_paused_below_click", "web_playback");
        } else {
            pause();
            view_toast.showToast(R.drawable.video_pause_toast, mContext.getResources().getString(R.string.video_pause_toast), true,0);
            LeStatisticsManager.noParamStatistics("play_paused_below_click", "web_playback");
        }
    }

    /**
     * Returns the live RectF held by this view, so callers see later updates from initLocation.
     */
    public RectF getLocation() {
        return mLocation;
    }

    /**
     * Stores the rectangle as left, top, right, bottom, and keeps x, y, width and height for
     * relayout.
     */
    public void initLocation(float x, float y, float width, float height){
        mLocation.set(x, y, x+width, y+height);
        lastX=x;
        lastY=y;
        lastWidth=width;
        lastHeight=height;
    }

    public ViewGroup getContainer(){
        return mContainer;
    }
    public boolean getExtra(){
        return bIsExtra;
    }
    public void setExtra(boolean isExtra){
        bIsExtra=isExtra;
    }
    /**
     * Kept so closeTask can close an open speed or scale dialog when the bars hide.
     */
    private LeWebVideoFunDialog webVideoFunDialog;

    /**
     * Resizes at once from the last page size and reports the factor as a whole percent, for
     * example 0.75 gives "75".
     */
    private void setScale(float scale){
        mScale = scale;
        changeVideoLayout(lastWidth, lastHeight);
      LeStatisticsManager.oneParamStatistics("playback_ratio_click", "web_playback","proportion", (int)(scale*100) +"");
    }

    /**
     * A zero size while playing pauses the video. The surface is resized only when all four
     * dimensions in the cached info are positive, and only then is curScale updated.
     */
    private void changeVideoLayout(float width,float height){
        if(isAssistent){
            return;
        }
        if (isPlaying() && width == 0 && height == 0 ) {
            pause();
        }
        float o_width = width*mScale;
        float o_height = height*mScale;
        if(mSurfaceView!=null && mVideoInfo!=null&&mVideoInfo.videoWidth>0 && mVideoInfo.videoHeight>0 && mVideoInfo.width>0 && mVideoInfo.height>0){
            setSurfaceViewParam((int)o_width,(int)o_height);
            curScale=mScale;
        }
    }
    
    /**
     * Saves scale, volume, speed and play state unless playback has completed, so a later view for
     * this id can restore them. Pausing is optional, then the view is removed.
     */
    public void dismiss(boolean pauseAV) {
        if(!isComplete()){
            Log.i(TAG,"LeWebVideoView dismiss "+mVoice+"  "+mSpeed+" "+isPlaying()+"   mPlayerId:"+mPlayerId);
            MeVideoManager.getInstance().addWebVideoInfo(mPlayerId,
                    new LeWebVideoInfo(curScale,mVoice,mSpeed,isPlaying()));
        }
        if(pauseAV){
            pause();
        }
        remove();
        MeVideoManager.voidePosition.setValue(Integer.valueOf(150));
    }

    /**
     * Applies the page rectangle and makes the view visible; setVisibility only acts while the
     * player is in its started range.
     */
    public void relocate(float x, float y, float width,float height) {
        Log.i(TAG, "----relocate----x:" + x
                + " y:" + y
                + " width:" + width + " height:" + height);
            initViewLayout(x, y, width, height);
            setVisibility(View.VISIBLE);
    }
    /**
     * Assistant mode drops back to 1x speed and the default label. With isReback true the saved
     * position is kept but width and height are passed as zero.
     */
    public void relocateForReback(boolean isReback) {
        if(mMecuryPlayer!=null&&isAssistent){
            mMecuryPlayer.mediaSetPlaybackRate(1);//设置为播放器播放速度为1
            mSpeed = SCREEN_SPEED_DUF;
            if(tv_play_speed != null){
                tv_play_speed.setText(getContext().getResources().getString(R.string.video_player_speed));
            }
        }
        Log.i(TAG, "relocateForReback floatModelastY=" + floatModelastY
                + " floatModelastX=" + floatModelastX
                + " floatModelastWidth=" + floatModelastWidth + " floatModelastHeight=" + floatModelastHeight);
        relocate(floatModelastX, floatModelastY, isReback ? 0 : floatModelastWidth, isReback ? 0 : floatModelastHeight);
    }

    /**
     * Resizes the content view only when the measured size or stored origin differs from the
     * request, then records the new rectangle. An all-zero rectangle while playing pauses the
     * video.
     */
    private void initViewLayout(float x, float y, float width, float height){
        if(contentView!=null){
            ViewGroup.LayoutParams params=contentView.getLayoutParams();
            int currentWidth = contentView.getMeasuredWidth();
            int currentHeight = contentView.getMeasuredHeight();
            if(params!=null){
                if(currentWidth != width || currentHeight != height || lastX != x || lastY != y){
                    params.height=(int)height;
                    params.width=(int)width;
                    contentView.setLayoutParams(params);
                    initLocation(x, y, width, height);
                    lastX=x;
                    lastY=y;
                    lastHeight=height;
                    lastWidth=width;
                    contentView.requestLayout();
                }
            }
        }
        if(isAssistent){
            return;
        }
        if (isPlaying() && x == 0 && y == 0 && width == 0 && height == 0) {
            pause();
        }
        float o_width = width*mScale;
        float o_height = height*mScale;
        // With info missing or of zero width, the surface is left alone only when the scale has
        // not changed. Otherwise setSurfaceViewParam runs, and it drops non-positive sizes itself.
        if(mSurfaceView==null||mVideoInfo==null||mVideoInfo.width<=0){
            if(curScale==mScale){
                return;
            }
        }
        setSurfaceViewParam((int)o_width,(int)o_height);
        curScale=mScale;
    }

    /**
     * Sets the rate and the label, shows a toast with the number, and updates the speed button.
     * Nothing changes on the player, toast or button when no player is bound, though mSpeed is
     * still stored.
     */
    private void setSpeed(float speed,String mSpeed){
        this.mSpeed = mSpeed;
        if(mMecuryPlayer!=null){
            mMecuryPlayer.mediaSetPlaybackRate(speed);//根据设置的值设置播放速度
            view_toast.showToast(-1, getContext().getResources().getString(R.string.video_dialog_speed_a) + speed+getContext().getResources().getString(R.string.video_dialog_speed_b), true,0);
            if(tv_play_speed != null){
                tv_play_speed.setText(mSpeed);
            }
            LeStatisticsManager.oneParamStatistics("speed_click", "web_playback","ratio", speed+"");
        }
    }
    
    /**
     * Saves current settings with the given play state under this player id, like dismiss but
     * without removing the view.
     */
    public void updateWebInfo(boolean isPlaying){
        Log.i(TAG, "LeWebVideoView updateWebInfo " + isPlaying);
        MeVideoManager.getInstance().addWebVideoInfo(mPlayerId, new LeWebVideoInfo(curScale,mVoice,mSpeed,isPlaying));
    }

    /**
     * Sizes the surface from the size stored in the info's width and height, once the video's own
     * dimensions are known.
     */
    public void updateFollowPos(){
        if( mMecuryPlayer!=null){
            mVideoInfo=mMecuryPlayer.mediaGetCurrentVideoInfo();
            if(mVideoInfo!=null&&mSurfaceView!=null&&mVideoInfo.videoHeight>0&&mVideoInfo.videoWidth>0){
                setSurfaceViewParam(mVideoInfo.width,mVideoInfo.height);
            }
        }
    }

    /**
     * Sets the rectangle that relocateForReback will use later.
     */
    public void updateLastRectInfo(float x, float y, float width, float height){
        floatModelastX = x;
        floatModelastY = y;
        floatModelastWidth = width;
        floatModelastHeight = height;
        Log.i(TAG, "updateLastRectInfo " + floatModelastY + " floatModelastX=" + floatModelastX
                + " lastWidth=" + floatModelastWidth + " lastHeight=" + floatModelastHeight);
    }

    /**
     * Height always takes the suggested value. Width is scaled by the video aspect: suggested
     * 600x400 with a 1920x1080 video gives width 400/1080*1920, about 711. Without video
     * dimensions the width becomes the suggested width. Non-positive sizes are ignored, and
     * layout-param errors are only printed.
     */
    private void setSurfaceViewParam(int suggestWidth,int suggestHeight){
        if(suggestWidth <= 0 || suggestHeight <=0 ){
            return;
        }
        try{
            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)mSurfaceView.getLayoutParams();
            layoutParams.gravity=Gravity.CENTER;
            if(mVideoInfo!=null && mVideoInfo.videoHeight>0&&mVideoInfo.videoWidth>0 && mVideoInfo.width > 0&&mVideoInfo.height > 0){
                layoutParams.width=(int)(suggestHeight*1.0f/mVideoInfo.videoHeight*mVideoInfo.videoWidth );
                layoutParams.height=suggestHeight;
            }else{
                layoutParams.width=(int)(suggestHeight*1.0f/suggestHeight*suggestWidth);
                layoutParams.height=suggestHeight;
            }
            mSurfaceView.setLayoutParams(layoutParams);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Close resets the rate to 1 and unmutes before handing the surface back to the manager. It
     * then clears mWebView, so getWebView returns null and feedback falls back to "home".
     */
    private class CloseControlClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
           LeStatisticsManager.noParamStatistics("close_click", "web_playback");
           mMecuryPlayer.mediaSetPlaybackRate(1);//关闭时设置为播放器播放速度为1
           mMecuryPlayer.closeControl();
           mMecuryPlayer.mediaSetMute(false);
           isMute=false;
            MeVideoManager.getInstance().onCloseControlVideSurface(mWebView, mPlayerId);
            mWebView=null;
        }
        
    }
    /**
     * Opens feedback for the foreground page URL, using "home" for "about:blank", a missing
     * foreground page or a cleared web view.
     */
    private class VideoFeedBack implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if (mWebView!=null) {
                LeWebView frgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                String url = "home";
                if (frgWebView!=null) {
                    String currUrl = frgWebView.getCurrUrl();
                    if (!currUrl.equals("about:blank")) {
                        url = currUrl;
                    }
                    MeVideoManager.getInstance().openFeedBack(url);
                }else{
                    MeVideoManager.getInstance().openFeedBack("home");
                }
            }else {
                MeVideoManager.getInstance().openFeedBack("home");
                
            }
            
        }
        
    }
    private class EnterFullscreenClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            enterFullscreen();
            if(isAssistent){
                //点击视频小助手全屏按钮
                LeStatisticsManager.noParamStatistics("full_screen_click", "video_assistant");
            }
            else {
                //点击视频模式全屏按钮
                LeStatisticsManager.noParamStatistics("full_screen_playback", "web_playback");
            }
        }
        
    }
    /**
     * Picture-in-picture starts only once video info is known; the title and URL come from the
     * owning web view.
     */
    private class EnterFloatClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mVideoInfo!=null) {
            MeVideoManager.getInstance().setFloatVideoView(mPlayerId, mWebView.getTitle(),
                    mWebView.getUrl());
                if (isAssistent) {
                    //点击视频小助手画中画按钮
                    LeStatisticsManager.noParamStatistics("screen_in_picture_click", "video_assistant");
                } else {
                    //点击视频模式画中画按钮
                    LeStatisticsManager.noParamStatistics("overlay_playback_click", "web_playback");

                }
            }
        }
        
    }
    /** Back in the page after full screen: the view takes the player again at its old place. */
    public void backFromFullView() {
        setVisibility(View.VISIBLE);
        // Rebinding zeroes the stored rectangle and allows init to run again; relocateForReback
        // then restores the saved position.
        updatePlayerListener();
        relocateForReback(true);
    }

    /**
     * Hands this player id with the page title and URL to the manager for fullscreen playback.
     */
    public void enterFullscreen(){
        MeVideoManager.getInstance().smallToFullView(mPlayerId,mWebView.getTitle(), mWebView.getUrl(),true);
    }
    /**
     * Saves the current rectangle as the one to return to, for use by relocateForReback.
     */
    @Override
    public void onRemove(){
        floatModelastX = lastX;
        floatModelastY = lastY;
        floatModelastWidth = lastWidth;
        floatModelastHeight = lastHeight;
    }
    /**
     * Looks up the player for this id and attaches both listeners, which can take over callbacks
     * from a previous holder. It reloads saved settings and clears the stored rectangle, init flag
     * and extra flag. Assistant mode also switches the player to the web page's own surface.
     */
    public void updatePlayerListener(){
        if(!TextUtils.isEmpty(mPlayerId)){
            mMecuryPlayer= MeVideoManager.getInstance().getMediaPlayerFromPlayerid(mPlayerId);
            if( mMecuryPlayer!=null){
                mMecuryPlayer.mediaSetStateChangeListener(stateChangeListener);
                mMecuryPlayer.mediaSetVideoInfoUpdateListener(videoListener);
                updateVideoInof();
                lastX=0;
                lastY=0;
                lastWidth=0;
                lastHeight=0;
                isInitPlayer=false;
                bIsExtra=false;
            }
            if(isAssistent){
                Log.i(TAG,"LeWebVideoView reSetPlayer setUseWebSurface isAssistent:"+isAssistent);
                setUseWebSurface();
            }
        }
    }
    public WebView getWebView(){
        return mWebView;
    }
    /**
     * Makes the player draw on the page's video surface instead of this view's own surface.
     */
    public void setUseWebSurface(){
        if( mMecuryPlayer!=null){
            mMecuryPlayer.mediaUseWebVideoSurface(true);
            LeLog.d(TAG,"LeWebVideoView setUseWebSurface");
        }
    }
    /**
     * Ignored in assistant mode. Otherwise the surface view gets the id and listener, and other
     * players are told this one is taking over.
     */
    public void setFloatViewStateListener(
            MeVideoManager.ManagerFloatViewListener l) {
        if(isAssistent){
            Log.i(TAG,"LeWebVideoView setFloatViewStateListener assit return");
            return;
        }
        mFloatViewStateListener = l;
        if(mSurfaceView!=null&&mFloatViewStateListener!=null&&!TextUtils.isEmpty(mPlayerId)){
            Log.i(TAG,"LeWebVideoView setFloatViewStateListener ");
            mSurfaceView.setPlayId(mPlayerId);
            mSurfaceView.setFloatViewStateListener(mFloatViewStateListener,false);
            MeVideoManager.getInstance().notifyOnOtherPlayerPlay(this);
        }
    }

    /**
     * Toggles mute on the player and swaps the icon; isMute mirrors what was last set.
     */
    private class VoiceClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(isMute){
                mMecuryPlayer.mediaSetMute(false);
                iv_play_voice.setImageResource(R.drawable.video_small_voice);
                isMute=false;
            }else{
                mMecuryPlayer.mediaSetMute(true);
                iv_play_voice.setImageResource(R.drawable.video_small_mute);
                isMute=true;
            }
            /**手动设置视频音量*/
            LeStatisticsManager.noParamStatistics("adjust_volume","web_playback");
        }
    }
    private class PlayControlClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Log.i(TAG,"LeWebVideoView PlayControlClick");
            playControl();
        }
    }
    /**
     * Pads use the inline panel at the right, vertically centred; other devices open a dialog on
     * the main activity. Both report the choice through setSpeed, and the controls are shown again
     * with a fresh hide timer.
     */
    private class SpeedClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(LeApplicationHelper.isDevicePad()){
                view_fun.showFunView(0,mSpeed, new LeVideoFunView.FunChooseCallBack() {

                    @Override
                    public void onBackSpeed(float speed, String mSpeed) {
                        setSpeed(speed, mSpeed);
                        
                    }

                    @Override
                    public void onBackScale(float scale) {
                        
                    }
                    
                });
                int height=getContext().getResources().getDimensionPixelSize(R.dimen.video_shadow_height);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                params.rightMargin=getContext().getResources().getDimensionPixelSize(R.dimen.video_title_p_s);
                params.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                params.topMargin=getContext().getResources().getDimensionPixelSize(R.dimen.video_right_width);
                view_fun.setLayoutParams(params);
            }else{
                webVideoFunDialog = new LeWebVideoFunDialog(LeMainActivity.sInstance, R.style.addSearchDialogStyle, 0,mSpeed,  new LeWebVideoFunDialog.FunChooseCallBack() {
                    @Override
                    public void onBackSpeed(float speed, String mSpeed) {
                        setSpeed(speed, mSpeed);

                    }

                    @Override
                    public void onBackScale(float scale) {

                    }

                });
                webVideoFunDialog.show();
            }
            showControl();
        }
        
    }
    /**
     * Maps curScale to a label for preselection: 0.5 gives "50%", 0.75 gives "75%", and any other
     * value gives "100%". The choice is applied through setScale.
     */
    private class ScreenScaleClick implements View.OnClickListener{


        @Override
        public void onClick(View v) {
            String currentScale = curScale==0.5f ? SCREEN_SCALE_1 : SCREEN_SCALE_3;
            String currentScaleStr = curScale==0.75f ? SCREEN_SCALE_2 : currentScale;
            if(LeApplicationHelper.isDevicePad()){
                view_fun.showFunView(1,currentScaleStr, new LeVideoFunView.FunChooseCallBack() {

                    @Override
                    public void onBackSpeed(float scale, String scaleStr) {
                        
                    }

                    @Override
                    public void onBackScale(float scale) {
                        setScale(scale);
                    }
                    
                });
                int height=getContext().getResources().getDimensionPixelSize(R.dimen.video_shadow_height);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                params.gravity=Gravity.RIGHT|Gravity.TOP;
                params.topMargin=getContext().getResources().getDimensionPixelSize(R.dimen.video_pad_scle_m_t);
                params.rightMargin=getContext().getResources().getDimensionPixelSize(R.dimen.video_pad_scle_m_r);
                view_fun.setLayoutParams(params);
            }else{
                webVideoFunDialog = new LeWebVideoFunDialog(LeMainActivity.sInstance, R.style.addSearchDialogStyle, 1, currentScaleStr,new LeWebVideoFunDialog.FunChooseCallBack() {

                    @Override
                    public void onBackSpeed(float scale, String scaleStr) {

                    }

                    @Override
                    public void onBackScale(float scale) {
                        setScale(scale);

                    }
                });
                webVideoFunDialog.show();
            }
            showControl();
        }
    }
    /**
     * On each layout whose width is non-zero and changed, compares the width with a quarter of the
     * screen width plus LeUI.getDensityDimen(mContext,10). Narrower views shrink icons and text;
     * wider ones restore them.
     */
    public void splitScreenScale(){
        if(contentView != null){
            contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if(right != 0 && parentWidth != contentView.getWidth()){
                        parentWidth = contentView.getWidth();
                        parentHeight = contentView.getHeight();
                        boolean b = parentWidth  < (LeUI.getScreenWidth(mContext)/4 + LeUI.getDensityDimen(mContext,10)) ? false : true;
                        setScale(iv_assistant_float, b);
                        setScale(iv_assistant_fullscreen, b);
                        setScale(iv_video_feeback, b);
                        setScale(iv_play_control, b);
                        setScale(iv_play_voice, b);
                        setScale(iv_play_floatview, b);
                        setScale(iv_play_fullscreen, b);
                        setScale(tv_play_time, b);
                        setScale(tv_total_time, b);
                        setScale(tv_play_speed, b);
                    }
                }
            });
        }
    }
    /**
     * The first call stores the original width and height in view tags, so repeated shrinking
     * never compounds. Small mode gives icons two thirds of that size, for example 48x48 to 32x32,
     * and text 11sp; full mode restores the size and uses 16sp.
     */
    private void setScale(View view, boolean isMixSizeScale) {
        if(view != null){
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if(lp != null){
                if(view.getTag(R.id.view_flag) == null){
                    view.setTag(R.id.view_flag, true);
                    view.setTag(R.id.view_width, lp.width);
                    view.setTag(R.id.view_height, lp.height);
                }
                int viewWidth = (Integer) view.getTag(R.id.view_width);
                int viewHeight = (Integer) view.getTag(R.id.view_height);
                if(isMixSizeScale){
                    if(view instanceof TextView){
                        ((TextView) view).setTextSize(16);
                    }else{
                        lp.width = viewWidth;
                        lp.height = viewHeight;
                    }
                }else{
                    if(view instanceof TextView){
                        ((TextView) view).setTextSize(11);
                    }else{
                        lp.width = (int) (viewWidth * 2f / 3);
                        lp.height = (int) (viewHeight * 2f / 3);
                    }
                }
                view.setLayoutParams(lp);
            }
        }
    }

}
