/*
 * Shows a list of short strings in a RecyclerView, one text row per string, each with a divider
 * line below. Each bind sets the row's text and applies theme colors to the text and the divider.
 * A tap passes the row's string to the OnItemClickListener given to the constructor. The list is
 * held by reference, so edits the caller makes appear after the caller notifies the adapter.
 */
package com.lenovo.browser.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeFastAdapter extends RecyclerView.Adapter<LeFastAdapter.LinearViewHolder> {

 private Context mContext;
 private List<String> mList;
 private OnItemClickListener mListener;

 public LeFastAdapter(Context context, List<String> mList, OnItemClickListener listener) {
  this.mContext = context;
  this.mListener = listener;
  this.mList = mList;
 }

 @Override
 public int getItemCount() {
  return mList.size();
 }

 @Override
 public void onBindViewHolder(@NonNull LinearViewHolder holder, final int position) {
  holder.tv_fast.setText(mList.get(position));
  if (LeThemeManager.getInstance().isDefaultTheme()){
   holder.tv_fast.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
   holder.view_fast_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_fast_line));
  }else {
   holder.tv_fast.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
   holder.view_fast_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_fast_line_dark));
  }
  // The listener captures the bound position and reads mList at click time. If the list changes
  // without a rebind, the tap reports whatever string sits at that index then.
  holder.tv_fast.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View view) {
    mListener.onClick(mList.get(position));
   }
  });
 }

 @NonNull
 @Override
 public LinearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
  // Every row uses fast_item; viewType is ignored because the adapter has only one kind of row.
  return new LinearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fast_item, parent, false));
 }

 class LinearViewHolder extends RecyclerView.ViewHolder {
  private TextView tv_fast;
  private View view_fast_line;

  public LinearViewHolder(@NonNull View itemView) {
   super(itemView);
   tv_fast =  itemView.findViewById(R.id.tv_fast);
   view_fast_line =  itemView.findViewById(R.id.view_fast_line);
  }
 }

 public interface OnItemClickListener{
  void onClick(String key);
 }

}
