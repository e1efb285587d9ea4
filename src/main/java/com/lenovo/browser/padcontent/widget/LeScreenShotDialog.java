/*
 * Shows a saved screenshot file as a scaled-down preview anchored at the bottom-left of the
 * window, with five icon buttons: search, discard, edit, save and share. The constructor stores
 * the file and source image size, then initView decodes the file, sizes the preview, loads the
 * icons and registers an observer on LeEventCenter for event 200 that reloads them. Both close
 * paths clear the bitmap reference and unregister that observer: disDialog for button clicks and
 * cancel for back or outside touches. Edit, save and share first copy the file through
 * PictureUtil.savePic and act on the returned Uri, and save then shows LeThumbnailDialog for two
 * seconds.
 */
package com.lenovo.browser.padcontent.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.padcontent.utils.PictureUtil;
import com.lenovo.browser.scanner.CropSearchActivity;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class LeScreenShotDialog extends Dialog implements View.OnClickListener {

    /**
     * Decoded preview of the file; set to null on both close paths so the dialog stops referencing
     * it.
     */
    private Bitmap bitmap;

    /**
     * Screenshot on disk; it is decoded for the preview, its path goes to CropSearchActivity, and
     * it is handed to PictureUtil.savePic by edit, save and share.
     */
    private File file;
    /**
     * Wildcard image MIME type set on the share intent, so any app accepting images can appear in
     * the chooser.
     */
    private static final String FILE_TYPE = "image/*";

    private ImageView iv_screen_shot;
    private ImageView iv_search;
    private ImageView iv_cancel;
    private ImageView iv_edit;
    private ImageView iv_save;
    private ImageView iv_share;

    private Window window;
    private Context context;
    private View view;

    private int picWidth;
    private int picHeight;
    private int shotHeight;
    /**
     * Divisor that shrinks the source image to preview size; initView overwrites this start value
     * with 2.35 on a pad and 3 otherwise.
     */
    private double zoomScale = 2.35d;
    /**
     * Source image size in pixels from the caller; it is only used divided by zoomScale.
     */
    private int mImgWidth;
    private int mImgHeight;
    private boolean isLandWithAndroidUA;
    private boolean isHomePage;

    private FrameLayout fl_shot_bg;

    private LinearLayout ll_control;

    /**
     * initView runs inside the constructor, so the views, preview and observer are ready before
     * show(); file must be non-null because its path is read right away.
     */
    public LeScreenShotDialog(@NonNull Context context, int themeResId, File file, boolean isLandWithAndroidUA, boolean isHomePage, int mImgWidth, int mImgHeight) {
        super(context, themeResId);
        this.context = context;
        this.file = file;
        this.isLandWithAndroidUA = isLandWithAndroidUA;
        this.isHomePage = isHomePage;
        this.mImgWidth = mImgWidth;
        this.mImgHeight = mImgHeight;
        initView();
    }

    /**
     * Registered at the end of initView and removed in disDialog and cancel; between those it
     * reapplies the icon set whenever event 200 is posted.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int event, Object data) {
            switch (event) {
                case 200:
                    applyTheme();
                    break;
            }
        }
    };

    /**
     * Each icon is looked up by name through ResourcesUtils on every call rather than by a fixed
     * id, so calling this again picks up whatever drawable the name resolves to at that moment.
     */
    private void applyTheme() {
        iv_search.setImageResource(ResourcesUtils.getDrawableIdByName(context, "icon_shot_search"));
        iv_cancel.setImageResource(ResourcesUtils.getDrawableIdByName(context, "icon_shot_delete"));
        iv_edit.setImageResource(ResourcesUtils.getDrawableIdByName(context, "icon_shot_edit"));
        iv_save.setImageResource(ResourcesUtils.getDrawableIdByName(context, "icon_shot_save"));
        iv_share.setImageResource(ResourcesUtils.getDrawableIdByName(context, "icon_shot_shared"));
    }

    /**
     * Close path for button clicks; dismiss() does not pass through cancel(), so the cleanup done
     * in cancel() is repeated here.
     */
    private void disDialog() {
        bitmap = null;
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
        dismiss();
    }

    /**
     * Back key and outside touches reach cancel(), so the observer is also removed when the user
     * closes the dialog without a button.
     */
    @Override
    public void cancel() {
        bitmap = null;
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
        super.cancel();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_screen_shot, null);
        setContentView(view);
        iv_screen_shot = view.findViewById(R.id.iv_screen_shot);
        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_cancel = view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        iv_edit = view.findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(this);
        iv_save = view.findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);
        iv_share = view.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);

        fl_shot_bg = view.findViewById(R.id.fl_shot_bg);
        ll_control = view.findViewById(R.id.ll_control);

        // Worked example: a 1200 by 1920 image on a pad gives 1200/2.35 = 510 by 1920/2.35 = 817
        // pixels, and on a phone 400 by 640.
        zoomScale = LeApplicationHelper.isDevicePad() ? 2.35 : 3;

        // The cast truncates toward zero instead of rounding.
        picWidth = (int) (mImgWidth / zoomScale);
        picHeight = (int) (mImgHeight / zoomScale);


        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_screen_shot.getLayoutParams();
        lp.width = picWidth;
        lp.height = picHeight;

        iv_screen_shot.setLayoutParams(lp);
        // If the file cannot be decoded, decodeFile returns null and the sized preview area stays
        // empty.
        bitmap = BitmapFactory.decodeFile(file.getPath());
        iv_screen_shot.setImageBitmap(bitmap);

        applyTheme();

        window = getWindow();
        // Anchors the dialog at the bottom-left and lets it wrap its content; setAttributes
        // applies the change to the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes first, then opens the crop search screen with the file path rather than the
            // bitmap.
            case R.id.iv_search:
                disDialog();
                Intent intent = new Intent(getContext(), CropSearchActivity.class);
                intent.putExtra("pic", file.getPath());
                intent.putExtra("source", "4");
                getContext().startActivity(intent);
                break;
            case R.id.iv_cancel:
                disDialog();
                LeStatisticsManager.noParamStatistics("screen_shot_cancel", "click");
                break;
            case R.id.iv_edit:
                // The copy is saved before closing so a Uri exists; the album opens only if
                // savePic returned one.
                Uri uriImage = PictureUtil.savePic(context, file);
                disDialog();
                if (uriImage != null) {
                    PictureUtil.openAlbum(context, uriImage);
                }
                LeStatisticsManager.noParamStatistics("screen_shot_edit", "click");
                break;
            case R.id.iv_save:
                // The thumbnail is built from the saved Uri after this dialog closes and shown at
                // once.
                Uri uri = PictureUtil.savePic(context, file);
                disDialog();
                LeThumbnailDialog leThumbnailDialog = new LeThumbnailDialog(context, R.style.thumbnailDialogStyle, uri);
                leThumbnailDialog.show();
                // The Timer runs its task on its own thread after 2000 ms, closing the thumbnail
                // and then cancelling itself so that thread ends.
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        leThumbnailDialog.dismiss(); // when the task active then close the dialog
                        t.cancel(); // also stop the timer thread
                    }
                }, 2000); // after 2 second (or 2000 miliseconds), the task will be active.
                // If the user closes the thumbnail before the two seconds pass, this cancels the
                // pending task and stops the timer thread early.
                leThumbnailDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        t.cancel();
                    }
                });
                LeStatisticsManager.noParamStatistics("screen_shot_save", "click");
                break;
            case R.id.iv_share:
                disDialog();
                // The saved copy's Uri is sent as EXTRA_STREAM in an ACTION_SEND intent, and the
                // chooser lets the user pick the target app.
                Uri uriImage1 = PictureUtil.savePic(context, file);
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.putExtra(Intent.EXTRA_STREAM, uriImage1);
                share_intent.setType(FILE_TYPE);
                Intent chooser = Intent.createChooser(share_intent, "Here is the title of Select box");
                context.startActivity(chooser);
                LeStatisticsManager.noParamStatistics("screen_shot_share", "click");
                break;
            default:
                break;
        }
    }


}
