/*
 * Sends ad exposure reports for one ad model. It first decides whether the model's in-view report
 * URLs should be hit, then separately sends any union report URL. Each URL gets its own report
 * task, which is started at once, so several requests can be in flight for one display. The two
 * inner task classes wrap a plain HTTP request whose parse step accepts any response.
 */
package com.syteza.browser.gt.infoflow.newslist.presenter;

import android.util.Log;

import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.syteza.browser.gt.infoflow.newslist.contract.LeAdContract;
import com.syteza.browser.gt.infoflow.newslist.httptask.LeAdReportTask;
import com.syteza.browser.gt.infoflow.newslist.httptask.LeAdReportUnionTask;
import com.syteza.browser.gt.infoflow.newslist.model.LeAdModel;

/**
 * 广告列表展示presenter
 */
public class LeAdPresenter implements LeAdContract.Presenter {

    @Override
    public void displayReport(LeAdModel dataModel) {
        // A null model sends nothing, neither the in-view nor the union report.
        if (null == dataModel) {
            return;
        }
        // When getIsDsp() is 0, the model's own client-report flag decides; any other DSP value
        // forces 1. Example: isDsp 0 and isClientReport 0 gives 0, so no in-view report is sent;
        // isDsp 1 gives 1 whatever the flag says.
        int adReportType = dataModel.getIsDsp() == 0 ? dataModel.getIsClientReport() : 1;
        //发送曝光
        if (adReportType == 1) {
            String[] inviewReportUrls = dataModel.getInviewReportUrls();
            if (null != inviewReportUrls) {
                // One task per array entry, so duplicate URLs are reported once each.
                for (String inviewReportUrl : inviewReportUrls) {
                    Log.i("Test", " inview report url:" + inviewReportUrl);
                    new LeAdReportTask(inviewReportUrl, dataModel, "show", null).start();
                }
            }
        }

        //发送联盟曝光
        String unionShowUrl = dataModel.getUnionReportUrl();
        // The union report does not depend on adReportType; only a null or empty URL skips it.
        if (unionShowUrl != null && unionShowUrl.length() > 0) {
            Log.i("Test", " union report show:" + unionShowUrl);
            new LeAdReportUnionTask(unionShowUrl, dataModel, "show", null).start();
        }
    }

    @Override
    public void clickReport(LeAdModel dataModel) {

    }

    /**
     * 点击上报网络请求
     */
    class ClickReportTask extends LeHttpTask {

        public ClickReportTask(String url) {
            super(url, null, null);
        }

        /**
         * Returns true whatever the content or HTTP outcome, so the response body is never
         * inspected.
         */
        @Override
        protected boolean onParse(LeNetTask task, String content, boolean cache, boolean isHttpSuccess) {
            return true;
        }
    }

    /**
     * 曝光上报网络请求
     */
    class DisplayReportTask extends LeHttpTask {

        public DisplayReportTask(String url) {
            super(url, null, null);
        }

        @Override
        protected boolean onParse(LeNetTask task, String content, boolean cache, boolean isHttpSuccess) {
            return true;
        }
    }
}
