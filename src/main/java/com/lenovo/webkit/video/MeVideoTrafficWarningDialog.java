/*
 * A warning dialog with one button and no cancel button; it shows the traffic message centred. The
 * content is built and then set as the content view inside the constructor.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeMessageDialogContent;

public class MeVideoTrafficWarningDialog extends LeDialog {
	private LeMessageDialogContent mDialogContent;

	public MeVideoTrafficWarningDialog(Context context) {
		super(context);

		createDialogContent();
		setContentView(mDialogContent);
	}
	
	private void createDialogContent() {
		mDialogContent = new LeMessageDialogContent(getContext());
		mDialogContent.setMessage(R.string.video_traffic_dialog_message);
		mDialogContent.setHasCancelButton(false);
		mDialogContent.setPositiveButtonText(R.string.video_traffic_dialog_button);
		// The only button just dismisses the dialog and starts no other action.
		mDialogContent.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mDialogContent.getMessageView().setGravity(Gravity.CENTER);
	}

	
}
