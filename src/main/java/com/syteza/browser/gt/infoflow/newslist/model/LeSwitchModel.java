/*
 * Plain holder for an ad code, a tab code and a list of channel strings, set and read with no
 * checks. The list reference is stored and returned as given, so the caller and this object share
 * the same list.
 */
package com.syteza.browser.gt.infoflow.newslist.model;

import java.util.ArrayList;

public class LeSwitchModel {

	private String adCode;
	private String tabCode;
	private ArrayList<String> channelList;

	public String getAdCode() {
		return adCode;
	}

	public ArrayList<String> getChannelList() {
		return channelList;
	}

	public String getTabCode() {
		return tabCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public void setChannelList(ArrayList<String> channelList) {
		this.channelList = channelList;
	}

	public void setTabCode(String tabCode) {
		this.tabCode = tabCode;
	}

}
