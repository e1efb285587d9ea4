/*
 * Form for building a custom home-page shortcut from a URL, a display name and a background color.
 * onCreateView only caches the views, and initView wires the listeners before initData fills the
 * color strip and applyTheme styles everything. Typing in either field re-checks the input and
 * restyles the bottom button. Typing in the name field also updates a two-character preview label.
 * Picking a color in the strip repaints the round preview and stores the color. Pressing the
 * button validates again, builds a LeWebsiteBean from the current state and hands it to the
 * attached LeSimpleHomeRightView.
 */
package com.lenovo.browser.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.home.biz.LeSimpleHomeBiz;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.List;

/**
 * 自定义制作网址的界面
 */
public class LeCustomWebSiteFrg extends LeBaseFragment {

    /**
     * Its background and text color show whether the current input would be accepted; see
     * updateBottomButton.
     */
    private TextView tv_custom_ok; //底部button

    private TextView tv_web_title, tv_web_name, tv_web_color;
    private ImageView iv_custom_website;
    private TextView tv_custom_website;
    private EditText et_custom_url; //URL
    private EditText et_custom_name; //名称
    private RecyclerView rv_custom_color;
    private List<String> customColors;
    private CustomColorAdapter colorAdapter;
    private CustomColorDecoration colorDecoration;
    private LinearLayout ll_custom_color;
    /**
     * Color string of the selected swatch; it is written into the bean as bgRes.
     */
    private String color;
    private GridLayoutManager colorGridLayout;
    /**
     * Receives the finished bean. If it is never set through setLeSimpleHomeView, submitting does
     * nothing after validation.
     */
    private LeSimpleHomeRightView mHomeView;
    /**
     * At most the first two characters of the typed name, shown in the preview and stored as the
     * bean's customName.
     */
    private String trueName;

    private LayoutInflater layout_inflater = null;

    /**
     * Index of the highlighted swatch. It starts at 0 to match initData, which previews the first
     * color.
     */
    private int curPosition = 0;


