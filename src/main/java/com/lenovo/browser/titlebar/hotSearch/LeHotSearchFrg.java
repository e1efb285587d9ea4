/*
 * Shows a hot-search screen: initView binds and themes the collapsing header, then starts
 * LeHotSearchTask, whose listener callbacks land in this class. A successful response is cached as
 * text in hotSearchDataSP. loadData then parses it with Gson on the main thread into matching
 * lists of tab titles and LeHotSearchListFrg pages, and setData shows them in a ViewPager linked
 * to a TabLayout. A failed request or an empty category list shows the no-data text instead. The
 * detail click callback must be set through setClickListener before the response arrives, because
 * loadData hands it to each page only when it creates the pages.
 */
package com.lenovo.browser.titlebar.hotSearch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.home.model.LeHotNewInfo;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LeHotSearchFrg extends LeBaseFragment implements LeHttpNet.LeHttpNetListener, View.OnClickListener {
    public static final String FRG_HOME = "frg_hot_bot";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> list_Title;
    private LeHotNewInfo leHotSearchBasicModel;
    private List<Fragment> fragmentList;
    private ImageView mIvLogo;
    private AppBarLayout appBarLayout;
    private NestedScrollView mNsl;
    private TextView mTvNodata;
    /**
     * Detail click callback copied into each list page when loadData builds the pages; while it is
     * null, the pages are created without one.
     */
    private LeHotSearchActivity.LeHotDetailClickCallback mClickListner;
    private LeHotSearchTask leHotSearchTask;
    private CoordinatorLayout cl_root;

    //做缓存后,拿到数据
    public LeMPSharedPrefUnit hotSearchDataSP = new LeMPSharedPrefUnit(
            LePrimitiveType.STRING, "hot_Search_Data", "");


    /**
     * Creates the fragment with layout_hot_search under the FRG_HOME tag and commits it into the
     * given container through the base-class helpers; set the click listener on the returned
     * fragment right away, before the request started in initView can complete.
     */
    public static LeHotSearchFrg buildAddFragemnt(Context context, int container_id) {
        LeHotSearchFrg frg = new LeHotSearchFrg();
        frg.contentViewTag(R.layout.layout_hot_search, FRG_HOME);
        frg.commit(context, container_id);
        return frg;
    }

    @Override
    public void applyTheme() {

    }

    private void initData() {
        leHotSearchTask = new LeHotSearchTask();
        leHotSearchTask.setListener(this);
        leHotSearchTask.forceStart(null, false, null);
    }

    /**
     * Runs on the main thread from onReceiveSuccess and builds fresh title and page lists on each
     * call, so a repeated response replaces the earlier lists rather than adding to them.
     */
    private void loadData(String data) {
        leHotSearchBasicModel = new Gson().fromJson(data, LeHotNewInfo.class);
        list_Title = new ArrayList<>();
        fragmentList = new ArrayList<>();
        if (leHotSearchBasicModel.data.size() > 0) {
            for (int i = 0; i < leHotSearchBasicModel.data.size(); i++) {
                // With three or more entries tab order differs from response order: tab 0 shows
                // entry 2, tab 1 shows entry 0, and every later tab shows entry 1; fewer entries
                // keep response order.
                int position = 0;
                if (leHotSearchBasicModel.data.size() < 3) {
                    position = i;
                } else if (i == 0) {
                    position = 2;
                } else if (i == 1) {
                    position = 0;
                } else {
                    position = 1;
                }
                list_Title.add(leHotSearchBasicModel.data.get(position).category);
                // The page index argument is the tab index i, while the list and category come
                // from the remapped entry; for example, with three entries tab 0 gets index 0 but
                // entry 2's data.
                LeHotSearchListFrg leHotSearchListFrg =
                        LeHotSearchListFrg.newInstance(i, leHotSearchBasicModel.data.get(position).list,
                                leHotSearchBasicModel.data.get(position).category);
                if (mClickListner != null) {
                    leHotSearchListFrg.setClickListener(mClickListner);
                }
                fragmentList.add(leHotSearchListFrg);
            }
        }
        Handler handler = new Handler(Looper.getMainLooper()); // UI线程 的Handler
        // setData reads list_Title and fragmentList, which are complete at this point; it runs 150
        // ms later on the main looper.
        handler.postDelayed(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                setData();
            }
        }, 150);
    }

    //设置数据
    private void setData() {
        // Zero titles shows the no-data view, one title hides the tab strip because a single page
        // needs no tabs, and two or more titles show the strip.
        if (list_Title.size() == 0) {
            nullData();
            return;
        } else if (list_Title.size() == 1) {
            mTvNodata.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            mNsl.setVisibility(View.VISIBLE);
        } else {
            mTvNodata.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            mNsl.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                // The adapter reads fragmentList and list_Title live, so the two lists must stay
                // in step: index n of each belongs to the same tab.
                mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {


                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        super.destroyItem(container, position, object);

                    }

                    @Override
                    public int getCount() {
                        return fragmentList.size();
                    }

                    @Override
                    public Fragment getItem(int index) {
                        return fragmentList.get(index);
                    }

                    @Nullable
                    @Override
                    public CharSequence getPageTitle(int position) {
                        return list_Title.get(position);
                    }
                });
                // Keeps every other page alive beside the current one; for example, three pages
                // give a limit of 2, so neither end page is destroyed while the other end is
                // shown.
                mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
                mViewPager.setCurrentItem(0);
                // Called after the adapter is set so that TabLayout builds one tab per page,
                // labelled from getPageTitle.
                mTabLayout.setupWithViewPager(mViewPager);
            }
        }
    }

    /**
     * Scales only the alpha channel and keeps the RGB values; for example, an opaque colour (alpha
     * 255) with fraction 0.5 gives alpha (int)127.5 = 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    @RequiresApi(api = 23)
    public void initView() {
        appBarLayout = findView(R.id.appBarLayout);
        mToolbar = findView(R.id.toolbar);
        mTabLayout = (TabLayout) findView(R.id.infoPhoneTabLayou);
        mViewPager = (ViewPager) findView(R.id.infoPhone_Fragment_pager);
        mNsl = findView(R.id.NestedScrollView);
        mTvNodata = findView(R.id.tv_no_data);
        mTvTitle = findView(com.lenovo.lsf.lenovoid.R.id.tv_title);
        mIvLogo = findView(R.id.iv_logo);
        ViewGroup.LayoutParams layoutParams = mIvLogo.getLayoutParams();
        // The logo height comes from dimen_230 on pads and dimen_160 on phones.
        layoutParams.height = getActivity().getResources().getDimensionPixelSize(LeApplicationHelper.isDevicePad() ? R.dimen.dimen_230 : R.dimen.dimen_160);
        mIvLogo.setLayoutParams(layoutParams);
        mIvBack = findView(com.lenovo.lsf.lenovoid.R.id.iv_back);
        cl_root = findView(R.id.cl_root);
        mIvBack.setOnClickListener(this);
        // The fraction is |verticalOffset| / total scroll range: 0 when fully expanded and 1 when
        // fully collapsed. For example, a range of 300 and an offset of -150 give 0.5, so the
        // toolbar background and the title are half opaque.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (LeThemeManager.getInstance().isDarkTheme()) {
                    mToolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.night_title_bg), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                } else {
                    mToolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.ad_filter_list_header), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                }
                mTvTitle.setAlpha(Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange());
            }
        });
        // Theme colours are chosen once, here, from the theme that is current when the view is
        // created.
        if (LeThemeManager.getInstance().isDarkTheme()) {
            cl_root.setBackgroundResource(R.color.night_content);//底部分页背景
            mIvBack.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ff66686b"), PorterDuff.Mode.SRC_ATOP));
            mIvLogo.setColorFilter(LeColorUtil.getNightColorFilter());
            mTvTitle.setTextColor(getResources().getColor(R.color.night_title_text));//顶部标题文字颜色
            appBarLayout.setBackgroundResource(R.color.night_title_bg);//顶部标题背景
            mTabLayout.setBackgroundResource(R.color.night_content);//分页标签背景
            //未选中颜色和选中颜色
            mTabLayout.setTabTextColors(getResources().getColor(R.color.night_content_text)
                    , getResources().getColor(R.color.hot_search_tab_select));

        } else {
            cl_root.setBackgroundResource(R.color.white);
            mIvBack.clearColorFilter();
            mIvLogo.clearColorFilter();
            mTvTitle.setTextColor(getResources().getColor(R.color.black));
            //未选中颜色和选中颜色
            mTabLayout.setTabTextColors(getResources().getColor(R.color.toolbar_windows_text_color)
                    , getResources().getColor(R.color.hot_search_tab_select));
            mTabLayout.setBackgroundResource(R.color.white);
            appBarLayout.setBackgroundResource(R.color.white);
        }
        // Starts the request only after every view is bound, because the listener callbacks end in
        // loadData or nullData, which change these views.
        initData();
        int dimen_160 = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_160);
        Log.i("DISP", "get d160=" + dimen_160);
    }

    //没有数据
    private void nullData() {
        mTvNodata.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
        mNsl.setVisibility(View.GONE);
    }

    @Override
    public void onRemove() {
    }


    @Override
    public void onReceiveHeadSuccess() {
        LeLog.i(FRG_HOME, "onReceiveHeadSuccess");
    }

    @Override
    public void onReceiveSuccess(byte[] message) {
        // Decodes the bytes with the platform default charset. The raw text is cached before
        // parsing, then loadData is posted to the main looper so that parsing and view changes run
        // on the UI thread, whichever thread delivers the response.
        final String data = new String(message);
        //做缓存
        if (hotSearchDataSP != null) {
            hotSearchDataSP.setValue(data);
        }
        Handler handler = new Handler(Looper.getMainLooper()); // UI线程 的Handler
        handler.post(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                loadData(data);
            }
        });
    }

    @Override
    public void onRequestFail() {
        // Shows the no-data view on the main thread, because the failure callback may arrive off
        // it.
        Handler handler = new Handler(Looper.getMainLooper()); // UI线程 的Handler
        handler.post(new LeSafeRunnable() {

            @Override
            public void runSafely() {
                nullData();
            }
        });
        LeLog.i(FRG_HOME, "onRequestFail");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the hosting activity.
        if (v.getId() == com.lenovo.lsf.lenovoid.R.id.iv_back) {
            getActivity().finish();
        }
    }

    /**
     * Only stores the callback; it reaches pages solely through loadData, so setting it after the
     * data has loaded leaves the existing pages without it.
     */
    public void setClickListener(LeHotSearchActivity.LeHotDetailClickCallback l) {
        mClickListner = l;
    }
}
