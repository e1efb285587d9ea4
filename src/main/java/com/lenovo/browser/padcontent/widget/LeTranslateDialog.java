/*
 * Shows a centered dialog that translates a piece of selected text between Chinese and English and
 * plays spoken audio for either side. The constructor builds and themes three panels
 * (loading/failure, single word, sentence) and at once posts a signed translation request. The
 * response, matched to its request by the "req" value, fills the word panel when dictionary
 * explanations come back and the sentence panel otherwise. Voice buttons fetch an audio URL with a
 * second signed request, cache it per side and play it through one shared MediaPlayer. The player
 * is released when the dialog is dismissed.
 */
package com.lenovo.browser.padcontent.widget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.utils.LeStringUtil;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.padcontent.model.LeTranslateAudioRequestBean;
import com.lenovo.browser.padcontent.model.LeTranslateAudioResultBean;
import com.lenovo.browser.padcontent.model.LeTranslateRequestBean;
import com.lenovo.browser.padcontent.model.LeTranslateResultBean;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.LeWebView;

/**
 * Serves as the click listener for every close, retry, voice and copy control, so all user actions
 * go through onClick.
 */
public class LeTranslateDialog extends Dialog implements View.OnClickListener {
    private static String TAG = "LeTranslateDialog";
    private Context mContext;
    private View view;
    private Gson mGson;

    private Window window;
    private WindowManager.LayoutParams windowParams;

    //加载异常
    private RelativeLayout rl_loading_or_fail;
    private TextView tv_translate_txt;
    private ImageView iv_translate;
    private ImageView iv_close;
    private TextView tv_translate_again;

    /**
     * Source text given to the constructor; it is sent for translation, shown in both result
     * panels, copied and spoken as the "original" side.
     */
    private String mOriginalTxt;
    /**
     * Set only from a successful response whose req matches; it stays null until then, and it is
     * what the translation-side copy and voice buttons use.
     */
    private String mTranslateTxt;
    /**
     * Recomputed on each translation request; it sets the translation direction, the panel titles
     * and the audio language.
     */
    private boolean mIsContainChinese = true;

    //单词
    private RelativeLayout rl_word;
    private TextView tv_word_original;
    private ImageView iv_word_close;
    private FrameLayout ff_word_original_voice;
    private ImageView iv_word_original_voice;
    private FrameLayout ff_word_original_copy;
    private ImageView iv_word_original_copy;
    private View view_line;
    private TextView tv_word_translate;
    private FrameLayout ff_word_translate_voice;
    private ImageView iv_word_translate_voice;
    private FrameLayout ff_word_translate_copy;
    private ImageView iv_word_translate_copy;
    private TextView tv_pos_one;
    private TextView tv_pos_two;
    private TextView tv_pos_three;
    private TextView tv_pos_four;
    /**
     * Filled in the same order as the explanations array, so index i of explanations goes to
     * tv_pos_arr[i]; it has room for four.
     */
    private TextView[] tv_pos_arr;

    /**
     * A response counts as successful only when both this code and NET_SUCCESS as the message come
     * back.
     */
    private static int NET_SUCCESS_CODE = 10000;
    private static String NET_SUCCESS = "Success";

    /**
     * Created once in initView and shared by all voice buttons; after a release it is set to null.
     */
    private MediaPlayer mPlayer;
    private LeWebView mWebView;
    /**
     * Audio URL for the original text, cached after the first fetch so later taps play it without
     * a new request; the word and sentence panels share it.
     */
    private String mOriginalAudioUrl;
    /**
     * Same caching as mOriginalAudioUrl, for the translated text.
     */
    private String mTranslateAudioUrl;
    /**
     * The voice icon that was last set to its animated state, so the next playback can put it back
     * to the static icon.
     */
    private ImageView mLastClickView;