    /**
     * Validates in a fixed order and stops with a toast at the first failure: empty URL, URL
     * rejected by LeUtils.checkStringIsUrl, then empty name. These are the same checks that
     * updateBottomButton uses to style the button.
     */
    private void addCustomToHome() {
        String url = et_custom_url.getText().toString();
        String name = et_custom_name.getText().toString();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), R.string.homegrid_empty_url, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!LeUtils.checkStringIsUrl(url)) {
            Toast.makeText(getContext(), R.string.settings_default_page_url_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), R.string.homegrid_empty_title, Toast.LENGTH_SHORT).show();
            return;
        }

        LeWebsiteBean bean = new LeWebsiteBean();
        // The type value 2 and the fields below describe the bean to mHomeView, which also uses it
        // for the duplicate check.
        bean.type = 2;
        bean.bgRes = color;
        bean.customName = trueName;
        bean.name = name;
        bean.link = url;
        // A duplicate, as judged by isAddedWeb, is refused with a toast before anything is added.
        if (mHomeView != null && mHomeView.isAddedWeb(bean)) {
            //重复的url
            Toast.makeText(getContext(), R.string.homegrid_same_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mHomeView == null) {
            return;
        }
        //添加到网址
        mHomeView.addCustomToHome(bean, true);
        // Logs the add event with the entered name and URL only after the bean has been passed to
        // the home view.
        LeStatisticsManager.twoParamAndLabelStatistics("add_profile", "home_website", "log", "name", bean.name, "url", bean.link);

    }

    /**
     * Focus on either edit field switches the window to ADJUST_PAN, so the window pans to keep the
     * field above the keyboard instead of being resized. Losing focus sets the mode back to
     * UNSPECIFIED. Nothing happens when the context is not an Activity.
     */
    private void changeSoftInputMode(boolean set) {
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            if (set) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
            }
        }
    }

    /**
     * Puts an 18 density-unit gap to the left of every swatch, including the first one.
     */
    private class CustomColorDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = LeUI.getDensityDimen(getContext(), 18);
        }
    }

    /**
     * Color strip adapter. Each item is a bare View sized 20 by 20 density units and painted with
     * its color string. The item at curPosition gets the selected-ring drawable.
     */
    private class CustomColorAdapter extends LeBaseRecyclerAdapter<String> {
        private List<String> colorList;
        private int width;

        public CustomColorAdapter(List<String> list) {
            colorList = list;
            addDatas(colorList);
            width = LeUI.getDensityDimen(getContext(), 20);
        }

        public void notifyData(List<String> list) {
            colorList = list;
            notifyDatas(colorList);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = new View(getContext());
            return new CustomColorAdapter.CustomColorHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final String data) {
            // Layout params are set on every bind because onCreate builds the View without any.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, width);
            holder.itemView.setLayoutParams(params);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click moves the selection, updates the preview and the stored color, and
                    // then rebinds all items. The full rebind is needed so the old item loses its
                    // ring and the new one gains it.
                    curPosition = RealPosition;
                    updateCustomWebIcon(data);
                    notifyDataSetChanged();
                }
            });
            if (curPosition == RealPosition) {
                LeSimpleHomeBiz.INIT.setGradientSelectDrawable(holder.itemView, data, R.drawable.home_custom_circle_select_bg);
            } else {
                LeSimpleHomeBiz.INIT.setGradientDrawable(holder.itemView, data, R.drawable.home_custom_web_bg);
            }
        }

        private class CustomColorHolder extends RecyclerView.ViewHolder {
            View itemView;

            public CustomColorHolder(View view) {
                super(view);
                itemView = view;
            }
        }
    }

    /**
     * Expects getCustomColors to return at least one entry, because the first color is previewed
     * right away. The strip uses a one-row GridLayoutManager oriented horizontally, so the
     * swatches scroll sideways.
     */
    private void initData() {
        customColors = LeSimpleHomeBiz.INIT.getCustomColors();
        colorDecoration = new CustomColorDecoration();
        rv_custom_color.addItemDecoration(colorDecoration);
        colorGridLayout = new GridLayoutManager(getContext(), 1);
        colorGridLayout.setOrientation(GridLayoutManager.HORIZONTAL);
        rv_custom_color.setLayoutManager(colorGridLayout);
        colorAdapter = new CustomColorAdapter(customColors);
        rv_custom_color.setAdapter(colorAdapter);
        colorAdapter.notifyData(customColors);
        updateCustomWebIcon(customColors.get(0));
        // Asks the color container to lay out again now that the strip has its data.
        changedLayout();
    }

    /**
     * The context argument is not read, and the Bundle is empty. The host must still call
     * setLeSimpleHomeView before the user can submit.
     */
    public static LeCustomWebSiteFrg newInstance(Context context) {
        LeCustomWebSiteFrg suspensionFrg = new LeCustomWebSiteFrg();
        Bundle args = new Bundle();
        suspensionFrg.setArguments(args);
        return suspensionFrg;
    }

    /**
     * First applies the theme's inactive style, then returns if the input fails any of the submit
     * checks. Only fully valid input reaches the blue active style at the end. Because of this
     * order, editing a valid form back into an invalid one also turns the button back to inactive.
     */
    private void updateBottomButton() {
        String URL = et_custom_url.getText().toString();
        String name = et_custom_name.getText().toString();
        boolean isDark = LeThemeManager.getInstance().isDarkTheme();
        tv_custom_ok.setBackgroundResource(isDark ? R.drawable.home_custom_stroke_bg_dark : R.drawable.home_custom_stroke_bg);
        tv_custom_ok.setTextColor(getContext().getResources().getColor(isDark ? R.color.home_custom_ok_normal_dark : R.color.home_custom_ok_inv));

        if (TextUtils.isEmpty(URL)) {
            //URL不能为空
            return;
        }
        if (!LeUtils.checkStringIsUrl(URL)) {
            //不是正确的URL
            return;
        }
        if (TextUtils.isEmpty(name)) {
            //name不能为空
            return;
        }
        tv_custom_ok.setBackgroundResource(R.drawable.home_custom_bule_cor_7);
        tv_custom_ok.setTextColor(getContext().getResources().getColor(R.color.home_custom_ok_inv));
    }

    /**
     * Shortens names longer than two characters to their first two characters, for example
     * "Weather" becomes "We". Names of zero, one or two characters are kept as they are.
     */
    private void updateCustomText(String name) {
        trueName = name;
        if (!(TextUtils.isEmpty(trueName) || trueName.length() <= 2)) {
            trueName = name.substring(0, 2);
        }
        tv_custom_website.setText(trueName);
    }

    /**
     * Also keeps the color in the field that addCustomToHome reads, so the preview and the saved
     * bean always use the same color.
     */
    private void updateCustomWebIcon(String color) {
        this.color = color;
        LeSimpleHomeBiz.INIT.setGradientDrawable(iv_custom_website, color, R.drawable.home_custom_circle_bg);
    }

    /**
     * Returns early when the fragment is not added, because every branch reads resources through
     * getContext().
     */
    @Override
    public void applyTheme() {
        if (!isAdded()) {
            return;
        }
        if (LeThemeManager.getInstance().isDarkTheme()) {
            tv_custom_ok.setTextColor(getContext().getResources().getColor(R.color.home_custom_ok_normal_dark));
            tv_web_title.setTextColor(getContext().getResources().getColor(R.color.home_text_color_dark));
            tv_web_name.setTextColor(getContext().getResources().getColor(R.color.home_text_color_dark));
            tv_web_color.setTextColor(getContext().getResources().getColor(R.color.home_text_color_dark));
            et_custom_name.setBackgroundResource(R.drawable.home_corner_night_bg);
            et_custom_url.setBackgroundResource(R.drawable.home_corner_night_bg);
            et_custom_url.setTextColor(getContext().getResources().getColor(R.color.home_text_color_dark));
            et_custom_name.setTextColor(getContext().getResources().getColor(R.color.home_text_color_dark));
            et_custom_url.setHintTextColor(getContext().getResources().getColor(R.color.home_text_hint_color));
            et_custom_name.setHintTextColor(getContext().getResources().getColor(R.color.home_text_hint_color));
        } else {
            tv_custom_ok.setTextColor(getContext().getResources().getColor(R.color.home_custom_ok_inv));
            tv_web_title.setTextColor(getContext().getResources().getColor(R.color.home_text_color));
            tv_web_name.setTextColor(getContext().getResources().getColor(R.color.home_text_color));
            tv_web_color.setTextColor(getContext().getResources().getColor(R.color.home_text_color));
            et_custom_name.setBackgroundResource(R.drawable.home_corner_white_bg);
            et_custom_url.setBackgroundResource(R.drawable.home_corner_white_bg);
            et_custom_url.setTextColor(getContext().getResources().getColor(R.color.home_text_color));
            et_custom_name.setTextColor(getContext().getResources().getColor(R.color.home_text_color));
            et_custom_url.setHintTextColor(getContext().getResources().getColor(R.color.home_right_text_color_dark));
            et_custom_name.setHintTextColor(getContext().getResources().getColor(R.color.home_right_text_color_dark));
        }
        // Runs last so that a valid form ends up with the active button style instead of the
        // theme's plain text color.
        updateBottomButton();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater and a null parent. It only caches the views.
        // Listeners and data are set up later in initView, which expects these fields to be
        // filled.
        layout_inflater = getActivity().getLayoutInflater();
        ViewGroup group = (ViewGroup) layout_inflater.inflate(R.layout.layout_custom_website, null);

        tv_custom_ok = (TextView) group.findViewById(R.id.tv_custom_ok);
        tv_web_title = (TextView) group.findViewById(R.id.tv_web_title);
        tv_web_name = (TextView) group.findViewById(R.id.tv_web_name);
        tv_web_color = (TextView) group.findViewById(R.id.tv_web_color);
        iv_custom_website = (ImageView) group.findViewById(R.id.iv_custom_website);
        tv_custom_website = (TextView) group.findViewById(R.id.tv_custom_website);
        et_custom_url = (EditText) group.findViewById(R.id.et_custom_url);
        et_custom_name = (EditText) group.findViewById(R.id.et_custom_name);
        rv_custom_color = (RecyclerView) group.findViewById(R.id.rv_custom_color);
        ll_custom_color = (LinearLayout) group.findViewById(R.id.ll_custom_color);

        return group;
    }

    /**
     * Does nothing until onCreateView has found the container.
     */
    public void changedLayout() {
        if (ll_custom_color != null) {
            ll_custom_color.requestLayout();
        }
    }

    /**
     * Listeners are added before initData and applyTheme, which then set the initial preview color
     * and button style.
     */
    @Override
    public void initView() {
        tv_custom_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCustomToHome();
            }
        });
        et_custom_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name watcher updates both the preview text and the button, while the URL
                // watcher below only updates the button.
                updateCustomText(s.toString());
                updateBottomButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_custom_url.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateBottomButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_custom_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeSoftInputMode(hasFocus);
            }
        });

        et_custom_url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeSoftInputMode(hasFocus);
            }
        });

        initData();
        applyTheme();
    }

    /**
     * Until this is called, addCustomToHome validates the input but adds nothing.
     */
    public void setLeSimpleHomeView(LeSimpleHomeRightView homeView) {
        mHomeView = homeView;
    }

    /**
     * Returns false, so this fragment does not report the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRemove() {

    }
}
