/*
 * Reads the file paths of one album's images (or of all images) once at construction, newest
 * first, and shows them as square thumbnails loaded with Glide in a three-column grid. A tap
 * follows one of two flows. If an ImageSelectGalleryListener is set, it receives the path and then
 * onSelectEnd. Otherwise the ImageGalleryListener receives a CropImageMainView built from a copy
 * of the incoming intent with the image as its data. Theme changes go to both listeners.
 */
package com.lenovo.browser.pickimage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeThemable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the images of one album (or of all albums). A tap either hands the image's path to the
 * ImageSelectGalleryListener (page file upload), or opens the crop view for it (wallpaper).
 */
public class ImageGallery extends FrameLayout implements LeThemable {
    /**
     * Listener for the crop flow; it is used only when no select listener is set.
     */
    public interface ImageGalleryListener {
        void onThemeChanged();

        void showCropImageView(View cropView);
    }

    /**
     * Listener for the plain select flow; it takes priority over the crop listener.
     */
    public interface ImageSelectGalleryListener {
        void onSelectImageUri(String path);

        void onSelectEnd();

        void onThemeChanged();
    }

    private final Intent mIntent;
    /**
     * Filled once at construction; the grid does not re-query when the media store changes.
     */
    private final List<String> mPaths;
    private ImageGalleryListener mListener;
    private ImageSelectGalleryListener mSelectListener;

    public ImageGallery(Context context, String bucketId, Intent intent) {
        super(context);
        mIntent = intent;
        // The media store query runs on the thread that constructs the view.
        mPaths = queryImages(context, bucketId);
        setBackgroundColor(Color.WHITE);
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        // Each cell is a third of the display width, not the grid's width: 1080 px gives 360 px
        // squares.
        final int size = context.getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only if it is an ImageView, which every cell created
                // here is.
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide loads from the file path and replaces whatever the recycled view showed
                // before.
                Glide.with(iv).load(new File(mPaths.get(position))).into(iv);
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mPaths.get(position));
            }
        });
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(ImageGalleryListener listener) {
        mListener = listener;
    }

    public void setSelectListener(ImageSelectGalleryListener listener) {
        mSelectListener = listener;
    }

    private void onImageClick(String path) {
        if (mSelectListener != null) {
            mSelectListener.onSelectImageUri(path);
            // onSelectEnd always follows onSelectImageUri, in that order.
            mSelectListener.onSelectEnd();
        } else if (mListener != null) {
            // Copies the incoming intent so its output extras reach the crop view without changing
            // the original; setData then replaces the copy's data with the image file.
            Intent intent = mIntent != null ? new Intent(mIntent) : new Intent();
            intent.setData(Uri.fromFile(new File(path)));
            // With neither listener set, taps are ignored.
            mListener.showCropImageView(new CropImageMainView(getContext(), intent));
        }
    }

    @Override
    public void onThemeChanged() {
        if (mListener != null) {
            mListener.onThemeChanged();
        }
        if (mSelectListener != null) {
            mSelectListener.onThemeChanged();
        }
    }

    /** File paths of the album's images (all images when bucketId is null), newest first. */
    private static List<String> queryImages(Context context, String bucketId) {
        List<String> paths = new ArrayList<>();
        String[] cols = {MediaStore.Images.Media.DATA};
        // A null bucketId means no selection, so every image is returned.
        String where = bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] args = bucketId == null ? null : new String[]{bucketId};
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols,
                where, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                // Rows without a file path are skipped.
                if (c.getString(0) != null) {
                    paths.add(c.getString(0));
                }
            }
        } catch (Exception e) {
            // Errors are logged, and the paths read so far are returned, possibly none.
            LeLog.e("query images: " + e);
        }
        return paths;
    }
}
