/*
 * Hosts two swappable camera modes, a code scanner (ScanFragment) and an image-recognition camera
 * (PhotoFragment), by replacing whichever fragment sits in R.id.container when a mode button is
 * tapped. The camera mode is loaded first, and the selected buttons, the flashlight icon and
 * current_window_status are updated together on each switch. Gallery picks return through
 * onActivityResult: scan picks are decoded as a code in parsePhoto, and photo picks are handed to
 * CropSearchActivity. A decoded link, whether from the scanner fragment via onExitCallback or from
 * a gallery image, is passed to LeControlCenter and then the activity finishes.
 */
package com.lenovo.browser.scanner.merge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.king.zxing.util.CodeUtils;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.pdfviewer.DocFileBiz;
import com.lenovo.browser.scanner.ActivityManager;
import com.lenovo.browser.scanner.CropSearchActivity;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

/**
 * 图像识别、扫描二维码统一入口
 */
public class CameraActivity extends AppCompatActivity {

    private ImageView iv_close_activity;
    private onExitCallback exitCallback = null;
    private LinearLayout ll_switch_layout;
    private TextView scanButton;
    private TextView cameraButton;
    private ScanFragment scanFragment;
    private PhotoFragment cameraFragment;
    private ImageView iv_flashlight;
    private boolean bFlashLightOpen = false;
    /**
     * Holds CALL_IN_APP until onCreate reads the "source_mode" extra. It is forwarded unchanged to
     * the crop-search page.
     */
    private int default_source_mode = CALL_IN_APP;
    /**
     * Starts at 1 because onCreate loads the camera fragment first. The mode listeners keep it in
     * step with the visible fragment.
     */
    private int current_window_status = 1; // 当前页面状态，0：扫描状态，1：拍摄状态


    // APP内调用
    public static final int CALL_IN_APP = 0;
    // 外部应用调用
    public static final int CALL_IN_EXTRA = 1;

    //调用系统相册请求码
    public static final int REQUEST_CODE_SCAN_GALLERY_SELECT = 2000;
    //图搜选择相册图片请求码
    public static final int REQUEST_CODE_PHOTO_GALLERY_SELECT = 2100;

