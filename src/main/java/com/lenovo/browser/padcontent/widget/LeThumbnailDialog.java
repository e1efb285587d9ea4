/*
 * Small centered popup shown after a screenshot is saved, holding an underlined text link. Tapping
 * anywhere on its content closes it and, when it was given a Uri, opens that image in the album
 * through PictureUtil.openAlbum. LeScreenShotDialog creates it and also dismisses it on a
 * two-second timer.
 */
package com.lenovo.browser.padcontent.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.utils.PictureUtil;

public class LeThumbnailDialog extends Dialog {

    private Context context;
    private View view;
    private TextView tv_check;
    private Uri uri;


    public LeThumbnailDialog(@NonNull Context context, int themeResId, Uri uri) {
        super(context, themeResId);
        this.context = context;
        this.uri = uri;
        initView();

    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_thumbnail, null);
        setContentView(view);
        tv_check = view.findViewById(R.id.tv_check);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on by the next line.
        tv_check.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_check.getPaint().setAntiAlias(true);//抗锯齿

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Centers the popup and sizes it to its content.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The listener sits on the root view, so a tap anywhere closes the popup; a null Uri, for
        // example from a failed save, just closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (uri != null) {
                    PictureUtil.openAlbum(context, uri);
                }
            }
        });
    }

}