    //句子
    private LinearLayout ll_sentence;
    private TextView tv_sentence_left_title;
    private TextView tv_sentence_left_content;
    private View view_sentence_line;
    private TextView tv_sentence_right_title;
    private ImageView iv_sentence_close;
    private TextView tv_sentence_right_content;
    private FrameLayout ff_sentence_left_voice;
    private ImageView iv_sentence_left_voice;
    private FrameLayout ff_sentence_left_copy;
    private ImageView iv_sentence_left_copy;
    private View view_sentence_line_bottom;
    private FrameLayout ff_sentence_right_voice;
    private ImageView iv_sentence_right_voice;
    private FrameLayout ff_sentence_right_copy;
    private ImageView iv_sentence_right_copy;


    private LeMPSharedPrefUnit hotSearchDataSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING,
            "hot_Search_Data", "");

    /**
     * Builds the views before sending the request, because the response callbacks write into those
     * views. The loading panel stays on screen until a response arrives.
     */
    public LeTranslateDialog(Context context, int themeResId, String originalTxt) {
        super(context, themeResId);
        mContext = context;
        mOriginalTxt = originalTxt;
        mGson = new Gson();
        initView();
        // The current time in milliseconds, as a string, becomes the request id; the response is
        // only used if it echoes this same value.
        String req = String.valueOf(System.currentTimeMillis());
        getTranslateData(req);
        LeStatisticsManager.noParamStatistics("press_text_translation_show",
                "show");
    }


    /**
     * Inflates the layout, binds the views and their click listeners, applies theme colors,
     * configures the window and creates the player. All of this happens once, from the
     * constructor.
     */
    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_translate,
                null);
        setContentView(view);

        // Holds isDefaultTheme(); in every ternary below, true picks the resources without the
        // "_dark" suffix and false picks the "_dark" ones.
        boolean isNight = LeThemeManager.getInstance().isDefaultTheme();

        //loading或者加载失败
        rl_loading_or_fail = view.findViewById(R.id.rl_loading_or_fail);
        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_translate_txt = view.findViewById(R.id.tv_translate_txt);
        iv_translate = view.findViewById(R.id.iv_translate);
        tv_translate_again = view.findViewById(R.id.tv_translate_again);
        tv_translate_again.setOnClickListener(this);
        rl_loading_or_fail.setBackground(ContextCompat.getDrawable(mContext, isNight ?
                R.drawable.bg_translate_round : R.drawable.bg_translate_round_dark));
        iv_close.setImageResource(isNight ? R.drawable.ss_fb_close : R.drawable.ss_fb_close_dark);
        tv_translate_txt.setTextColor(ContextCompat.getColor(mContext, isNight ? R.color.toolbar_windows_text_color : R.color.label_guide_title_dark));
        iv_translate.setImageResource(isNight ? R.drawable.icon_translate_loading : R.drawable.icon_translate_loading_dark);
        // Retry is hidden while loading; translateFail shows it again.
        tv_translate_again.setVisibility(View.GONE);

        //词条
        rl_word = view.findViewById(R.id.rl_word);
        tv_word_original = view.findViewById(R.id.tv_word_original);
        iv_word_close = view.findViewById(R.id.iv_word_close);
        iv_word_close.setOnClickListener(this);
        ff_word_original_voice = view.findViewById(R.id.ff_word_original_voice);
        ff_word_original_voice.setOnClickListener(this);
        iv_word_original_voice = view.findViewById(R.id.iv_word_original_voice);
        ff_word_original_copy = view.findViewById(R.id.ff_word_original_copy);
        ff_word_original_copy.setOnClickListener(this);
        iv_word_original_copy = view.findViewById(R.id.iv_word_original_copy);
        view_line = view.findViewById(R.id.view_line);
        tv_word_translate = view.findViewById(R.id.tv_word_translate);
        ff_word_translate_voice = view.findViewById(R.id.ff_word_translate_voice);
        ff_word_translate_voice.setOnClickListener(this);
        iv_word_translate_voice = view.findViewById(R.id.iv_word_translate_voice);
        ff_word_translate_copy = view.findViewById(R.id.ff_word_translate_copy);
        ff_word_translate_copy.setOnClickListener(this);
        iv_word_translate_copy = view.findViewById(R.id.iv_word_translate_copy);
        tv_pos_one = view.findViewById(R.id.tv_pos_one);
        tv_pos_two = view.findViewById(R.id.tv_pos_two);
        tv_pos_three = view.findViewById(R.id.tv_pos_three);
        tv_pos_four = view.findViewById(R.id.tv_pos_four);
        tv_pos_arr = new TextView[]{tv_pos_one, tv_pos_two, tv_pos_three, tv_pos_four};

        rl_word.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.bg_translate_round : R.drawable.bg_translate_round_dark));
        tv_word_original.setTextColor(ContextCompat.getColor(mContext, isNight ? R.color.toolbar_windows_text_color : R.color.white));
        iv_word_close.setImageResource(isNight ? R.drawable.ss_fb_close: R.drawable.ss_fb_close_dark);
        ff_word_original_voice.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.translate_oval : R.drawable.translate_oval_dark));
        iv_word_original_voice.setImageResource(isNight ? R.drawable.icon_translate_voice : R.drawable.icon_translate_voice_dark);
        ff_word_original_copy.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.translate_oval : R.drawable.translate_oval_dark));
        iv_word_original_copy.setImageResource(isNight ? R.drawable.icon_translate_copy : R.drawable.icon_translate_copy_dark);
        view_line.setBackgroundColor(ContextCompat.getColor(mContext, isNight ? R.color.translate_line : R.color.translate_line_dark));
        tv_word_translate.setTextColor(ContextCompat.getColor(mContext, isNight ? R.color.toolbar_windows_text_color : R.color.white));
        ff_word_translate_voice.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.translate_oval : R.drawable.translate_oval_dark));
        iv_word_translate_voice.setImageResource(isNight ? R.drawable.icon_translate_voice : R.drawable.icon_translate_voice_dark);
        ff_word_translate_copy.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.translate_oval : R.drawable.translate_oval_dark));
        iv_word_translate_copy.setImageResource(isNight ? R.drawable.icon_translate_copy : R.drawable.icon_translate_copy_dark);
        for(int i=0;i<tv_pos_arr.length;i++){
            tv_pos_arr[i].setTextColor(ContextCompat.getColor(mContext,isNight ? R.color.pad_search_txt : R.color.label_guide_title_dark));
        }

        //句子
        ll_sentence = view.findViewById(R.id.ll_sentence);
        tv_sentence_left_title = view.findViewById(R.id.tv_sentence_left_title);
        tv_sentence_left_content = view.findViewById(R.id.tv_sentence_left_content);
        // Lets long source text scroll inside its TextView rather than grow the dialog.
        tv_sentence_left_content.setMovementMethod(new ScrollingMovementMethod());
        view_sentence_line = view.findViewById(R.id.view_sentence_line);
        tv_sentence_right_title = view.findViewById(R.id.tv_sentence_right_title);
        iv_sentence_close = view.findViewById(R.id.iv_sentence_close);
        iv_sentence_close.setOnClickListener(this);
        tv_sentence_right_content = view.findViewById(R.id.tv_sentence_right_content);
        tv_sentence_right_content.setMovementMethod(new ScrollingMovementMethod());
        ff_sentence_left_voice = view.findViewById(R.id.ff_sentence_left_voice);
        ff_sentence_left_voice.setOnClickListener(this);
        iv_sentence_left_voice = view.findViewById(R.id.iv_sentence_left_voice);
        ff_sentence_left_copy = view.findViewById(R.id.ff_sentence_left_copy);
        ff_sentence_left_copy.setOnClickListener(this);
        iv_sentence_left_copy = view.findViewById(R.id.iv_sentence_left_copy);
        view_sentence_line_bottom = view.findViewById(R.id.view_sentence_line_bottom);
        ff_sentence_right_voice = view.findViewById(R.id.ff_sentence_right_voice);
        ff_sentence_right_voice.setOnClickListener(this);
        iv_sentence_right_voice = view.findViewById(R.id.iv_sentence_right_voice);
        ff_sentence_right_copy = view.findViewById(R.id.ff_sentence_right_copy);
        ff_sentence_right_copy.setOnClickListener(this);
        iv_sentence_right_copy = view.findViewById(R.id.iv_sentence_right_copy);

        ll_sentence.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.bg_translate_round : R.drawable.bg_translate_round_dark));
        tv_sentence_left_title.setTextColor(ContextCompat.getColor(mContext, isNight ? R.color.pad_setting_txt : R.color.pad_search_txt));
        tv_sentence_left_content.setTextColor(ContextCompat.getColor(mContext, isNight ? R.color.pad_search_txt: R.color.webview_bg_color_4_border));
        ff_sentence_left_voice.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.translate_oval : R.drawable.translate_oval_dark));
        iv_sentence_left_voice.setImageResource(isNight ? R.drawable.icon_translate_voice : R.drawable.icon_translate_voice_dark);
        ff_sentence_left_copy.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.translate_oval : R.drawable.translate_oval_dark));
        iv_sentence_left_copy.setImageResource(isNight ? R.drawable.icon_translate_copy : R.drawable.icon_translate_copy_dark);
        view_sentence_line.setBackgroundColor(ContextCompat.getColor(mContext, isNight ? R.color.translate_line: R.color.translate_line_dark));
        view_sentence_line_bottom.setBackgroundColor(ContextCompat.getColor(mContext, isNight ? R.color.translate_line: R.color.translate_line_dark));
        tv_sentence_right_title.setTextColor(ContextCompat.getColor(mContext, isNight ? R.color.pad_setting_txt: R.color.pad_search_txt));
        iv_sentence_close.setImageResource(isNight ? R.drawable.ss_fb_close : R.drawable.ss_fb_close_dark);
        tv_sentence_right_content.setTextColor(ContextCompat.getColor(mContext, isNight ? R.color.text_content: R.color.white));
        ff_sentence_right_voice.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.translate_oval : R.drawable.translate_oval_dark));
        iv_sentence_right_voice.setImageResource(isNight ? R.drawable.icon_translate_voice : R.drawable.icon_translate_voice_dark);
        ff_sentence_right_copy.setBackground(ContextCompat.getDrawable(mContext, isNight ? R.drawable.translate_oval : R.drawable.translate_oval_dark));
        iv_sentence_right_copy.setImageResource(isNight ? R.drawable.icon_translate_copy : R.drawable.icon_translate_copy_dark);

        // Touching outside or pressing back dismisses the dialog, which also triggers the release
        // in the dismiss listener below.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        window = getWindow();
        // Immersive fullscreen flags keep the system bars hidden while the dialog is shown.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // The dialog starts sized to its content; notifyDialogHeight can later switch the height
        // to the full screen height.
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        mPlayer = new MediaPlayer();
        // Releasing here covers dismissals that bypass dissDialog, such as a back press or an
        // outside touch. It checks for null because dissDialog may already have released the
        // player.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
            }
        });
    }

    /**
     * Passed to both the connect and the read timeout setters before each request in this class.
     */
    private static int TIME_OUT = 8; //网络请求的超时时间
    /**
     * Builds the signed request, posts it as JSON and routes the result to the UI thread. On
     * success it picks the word or sentence panel; on a network error it shows the failure panel.
     * The req argument is captured by the callback to reject stale responses.
     */
    private void getTranslateData(String req) {
        LeTranslateRequestBean bean = new LeTranslateRequestBean();
        String source = mOriginalTxt;
        // If LeStringUtil reports Chinese anywhere in the text, the request is zh to en, otherwise
        // en to zh; for example, "hello 世界" would go zh to en if its Chinese characters are
        // detected.
        mIsContainChinese = LeStringUtil.isContainChinese(source);

        String timestamp = System.currentTimeMillis() + "";
        String nonce = TextCharactersUtils.getRandomString(10);

        // The params map is used only to compute the signature, but the bean is what is sent, so
        // every field here must have the same value in the bean below.
        HttpParams params = new HttpParams();
        params.put("appId", "APP_ID_PLACEHOLDER");
        params.put("merchantId", "MERCHANT_ID_PLACEHOLDER");
        params.put("nonce", nonce);
        params.put("req", req);
        params.put("sign_type", "RSA2");
        params.put("source", source);
        params.put("timestamp", timestamp);
        if (mIsContainChinese) {
            params.put("from", "zh");
            params.put("to", "en");
        } else {
            params.put("from", "en");
            params.put("to", "zh");
        }
        // The signing content is built from the params map and then signed with the RSA2 scheme
        // named in sign_type.
        String signCheckContent = SignatureUtils.getSignCheckContent(params.httpParams);
        String sign = SignatureUtils.rsa256Sign(signCheckContent, "PRIVATE_KEY_PLACEHOLDER");

        bean.setAppId("APP_ID_PLACEHOLDER");
        bean.setNonce(nonce);
        bean.setTimestamp(timestamp);
        bean.setMerchantId("MERCHANT_ID_PLACEHOLDER");
        bean.setSign_type("RSA2");
        bean.setReq(req);
        bean.setSource(source);
        if (mIsContainChinese) {
            bean.setFrom("zh");
            bean.setTo("en");
        } else {
            bean.setFrom("en");
            bean.setTo("zh");
        }
        bean.setSign(sign);

        // mGson is set in the constructor; this check keeps the method from failing if it is ever
        // null.
        if (mGson == null) {
            mGson = new Gson();
        }
        String requestJson = mGson.toJson(bean);
        LeHttp.INIT.setConnectTimeout(TIME_OUT).setReadTimeout(TIME_OUT);
        LeHttp.<LeTranslateResultBean>post(LeUrlPublicPath.getInstance().getLongPressTranslateUrl())
                .paramsJson(requestJson)
                .execute(new LeCallBack<LeTranslateResultBean>(LeTranslateResultBean.class) {
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        LeLog.i(TAG, "onError");
                        // Records the failure state "2"; a success records "1" further down.
                        LeStatisticsManager.oneParamStatistics("press_text_translation_state", "state", "state", "2");

                        // Views are changed only inside a runnable posted to the UI thread.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                translateFail();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        LeLog.i(TAG, "onSuccess");
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                // A null body or a body of another type leaves the current panel
                                // as it is.
                                if (leResponse.body() != null && leResponse.body() instanceof LeTranslateResultBean) {
                                    LeTranslateResultBean bean = (LeTranslateResultBean) leResponse.body();
                                    // Any other code or message is ignored too, so the loading
                                    // panel stays visible in that case.
                                    if (bean.code == NET_SUCCESS_CODE && NET_SUCCESS.equals(bean.message)) {
                                        LeStatisticsManager.oneParamStatistics("press_text_translation_state", "state", "state", "1");
                                        LeTranslateResultBean.LeTranslateResulInfo info = bean.data;
                                        // Drops responses from older requests. For example, the
                                        // first request sends req "1000" and a retry sends req
                                        // "1500"; if the "1000" response arrives late, it does not
                                        // match the "1500" captured by the retry's callback and is
                                        // discarded by it.
                                        if (req.equals(info.req)) {
                                            mTranslateTxt = info.target;
                                            // A non-empty explanations array means a single
                                            // dictionary entry and selects the word panel; null or
                                            // empty selects the sentence panel.
                                            String[] explanations = info.dictContent.explanations;
                                            if (explanations != null && explanations.length > 0) {
                                                translateWord(info);
                                            } else {
                                                translateSentence(info);
                                            }
                                        }
                                    }

                                }

                            }
                        });
                    }
                });

    }



    /**
     * Switches back to the shared status panel with the failure icon and text, and shows the retry
     * button that leads to translateLoading.
     */
    private void translateFail() {
        rl_loading_or_fail.setVisibility(View.VISIBLE);
        rl_word.setVisibility(View.GONE);
        ll_sentence.setVisibility(View.GONE);
        boolean isNight = LeThemeManager.getInstance().isDefaultTheme();
        iv_translate.setImageResource(isNight ? R.drawable.icon_translate_fail : R.drawable.icon_translate_fail_dark);
        tv_translate_txt.setText(mContext.getString(R.string.translate_fail_txt));
        tv_translate_again.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the status panel to its loading look and sends a new request.
     */
    private void translateLoading() {
        rl_loading_or_fail.setVisibility(View.VISIBLE);
        rl_word.setVisibility(View.GONE);
        ll_sentence.setVisibility(View.GONE);
        boolean isNight = LeThemeManager.getInstance().isDefaultTheme();
        iv_translate.setImageResource(isNight ? R.drawable.icon_translate_loading : R.drawable.icon_translate_loading_dark);
        tv_translate_txt.setText(mContext.getString(R.string.translate_loading_txt));
        tv_translate_again.setVisibility(View.GONE);
        // A fresh timestamp gives a new req, so a late response to the earlier request fails the
        // req check in this call's callback.
        getTranslateData(String.valueOf(System.currentTimeMillis()));
    }


    /**
     * 翻译句子
     * @param info
     */
    private void translateSentence(LeTranslateResultBean.LeTranslateResulInfo info) {
        Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.scale_big);
        // Overrides the animation resource's duration with 300 ms; clearing it at the end lets the
        // panel return to its untransformed state.
        anim.setDuration(300);
        ll_sentence.startAnimation(anim);
        ll_sentence.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                ll_sentence.clearAnimation();
            }
        });

        // Hides the other two panels so that only one panel is visible at a time.
        rl_word.setVisibility(View.GONE);
        rl_loading_or_fail.setVisibility(View.GONE);
        tv_sentence_left_title.setText(mContext.getString(mIsContainChinese ? R.string.translate_chinese_txt : R.string.translate_english_txt));
        tv_sentence_right_title.setText(mContext.getString(mIsContainChinese ? R.string.translate_english_txt : R.string.translate_chinese_txt));
        tv_sentence_left_content.setText(mOriginalTxt);
        tv_sentence_right_content.setText(info.target);
    }


    /**
     * 翻译词条相关
     * @param info
     */
    private void translateWord(LeTranslateResultBean.LeTranslateResulInfo info) {
        Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.scale_big);
        anim.setDuration(300);
        rl_word.startAnimation(anim);
        rl_word.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                rl_word.clearAnimation();
            }
        });
        rl_loading_or_fail.setVisibility(View.GONE);
        ll_sentence.setVisibility(View.GONE);
        tv_word_original.setText(mOriginalTxt);
        tv_word_translate.setText(info.target);
        String[] explanations = info.dictContent.explanations;
        // Only indices 0 to 3 are shown; with six explanations, the last two are dropped. Slots
        // beyond the array length are left untouched.
        for (int i = 0; i < explanations.length; i++) {
            if (i < 4) {
                tv_pos_arr[i].setVisibility(View.VISIBLE);
                tv_pos_arr[i].setText(explanations[i]);
            }
        }

    }

    /**
     * Releases the player before dismiss so that the dismiss listener then finds it null and does
     * not release it a second time.
     */
    public void dissDialog() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        dismiss();
    }

    /**
     * 动态设置dialog的高度
     */
    public void notifyDialogHeight() {
        windowParams.height = ScreenUtil.getScreenRealHeight(mContext);
        window.setAttributes(windowParams);
    }

    @Override
    public void onClick(View v) {
        // In the statistics calls, source "1" means the original text and "2" means the translated
        // text.
        switch (v.getId()) {
            case R.id.iv_close: //自定义
            case R.id.iv_word_close: //词组
            case R.id.iv_sentence_close: //句子
                dissDialog();
                break;
            case R.id.tv_translate_again:
                translateLoading();
                break;
            // The word and sentence voice buttons pass their own icons, but both sides use the
            // shared audio URL caches.
            case R.id.ff_word_original_voice: //播放原文语音
                getAudioData(iv_word_original_voice, mOriginalTxt, true);
                LeStatisticsManager.oneParamStatistics("press_text_voice_button_click",
                        "user_surveys_grade_click", "source", "1");
                break;
            case R.id.ff_word_translate_voice: //播放翻译的原文的语音
                getAudioData(iv_word_translate_voice, mTranslateTxt, false);
                LeStatisticsManager.oneParamStatistics("press_text_voice_button_click",
                        "user_surveys_grade_click", "source", "2");
                break;
            // Copy buttons of the word and sentence panels share handlers: original text here,
            // translated text below.
            case R.id.ff_word_original_copy: //复制原文
            case R.id.ff_sentence_left_copy:
                translateCopy(mOriginalTxt);
                LeStatisticsManager.oneParamStatistics("press_text_copy_button_click",
                        "user_surveys_grade_click", "source", "1");
                break;
            case R.id.ff_word_translate_copy:
            case R.id.ff_sentence_right_copy:
                translateCopy(mTranslateTxt);
                LeStatisticsManager.oneParamStatistics("press_text_copy_button_click",
                        "user_surveys_grade_click", "source", "2");
                break;
            case R.id.ff_sentence_left_voice:
                getAudioData(iv_sentence_left_voice, mOriginalTxt, true);
                LeStatisticsManager.oneParamStatistics("press_text_voice_button_click",
                        "user_surveys_grade_click", "source", "1");
                break;
            case R.id.ff_sentence_right_voice:
                getAudioData(iv_sentence_right_voice, mTranslateTxt,false);
                LeStatisticsManager.oneParamStatistics("press_text_voice_button_click",
                        "user_surveys_grade_click", "source", "2");
                break;
            default:
                break;
        }
    }

    /**
     * 获取播放语音
     * @param imageView
     * @param text
     * @param isOriginal      原先
     */
    private void getAudioData(ImageView imageView, String text, boolean isOriginal) {
        if (LeNetWorkUitls.isNoNet(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.translate_no_net), Toast.LENGTH_SHORT).show();
            return;
        }

        // A cached URL skips the network request; the no-network check above still runs first.
        if (isOriginal && !TextUtils.isEmpty(mOriginalAudioUrl)) {
            playAudio(imageView, mOriginalAudioUrl);
            return;
        }
        if(!isOriginal&&!TextUtils.isEmpty(mTranslateAudioUrl)){
            playAudio(imageView,mTranslateAudioUrl);
            return;
        }

        // A fresh id for this audio request; the callback below compares it with the req echoed in
        // the response.
        String req = String.valueOf(System.currentTimeMillis());
        // Speaks the language the text is in. With Chinese source text, the original side is "zh"
        // and the translated side is "en"; with English source text, the original side is "en" and
        // the translated side is "zh".
        String lang = (isOriginal && mIsContainChinese) || (!isOriginal && !mIsContainChinese) ? "zh" : "en";
        String timestamp = System.currentTimeMillis() + "";
        String nonce = TextCharactersUtils.getRandomString(10);

        // As in getTranslateData, these fields are only signed; the values must match the bean
        // that is actually sent.
        HttpParams params = new HttpParams();
        params.put("appId", "APP_ID_PLACEHOLDER");
        params.put("lang", lang);
        params.put("merchantId", "MERCHANT_ID_PLACEHOLDER");
        params.put("nonce", nonce);
        params.put("req", req);
        params.put("sign_type", "RSA2");
        params.put("text", text);
        params.put("timestamp", timestamp);
        String signCheckContent = SignatureUtils.getSignCheckContent(params.httpParams);
        String sign = SignatureUtils.rsa256Sign(signCheckContent, "PRIVATE_KEY_PLACEHOLDER");

        // Arguments are positional and must follow the bean constructor's parameter order: appId,
        // lang, merchantId, nonce, req, text, sign, sign_type, timestamp.
        LeTranslateAudioRequestBean bean = new LeTranslateAudioRequestBean("APP_ID_PLACEHOLDER",
                lang, "MERCHANT_ID_PLACEHOLDER", nonce, req, text, sign, "RSA2", timestamp);

        if (mGson == null) {
            mGson = new Gson();
        }
        String requestJson = mGson.toJson(bean);

        LeHttp.INIT.setConnectTimeout(TIME_OUT).setReadTimeout(TIME_OUT);
        LeHttp.<LeTranslateAudioResultBean>post(LeUrlPublicPath.getInstance().getTranslateAudioUrl())
                .paramsJson(requestJson)
                .execute(new LeCallBack<LeTranslateAudioResultBean>(LeTranslateAudioResultBean.class) {
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        LeLog.i(TAG, "Audio_onError");

                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                // A failed audio fetch only shows a toast; the caches stay empty,
                                // so the next tap tries again.
                                Toast.makeText(mContext, mContext.getString(R.string.get_audio_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        LeLog.i(TAG, "Audio_onSuccess");
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (leResponse.body() != null && leResponse.body() instanceof LeTranslateAudioResultBean) {
                                    LeTranslateAudioResultBean bean = (LeTranslateAudioResultBean) leResponse.body();
                                    if (bean.code == NET_SUCCESS_CODE && NET_SUCCESS.equals(bean.message)) {
                                        LeTranslateAudioResultBean.LeAudioResulInfo info = bean.data;
                                        // Stores the URL in the cache for this side and plays it,
                                        // so later taps reuse it. If a second tap comes before the
                                        // first response, it sends its own request.
                                        if (req.equals(info.req)) {
                                            if(isOriginal){
                                                mOriginalAudioUrl = info.audioUrl;
                                                playAudio(imageView,mOriginalAudioUrl);
                                            }else{
                                                mTranslateAudioUrl = info.audioUrl;
                                                playAudio(imageView,mTranslateAudioUrl);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });


    }

    /**
     *  播放语音
     * @param imageView
     * @param url
     */
    private void playAudio(ImageView imageView, String url) {
        try {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:handleAudioStop()");
            }
            if (mLastClickView != null) {
                //切换之前的图标
                mLastClickView.setImageResource(LeThemeManager.getInstance().isDefaultTheme() ? R.drawable.icon_translate_voice: R.drawable.icon_translate_voice_dark);
            }
            imageView.setImageResource(LeThemeManager.getInstance().isDefaultTheme() ? R.drawable.pad_translate_voice_anim: R.drawable.pad_translate_voice_dark_anim);
            // This cast relies on the animated resources set just above being AnimationDrawables.
            AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
            //播放
            mPlayer.setDisplay(null);
            // reset returns the player to its idle state, which setDataSource requires, and also
            // stops any clip still playing.
            mPlayer.reset();
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();

            // Playback and the icon animation both begin only after asynchronous preparation, so
            // the icon does not animate while loading.
            mPlayer.setOnPreparedListener(mp -> {
                mp.start();
                anim.start();
            });

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    anim.stop();
                    imageView.setImageResource(LeThemeManager.getInstance().isDefaultTheme() ? R.drawable.icon_translate_voice: R.drawable.icon_translate_voice_dark);
                }
            });
            // Returning false makes MediaPlayer call the completion listener next, which stops the
            // animation and restores the static icon.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    //这里需要处理一下，否则会有异常
                    mPlayer.reset();
                    Toast.makeText(mContext, mContext.getString(R.string.get_audio_fail),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
            // Remembered only after the setup above succeeds; the catch block restores this icon
            // on its own.
            mLastClickView = imageView;
        } catch (Exception e) {
            e.printStackTrace();
            if (mPlayer != null) {
                mPlayer.reset();
            }
            imageView.setImageResource(LeThemeManager.getInstance().isDefaultTheme() ? R.drawable.icon_translate_voice: R.drawable.icon_translate_voice_dark);
        }
    }

    /**
     * 复制
     */
    private void translateCopy(String txt) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(
                Context.CLIPBOARD_SERVICE);
        cm.setText(txt);
        Toast.makeText(mContext, mContext.getString(R.string.translate_copy_toast), Toast.LENGTH_SHORT).show();
    }

    //设置句子翻译框的最大宽度
    public void setSentenceWidth(int width) {
        if (ll_sentence != null && ll_sentence.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_sentence.getLayoutParams();
            int maxWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_740);
            if(width>maxWidth){
                lp.width = maxWidth;
            }else{
                lp.width = width;
            }
            ll_sentence.setLayoutParams(lp);
        }
    }
}
