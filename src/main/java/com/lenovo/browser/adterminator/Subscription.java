/*
 * Parses rule text into filters one line at a time and keeps the source path, so AdTerminator can
 * avoid loading the same source twice.
 */
package com.lenovo.browser.adterminator;

import android.text.TextUtils;

import com.lenovo.browser.adterminator.filters.ElemHideFilter;
import com.lenovo.browser.adterminator.filters.FilterBase;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Subscription {
    /**
     * Consecutive CR and LF characters act as one break, so blank lines between rules produce no
     * extra entries.
     */
    private static final Pattern sSplitter =Pattern.compile("[\\r\\n]+");
    
    public ArrayList<FilterBase> mFilters = new ArrayList<FilterBase>();
    private String mFilePath = "";

    //parser rule string to rules
    public Subscription(String ruleStr, String filePath){


        if (!TextUtils.isEmpty(ruleStr)) {
            String[] line = sSplitter.split(ruleStr);
            for(int i =0; i < line.length; i++){
                // Lines for which FilterBase.fromText returns null are dropped.
                FilterBase filter = FilterBase.fromText(line[i]);
                if (filter != null) {
                    mFilters.add(filter);
                }
            }
        }
        mFilePath = filePath;
        
        StringBuilder sb = new StringBuilder();
        sb.append("Subscription ").append(filePath)
        .append(" have ").append(mFilters.size()).append(" filters and ")
        .append(ElemHideFilter.getMapSize()).append(" elemhide filters");
    }


    public String getFilePath(){
        return mFilePath;
    }

    /**
     * An empty path on either side never counts as the same subscription.
     */
    public boolean isSameSubscription(String filePath){
        if(TextUtils.isEmpty(mFilePath) || TextUtils.isEmpty(filePath)){
            return  false;
        }

        return  mFilePath.equals(filePath);
    }
}
