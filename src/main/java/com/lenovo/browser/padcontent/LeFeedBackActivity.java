/*
 * Runs the tablet feedback screen, with two pages in a view pager: a form for new feedback (index
 * 0) and the feedback history (index 1). The header tabs, the tab clicks and pager swipes all go
 * through setTitleBg, so the highlighted tab and the shown page stay in step. Intent extras pick
 * the entrance: entrance 2 with a non-empty feedback id opens a detail fragment in an overlay
 * frame and hides the main panel until back is pressed. A red dot on the history tab mirrors the
 * pending list in FeedBackNewMessageManager. It is cleared when the history tab is opened and
 * rechecked when the detail overlay closes. Colours come from LeThemeManager's default-or-dark
 * choice.
 */
package com.lenovo.browser.padcontent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventFeedBackHisNotifyMessage;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.padcontent.adapter.LeFeedBackAdapter;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeFeedBackActivity extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private static final String TAG = "LeFeedBackActivity";

    private RelativeLayout rl_root;
    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_feedback;
    private TextView tv_his_feedback;

    private NoScrollViewPager view_pager;
    private RelativeLayout rl_his_feedback;
    private ImageView iv_new_message;

    private List<LeBaseFragment> frgList;

    /**
     * Read from the "feedback_entrance" extra, defaulting to 1; the value 2 asks for the detail
     * overlay, and the value is also handed to the feedback form fragment.
     */
    private int entrance;
    /**
     * Stays empty unless entrance is 2; it then holds the "feedback_id" extra, which may be null
     * if that extra is absent.
     */
    private String dataId = "";
    /**
     * The "current_url" extra, null when absent, passed on to the feedback form fragment.
     */
    private String mCurrentUrl = "";
    private FrameLayout fl_feedback_detail;
    /**
     * Set when the detail overlay is built and reset to null when the overlay is closed by back.
     */
    private LeFeedBackDetailFrg detailFrg;
    private LinearLayout ll_content;
    private RelativeLayout rl_sel_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        entrance = getIntent().getIntExtra("feedback_entrance", 1);
        // entrance 2 opens the detail page of the given feedback id
        if (entrance == 2) {
            dataId = getIntent().getStringExtra("feedback_id");
        }
        mCurrentUrl = getIntent().getStringExtra("current_url");
        // The order matters: initView must run before buildFeedBackDetailFrg, because that method
        // uses the container views found there.
        setStatusBarColor();
        initView();

        // A null or empty id leaves the two-page screen in place, even with entrance 2.
        if (entrance == 2 && !TextUtils.isEmpty(dataId)) {
            buildFeedBackDetailFrg(dataId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the dot when the manager holds at least one pending item, and removes it from layout
     * otherwise.
     */
    private void setRedPoint() {
        if (FeedBackNewMessageManager.getInstance().getFeedbackNewDataList().size() > 0) {
            iv_new_message.setVisibility(View.VISIBLE);
        } else {
            iv_new_message.setVisibility(View.GONE);
        }
    }

    private void setStatusBarColor() {
        Window window = getWindow();
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.pad_new_lable_bg));
        } else {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.pad_new_lable_bg_dark));
        }
    }

    private void initView() {

        iv_new_message = findViewById(R.id.iv_new_message);
        iv_back = findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_root = findViewById(R.id.rl_root);
        rl_sel_bg = findViewById(R.id.rl_sel_bg);
        tv_title = findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        fl_feedback_detail = findViewById(R.id.fl_feedback_detail);
        // The detail frame and the content panel both get the shorter screen side as width, so the
        // panel keeps one width in either orientation. For example, on a 1600x2560 screen both
        // take 1600 px, portrait or landscape.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                fl_feedback_detail.getLayoutParams();
        layoutParams.width = Math.min(ScreenUtil.getScreenRealWidth(this), ScreenUtil.getScreenRealHeight(this));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fl_feedback_detail.setLayoutParams(layoutParams);

        ll_content = findViewById(R.id.ll_content);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
                ll_content.getLayoutParams();
        layoutParams1.width = Math.min(ScreenUtil.getScreenRealWidth(this), ScreenUtil.getScreenRealHeight(this));
        ll_content.setLayoutParams(layoutParams1);

        tv_feedback = findViewById(R.id.tv_feedback);
        tv_feedback.setOnClickListener(this);
        tv_his_feedback = findViewById(R.id.tv_his_feedback);
        rl_his_feedback = findViewById(R.id.rl_his_feedback);
        rl_his_feedback.setOnClickListener(this);
        view_pager = findViewById(R.id.view_pager);
        view_pager.addOnPageChangeListener(this);
        // Theme colours are applied only after every view above has been looked up, and the pages
        // are loaded last.
        applyTheme();
        loadData();
    }

    private void loadData() {

        setRedPoint();
        // The list order fixes the page indices that setTitleBg and onPageSelected rely on: 0 for
        // the form, 1 for history.
        frgList = new ArrayList<>();
        frgList.add(LeFeedBackFrg.newInstance(entrance, mCurrentUrl));
        frgList.add(LeHistoryFeedBackFrg.newInstance());
        LeFeedBackAdapter adapter = new LeFeedBackAdapter(getSupportFragmentManager(), frgList);
        view_pager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_feedback) {
            setTitleBg(0);
        } else if (id == R.id.rl_his_feedback) {
            // Opening history counts as reading the new replies, so the pending list is emptied
            // before the dot is rechecked.
            FeedBackNewMessageManager.getInstance().clearFeedbackNewData();
            setRedPoint();
            setTitleBg(1);
        } else if (id == com.lenovo.lsf.lenovoid.R.id.iv_back) {
            // Back in the title bar drops the detail fragment reference and closes the whole
            // activity, even when the overlay is shown; the system back key instead returns to the
            // list.
            if (fl_feedback_detail != null && fl_feedback_detail.getVisibility() == View.VISIBLE) {
                detailFrg = null;
            }
            finish();
        }
    }

    /**
     * With true, the tabs are enabled and pager swiping is turned off; with false, the tabs are
     * disabled and swiping is turned on.
     */
    public void setViewUseState(boolean used) {
        tv_feedback.setEnabled(used);
        rl_his_feedback.setEnabled(used);
        view_pager.setSlidingEnable(!used);
    }

    /**
     * Position 0 highlights the form tab, and any other value highlights history and hides the
     * keyboard. Either way, the pager then jumps to that page without animation.
     */
    private void setTitleBg(int position) {
        if (position == 0) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content));
                tv_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title));
                tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title));
                rl_his_feedback.setBackground(null);
            } else {
                tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content_night));
                tv_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title_dark));
                tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title_night));
                rl_his_feedback.setBackground(null);
            }
        } else {
            LeUtils.hideInputMethod(rl_his_feedback);
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title));
                tv_feedback.setBackground(null);
                tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content));
                rl_his_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title));
            } else {
                tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title_night));
                tv_feedback.setBackground(null);
                tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content_night));
                rl_his_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title_dark));
            }
        }
        // When this changes the page, onPageSelected calls back here with the same position and
        // repaints the same state.
        view_pager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setTitleBg(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Beyond the title, root and panel colours, this sets the tabs to the same look as
     * setTitleBg(0), so the screen opens with the form tab highlighted.
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            tv_title.setTextColor(ContextCompat.getColor(this, R.color.pad_lable_text));
            rl_root.setBackgroundResource(R.color.feedback_bg);
            iv_back.setImageResource(R.drawable.setting_back);
            ll_content.setBackgroundResource(R.drawable.pad_feedback_bg);
            rl_sel_bg.setBackgroundResource(R.drawable.shape_feed_sel_bg);

            tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content));
            tv_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title));
            tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title));
            rl_his_feedback.setBackground(null);
        } else {
            tv_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            rl_root.setBackgroundResource(R.color.feedback_bg_dark);
            iv_back.setImageResource(R.drawable.setting_back_night);
            ll_content.setBackgroundResource(R.drawable.pad_feedback_bg_dark);
            rl_sel_bg.setBackgroundResource(R.drawable.shape_feed_sel_bg_night);

            tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content_night));
            tv_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title_dark));
            tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title_night));
            rl_his_feedback.setBackground(null);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * No "feedback_id" extra is added here, so an entrance of 2 from this launcher finds no id and
     * shows the normal pages.
     */
    public static void launchFeedBackActivity(Activity activity, int entrance, String url) {
        Intent intent = new Intent(activity, LeFeedBackActivity.class);
        intent.putExtra("feedback_entrance", entrance);
        intent.putExtra("current_url",
                url);
        activity.startActivity(intent);
    }

    /**
     * The content panel is made INVISIBLE rather than GONE, so it keeps its layout space while the
     * detail fragment is placed into the overlay frame.
     */
    public void buildFeedBackDetailFrg(String dataId) {
        ll_content.setVisibility(View.INVISIBLE);
        fl_feedback_detail.setVisibility(View.VISIBLE);
        detailFrg = LeFeedBackDetailFrg.buildAddFragemnt(LeFeedBackActivity.this,
                R.id.fl_feedback_detail, dataId);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, from either back path, uses the same exit animation, with no enter
        // animation.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onBackPressed() {
        // While the overlay is shown, back closes only the overlay: it hides the reply keyboard,
        // posts the history notification event with value 1, rechecks the red dot and shows the
        // list again.
        if (fl_feedback_detail != null && fl_feedback_detail.getVisibility() == View.VISIBLE) {
            if (detailFrg.et_reply_content != null) {
                LeAndroidUtils.closeInputMethod(detailFrg.et_reply_content);
            }
            EventBus.getDefault().post(new EventFeedBackHisNotifyMessage(1));
            setRedPoint();
            ll_content.setVisibility(View.VISIBLE);
            fl_feedback_detail.setVisibility(View.INVISIBLE);
            detailFrg = null;
        } else {
            finish();
        }
    }
}
