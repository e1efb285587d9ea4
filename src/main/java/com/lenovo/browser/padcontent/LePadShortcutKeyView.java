/*
 * Shows a settings child page that lists keyboard shortcuts in a two-column grid. The constructor
 * fills a fixed list of sixteen label and key-combination pairs, then inflates the layout and sets
 * up the RecyclerView with a grid manager, a divider and an adapter over that list, and finally
 * applies the theme. The order matters: the adapter needs the filled list, and applyTheme needs
 * the views found in initViews.
 */
package com.lenovo.browser.padcontent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.padcontent.adapter.LeShortcutKeyAdapter;
import com.lenovo.browser.padcontent.model.LeShortcutKeyBean;
import com.lenovo.browser.padcontent.widget.LeGridDividerItemDecoration;
import com.lenovo.browser.settinglite.childview.ChildBaseView;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.ArrayList;
import java.util.List;

public class LePadShortcutKeyView extends ChildBaseView {

    private Context context;
    private RecyclerView mRecyclerView;
    private List<LeShortcutKeyBean> mList;
    private View mContentView;
    private LeShortcutKeyAdapter mAdapter;
    private LinearLayout ll_root;
    private RelativeLayout rl_content;

    public LePadShortcutKeyView(Context context) {
        this(context, null);
    }

    public LePadShortcutKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LePadShortcutKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip their own drawing by default; this turns drawing back on for this view.
        setWillNotDraw(false);
        this.context = context;
        initData();
        initViews();
        applyTheme();
    }

    /**
     * Each entry pairs a localized action label with a fixed key-combination string. List order is
     * display order, filled row by row across the two columns, so the sixteen entries make eight
     * rows.
     */
    private void initData() {
        mList = new ArrayList<>();
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_one),"Ctrl + ←"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_two),"Ctrl + N"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_three),"Ctrl+ →"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_four),"Ctrl + A"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_five),"Ctrl + Q"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_six),"Ctrl + R"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_eight),"Ctrl + F"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_nine),"Ctrl + C"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_ten),"Ctrl + D"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_eleven),"Ctrl + V"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_twelve),"Ctrl + G"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_thirteen),"Alt + →"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_fourteen),"Ctrl + H"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_fifteen),"Alt + ←"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_sixteen),"Ctrl + J"));
        mList.add(new LeShortcutKeyBean(context.getResources().getString(R.string.shortcut_key_seventeen),"Ctrl + ~"));

    }

    @Override
    public int getLayoutId() {
        return R.layout.shortcut_key;
    }

    @Override
    public int getTitle() {
        return R.string.setting_shortcut_key_title;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The default theme gives the outer root the feedback background and makes the content
        // area and grid white. Any other theme gives all three dark colors.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            ll_root.setBackgroundResource(R.color.feedback_bg);
            rl_content.setBackgroundResource(R.color.white);
            mRecyclerView.setBackgroundResource(R.color.white);
        } else {
            ll_root.setBackgroundResource(R.color.feedback_bg_dark);
            rl_content.setBackgroundResource(R.color.pad_setting_dark_bg);
            mRecyclerView.setBackgroundResource(R.color.pad_setting_dark_bg);
        }
    }

    @SuppressLint("MissingInflatedId")
    public void initViews() {
        // Inflates into this view itself, so the layout's views become its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shortcut_key, this);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        ll_root = view.findViewById(R.id.ll_root);
        rl_content = view.findViewById(R.id.rl_content);


        // The cast requires the recycler's parent in the layout to be a RelativeLayout. Its width
        // becomes the shorter screen side, for example 1600 on a 2560 by 1600 screen in either
        // orientation, and it is centered horizontally.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.width = Math.min(ScreenUtil.getScreenRealWidth(context),ScreenUtil.getScreenRealHeight(context));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRecyclerView.setLayoutParams(layoutParams);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The list is built once in initData and is not changed later in this class, which fits
        // the fixed-size setting.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new LeGridDividerItemDecoration(context));
        // The adapter receives mList itself, so the list must be filled before this runs.
        mAdapter = new LeShortcutKeyAdapter(context, mList);
        mRecyclerView.setAdapter(mAdapter);

    }
}
