/*
 * RecyclerView adapter that shows each WebVideoFunModel's value as a text item, highlights the
 * selected ones, and reports taps to an onClickItem listener with the model and its position. It
 * keeps the caller's list object; notifyData swaps in a new list and redraws every item.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.webkit.video.model.WebVideoFunModel;

import java.util.List;

public class LeVideoFunAdapter extends RecyclerView.Adapter<LeVideoFunAdapter.LinearViewHolder> {
    private Context mContext;
    private List<WebVideoFunModel> mList;
    private onClickItem mListener;
    private boolean isWisdomScreen = false;


    public LeVideoFunAdapter(Context context, List<WebVideoFunModel> list, onClickItem listener) {
        mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public LinearViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LinearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_fun_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LinearViewHolder holder, final int i) {
        // Both branches set the background and the text color, so a recycled holder never keeps a
        // previous item's highlight.
        final WebVideoFunModel model = mList.get(i);
        holder.tv_fun.setText(model.getValue());
        if (model.isSelect()) {
            holder.tv_fun.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_video_fun_item));
            holder.tv_fun.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.tv_fun.setBackground(null);
            holder.tv_fun.setTextColor(ContextCompat.getColor(mContext, R.color.video_dialog_title));
        }
        // A new listener is attached on each bind and captures that bind's model and position.
        // mListener is called without a null check, so the constructor needs a non-null listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickItem(model, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mList must be non-null, both from the constructor and from notifyData.
        return mList.size();
    }

    public void notifyData(List<WebVideoFunModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public interface onClickItem {
        public void onClickItem(WebVideoFunModel model, int position);
    }

    class LinearViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_fun;

        public LinearViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_fun = itemView.findViewById(R.id.tv_fun);
        }
    }
}
