/*
 * A lazily built singleton keeps two tables of pending requests. App codes, which also serve as
 * the system request codes, map to PermissionCallbacks; single system requests, numbered upward
 * from 2000, map to AcionListeners. An entry is stored before the system dialog starts and removed
 * before any callback runs. A denial the system will not ask about again parks its callback in one
 * settings slot until onActivityResult checks again. All table access is synchronized on the
 * instance.
 */
package com.lenovo.browser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;

/**
 * Runtime permissions by the app's own codes: 3 storage, 5 location, 8/9 camera, 12 read storage,
 * 13 accounts, 101 microphone, 102 read images (API 33+). processPermission answers at once when
 * the permission is held, else asks the system from the activity in front (LeMainActivity hands
 * the result back through onRequestPermissionsResult). A permission the system will no longer ask
 * for sends the user to the app's settings page (request 1000) and is checked again on return.
 * The dialogs explain a request before it is made; their listeners get doAction or doCancel.
 */
public class LePermissionManager {

    /**
     * processPermission answers through one of these, either at once on the caller's thread or
     * later from onRequestPermissionsResult.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * doAction follows consent or, for requestPermission, any answer; doCancel follows refusal or
     * a missing activity or context.
     */
    public interface AcionListener {
        void doAction();

        void doCancel();
    }

    /** PermissionCallback whose denial tells the user the permission can be allowed in Settings. */
    public static abstract class LePermissionProcessor implements PermissionCallback {
        /**
         * Final, so subclasses override the doOn methods instead; the granted default does
         * nothing.
         */
        @Override
        public final void onGranted() {
            doOnGrantedPermission();
        }

        @Override
        public final void onDenied() {
            doOnDeniedPermission();
        }

        public void doOnGrantedPermission() {
        }

