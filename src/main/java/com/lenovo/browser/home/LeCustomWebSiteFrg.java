/*
 * Lets the user build a custom home-page shortcut from a name field, a URL field and a horizontal
 * strip of colour swatches, with a preview icon that follows each change. onCreateView inflates
 * the layout and looks up the views, and initView, which needs those views, wires the listeners,
 * loads the swatches and applies the theme. Typing a name keeps at most its first two characters
 * as the preview label (trueName), and tapping a swatch stores its colour (color). On confirm,
 * addCustomToHome checks both fields and packs these stored values into a LeWebsiteBean for the
 * attached home view. The confirm button is restyled after each edit so it looks active only when
 * the same checks would pass.
 */
package com.lenovo.browser.home;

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
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.home.biz.LeBaseHomeDataBiz;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.List;

public class LeCustomWebSiteFrg extends LeBaseFragment {
    private TextView tv_custom_ok;
    private TextView tv_web_title;
    private TextView tv_web_name;
    private TextView tv_web_color;
    private ImageView iv_custom_website;
    private TextView tv_custom_website;
    private EditText et_custom_url;
    private EditText et_custom_name;
    private RecyclerView rv_custom_color;
    private LinearLayout ll_custom_color;

    private LeBaseHomeRightView mHomeView;
    private CustomColorAdapter colorAdapter;
    private CustomColorDecoration colorDecoration;
    private GridLayoutManager colorGridLayout;
    private LayoutInflater layout_inflater = null;

    /**
     * Colour string of the swatch currently selected, set only by updateCustomWebIcon and copied
     * into the bean's bgRes on submit.
     */
    private String color;
    /**
     * Preview label of at most two characters, null until the name field first changes; copied
     * into the bean's customName.
     */
    private String trueName;
    private List<String> customColors;

    /**
     * Index into customColors of the selected swatch; starting at 0 makes initData preview the
     * first colour, so the list must not be empty or get(0) throws.
     */
    private int curPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = null;

        // Uses the activity's inflater with a null parent, so the container argument is ignored;
        // getActivity() must be non-null here.
        layout_inflater = getActivity().getLayoutInflater();
        viewGroup = (ViewGroup) layout_inflater.inflate(R.layout.layout_custom_website, null);

        tv_custom_ok = (TextView) viewGroup.findViewById(R.id.tv_custom_ok);
        tv_web_title = (TextView) viewGroup.findViewById(R.id.tv_web_title);
        tv_web_name = (TextView) viewGroup.findViewById(R.id.tv_web_name);
        tv_web_color = (TextView) viewGroup.findViewById(R.id.tv_web_color);
        iv_custom_website = (ImageView) viewGroup.findViewById(R.id.iv_custom_website);
        tv_custom_website = (TextView) viewGroup.findViewById(R.id.tv_custom_website);
        et_custom_url = (EditText) viewGroup.findViewById(R.id.et_custom_url);
        et_custom_name = (EditText) viewGroup.findViewById(R.id.et_custom_name);
        rv_custom_color = (RecyclerView) viewGroup.findViewById(R.id.rv_custom_color);
        ll_custom_color = (LinearLayout) viewGroup.findViewById(R.id.ll_custom_color);

