/*
 * Builds a two-field form in code and shows it in an AlertDialog. Every outcome is reported to the
 * one listener. A cancel, or a missing activity, goes to onBackFailed with -1. The login-only
 * button goes to onSwichAccount. A filled-in form goes on to AuthVerifyBiz, together with the st
 * and realm passed in. The listener must not be null, because each path calls it without a check.
 */
package com.tencent.qqminisdk.lenovolib.userauth.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qqminisdk.lenovolib.userauth.biz.AuthVerifyBiz;
import com.tencent.qqminisdk.lenovolib.userauth.listener.OnLoginAuthenListener;

/**
 * Real-name registration: the player enters name and ID number, which are submitted to the account
 * service (AuthVerifyBiz.doRegistRealAuth). When needUserForce is set the dialog cannot be
 * dismissed without an answer; at login it also offers to switch account.
 */
public class RegistRealAuthDialog {

    private final Activity mActivity;
    /**
     * mSt and mRealm are not read here; they are passed unchanged to doRegistRealAuth.
     */
    private final String mSt;
    private final String mRealm;
    private final boolean mForce;
    private final boolean mLogin;
    private final OnLoginAuthenListener mListener;

    public RegistRealAuthDialog(Activity activity, String st, String realm, boolean needUserForce, boolean isLogin,
                                OnLoginAuthenListener listener) {
        mActivity = activity;
        mSt = st;
        mRealm = realm;
        mForce = needUserForce;
        mLogin = isLogin;
        mListener = listener;
    }

    public void showDialog() {
        // A finishing activity cannot show a window, so the listener gets the failure at once and
        // nothing is built.
        if (mActivity == null || mActivity.isFinishing()) {
            mListener.onBackFailed(-1, "no activity");
            return;
        }
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp is converted to pixels and rounded. Example: at density 2.75 the sides get 44 px
        // and the top gets 22 px.
        int pad = Math.round(16 * mActivity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad / 2, pad, 0);
        final EditText name = new EditText(mActivity);
        name.setHint("Name");
        name.setSingleLine(true);
        final EditText idNumber = new EditText(mActivity);
        idNumber.setHint("ID number");
        idNumber.setSingleLine(true);
        // The cap-characters flag asks the keyboard for upper-case letters, but does not convert
        // text that is pasted in.
        idNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        content.addView(name);
        content.addView(idNumber);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("Real-name verification")
                .setMessage("Games need the player's real name before they start.")
                .setView(content)
                .setCancelable(!mForce)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onBackFailed(-1, "cancel");
                    }
                });
        if (mLogin) {
            builder.setNeutralButton("Switch account", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onSwichAccount();
                }
            });
        }
        final AlertDialog dialog = builder.create();
        // Fires only when the dialog is cancelled by back or an outside touch, which is possible
        // only when mForce is false.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                mListener.onBackFailed(-1, "cancel");
            }
        });
        // show must come first, because getButton returns null until the dialog has been shown.
        dialog.show();
        // OK checks the fields first, so an empty form keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String nameText = name.getText().toString().trim();
            String idText = idNumber.getText().toString().trim();
            // Both fields are trimmed first, so text made only of spaces counts as empty.
            if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(idText)) {
                Toast.makeText(mActivity, "Please enter name and ID number", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog closes before the submit, so OK cannot send the same form twice.
            dialog.dismiss();
            AuthVerifyBiz.INIT.doRegistRealAuth(mActivity, mSt, idText, nameText, mRealm, mListener);
        });
    }
}
