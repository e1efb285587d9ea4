/*
 * A bottom toolbar for editing bookmarks, with select-all, delete, move and finish controls.
 * initView inflates the layout and gives each control a fixed small id. A click passes that id to
 * the listener from the constructor. Callers update the labels and enabled-looking colors through
 * setButtonTextColor and setIsAllChecked as the selection changes. Theme changes recolor the
 * static parts and the background, which depends on whether the device is a pad.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeBookmarkEditToolBar extends LinearLayout implements View.OnClickListener, LeThemable {

    /**
     * These values replace the views' layout ids in initView, so the listener receives one of them
     * as the id of the clicked control.
     */
    public final int TOOLBAR_ID_MOVE = 0;
    public final int TOOLBAR_ID_DELETE = 1;
    public final int TOOLBAR_ID_SELECT_ALL = 2;
    public final int TOOLBAR_ID_FINISH = 3;

    private TextView tvMoveTo;
    private TextView tvDelete;
    private TextView tvComplete;
    private CheckBox ckSelectAll;
    private LeEditToolBarListener mListener;

    private boolean mIsPad;

    public interface LeEditToolBarListener {
        void onClickToolbarButton(int id);
    }

    public LeBookmarkEditToolBar(@NonNull Context context, LeEditToolBarListener listener) {
        super(context);
        mListener = listener;
        initView(context);
    }

    /**
     * The constructors that take attributes set no listener, so clicks on a toolbar built with
     * them are ignored.
     */
    public LeBookmarkEditToolBar(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeBookmarkEditToolBar(@NonNull Context context, @NonNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The delete button is not colored here. Its color depends on the selection and is set only by
     * setButtonTextColor. The move button gets the dimmed text_content_30 color until that method
     * runs.
     */
    public void applyTheme() {
        ckSelectAll.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        tvMoveTo.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content_30"));
        tvComplete.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        // A pad uses a theme-specific bottom drawable, while a phone uses a plain themed color.
        if (mIsPad) {
            if (LeThemeManager.getInstance().isDarkTheme()) {
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feature_bottom_bg_dark));
            } else {
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feature_bottom_bg));
            }
        } else {
            setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "bottom_bg"));
        }
    }

    public boolean getCheckState() {
        return ckSelectAll.isChecked();
    }

    public void initView(Context context) {
        // Read once at inflation, so later theme changes keep the same pad or phone branch.
        mIsPad = LeApplicationHelper.isDevicePad();
        LayoutInflater.from(context).inflate(R.layout.layout_bookmark_edit_view, this, true);
        ckSelectAll = findViewById(R.id.cb_select);
        ckSelectAll.setOnClickListener(this);
        // The id is overwritten after the lookup, so findViewById with the layout id no longer
        // finds these views.
        ckSelectAll.setId(TOOLBAR_ID_SELECT_ALL);
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setId(TOOLBAR_ID_DELETE);
        tvDelete.setOnClickListener(this);
        tvMoveTo = findViewById(R.id.tv_move);
        tvMoveTo.setId(TOOLBAR_ID_MOVE);
        tvMoveTo.setOnClickListener(this);
        tvComplete = findViewById(R.id.tv_complete);
        tvComplete.setId(TOOLBAR_ID_FINISH);
        tvComplete.setOnClickListener(this);
        applyTheme();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClickToolbarButton(v.getId());
        }
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * With a count of 3, delete shows the formatted string with 3 in full blue. With 0, it shows
     * the plain delete label in 60% blue. Move is dimmed when everything is selected or nothing
     * is, and is full color only for a partial selection.
     */
    public void setButtonTextColor(int selectCount, boolean isSelectAll) {
        boolean enable = selectCount != 0;
        if (enable) {
            tvDelete.setText(getContext().getString(R.string.history_delete_txt, selectCount));
        } else {
            tvDelete.setText(getContext().getString(R.string.common_delete));
        }
        if (LeThemeManager.getInstance().isDarkTheme()) {
            tvDelete.setTextColor(selectCount != 0 ? ContextCompat.getColor(getContext(), R.color.common_blue) : ContextCompat.getColor(getContext(), R.color.common_blue_60));
            if (isSelectAll) {
                tvMoveTo.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content_60_night));
            } else {
                tvMoveTo.setTextColor(selectCount != 0 ? ContextCompat.getColor(getContext(), R.color.text_content_night) : ContextCompat.getColor(getContext(), R.color.text_content_60_night));
            }
        } else {
            tvDelete.setTextColor(selectCount != 0 ? ContextCompat.getColor(getContext(), R.color.common_blue) : ContextCompat.getColor(getContext(), R.color.common_blue_60));
            if (isSelectAll) {
                tvMoveTo.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content_60));
            } else {
                tvMoveTo.setTextColor(selectCount != 0 ? ContextCompat.getColor(getContext(), R.color.text_content) : ContextCompat.getColor(getContext(), R.color.text_content_60));
            }
        }
    }

    /**
     * Sets both the label and the state, so the button reads "unselect all" while checked and
     * "select all" otherwise.
     */
    public void setIsAllChecked(boolean isAllChecked) {
        ckSelectAll.setText(isAllChecked ? getResources().getString(R.string.action_unselectall) : getResources().getString(R.string.action_selectall));
        ckSelectAll.setChecked(isAllChecked);
    }
}
