/*
 * A bottom-anchored dialog from which the user picks a playback speed (tag 0) or a scale (any
 * other tag) out of options that MeVideoManager builds from the tag and the current value. The
 * constructor builds the views first, then loads the list into the adapter, and then registers a
 * theme observer. This order matters because initData needs lv_list and applyTheme needs the text
 * views. Choosing a row marks it as the only selected option, turns its text into a float through
 * MeVideoManager, reports it through FunChooseCallBack and closes the dialog. Showing and
 * dismissing also set the main activity's navigation bar through LeHomeManager.
 */
package com.lenovo.webkit.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.video.model.WebVideoFunModel;

import java.util.List;

public class LeWebVideoFunDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private FunChooseCallBack mChooseCallBack;
    /**
     * Fixed at construction: 0 selects speed mode and any other value selects scale mode, both for
     * the title and for which callback method runs.
     */
    private int mTag = 0;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private View view;
    private FrameLayout fl_close;
    private TextView tv_cancel;
    private TextView tv_title;
    private ListView lv_list;
    private List<WebVideoFunModel> list;
    private LeWebVideoFunAdapter adapter;
    /**
     * The current value, passed to MeVideoManager so it can build the option list.
     */
    private String mValue;
    private LinearLayout root_main;
    private LinearLayout ll_root;
    private View view_top;

    /**
     * Field initializers run before the constructor body, so the observer exists by the time the
     * constructor registers it; its callback uses list and adapter, which initData sets.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {

        @Override
        public void onEventRecieved(int eventId, Object data) {
            // 200: theme changed
            if (eventId == 200) {
                // Rows re-read the theme in getView, so refreshing the adapter recolours them to
                // match the title and background.
                applyTheme();
                if (null != adapter) {
                    adapter.updateListView(list);
                }
            }
        }
    };

    public LeWebVideoFunDialog(Context context, int theme, int tag, String value, FunChooseCallBack chooseCallBack) {
        super(context, theme);
        this.mContext = context;
        this.mChooseCallBack = chooseCallBack;
        this.mTag = tag;
        this.mValue = value;
        initView();
        // This must follow initView, because the adapter is attached to lv_list, which initView
        // looks up.
        initData();

        // This registration is undone when the dialog is dismissed.
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
    }

    private void applyTheme() {
        boolean isDefaultMode = LeThemeManager.getInstance().isDefaultTheme();
        tv_title.setTextColor(ContextCompat.getColor(mContext, isDefaultMode ? R.color.black : R.color.video_dialog_title));
        tv_cancel.setTextColor(ContextCompat.getColor(mContext, !isDefaultMode ? R.color.video_dialog_title : R.color.black));
        root_main.setBackground(ContextCompat.getDrawable(mContext, isDefaultMode ? R.drawable.shape_menu_bg : R.drawable.shape_menu_bg_night));
    }

    /**
     * The list is shared with the adapter, and the click handler changes the models in place
     * before handing the same list back.
     */
    private void initData() {
        list = MeVideoManager.getInstance().getWebViewFunData(mTag, mValue);
        adapter = new LeWebVideoFunAdapter(mContext, list);
        lv_list.setAdapter(adapter);
        adapter.setOnClickItemLitener(new LeWebVideoFunAdapter.onClickItem() {
            @Override
            public void onClickItem(WebVideoFunModel model, int position) {
                // This leaves exactly one option selected: with four items and position 2, only
                // index 2 becomes true.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.updateListView(list);
                if (null != mChooseCallBack) {
                    // Speed mode passes the float and the option text; scale mode passes only the
                    // float.
                    if (mTag == 0) {
                        mChooseCallBack.onBackSpeed(MeVideoManager.getInstance().getSpeedFloat(model.getValue()), model.getValue());
                    } else {
                        mChooseCallBack.onBackScale(MeVideoManager.getInstance().getScaleFloat(model.getValue()));
                    }
                }
                dissDialog();
            }
        });
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_video_fun, null);
        setContentView(view);
        ll_root = view.findViewById(R.id.ll_root);
        // Taps on ll_root also reach onClick, but only the fl_close and view_top ids close the
        // dialog there.
        ll_root.setOnClickListener(this);
        root_main = view.findViewById(R.id.root_main);
        Animation vertical_translat_in = AnimationUtils.loadAnimation(mContext, R.anim.vertical_translate);
        // The slide-in plays on the content view at construction, because window animations are
        // turned off in setSearchDialogSize.
        root_main.startAnimation(vertical_translat_in);
        view_top = view.findViewById(R.id.view_top);
        view_top.setOnClickListener(this);
        fl_close = view.findViewById(R.id.fl_close);
        fl_close.setOnClickListener(this);
        tv_title = view.findViewById(R.id.tv_title);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        lv_list = view.findViewById(R.id.lv_list);
        if (mTag == 0) {
            tv_title.setText(mContext.getResources().getString(R.string.video_dialog_title_speedy));
        } else {
            tv_title.setText(mContext.getResources().getString(R.string.video_dialog_title_scale));
        }
        setSearchDialogSize();
        applyTheme();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // This runs for every dismissal, including back-press and outside-touch cancels that
        // bypass dissDialog, so the observer is unregistered in those cases too.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 1);
                LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
            }
        });
    }

    /**
     * dismiss is called right after the slide-out starts, without waiting for the animation to
     * finish.
     */
    public void dissDialog() {
        Animation vertical_translat_out = AnimationUtils.loadAnimation(mContext, R.anim.vertical_translate_out);
        root_main.startAnimation(vertical_translat_out);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_close:
            case R.id.view_top:
                dissDialog();
                break;


        }

    }


    /**
     * Only one of the two methods runs per choice, selected by the dialog's tag.
     */
    public interface FunChooseCallBack {
        void onBackSpeed(float speed, String rate);

        void onBackScale(float scale);
    }

    /**
     * The window sits at the bottom and spans the full width; its height is the screen height
     * minus the navigation bar height, for example 2400 - 120 = 2280 px.
     */
    public void setSearchDialogSize() {
        window = getWindow();
        window.setWindowAnimations(0);
        this.windowParams = window.getAttributes();
        this.windowParams.gravity = Gravity.BOTTOM;
        this.windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.windowParams.height = ScreenUtil.getScreenHeight(mContext) - LeUI.getNativationbarHeight(mContext);
        window.setAttributes(this.windowParams);
    }

    @Override
    public void show() {
        // The navigation bar is changed only after the dialog window has been shown.
        super.show();
        LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 6);
    }
}
