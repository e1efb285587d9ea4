/*
 * A single row in the folder chooser list: a folder icon indented by depth, the title, a check
 * mark and a down arrow, inflated from R.layout.layout_bookmark_folder_choose_view into this
 * layout. setItemModel binds a model to these views, and getItemModel hands the same model back to
 * click handlers. Theme changes reapply the arrow drawable and the default title color by resource
 * name.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeBookmarkFolderListItem extends RelativeLayout implements LeThemable {
    private ImageView mIvFolder;
    private TextView mTvTitle;
    private ImageView mIvCheck;
    private ImageView mIvDown;
    private LeBookmarkItemModel mItemModel;

    public LeBookmarkFolderListItem(Context context) {
        this(context, null);
    }

    public LeBookmarkFolderListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; initView inflates the children and applies the theme before any
     * model is set.
     */
    public LeBookmarkFolderListItem(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void applyTheme() {
        mIvDown.setBackground(ResourcesUtils.getDrawableByName(getContext(), "bookmark_folder_down"));
        mTvTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bookmark_folder_choose_view, this, true);
        mIvFolder = view.findViewById(R.id.iv_folder);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvCheck = view.findViewById(R.id.iv_check);
        mIvDown = view.findViewById(R.id.iv_down);
        applyTheme();
    }

    public LeBookmarkItemModel getItemModel() {
        return mItemModel;
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * A null model is stored, but the views keep whatever the previous model showed.
     */
    public void setItemModel(LeBookmarkItemModel itemModel) {
        mItemModel = itemModel;

        if (itemModel != null) {
            RelativeLayout.LayoutParams params = (LayoutParams)mIvFolder.getLayoutParams();
            // The indent is dimen_38 times the depth: the root at depth 0 has none, and a depth-2
            // folder is indented by twice dimen_38.
            params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dimen_38) * mItemModel.getDepth());
            mIvFolder.setLayoutParams(params);
            mTvTitle.setText(mItemModel.getTitle());
            // A checked folder gets blue text and a visible check mark. The other branch resets
            // both, which matters because rows are recycled.
            if (mItemModel.isChecked()) {
                mTvTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.common_blue));
                mIvCheck.setVisibility(VISIBLE);
            } else {
                mTvTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
                mIvCheck.setVisibility(GONE);
            }
            // Only the depth-0 root shows the arrow. INVISIBLE rather than GONE keeps the arrow's
            // space, so titles stay aligned.
            mIvDown.setVisibility((mItemModel.getDepth() == 0) ? VISIBLE : INVISIBLE);
        }
    }
}
