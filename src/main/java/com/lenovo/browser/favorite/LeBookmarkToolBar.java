/*
 * Shows a bookmark bottom bar with an edit button that opens bookmark management and three sync
 * views that start a login or a bookmark sync on click. Every constructor calls initView, which
 * inflates the layout and attaches the listeners. applyTheme picks colours and backgrounds for the
 * default theme or any other, and runs again on each theme change. A Messenger wrapping a
 * main-thread Handler is passed to the computer bookmark sync, so a message sent back starts the
 * regular sync.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeBookmarkToolBar extends RelativeLayout implements View.OnClickListener, LeThemable {
    private TextView mEditText;
    /**
     * Created in initView around handler; the handler field initializer runs before any
     * constructor body, so handler is already set when initView wraps it.
     */
    private Messenger mMessenger;
    private TextView mSyncDate;
    private ImageView mSyncImage;
    private TextView mSyncText;

    public LeBookmarkToolBar(Context context) {
        super(context);
        initView(context);
    }

    public LeBookmarkToolBar(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeBookmarkToolBar(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * In the default theme, the two action labels take their colour from a theme lookup; in any
     * other theme they are white. The date uses a separate title colour, and the sync image gets
     * the same named drawable in both branches.
     */
    private void applyTheme() {
        int textColor;
        int titleTextcolor;
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            textColor = LeTheme.getColor("EditToolBar_Button_TextColor");
            titleTextcolor = getResources().getColor(R.color.text_title);
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_drawer_bottom));
        } else {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_drawer_bottom_dark));
            textColor = getContext().getResources().getColor(R.color.white);
            titleTextcolor = getResources().getColor(R.color.text_title_night);
        }
        if (mSyncText != null) {
            mSyncText.setTextColor(textColor);
        }

        if (mEditText != null) {
            mEditText.setTextColor(textColor);
        }

        if (mSyncDate != null) {
            mSyncDate.setTextColor(titleTextcolor);
        }

        if (mSyncImage != null) {
            mSyncImage.setBackground(ResourcesUtils.getDrawableByName(getContext(), "bookmark_sync"));
        }

        this.invalidate();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bookmark_toolbar, this, true);
        mSyncImage = findViewById(R.id.bookmark_sync_image);
        mSyncImage.setOnClickListener(this);
        mSyncText = findViewById(R.id.bookmark_sync_text);
        mSyncText.setOnClickListener(this);
        mEditText = findViewById(R.id.bookmark_edit);
        mEditText.setOnClickListener(this);
        mSyncDate = findViewById(R.id.bookmark_sync_date);
        mSyncDate.setOnClickListener(this);
        applyTheme();
        if (mMessenger == null) {
            mMessenger = new Messenger(handler);
        }
    }


    /**
     * Treats every message alike: any message delivered through mMessenger starts a bookmark sync
     * on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LeUserCenterManager.getInstance().startSyncBookMarksData(true);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookmark_edit: {
                LeBookmarkManager.getInstance().enterManageView();
            }
            break;

            case R.id.bookmark_sync_image:

            case R.id.bookmark_sync_text:
            case R.id.bookmark_sync_date: {
                // Logged-out users get the login flow, posted to the UI thread after
                // backDrawerLayerAndHideInput runs.
                boolean isLoginout = !LeUserCenterManager.getInstance().isLogined(getContext());
                if (isLoginout) {
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                            LeControlCenter.getInstance().goLoginoutEvent(1);
                        }
                    });
                } else {
                    // With no cached id the regular sync starts at once. Otherwise the computer
                    // bookmark sync is tried first with mMessenger for a reply, and when that call
                    // returns false the regular sync starts right away instead.
                    String lsfId = LeLoginManager.getInstance().getCachedlsfID();
                    if (TextUtils.isEmpty(lsfId)) {
                        LeUserCenterManager.getInstance().startSyncBookMarksData(true);
                    } else {
                        boolean isSucess = !LeBookmarkManager.getInstance().startComputerBookmarkSyncData(lsfId, mMessenger, false, true);
                        if (isSucess) {
                            LeUserCenterManager.getInstance().startSyncBookMarksData(true);
                        }
                    }
                    // The click is counted only on the logged-in path.
                    LeStatisticsManager.trackEvent("bookmark_sync", "click", null, 0, null);

                }
            }
            break;

            default:
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops pending messages with code 1001 so a queued one does not start a sync after
            // the view has left the window.
            handler.removeMessages(1001);
        }
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * A non-empty name shows the sync-to prefix followed by the name; an empty or null one shows
     * the generic sync label. loginTime is set as given, even when empty.
     */
    public void setLoginStausText(String loginMan, String loginTime) {
        if (mSyncText != null) {
            if (!TextUtils.isEmpty(loginMan)) {
                String syncToStr = getContext().getString(R.string.bookmark_sync_to);
                mSyncText.setText(syncToStr + loginMan);
            } else {
                mSyncText.setText(getContext().getString(R.string.bookmark_sync_bookmark));
            }
        }
        if (mSyncDate != null) {
            mSyncDate.setText(loginTime);
        }
    }

}
