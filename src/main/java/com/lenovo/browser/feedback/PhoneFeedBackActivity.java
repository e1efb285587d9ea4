/*
 * Runs a phone feedback screen with two pages in a ViewPager: a submit page at index 0 and a
 * history page at index 1. Two title tabs are highlighted to match the selected page, and an
 * overlay container can show one feedback's detail. onCreate reads the entrance code, an optional
 * feedback id and the current URL from the intent, colors the system bars, then initView finds the
 * views, applies the theme and builds the pager. When the entrance is 2 and the id is non-empty,
 * the detail overlay opens at once over the pager. The back key and the back icon first close an
 * open overlay, and only finish the activity when no overlay is shown.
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
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventPhoneFbHisNotifyMessage;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.padcontent.NoScrollViewPager;
import com.lenovo.browser.padcontent.adapter.LeFeedBackAdapter;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneFeedBackActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "LeFeedBackActivity";
    /**
     * Intent extra keys shared by launchFeedBackActivity and onCreate; FEEDBACKID is read only
     * when the entrance extra is 2.
     */
    public static final String FEEDBACKID = "feedback_id";
    public static final String FEEDBACKENTRANCE = "feedback_entrance";
    public static final String CURRENT_URL = "current_url";
    private String dataId = "";
    /**
     * Entrance code from the intent, 1 when absent; 2 means open the detail for dataId right away,
     * and it is also passed to the submit page.
     */
    private int entrance;
    private ImageView iv_back;
    private RelativeLayout rl_root;
    private RelativeLayout rl_sel_bg;
    private FrameLayout fl_feedback_detail;
    private TextView tv_feedback;
    private TextView tv_his_feedback;
    private RelativeLayout rl_his_feedback;
    private ImageView iv_new_message;
    private NoScrollViewPager view_pager;
    private List<LeBaseFragment> frgList;
    /**
     * Set by buildFeedBackDetailFrg and set back to null whenever the detail overlay is closed.
     */
    private PhoneFeedBackDetailFrg detailFrg;
    /**
     * Replaced in onCreate by the CURRENT_URL extra, so it becomes null when that extra is missing
     * despite this initializer.
     */
    private String mCurrentUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_activity_feedback);
        // A missing extra yields 1, so only an explicit 2 reaches the detail path.
        entrance = getIntent().getIntExtra(FEEDBACKENTRANCE, 1);
        if (entrance == 2) {
            dataId = getIntent().getStringExtra(FEEDBACKID);
        }
        mCurrentUrl = getIntent().getStringExtra(CURRENT_URL);
        // Touches only the window, so it can run before any view lookup.
        setStatusBarColor();
        // Must run before buildFeedBackDetailFrg, because it assigns view_pager,
        // fl_feedback_detail and iv_new_message, which that path uses.
        initView();
        if (entrance == 2 && !TextUtils.isEmpty(dataId)) {
            // setRedPoint inside initView may have just shown the dot; when opening straight into
            // a detail it is hidden again.
            iv_new_message.setVisibility(View.GONE);
            buildFeedBackDetailFrg(dataId);
        }
    }
    /**
     * Chooses the light or dark background, back icon and tab background from the theme, then
     * styles the tabs for page 0 through setTitleBg.
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            rl_root.setBackgroundResource(R.color.feedback_bg);
            iv_back.setImageResource(R.drawable.setting_back);
            rl_sel_bg.setBackgroundResource(R.drawable.shape_phone_sel_bg);
        } else {
            rl_root.setBackgroundResource(R.color.feedback_bg_dark);
            iv_back.setImageResource(R.drawable.setting_back_night);
            rl_sel_bg.setBackgroundResource(R.drawable.shape_phone_sel_bg_night);
        }
        setTitleBg(0);
    }
    private void initView() {
        iv_new_message = findViewById(R.id.iv_new_message);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_root = findViewById(R.id.rl_root);
        rl_sel_bg = findViewById(R.id.rl_sel_bg);
        fl_feedback_detail = findViewById(R.id.fl_feedback_detail);
        tv_feedback = findViewById(R.id.tv_feedback);
        tv_feedback.setOnClickListener(this);
        tv_his_feedback = findViewById(R.id.tv_his_feedback);
        tv_his_feedback.setOnClickListener(this);
        rl_his_feedback = findViewById(R.id.rl_his_feedback);
        view_pager = findViewById(R.id.view_pager);
        view_pager.addOnPageChangeListener(this);
        // applyTheme needs the views found above. It runs before loadData, so the setCurrentItem
        // inside setTitleBg happens before the pager has an adapter.
        applyTheme();
        loadData();
    }

    /**
     * Adds only the entrance and URL extras. With entrance 2 from here, dataId stays null and no
     * detail opens.
     */
    public static void launchFeedBackActivity(Activity activity, int entrance,String url) {
        Intent pcIntent = new Intent(activity, PhoneFeedBackActivity.class);
        pcIntent.putExtra(PhoneFeedBackActivity.FEEDBACKENTRANCE, entrance);
        pcIntent.putExtra(PhoneFeedBackActivity.CURRENT_URL,url);
        activity.startActivity(pcIntent);
    }

    /**
     * Fragment order defines the page indices: 0 is the submit page given entrance and URL, and 1
     * is history. setTitleBg and onPageSelected rely on this order.
     */
    private void loadData() {
        setRedPoint();
        frgList = new ArrayList<>();
        frgList.add(PhoneFeedBackFrg.newInstance(entrance,mCurrentUrl));
        frgList.add(PhoneHistoryFeedBackFrg.newInstance());
        LeFeedBackAdapter adapter = new LeFeedBackAdapter(getSupportFragmentManager(), frgList);
        view_pager.setAdapter(adapter);
    }
    /**
     * Shows the new-message dot only when the stored new-data time is non-empty, for example ""
     * hides it. It then asks the home view manager to refresh its own reminder dot.
     */
    private void setRedPoint() {
        if (TextUtils.isEmpty(PhoneFbMessageManager.getInstance().getFeedbackNewDataTime())) {
            iv_new_message.setVisibility(View.GONE);
        } else {
            iv_new_message.setVisibility(View.VISIBLE);
        }
        // 更新首页消息点
        LePhoneHomeViewManager.getInstance().setRedRemind();
    }
    /**
     * Paints the status bar in the page background color and turns on dark status icons in the
     * light theme. It also colors the navigation bar and sets its light flag when the API level
     * allows.
     */
    private void setStatusBarColor() {
        boolean isLightMode = LeThemeManager.getInstance().isDefaultTheme();
        Window window = getWindow();
        int color;
        if (isLightMode) {
            color = getColor(R.color.feedback_bg);
        } else {
            color = getColor(R.color.feedback_bg_dark);
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        window.setStatusBarColor(color);
        // Starts from the decor view's current flags and only ORs more in, so flags already set
        // stay set.
        int option = window.getDecorView().getSystemUiVisibility();
        if (isLightMode) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // VERSION_CODES.O is 26, so this branch runs on API 27 and above only.
        if (sdkVersion > Build.VERSION_CODES.O) {
            if (isLightMode) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.feedback_bg));
            } else {
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.feedback_bg_dark));
            }
        }
        window.getDecorView().setSystemUiVisibility(option);
    }

    /**
     * Position 0 highlights the submit tab. Any other position highlights the history tab, whose
     * background sits on rl_his_feedback rather than on the TextView. Text colors and drawables
     * follow the theme.
     */
    private void setTitleBg(int position) {
        if (position == 0) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content));
                tv_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title));
                tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title_night));
                rl_his_feedback.setBackground(null);
            } else {
                tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content_night));
                tv_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title_dark));
                tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title));
                rl_his_feedback.setBackground(null);
            }

        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title_night));
                tv_feedback.setBackground(null);
                tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content));
                rl_his_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title));
            } else {
                tv_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_title));
                tv_feedback.setBackground(null);
                tv_his_feedback.setTextColor(ContextCompat.getColor(this, R.color.text_content_night));
                rl_his_feedback.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_feedback_title_dark));
            }

        }
        // Jumps without animation. When called from onPageSelected the pager is already on that
        // page, and ViewPager does not fire onPageSelected again for the same item, so there is no
        // loop.
        view_pager.setCurrentItem(position, false);

    }

    /**
     * INVISIBLE keeps the pager's layout size while the detail fragment is added into
     * fl_feedback_detail on top; the overlay's visibility is what the back handlers test.
     */
    public void buildFeedBackDetailFrg(String fId) {
        view_pager.setVisibility(View.INVISIBLE);
        fl_feedback_detail.setVisibility(View.VISIBLE);
        detailFrg = PhoneFeedBackDetailFrg.buildAddFragemnt(this, R.id.fl_feedback_detail, fId);
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, giving no enter animation and the activity_out exit animation.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onBackPressed() {
        // A VISIBLE overlay means a detail is open. Closing it posts a history refresh event with
        // value 1, re-checks the red dot, reveals the pager and drops detailFrg, without leaving
        // the activity.
        if (fl_feedback_detail != null && fl_feedback_detail.getVisibility() == View.VISIBLE) {
        // 更新已读消息
            EventBus.getDefault().post(new EventPhoneFbHisNotifyMessage(1));
            setRedPoint();
            view_pager.setVisibility(View.VISIBLE);
            fl_feedback_detail.setVisibility(View.INVISIBLE);
            detailFrg = null;
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                // Hides the soft keyboard before either closing the overlay or finishing, so it
                // does not stay up over the next screen.
                LeUtils.hideInputMethod(iv_back);
                // Same close-overlay path as onBackPressed, so the back icon and the back key
                // behave alike.
                if (fl_feedback_detail != null && fl_feedback_detail.getVisibility() == View.VISIBLE) {
                    // 更新已读消息
                    EventBus.getDefault().post(new EventPhoneFbHisNotifyMessage(1));
                    setRedPoint();
                    view_pager.setVisibility(View.VISIBLE);
                    fl_feedback_detail.setVisibility(View.INVISIBLE);
                    detailFrg = null;
                    return;
                }
                finish();
                break;
            }
            case R.id.tv_feedback: {
                // Styles the tabs and moves the pager to page 0; onPageSelected then keeps them in
                // sync if the page actually changes.
                setTitleBg(0);
                break;
            }
            case R.id.tv_his_feedback: {
                LeUtils.hideInputMethod(tv_his_feedback);
                //先清除新消息数据，再发送刷新消息并更新消息点
                PhoneFbMessageManager.getInstance().clearFeedbackNewData();
                EventBus.getDefault().post(new EventPhoneFbHisNotifyMessage(1));
                setRedPoint();
                setTitleBg(1);
                // Counts taps on the history tab under the given event, category and label
                // strings.
                LeStatisticsManager.noParamAndLabelStatistics("history_feedback_click", "feedback", "log");
                break;
            }
        }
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

    //设置历史反馈 tab 是否可点击，页面滑动状态与之相反
    public void setViewUseState(boolean useState) {
        // true lets the history tab be tapped and turns pager swiping off; false does the reverse.
        tv_his_feedback.setEnabled(useState);
        view_pager.setSlidingEnable(!useState);
    }
}
