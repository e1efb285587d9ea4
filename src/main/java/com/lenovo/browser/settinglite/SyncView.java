/*
 * Builds the sync page in code: the user name, the last-sync text and a sync button, all backed by
 * LeUserIdManager. The button follows the login state: refreshUserName enables it only when a name
 * exists, and onLogout resets all three views. Nothing here listens for login or sync events, so
 * callers must call the refresh methods after either.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.userid.LeUserIdManager;
import com.lenovo.browser.utils.ResourcesUtils;

/**
 * Account sync page: the logged-in user, the time of the last sync and a button that syncs the
 * user's data (bookmarks) now.
 */
public class SyncView extends LinearLayout {

    private final TextView mUserName;
    private final TextView mSyncTime;
    private final Button mSyncButton;

    public SyncView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ResourcesUtils.getColorByName(context, "setting_bg"));

        mUserName = new TextView(context);
        mUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mUserName.setTextColor(ResourcesUtils.getColorByName(context, "text_title"));
        addView(mUserName);

        mSyncTime = new TextView(context);
        mSyncTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSyncTime.setTextColor(ResourcesUtils.getColorByName(context, "text_content"));
        addView(mSyncTime);

        mSyncButton = new Button(context);
        mSyncButton.setText(R.string.bookmark_sync_bookmark);
        mSyncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LeUserIdManager manager = LeUserIdManager.getInstance();
                // If no token comes back, the tap does nothing.
                String token = manager.getToken(getContext(), false);
                if (!TextUtils.isEmpty(token)) {
                    manager.syncUserData(getContext(), token);
                }
            }
        });
        addView(mSyncButton);

        // Fills the views once at creation with the current account state.
        refreshUserName();
        refreshSyncTime();
    }

    public void refreshUserName() {
        String name = LeUserIdManager.getInstance().getUserName(getContext());
        mUserName.setText(TextUtils.isEmpty(name) ? getContext().getString(R.string.user_no_login) : name);
        // Enablement depends on the name, not the token, so an enabled button can still find no
        // token and do nothing.
        mSyncButton.setEnabled(!TextUtils.isEmpty(name));
    }

    public void refreshSyncTime() {
        mSyncTime.setText(LeUserIdManager.getInstance().getLastSyncTime(getContext()));
    }

    public void onLogout() {
        mUserName.setText(R.string.user_no_login);
        // Empties the sync time directly instead of calling refreshSyncTime.
        mSyncTime.setText("");
        mSyncButton.setEnabled(false);
    }
}
