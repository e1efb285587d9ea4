/*
 * Queries the media store for the distinct albums that hold images and lists them under a leading
 * "all photos" entry. mBucketIds runs parallel to the displayed names, index for index, with null
 * at index 0 meaning every album. A tap looks up the album id by position and hands a new
 * ImageGallery, built with the same intent, to the PickImageListener. Taps do nothing until
 * setListener has been called.
 */
package com.lenovo.browser.pickimage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * First step of picking an image: the list of photo albums ("All photos" first). Choosing one
 * hands an ImageGallery of that album to the PickImageListener. The intent (may be null) is passed
 * on to the gallery for the crop step.
 */
public class GalleryPicker extends FrameLayout {
    public interface PickImageListener {
        void showImageGalleryView(View layout);
    }

    private final Intent mIntent;
    private final List<String> mBucketIds = new ArrayList<>();
    private PickImageListener mListener;

    public GalleryPicker(Context context, Intent intent) {
        super(context);
        mIntent = intent;
        setBackgroundColor(Color.WHITE);
        List<String> names = new ArrayList<>();
        names.add(context.getString(R.string.all_photo));
        // The null id pairs with the "all photos" name at index 0, and ImageGallery treats null as
        // no album filter.
        mBucketIds.add(null);
        // The map's insertion order keeps the ids and names in the same order as each other.
        for (Map.Entry<String, String> e : queryBuckets(context).entrySet()) {
            mBucketIds.add(e.getKey());
            names.add(e.getValue());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.showImageGalleryView(new ImageGallery(getContext(), mBucketIds.get(position), mIntent));
                }
            }
        });
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(PickImageListener listener) {
        mListener = listener;
    }

    /** Album id to album name, in the order the media store gives them. */
    private static Map<String, String> queryBuckets(Context context) {
        // A LinkedHashMap keeps first-seen order; rows are sorted by DATE_MODIFIED descending, so
        // albums appear in order of their newest image.
        Map<String, String> buckets = new LinkedHashMap<>();
        String[] cols = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // The query returns one row per image, not per album, which is why the loop below removes
        // duplicates.
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String id = c.getString(0);
                // Only an album's first row sets its name, and rows without an album id are
                // skipped.
                if (id != null && !buckets.containsKey(id)) {
                    buckets.put(id, c.getString(1));
                }
            }
        } catch (Exception e) {
            // Errors are logged and the albums read so far are still returned, so the list may
            // show only "all photos".
            LeLog.e("query albums: " + e);
        }
        return buckets;
    }
}