        return viewGroup;

    }

    /**
     * Receives the duplicate check and the add on submit; if it is never set, submitting still
     * validates and records statistics but adds nothing.
     */
    public void setLeSimpleHomeView(LeBaseHomeRightView homeView) {
        mHomeView = homeView;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled by this fragment.
        return false;
    }

    /**
     * The context argument is not used and the arguments bundle is empty.
     */
    public static LeCustomWebSiteFrg newInstance(Context context) {
        LeCustomWebSiteFrg customWebSiteFrg = new LeCustomWebSiteFrg();
        Bundle bundle = new Bundle();

        customWebSiteFrg.setArguments(bundle);
        return customWebSiteFrg;
    }

    @Override
    public void applyTheme() {

        // getContext() is null while detached, so every colour lookup below needs this guard.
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

        // Runs last because, when both fields are valid, it overrides the button text colour set
        // in the branches above.
        updateBottomButton();
    }

    /**
     * Re-measures the swatch strip's container; the null check makes it safe to call before
     * onCreateView has set the field.
     */
    public void changedLayout() {

        if (ll_custom_color != null) {
            ll_custom_color.requestLayout();
        }
    }

    @Override
    public void initView() {
        tv_custom_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCustomToHome();
            }
        });

        // Each change in the name updates the preview label and then the button state.
        et_custom_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCustomText(s.toString());
                updateBottomButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The URL only affects the button state, not the preview.
        et_custom_url.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateBottomButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // While either field has focus the window pans instead of resizing for the keyboard, and
        // losing focus sets the mode back to unspecified.
        et_custom_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                changeSoftInputMode(hasFocus);
            }
        });

        et_custom_url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                changeSoftInputMode(hasFocus);
            }
        });

        initData();
        applyTheme();
    }

    private void changeSoftInputMode(boolean hasFocus) {
        // Does nothing when the fragment's context is not an Activity, as no window is reachable
        // then.
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            if (hasFocus) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            }
        }
    }

    private void initData() {
        // The same list instance is shared with the adapter and is indexed by curPosition.
        customColors = LeBaseHomeDataBiz.INIT.getCustomColors();
        colorDecoration = new CustomColorDecoration();
        rv_custom_color.addItemDecoration(colorDecoration);

        // A span count of 1 with horizontal orientation lays the swatches out as one row that
        // scrolls sideways.
        colorGridLayout = new GridLayoutManager(getContext(), 1);
        colorGridLayout.setOrientation(RecyclerView.HORIZONTAL);
        rv_custom_color.setLayoutManager(colorGridLayout);
        colorAdapter = new CustomColorAdapter(customColors);
        rv_custom_color.setAdapter(colorAdapter);
        colorAdapter.notifyData(customColors);
        // Paints the preview with the colour at curPosition, which is 0 here, and also sets color
        // for a submit made without tapping any swatch.
        updateCustomWebIcon(customColors.get(curPosition));
        changedLayout();
    }

    /**
     * Adds an 18-unit density-scaled gap to the left of every swatch, the first one included.
     */
    private class CustomColorDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = LeUI.getDensityDimen(getContext(),18);
        }
    }

    /**
     * Swatches are plain Views with no layout; their look comes entirely from the drawables
     * LeBaseHomeDataBiz applies in onBind.
     */
    private class CustomColorAdapter extends LeBaseRecyclerAdapter<String> {
        private List<String> colorList;
        private int width;

        public CustomColorAdapter(List<String> colorList) {
            this.colorList = colorList;
            addDatas(colorList);
            // Swatch side length, 20 units scaled by screen density, used for both width and
            // height.
            width = LeUI.getDensityDimen(LeCustomWebSiteFrg.this.getContext(),20);
        }

        public void notifyData(List<String> colorList) {
            this.colorList = colorList;
            notifyDatas(colorList);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View itemView = new View(LeCustomWebSiteFrg.this.getContext());
            return new CustomColorHolder(itemView);
        }

        @Override
        public int getItemType(int realPosition) {
            return 0;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int realPosition, String data) {
            // Fresh square layout params are set on each bind, so recycled views keep the 20-unit
            // size.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, width);
            holder.itemView.setLayoutParams(params);
            // The listener captures realPosition and data from this bind; a full refresh then
            // redraws the old selection plain and the new one with the selection drawable, e.g.
            // tapping index 3 while 0 is selected rebinds both.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    curPosition = realPosition;
                    updateCustomWebIcon(data);
                    CustomColorAdapter.this.notifyDataSetChanged();
                }
            });

            // Only the swatch whose position equals curPosition gets the selection background.
            if (curPosition == realPosition) {
                LeBaseHomeDataBiz.INIT.setGradientSelectDrawable(holder.itemView, data, R.drawable.home_custom_circle_select_bg);
            } else {
                LeBaseHomeDataBiz.INIT.setGradientDrawable(holder.itemView, data, R.drawable.home_custom_web_bg);
            }
        }

        private class CustomColorHolder extends RecyclerView.ViewHolder {
            View itemView;

            public CustomColorHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
            }
        }
    }

    /**
     * Checks run in this order: empty URL, then URL format, then empty name; the first that fails
     * shows its toast and nothing is added.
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

        // Sets type to 2 and uses the stored swatch colour and trimmed label rather than reading
        // them from the views again.
        LeWebsiteBean websiteBean = new LeWebsiteBean();
        websiteBean.type = 2;
        websiteBean.bgRes = color;
        websiteBean.customName = trueName;
        websiteBean.name = name;
        websiteBean.link = url;

        // Rejects a bean the home view reports as already added, showing a toast before anything
        // is added.
        if (mHomeView != null) {
            if (mHomeView.isAddedWeb(websiteBean)) {
                Toast.makeText(getContext(), R.string.homegrid_same_tip, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (mHomeView != null) {
            mHomeView.addCustomToHome(websiteBean, true);
        }
        // Recorded whenever validation passes, even if no home view is set.
        LeStatisticsManager.twoParamAndLabelStatistics("add_profile", "home_website", "log",
                "name", websiteBean.name, "url", websiteBean.link);
    }

    /**
     * Always resets the button to the stroked style for the current theme first, then switches to
     * the filled style only if the URL is non-empty, passes checkStringIsUrl and the name is
     * non-empty. Clearing a field therefore turns the button back to stroked.
     */
    private void updateBottomButton() {
        String url = et_custom_url.getText().toString();
        String name = et_custom_name.getText().toString();
        boolean isDarkTheme = LeThemeManager.getInstance().isDarkTheme();
        tv_custom_ok.setBackgroundResource(isDarkTheme ? R.drawable.home_phone_custom_stroke_bg_dark : R.drawable.home_phone_custom_stroke_bg);
        tv_custom_ok.setTextColor(getContext().getResources().getColor(isDarkTheme ? R.color.home_custom_ok_normal_dark : R.color.home_custom_ok_inv));
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!LeUtils.checkStringIsUrl(url)) {
            return;
        }

        if (TextUtils.isEmpty(name)) {
            return;
        }

        tv_custom_ok.setBackgroundResource(R.drawable.home_custom_bule_cor_7);
        tv_custom_ok.setTextColor(getContext().getResources().getColor(R.color.home_custom_ok_inv));
    }

    /**
     * Keeps at most the first two characters: "Lenovo" becomes "Le", "A" stays "A", and empty text
     * sets trueName to an empty string rather than null.
     */
    private void updateCustomText(String textName) {
        this.trueName = textName;
        if (!TextUtils.isEmpty(textName)) {
            if (textName.length() > 2) {
                trueName = textName.substring(0, 2);
            }
        }

        tv_custom_website.setText(trueName);
    }

    /**
     * Remembers the colour for submit and repaints the preview circle with it.
     */
    private void updateCustomWebIcon(String color) {
        this.color = color;
        LeBaseHomeDataBiz.INIT.setGradientDrawable(iv_custom_website, color, R.drawable.home_custom_circle_bg);
    }

    /**
     * Nothing is released when the fragment is removed.
     */
    @Override
    public void onRemove() {

    }
}
