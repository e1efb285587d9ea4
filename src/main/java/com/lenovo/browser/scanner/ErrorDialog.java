/*
 * Builds its layout in code in onCreate: a rounded white panel holding the message chosen by type
 * and an OK button. The confirm listener is read at click time, so it may be set at any point
 * before the button is tapped.
 */
package com.lenovo.browser.scanner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Error notice of the picture search: type TYPE_NO_NETWORK (0) the network is down, type
 * TYPE_SERVICE_CLOSED (1) the picture service refused (server code 30027). One confirm button closes it
 * (and runs the confirm listener).
 */
public class ErrorDialog extends Dialog {
    public static final int TYPE_NO_NETWORK = 0;
    public static final int TYPE_SERVICE_CLOSED = 1;

    private final int mType;
    private View.OnClickListener mConfirmListener;

    public ErrorDialog(Context context, int type) {
        super(context);
        mType = type;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        // Sizes are given in dp and multiplied by the density; at density 2, the 20-dp padding
        // becomes 40 pixels and the corner radius 24 pixels.
        float d = c.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * d);
        // The bottom padding is halved because the OK button brings its own vertical padding.
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * d);
        root.setBackground(bg);

        TextView msg = new TextView(c);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msg.setTextColor(0xFF222222);
        // Any type other than TYPE_NO_NETWORK gets the service message.
        msg.setText(mType == TYPE_NO_NETWORK ? "No network connection. Check the network and try again."
                : "Picture search is not available right now.");
        root.addView(msg);

        TextView ok = new TextView(c);
        ok.setText(android.R.string.ok);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ok.setTextColor(0xFF3A7CF2);
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(pad, pad / 2, pad, pad / 2);
        ok.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss();
            if (mConfirmListener != null) mConfirmListener.onClick(v);
        });
        root.addView(ok);
        setContentView(root);
        // A transparent window background lets the panel's rounded corners show instead of the
        // default dialog frame.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the no-network notice closes on an outside tap; the service notice must be closed
        // with the button.
        setCanceledOnTouchOutside(mType == TYPE_NO_NETWORK);
    }
}
