/*
 * Shows a PDF full screen, taken either from a local file path or from a supplied InputStream,
 * with a title bar, a "current/total" page label, a share button and an error panel. Callers set
 * the source with setUrl or setExtraInputStream, plus setSource, before the view is added. The
 * callback from createCallback then loads the document in onAddView and calls release in
 * onRemoveView. The PDFView listeners keep mPageCount and mCurrentPage in step with the label,
 * close the extra stream once loading succeeds or fails, and on failure clear sUrl so sharing is
 * disabled. applyTheme recolours the views and toggles PDF night mode; it runs at construction, on
 * add and on theme change.
 */
package com.lenovo.browser.pdfviewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.io.File;
import java.io.InputStream;

public class LePdfViewerView extends LeView implements View.OnClickListener {

    public static final String TAG = "LePdfViewerView";
    private PDFView pdfView;
    private TextView tTitleView;
    private View rootView;
    private String sUrl;
    private String sTitle;
    private View rl_share;
    private ImageView iv_share;
    private ImageView iv_back;
    private TextView tPageView;
    /**
     * Stays -1 until a load completes; the page label is only filled in by loadComplete when the
     * count is positive.
     */
    private int mPageCount = -1;
    /**
     * One-based for display, while the library reports zero-based pages.
     */
    private int mCurrentPage = 0;
    private Uri sExtraUri;
    private View ll_title_root;
    private View rl_back;
    private Context mContext;
    /**
     * Once handed in by setExtraInputStream, this stream is owned by the view. It is closed and
     * nulled on load completion, on load error or in release, so whichever comes first closes it
     * and the others skip it.
     */
    private InputStream ioExtraSteam;
    /**
     * Picks "browser_download" or "other_app" as the source parameter of the file_open statistics
     * event.
     */
    private boolean isFromSelf = false;
    private LinearLayout ll_error;
    private TextView tv_error_txt;


