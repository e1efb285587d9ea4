/*
 * Entry activity that routes each launch to LeMainActivity. It first shows a privacy-consent
 * dialog when settings call for it, and below Android 10 it asks for phone-state permission at
 * most once per 48 hours. onCreate chooses the path: base-only mode goes straight on, otherwise
 * initView shows the consent dialogs or showSystemDialog runs. Paths that continue end in
 * startMainActivity, which forwards the incoming intent and then finishes this activity.
 * getSpannableString builds tappable, coloured links for policy titles inside a message.
 */
package com.lenovo.browser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.biz.PushIntentBiz;
import com.lenovo.browser.minigame.gamehome.GameMainActivity;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.widget.AuthorityDialog;
import com.lenovo.browser.widget.authorityPromptDialog;

import java.util.List;

/**
 * <p> 路由：入口
 **/
public class BrowserActivity extends Activity {
    /**
     * Key under which the time of the last phone-state prompt is stored, in the "per_check_time"
     * preferences.
     */
    private String PREF_SHOW_PHONE_STATE = "pref_show_permission_phone";

    /**
     * Cleared in onDestroy; this class itself never assigns it.
     */
    public static BrowserActivity sInstance;
    /**
     * Consent dialog, created only in initView; it stays null on other paths and is nulled again
     * in onDestroy.
     */
    private AuthorityDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The self-signature check runs first, before context registration or any UI.
        SignatureUtils.checkSelfSign(getApplicationContext());
        LeContextContainer.activityStart(LeApplicationHelper.PACKAGE, this);
        LeSharedPrefUnit.setFactory(LeSharedPrefManager.getFactory());
        final Window window = getWindow();
        int flags = 0;
        // Clearing translucent status lets the white status-bar colour apply, and the
        // light-status-bar flag gives dark icons on it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.WHITE);
        // Reads the current flags back so the light-navigation flag is added to the light-status
        // flag instead of replacing it.
        flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        window.setNavigationBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(flags);

        String uri = getIntent().getStringExtra("base_open");

