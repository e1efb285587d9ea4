/*
 * Lets the user adjust a captured image by dragging the crop area or rotating it, ask a typed,
 * spoken or suggested question about it, and open a web result page for that question and image.
 * On create, the whole image is compressed and uploaded at once; the returned id is kept, and an
 * analysis request fills a horizontal list with suggested questions, falling back to five string
 * resources on failure. mImageReady records upload progress, and sendOrCrop reads it: an unchanged
 * image reuses the stored id, while a moved or rotated one is cropped, saved, compressed and
 * uploaded again. Each successful route calls ActivityManager.finishAll and finish, which deletes
 * the source file, then opens a URL built from the query and image id.
 */
package com.lenovo.browser.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.lenovo.browser.FileUtils;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.R;
import com.lenovo.browser.asr.ImageAnalyseBiz;
import com.lenovo.browser.asr.net.HiCallBack;
import com.lenovo.browser.asr.view.LeVoiceInputDialog;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.keyboardwatcher.KeyboardHeightObserver;
import com.lenovo.browser.keyboardwatcher.KeyboardWatcher;
import com.lenovo.browser.scanner.simplecropview.CropImageView;
import com.lenovo.browser.scanner.simplecropview.callback.CropCallback;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CropSearchActivity extends AppCompatActivity implements LeThemable, KeyboardHeightObserver {

    private final String TAG = "CropSearchActivity";
    /**
     * Base address of the result page; jumpToH5 and sendImageToBackground append query, imageId
     * and from parameters to it.
     */
    private final String AI_URL = "https://ai-assist.example/ai_search_detail";
    private TextView mTitle, mInput;
    private ImageView mIvClear, mIvClose, mIvVoice, mIvSend, mIvRotate;
    private EditText mEditText;
    private LottieAnimationView mLottieWait;
    private RelativeLayout mRlRoot, mRlBottom, mRlInput;
    private FrameLayout mFlInputBg;
    private KeyboardWatcher mKeyboardWatcher;
    private String mFilePath, mSource, mImageId;
    private CropImageView mCropImageView;
    /**
     * mHasMoved and mHasRotated stay false until the user drags the crop frame or rotates the
     * image; sendOrCrop only crops and re-uploads when one of them is true. mIsPad is read once in
     * onCreate and picks the padding set in setPadding.
     */
    private boolean mHasMoved, mHasRotated, mIsPad;
    private Uri mFileUri;
    private RecyclerView mRecyclerView;
    private LeQuestionAdapter mAdapter;
    private List<String> mList = new ArrayList<>(),mDefaultList;
    /**
     * mCallMode comes from the source_mode extra and picks how the result URL is opened (1 means
     * goUrl, anything else a new explore view). mImageReady is 0 while the first upload is pending
     * or never started, 1 once an image id is stored, and 2 after the upload failed.
     */
    private int mCallMode, mImageReady = 0;

    /**
     * Root background, a five-stop gradient drawn from the top-left to the bottom-right corner.
     */
    private GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
            Color.parseColor("#014480"), Color.parseColor("#012C52"), Color.parseColor("#000000"),
            Color.parseColor("#015E66"), Color.parseColor("#01A4B2")
    });

    /**
     * Crops the current image view asynchronously; the path argument is handed to the crop call,
     * and content is the question carried on to the upload or the jump.
     */
    private void cropAndGetFile(Uri path, String content) {
        mCropImageView.crop(path)
                .execute(new CropCallback() {
                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "e=" + e.toString());
                        // With no id from the first upload there is nothing to fall back on, so
                        // the spinner is hidden and an error toast shown on the UI thread;
                        // otherwise the uncropped image id is used as though no edit had been
                        // made.
                        if (TextUtils.isEmpty(mImageId)) {
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    if (mLottieWait != null) {
                                        mLottieWait.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(CropSearchActivity.this, "图片分析异常", Toast.LENGTH_SHORT).show();
                                    Log.i(TAG, "no Id");
                                }
                            });
                        } else {
                            jumpToH5(content);
                            Log.i(TAG, "error and jump");
                        }
                    }

                    @Override
                    public void onSuccess(Bitmap cropped) {
                        // The cropped bitmap is written as a new file under the app's external
                        // files directory, then compressed and uploaded by sendImageToBackground.
                        File file = LeUtils.saveBitmapToFile(cropped, getExternalFilesDir(null).getPath());
                        sendImageToBackground(file, content);
                    }
                });
    }


    /**
     * Hides the soft keyboard using the root layout's window token; does nothing if init has not
     * yet found the root view.
     */
    private void hideInput() {
        if (null != mRlRoot) {
            InputMethodManager inputManger = (InputMethodManager) mRlRoot.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(mRlRoot.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds every view and listener, so it must run after setContentView; it ends by applying
     * padding, window flags and theme colors, and setPadding depends on mIsPad already being set.
     */
    private void init(Context context) {
        mRlRoot = findViewById(R.id.rl_root);
        mRlRoot.setBackground(gradient);
        mTitle = findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        mRlBottom = findViewById(R.id.rl_bottom);
        mRlInput = findViewById(R.id.rl_input);
        mInput = findViewById(R.id.tv_input);
        mEditText = findViewById(R.id.et_content);
        mIvClose = findViewById(R.id.iv_close);
        mIvRotate = findViewById(R.id.iv_rotate);
        mIvVoice = findViewById(R.id.iv_voice);
        mIvSend = findViewById(R.id.iv_send);
        mIvClear = findViewById(R.id.iv_clear);
        mLottieWait = findViewById(R.id.lottie_wait);
        mCropImageView = findViewById(R.id.crop_image_iew);
        // The first drag marks the image as edited, so a later send crops instead of reusing the
        // first upload's id.
        mCropImageView.setOnMoveListener(() -> {
            mHasMoved = true;
            LeStatisticsManager.trackEvent("drag_area", "camera_mode", "", 0, null);
        });
        mFlInputBg = findViewById(R.id.fl_input_bg);
        // Tapping the dim overlay outside the input both closes the keyboard and hides the
        // overlay.
        mFlInputBg.setOnClickListener((v) -> {
            hideInput();
            mFlInputBg.setVisibility(View.GONE);
        });
        mRecyclerView = findViewById(R.id.rv_question);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A tapped suggestion is sent at once as the query, through the same path as the send
        // button.
        mAdapter = new LeQuestionAdapter(context, (content, position) -> {
            sendOrCrop(mFileUri, content);
            ParamMap map = new ParamMap();
            map.put(1, "query_content", content);
            LeStatisticsManager.trackEvent("recommended_query_click", "camera_mode", "", 0, map);
        });
        mRecyclerView.setAdapter(mAdapter);
        // Tapping the placeholder clears its hint, shows the overlay and the real edit field,
        // focuses it and asks for the keyboard.
        mInput.setOnClickListener((v) -> {
            mInput.setHint("");
            mFlInputBg.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.VISIBLE);
            mEditText.requestFocus();
            InputMethodManager inputManger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.showSoftInput(mEditText, 0);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button shows only when the trimmed text is non-empty, so input
                    // made only of spaces keeps it hidden.
                    String content = s.toString().trim();
                    mIvClear.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        });
        // Focus regained while the overlay is gone, for example after the keyboard closed, shows
        // the overlay again.
        mEditText.setOnFocusChangeListener((v, hasf) -> {
            if (hasf) {
                if (mFlInputBg.getVisibility() == View.GONE)
                    mFlInputBg.setVisibility(View.VISIBLE);
            }
        });
        mIvClear.setOnClickListener((v) -> mEditText.setText(""));
        mIvClose.setOnClickListener((v) -> {
            finish();
            LeStatisticsManager.trackEvent("image_edit_page_exit", "image_edit", "", 0, null);
        });
        mIvRotate.setOnClickListener((v) -> {
            mCropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            mHasRotated = true;
            LeStatisticsManager.trackEvent("image_edit_rotation", "image_edit", "", 0, null);
        });
        mIvVoice.setOnClickListener((v) -> {
            // The voice dialog hides the input row while it is showing and restores it on dismiss
            // or result.
            LeControlCenter.getInstance().showVoiceInputDialog(this, 2, new OnVoiceCallBack() {
                @Override
                public void disMiss() {
                    mRlInput.setVisibility(View.VISIBLE);
                }

                @Override
                public void getVoice(String voice) {
                    mRlInput.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.VISIBLE);
                    mEditText.setText(voice);
                    mEditText.requestFocus();
                    mInput.setHint("");
                    mIvClear.setVisibility(View.VISIBLE);
                    // The recognised text is shown in the field first; the send is posted 100 ms
                    // later on this thread's looper instead of being run inline.
                    new Handler().postDelayed(() -> sendOrCrop(mFileUri, voice), 100);
                }

                @Override
                public void isShowing() {
                    mRlInput.setVisibility(View.GONE);
                }
            });
            LeStatisticsManager.trackEvent("voice_input_click", "voice_input", "", 0, null);
        });
        mIvSend.setOnClickListener((v) -> {
            String content = mEditText.getText().toString();
            // Empty text falls back to a default question resource; only a truly empty string
            // does, since the text is not trimmed here.
            if (TextUtils.isEmpty(content)) {
                content = getResources().getString(R.string.query_picture);
            }
            sendOrCrop(mFileUri, content);
            ParamMap map = new ParamMap();
            map.put(1, "query_content", content);
            LeStatisticsManager.trackEvent("send_click", "camera_mode", "", 0, map);
        });
        // The keyboard watcher is created here but only attached and started in onResume.
        mKeyboardWatcher = new KeyboardWatcher(this);
        setPadding(context.getResources().getConfiguration());
        setStatusBarColor();
        onThemeChanged();
    }

    /**
     * Opens the result page using the id from the first upload, without re-uploading. Example:
     * query "what is this" with stored id X gives
     * AI_URL?query=what+is+this&imageId=X&from=browser_home, since URLEncoder encodes spaces as
     * plus signs. A null query is passed through String.valueOf, giving the text "null".
     */
    private void jumpToH5(String query) {
        ActivityManager.finishAll();
        finish();
        // Both branches build the same URL; mCallMode only decides whether it loads in the current
        // view or a new one.
        if (mCallMode == 1) {
            String url = AI_URL + "?query=" + URLEncoder.encode(String.valueOf(query)) + "&imageId=" + mImageId + "&from=" + URLEncoder.encode("browser_home");
            LeControlCenter.getInstance().goUrl(url);
        } else {
            String url = AI_URL + "?query=" + URLEncoder.encode(String.valueOf(query)) + "&imageId=" + mImageId + "&from=" + URLEncoder.encode("browser_home");
            LeControlCenter.getInstance().openNewExploreWithCurrent(url, 1);
        }
    }

    /**
     * Second upload path, used only for an edited (cropped) image; unlike getAnalyseRequest it
     * neither changes mImageReady nor requests suggested questions.
     */
    private void sendImageToBackground(File file, String content) {
        FileUtils.compressImage(this, file.getAbsolutePath(), new HiCallBack<String>(String.class) {
            @Override
            public void onSuccess(String path) {
                Log.i("CAMERA", "compress path=" + path + " " + System.currentTimeMillis());
                ImageAnalyseBiz.INIT.uploadImage(CropSearchActivity.this, new File(path), new ImageAnalyseBiz.UploadResultListener() {
                    @Override
                    public void onError(int code) {
                        Log.i("CAMERA", "uploadImage err=" + code);
                        // Upload callbacks are not assumed to be on the main thread, so UI work is
                        // posted to the main looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLottieWait != null) {
                                    mLottieWait.setVisibility(View.GONE);
                                }
                                // The spinner is hidden even when the activity is finishing, but
                                // no dialog or toast is shown on a finishing activity.
                                if (isFinishing()) {
                                    return;
                                }
                                // Error code 30027 gets a dialog of kind 1 whose confirm button
                                // closes this screen; any other code only shows a toast containing
                                // the code.
                                if (code == 30027) {
                                    ErrorDialog dialog = new ErrorDialog(CropSearchActivity.this, 1);
                                    dialog.setConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    Toast.makeText(CropSearchActivity.this, "图片分析异常,错误代码:" + code, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String imageId) {
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (mLottieWait != null) {
                                    mLottieWait.setVisibility(View.GONE);
                                }
                            }
                        });
                        Log.i("CAMERA", "upload image id=" + imageId);
                        // Success uses the new id returned for the cropped image rather than
                        // mImageId, and closes this screen before opening the page.
                        ActivityManager.finishAll();
                        finish();
                        if (mCallMode == 1) {
                            String url = AI_URL + "?query=" + URLEncoder.encode(String.valueOf(content)) + "&imageId=" + imageId + "&from=" + URLEncoder.encode("browser_home");
                            LeControlCenter.getInstance().goUrl(url);
                        } else {
                            String url = AI_URL + "?query=" + URLEncoder.encode(String.valueOf(content)) + "&imageId=" + imageId + "&from=" + URLEncoder.encode("browser_home");
                            LeControlCenter.getInstance().openNewExploreWithCurrent(url, 1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Entry point for every send (button, suggestion or voice). With no network it shows the kind
     * 0 error dialog and stops before the spinner appears.
     */
    private void sendOrCrop(Uri uri, String content) {
        if (LeNetWorkUitls.isNoNet(this)) {
            ErrorDialog errorDialog = new ErrorDialog(this, 0);
            errorDialog.show();
            return;
        }
        mLottieWait.setVisibility(View.VISIBLE);
        switch (mImageReady) {
            case 1:
                // An image that was neither dragged nor rotated is identical to the one already
                // uploaded, so its stored id is reused directly.
                if (mHasMoved || mHasRotated) {
                    cropAndGetFile(uri, content);
                } else {
                    jumpToH5(content);
                }
                break;
            case 0:
                // State 0 means the first upload has not returned, so the user is asked to retry
                // later.
                Toast.makeText(this, "操作太快了，请稍后再试", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                mLottieWait.setVisibility(View.GONE);
                Toast.makeText(this, "图片分析异常", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Sets the crop view's inner padding from dimension resources. A pad uses wider side padding
     * in landscape (dimen_254) than in portrait (dimen_96), with top dimen_20 and bottom
     * dimen_180; a phone always uses dimen_54 sides and dimen_144 bottom. Re-run on each
     * configuration change.
     */
    private void setPadding(Configuration configuration) {
        int bottom = getResources().getDimensionPixelOffset(R.dimen.dimen_180);
        int bottomPad = getResources().getDimensionPixelOffset(R.dimen.dimen_254);
        int bottomPadPad = getResources().getDimensionPixelOffset(R.dimen.dimen_96);
        int top = getResources().getDimensionPixelOffset(R.dimen.dimen_20);
        int leftOrRight = getResources().getDimensionPixelOffset(R.dimen.dimen_54);
        int bottomPhone = getResources().getDimensionPixelOffset(R.dimen.dimen_144);

        if (mIsPad) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mCropImageView.setPadding(bottomPad, top, bottomPad, bottom);
            } else {
                mCropImageView.setPadding(bottomPadPad, top, bottomPadPad, bottom);
            }
        } else {
            mCropImageView.setPadding(leftOrRight, top, leftOrRight, bottomPhone);
        }
    }

    private void setStatusBarColor() {
        Window window = getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // Clearing the light-status-bar flag keeps status icons light, and LAYOUT_FULLSCREEN lets
        // content draw under a transparent, translucent status bar; the navigation bar is made
        // translucent too.
        ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(ui);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Every close path goes through here, including the close button, error dialog confirm and
     * both jumps, so the source image file named by the pic extra is deleted after the activity
     * finishes.
     */
    @Override
    public void finish() {
        super.finish();
        File file = new File(mFilePath);
        if (file.exists()) {
            boolean res = file.delete();
            Log.i(TAG, res + "");
        }
    }

    /**
     * Uploads the full image named by path and then asks for suggested questions. The state is
     * reset to 0 first, so sends are refused until an upload result arrives; an empty path or a
     * missing network returns early and leaves it at 0.
     */
    public void getAnalyseRequest(final String path) {
        mImageReady = 0;
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (LeNetWorkUitls.isNoNet(this)) {
                ErrorDialog errorDialog = new ErrorDialog(this, 0);
                errorDialog.show();
                return;
            }
            FileUtils.compressImage(this, path, new HiCallBack<String>(String.class) {
                @Override
                public void onSuccess(String path) {
                    Log.i("CAMERA", "compress path=" + path + " " + System.currentTimeMillis());
                    ImageAnalyseBiz.INIT.uploadImage(CropSearchActivity.this, new File(path), new ImageAnalyseBiz.UploadResultListener() {
                        @Override
                        public void onError(int code) {
                            // State 2 makes later sends show an error instead of cropping or
                            // jumping; the default suggestions replace the list.
                            mImageReady = 2;
                            Log.i("CAMERA", "uploadImage err=" + code);
                            ParamMap map = new ParamMap();
                            map.put(1, "generate_result", "fail");
                            LeStatisticsManager.trackEvent("recommended_query_generate", "camera_mode", "", 0, map);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLottieWait != null) {
                                        mLottieWait.setVisibility(View.GONE);
                                    }
                                    if (mAdapter != null && mDefaultList != null) {
                                        mAdapter.setData(mDefaultList);
                                    }
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (code == 30027) {
                                        ErrorDialog dialog = new ErrorDialog(CropSearchActivity.this, 1);
                                        dialog.setConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        Toast.makeText(CropSearchActivity.this, "图片分析异常,错误代码:" + code, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String imageId) {
                            Log.i("CAMERA", "upload image id=" + imageId);
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    if (mLottieWait != null) {
                                        mLottieWait.setVisibility(View.GONE);
                                    }
                                }
                            });
                            // State 1 and mImageId are set before the analysis request, so sends
                            // can proceed even while suggestions are still loading.
                            mImageReady = 1;
                            mImageId = imageId;
                            ImageAnalyseBiz.INIT.sendImageAnaylseRequest(CropSearchActivity.this,
                                    imageId, new ImageAnalyseBiz.AnalyseResultListener() {

                                        @Override
                                        public void onError(int code) {
                                            Log.i("CAMERA", "analyse code=" + code);
                                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                                @Override
                                                public void runSafely() {
                                                    // Failed question generation shows the five default
                                                    // suggestions.
                                                    mAdapter.setData(mDefaultList);
                                                }
                                            });
                                            ParamMap map = new ParamMap();
                                            map.put(1, "generate_result", "fail");
                                            LeStatisticsManager.trackEvent("recommended_query_generate", "camera_mode", "", 0, map);
                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            Log.i("CAMERA", "analyse result=" + result);
                                            // The result is parsed as a JSON object mapping names
                                            // to string lists, and only the questions entry is
                                            // used. Example: {"questions":["A","B"]} leaves mList
                                            // as [A, B], which is then shown in the adapter on the
                                            // UI thread.
                                            mList.clear();
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<Map<String, List<String>>>() {
                                            }.getType();
                                            Map<String, List<String>> data = gson.fromJson(result, type);
                                            List<String> questions = data.get("questions");
                                            for (String question : questions) {
                                                mList.add(question);
                                            }
                                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                                @Override
                                                public void runSafely() {
                                                    mAdapter.setData(mList);
                                                }
                                            });
                                            ParamMap map = new ParamMap();
                                            map.put(1, "generate_result", "success");
                                            LeStatisticsManager.trackEvent("recommended_query_generate", "camera_mode", "", 0, map);
                                        }
                                    });
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only padding is recomputed on rotation or resize, switching pad padding between its
     * landscape and portrait sets.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPadding(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_crop_search_view);
        // mIsPad must be set before init, because init calls setPadding, which reads it.
        mIsPad = LeApplicationHelper.isDevicePad();
        init(this);
        Bundle bundle = getIntent().getExtras();
        mFilePath = bundle.getString("pic");
        mFileUri = (Uri) bundle.get("uri");
        mSource = bundle.getString("source");
        mCallMode = bundle.getInt("source_mode");
        // Source "2" loads the image from the passed Uri; any other source loads it from the file
        // path.
        Glide.with(this).load(TextUtils.equals(mSource, "2") ? mFileUri : mFilePath).into(mCropImageView);
        // The full image is uploaded at once so an id is usually ready before the user sends.
        getAnalyseRequest(mFilePath);
        ParamMap map = new ParamMap();
        map.put(1, "source", mSource);
        LeStatisticsManager.trackEvent("image_edit_page_show", "image_edit", "", 0, map);
        // Fallback suggestions used whenever upload or question generation fails.
        mDefaultList = Arrays.asList(getString(R.string.question_one),
                getString(R.string.question_two), getString(R.string.question_three),
                getString(R.string.question_four), getString(R.string.question_five));
    }

    /**
     * Closes the keyboard watcher and dismisses a voice dialog that is still showing before the
     * activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (null != mKeyboardWatcher) {
            mKeyboardWatcher.close();
            mKeyboardWatcher = null;
        }
        LeVoiceInputDialog dialog = LeMainManager.getInstance().getVoiceInputDialog();
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        Log.i(TAG, height + "");
        // A negative height is handled as the keyboard closing: overlay hidden, focus dropped, and
        // an empty field collapsed back to the placeholder hint.
        if (height < 0) {
            mFlInputBg.setVisibility(View.GONE);
            mEditText.clearFocus();
            if (TextUtils.isEmpty(mEditText.getText().toString())) {
                mEditText.setVisibility(View.GONE);
                mInput.setHint(getResources().getString(R.string.input_or_send));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mKeyboardWatcher != null) {
            // The observer is detached while paused so keyboard changes are not delivered to an
            // inactive screen.
            mKeyboardWatcher.setKeyboardHeightObserver(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.setKeyboardHeightObserver(this);
            // The watcher is started 50 ms after resume; the null check is repeated because
            // onDestroy may have cleared the field in the meantime.
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    if (mKeyboardWatcher != null) {
                        mKeyboardWatcher.start();
                    }
                }
            }, 50);
        }
    }

    /**
     * Reads colors and drawables by resource name; it is first called at the end of init because
     * every view it touches must already be bound.
     */
    @Override
    public void onThemeChanged() {
        mInput.setHintTextColor(ResourcesUtils.getColorByName(this, "crop_input_text"));
        mEditText.setHintTextColor(ResourcesUtils.getColorByName(this, "crop_input_text"));
        mEditText.setTextColor(ResourcesUtils.getColorByName(this, "crop_input"));
        mIvClear.setBackground(ResourcesUtils.getDrawableByName(this, "crop_input_clear"));
        mIvVoice.setBackground(ResourcesUtils.getDrawableByName(this, "img_voice_icon"));
        mRlBottom.setBackground(ResourcesUtils.getDrawableByName(this, "shape_crop_dialog_bg"));
    }
}
