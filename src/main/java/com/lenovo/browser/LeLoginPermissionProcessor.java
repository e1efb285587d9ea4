/*
 * Handles the outcome of the account-login permission request: a short notice if it is denied, and
 * a login through the activity if it is granted.
 */
package com.lenovo.browser;

import android.widget.Toast;

class LeLoginPermissionProcessor extends LePermissionManager.LePermissionProcessor {

    final LeMainActivity activity;

    LeLoginPermissionProcessor(LeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnDeniedPermission() {
        Toast.makeText(activity,R.string.perimission_no_account, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doOnGrantedPermission() {
        activity.loginByLenovoId();
    }
}
