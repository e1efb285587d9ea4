/*
 * Tracks a tab's page-load progress as flags in one 32-bit int split into four 8-bit areas: reset
 * in bits 0-7, loading in 8-15, finished in 16-23 and other page flags in 24-31. Setters set
 * single bits and clear whole areas with masks, and queries test a bit or an area. getState reads
 * the areas in the priority order reset, loading, finished. The wait-page and error-page flags in
 * the other area gate whether those pages may be shown.
 */
package com.lenovo.webkit.implementation.android;

import com.lenovo.webkit.utils.WVLog;

class TabState {
    /**
     * Starts at 0, so no area is set until reset() or a setter runs.
     */
    private int mBits;
    
    public static class TabStateMask{
        /**
         * *_MASK values select an area and *_CLEAN values keep everything else; the constants in
         * the inner classes are bit positions, not masks.
         */
        public static final int RESET_MASK = 0x000000ff;
        public static final int LOAD_MASK  = 0x0000ff00;
        public static final int LOAD_CLEAN = 0xffff00ff;
        public static final int FINISHED_MASK = 0x00ff0000;
        public static final int FINISHED_CLEAN = 0xff00ffff;
        public static final int OTHER_MASK = 0xff000000;
        public static final int OTHER_CLEAN = 0x00ffffff;
        public static final int RESET_SHIFT = 0;
        public static final int RESET_AREA = 8;
        public static final int RESET_CLEAN = 0xffFFFF00;
        public static final int LOAD_SHIFT = 8; 
        public static final int LOAD_AREA = 8; 
        public static final int FINISHED_SHIFT = 16;
        public static final int FINISHED_AREA = 8;
        public static final int OTHER_SHIFT = 24; 
        public static final int OTHER_AREA = 8; 
        public static final int M = 0xffffffff;
        public static class Reset{
            public static final int reset = 0; 
            public static final int userClicked = 1;
            public static int clean(int target){
                // M^0xff is 0xFFFFFF00, so this zeroes bits 0-7 of target and keeps the rest.
                return target & (M^0xff);                
            }
            public static boolean isReset(int bit){
                return (bit & 0xff) > 0; 
            }
        }
        public static class Loading{
            public static final int loading = 8;
            public static int clean(int target){
                return target & (M^0xff00);
            }
            public static boolean isLoading(int bit){
                return (bit & 0xff00) > 0; 
            }            
        }
        public static class Finished{
            public static final int pageFinish = 16;
            public static final int receiveError = 17;
            public static int clean(int target){
                return target & (M^0xff00);
            }
            public static boolean isFinished(int bit){
                return (bit & 0xff0000) > 0; 
            }            
        }
        public static class Other{
            public static final int waitpage_show = 24;
            public static final int errorpage_show = 25;
        }
    }
    public static final int RESOURCE_CHANGE_THRESHOLD = 12;
    /**
     * Indexed by bit position for dump(); positions without a label stay null.
     */
    private static String[] desriptString = new String[32];

    public enum TAB_STATE{
         reset,loading,finished
    }
    
    public TabState(AWebView wv){
        loadString();
    }

    private final void cleanArea(int mask){
       // Expects a *_CLEAN value: the AND keeps every area except the one being cleared.
       mBits &= mask;
    }    
    
    private void loadString(){
        desriptString = new String[32];
        desriptString[TabStateMask.Reset.reset] = new String("reset");
        desriptString[TabStateMask.Reset.userClicked] = "userClicked";        
        desriptString[TabStateMask.Loading.loading] = "loading";
        desriptString[TabStateMask.Finished.pageFinish] = "pageFinish";        
        desriptString[TabStateMask.Finished.receiveError] = "receiveError";
        desriptString[TabStateMask.Other.waitpage_show] = "waitpage_show";        
        desriptString[TabStateMask.Other.errorpage_show] = "errorpage_show";
    }   
    
    private final void resetBit(int bit){
        mBits &= (~(1 << bit));
    }

    private final void setBit(int bit){
        mBits |= (1<< bit);
    }

    private final boolean testArea(int mask){
        return (mBits & mask) > 0;
    }

    public boolean couldShowErrorPage() {
        return !isBitSet(TabStateMask.Other.errorpage_show);
    }

    public boolean couldShowWaitPage() {
        // True only while a reset-area bit survives (after reset() or setPageClick, before any
        // finish) and no wait page is marked shown.
        return isReset() && (!isBitSet(TabStateMask.Other.waitpage_show));
    }
    
    public String dump() {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i < 32;i++){
            if(isBitSet(i)){
                // Unlabelled set bits print as null through string concatenation. After reset()
                // and setPageClick(), the result is "bit:0 reset bit:1 userClicked ".
                sb.append("bit:" + i +" "+desriptString[i] + " ");
            }
        }
        String ret = sb.toString();
        WVLog.e(ret);
        return ret;
    }

    public TAB_STATE getState() {
        // Checked in this order, so a set reset area wins over loading and finished.
        if(isReset()){
            return TAB_STATE.reset;
        }
        if(isLoading()){
            return TAB_STATE.loading;
        }
        if(!isFinished()){
            // Reached when none of the first three areas is set, as on a freshly built TabState
            // whose mBits is still 0.
            throw new RuntimeException();
        }else{
            return TAB_STATE.finished;
        }
    }

    final boolean isBitSet(int bit){
        return (mBits &(1<<bit)) > 0;
    }

    public boolean isErrorPageShow() {
        return isBitSet(TabStateMask.Other.errorpage_show);
    }

    public boolean isFinished() {
        return testArea(TabStateMask.FINISHED_MASK);
    }

    public boolean isLoading() {
        return testArea(TabStateMask.LOAD_MASK);
    }

    public boolean isReset() {
        return testArea(TabStateMask.RESET_MASK);
    }

    public TabState reset() {
        // M^M is 0, so all flags, including the wait-page and error-page bits, are cleared before
        // bit 0 marks the reset state.
        mBits = TabStateMask.M^TabStateMask.M;
        setBit(TabStateMask.Reset.reset);
        return this;
    }

    public void setDismissWaitPage() {
        resetBit(TabStateMask.Other.waitpage_show);
    }

    public void setErrorFinished() {        
        setBit(TabStateMask.Finished.receiveError);
        // Clearing the reset and loading areas makes getState report finished; an error finish
        // sets bit 17, while a normal finish sets bit 16.
        cleanArea(TabStateMask.RESET_CLEAN);
        cleanArea(TabStateMask.LOAD_CLEAN);
    }
    
    public void setPageClick() {
        setBit(TabStateMask.Reset.userClicked);
    }
    
    public void setPageFinish() {
        setBit(TabStateMask.Finished.pageFinish);
        cleanArea(TabStateMask.RESET_CLEAN);
        cleanArea(TabStateMask.LOAD_CLEAN);
    }

    public void setShowErrorPage() {
        setBit(TabStateMask.Other.errorpage_show);        
    }

    public void setShowWaitPage() {
        setBit(TabStateMask.Other.waitpage_show);
    }
    
    public boolean couldRemoveWaitPage(int changes){
        // Strictly greater: 12 changes keep the wait page, and 13 allow removal.
        return changes > TabState.RESOURCE_CHANGE_THRESHOLD;
    }
}
