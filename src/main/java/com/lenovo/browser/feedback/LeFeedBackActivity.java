/*
 * Runs the feedback screen: a two-page pager (new-feedback form at index 0, history list at index
 * 1) under a header, plus an overlay frame that can hold one feedback's detail fragment. onCreate
 * reads the entrance, URL and, for entrance 2, a feedback id, then styles the system bars, builds
 * the views and pager, and opens the detail overlay at once when that id is present. The header
 * title and history button follow the current page through setTitleBg, which the page listener and
 * the click handlers share. The toolbar back button and system back unwind in the same order:
 * close the overlay, else return from history to the form, else finish.
 */
package com.lenovo.browser.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.framework.LeControlView;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
import com.lenovo.browser.eventbusmessage.EventFeedBackHisNotifyMessage;
import com.lenovo.browser.padcontent.adapter.LeFeedBackAdapter;
import com.lenovo.browser.padcontent.NoScrollViewPager;
import com.lenovo.browser.padcontent.LeHistoryFeedBackFrg;

public class LeFeedBackActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = LeFeedBackActivity.class.getSimpleName();
    public static final String FEEDBACKENTRANCE = "feedback_entrance";
    public static final String FEEDBACKID = "feedback_id";
    public static final String CURRENT_URL = "current_url";

    /**
     * Entrance read from the intent with 1 as the default; only value 2 has its own path here, and
     * the value is also handed to the form fragment.
     */
    private int entrance;
    /**
     * Read only when entrance is 2; for other entrances it stays empty, so onCreate never opens
     * the detail overlay.
     */
    private String dataId = "";
    private ImageView iv_new_message, iv_back;
    private TextView tv_title;
    private TextView tv_his_feedback;
    private List<LeBaseFragment> frgList;
    private View view_line;
    private NoScrollViewPager view_pager;
    private RelativeLayout rl_root;
    private FrameLayout fl_feedback_detail;
    /**
     * Fragment currently added to fl_feedback_detail; set by buildFeedBackDetailFrg and set back
     * to null whenever the overlay closes.
     */
    private LeFeedBackDetailFrg detailFrg;
    private RelativeLayout rl_title;
    /**
     * Passed to the form fragment; it is null when the intent carries no CURRENT_URL extra.
     */
    private String mCurrentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        entrance = getIntent().getIntExtra(FEEDBACKENTRANCE, 1);
        if (entrance == 2) {
            dataId = getIntent().getStringExtra(FEEDBACKID);
        }
        mCurrentUrl = getIntent().getStringExtra(CURRENT_URL);
        setStatusBarColor();
        // initView has to run before the detail branch below, which writes to tv_title,
        // tv_his_feedback and iv_new_message.
        initView();
        //如果tip入口进入且id不为空，显示详情
        if (entrance == 2 && !TextUtils.isEmpty(dataId)) {
            // With the detail covering the pager, the header shows the history title, hides the
            // history button and new-message dot, and clears the settings and toolbar badges.
            tv_title.setText(getResources().getString(R.string.feedback_history));
            tv_his_feedback.setVisibility(View.GONE);
            iv_new_message.setVisibility(View.GONE);
            LeSettingManager.getInstance().showFeedbackItemTag(false);
            LeControlView controlView = LeControlCenter.getInstance().getControlView();
            if (controlView != null) {
                controlView.setIsShowToolBarTag(false);
            }
            buildFeedBackDetailFrg(dataId);
        }
    }

    /**
     *  设置皮肤
     */
    private void applyTheme() {
        // Two palettes only: the default theme takes the light resources and any other theme the
        // dark ones, the same split setStatusBarColor uses for the system bars.
        boolean theme = LeThemeManager.getInstance().isDefaultTheme();
        if (theme) {
            view_line.setBackgroundResource(R.color.feedback_line);
            tv_title.setTextColor(ContextCompat.getColor(this,R.color.pad_lable_text));
            rl_root.setBackgroundResource(R.color.feedback_bg);
            iv_back.setImageResource(R.drawable.feature_titlebar_back);
            rl_title.setBackgroundResource(R.color.feedback_bg);
        } else {
            view_line.setBackgroundResource(R.color.feedback_line_dark);
            tv_title.setTextColor(ContextCompat.getColor(this,R.color.white));
            rl_root.setBackgroundResource(R.color.feedback_bg_dark);
            iv_back.setImageResource(R.drawable.feature_titlebar_back_white);
            rl_title.setBackgroundResource(R.color.feedback_bg_dark);
        }
    }

    /**
     * Views are looked up first because applyTheme and loadData both write to them; loadData also
     * sets the red dot on iv_new_message.
     */
    private void initView() {

        iv_new_message = findViewById(R.id.iv_new_message);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_root = findViewById(R.id.rl_root);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);

        view_line = findViewById(R.id.view_line);
        fl_feedback_detail = findViewById(R.id.fl_feedback_detail);
        tv_his_feedback = findViewById(R.id.tv_his_feedback);
        tv_his_feedback.setOnClickListener(this);
        view_pager = findViewById(R.id.view_pager);
        view_pager.addOnPageChangeListener(this);
        applyTheme();
        loadData();
    }

    /**
     * Does not add FEEDBACKID, so a launch through this helper never opens the detail overlay
     * directly, whatever entrance is passed.
     */
    public static void launchFeedBackActivity(Activity activity, int entrance, String currentUrl) {
        Intent i = new Intent(activity, LeFeedBackActivity.class);
        i.putExtra(FEEDBACKENTRANCE, entrance);
        i.putExtra(CURRENT_URL, currentUrl);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_out);
    }

    private void loadData() {
        setRedPoint();
        // Page order matters: setTitleBg, onClick and onBackPressed treat index 0 as the form and
        // index 1 as the history list.
        frgList = new ArrayList<>();
        frgList.add(LeFeedBackFrg.newInstance(entrance, mCurrentUrl));
        frgList.add(LeHistoryFeedBackFrg.newInstance());
        LeFeedBackAdapter adapter = new LeFeedBackAdapter(getSupportFragmentManager(), frgList);
        view_pager.setAdapter(adapter);
    }

    /**
     * 设置以及红点
     */
    private void setRedPoint() {
        // An empty stored time means nothing new: the dot, settings tag and toolbar tag are all
        // cleared. A non-empty time shows the dot and toolbar tag but leaves the settings tag
        // unchanged.
        LeControlView controlView = LeControlCenter.getInstance().getControlView();
        String feedbackTime = FeedBackNewMessageManager.getInstance().getFeedbackNewDataTime();
        if (TextUtils.isEmpty(feedbackTime)) {
            iv_new_message.setVisibility(View.GONE);
            //清除设置弹窗红点
            LeSettingManager.getInstance().showFeedbackItemTag(false);
            if (controlView != null) {
                controlView.setIsShowToolBarTag(false);
            }
        } else {
            if (controlView != null) {
                controlView.setIsShowToolBarTag(true);
            }
            iv_new_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor() {
        final boolean uiModel = LeThemeManager.getInstance().isDefaultTheme();
        Window window = getWindow();
        //设置状态栏颜色
        int setStatusColor;
        if (uiModel) {
            setStatusColor = getColor(R.color.feedback_bg);
        } else {
            setStatusColor = getColor(R.color.feedback_bg_dark);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(setStatusColor);
        }

        // Starts from the decor view's current flags, so this method only adds bits and never
        // clears any; in the dark theme no extra flag is set.
        int statusBarStyle = window.getDecorView().getSystemUiVisibility();
        //状态栏深色文字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && uiModel) {
            statusBarStyle |= 0x00002000;
        }
        // The check is strictly greater than O, so the navigation bar color is only set on
        // releases after O.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            //白底黑字
            if (uiModel) {
                statusBarStyle |= 0x00000010;
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            } else {//黑底白字
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.toolbar_dark));
            }
        }
        window.getDecorView().setSystemUiVisibility(statusBarStyle);
    }

    /**
     * 设置标题
     *
     * @param position
     */
    private void setTitleBg(int position) {
        // Page 0 gets the new-feedback title and the visible history button; every other position
        // gets the history title with the button hidden.
        if (position == 0) {
            tv_title.setText(getResources().getString(R.string.feedback_title_new));
            tv_his_feedback.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText(getResources().getString(R.string.feedback_history));
            tv_his_feedback.setVisibility(View.GONE);
        }
        //禁止滑动动画
        view_pager.setCurrentItem(position, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                LeUtils.hideInputMethod(iv_back);
                // Same unwinding as onBackPressed; the two copies have to be changed together.
                if (fl_feedback_detail != null && fl_feedback_detail.getVisibility() == View.VISIBLE) {
                    // On every close of the overlay the history-notify event with 1 is posted and
                    // the red dot is recomputed before the frame is hidden.
                    EventBus.getDefault().post(new EventFeedBackHisNotifyMessage(1));
                    setRedPoint();
                    // Hidden as INVISIBLE, not GONE; the checks above only test for VISIBLE, so
                    // either state counts as closed.
                    fl_feedback_detail.setVisibility(View.INVISIBLE);
                    detailFrg = null;
                    // Only page 0 needs its header restored; on page 1 the history title is still
                    // in place.
                    if (view_pager.getCurrentItem() == 0) {
                        tv_title.setText(getResources().getString(R.string.feedback_title_new));
                        tv_his_feedback.setVisibility(View.VISIBLE);
                    }
                } else if (view_pager.getCurrentItem() == 1) {
                    setTitleBg(0);
                }else{
                    finish();
                }
                break;
            case R.id.tv_his_feedback:
                LeUtils.hideInputMethod(tv_his_feedback);
                // Clearing the stored time first makes the following setRedPoint see an empty
                // value and hide the dot and badges.
                FeedBackNewMessageManager.getInstance().clearFeedbackNewData();
                //通知自己消除红点，并刷新数据，和设置弹窗
                EventBus.getDefault().post(new EventFeedBackHisNotifyMessage(1));
                setRedPoint();
                //切换页签
                setTitleBg(1);
                LeStatisticsManager.noParamAndLabelStatistics("history_feedback_click", "feedback", "log");
                break;
        }
    }

    public void buildFeedBackDetailFrg(String feedbackId) {
        // The frame is made visible before the fragment is added into it with the given id.
        fl_feedback_detail.setVisibility(View.VISIBLE);
        detailFrg = LeFeedBackDetailFrg.buildAddFragemnt(this,R.id.fl_feedback_detail,feedbackId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the header in step when the user swipes between the two pages.
        setTitleBg(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * true enables the history button and turns pager swiping off; false disables the button and
     * turns swiping back on.
     */
    public void setViewUseState(boolean useState){
        tv_his_feedback.setEnabled(useState);
        view_pager.setSlidingEnable(!useState);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the back paths, goes through here, so the exit uses the same
        // animation pair as launchFeedBackActivity.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_out);
    }

    @Override
    public void onBackPressed() {
        // Closes one layer per press: the detail overlay first, then the history page back to the
        // form, and only from the form does the screen finish.
        if (fl_feedback_detail != null && fl_feedback_detail.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new EventFeedBackHisNotifyMessage(1));
            setRedPoint();
            fl_feedback_detail.setVisibility(View.INVISIBLE);
            detailFrg = null;
            if (view_pager.getCurrentItem() == 0) {
                tv_title.setText(getResources().getString(R.string.feedback_title_new));
                tv_his_feedback.setVisibility(View.VISIBLE);
            }
        } else if (view_pager.getCurrentItem() == 1) {
            setTitleBg(0);
        } else {
            finish();
        }
    }
}