    /**
     * @param context
     * @param source_mode CALL_IN_APP or CALL_IN_EXTRA
     */
    public static void startMergeCameraActivity(Context context, int source_mode) {
        // Any failure to start the activity is swallowed, so a caller gets no signal that the
        // screen did not open.
        try {
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("source_mode", source_mode);
            context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with ActivityManager.addActivity in onCreate, so every path that closes this
        // screen also clears the shared activity registry.
        ActivityManager.clearActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and unknown request codes fall through with no action.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN_GALLERY_SELECT:
                    parsePhoto(data);
                    break;
                case REQUEST_CODE_PHOTO_GALLERY_SELECT:
                    callImageEditActivity(data);
                    // Logged after callImageEditActivity returns, whether or not a path was
                    // resolved and the crop page was started.
                    LeStatisticsManager.trackEvent("upload_image_click", "camera_mode",
                            "", 0, null);
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the shared permission manager, which presumably dispatches it to
        // whichever permission request used this request code.
        LePermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_merge_activity);
        // Registers this activity so that finish() can later clear it.
        ActivityManager.addActivity(this);
        setWindowFlag();
        // Phones are locked to portrait, while pads keep the system-chosen orientation.
        if (!LeApplicationHelper.isDevicePad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //CALL_IN_APP or CALL_IN_EXTRA
        default_source_mode = getIntent().getIntExtra("source_mode", CALL_IN_APP);
        iv_close_activity = findViewById(R.id.iv_goback);
        // Finishes first, then records the cancel event.
        iv_close_activity.setOnClickListener(v -> {
            finish();
            LeStatisticsManager.trackEvent("cancel_click", "camera_mode", "", 0, null);
        });
        ll_switch_layout = findViewById(R.id.ll_switch_window);
        scanButton = findViewById(R.id.scan_button);
        cameraButton = findViewById(R.id.camera_button);

        // Both fragments are created once and reused, so each tap on a mode button replaces the
        // container with the same instance.
        scanFragment = new ScanFragment();
        cameraFragment = new PhotoFragment();
        // The camera mode is the default. This matches the selected camera button and the initial
        // value of current_window_status, which is 1.
        loadFragment(cameraFragment);
        cameraButton.setSelected(true);

        scanButton.setOnClickListener(v -> {
            scanButton.setSelected(true);
            cameraButton.setSelected(false);
            loadFragment(scanFragment);
            current_window_status = 0;
            // iv_flashlight is assigned further down in onCreate, before any click can reach this
            // listener. The flash button is hidden in scan mode.
            iv_flashlight.setVisibility(View.INVISIBLE);

            ParamMap paramMap = new ParamMap();
            paramMap.put(1, "switch_result", "scan_code");
            LeStatisticsManager.trackEvent("mode_switch_click", "camera_mode",
                    "", 0, paramMap);
        });


        cameraButton.setOnClickListener(v -> {
            cameraButton.setSelected(true);
            scanButton.setSelected(false);
            loadFragment(cameraFragment);
            current_window_status = 1;
            iv_flashlight.setVisibility(View.VISIBLE);

            ParamMap paramMap = new ParamMap();
            paramMap.put(1, "switch_result", "image_recognition");
            LeStatisticsManager.trackEvent("mode_switch_click", "camera_mode",
                    "", 0, paramMap);
        });
        // External callers get no mode buttons, so they stay in the camera mode loaded above.
        if (default_source_mode == CALL_IN_EXTRA) { //如果是外部应用调用，那么隐藏切换按钮
            if (ll_switch_layout != null) {
                ll_switch_layout.setVisibility(View.GONE);
            }
        }
        iv_flashlight = findViewById(R.id.ivFlashlight);
        if (iv_flashlight != null) {
            boolean bHasCameraLight = getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // Hides the button on devices without a camera flash.
            iv_flashlight.setVisibility(bHasCameraLight ? View.VISIBLE : View.GONE); // 是否显示闪光灯
            // current_window_status is still 1 here, so this call sets the button to VISIBLE and
            // replaces the value set on the line above.
            iv_flashlight.setVisibility(current_window_status == 0 ? View.INVISIBLE : View.VISIBLE); //默认页面状态

            iv_flashlight.setOnClickListener(v -> { // 点击闪光灯控制
                // The flash state lives only in this activity. It is pushed to the camera fragment
                // alone, and the scan fragment is not told.
                bFlashLightOpen = !bFlashLightOpen;
                iv_flashlight.setSelected(bFlashLightOpen);
                if (cameraFragment != null) {
                    cameraFragment.toggleFlashLight(bFlashLightOpen);
                }
                ParamMap paramMap = new ParamMap();
                paramMap.put(1, "click_result", bFlashLightOpen ? "on" : "off");
                LeStatisticsManager.trackEvent("flash_click", "camera_mode",
                        "", 0, paramMap);
            });
        }
        // Given to the scan fragment, which reports decoded text here. A null or empty string
        // leaves the activity open, and any other string is opened as a link before finishing.
        exitCallback = new onExitCallback() {
            @Override
            public void onExit(String url) {
                if (!TextUtils.isEmpty(url)) {
                    //跳转到对应链接
                    LeControlCenter.getInstance().jumpFromScannerCapture(url);
                    finish();
                }
            }
        };
        scanFragment.setOnActivityExitCall(exitCallback);

        // The exposure is logged as image_recognition because that is the mode shown first.
        ParamMap paramMap = new ParamMap();
        paramMap.put(1, "current_mode", "image_recognition");
        LeStatisticsManager.trackEvent("page_exposure", "camera_mode",
                "", 0, paramMap);
    }


    // Opens the crop-search page for the image picked from the gallery.
    // @param intent The result intent whose data is the URI of the picked image.
    private void callImageEditActivity(Intent intent) {
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                // Tries to resolve the content URI to a file path first and falls back to the
                // Android Q-style conversion only when that returns empty.
                String imgPath = DocFileBiz.INIT.getFileFromContentUri(this, uri);
                Log.i("CAMERA", "filePath=" + imgPath);
                if (TextUtils.isEmpty(imgPath)) {
                    imgPath = DocFileBiz.uriToFileApiQ(this, uri);
                }
                if (!TextUtils.isEmpty(imgPath)) {
                    Intent imageEditIntent = new Intent(this, CropSearchActivity.class);
                    imageEditIntent.putExtra("pic", imgPath);
                    imageEditIntent.putExtra("uri", uri);
                    imageEditIntent.putExtra("source", "2");
                    // Passes the caller's source mode on, together with both the path and the
                    // original URI, so the crop page can use either.
                    imageEditIntent.putExtra("source_mode",default_source_mode);
                    startActivity(imageEditIntent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.scanner_select_photo_error), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, getResources().getString(R.string.scanner_select_photo_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.scanner_select_photo_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is currently in the container, so only one mode is
        // attached at a time.
        fragmentTransaction.replace(R.id.container, fragment);
        // commit() is asynchronous, so the new fragment is attached on a later pass of the main
        // thread rather than before this method returns.
        fragmentTransaction.commit();
    }

    private void parsePhoto(Intent intent) {
        try {
            // The bitmap is loaded on the thread that called parsePhoto, which from
            // onActivityResult is the main thread. Only the decoding is posted to the UI thread.
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    try {
                        // An empty or null result means no code was found in the image, and a
                        // toast is shown while the activity stays open.
                        String decode = CodeUtils.parseCode(bitmap);
                        if (!TextUtils.isEmpty(decode)) {
                            //跳转到对应链接
                            LeControlCenter.getInstance().jumpFromScannerCapture(decode);
                            CameraActivity.this.finish();
                        } else {
                            Toast.makeText(CameraActivity.this, CameraActivity.this.getResources().getString(R.string.scanner_decode_photo_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置窗口标志：状态栏白字 导航黑色
     */
    private void setWindowFlag() {
        final Window win = getWindow();
        final int systemUiVisibility = win.getDecorView()
                .getSystemUiVisibility();
        // The mask has every bit set except the two light-bar flags. For example, if the current
        // value has both light flags plus other bits, ANDing with this mask clears only the two
        // light flags and keeps the rest, so the status and navigation bars draw light icons on
        // the dark color.
        final int flags = ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        win.setStatusBarColor(ContextCompat.getColor(this, R.color.home_bg_night));
        win.setNavigationBarColor(ContextCompat.getColor(this, R.color.home_bg_night));
        win.getDecorView().setSystemUiVisibility(systemUiVisibility & flags);
    }

    /**
     * Implemented inline in onCreate and handed to ScanFragment. Its one method receives the text
     * decoded by the scanner.
     */
    public interface onExitCallback {
        /**
         * 页面退出回调
         * @param decodeText 扫码内容
         */
        public void onExit(String decodeText);
    }
}
