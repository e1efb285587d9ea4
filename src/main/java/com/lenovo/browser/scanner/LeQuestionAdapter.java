/*
 * RecyclerView adapter that keeps its own copy of the question list and builds each chip in code.
 * A tap reports the question text and its current position to the listener, and setData replaces
 * the whole list and redraws everything.
 */
package com.lenovo.browser.scanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The suggested questions under a picture to search: one tappable chip per question. */
public class LeQuestionAdapter extends RecyclerView.Adapter<LeQuestionAdapter.Holder> {

    public interface OnQuestionClickListener {
        void onClick(String content, int position);
    }

    private final Context mContext;
    private final OnQuestionClickListener mListener;
    /**
     * setData copies the caller's list into this one, so later changes to the caller's list do not
     * reach the adapter.
     */
    private final List<String> mData = new ArrayList<>();

    public LeQuestionAdapter(Context context, OnQuestionClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(List<String> data) {
        mData.clear();
        // A null list leaves the adapter empty.
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        float d = mContext.getResources().getDisplayMetrics().density;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xFFFFFFFF);
        // Padding and radius are dp values times the density; at density 3, a chip has 36-pixel
        // side padding and 18-pixel top and bottom padding.
        tv.setPadding((int) (12 * d), (int) (6 * d), (int) (12 * d), (int) (6 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x33FFFFFF);
        bg.setCornerRadius(16 * d);
        tv.setBackground(bg);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (4 * d), 0, (int) (4 * d), 0);
        tv.setLayoutParams(lp);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The text is captured at bind time, but the position is read again at click time, because
        // items may have moved since binding.
        final String content = mData.get(position);
        holder.text.setText(content);
        holder.text.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the holder is being removed or the data changed before a new
            // layout, so the tap is ignored.
            if (mListener != null && pos != RecyclerView.NO_POSITION) mListener.onClick(content, pos);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