        public void doOnDeniedPermission() {
            Context context = LeContextContainer.sContext;
            // Shows the hint only when a context is set; otherwise the denial passes silently.
            if (context != null) {
                Toast.makeText(context, R.string.setting_permission_setting_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only activity results with this code are taken as returns from the settings page.
     */
    private static final int REQUEST_SETTINGS = 1000;
    /**
     * Single requests count up from here, above the app codes and the settings code, so the two
     * tables don't share a key.
     */
    private static final int REQUEST_SINGLE_BASE = 2000;

    private static LePermissionManager sInstance;

    /**
     * A second request for the same code before the answer replaces the first callback, which then
     * hears nothing.
     */
    private final SparseArray<PermissionCallback> mPending = new SparseArray<>();
    private final SparseArray<AcionListener> mPendingSingle = new SparseArray<>();
    private int mNextSingle = REQUEST_SINGLE_BASE;
    /**
     * Only one settings round trip is tracked at a time; -1 means none.
     */
    private int mSettingsCode = -1;
    private PermissionCallback mSettingsCallback;

    public static synchronized LePermissionManager getInstance() {
        if (sInstance == null) {
            sInstance = new LePermissionManager();
        }
        return sInstance;
    }

    public static synchronized void recycle() {
        // Drops the instance and its pending requests; the next getInstance builds a fresh one.
        sInstance = null;
    }

    /** The permissions a code asks for; the first one decides whether the code is granted. */
    private static String[] permissionsOf(int code) {
        switch (code) {
            case 3:
                // From API 30 writing shared storage needs no runtime permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // An empty list makes isGranted answer true, so code 3 never prompts here.
                    return new String[0];
                }
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            case 5:
                // Coarse comes first, so coarse location alone counts as granted.
                return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            case 8:
            case 9:
                return new String[]{Manifest.permission.CAMERA};
            case 12:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            case 13:
                return new String[]{Manifest.permission.GET_ACCOUNTS};
            case 101:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case 102:
                return new String[]{"android.permission.READ_MEDIA_IMAGES"};
            default:
                LeLog.w("LePermissionManager", "unknown permission code " + code);
                // Unknown codes ask for nothing and so count as granted.
                return new String[0];
        }
    }

    private static boolean isGranted(Context context, int code) {
        String[] permissions = permissionsOf(code);
        // Only the first permission is checked, so below API 30, code 3 asks for write and read
        // storage but write alone grants it. A null context with a non-empty list means not
        // granted.
        return permissions.length == 0 || (context != null
                && ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean checkSelfPermission(int code) {
        return isGranted(LeContextContainer.sContext, code);
    }

    public void processPermission(int code, PermissionCallback callback) {
        // Uses the activity in front; with none, an ungranted code is denied at once.
        processPermissionByContext(LeContextContainer.sActivity, code, callback);
    }

    public void processPermissionByContext(Context context, final int code, PermissionCallback callback) {
        // The check may use the shared context, but only an Activity can ask the system.
        if (isGranted(context != null ? context : LeContextContainer.sContext, code)) {
            callback.onGranted();
            return;
        }
        if (!(context instanceof Activity)) {
            callback.onDenied();
            return;
        }
        synchronized (this) {
            // Stored before asking so the answer finds it; the app code is also used as the system
            // request code.
            mPending.put(code, callback);
        }
        final Activity activity = (Activity) context;
        final String[] permissions = permissionsOf(code);
        // Callers may ask from a worker thread; the system dialog is started from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(activity, permissions, code);
            }
        });
    }

    /** Asks for one system permission; the listener's doAction runs once the user has answered. */
    public void requestPermission(Context context, String permission, AcionListener listener) {
        if (!(context instanceof Activity)) {
            // Without an activity, doCancel runs at once and nothing is asked.
            listener.doCancel();
            return;
        }
        int requestCode;
        synchronized (this) {
            requestCode = mNextSingle++;
            mPendingSingle.put(requestCode, listener);
        }
        // Asked on the caller's thread, without first checking whether the permission is already
        // held.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AcionListener single;
        PermissionCallback callback;
        synchronized (this) {
            // Both tables are read with the same code, and each entry is removed as it is taken,
            // so a repeated result finds nothing.
            single = mPendingSingle.get(requestCode);
            mPendingSingle.remove(requestCode);
            callback = mPending.get(requestCode);
            mPending.remove(requestCode);
        }
        if (single != null) {
            // doAction runs whatever the user chose, so the listener has to check the permission
            // itself.
            single.doAction();
        }
        if (callback == null) {
            return;
        }
        // Decided by checking the code's first permission again, not by reading grantResults.
        if (isGranted(activity, requestCode)) {
            callback.onGranted();
            return;
        }
        String[] wanted = permissionsOf(requestCode);
        // A false rationale right after a denial means the system won't ask again. An empty
        // permissions array, as from an interrupted request, skips this and ends as denied.
        if (wanted.length > 0 && permissions != null && permissions.length > 0
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, wanted[0])) {
            // The system no longer asks: let the user allow it on the app's settings page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                // The callback is parked only once the page has started; if the page can't start,
                // the code falls through to the denial.
                activity.startActivityForResult(intent, REQUEST_SETTINGS);
                synchronized (this) {
                    // Replaces any callback parked before, which is then never answered.
                    mSettingsCode = requestCode;
                    mSettingsCallback = callback;
                }
                return;
            } catch (Exception e) {
                LeLog.e("LePermissionManager", "no settings page: " + e);
            }
        }
        callback.onDenied();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SETTINGS) {
            return;
        }
        PermissionCallback callback;
        int code;
        synchronized (this) {
            callback = mSettingsCallback;
            code = mSettingsCode;
            mSettingsCallback = null;
            // The slot is cleared before calling out, so a callback that asks again can park a new
            // one.
            mSettingsCode = -1;
        }
        if (callback == null) {
            return;
        }
        // Checks again through the shared context; the page's result code and data are not used.
        if (checkSelfPermission(code)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /** Explains why the app needs a permission; OK runs doAction, refusing or backing out doCancel. */
    public void showPermissionDialog(Context context, String title, String description, AcionListener listener) {
        showDialog(context, title, description, R.string.permission_hint_allow, R.string.permission_hint_notallow, listener);
    }

    /** Asks whether a web page (shown by its domain) may use a permission of the given web type. */
    public void showWebPermissionDialog(Context context, String domain, String description, int type, AcionListener listener) {
        // The type is not used; the domain becomes the title, and the buttons match
        // showPermissionDialog.
        showDialog(context, domain, description, R.string.permission_hint_allow, R.string.permission_hint_notallow, listener);
    }

    private void showDialog(Context context, String title, String message, int okText, int cancelText,
                            final AcionListener listener) {
        if (context == null) {
            // No context means no dialog, answered as a refusal at once.
            listener.doCancel();
            return;
        }
        // Records a button choice, so the cancel listener never adds a second answer.
        final boolean[] answered = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered[0] = true;
                        listener.doAction();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered[0] = true;
                        listener.doCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (!answered[0]) {
                            answered[0] = true;
                            listener.doCancel();
                        }
                    }
                })
                .create();
        // Touching outside doesn't dismiss the dialog; back still cancels it and gives doCancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
