/*
 * Backs a grid of picked images that can end with a "+" tile for adding more. setImages copies the
 * given list and appends an empty MediaEntity as that tile when the count is below maxImgCount,
 * unless entrance is 2, and isAdded records whether the tile is there. getImages strips the tile
 * off again. Each holder binds by position and reports clicks to the registered listener, using -1
 * as the position of the "+" tile.
 */
package com.lenovo.browser.padcontent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.tordarix.mediapick.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class LeImagePickerAdapter extends RecyclerView.Adapter<LeImagePickerAdapter.SelectedPicViewHolder> {
    private List<MediaEntity> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnRecyclerViewItemClickListener listener;
    private int maxImgCount;  //最大图数
    private int entrance = 0;//为 2 时不添加「+」项

    /**
     * This is true only while the last element of mData is the "+" placeholder.
     */
    private boolean isAdded;

    public LeImagePickerAdapter(Context mContext, List<MediaEntity> data, int maxImgCount, int from) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        this.entrance = from;
        // setImages reads entrance and maxImgCount, so both must be assigned before this call.
        setImages(data);
    }


    /**
     * 获取已选照片数据
     * 根据已选状态判断是否需要去掉"plus"项
     */

    public List<MediaEntity> getImages() {
        if (isAdded) {//已经添加plus项则不加入到数据源
            // Returns a copy without the placeholder. For example, 3 images plus the tile is size
            // 4, and subList(0, 3) keeps the 3 images.
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        }
        // With no placeholder, the internal list itself is returned, not a copy.
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setImages(List<MediaEntity> data) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setImages is called again.
        mData = new ArrayList<>(data);

        if (entrance == 2) {
            isAdded = false;
        } else {

            // At this point the count holds only the copied images. With a maximum of 9, 8 images
            // get the tile for 9 rows in total, while 9 images get none.
            if (getItemCount() < maxImgCount) {//没有达到最大数量，就需要添加plus项
                mData.add(new MediaEntity());
                isAdded = true;
            } else {
                isAdded = false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 绑定事件回调
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {

        holder.bind(position);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_image, parent, false);
        return new SelectedPicViewHolder(view);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img, iv_delete;
        private int clickPosition;
        private RelativeLayout rl_img_bg;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            rl_img_bg = (RelativeLayout) itemView.findViewById(R.id.rl_img_bg);


        }

        public void bind(int position) {
            // The holder is its own click listener for both views and is attached again on every
            // bind.
            iv_img.setOnClickListener(this);
            iv_delete.setOnClickListener(this);

            MediaEntity data = mData.get(position);
            //「+」选项
            if (isAdded && position == getItemCount() - 1) {
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    iv_img.setImageResource(R.drawable.feedback_add_img);
                } else {
                    iv_img.setImageResource(R.drawable.feedback_add_img_dark);
                }
                iv_delete.setVisibility(View.GONE);
                this.clickPosition = -1;
            } else {
                //loading
                GlideImageManager.getInstance().displayPictureWithRound(mContext, iv_img, data.getPath());
                iv_delete.setVisibility(View.VISIBLE);
                // A resource id of 0 removes the background from image tiles.
                rl_img_bg.setBackgroundResource(0);
                this.clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Clicks are routed by view id, and both kinds report the position saved by the last
            // bind.
            if (id == R.id.iv_delete) {
                //try to remove current image
                if (listener != null) {
                    listener.onItemDeleteClick(v, clickPosition);
                }
            } else if (id == R.id.iv_img) {
                if (listener != null) {
                    listener.onItemClick(v, clickPosition);
                }
            }

        }
    }


    //自定义一个回调接口来实现Click和删除点击事件
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemDeleteClick(View view, int position);
    }
}
