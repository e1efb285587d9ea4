/*
 * Builds its whole interface in code: a bar with Cancel and an OK counter, over a four-column
 * grid. Media is read from MediaStore through the permission helper into mAll, and taps add or
 * remove items in mPicked. Each bind redraws a cell's numbered badge from its position in mPicked.
 * Cancel closes without posting anything. OK closes too, but posts a copy of the picks first when
 * there are any.
 */
package com.tordarix.mediapick;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordarix.mediapick.entity.EventMediaEntity;
import com.tordarix.mediapick.entity.MediaEntity;
import com.tordarix.mediapick.entity.MediaPickConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's pictures and/or videos (newest first, after the media permission is granted).
 * Tapping toggles a pick, up to MediaPickConfig.maxPickNum; OK posts the picks as an
 * EventMediaEntity (append) for the configured entrance and closes.
 */
public class MediaPickActivity extends AppCompatActivity {
    /**
     * The shared config object is looked up once. Its theme, media type, limit and entrance fields
     * are read each time they are used.
     */
    private final MediaPickConfig mConfig = MediaPickConfig.getInstance();
    /**
     * Images come first, then videos, each sorted newest first, so a mixed list is not one merged
     * newest-first order.
     */
    private final List<MediaEntity> mAll = new ArrayList<>();
    /**
     * Keeps the order of picking, and each badge number is the item's position here plus one.
     * contains, remove and indexOf all go through MediaEntity.equals.
     */
    private final ArrayList<MediaEntity> mPicked = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private TextView mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean light = mConfig.isDefaultTheme;
        int fg = light ? Color.BLACK : Color.WHITE;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // isDefaultTheme gives a white background with black text; otherwise the background is
        // 0xFF1E1F22 and the text is white.
        root.setBackgroundColor(light ? Color.WHITE : 0xFF1E1F22);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(this);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(fg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The weight of 1 makes Cancel fill the spare width, which pushes the OK text to the right
        // edge.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDone = new TextView(this);
        mDone.setTextColor(fg);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPicked.isEmpty()) {
                    // A copy is posted, so the event's list does not share this activity's mPicked
                    // list.
                    EventBus.getDefault().post(new EventMediaEntity(mConfig.entrance, EventMediaEntity.TYPE_APPEND,
                            new ArrayList<>(mPicked)));
                }
                finish();
            }
        });
        bar.addView(mDone);
        root.addView(bar);

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // mDone must exist before this call. With a limit of 9 it first reads "OK (0/9)".
        updateDone();
        // Loading goes through MediaSelfPermissionsCheck. loadLocalMedia is package-private, so
        // that class in the same package can reach it.
        MediaSelfPermissionsCheck.loadLocalMediaWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are passed on to MediaSelfPermissionsCheck; without this the helper never
        // gets the user's answer.
        MediaSelfPermissionsCheck.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void loadLocalMedia() {
        // Clearing first means a second load does not duplicate rows. mPicked is kept, and an
        // entry stays picked only if equals matches a reloaded entity.
        mAll.clear();
        // mediaType 2 skips images and 1 skips videos; any other value, such as 0, loads both.
        if (mConfig.mediaType != 2) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (mConfig.mediaType != 1) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void query(Uri base) {
        // The column order is what the reads below rely on: index 0 is the id, 1 is the path and 2
        // is the MIME type.
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        // The query runs on the calling thread. try-with-resources closes the cursor on every
        // path.
        try (Cursor c = getContentResolver().query(base, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                MediaEntity m = new MediaEntity();
                // The content Uri is built from the collection Uri and the row id, for example the
                // images collection with "/42" appended.
                m.setUri(ContentUris.withAppendedId(base, c.getLong(0)));
                m.setPath(c.getString(1));
                m.setMimeType(c.getString(2));
                mAll.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDone() {
        // android.R.string.ok is the platform's localized OK label. Example: two picks with a
        // limit of 9 read "OK (2/9)".
        mDone.setText(getString(android.R.string.ok) + " (" + mPicked.size() + "/" + mConfig.maxPickNum + ")");
    }

    private void toggle(MediaEntity m, int position) {
        // At the limit, tapping an unpicked item changes nothing but still refreshes. Tapping a
        // picked item always removes it.
        if (mPicked.contains(m)) {
            mPicked.remove(m);
        } else if (mPicked.size() < mConfig.maxPickNum) {
            mPicked.add(m);
        }
        updateDone();
        // The whole grid is redrawn because removing one pick renumbers the others. Example: picks
        // A, B, C with A removed give B the badge 1 and C the badge 2.
        mAdapter.notifyDataSetChanged();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A quarter of the parent's width makes square cells in the four columns. Example:
            // 1080 px gives 270 px cells.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(parent.getContext());
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0xFF2C6CF5);
            mark.setGravity(Gravity.CENTER);
            // A quarter of the cell is used for the badge, with 48 px as the fallback. Example: a
            // 270 px cell gives a 67 px badge. WRAP_CONTENT (-2) divided by 4 is 0, which selects
            // the fallback.
            cell.addView(mark, new FrameLayout.LayoutParams(size / 4 > 0 ? size / 4 : 48, size / 4 > 0 ? size / 4 : 48,
                    Gravity.TOP | Gravity.END));
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the cell.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final MediaEntity m = mAll.get(position);
            // Children are found by index, so this relies on the add order above: the image first,
            // then the badge.
            FrameLayout cell = (FrameLayout) holder.itemView;
            Glide.with(cell.getContext()).load(m.getUri()).into((ImageView) cell.getChildAt(0));
            TextView mark = (TextView) cell.getChildAt(1);
            int index = mPicked.indexOf(m);
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            // indexOf gives -1 for an unpicked item, so its hidden badge would read "0"; picked
            // items show numbers from 1.
            mark.setText(String.valueOf(index + 1));
            // The listener is set again on every bind because cells are recycled, and each
            // listener must hold this row's entity.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(m, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAll.size();
        }
    }
}