    /**
     * Event code 200 reapplies the theme; every other code is ignored.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        public void onEventRecieved(int eventCode, Object data) {
            switch (eventCode) {
                case 200:
                    applyTheme();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Records the page count and resets the label to the first page, then closes the extra stream
     * because loading has finished.
     */
    private OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            if (pdfView != null) {
                Log.i(TAG, "loadComplete nbPages=" + nbPages);
                mPageCount = nbPages;
            }
            // For nbPages = 12 the label becomes "1/12". With a count of 0 the label is left as it
            // was.
            if (mPageCount > 0 && tPageView != null) {
                mCurrentPage = 1;
                tPageView.setVisibility(VISIBLE);
                tPageView.setText(String.format("%d/%d", mCurrentPage, mPageCount));
            }
            if (null != ioExtraSteam) {
                try {
                    ioExtraSteam.close();
                    ioExtraSteam = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Shows the error panel, then hides and empties the page label so no stale "n/m" remains. It
     * then closes the extra stream.
     */
    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(Throwable t) {
            if (pdfView != null && t != null) {
                Log.i(TAG, "onError exception =" + t.toString());
            }

            ll_error.setVisibility(VISIBLE);

            if (tPageView != null) {
                tPageView.setVisibility(GONE);
                tPageView.setText("");
            }
            // Clearing sUrl makes buildViewIntent return null and switches the share icon to its
            // disabled drawable, so a file that failed to load cannot be shared.
            if(!TextUtils.isEmpty(sUrl)) {
                sUrl = "";
                checkShareIconEnable();
            }
            if (null != ioExtraSteam) {
                try {
                    ioExtraSteam.close();
                    ioExtraSteam = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };
    private OnPageErrorListener onPageErrorListener = new OnPageErrorListener() {
        @Override
        public void onPageError(int page, Throwable t) {
            if (pdfView != null && t != null) {
                Log.i(TAG, "onPageError page=" + page + "  exception=" + t.toString());
            }
        }
    };
    /**
     * The library's page is zero-based: page 0 of 5 is shown as "1/5", page 4 as "5/5".
     */
    private OnPageChangeListener onPagechangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            Log.i(TAG, "onPageChanged page=" + page + "  pageCount=" + pageCount);
            mCurrentPage = page + 1;
            mPageCount = pageCount;
            if (tPageView != null) {
                tPageView.setVisibility(VISIBLE);
                tPageView.setText(String.format("%d/%d", mCurrentPage, mPageCount));
            }
        }
    };

    /**
     * Views are inflated and themed here, so every view field is set before any setter or callback
     * runs.
     */
    public LePdfViewerView(Context context) {
        super(context);
        mContext = context;
        initView();
        registerEvent();
    }

    private void registerEvent() {
    }

    /**
     * Night mode on the PDFView follows LeThemeManager's dark theme flag. The share icon is
     * re-picked so it matches the current theme and the current sUrl.
     */
    private void applyTheme() {
        if (ll_title_root != null) {
            ll_title_root.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "home_bg"));
        }

        if (iv_back != null) {
            iv_back.setBackground(ResourcesUtils.getDrawableByName(getContext(), "setting_back"));
        }

        if (tTitleView != null) {
            tTitleView.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        }

        if (ll_error != null) {
            ll_error.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "setting_bg"));
        }

        if (tv_error_txt != null) {
            tv_error_txt.setTextColor(ResourcesUtils.getColorByName(getContext(), "game_type_unselect"));
        }

        checkShareIconEnable();

        if (pdfView != null) {
            if (LeThemeManager.getInstance().isDarkTheme()) {
                pdfView.setNightMode(true);
            } else {
                pdfView.setNightMode(false);
            }
        }

    }

    /**
     * Returns null when sUrl is empty, which is the case for stream-loaded documents and after a
     * load error. Otherwise it wraps the file path in a content URI from the app's FileProvider
     * authority. The read-permission flag lets the receiving app open that URI.
     */
    private Intent buildViewIntent(Context context) {

        Uri uri = null;
        if (!TextUtils.isEmpty(sUrl)) {
            String sPath = "file://" + sUrl;
            uri = Uri.parse(sPath);
            uri = FileProvider.getUriForFile(context, "com.lenovo.browser.fileprovider", new File(sUrl));
        }
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            LeControlCenter.getInstance().tagIntent(intent);
            return intent;
        }
        return null;
    }


    /**
     * The enabled or disabled icon mirrors the same empty-sUrl test that buildViewIntent uses, so
     * the icon matches whether a click does anything.
     */
    private void checkShareIconEnable() {
         if (!TextUtils.isEmpty(sUrl)) {
            iv_share.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_share"));
        } else {
            iv_share.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_share_disable"));
        }
    }

    /**
     * Inflates the layout and pushes the title bar below the status bar by setting its top margin
     * to the status bar height. The error panel starts hidden until onError shows it.
     */
    private void initView() {

        rootView = LayoutInflater.from(mContext).inflate(R.layout.frg_pdfviewer, null);
        addView(rootView);
        ll_title_root = rootView.findViewById(R.id.rl_title_view);
        // The cast requires the title bar's parent to be a RelativeLayout; any other parent would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_title_root.getLayoutParams();
        layoutParams.topMargin = LeUI.getStatusbarHeight(getContext());
        ll_title_root.setLayoutParams(layoutParams);

        // rl_back and iv_back are looked up by the same id, so they refer to the same view. One
        // reference handles clicks and the other takes the back drawable.
        rl_back = rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        rl_back.setOnClickListener(this);
        iv_back = rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        pdfView = rootView.findViewById(R.id.pdfView);
        tTitleView = rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        rl_share = rootView.findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        iv_share = rootView.findViewById(R.id.iv_share);
        tPageView = rootView.findViewById(R.id.tv_pdf_page);
        ll_error = rootView.findViewById(R.id.ll_error);
        tv_error_txt = rootView.findViewById(R.id.tv_error_txt);
        ll_error.setVisibility(GONE);

        applyTheme();

    }

    /**
     * Loads from a file with vertical scrolling, page snapping, width fitting and page 0 first.
     * Exceptions thrown while building the request are only logged; failures reported later reach
     * onErrorListener. Returns at once after release has nulled pdfView.
     */
    private void loadPdf(String path) {

        if (pdfView == null) {
            return;
        }

        try {
                File file = new File(path);
                pdfView.fromFile(file)
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onLoad(onLoadCompleteListener)
                    .onError(onErrorListener)
                    .onPageError(onPageErrorListener)
                    .onPageChange(onPagechangeListener)
                    .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                    .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                        .autoSpacing(false)
                    .pageFitPolicy(FitPolicy.WIDTH)
                    .pageSnap(true)
                    .pageFling(false)
                    .load();
        }catch (Exception e){
            Log.i(TAG, "load exception e="+e.toString());
        }


    }

    /**
     * Nulling pdfView after recycle makes any later loadPdf call return early. The stream is
     * closed here in case neither load listener has already done so.
     */
    public void release() {
        if(pdfView != null) {
            pdfView.recycle();
            pdfView = null;
        }

        if(null != ioExtraSteam) {
            try {
                ioExtraSteam.close();
                ioExtraSteam = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Every action is logged under the fixed "pdf_view" category with no parameters.
     */
    private void trackEvent(String action) {
        LeStatisticsManager.trackEvent(action, "pdf_view", "", 0, null);
    }

    private void trackOpenEvent() {
        ParamMap paramMap = new ParamMap();
        paramMap.put(1, "source", isFromSelf? "browser_download" : "other_app");
        LeStatisticsManager.trackEvent("file_open", "pdf_view", "", 0, paramMap);
    }

    /**
     * Back leaves full screen. Share starts the ACTION_VIEW intent only when one could be built; a
     * start failure, such as no app handling PDFs, is logged. share_click is counted either way.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.lenovo.lsf.lenovoid.R.id.iv_back) {
            LeControlCenter.getInstance().backFullScreen();
        } else if (id == R.id.rl_share) {
            Intent intent = buildViewIntent(getContext());
            if (intent != null) {
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "share exception =" + e.toString());
                }
                trackEvent("share_click");
            }
        }
    }

    /**
     * Ignored unless both the stream and the title are present. It clears sUrl so that onAddView
     * picks the stream, but a later setUrl with a non-empty value switches back to the file.
     */
    public void setExtraInputStream(InputStream inputStream, String title, Uri sUri) {
        if (inputStream != null && !TextUtils.isEmpty(title)) {
            sUrl = "";
            sExtraUri = sUri;
            sTitle = title;
            ioExtraSteam = inputStream;
        }
    }

    public void setSource(boolean isSelf) {
        isFromSelf = isSelf;
    }

    /**
     * An empty url is ignored and earlier values are kept. Otherwise the title becomes the last
     * path segment, e.g. "/a/b/report.pdf" gives "report.pdf", and the whole url is used if
     * parsing throws.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            sUrl = url;
            try {
                Uri uri = Uri.parse(url);
                String p = uri.getLastPathSegment();
                sTitle = p;
            } catch (Exception e) {
                sTitle = url;
            }
        }
    }

    /**
     * The returned callback ties loading to the view's lifetime: onAddView sets the title, loads
     * the document, reapplies the theme and records the open event. onRemoveView frees the PDF and
     * the stream.
     */
    public LeFeatureView.LeFeatureCallback createCallback() {
        return new LeFeatureView.LeDefaultCallback() {
            @Override
            public boolean useConnectedAnim() {
                return false;
            }

            @Override
            public void onAddView() {
                if (rootView != null) {
                    Log.i(TAG, "onAddView rootView parent "+rootView.getParent());
                }
                // Nothing is loaded unless the title view was found during inflation.
                if (tTitleView != null) {
                    tTitleView.setText(sTitle);
                    // A non-empty file path takes precedence; the stream is used only when sUrl is
                    // empty.
                    if(!TextUtils.isEmpty(sUrl)) {
                        loadPdf(sUrl);
                    }
                    if (TextUtils.isEmpty(sUrl)) {
                        if (null != ioExtraSteam) {
                            loadPdf(ioExtraSteam);
                        }
                    }
                }
                applyTheme();
                trackOpenEvent();
            }

            @Override
            public void onShowAnimEnd() {
            }

            @Override
            public void onRemoveView() {
                release();
            }
        };
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * Lets callers check whether this view is currently attached to a window.
     */
    public boolean checkAttached() {
        return isAttachedToWindow();
    }

    /**
     * The parameter shadows the field of the same name. The options match the file variant, and
     * the stream is not closed here but by the listeners or release.
     */
    private void loadPdf(InputStream ioExtraSteam) {


        try {
            if (pdfView == null) {
                return;
            }
            pdfView.fromStream(ioExtraSteam)
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onLoad(onLoadCompleteListener)
                    .onError(onErrorListener)
                    .onPageChange(onPagechangeListener)
                    .onPageError(onPageErrorListener)
                    .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                    .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                        .autoSpacing(false)
                    .pageFitPolicy(FitPolicy.WIDTH)
                    .pageSnap(true)
                    .pageFling(false)
                    .load();
        }catch (Exception e){
            Log.i(TAG, "load exception e="+e.toString());
        }

    }
}
