/*
 * Binds a feedback conversation into RecyclerView rows: each LeFeedBackDetailBean becomes a bubble
 * with its time, optional text and up to three attachment images, placed on the left for infoType
 * 2 and on the right otherwise. The adapter holds the caller's list by reference; addData and
 * addNewData change it and send matching notifications, while notifyData swaps in another list.
 * Image taps go to the listener given to setOnItemImageClickListener, which is called without a
 * null check, so it has to be set before rows can be tapped.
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
import com.lenovo.browser.home.presenter.GlideImageManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeFeedBackDetailAdapter extends RecyclerView.Adapter<LeFeedBackDetailAdapter.DetailViewHolder>{

    /**
     * Same list object the caller passed in; changes made through addData and addNewData show up
     * in the caller's list too.
     */
    private List<LeFeedBackDetailBean> mData;
    private LayoutInflater mInflater;
    private Context context;
    private OnDetailItemClickListener listener;
    public LeFeedBackDetailAdapter(Context context, List<LeFeedBackDetailBean> mData){
        this.context = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(mInflater.inflate(R.layout.list_item_feedback_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 在指定位置添加数据
     * @param position
     * @param value
     */
    public void addData(int position, List<LeFeedBackDetailBean> value) {
        // Inserts the block at position and notifies that range; if the list size afterwards
        // equals the block size, the list was empty, so a full refresh follows. Example: an empty
        // list plus 5 items gives size 5 == 5 and calls notifyDataSetChanged; 3 existing plus 5
        // gives 8 and sends only the range notice.
        mData.addAll(position, value);
        notifyItemRangeInserted(position,value.size());
        int LastItemSize = (mData == null ? 0 : mData.size());
        if(LastItemSize == value.size()){
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     * @param value
     */
    public void addNewData(LeFeedBackDetailBean value) {
        // A size of 1 after the append means the list was empty before, so a full refresh is sent
        // as well.
        mData.add(value);
        notifyItemInserted(mData.size() - 1);
        if(mData.size() == 1){
            notifyDataSetChanged();
        }

    }

    /**
     * 刷新
     * @param list
     */
    public void notifyData(List<LeFeedBackDetailBean> list) {
        // Swaps the held reference; later addData and addNewData calls change this new list.
        this.mData = list;
        notifyDataSetChanged();
    }

    public void setOnItemImageClickListener(OnDetailItemClickListener listener){
        this.listener = listener;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_message,tv_time;
        private LinearLayout ll_images,ll_content;
        private ImageView iv_one,iv_two,iv_three;
        /**
         * Fixed slot order: index 0 is iv_one, 1 is iv_two, 2 is iv_three, matching attach1Path to
         * attach3Path.
         */
        private ImageView[] imgsView;
        private int clickPosition;
        public DetailViewHolder(View view){
            super(view);
            tv_message = view.findViewById(R.id.tv_message);
            ll_images = view.findViewById(R.id.ll_images);
            ll_content = view.findViewById(R.id.ll_content);
            tv_time = view.findViewById(R.id.tv_time);
            iv_one = view.findViewById(R.id.iv_one);
            iv_two = view.findViewById(R.id.iv_two);
            iv_three = view.findViewById(R.id.iv_three);
            imgsView = new ImageView[]{iv_one,iv_two,iv_three};
        }

        /**
         * 设置图片显示状态
         */
        private boolean setImageState(String url,int position) {
            // Shows the slot and loads a rounded image when the url is non-empty, hides it
            // otherwise, and returns whether it was shown so bind can decide about the whole image
            // row.
            boolean isAddImage;
            if(!(url == null || TextUtils.isEmpty(url))){//有图片地址时显示图片
                imgsView[position].setVisibility(View.VISIBLE);
                //使用glide圆角展示
                GlideImageManager.getInstance().displayPictureRound(context, imgsView[position],url);
                isAddImage = true;
            }else{//不显示图片
                imgsView[position].setVisibility(View.GONE);
                isAddImage = false;
            }
            return isAddImage;
        }

        public void bind(int position){
            // Any exception while binding, such as a null infoType failing to unbox, is printed
            // and leaves the row with whatever was set before it.
            try {
                String time,message;
                boolean isStateOne,isStateTwo,isStateThree;
                // Colors are set on every bind, so a recycled row picks up the current theme.
                if(LeThemeManager.getInstance().isDefaultTheme()){
                    tv_time.setTextColor(ContextCompat.getColor(context,R.color.feedback_reply_time));
                    tv_message.setTextColor(ContextCompat.getColor(context,R.color.pad_lable_text));
                }else{
                    tv_time.setTextColor(ContextCompat.getColor(context,R.color.feedback_reply_time_dark));
                    tv_message.setTextColor(ContextCompat.getColor(context,R.color.feedback_send_color));
                }
                LeFeedBackDetailBean leFeedBackDetailBean = mData.get(position);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
                LinearLayout.LayoutParams imgsParams = (LinearLayout.LayoutParams) ll_images.getLayoutParams();
                // Both gravities are set in each branch, so a recycled row never keeps the side of
                // the entry it showed before.
                if(leFeedBackDetailBean.infoType == 2){
                    params.gravity = Gravity.LEFT;
                    imgsParams.gravity = Gravity.RIGHT;
                    if(LeThemeManager.getInstance().isDefaultTheme()){
                        ll_content.setBackgroundResource(R.drawable.bg_feedback_dialog);
                    }else {
                        ll_content.setBackgroundResource(R.drawable.bg_feedback_dialog_dark);
                    }
                }else{
                    params.gravity = Gravity.RIGHT;
                    imgsParams.gravity = Gravity.LEFT;
                    ll_content.setBackgroundResource(R.drawable.bg_feedback_dialog_user);
                }
                ll_content.setLayoutParams(params);
                ll_images.setLayoutParams(imgsParams);
                time = leFeedBackDetailBean.createTime;
                tv_time.setText(time);
                if(TextUtils.isEmpty(leFeedBackDetailBean.note)){
                    tv_message.setVisibility(View.GONE);
                }else{
                    message = leFeedBackDetailBean.note;
                    tv_message.setText(message);
                    tv_message.setVisibility(View.VISIBLE);
                }
                isStateOne = setImageState(leFeedBackDetailBean.attach1Path,0);
                isStateTwo = setImageState(leFeedBackDetailBean.attach2Path,1);
                isStateThree = setImageState(leFeedBackDetailBean.attach3Path,2);
                // Paths keep their slots even when empty, so a click reports the slot number.
                // Example: with only attach2Path set, tapping iv_two passes index 1 and an empty
                // first entry.
                String[] paths = new String[]{leFeedBackDetailBean.attach1Path,leFeedBackDetailBean.attach2Path,leFeedBackDetailBean.attach3Path};
                // The image row is hidden only when all three slots are empty.
                if(isStateOne || isStateTwo || isStateThree){
                    ll_images.setVisibility(View.VISIBLE);
                }else{
                    ll_images.setVisibility(View.GONE);
                }
                // Listeners are rebound on each bind so they capture this row's paths, not those
                // of the entry the view held before.
                iv_one.setOnClickListener(v -> {
                    listener.onItemImageClick(paths,0);
                });
                iv_two.setOnClickListener(v -> {
                    listener.onItemImageClick(paths,1);
                });
                iv_three.setOnClickListener(v -> {
                    listener.onItemImageClick(paths,2);
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public interface OnDetailItemClickListener{
        void onItemImageClick(String[] paths,int position);
    }

}
