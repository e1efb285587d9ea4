/*
 * Provides a search bar for history or bookmark lists. It inflates a pad or a phone layout and
 * passes every trimmed text change to ISearchCallBack, as onSearch for non-blank text or onReset
 * for blank text, while showing or hiding the clear and cancel controls. The clear icon only
 * empties the text, and the watcher then performs the reset; cancel also drops focus, hides the
 * keyboard and hides itself. mIsHistory, set along with the hint, chooses which statistics event a
 * tap on the input logs.
 */
package com.lenovo.browser.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeHisSearchView extends FrameLayout implements LeThemable {

    private FrameLayout mRootView;
    private FrameLayout mFlInput;
    private EditText mEditText;

    private TextView mTvCancel;
    private ImageView mIvClear;

    private ISearchCallBack mSearchCallBack;
    /**
     * Defaults to history, so taps log the history event until setEditHintText says otherwise.
     */
    private boolean mIsHistory = true;
    private boolean mIsPad;

    public interface ISearchCallBack {
        void onSearch(String keyWord);
        void onReset();
    }

    public void setClickCallBack(ISearchCallBack clickCallBack) {
        this.mSearchCallBack = clickCallBack;
    }

    public LeHisSearchView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LeHisSearchView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeHisSearchView(@NonNull Context context,
                           @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setEditHintText(String hintText, boolean isHistory) {
        mEditText.setHint(hintText);
        mIsHistory = isHistory;
    }

    /**
     * Setting empty text fires the watcher, which hides the clear icon and calls onReset.
     */
    public void clearInput() {
        mTvCancel.setVisibility(GONE);
        mEditText.setText("");
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView(Context context) {
        mIsPad = LeApplicationHelper.isDevicePad();
        LayoutInflater.from(context).inflate(
                mIsPad ? R.layout.layout_pad_his_search_view : R.layout.layout_his_search_view, this, true);

        mRootView = findViewById(R.id.fl_root);
        mFlInput = findViewById(R.id.fl_input);
        mTvCancel = findViewById(R.id.tv_cancel);
        mEditText = findViewById(R.id.et_input);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty: "  " resets, while " news " searches for
                // "news". Emptying the text here does not hide the cancel button; only cancel and
                // clearInput do.
                String keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    mIvClear.setVisibility(GONE);
                    if (mSearchCallBack != null) {
                        mSearchCallBack.onReset();
                    }
                } else {
                    mIvClear.setVisibility(VISIBLE);
                    mTvCancel.setVisibility(View.VISIBLE);
                    if (mSearchCallBack != null) {
                        mSearchCallBack.onSearch(keyWord);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                LeStatisticsManager.noParamStatistics(
                        mIsHistory ? "history_search_click" : "bookmark_search_click", "click");
            }
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            return false;
        });

        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                mEditText.clearFocus();
                LeUtils.hideInputMethod(v);
                mTvCancel.setVisibility(View.GONE);
                if (mSearchCallBack != null) {
                    mSearchCallBack.onReset();
                }
            }
        });

        mIvClear = findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(v -> mEditText.setText(""));

       applyTheme();
    }

    private void applyTheme() {
        // The default theme gets light backgrounds and any other theme gets dark ones, with
        // separate drawables for pad and phone. The remaining three resources are looked up by
        // name on every theme change.
        boolean useDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        if (mIsPad) {
            mRootView.setBackgroundResource(
                    useDefaultTheme ? R.drawable.bg_drawer_featureview : R.drawable.bg_drawer_featureview_dark);
        } else {
            mRootView.setBackgroundResource(
                    useDefaultTheme ? R.drawable.bg_phone_drawer : R.drawable.bg_phone_drawer_dark);
        }
        mFlInput.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_his_search_bg"));
        mTvCancel.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mIvClear.setBackground(ResourcesUtils.getDrawableByName(getContext(), "search_edit_clear"));
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

}