        // Base-only mode skips consent unless the intent carries the extra "base_open" with the
        // same value. Otherwise the dialog shows when IS_SHOW_AUTHORITY_DIALOG is set, or when the
        // checkbox state is false and no main activity exists; if neither holds, showSystemDialog
        // runs.
        if (!TextUtils.equals(uri, "base_open") && LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            startMainActivity();
        }else {
            if (LeGlobalSettings.IS_SHOW_AUTHORITY_DIALOG.getBoolean()) {
                initView();
            } else if (!LeGlobalSettings.AUTHORITY_DIALOG_CHECKBOX_STATE.getBoolean()
                    && LeMainActivity.sInstance == null) {
                initView();
            } else {
                if (getIntent() != null) {
                    showSystemDialog();
                }
            }
        }
    }

    /**
     * Agreeing stores consent and moves on to showSystemDialog. Refusing opens a second prompt
     * whose choices are returning to this dialog, quitting, or using basic mode only.
     */
    private void initView() {
        setContentView(R.layout.activity_authority);
        mDialog = new AuthorityDialog(this);
        AuthorityDialog.AuthorityCallBack mAcaDelCallBack = new AuthorityDialog.AuthorityCallBack() {
            @Override
            public void agree() {
                // 同意隐私协议后，不再仅使用基础功能
                LeGlobalSettings.SP_ONLY_USE_BASE.setValue(false);
                // 关闭已存在的主页面
                LeBasicActivity activity = LeMainActivity.sInstance;
                if (activity != null) {
                    activity.finish();
                }
                // Stored consent makes later launches skip the dialog, and the no-longer-remind
                // flag copies the checkbox state as it is right now.
                LeGlobalSettings.IS_SHOW_AUTHORITY_DIALOG.setValue(false);
                LeGlobalSettings.IS_NO_LONGER_REMIND.setValue(LeGlobalSettings.AUTHORITY_DIALOG_CHECKBOX_STATE.getBoolean());
                // Push state 1 is saved on pads and 2 otherwise; refusing always saves 2.
                PushIntentBiz.INIT.savePushState(LeApplicationHelper.isDevicePad() ? 1 : 2);
                showSystemDialog();

            }

            @Override
            public void refuse() {
                // 拒绝后继续弹出dialog
                authorityPromptDialog dialog = new authorityPromptDialog(BrowserActivity.this);
                dialog.setAnthorityCallBack(new authorityPromptDialog.anthorityCallBack() {
                    @Override
                    public void agree() {
                        // Re-shows the first dialog with its check icon set, so the user can agree
                        // from there.
                        dialog.dismiss();
                        if (mDialog != null) {
                            mDialog.setIconChecked();
                            mDialog.show();
                        }
                    }

                    @Override
                    public void refuse() {
                        LeMainActivity browserActivity = LeMainActivity.sInstance;
                        if (browserActivity != null) {
                            browserActivity.closeApp();
                        }
                        // Finishing and then killing this process ends the app at once instead of
                        // leaving it in the background.
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void useBase() {
                        // Basic mode goes on without consent and skips showSystemDialog, so no
                        // phone-state prompt appears.
                        LeGlobalSettings.SP_ONLY_USE_BASE.setValue(true);
                        LeMainManager.getInstance().setNotShow();
                        dialog.dismiss();
                        startMainActivity();
                    }
                });
                // Back on the second prompt returns to the first dialog; returning false still
                // lets the dialog's default key handling run.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            if (mDialog != null) {
                                mDialog.show();
                            }
                        }
                        return false;
                    }
                });
                PushIntentBiz.INIT.savePushState(2);
                dialog.show();

            }
        };
        mDialog.setAuthorityCallBack(mAcaDelCallBack);
        // Back and external-keyboard ESC both finish without calling startMainActivity, so the app
        // simply closes; returning false keeps default handling.
        mDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 退出应用
                mDialog.dismiss();
                finish();
            } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                // 外接键盘退出应用
                Log.i("CW", "Browser dialog recevice key_esc");
                finish();
            }

            return false;
        });
        mDialog.show();
    }

    private void  showSystemDialog(){
        // On Android 10 and later it never prompts and goes straight on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
            startMainActivity();
            return;
        }
        SharedPreferences preferences = getSharedPreferences("per_check_time",
                Context.MODE_PRIVATE);
        long lastShowTime = 0;
        if (preferences != null) {
            lastShowTime = preferences
                    .getLong(PREF_SHOW_PHONE_STATE, 0);
        }
        // The window is 48*60*60*1000 = 172,800,000 ms. Example: last shown 10 hours ago gives
        // 36,000,000 ms, which is below the limit, so it skips. A negative gap, from a clock moved
        // back, also skips. A stored 0 gives the whole epoch time, so the prompt shows.
        long distranceTime = System.currentTimeMillis() - lastShowTime;
        if (distranceTime < 0
                || Math.abs(distranceTime) < 48 * 60 * 60 * 1000) {
            startMainActivity();
            return;
        }
        // The timestamp is saved before asking, so declining still counts toward the 48-hour
        // window; commit writes it synchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREF_SHOW_PHONE_STATE, System.currentTimeMillis());
        editor.commit();
        final String[] checkpermissions;
        checkpermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        // Asks only when the permission is not yet granted; request code 100 is the one
        // onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(this, checkpermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            LePermissionManager.getInstance().showPermissionDialog(BrowserActivity.this,
                    getString(R.string.permission_phonestate_title),
                    getString(R.string.permission_phonestate_des),
                    new LePermissionManager.AcionListener() {
                        @Override
                        public void doAction() {
                            ActivityCompat.requestPermissions(BrowserActivity.this, checkpermissions, 100);
                        }

                        @Override
                        public void doCancel() {
                            Toast.makeText(getApplicationContext(), R.string.setting_permission_setting_toast, Toast.LENGTH_LONG)
                                    .show();
                            startMainActivity();
                        }
                    });
        } else {
            startMainActivity();
        }

    }

    private void startMainActivity() {

        // The start time uses elapsedRealtime, which is monotonic and not moved by wall-clock
        // changes.
        LeGlobalSettings.setBrowserActivityCreate(true);
        LeGlobalSettings.setBrowserStartTime(SystemClock.elapsedRealtime());
        // Reuses the incoming intent so its action, data and extras reach the main activity.
        Intent intent = getIntent();
        // setFlags replaces every flag. LAUNCH_ADJACENT survives only if it was already set, and
        // NO_ANIMATION is always added. Example: NEW_TASK|LAUNCH_ADJACENT becomes
        // LAUNCH_ADJACENT|NO_ANIMATION.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT) ==
                Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT) {
            int flag = Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT | Intent.FLAG_ACTIVITY_NO_ANIMATION;
            intent.setFlags(flag);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        Log.i("CW", "launch activity intent=" + intent.toString());
        foregroundActivity(intent);
    }

    /**
     * 前台显示
     * @param intent 跳转intent
     */
    private void foregroundActivity(Intent intent) {
        boolean isHome = false;
        String action = intent.getAction();
        Uri uri = intent.getData();
        // A home launch is ACTION_MAIN with no data URI, such as from the launcher icon; a VIEW
        // intent carrying a URL does not count.
        if (uri == null && !TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN)) {
            isHome = true;
        }

        boolean isBroGameMain = false;
        if (isHome) {
            try {
                final Activity currentacitivy = LeApplication.getCurrentTopActivity();
                if (currentacitivy != null) {
                    final String topActivity = currentacitivy.getComponentName().getClassName();
                    if (!TextUtils.isEmpty(topActivity)
                            && TextUtils.equals(topActivity, "com.lenovo.browser.minigame.gamehome.GameMainActivity")) {
                        isBroGameMain = true;
                    }
                }
            } catch (Exception e) {
                // 获取顶部页面失败时按普通启动处理
            }
        }

        // When the mini-game home was on top, the main activity is started first and the game home
        // is started over it, so the user returns to the game screen. The explicit game intent
        // carries none of the incoming extras.
        if (isHome && isBroGameMain) {
            Intent gameHomeIntent = new Intent(this, GameMainActivity.class);
            intent.setClass(this, LeMainActivity.class);
            startActivity(intent);
            try {
                startActivity(gameHomeIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent.setClass(this, LeMainActivity.class);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Finishes in every case so this routing activity does not stay in the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LeLog.i("cw entryactivty resume");
        // Phones are locked to portrait; pads keep free orientation.
        if (!LeApplicationHelper.isDevicePad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        LeLog.i("cw entryactivty destroy");
        sInstance = null;
        if (mDialog != null) {
            mDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LeLog.i("cw entryactivty onnewintent");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result, such as from an interrupted request, still continues to the main
        // activity.
        if (grantResults == null || grantResults.length == 0) {
            startMainActivity();
            return;
        }
        boolean fail = false;
        // Only code 100 is handled. The grant check decides only whether a toast shows; the main
        // activity starts either way.
        if (requestCode == 100) {
            if (grantResults.length > 1) {
                fail = grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults[1] != PackageManager.PERMISSION_GRANTED;
            } else {
                fail = grantResults[0] != PackageManager.PERMISSION_GRANTED;
            }

            if (fail) {
                Toast.makeText(getApplicationContext(), R.string.setting_permission_setting_toast, Toast.LENGTH_LONG)
                        .show();
            }

            startMainActivity();
        }
    }

    /**
     * For each text in mStrings, its first occurrence in message gets a click span and a #3367D6
     * colour span with no underline. An empty message returns an empty string. An empty entry
     * returns the plain message, dropping any spans already added.
     */
    public SpannableString getSpannableString(Context mContext,
                                              String message, List<String> mStrings) {
        if (TextUtils.isEmpty(message)) {
            return new SpannableString("");
        }

        SpannableString mSpannableString = new SpannableString(message);
        for (final String text : mStrings) {
            if (TextUtils.isEmpty(text)) {
                return new SpannableString(message);
            }

            // Example: message "Read Privacy Policy" with text "Privacy Policy" gives start 5 and
            // end 19. Text that is not found gives a zero-length span at 0.
            int mStart = message.indexOf(text) == -1 ? -1 : message.indexOf(text);
            int mEnd;
            if (mStart == -1) {
                mStart = 0;
                mEnd = 0;
            } else {
                mEnd = mStart + text.length();
            }
            //设置点击事件
            ClickableSpan mClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // When offline, a tap only shows a toast. Otherwise the page is chosen by
                    // comparing the text with the privacy, user-protocol and child-privacy title
                    // resources, and any other text opens with an empty url.
                    if (!LeNetStatus.isNetConnected(getApplicationContext())) {
                        Toast.makeText(widget.getContext(), getString(R.string.no_net), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    String url = "";
                    if (TextUtils.equals(text, mContext.getString(R.string.privacy_title))) {
                        url = "https://privacy.vendor.example/products/privacy.html";
                    } else if (TextUtils.equals(text, mContext.getString(R.string.user_protocol_title))) {
                        url = "https://browser-ui.vendor.example/browser/privacy";
                    } else if (TextUtils.equals(text, mContext.getString(R.string.privacy_child_title))) {
                        url = "https://www.vendor.example/statement/privacy_child.html";
                    }
                    PrivacyActivity.startActivty(mContext, url, text);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            mSpannableString.setSpan(mClickableSpan, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置颜色
            ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3367D6"));
            mSpannableString.setSpan(mForegroundColorSpan, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mSpannableString;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On pads the dialog adapts its layout to landscape. On phones a visible dialog is
        // dismissed and shown again so it is laid out for the new configuration.
        if (mDialog != null) {
            if (LeApplicationHelper.isDevicePad()) {
                mDialog.onPadChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
            } else {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.show();
                }
            }
        }
    }
}
