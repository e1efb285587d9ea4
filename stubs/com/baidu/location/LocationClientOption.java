/*
 * Stand-in for the request options of the Baidu location SDK (com.baidu.location, not served by any registry): coordinate type and address detail.
 */
package com.baidu.location;

public class LocationClientOption {
    private String mCoorType = "gcj02";
    /**
     * Defaults to true here, whereas the SDK's default is false.
     */
    private boolean mIsNeedAddress = true;

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public String getCoorType() {
        return mCoorType;
    }

    public void setIsNeedAddress(boolean need) {
        mIsNeedAddress = need;
    }

    public boolean isNeedAddress() {
        return mIsNeedAddress;
    }
}
