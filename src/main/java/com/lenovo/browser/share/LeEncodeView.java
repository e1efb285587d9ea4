/*
 * Shows a QR code bitmap centered on a full-screen view, with its text underneath and a title bar
 * whose Save button writes the displayed image to device storage as a PNG. The constructor calls
 * initResource, then initViews, which builds the title bar first, and then onThemeChanged, which
 * depends on mEncodeText already existing. Saving goes through a storage-permission check and then
 * saveBitmap. saveBitmap writes through MediaStore into DCIM on Android 10 and later, or to a
 * plain file followed by a media-scan broadcast on older versions. onMeasure and onLayout place
 * every child by hand instead of using layout params.
 */
package com.lenovo.browser.share;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.view.LeThemeOldApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LeEncodeView extends ViewGroup implements View.OnClickListener {
	/**
	 * These sizes are in density-independent units and are converted to pixels through
	 * LeUI.getDensityDimen.
	 */
	private static final int UI_TEXT_MAX_WIDTH = 300;
	private static final int UI_IMAGE_WIDTH = 200;
	private static final int UI_IMAGE_HEIGHT = 200;
	private static final int UI_TEXT_TOP_PADDING = 20;

	/**
	 * Implemented inline by initTitlebar; LeShareTitle calls it from the Save button only when a
	 * listener has been set.
	 */
	public interface OnSaveButtonClickListener {
		void onButtonClick();
	}

	public LeEncodeView(Context context, Bitmap bitmap, String title, String qrCodeTex) {
		super(context);
		initResource(bitmap, title, qrCodeTex);
		initViews();
		onThemeChanged();
	}

	private Bitmap mImageBitmap;
	private String mTextTitle;//标题
	private String mQRCodeText;//二维码地址

	private void initResource(Bitmap bitmap, String title, String qrCodeText) {
		mTextTitle = title;
		mImageBitmap = bitmap;
		mQRCodeText = qrCodeText;
	}

	private LeShareTitle mTitlebar;
	private ImageView mEncodeImage;
	private TextView mEncodeText;

	private void initTitlebar() {
		mTitlebar = new LeShareTitle(getContext(), getResources().getString(R.string.scanner_encode), this);
		// Back leaves the full-screen feature through the control center rather than by removing
		// this view directly.
		mTitlebar.setBackAction(new LeSafeRunnable() {
			@Override
			public void runSafely() {
				LeControlCenter.getInstance().backFullScreen();
			}
		});

		mTitlebar.setOnSaveButtonClickListener(new OnSaveButtonClickListener() {
			@Override
			public void onButtonClick() {
				int version = Build.VERSION.SDK_INT;
				// Permission checks and dialog strings use the static main-activity instance, not
				// this view's own context.
				Activity activity = LeMainActivity.sInstance;
				String title = activity.getString(R.string.permission_storage_title);
				String des = activity.getString(R.string.permission_storage_des);
				int result;
				// On Android 13 and later the WRITE_EXTERNAL_STORAGE check is skipped and result
				// is set to 0, which equals PERMISSION_GRANTED, so saving goes ahead at once.
				// Below that, a missing permission shows an explanatory dialog first.
				if(version >= Build.VERSION_CODES.TIRAMISU){
					result = 0;
				}else {
					result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				if(result == PackageManager.PERMISSION_GRANTED){
					saveBitmap();
				}else {
					LePermissionManager.getInstance().showPermissionDialog(activity, title, des, new LePermissionManager.AcionListener() {
						@Override
						public void doAction() {
							// Once the dialog is accepted, saving happens only in the granted
							// callback; cancelling the dialog does nothing.
							LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor(){
								@Override
								public void doOnGrantedPermission() {
									saveBitmap();
								}
							});
						}

						@Override
						public void doCancel() {

						}
					});
				}
			}
		});
		addView(mTitlebar);
	}

	private void initViews() {
		initTitlebar();

		mEncodeImage = new ImageView(getContext());
		// The max sizes together with adjustViewBounds let a large bitmap scale down to fit within
		// 200 by 200 dp while keeping its aspect ratio.
		mEncodeImage.setMaxHeight(LeUI.getDensityDimen(getContext(), UI_IMAGE_HEIGHT));
		mEncodeImage.setMaxWidth(LeUI.getDensityDimen(getContext(), UI_IMAGE_WIDTH));
		mEncodeImage.setAdjustViewBounds(true);
		mEncodeImage.setImageBitmap(mImageBitmap);
		addView(mEncodeImage);

		mEncodeText = new TextView(getContext());
		// A fixed width makes long centered text wrap within 300 dp instead of widening the view.
		mEncodeText.setWidth(LeUI.getDensityDimen(getContext(), UI_TEXT_MAX_WIDTH));
		mEncodeText.setGravity(Gravity.CENTER);
		mEncodeText.setText(mQRCodeText);

		addView(mEncodeText);
	}

	private void onThemeChanged() {
		LeTheme.setFeatureWallpaper(this);
		mEncodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
		mEncodeText.setTextColor(LeThemeOldApi.getTextColor());
	}

	/**
	 * The file name comes from the first five characters of the title. For example, "Example Page"
	 * gives "Examp.png", "Home" gives "Home.png", and an empty title gives the share_qrcode string
	 * plus ".png".
	 */
	private void saveBitmap() {
		final String saveName;
		if (!mTextTitle.isEmpty()) {
			if (mTextTitle.length() > 5) {
				saveName = mTextTitle.substring(0, 5) + ".png";
			} else {
				saveName = mTextTitle + ".png";
			}
		} else {
			saveName = LeUtils.getString(getContext(), R.string.share_qrcode) + ".png";
		}
		// On Android 10 and later, a MediaStore row is inserted under DCIM and its URI is opened
		// for writing. A null URI means the insert failed, so only the failure toast is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, saveName);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
			ContentResolver resolver = getContext().getContentResolver();
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri == null) {
				Toast.makeText(getContext(), R.string.msg_encode_save_failed, Toast.LENGTH_LONG).show();
				return;
			}
			//save file
			OutputStream outputStream = null;
			try {
				outputStream = resolver.openOutputStream(uri);
				if (mEncodeImage != null) {
					// The bitmap is read back from the ImageView's drawable rather than from
					// mImageBitmap, so whatever the view currently shows is what gets saved. The
					// quality value 90 is ignored by the PNG format, which is lossless.
					Drawable drawable = mEncodeImage.getDrawable();
					if (drawable != null && drawable instanceof BitmapDrawable) {
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						if (bitmap != null) {
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
							outputStream.flush();
						}
					}
					Toast.makeText(getContext(), R.string.msg_encode_save_succeed, Toast.LENGTH_LONG).show();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getContext(), R.string.msg_encode_save_failed, Toast.LENGTH_LONG).show();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			String path = LeAndroidUtils.getExternalStoragePath(getContext());
			File file = new File(path, saveName);
			// Before Android 10, an existing file with the same name is deleted so the new image
			// takes its place.
			if (file.exists()) {
				file.delete();
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				if (mEncodeImage != null) {
					Drawable drawable = mEncodeImage.getDrawable();
					if (drawable != null && drawable instanceof BitmapDrawable) {
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						if (bitmap != null) {
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
							fos.flush();
							Toast.makeText(getContext(), R.string.msg_encode_save_succeed, Toast.LENGTH_LONG).show();
						}
					}
				}
			} catch (Exception e) {
				LeLog.e("scanner encode save bitmap fail.");
				Toast.makeText(getContext(), R.string.msg_encode_save_failed, Toast.LENGTH_LONG).show();
			} finally {
				if (fos != null) {
					try {
						fos.close();
						// The scan runs only after close returns normally, so the media scanner
						// sees the finished file.
						scanPhoto(file.toString());
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Broadcasts a media-scanner request for the file URI so that gallery apps index the saved
	 * image.
	 */
	private void scanPhoto(String file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(file));
		intent.setData(uri);
		getContext().sendBroadcast(intent);
	}

	/**
	 * Asks the feature framework to use its connected animation when this view is shown or
	 * dismissed.
	 */
	public LeFeatureView.LeFeatureCallback createCallback() {
		return new LeFeatureView.LeDefaultCallback() {
			@Override
			public boolean useConnectedAnim() {
				return true;
			}
		};
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public ImageView getImageView() {
		return mEncodeImage;
	}

	public TextView getTextView() {
		return mEncodeText;
	}

	public LeShareTitle getTitleBar() {
		return mTitlebar;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// deltaTop starts at the status-bar height on phones and at 0 on pads. The title bar sits
		// at that offset, and the image is then centered against the full screen height rather
		// than this view's height.
		int deltaTop = 0;
		if (!LeApplicationHelper.isDevicePad()) {
			int searchHeight = LeUI.getStatusbarHeight(getContext());
			deltaTop += searchHeight;
		}

		LeUI.layoutViewAtPos(mTitlebar, 0, deltaTop);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Subtracting this view's top on screen converts the screen center into local coordinates.
		// For example, with a 2000 px screen, a 600 px image and the view's top at 100, the image
		// lands at the status-bar offset plus 1000 - 300 - 100 = 600.
		deltaTop += (metrics.heightPixels / 2) - (mEncodeImage.getMeasuredHeight() / 2) - LeUI.getTopOnScreen(this);

		int deltaLeft = (getMeasuredWidth() - mEncodeImage.getMeasuredWidth()) / 2;
		LeUI.layoutViewAtPos(mEncodeImage, deltaLeft, deltaTop);

		deltaLeft = (getMeasuredWidth() - mEncodeText.getMeasuredWidth()) / 2;
		// The text goes 20 dp below the image and is centered horizontally on its own measured
		// width.
		deltaTop += mEncodeImage.getMeasuredHeight() + LeUI.getDensityDimen(getContext(), UI_TEXT_TOP_PADDING);
		LeUI.layoutViewAtPos(mEncodeText, deltaLeft, deltaTop);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// This view always takes the full size offered by the parent, whatever the measure mode.
		setMeasuredDimension(width, height);

		int titlebarHeight = LeDimen.getTitlebarHeight();
		// The title bar gets exactly the full width and the theme's title-bar height. The image
		// and text are measured unspecified, so they take their natural sizes within the limits
		// set in initViews.
		LeUI.measureExactly(mTitlebar, width, titlebarHeight);

		mEncodeImage.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		mEncodeText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
	}

	/**
	 * @param text the title text to set
	 */
	public void setTextTitle(String text) {
		// Changes only the name used by a later save; nothing displayed is updated.
		mTextTitle = text;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A padded title bar that adds a Save button on the right edge and forwards its clicks to
	 * mListener.
	 */
	class LeShareTitle extends LePaddingFrameTitlebar {

		public LeShareTitle(Context context, String text, OnClickListener listener) {
			super(context, text);
			initResources(listener);
			onThemeChanged();
		}

		private LeTextButton mSaveButton;

		private void initResources(OnClickListener listener) {
			mSaveButton = new LeTextButton(getContext(), R.string.common_save);
			mSaveButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onButtonClick();
					}
				}
			});
			addView(mSaveButton);
		}

		public LeTextButton getSaveButton() {
			return mSaveButton;
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			// The Save button's right edge is inset by the same padding used on the left. It is
			// centered vertically with the top padding counted in; for example, a height of 56,
			// top padding of 24 and button height of 40 give a top of (24 + 56 - 40) / 2 = 20.
			int deltaLeft = LeDimen.getPadding();

			int deltaRight = getMeasuredWidth() - mSaveButton.getMeasuredWidth() - deltaLeft;
			int deltaTop = (getPaddingTop() + getMeasuredHeight() - mSaveButton.getMeasuredHeight()) / 2;
			LeUI.layoutViewAtPos(mSaveButton, deltaRight, deltaTop);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int width = MeasureSpec.getSize(widthMeasureSpec);

			mSaveButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			// The inherited back button is measured again unspecified, alongside the Save button,
			// so both report their natural sizes at layout time.
			mBackButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}

		@Override
		public void onThemeChanged() {
			super.onThemeChanged();
			// The null check covers calls made before initResources has created the button.
			if (mSaveButton != null) {
				mSaveButton.setTextColor(LeThemeOldApi.getTitleBarTextStateColor());
				mSaveButton.setTextSize(LeDimen.getTextSize());
			}
		}

		private OnSaveButtonClickListener mListener;

		public void setOnSaveButtonClickListener(OnSaveButtonClickListener listener) {
			mListener = listener;
		}
	}

}
