/*
 * Drives the pad's label strip. It holds its own copy of the label models, binds each one with
 * theme- and selection-dependent icons and backgrounds, and reports icon, name and delete taps to
 * a listener by position. The mutators edit the list and the selected flags, then set the
 * RecyclerView's item animator before notifying: an animator for add and remove, none for moves
 * and in-place changes. Click handlers capture the position at bind time, so inserts and removals
 * end with a full range rebind to give every handler its new index.
 */
package com.lenovo.browser.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.home.model.LeLabelModel;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.widget.RemoldDefaultItemAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LePadLabelRvAdapter extends RecyclerView.Adapter<LePadLabelRvAdapter.LableVH> {
    private List<LeLabelModel> mLabelDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener; //回调监听
    private RecyclerView mRecyclerView;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Set through setHomeBgStatus. It only matters under the default theme, where true switches to
     * the dark icons, white text and dark backgrounds.
     */
    private boolean bHomeBg = false;

    public LePadLabelRvAdapter(Context context, List<LeLabelModel> leLabelModels, RecyclerView recyclerView) {
        mContext = context;
        mLabelDatas.clear();
        if (leLabelModels != null) {
            mLabelDatas.addAll(leLabelModels);
        }
        mRecyclerView = recyclerView;

        // Inflation uses the RecyclerView's context, while string and colour lookups use mContext.
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    /**
     * 在指定位置添加一个标签
     */
    public void addLabel(int position, LeLabelModel labelModel, int switchPosition, boolean bCurrentSwitch) {

        RemoldDefaultItemAnimator itemAnimator = new RemoldDefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);

        mLabelDatas.add(position, labelModel);

        // After the insert, the label at switchPosition (an index into the new list) is set to the
        // inverse of bCurrentSwitch. If the new label is the only one, nothing changes.
        if (mLabelDatas.size() > 1) {
            mLabelDatas.get(switchPosition).isSelected = !bCurrentSwitch;
        }

        notifyItemInserted(position);
        // Rebinds every row, because rows after the insert shift and each row's captured click
        // position must follow.
        notifyItemRangeChanged(0, mLabelDatas.size());
    }

    public void changeLabel(int oldPosition, int newPosition) {
        // Moves run without an animator. The adjacent swaps shift the labels between the two
        // positions by one; moving 3 to 1 turns [A, B, C, D] into [A, D, B, C].
        mRecyclerView.setItemAnimator(null);
        int i = oldPosition;
        if (oldPosition < newPosition) {
            while (i < newPosition) {
                Collections.swap(mLabelDatas, i, i + 1);
                i++;
            }
        } else {
            while (i > newPosition) {
                Collections.swap(mLabelDatas, i, i - 1);
                i--;
            }
        }
        notifyItemMoved(oldPosition, newPosition);
        // Rebinds the two end rows, plus the row just before the lower of the two positions when
        // one exists.
        notifyItemChanged(oldPosition);
        notifyItemChanged(newPosition);
        if (oldPosition > newPosition) {
            if (newPosition - 1 >= 0) {
                notifyItemChanged(newPosition - 1);
            }
        } else {
            if (oldPosition - 1 >= 0)
                notifyItemChanged(oldPosition - 1);
        }
    }

    //根据下标更新数据
    public void changeLabelModel(int position, LeLabelModel leLabelModel) {
        // Indexes at or past the end are ignored. With the animator removed, the replacement shows
        // without a change animation.
        if (position >= mLabelDatas.size()) {
            return;
        }
        mRecyclerView.setItemAnimator(null);
        mLabelDatas.set(position, leLabelModel);
        notifyItemChanged(position);
    }

    /**
     * 根据下标获取 LabelModel
     */
    public LeLabelModel getItem(int position) {
        // Returns null for any index outside the list instead of throwing.
        if (position >= 0 && position < mLabelDatas.size()) {
            return mLabelDatas.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mLabelDatas.size();
    }

    public void notifyChangeAllData() {
        // Rebinds every row from a post to the UI thread through LeControlCenter; an empty list
        // triggers nothing.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (mLabelDatas != null && mLabelDatas.size() > 0) {
                    notifyItemRangeChanged(0, mLabelDatas.size());
                }
            }
        });
    }

    public void removeLabel(int position, int currentSelectedLabel) {

        // Deleting the selected label passes the selection to the label after it. If the deleted
        // label was the last one, no label is marked here.
        if (position == currentSelectedLabel) {
            if (position < mLabelDatas.size() - 1) {
                mLabelDatas.get(position + 1).isSelected = true;
            }
        }
        RemoldDefaultItemAnimator itemAnimator = new RemoldDefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        // The change duration is read back from the RecyclerView right after the new animator is
        // installed, so the 125 ms applies to that animator.
        mRecyclerView.getItemAnimator().setChangeDuration(125);
        // When the removal animation ends, all remaining rows are rebound so that positions and
        // click handlers match the shortened list. The listener then detaches itself so it runs
        // only once.
        itemAnimator.setOnAnimEndListener(new RemoldDefaultItemAnimator.OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                Log.i("notifyItemRemoved", "onAnimEnd");
                notifyItemRangeChanged(0, mLabelDatas.size());
                itemAnimator.setOnAnimEndListener(null);
            }
        });
        // The removal comes after the listener is in place, so the animation started by
        // notifyItemRemoved reports its end to it.
        mLabelDatas.remove(position);
        Log.i("notifyItemRemoved", "notifyItemRemoved");
        notifyItemRemoved(position);
    }

    public void setHomeBgStatus(boolean homeBg) {
        bHomeBg = homeBg;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LableVH labelVH, @SuppressLint("RecyclerView") int position) {
        LeLabelModel labelModel = mLabelDatas.get(position);
        // Writes the bound index back into the model, so LeLabelModel.position reflects the last
        // bind.
        labelModel.position = position;
        String name = labelModel.name;

        // Under the default theme without the home background, the close icon is the same for
        // selected and unselected labels. In the other two cases, dark icons are used and
        // selection picks the close icon.
        if(LeThemeManager.getInstance().isDefaultTheme()) {
            if(bHomeBg) {
                if (labelModel.isSelected) {
                    labelVH.mDeleTv.setImageResource(R.drawable.pad_label_close_dark);
                } else {
                    labelVH.mDeleTv.setImageResource(R.drawable.pad_label_close_unselect_dark);
                }

                if (name.equals(mContext.getString(R.string.homepage))) {
                    labelVH.mlabelIv.setImageResource(R.drawable.pad_label_home_icon_dark);
                } else {
                    labelVH.mlabelIv.setImageResource(R.drawable.pad_label_navigation_icon_dark);
                }

                labelVH.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            } else {
                labelVH.mDeleTv.setImageResource(R.drawable.pad_label_close);

                if (name.equals(mContext.getString(R.string.homepage))) {
                    labelVH.mlabelIv.setImageResource(R.drawable.pad_label_home_icon);
                } else {
                    labelVH.mlabelIv.setImageResource(R.drawable.pad_label_navigation_icon);
                }

                labelVH.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.pad_lable_text));
            }
        }else {
            //非默认主题
            if (labelModel.isSelected) {
                labelVH.mDeleTv.setImageResource(R.drawable.pad_label_close_dark);
            } else {
                labelVH.mDeleTv.setImageResource(R.drawable.pad_label_close_unselect_dark);
            }

            if (name.equals(mContext.getString(R.string.homepage))) {
                labelVH.mlabelIv.setImageResource(R.drawable.pad_label_home_icon_dark);
            } else {
                labelVH.mlabelIv.setImageResource(R.drawable.pad_label_navigation_icon_dark);
            }

            labelVH.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        labelVH.mNameTv.setText(name);

        // Selected and unselected labels get their own background, in the dark variant unless the
        // default theme is active without the home background.
        if (labelModel.isSelected) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                if (bHomeBg) {
                    labelVH.itemView.setBackgroundResource(R.drawable.bg_label_select_dark);
                } else {
                    labelVH.itemView.setBackgroundResource(R.drawable.bg_label_select);
                }
            } else {
                labelVH.itemView.setBackgroundResource(R.drawable.bg_label_select_dark);
            }

        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                if (bHomeBg) {
                    labelVH.itemView.setBackgroundResource(R.drawable.bg_label_unselect_dark);
                } else {
                    labelVH.itemView.setBackgroundResource(R.drawable.bg_label_unselect);
                }
            } else {
                labelVH.itemView.setBackgroundResource(R.drawable.bg_label_unselect_dark);
            }
        }
        // Icon, name and delete taps report the position captured at this bind, which is why
        // inserts and removals rebind whole ranges.
        labelVH.mlabelFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClicked(v, position);
            }
        });
        labelVH.mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClicked(v, position);
            }
        });
        labelVH.mDeleFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemDeleteClicked(v, position);
            }
        });
    }

    @NonNull
    @Override
    public LableVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_pad_label, parent, false);
        return new LableVH(view);
    }

    /**
     * onItemClicked receives icon and name taps, and onItemDeleteClicked receives taps on the
     * delete area, each with the bound position.
     */
    public interface OnItemClickListener {

        void onItemClicked(View view, int position);

        void onItemDeleteClicked(View view, int position);
    }


    static class LableVH extends RecyclerView.ViewHolder {
        private TextView mNameTv;
        private ImageView mDeleTv;
        private RelativeLayout mRootRl;
        private FrameLayout mDeleFl;
        private ImageView mlabelIv;
        private FrameLayout mlabelFl;

        public LableVH(@NonNull View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.tv_label_name);
            mDeleTv = itemView.findViewById(R.id.tv_label_delete);
            mDeleFl = itemView.findViewById(R.id.fl_delete);
            mRootRl = itemView.findViewById(R.id.rl_item_root);
            mlabelIv = itemView.findViewById(R.id.iv_label_icon);
            mlabelFl = itemView.findViewById(R.id.fl_label_icon);
        }
    }
}
