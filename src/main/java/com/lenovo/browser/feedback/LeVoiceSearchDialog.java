/*
 * Runs a voice recognition session inside a full-screen-width dialog. While recognition runs, the
 * dialog shows interim text. When recognition ends with a non-empty result, it waits one second,
 * dismisses itself and hands the text on: a search navigation in LeMainActivity, or an
 * EventFeedBackMessage carrying entrance in LeFeedBackActivity. An empty result shows the failure
 * string instead; tapping that string starts recognition again. The constructor must call initView
 * before initVoiceEvents, because the recognition callbacks and the first startRec write into
 * tv_voice_content.
 */
package com.lenovo.browser.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.search.SearchUtils;

import org.greenrobot.eventbus.EventBus;

import lenovo.lip.LCUI;
import com.lenovo.browser.eventbusmessage.EventFeedBackMessage;

public class LeVoiceSearchDialog extends Dialog implements View.OnClickListener {
    private View view;

    private RelativeLayout rl_root;
    private LinearLayout ll_content;
    private TextView tv_voice_content;
    private SimpleDraweeView sdv_voice;
    /**
     * The runtime type of this Activity picks which branch handles the recognized text.
     */
    Activity context;

    /**
     * Used only as the second argument of the EventFeedBackMessage posted in the feedback branch.
     */
    int entrance;

    public LeVoiceSearchDialog(Activity context, int theme,int entrance) {
        super(context, theme);
        this.context = context;
        this.entrance = entrance;
        initView();
        //语音搜索
        initVoiceEvents();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_search, null);
        setContentView(view);
        rl_root = view.findViewById(R.id.rl_root);
        rl_root.setOnClickListener(this);
        // The back key cancels the dialog; recognition stops then as on a tap on rl_root.
        setOnCancelListener(dialog -> LCUI.stopRec());
        ll_content = view.findViewById(R.id.ll_content);
        // ll_content gets a listener that onClick ignores, so taps on the content area are taken
        // by it and do not reach rl_root and dismiss the dialog.
        ll_content.setOnClickListener(this);
        tv_voice_content = view.findViewById(R.id.tv_voice_content);
        tv_voice_content.setOnClickListener(this);
        sdv_voice = view.findViewById(R.id.sdv_voice);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + context.getApplication().getPackageName() + "/2131231940"))
                .setControllerListener(controllerListener)
                .build();
        sdv_voice.setController(controller);

        window = getWindow();
        windowParams = window.getAttributes();
        // The height is the real screen height and is recomputed by notifyDialogHeight.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = ScreenUtil.getScreenRealHeight(context);
        window.setAttributes(windowParams);
    }

    /**
     * As a field initializer, this runs before the constructor body, so it is already set when
     * initView passes it to the controller builder.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable animatable) {
            if (animatable != null) {
                // app-specific logic to enable animation starting
                animatable.start();
            }
        }
    };

    private WindowManager.LayoutParams windowParams;
    private Window window;

    private void initVoiceEvents() {
        LCUI.setOnTextReceived(s -> {
            //识别中
            tv_voice_content.setText(s);
        });
        LCUI.setOnFinish(s -> {
            //识别结束
            tv_voice_content.setText(s);
            LCUI.stopRec();
            // An empty final result replaces the text just set with the failure string, and
            // onClick then treats that string as the signal that a retry is allowed.
            if (TextUtils.isEmpty(s)) {
                tv_voice_content.setText(context.getString(R.string.voice_search_txt_fail));
                LeStatisticsManager.noParamStatistics("voice_search_unidentification", "search");
            } else {
                // The one-second delay leaves the recognized text on screen before the dialog
                // closes and the result is used.
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        dismiss();
                        if (context instanceof LeMainActivity) {
                            SearchUtils.navigate(context, s);
                            // The search source reported here is the one LeVoiceSearchManager sets
                            // to "4" before building the dialog.
                            LeStatisticsManager.oneParamStatistics("voice_search", "search", "source", LeMainActivity.sInstance.getSearchSource());
                        } else if(context instanceof LeFeedBackActivity){
                            EventBus.getDefault().post(new EventFeedBackMessage(s,entrance));
                        }

                    }
                }, 1000L);
            }
        });
        // The prompt only appears if startRec reports success; otherwise the text view stays as
        // the layout left it.
        if (LCUI.startRec(context)) {
            tv_voice_content.setText(context.getString(R.string.voice_search_txt_init));
        }
    }

    /**
     * Relies on initView having set window and windowParams, which the constructor
     * guarantees.
     */
    public void notifyDialogHeight() {
        windowParams.height = ScreenUtil.getScreenRealHeight(context);
        window.setAttributes(windowParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root:
                dismiss();
                LCUI.stopRec();
                break;
            case R.id.tv_voice_content:
                // Taps on the text do nothing unless it currently shows the failure string.
                // Interim text, the prompt or a final result cannot trigger a second start.
                if (!tv_voice_content.getText().toString().equals(context.getString(R.string.voice_search_txt_fail))) {
                    return;
                }
                if (LCUI.startRec(context)) {
                    tv_voice_content.setText(context.getString(R.string.voice_search_txt_init));
                }
                break;
        }
    }
}
