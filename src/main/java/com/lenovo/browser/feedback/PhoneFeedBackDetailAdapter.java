/*
 * Fills a RecyclerView with one feedback conversation, each PhoneFeedBackDetailBean becoming a
 * bubble with a time, optional text and up to three image thumbnails. bind places reply messages
 * (infoType 2) on the left and user messages on the right, and picks colors and backgrounds from
 * the theme. Tapping a thumbnail passes all three attachment paths and the tapped slot to the
 * listener set through setOnItemImageClickListener. notifyData swaps in a new list and redraws
 * every row.
 */
package com.lenovo.browser.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class PhoneFeedBackDetailAdapter extends RecyclerView.Adapter<PhoneFeedBackDetailAdapter.DetailViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself; it must be non-null because getItemCount calls size on it.
     */
    private List<PhoneFeedBackDetailBean> mData;
    /**
     * Called directly by the thumbnail click handlers, so it must be set before the user taps an
     * image.
     */
    private OnDetailItemClickListener listener;

    public PhoneFeedBackDetailAdapter(Context context, List<PhoneFeedBackDetailBean> data) {
        this.context = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list and triggers a full redraw with no per-item diffing, so every visible row
     * rebinds.
     */
    public void notifyData(List<PhoneFeedBackDetailBean> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public void setOnItemImageClickListener(OnDetailItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(mInflater.inflate(R.layout.item_phone_fb_detail, parent, false));
    }


    public class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_message;
        private TextView tv_time;
        private ImageView iv_one, iv_two, iv_three;
        private LinearLayout ll_content;
        private LinearLayout ll_images;
        private ImageView[] imgsView;
        private int clickPosition;

        public DetailViewHolder(View itemView) {
            super(itemView);

            tv_message = itemView.findViewById(R.id.tv_message);
            ll_images = itemView.findViewById(R.id.ll_images);
            ll_content = itemView.findViewById(R.id.ll_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_one = itemView.findViewById(R.id.iv_one);
            iv_two = itemView.findViewById(R.id.iv_two);
            iv_three = itemView.findViewById(R.id.iv_three);
            // Slot order matches attach1Path, attach2Path and attach3Path, so index 0 to 2 passed
            // to setImageState addresses the matching view.
            imgsView = new ImageView[]{iv_one, iv_two, iv_three};

        }

        /**
         * Loads a rounded picture into slot index and shows it when path is non-empty; otherwise
         * hides the slot. It returns whether the slot is shown, which bind uses to decide on the
         * whole image row. index must be 0, 1 or 2.
         */
        private boolean setImageState(String path, int index) {
            if (!TextUtils.isEmpty(path)) {
                imgsView[index].setVisibility(View.VISIBLE);
                GlideImageManager.getInstance().displayPictureRound(context, imgsView[index], path);
                return true;
            } else {
                imgsView[index].setVisibility(View.GONE);
                return false;
            }
        }

        public void bind(int position) {
            // Any exception while binding is printed and swallowed, leaving that row partly bound
            // instead of failing the list.
            try {
                // Colors are set on every bind because a recycled holder may still carry the other
                // theme's colors.
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    tv_time.setTextColor(ContextCompat.getColor(context, R.color.feedback_reply_time));
                    tv_message.setTextColor(ContextCompat.getColor(context, R.color.pad_lable_text));
                } else {
                    tv_time.setTextColor(ContextCompat.getColor(context, R.color.feedback_reply_time_dark));
                    tv_message.setTextColor(ContextCompat.getColor(context, R.color.feedback_send_color));
                }
                PhoneFeedBackDetailBean bean = mData.get(position);
                // The casts require ll_content and ll_images to sit inside LinearLayouts in
                // item_phone_fb_detail; their gravity is changed in place below.
                LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
                LinearLayout.LayoutParams imgParam = (LinearLayout.LayoutParams) ll_images.getLayoutParams();
                // infoType 2 puts the bubble on the left and its image row on the right; any other
                // value mirrors both.
                if (bean.infoType == 2) {
                    //左边显示回复消息
                    contentParam.gravity = Gravity.LEFT;
                    imgParam.gravity = Gravity.RIGHT;
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        ll_content.setBackgroundResource(R.drawable.bg_feedback_dialog);
                    } else {
                        ll_content.setBackgroundResource(R.drawable.bg_feedback_dialog_dark);
                    }
                } else {
                    //右边显示用户发起的消息
                    contentParam.gravity = Gravity.RIGHT;
                    imgParam.gravity = Gravity.LEFT;
                    // The user bubble uses the same background in both themes.
                    ll_content.setBackgroundResource(R.drawable.bg_feedback_dialog_user);

                }
                // Reassigning the modified params makes the views lay out again with the new
                // gravity.
                ll_content.setLayoutParams(contentParam);
                ll_images.setLayoutParams(imgParam);

                tv_time.setText(bean.createTime);
                // Visibility is set in both branches so a recycled row that hid its text shows it
                // again for a bean with a note.
                if (TextUtils.isEmpty(bean.note)) {
                    tv_message.setVisibility(View.GONE);
                } else {
                    tv_message.setText(bean.note);
                    tv_message.setVisibility(View.VISIBLE);
                }

                boolean isFirst = setImageState(bean.attach1Path, 0);
                boolean isTwo = setImageState(bean.attach2Path, 1);
                boolean isThree = setImageState(bean.attach3Path, 2);
                // Keeps empty paths, so the index sent to the listener is the slot number, not the
                // count of shown images. For example, with only attach2Path set, tapping iv_two
                // sends index 1 and imgs[0] is empty.
                String[] imgs = new String[]{bean.attach1Path, bean.attach2Path, bean.attach3Path};
                // The image row disappears only when all three slots are empty.
                if (!isFirst && !isTwo && !isThree) {
                    ll_images.setVisibility(View.GONE);
                } else {
                    ll_images.setVisibility(View.VISIBLE);
                }
                // Handlers are replaced on every bind, so a recycled holder always reports the
                // paths of the bean now bound.
                iv_one.setOnClickListener(view -> {
                    listener.onItemImageClick(imgs, 0);
                });
                iv_two.setOnClickListener(view -> {
                    listener.onItemImageClick(imgs, 1);
                });
                iv_three.setOnClickListener(view -> {
                    listener.onItemImageClick(imgs, 2);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Receives the three attachment paths of a message and the slot index 0 to 2 of the tapped
     * thumbnail.
     */
    public interface OnDetailItemClickListener {
        void onItemImageClick(String[] path, int index);
    }
}
