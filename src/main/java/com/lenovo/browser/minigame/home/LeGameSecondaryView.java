/*
 * A full-screen game category page with a header (back button, close button and title) above a
 * TabLayout bound to a ViewPager that holds one LeGameSecondaryFrg page per SecondaryBean. The
 * constructor inflates the layout and caches the child views. initData must then be called once to
 * fill the tabs and pages and pick the starting page. applyTheme recolors the header and tabs,
 * then forwards to every page built by initData. Back only hides the view, while close leaves the
 * whole screen through the pad menu manager or the control center, depending on device type.
 */
package com.lenovo.browser.minigame.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.minigame.adapter.SecondaryFragmentAdapter;
import com.lenovo.browser.minigame.model.SecondaryBean;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class LeGameSecondaryView extends FrameLayout implements View.OnClickListener {
    private ImageView iv_close;
    private ImageView iv_goback;
    private ViewPager vp_game;
    private TabLayout tl_title;
    private boolean isInit = false;
    private List<SecondaryBean> titleList;
    private List<Fragment> fragments;
    private TextView tv_title;

    public LeGameSecondaryView(@NonNull Context context) {
        super(context);
        init();
    }

    public LeGameSecondaryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeGameSecondaryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors share this. The view lookups must come after the inflate, and
     * applyTheme must run after every header view is found, because it touches each of them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_all, this, true);
        isInit = true;
        iv_goback = findViewById(R.id.iv_goback);
        iv_goback.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tl_title = findViewById(R.id.tl_title);
        vp_game = findViewById(R.id.vp_game);
        applyTheme();
        isInit = false;
    }

    /**
     * Icons and colors are looked up by resource name so they follow the current theme, while the
     * selected tab color is fixed to common blue. Before initData runs, fragments is null and only
     * the header is recolored. Afterwards every page must be a LeGameSecondaryFrg for the cast to
     * hold.
     */
    public void applyTheme() {
        iv_goback.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "game_home_back"));
        iv_close.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "icon_close"));
        tv_title.setTextColor(ResourcesUtils.getColorByName(getContext(), "game_search_txt"));
        tl_title.setTabTextColors(ResourcesUtils.getColorByName(getContext(), "game_type_unselect"), getContext().getColor(R.color.common_blue));
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                ((LeGameSecondaryFrg) fragments.get(i)).applyTheme();
            }
        }
    }

    /**
     * tl_title tab选中监听器
     */
    private TabLayout.OnTabSelectedListener TabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.getPosition();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * titleList must be non-null. Each entry gives a tab label from getName and a page built from
     * its index and getId, so tabs and pages line up by index. The adapter uses the main
     * activity's fragment manager, so LeMainActivity.sInstance must already exist.
     */
    public void initData(String titleNmae, List<SecondaryBean> titleList, LeBaseHomeRightView view, int position) {
        this.titleList = titleList;
        tv_title.setText(titleNmae);
        for (int i = 0; i < this.titleList.size(); i++) {
            tl_title.addTab(tl_title.newTab().setText(this.titleList.get(i).getName()));
        }

        fragments = new ArrayList<>();
        for (int i = 0; i < this.titleList.size(); i++) {
            fragments.add(LeGameSecondaryFrg.newInstance(getContext(), i, this.titleList.get(i).getId()));
        }
        vp_game.setAdapter(new SecondaryFragmentAdapter(LeMainActivity.sInstance.getSupportFragmentManager(), fragments, this.titleList, view));
        tl_title.setupWithViewPager(vp_game);
        tl_title.addOnTabSelectedListener(TabSelectedListener);
        // An out-of-range position falls back to the first page. With three titles, position 2
        // opens the third page and position 5 opens the first.
        if (position < this.titleList.size()) {
            vp_game.setCurrentItem(position);
        } else {
            vp_game.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons detach the tab listener. Back only hides this view, so it can be shown
        // again. Close exits through the pad menu manager on tablets, or on phones through the
        // control center's drawer back-step, which also hides the keyboard.
        int id = v.getId();
        if (id == R.id.iv_goback) {
            LeGameSecondaryView.this.setVisibility(GONE);
            tl_title.removeOnTabSelectedListener(TabSelectedListener);

        } else if (id == R.id.iv_close) {
            tl_title.removeOnTabSelectedListener(TabSelectedListener);
            if (LeApplicationHelper.isDevicePad()) {
                LePadMenuManager.getInstance().removeCurView(getContext(), null);
            } else {
                LeControlCenter.getInstance().backDrawerLayerAndHideInput();
            }

        }
    }
}
