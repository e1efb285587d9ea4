/*
 * Supplies icon-only rows from an array of drawable resource ids. The constructor reads two
 * dimension resources once. getView applies them when a row is first inflated: the container gets
 * width dimen_40 and height dimen_54, and the image becomes a dimen_40 square. Recycled rows keep
 * those sizes and only have their image resource replaced.
 */
package com.lenovo.browser.padcontent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.browser.R;

public class LeGuideSpeedyAdapter extends BaseAdapter {

	private int[] ImageIconList;
	private LayoutInflater inflater = null;
	private Context context;
	private int iconSize;
	private int iconMargin;

	class ViewHolder {
		private RelativeLayout rl_item;
		private ImageView iv_item;
	}

	public LeGuideSpeedyAdapter(Context context, int[] imgIcons) {
		this.context = context;
		this.ImageIconList = imgIcons;
		inflater = LayoutInflater.from(context);
		// Pixel sizes are resolved once here, so each inflation reuses them instead of looking
		// them up again.
		iconSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_40);
		iconMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_54);
	}

	@Override
	public int getCount() {
		return ImageIconList.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id, boxed as an Integer.
		return ImageIconList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.float_menu_view_list_item, parent, false);
			viewHolder.rl_item =  (RelativeLayout)convertView.findViewById(R.id.ll_item);
			viewHolder.iv_item = (ImageView)convertView.findViewById(R.id.iv_item);
			// Inflating with parent as root gives the row layout params generated by that parent;
			// they are edited in place and written back with setLayoutParams.
			ViewGroup.LayoutParams params = viewHolder.rl_item.getLayoutParams();
			params.width = iconSize;
			params.height = iconMargin;
			viewHolder.rl_item.setLayoutParams(params);
			ViewGroup.LayoutParams paramsTwo = viewHolder.iv_item.getLayoutParams();
			paramsTwo.width = iconSize;
			paramsTwo.height = iconSize;
			viewHolder.iv_item.setLayoutParams(paramsTwo);
			// The tag is set only at inflation, so on a recycled row it still holds the position
			// the row was first created for, not the one it now shows.
			viewHolder.rl_item.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.iv_item.setImageResource(ImageIconList[position]);
		return convertView;
	}

}
