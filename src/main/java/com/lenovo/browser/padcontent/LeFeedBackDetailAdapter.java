/*
 * Binds a feedback conversation to a RecyclerView. Each LeFeedBackDetailBean becomes a bubble with
 * a time, optional text and up to three image thumbnails. The bean's type decides which side the
 * bubble and its images sit on, and which background it uses. Image taps are forwarded to an
 * OnDetailItemClickListener with the whole split URL array and the tapped slot. The data list is
 * held by reference: notifyData swaps it and addData inserts into it.
 */
package com.lenovo.browser.padcontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.model.LeFeedBackDetailBean;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeFeedBackDetailAdapter extends RecyclerView.Adapter<LeFeedBackDetailAdapter
        .DetailViewHolder> {
    /**
     * Held by reference, not copied; addData changes this same list, and getItemCount needs it to
     * be non-null.
     */
    private List<LeFeedBackDetailBean> mData;
    private Context context;
    private LayoutInflater mInflater;
    private OnDetailItemClickListener listener;

    public LeFeedBackDetailAdapter(Context context, List<LeFeedBackDetailBean> mData) {

        this.context = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void notifyData(List<LeFeedBackDetailBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Inserts the batch at positionStart, shifting later items down. oldSize is actually the size
     * after insertion. It equals the batch size only when the list was empty before, so a first
     * load (empty list plus 5 items gives 5 == 5) also gets a full refresh. If the list is null,
     * oldSize stays 0 and nothing is inserted.
     */
    public void addData(int positionStart, @NonNull List<LeFeedBackDetailBean> mData) {
        int oldSize = 0;
        if (this.mData != null) {
            this.mData.addAll(positionStart, mData);
            oldSize = this.mData.size();
        }
        notifyItemRangeInserted(positionStart, mData.size());
        if (oldSize == mData.size()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A later call replaces the earlier listener; only one is kept.
     */
    public void setOnItemImageClickListener(OnDetailItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final DetailViewHolder holder, final int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new DetailViewHolder(mInflater.inflate(R.layout.list_item_feedback_detail,
                viewGroup, false));
    }

    /**
     * Gets every image URL of the tapped message plus the slot index, 0 to 2, that was tapped.
     */
    public interface OnDetailItemClickListener {
        void onItemImageClick(String[] imgArray, int clickPosition);
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_message;
        private TextView tv_time;
        private ImageView iv_one, iv_two, iv_three;
        /**
         * Slot i of this array shows the i-th attachment URL.
         */
        private ImageView[] imgsView;
        private LinearLayout ll_images;
        private LinearLayout ll_content;
        private int clickPosition;

        public DetailViewHolder(View v) {
            super(v);
            tv_message = (TextView)itemView.findViewById(R.id.tv_message);
            ll_images = (LinearLayout) itemView.findViewById(R.id.ll_images);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            iv_one = (ImageView)itemView.findViewById(R.id.iv_one);
            iv_two = (ImageView)itemView.findViewById(R.id.iv_two);
            iv_three = (ImageView)itemView.findViewById(R.id.iv_three);
            imgsView = new ImageView[3];
            imgsView[0] = iv_one;
            imgsView[1] = iv_two;
            imgsView[2] = iv_three;
        }

        /**
         * A count of 1 shows the first slot, 2 shows the first two, and any other count shows all
         * three.
         */
        private void setIvState(int length) {
            if (length == 1) {
                imgsView[0].setVisibility(View.VISIBLE);
                imgsView[1].setVisibility(View.GONE);
                imgsView[2].setVisibility(View.GONE);
            } else if (length == 2) {
                imgsView[0].setVisibility(View.VISIBLE);
                imgsView[1].setVisibility(View.VISIBLE);
                imgsView[2].setVisibility(View.GONE);
            } else {
                imgsView[0].setVisibility(View.VISIBLE);
                imgsView[1].setVisibility(View.VISIBLE);
                imgsView[2].setVisibility(View.VISIBLE);
            }
        }

        /**
         * Colours, gravity, visibility and click listeners are all set again on every bind,
         * because recycled holders still carry the previous row's state. Any exception is printed,
         * and binding stops where it failed.
         */
        public void bind(int position) {
            try {
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    tv_time.setTextColor(ContextCompat.getColor(context, R.color.toolbar_text));
                    tv_message.setTextColor(ContextCompat.getColor(context, R.color.pad_lable_text));
                } else {
                    tv_time.setTextColor(ContextCompat.getColor(context, R.color.white));
                    tv_message.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                final LeFeedBackDetailBean data =  mData.get(position);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        ll_content.getLayoutParams();
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)
                        ll_images.getLayoutParams();
                // Type 2 puts the bubble on the left and its images on the right, with a
                // theme-dependent background. Every other type puts the bubble on the right and
                // the images on the left, using the user background in both themes.
                if (data.type == 2) {
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams1.gravity = Gravity.RIGHT;
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        ll_content.setBackgroundResource(R.drawable.bg_feedback_dialog);
                    } else {
                        ll_content.setBackgroundResource(R.drawable.bg_feedback_dialog_dark);
                    }
                } else {
                    layoutParams.gravity = Gravity.RIGHT;
                    layoutParams1.gravity = Gravity.LEFT;
                    ll_content.setBackgroundResource(R.drawable.bg_feedback_dialog_user);
                }
                // The changed params are set back so the new gravity takes effect in layout.
                ll_content.setLayoutParams(layoutParams);
                ll_images.setLayoutParams(layoutParams1);

                tv_time.setText(data.createTime);
                if (TextUtils.isEmpty(data.note)) {
                    tv_message.setVisibility(View.GONE);
                } else {
                    tv_message.setText(data.note);
                    tv_message.setVisibility(View.VISIBLE);
                }
                // attach is a comma-separated URL list; for example, "a.jpg,b.jpg" splits into two
                // entries, shows the first two slots and loads them in order.
                String imgs = data.attach;
                if (!TextUtils.isEmpty(imgs)) {
                    final String[] imgsList = imgs.split(",");
                    if (imgsList != null && imgsList.length > 0) {
                        ll_images.setVisibility(View.VISIBLE);
                        int length = imgsList.length;
                        setIvState(length);
                        // Images load through Glide's manager without a fade, so recycled rows
                        // switch pictures without a visible transition.
                        for (int i = 0; i < length; i++) {
                            GlideImageManager.getInstance().displayPictureDontAnimate(context,
                                    imgsView[i], imgsList[i]);
                        }
                    } else {
                        ll_images.setVisibility(View.GONE);
                    }
                    // All three slots get a listener whatever the count, each passing its fixed
                    // index together with the same array.
                    iv_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemImageClick(imgsList, 0);
                        }
                    });
                    iv_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemImageClick(imgsList, 1);
                        }
                    });
                    iv_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemImageClick(imgsList, 2);
                        }
                    });
                } else {
                    // With no attachment text the whole image row is removed, so a text-only
                    // message takes no image space.
                    ll_images.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
