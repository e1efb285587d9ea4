/*
 * Supplies a ViewPager with one ImageView page per MediaEntity, loading each picture through Glide
 * and forwarding taps to an OnItemClickListener. The page object returned by instantiateItem is
 * the view itself, and isViewFromObject and destroyItem rely on that.
 */
package com.tordarix.mediapick.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.tordarix.mediapick.entity.MediaEntity;

import java.util.List;

/** One page per picked medium: the picture (a video's first frame); tapping a video asks to play it. */
public class MediaPreviewAdapter extends PagerAdapter {
    /**
     * Implemented by the hosting screen: taps on video pages call playVideo with that medium, and
     * taps on any other page call updateStatusBar.
     */
    public interface OnItemClickListener {
        void updateStatusBar();

        void playVideo(MediaEntity media);
    }

    private final Context mContext;
    private final List<MediaEntity> mList;
    private OnItemClickListener mListener;

    public MediaPreviewAdapter(Context context, List<MediaEntity> list) {
        mContext = context;
        // The list is kept by reference, so changes the caller makes show up after
        // notifyDataSetChanged.
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final MediaEntity media = mList.get(position);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The content uri is preferred, and the file path is used only when the entity has no uri.
        Glide.with(mContext).load(media.getUri() != null ? media.getUri() : media.getPath()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after pages exist; with none,
                // taps do nothing.
                if (mListener == null) {
                    return;
                }
                if (media.isVideo()) {
                    mListener.playVideo(media);
                } else {
                    mListener.updateStatusBar();
                }
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes the ViewPager destroy and rebuild all pages
        // on notifyDataSetChanged, so removed or reordered items do not keep a stale page.
        return POSITION_NONE;
    }
}
