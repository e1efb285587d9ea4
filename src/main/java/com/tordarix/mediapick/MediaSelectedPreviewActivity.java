/*
 * Shows a full-screen, swipeable preview of the selected media list passed in the launching
 * intent, starting at a given index, and hands the list back when the screen closes. onCreate
 * reads the entrance number and theme flag, then runs handleIntent, initView and initViewPager in
 * that order. Each way out (back key, back icon, deleting the last item) posts an EventMediaEntity
 * with the entrance, the value 1 and the current list on the default EventBus before finishing.
 * The position label is refreshed on each page change and after a deletion, and the adapter's
 * playVideo callback opens VideoActivity with the item's path.
 */
package com.tordarix.mediapick;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.R;

import com.tordarix.mediapick.adapter.MediaPreviewAdapter;
import com.tordarix.mediapick.entity.EventMediaEntity;
import com.tordarix.mediapick.entity.MediaEntity;
import com.tordarix.mediapick.entity.MediaPickConfig;
import com.tordarix.mediapick.manager.MediaPickManager;
import com.tordarix.mediapick.utils.MediaUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 预览被选中的图片或者视频
 *
 */

public class MediaSelectedPreviewActivity extends AppCompatActivity implements
        MediaPickManager.OnSelectItemChangeListener {

    /**
     * Title-bar and pager views that applyTheme recolours.
     */
    private RelativeLayout rl_title;
    private View view_line;
    private ViewPager mViewPager;
    private MediaPreviewAdapter mAdapter;
    private TextView mPositionTv;
    private ImageView iv_back;
    private ImageView iv_delete;

    /**
     * The same list object is handed to each adapter and posted in each event, so removals made by
     * the delete button are what the receiver gets back.
     */
    private List<MediaEntity> sAllMedias;
    private boolean mShowBar = true;
    /**
     * Index from "default_position" (0 when absent), used for both the first page shown and the
     * first label text.
     */
    private int mDefaultPosition;

    // 第几屏进来
    private int entrance;

    private MediaPickConfig mConfig = MediaPickConfig.getInstance();
    /**
     * Overwritten from the intent in onCreate before applyTheme runs; true selects the light
     * resources.
     */
    private boolean isDefaultTheme = true;

    /**
     * Needs the views found in initView, which is why initView calls it last; the light theme
     * shows the divider line and the dark theme hides it.
     */
    private void applyTheme() {
        if (isDefaultTheme) {
            rl_title.setBackgroundResource(R.color.f3f3f3);
            iv_back.setImageResource(R.drawable.feature_titlebar_back);
            mPositionTv.setTextColor(ContextCompat.getColor(this, R.color.title_txt));
            mViewPager.setBackgroundResource(R.color.f3f3f3);
            iv_delete.setImageResource(R.drawable.icon_preview_delete);
            view_line.setVisibility(View.VISIBLE);
        } else {
            rl_title.setBackgroundResource(R.color.media_title_bg_dark);
            iv_back.setImageResource(R.drawable.feature_titlebar_back_white);
            mPositionTv.setTextColor(ContextCompat.getColor(this, R.color.media_white));
            mViewPager.setBackgroundResource(R.color.media_title_bg_dark);
            iv_delete.setImageResource(R.drawable.icon_preview_delete_dark);
            view_line.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isInMultiWindowMode() {
        return super.isInMultiWindowMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaUtils.fullScreen(this);
        setContentView(R.layout.media_activity_media_selected_preview);
        // Defaults to 1 when the extra is missing; it is echoed back as the first field of every
        // posted event.
        entrance = getIntent().getIntExtra("entrance", 1);
        isDefaultTheme = getIntent().getBooleanExtra("isDefaultTheme", true);
        // Order matters: initView reads sAllMedias.size() and mDefaultPosition, so the intent must
        // be parsed first, and initViewPager needs the pager found by initView.
        handleIntent();
        initView();
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here (returning true) so the list is posted before finishing
        // instead of the default back handling running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventMediaEntity(entrance, 1, sAllMedias));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleIntent() {
        mDefaultPosition = getIntent().getIntExtra("default_position", 0);
        // Precondition: the intent must carry a serializable List of MediaEntity under
        // "select_result"; the cast is unchecked and initView calls size() on it straight away.
        sAllMedias = (List<MediaEntity>) getIntent().getSerializableExtra("select_result");
    }

    private void initView() {
        rl_title = findViewById(R.id.rl_title);
        view_line = findViewById(R.id.view_line);
        mViewPager = findViewById(R.id.view_pager);
        mPositionTv = findViewById(R.id.tv_position);
        iv_back = findViewById(R.id.iv_back);
        iv_delete = findViewById(R.id.iv_delete);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMediaEntity(entrance, 1, sAllMedias));
                finish();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the page being shown; e.g. with 3 items on index 2, the list drops to 2
                // items, index 1 is selected and the label gets 2 and 2; on index 0 the selection
                // stays at 0, now showing the former second item.
                int position = mViewPager.getCurrentItem();
                sAllMedias.remove(position);
                if (sAllMedias.size() == 0) {
                    EventBus.getDefault().post(new EventMediaEntity(entrance, 1, sAllMedias));
                    finish();
                } else {
                    // A fresh adapter is set rather than updating the old one, so the pager
                    // rebuilds its pages from the shortened list; the current item is then chosen
                    // explicitly.
                    mAdapter = new MediaPreviewAdapter(MediaSelectedPreviewActivity.this, sAllMedias);
                    mViewPager.setAdapter(mAdapter);
                    if (position == 0) {
                        mViewPager.setCurrentItem(position);
                    } else {
                        mViewPager.setCurrentItem(position - 1);
                    }
                    // Read back from the pager after selection and shifted to be 1-based.
                    mPositionTv.setText(String.format(Locale.getDefault(),
                            getString(R.string.media_position_format),
                            mViewPager.getCurrentItem() + 1, sAllMedias.size()));
                    mViewPager.invalidate();
                }
            }
        });

        // 1-based label; e.g. default_position 2 with 5 items passes 3 and 5 to the format string.
        mPositionTv.setText(String.format(Locale.getDefault(),
                getString(R.string.media_position_format),
                mDefaultPosition + 1, sAllMedias.size()));
        // The delete button starts hidden, so its handler only matters once it is made visible.
        iv_delete.setVisibility(View.GONE);
        applyTheme();
    }

    private void initViewPager() {
        mAdapter = new MediaPreviewAdapter(this, sAllMedias);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MediaPreviewAdapter.OnItemClickListener() {
            @Override
            public void updateStatusBar() {

            }

            @Override
            public void playVideo(MediaEntity media) {
                VideoActivity.startWithPath(MediaSelectedPreviewActivity.this, media.getPath());
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPositionTv.setText(String.format(Locale.getDefault(),
                        getString(R.string.media_position_format),
                        position + 1, sAllMedias.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps to the starting page; the label for this position was already set in initView.
        mViewPager.setCurrentItem(mDefaultPosition);
    }


    /**
     * In the light theme the light-status-bar flag gives dark icons and the translucent flag is
     * cleared so the colour set next is applied; the dark theme only changes the colour.
     */
    private void setStatusBarColor() {
        Window window = getWindow();
        if (isDefaultTheme) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window
                    .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.pad_lable_bg));
        } else {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.media_dark_bg));
        }
    }

    @Override
    public void onSelectItemChange(MediaEntity media) {
    }

}
