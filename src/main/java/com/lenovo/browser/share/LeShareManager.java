/*
 * Presents a share sheet and sends the current page, text or image to WeChat, QQ, Weibo, the
 * clipboard, a QR code view or the system chooser. Entry points such as share, shareVideo,
 * shareImage and shareGame first store the title, URL, message, view or image in shared fields.
 * buildDialog then fills a slide dialog with items whose ids match the ID_ constants. A tapped
 * item comes back through onClick, which reads those same fields. Items that need a picture wait
 * for a page screenshot or decoded image before shareToPackage or shareImageItem hands off to the
 * matching SDK, and QQ results flow back through handleShareQQCallBack into BaseUiListener.
 */
package com.lenovo.browser.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.king.zxing.util.CodeUtils;
import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.explornic.LeWebViewHelper;
import com.lenovo.browser.framework.ui.LeSlideDialog;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LeShareManager extends LeBasicContainer implements View.OnClickListener{
	/**
	 * Both buildDialog and checkSharePackage compare this against getWXAppSupportAPI with a strict
	 * greater-than, so an installed app reporting exactly this value gets no timeline option.
	 */
	protected static final int WECHAT_MIN_API_FOR_TIMELINE = 0x21020001;
	
	private static final String QQ_APP_ID="YOUR_QQ_APP_ID";
	/**
	 * The ID_ values become view ids of the share items and are the keys that onClick,
	 * shareWithoutBitmap, shareToPackage and shareImageItem switch on. The 20s range is used when
	 * an image is shared instead of a page.
	 */
	public static final int ID_SINA_WEIBO = 1;
	public static final int ID_MOBILE_QQ = 8;
    public static final int ID_WECHAT_MOMENTS = 2;
    public static final int ID_WECHAT_TALK = 3;
    public static final int ID_MORE = 0;
    public static final int ID_COPY_URL = 11;//仅能复制url
    public static final int ID_QRCODE = 10;//二维码
    public static final int ID_IMAGE_WECHT_MOMENTS = 21;
    public static final int ID_IMAGE_WECHT_TALK = 22;
    public static final int ID_IMAGE_QQ = 23;

	public static final String SINA_WEIBO_PACKAGE_NAME = "com.sina.weibo";
	public static final String MOBILE_QQ_PACKAGE_NAME = "com.tencent.mobileqq";
	public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

	/**
	 * Passed as the request scene to the WeChat SDK: 0 targets a chat, 1 the timeline.
	 */
	protected static final int WECHAT_SCENE_SEND_TO_SESSION = 0;
	protected static final int WECHAT_SCENE_SEND_TO_TIMELINE = 1;


	private static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Share state is held in fields rather than passed along, because the item click arrives later
	 * in onClick and must reuse what the last share call stored.
	 */
	protected String mShareUrl;
	protected String mShareTitle;
	protected String mChannelName;
	protected String mShareMsg;
	protected View mView;
	protected Bitmap mBitmap;

	protected IWXAPI mWXApi;
	protected IWBAPI mWeiboApi;
	
	private LeSlideDialog mDialog;
	private static LeShareManager sInstance;
	private List<String> mPackageNameList;

	protected Tencent mTencent;
	private BaseUiListener mShareListener;
	

	
	/**
	 * getInstance replaces this unit with one keyed "setting_enable_share_to_news" that defaults
	 * to true, so this initializer only matters for instances not created there.
	 */
	private LeSharedPrefUnit mShareToNews = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,"setting_pull_refresh",false);
	 // 是否允许分享到看点
    protected boolean mCanShareToNews;

	private Uri mShareImageUri;
	
	/**
	 * Holds the screenshot or shared-image file only while it is decoded. It is deleted right
	 * after decoding, so the image can be shared only once.
	 */
	private File shareFile; // 专门用来截图分享的临时文件

	/**
	 * Shared by every QQ share. Each outcome deletes the bitmap file saved for that share and logs
	 * the result code (1 complete, 0 error, 3 cancel) together with the source label from
	 * shareSource.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
			Log.i("fenxiangZui","onCancel");
			if(bitmapPath!=null){
				LeUtils.deleteBitmap(bitmapPath);
			}
			LeStatisticsManager.twoParamAndLabelStatistics("press_titlebar_share", 
					"in_page","log","result","3",
					"source",shareSource);

		}

		@Override
		public void onComplete(Object arg) {
			Log.i("fenxiangZui","onComplete");
			if(bitmapPath!=null){
				LeUtils.deleteBitmap(bitmapPath);
			}
			LeStatisticsManager.twoParamAndLabelStatistics("press_titlebar_share", 
					"in_page","log","result","1",
					"source",shareSource);

		}

		@Override
		public void onError(UiError e) {
			Log.i("fenxiangZui","onError");
			if(bitmapPath!=null){
				LeUtils.deleteBitmap(bitmapPath);
			}
			LeStatisticsManager.twoParamAndLabelStatistics("press_titlebar_share", 
					"in_page","log","result","0",
					"source",shareSource);

		}
		
	}

	/**
	 * Creates a new dialog on every call and registers all three SDKs first, because the WeChat
	 * checks below use mWXApi. Image mode stops after the WeChat items, so it offers at most two.
	 * Text mode always adds copy-URL and QR items, and adds Weibo and More unless isSingle is set.
	 * The return value tells callers whether the content holds any item; share and shareVideo fall
	 * back to the system chooser when it is false.
	 */
	private boolean buildDialog(final LeShareDialogContent content, boolean hasImage, boolean isSingle) {
		mDialog = new LeSlideDialog(LeContextContainer.sContext);
		content.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
			
		});

		registerToWeChat();
		registerToTencent();
		registerToWeibo();

		// WeChat's timeline needs a new enough client, so the item appears only when the app is
		// installed and its supported API is above the threshold.
		if (checkInstallation(WECHAT_PACKAGE_NAME) && mWXApi.getWXAppSupportAPI() > WECHAT_MIN_API_FOR_TIMELINE) {
			int id = hasImage ? ID_IMAGE_WECHT_MOMENTS : ID_WECHAT_MOMENTS;
			content.addShareItem(createShareItemByIconName(LeContextContainer.sContext,
					id,
					R.string.share_wechat_moments, "share_item_moments"));
		}
		
		if (checkInstallation(WECHAT_PACKAGE_NAME)) {
			int id = hasImage ? ID_IMAGE_WECHT_TALK : ID_WECHAT_TALK;
			content.addShareItem(createShareItemByIconName(LeContextContainer.sContext,
					id,
					R.string.share_wechat_talk, "share_item_wechat"));
		}


		if (hasImage) {//分享图片
            return content.getShareItems().size() >= 1;
		}

		//分享普通文字
		if (!isSingle && checkInstallation(SINA_WEIBO_PACKAGE_NAME)) {
			content.addShareItem(createShareItemByIconName(LeContextContainer.sContext,
					ID_SINA_WEIBO,
					R.string.share_sina_weibo, "share_item_sina"));
		}
		
        content.addShareItem(createShareItemByIconName(LeContextContainer.sContext,
                ID_COPY_URL,
                R.string.share_copy_url, "share_item_copyurl"));

        content.addShareItem(createShareItemByIconName(LeContextContainer.sContext,
			 ID_QRCODE,
				R.string.scanner_encode,"share_item_qrcode"));

        if (!isSingle) {
			content.addShareItem(createShareItemByIconName(LeContextContainer.sContext,
					ID_MORE,
					R.string.common_more, "share_item_more"));
		}
		
        return content.getShareItems().size() >= 1;
	}

	/**
	 * Set by shareToQQ and shareImageToQQ, and read by BaseUiListener so the temporary image can
	 * be deleted once QQ reports back.
	 */
	private String bitmapPath;
	/**
	 * The default summary wraps the title in a fixed phrase, and a non-empty mShareMsg replaces
	 * it. A usable bitmap is first written under the app's external files directory, because QQ
	 * takes a local path rather than a Bitmap.
	 */
	public void shareToQQ(final String shareTitle,final String shareUrl,final Bitmap bitmap){
		Bundle params = new Bundle();
		String shareMsg = "\u6211\u6b63\u5728\u770b\u3010" + shareTitle + "\u3011";
        if (!TextUtils.isEmpty(mShareMsg)) {
        	shareMsg = mShareMsg;
        }
		String path = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			path = LeUtils.saveBitmap(bitmap, LeContextContainer.sActivity.getExternalFilesDir(null).getPath());
		}
		params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareMsg);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME,LeContextContainer.sActivity.getResources().getString(R.string.app_name));
		if(path!=null){
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
		}
		bitmapPath=path;
		mTencent.shareToQQ(LeContextContainer.sActivity, params, mShareListener);
	}
	
	/**
	 * The type codes here are separate from the ID_ constants: 0 shows the reduced dialog (no
	 * Weibo or More), 1 timeline, 2 WeChat chat, 3 QQ, 4 copy URL, 5 QR code. Any other value does
	 * nothing.
	 */
	private void shareByType(int type) {
		switch (type) {
		case 0:{
				LeShareDialogContent content = new LeShareDialogContent(LeContextContainer.sContext);
				boolean flag = buildDialog(content, false, true);
				if (flag) {
					mDialog.showDialogWithAnim(content);
				} else {
					shareToSystem(mShareMsg);
				}
			}
			break;
		case 1:
			if (checkInstallation(LeShareManager.WECHAT_PACKAGE_NAME)) {
				shareWebpageToWeChat(mShareTitle, mShareUrl, mBitmap, LeShareManager.WECHAT_SCENE_SEND_TO_TIMELINE);
			} else {
				 Toast.makeText(LeContextContainer.sContext, R.string.share_install_wx, Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			if (checkInstallation(LeShareManager.WECHAT_PACKAGE_NAME)) {
				shareWebpageToWeChat(mShareTitle, mShareUrl, mBitmap, LeShareManager.WECHAT_SCENE_SEND_TO_SESSION);
			} else {
				 Toast.makeText(LeContextContainer.sContext, R.string.share_install_wx, Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			if (checkInstallation(LeShareManager.MOBILE_QQ_PACKAGE_NAME)) {
				shareToQQ(mShareTitle, mShareUrl, mBitmap);
			} else {
				 Toast.makeText(LeContextContainer.sContext, R.string.share_install_qq, Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			copyUrl(mShareUrl);
			break;
		case 5:{
			shareToQRCode(mShareUrl, mShareTitle, mShareUrl);
			break;
		}

          default:{
              break;
          }

		}
	}

	/**
	 * Does nothing when there is no bitmap. The "img" prefix plus the current time gives the
	 * request a transaction tag.
	 */
	private void shareImageToWeChat(String title, String url, Bitmap mBitmap, int senceTimeline) {
		if (mBitmap == null) {
			return;
		}

		WXImageObject imageObject = new WXImageObject(mBitmap);
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = imageObject;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = senceTimeline;
		mWXApi.sendReq(req);
	}

	/**
	 * getPackageInfo throws for a missing package, and any exception is treated as not installed.
	 */
	public boolean checkInstallation(String packageName) {
		PackageManager pm = LeContextContainer.sContext.getPackageManager();
		boolean installed = false;
		try {
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			installed = info != null;
		} catch (Exception e) {
		}

		return installed;
	}

	/**
	 * Creates the WeChat API on first use so the version query has an object. Returns true only
	 * for an installed client above the timeline threshold.
	 */
	public boolean checkSharePackage() {
		boolean flag = false;

		if (checkInstallation(WECHAT_PACKAGE_NAME)) {
			if (mWXApi == null) {
				registerToWeChat();
			}
			boolean support = mWXApi.getWXAppSupportAPI() > WECHAT_MIN_API_FOR_TIMELINE;
			if (support) {
				return true;
			}
		}
		return flag;
	}
	
	/**
	 * Uses the older text ClipboardManager, which accepts a CharSequence. Dismisses the dialog if
	 * one was built.
	 */
	public void copyUrl(String url){
        ClipboardManager cmb = (ClipboardManager) LeContextContainer.sActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(url);
        if (mDialog != null) {
        	mDialog.dismiss();
        }
	}

	/**
	 * Items default to portrait layout.
	 */
	protected LeShareItem createShareItem(int id,int title, int icon) {
		return createShareItem(id,title, icon, true);
	}
	
	/**
	 * The icon is looked up by drawable name at runtime. A zero id leaves the item without an
	 * icon, because createShareItem skips zero values.
	 */
	protected LeShareItem createShareItemByIconName(Context context,
			int id,int title, String icon){
		int drawableId = ResourcesUtils.getDrawableIdByName(context, icon);
		return createShareItem(id,title, drawableId, true);
	}

	/**
	 * The manager is every item's click listener, so the id set here is the only thing onClick
	 * uses to pick an action. A title or icon of 0 means "leave unset".
	 */
	protected LeShareItem createShareItem(int id,int title, int icon, boolean isPortrait) {
		LeShareItem item = new LeShareItem(LeContextContainer.sContext, isPortrait);
		item.setId(id);
		if (title != 0) {
			item.setTitle(title);
		}
		if (icon != 0) {
			item.setIcon(icon);
		}
		item.setOnClickListener(LeShareManager.this);
		return item;
	}

	/**
	 * Double-checked creation of the single instance. The share-to-news flag is read from
	 * preferences once, when the instance is created, and cached in mCanShareToNews.
	 */
	public static LeShareManager getInstance() {
		if (sInstance == null) {
			synchronized (LeShareManager.class) {
				if (sInstance == null) {
					sInstance = new LeShareManager();
					sInstance.mShareToNews = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_enable_share_to_news", true);
					sInstance.mCanShareToNews = sInstance.mShareToNews.getBoolean();
				}
			}
		}
		return sInstance;
	}

	
	/**
	 * A fresh list is built on every call, so the size check always passes and the result lists
	 * the packages installed at call time.
	 */
	public List<String> getInstalledPackagesName() {
		mPackageNameList = new ArrayList<String>();
		if (mPackageNameList.size() == 0) {
			final PackageManager pm = LeContextContainer.sContext.getPackageManager();
			List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
			if (packageInfo != null) {
				for (int i = 0; i < packageInfo.size(); i++) {
					final PackageInfo pi = packageInfo.get(i);
					final String name = pi.packageName;
					mPackageNameList.add(name);
				}
			}
		}
		return mPackageNameList;
	}
	
	/**
	 * The API object is created once, but registerApp runs on every call.
	 */
	public void registerToWeChat() {
		if (mWXApi == null) {
			mWXApi = WXAPIFactory.createWXAPI(LeContextContainer.sContext, WECHAT_APP_ID, false);
		}
		mWXApi.registerApp(WECHAT_APP_ID);
	}

	/**
	 * Lazily creates the QQ client and the shared listener. Both must exist before shareToQQ or
	 * shareImageToQQ is called.
	 */
	public void registerToTencent(){
		if (mTencent == null){
			mTencent = Tencent.createInstance(QQ_APP_ID, LeContextContainer.sActivity);
		}
		if(mShareListener==null){
			mShareListener = new BaseUiListener();
		}

	}
	/**
	 * An empty or null title is replaced by the hot-search header string before formatting with
	 * share_subtitle.
	 */
	protected String getShareMessageFromTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			String headerInfo = LeContextContainer.sContext.getResources().getString(R.string.txt_hot_search_title_header);
			return LeContextContainer.sContext.getResources().getString(R.string.share_subtitle, headerInfo);
		} else {
			return LeContextContainer.sContext.getResources().getString(R.string.share_subtitle, title);
		}
	}

	/**
	 * For example, title "News" and URL "u" give "News\nu\n" followed by the suffix. With an empty
	 * URL the middle line is dropped.
	 */
	public String getShareMessageFromTitleAndUrl(String url, String title){
		if(TextUtils.isEmpty(url)){
			return title + "\n" + LeContextContainer.sContext.getResources().getString(R.string.rss_share_suffix);
		}
		return title+ "\n"+url + "\n" + LeContextContainer.sContext.getResources().getString(R.string.rss_share_suffix);
	}

	/**
	 * Registers only once. The init callbacks ignore both outcomes, so a failed init goes
	 * unnoticed here.
	 */
	public void registerToWeibo() {
		if (mWeiboApi == null) {
			AuthInfo authInfo = new AuthInfo(LeContextContainer.sActivity.getApplicationContext(), "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			mWeiboApi = WBAPIFactory.createWBAPI(LeContextContainer.sActivity.getApplicationContext());
			mWeiboApi.registerApp(LeContextContainer.sActivity.getApplicationContext(), authInfo, new SdkListener() {

				@Override
				public void onInitSuccess() {

				}

				@Override
				public void onInitFailure(Exception e) {

				}
			});
		}
	}
	/**
	 * Statistics label for the current share. It stays empty until shareToPackage sets it.
	 */
	private String shareSource = "";
	/**
	 * Dispatch order matters. An empty (non-null) URL skips straight to the package share. Next,
	 * copy/QR/More and image items are handled, and these need no screenshot. Only the remaining
	 * items capture the page as a thumbnail. If no view can be found, nothing is shared.
	 */
	@Override
	public void onClick(View v) {
		if (mShareUrl != null&&mShareUrl.equals("")) {
			shareToPackage(v.getId());
			return;
		}
        if (shareWithoutBitmap(v.getId())) {
            return;
        }
        if (shareImageItem(v.getId())) {
            return;
        }
	

		if (mView == null) {
			mView = LeHomeManager.getInstance().getCurrentFrgWebView();
		}
		boolean hasWebView = LeWebViewHelper.checkViewifWebview(mView);
		
        if (mView != null) {
            if(hasWebView){
                // The WebView screenshot arrives asynchronously as a file URI. It is decoded as
                // RGB_565, two bytes per pixel, to halve memory, and the file is deleted at once.
                LeWebViewHelper.showWebViewScreenshotNew(mView, true, new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri uri) {
						try {
							if (uri != null) {
								shareFile = new File(uri.getPath());
								if (shareFile.exists()) {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inPreferredConfig = Bitmap.Config.RGB_565;
									mBitmap = BitmapFactory.decodeFile(uri.getPath(), options);
									shareFile.delete();
								}
							}
							// Falls back to the launcher icon so WeChat still gets a thumbnail
							// when the capture fails.
							if (mBitmap == null) {
								mBitmap = BitmapFactory.decodeResource(v.getContext().getResources(), R.drawable.ic_launcher_browser_icon);
							}
							// The crop and the share are posted to the view's thread. The square
							// is centred horizontally but starts at the top: a 1920x1080 bitmap
							// gives size 1080 and x offset (1920-1080)/2 = 420, while a 1080x1920
							// one keeps the top 1080 rows.
							mView.post(new LeSafeRunnable() {
								@Override
								public void runSafely() {
									if (mBitmap != null) {
										// crop to a centred square
										int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
										if (size > 0) {
											Bitmap temp = mBitmap;
											mBitmap = Bitmap.createBitmap(temp, (temp.getWidth() - size) / 2, 0, size, size);
											// createBitmap can return the source itself, so the
											// old bitmap is recycled only when a new one was made.
											if (mBitmap != temp) {
												temp.recycle();
											}
										}
										shareToPackage(v.getId());
									}
								}
							});
						} catch (Exception e) {
							// A failed decode clears the bitmap. The posted share then never runs,
							// because it is never posted.
							mBitmap = null;
						} finally {
							// Deletes the temporary capture on every path so screenshots do not
							// pile up.
							if (shareFile != null) {
								if (shareFile.exists()) {
									shareFile.delete();
								}
								shareFile = null;
							}
						}
					}
				});
            }else{
                // A bitmap already held from an earlier share is reused instead of taking a new
                // snapshot.
                if (mBitmap == null) {
					mBitmap = LeBitmapUtil.getSnapBitmap(mView);
				}
				shareToPackage(v.getId());
            }
		}
	}

	/**
	 * Must be called from the host activity's result handling, or the QQ listener never fires and
	 * the saved image is not deleted.
	 */
	public void handleShareQQCallBack(int requestCode, int resultCode, Intent data){
		Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);
	}
	

	/**
	 * Ids not listed here, including copy, QR, More and the image ids, only dismiss the dialog.
	 */
	protected void shareToPackage(int id) {
		switch (id) {
			case ID_SINA_WEIBO:
                shareSource = "SINA_WEIBO";
				shareToWeiBo(mShareTitle, mShareUrl);
				break;
			case ID_WECHAT_MOMENTS:
                shareSource = "WECHAT_MOMENTS";
				shareWebpageToWeChat(mShareTitle, mShareUrl, mBitmap, LeShareManager.WECHAT_SCENE_SEND_TO_TIMELINE);
				break;
			case ID_WECHAT_TALK:
                shareSource = "WECHAT_TALK";
				shareWebpageToWeChat(mShareTitle, mShareUrl, mBitmap, LeShareManager.WECHAT_SCENE_SEND_TO_SESSION);
				break;
			case ID_MOBILE_QQ:
                shareSource = "QQ";
				shareToQQ(mShareTitle, mShareUrl, mBitmap);
				break;
			default:
				break;
		}
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Stores the page and view for onClick, then shows the full text-mode dialog. If no item was
	 * added, it goes straight to the system chooser with the generated message.
	 */
	public void share(String title, String url,View view) {
		mShareTitle = title;
		mShareUrl = url;
		mView=view;
		mShareMsg = getShareMessageFromTitle(title);
		LeShareDialogContent content = new LeShareDialogContent(LeContextContainer.sContext);
		boolean flag = buildDialog(content, false, false);
		if (flag) {
			mDialog.setContentView(content);
			mDialog.showWithAnim();
		} else {
			shareToSystem(mShareMsg);
		}
	}

	/**
	 * 分享到二维码
	 */
	protected void shareToQRCode(String shareUrl,String shareTitle, String shareMsg) {
		Bitmap img = CodeUtils.createQRCode(shareUrl, 600, null);
		LeEncodeView encodeView = new LeEncodeView(LeContextContainer.sContext, img, shareTitle, shareMsg);
		LeControlCenter.getInstance().showFullScreen(encodeView, encodeView.createCallback());
	}
	
	/**
	 * NEW_TASK lets the chooser start even when the context is not an activity. A device with no
	 * matching handler gets a toast instead of a crash.
	 */
	public void shareToSystem(String message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			LeContextContainer.sActivity.startActivity(Intent.createChooser(intent, LeContextContainer.sContext.getText(R.string.share_chose)));
		} catch (ActivityNotFoundException ex) {
	        Toast.makeText(LeContextContainer.sContext, R.string.share_no_choose_activity, Toast.LENGTH_SHORT).show();
	    }
	}

	/**
	 * Silently does nothing until registerToWeibo has run. The text combines a fixed phrase around
	 * the title, the URL and the share suffix.
	 */
	public void shareToWeiBo(String title, String url) {
		if (mWeiboApi != null) {
			WeiboMultiMessage message = new WeiboMultiMessage();  //初始化微博的分享消息

			TextObject textObject = new TextObject();  //初始化微博的文本消息
			textObject.text = "\u6211\u6b63\u5728\u8bfb\u3010" + title + "\u3011\u5206\u4eab\u7ed9\u4f60\u4e00\u8d77\u770b\n" + url + "\n" + LeContextContainer.sActivity.getResources().getString(R.string.rss_share_suffix);
			message.textObject = textObject;

			mWeiboApi.shareMessage(LeContextContainer.sActivity, message, true);
		}
	}

	/**
	 * Launches the first ACTION_SEND text handler whose package name contains the given string,
	 * and returns whether one was found. Launch errors are not caught here.
	 */
	protected boolean shareText(String text, String weiboPackageName) {
		boolean flag = false;
		Intent pic = new Intent(Intent.ACTION_SEND);
		pic.setType("text/plain");
		PackageManager pckManager = LeContextContainer.sContext.getPackageManager();
		List<ResolveInfo> appsList;
		appsList = pckManager.queryIntentActivities(pic, 0);
		if (!appsList.isEmpty()) {
			for (ResolveInfo resolveInfo : appsList) {
				final ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (activityInfo.packageName.contains(weiboPackageName)) {
					final Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, text);
					ComponentName name = new ComponentName(
							activityInfo.packageName, activityInfo.name);
					intent.setComponent(name);
					LeContextContainer.sActivity.startActivity(intent);
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Without a URL only the title is sent as plain text. With a URL a webpage card is sent, and
	 * any live thumbnail is scaled to 100x100 without filtering. The description defaults to the
	 * formatted title, and a non-empty mShareMsg replaces it.
	 */
	public void shareWebpageToWeChat(String title, String url, Bitmap thumbNail,
			int sence) {
		WXMediaMessage msg = new WXMediaMessage();
		if(TextUtils.isEmpty(url)){
			WXTextObject textObject = new WXTextObject();
			textObject.text=title;
			msg.mediaObject=textObject;
		}else{
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			msg.mediaObject = webpage;
			msg.title = title;
			if (thumbNail != null && !thumbNail.isRecycled()) {
		        int size = 100;
		        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbNail, size, size, false);
		        msg.setThumbImage(thumbBmp);
			}
		}
		msg.description = LeContextContainer.sContext.getResources().getString(R.string.share_subtitle, title);;
	        if (!TextUtils.isEmpty(mShareMsg)) {
	        	msg.description = mShareMsg;
	        }

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = sence;
		mWXApi.sendReq(req);
	}

	/**
	 * Same search as shareText, but launch errors are swallowed, so true means a matching package
	 * was found, not that it opened.
	 */
	protected boolean shareToPackage(String message, Bitmap image, String packageName){
		boolean flag = false;
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		PackageManager pckManager = LeContextContainer.sContext
				.getPackageManager();

		List<ResolveInfo> appsList;
		appsList = pckManager.queryIntentActivities(intent, 0);
		if (!appsList.isEmpty()) {
			Iterator<ResolveInfo> iterator = appsList.iterator();
			while (iterator.hasNext()) {
				final ResolveInfo resolveInfo = iterator.next();
				final ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (activityInfo.packageName.contains(packageName)) {
					Intent newIntent = new Intent(Intent.ACTION_SEND);
					newIntent.setComponent(new ComponentName(
							activityInfo.packageName, resolveInfo.activityInfo.name));
					newIntent.setType("text/plain");
					newIntent.putExtra(Intent.EXTRA_TEXT, message);
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						LeContextContainer.sActivity.startActivity(newIntent);
					} catch (Exception e) {
					}
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

    /**
     * Returns true when it handled the id, which tells onClick to stop before taking a screenshot.
     * When the URL is empty, the QR code encodes the title instead.
     */
    protected boolean shareWithoutBitmap(int id) {
    	switch (id) {
    	case ID_COPY_URL:
            copyUrl(mShareUrl);
            return true;
    	case ID_QRCODE:{
			if(mShareUrl != null&&!mShareUrl.equals("")){
				shareToQRCode(mShareUrl, mShareTitle, mShareUrl);
			}else {
				shareToQRCode(mShareTitle, mShareTitle, mShareTitle);
			}
           
            if (mDialog != null) {
            	mDialog.dismiss();
            }
            }
            return true;
    	case ID_MORE:
			shareToSystem(getShareMessageFromTitleAndUrl(mShareUrl,mShareTitle));
			return true;
    	default:
    		return false;
    	}
    }

    /**
     * The image comes from mShareImageUri, and its file is deleted after decoding. If there is no
     * URI, any bitmap already held is sent. The dialog is dismissed even when the id is not an
     * image id and false is returned.
     */
    protected boolean shareImageItem(int id) {
        if (id == ID_IMAGE_WECHT_TALK ||
                id == ID_IMAGE_WECHT_MOMENTS ||
                id == ID_IMAGE_QQ) {
            if (mShareImageUri != null) {
                shareFile = new File(mShareImageUri.getPath());
                if (shareFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    mBitmap = BitmapFactory.decodeFile(mShareImageUri.getPath(), options);
                    shareFile.delete();
                }
            }
        }

        boolean ret = false;
        switch (id) {
            case ID_IMAGE_WECHT_MOMENTS:
                shareImageToWeChat(mShareTitle, mShareUrl, mBitmap, WECHAT_SCENE_SEND_TO_TIMELINE);
                ret = true;
                break;
            case ID_IMAGE_WECHT_TALK:
                shareImageToWeChat(mShareTitle, mShareUrl, mBitmap, WECHAT_SCENE_SEND_TO_SESSION);
                ret = true;
                break;
            case ID_IMAGE_QQ:
				shareImageToQQ(mShareTitle, mShareUrl, mBitmap);
            	ret = true;
            	break;
            default:
            	break;
        }
        if (null != mDialog) {
            mDialog.dismiss();
        }
        return ret;
    }

	/**
	 * A blank title becomes a single space, so later steps that use the title have text to show.
	 * In image mode the dialog appears only when a WeChat item exists; otherwise the method shows
	 * nothing. The statistics event is logged either way.
	 */
	public void shareImage(String title, String url, Uri imageUri){
		mShareImageUri = imageUri;
		mShareUrl = url;
		mShareTitle = title;
		if (TextUtils.isEmpty(title)) {
			mShareTitle = " ";
		}

		LeShareDialogContent content = new LeShareDialogContent(LeContextContainer.sContext);
		boolean flag = buildDialog(content, true, false);
		if (flag) {
			mDialog.setContentView(content);
			mDialog.showWithAnim();
		}
		LeStatisticsManager.oneParamAndLabelStatistics("category_share", "click", "log", "source", "picturemode");
	}
	
	/**
	 * Registers WeChat and QQ but not Weibo, then dispatches by the shareByType codes. With an
	 * image URL the dispatch waits for Glide to deliver the bitmap, so it runs only if loading
	 * succeeds.
	 */
	public void shareGame(String shareTitle, String shareUrl, String shareMessage, String shareImageUrl ,final int shaType) {
		mShareImageUri= Uri.parse(shareImageUrl);
		mShareTitle = shareTitle;
		mShareUrl = shareUrl;
		mShareMsg = shareMessage;
		registerToWeChat();
		registerToTencent();
		if(!TextUtils.isEmpty(shareImageUrl)){
				Glide.with(LeContextContainer.sContext).asBitmap()
						.load(shareImageUrl)
						.into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource,
									Transition<? super Bitmap> transition) {
								mBitmap = resource;
								shareByType(shaType);
							}
						});
		} else {
			shareByType(shaType);
		}
	}
	
	/**
	 * Like share, but it records the channel name and leaves mView as it was, so a later thumbnail
	 * comes from the previously set or current home view.
	 */
	public void shareVideo(String channelName, String shareTitle, String shareUrl) {
		mChannelName = channelName;
		mShareTitle = shareTitle;
		mShareUrl = shareUrl;
		mShareMsg = getShareMessageFromTitle(shareTitle);
		LeShareDialogContent content = new LeShareDialogContent(LeContextContainer.sContext);
		boolean flag = buildDialog(content, false, false);
		if (flag) {
			mDialog.showDialogWithAnim(content);
		} else {
			shareToSystem(mShareMsg);
		}
	}
	
	/**
	 * Sends an image-only QQ share with the QZone auto-open flag. The saved file path is kept in
	 * bitmapPath so the listener can delete it afterwards.
	 */
	public void shareImageToQQ(final String shareTitle,final String shareUrl,Bitmap bitmap){
		String path = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			path = LeUtils.saveBitmap(bitmap, LeContextContainer.sActivity.getExternalFilesDir(null).getPath());
		}
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, LeContextContainer.sActivity.getResources().getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        if(path!=null){
        	params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        }
        bitmapPath=path;
        mTencent.shareToQQ(LeContextContainer.sActivity, params, mShareListener);
	}
}
