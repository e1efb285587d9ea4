/*
 * Shows a titled list of strings as a dialog: a full-height sheet anchored to the bottom with
 * slide animations on phones, or a centered window on pads. The constructor builds the views, then
 * attaches the adapter, then registers for event 200 so the title, background and rows can be
 * recolored. A row tap sends its string and index to the callback from setChooseCallBack and then
 * closes the dialog. dismiss removes the observer on every close.
 */
package com.lenovo.browser.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import java.util.List;

public class LeNormalBottomDialog extends Dialog implements View.OnClickListener {

    private LeNormalBottomAdapter adapter;
    private LinearLayout ll_root;
    private ListView lv_list;
    private TextView tv_title;
    private View view_top;
    private Context mContext;
    private String mTitle;
    private List<String> mDatatList;
    private LinearLayout root_main;
    private View view;
    private LeNormalBottomDialog.clickCallBack mChooseCallBack;


    private WindowManager.LayoutParams windowParams;
    private Window window;

    private boolean mIsPad = false;

    /**
     * initView has to run before initData, because initData attaches the adapter to lv_list, which
     * initView looks up. Both depend on mIsPad being set first.
     */
    public LeNormalBottomDialog(Context context, int themeResId, boolean isPad,String title, final List<String> listData) {
        super(context, themeResId);
        this.mContext = context;
        this.mDatatList = listData;
        this.mTitle = title;
        this.mIsPad = isPad;
        initView();
        initData();
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
    }

    /**
     * A field initializer runs after super() and before the rest of the constructor body, so the
     * observer already exists when it is registered.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int eventType, Object arg) {
            // 200: theme changed
            if (eventType == 200) {
                applyTheme();
                if (adapter != null) {
                    // Passing the same list back only triggers notifyDataSetChanged, so each row
                    // reads the theme again in getView.
                    adapter.updateListView(mDatatList);
                }
            }
        }
    };

    /**
     * Reads the theme once and picks matching colors and drawables. It runs while the views are
     * built and again on each theme event.
     */
    private void applyTheme() {
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        tv_title.setTextColor(ContextCompat.getColor(mContext, isDefaultTheme ? R.color.home_text_color : R.color.home_name_dark));
        if (mIsPad)
            root_main.setBackground(ContextCompat.getDrawable(mContext, isDefaultTheme ? R.drawable.shape_pad_select_bg : R.drawable.shape_pad_select_bg_night));
        else
            root_main.setBackground(ContextCompat.getDrawable(mContext, isDefaultTheme ? R.drawable.shape_menu_bg : R.drawable.shape_menu_bg_night));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        adapter = new LeNormalBottomAdapter(mContext,mIsPad,mDatatList);
        lv_list.setAdapter(adapter);
        adapter.setOnClickItemLitener(new LeNormalBottomAdapter.onClickItem() {
            @Override
            public void onClickItem(String msg, int position) {
                // The callback runs before the dialog closes, and it has to be set with
                // setChooseCallBack before a row is tapped.
                mChooseCallBack.onClickItem(msg,position);
                dissDialog();
            }
        });
    }

    private void initView() {
        // Inflated with a null parent because the dialog has no content root yet. The layout
        // choice matches the adapter's pad and phone rows.
        view = LayoutInflater.from(mContext).inflate(mIsPad ? R.layout.dialog_pad_normal_select : R.layout.dialog_normal_bottom, null);
        setContentView(view);
        ll_root = view.findViewById(R.id.ll_root);
        root_main = view.findViewById(R.id.root_main);
        // Only on phones does the sheet slide in, and only there do taps on the view_top area
        // reach onClick.
        if (!mIsPad) {
            ll_root.setOnClickListener(this);
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.vertical_translate);
            root_main.startAnimation(anim);
            view_top = view.findViewById(R.id.view_top);
            view_top.setOnClickListener(this);
        }
        tv_title = view.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        lv_list = view.findViewById(R.id.lv_list);
        tv_title.setText(mTitle);
        setSearchDialogSize();

        applyTheme();
        // Outside touches and the back key cancel the dialog, and cancelling ends in dismiss, so
        // the observer is still removed.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }



    @Override
    public void dismiss() {
        // Unregistering here covers every way the dialog closes, including the ones that never go
        // through dissDialog.
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
        super.dismiss();
    }

    /*** 执行隐藏动画并关闭*/
    public void dissDialog() {
        // The phone slide-out animation is started, and dismiss follows right away in the same
        // call.
        if (!mIsPad) {
            Animation animdiss = AnimationUtils.loadAnimation(mContext, R.anim.vertical_translate_out);
            root_main.startAnimation(animdiss);
        }
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the view_top id closes the dialog here. Any other view routed to this handler does
        // nothing.
        if (v.getId() == R.id.view_top) {
            dissDialog();
        }

    }

    public void setChooseCallBack(clickCallBack mChooseCallBack) {
        this.mChooseCallBack = mChooseCallBack;
    }

    public interface clickCallBack{
        void onClickItem(String msg,int position);
    }


    /**
     * 设置对话框大小
     */
    public void setSearchDialogSize() {
        window = getWindow();

        if (!mIsPad) {
            // Resource 0 turns off the window animation, so only the view animation on root_main
            // plays.
            window.setWindowAnimations(0);
            windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            // Screen height minus the LeUI.getNativationbarHeight value. For example, 2400 and 120
            // give a sheet 2280 pixels tall, pinned to the bottom.
            windowParams.height = ScreenUtil.getScreenHeight(mContext) - LeUI.getNativationbarHeight(mContext);// 高度;
            window.setAttributes(windowParams);
        } else {
            windowParams = window.getAttributes();
            // Pads keep the existing width and height and are only centered.
            window.setGravity(Gravity.CENTER);
            window.setAttributes(windowParams);
        }
    }

    public void show() {
        // The dialog is shown first, and only on phones is the LeHomeManager nav bar call made
        // after it.
        super.show();
        if (!mIsPad) {
            LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 6);
        }
    }
}
