/*
 * Declares the presenter calls that report an ad's click and its display for one ad model.
 */
package com.syteza.browser.gt.infoflow.newslist.contract;

import com.syteza.browser.gt.infoflow.newslist.model.LeAdModel;

public class LeAdContract {
	
    public interface Presenter {
     	void clickReport(LeAdModel model);
     	void displayReport(LeAdModel model);
    }
}
