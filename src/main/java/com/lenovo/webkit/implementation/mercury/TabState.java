/*
 * Tracks a tab's page-load progress as bit flags in one int, split into four 8-bit areas: reset
 * uses bits 0-7, loading 8-15, finished 16-23 and page overlays 24-31. reset() clears everything
 * and sets the reset bit. setPageFinish and setErrorFinished set a finished bit and clear the
 * reset and loading areas. The show methods set or clear overlay bits without touching the other
 * areas. getState reports the first non-empty area in reset, loading, finished order, and the
 * could methods combine bits to decide whether a wait or error page may be shown.
 */
package com.lenovo.webkit.implementation.mercury;

import com.lenovo.webkit.utils.WVLog;

class TabState {
    /**
     * Shared by all instances. Each constructor replaces it with a newly filled array, and dump
     * reads it by bit offset.
     */
    private static String[] desriptString = new String[32];
    public static class TabStateMask {
        public static final int RESET_AREA = 8;
        public static final int LOAD_AREA = 8;
        public static final int FINISHED_AREA = 8;
        public static final int OTHER_AREA = 8;

        public static final int RESET_SHIFT = 0;
        public static final int LOAD_SHIFT = RESET_SHIFT + RESET_AREA;
        public static final int FINISHED_SHIFT = LOAD_SHIFT + LOAD_AREA;
        public static final int OTHER_SHIFT = FINISHED_SHIFT + FINISHED_AREA;

        /**
         * All 32 bits set. Shifting it left by n leaves ones from bit n upward, which the masks
         * below cut into areas.
         */
        public static final int M = -1;
        public static final int RESET_MASK = ~(M << LOAD_SHIFT);

        public static final int RESET_CLEAN = 0xFFFFFF00;
        /**
         * (-1 << 8) ^ (-1 << 16) keeps only bits 8-15, giving 0x0000FF00. In the same way
         * FINISHED_MASK is 0x00FF0000 and OTHER_MASK is 0xFF000000.
         */
        public static final int LOAD_MASK= (M << LOAD_SHIFT) ^ (M << FINISHED_SHIFT);
        public static final int LOAD_CLEAN = ~LOAD_MASK;
        public static final int FINISHED_MASK= (M << FINISHED_SHIFT) ^ (M << OTHER_SHIFT);
        public static final int FINISHED_CLEAN = ~FINISHED_MASK;
        public static final int OTHER_MASK = M << OTHER_SHIFT;
        public static final int OTHER_CLEAN = 0x00FFFFFF;

        public static class Reset{
            /**
             * Offsets are bit positions, not masks: reset is bit 0, userClicked 1, loading 8,
             * pageFinish 16, receiveError 17, waitpage_show 24 and errorpage_show 25.
             */
            public static final int reset = RESET_SHIFT + 0;
            public static final int userClicked = RESET_SHIFT + 1;

            public static boolean isReset(int state){
                return (state & RESET_MASK)>0;
            }
            public static int clean(int state){
                return state & RESET_CLEAN;
            }
        }

        public static class Loading{
            public static final int loading = LOAD_SHIFT+0;

            public static boolean isLoading(int state){
                return (state & LOAD_MASK) > 0;
            }

            public static int clean(int state){
                return state & LOAD_CLEAN;
            }
        }
        public static class Finished{
            public static final int pageFinish = FINISHED_SHIFT+0;
            public static final int receiveError = FINISHED_SHIFT+1;

            public static boolean isFinished(int state){
                return (state & FINISHED_MASK) > 0;
            }
            public static int clean(int state){
                return state&LOAD_CLEAN;
            }
        }
        public static class Other{
            public static final int waitpage_show= OTHER_SHIFT + 0;
            public static final int errorpage_show= OTHER_SHIFT + 1;

            
        }
    }

    private void loadString() {
        desriptString = new String[32];
        desriptString[TabStateMask.Reset.reset] = new String("reset");
        desriptString[TabStateMask.Reset.userClicked] ="userClicked";
        
        desriptString[TabStateMask.Loading.loading] ="loading";
        
        desriptString[TabStateMask.Finished.pageFinish] = "pageFinish";
        desriptString[TabStateMask.Finished.receiveError] ="receiveError";
        
        desriptString[TabStateMask.Other.waitpage_show] ="waitpage_show";
        desriptString[TabStateMask.Other.errorpage_show] ="errorpage_show";
    }

    public enum TAB_STATE {
        reset, // 初始状态
        loading,
        finished,
    }

    public static final int RESOURCE_CHANGE_THRESHOLD =12;

    private int mBits;

    /**
     * True only when more than 12 resource URLs were counted; 13 gives true and 12 gives false.
     */
    public boolean couldRemoveWaitPage(int resourceUrlCount){
        return !(resourceUrlCount<=RESOURCE_CHANGE_THRESHOLD);
    }

    public boolean couldShowWaitPage(){
        // A wait page may show only while a reset-area bit is set and no wait page is marked as
        // shown.
        return isReset() && !isBitSet(TabStateMask.Other.waitpage_show);
    }
    public boolean couldShowErrorPage(){
        return !isBitSet(TabStateMask.Other.errorpage_show);
    }
    public String dump(){
        StringBuffer buffer = new StringBuffer();
        // A set bit with no description prints as "null" through string concatenation.
        for(int i=0;i<32 ; ++i){
            if(isBitSet(i)){
                buffer.append("bit:"+i+" "+desriptString[i]+" ");
            }
        }
        String state = buffer.toString();
        WVLog.e(state );
        return state;
    }
    public TAB_STATE getState() {

        // Order settles overlaps, so a tab with both reset and loading bits reports reset. With no
        // bit in any of the three areas, as on a new object before reset(), the method throws.
        if (isReset()) {
            return TAB_STATE.reset;
        }

        if (isLoading()) {
            return TAB_STATE.loading;
        }

        if (isFinished()) {
            return TAB_STATE.finished;
        }
        throw new RuntimeException();

    }
    public boolean isErrorPageShow(){
        return isBitSet(TabStateMask.Other.errorpage_show);
    }
    final boolean isBitSet(int offset){
        return (mBits & (1<<offset))>0;
    }
    public boolean isFinished() {
        return (testArea(TabStateMask.FINISHED_MASK));
    }

    public boolean isLoading() {
        return testArea(TabStateMask.LOAD_MASK);
    }

    public boolean isReset() {
        return testArea(TabStateMask.RESET_MASK);
    }

    /**
     * The view is not kept. mBits starts at 0, so reset() must run before getState.
     */
    public TabState(AWebView view) {
        loadString();
    }

    private final void cleanArea(int cleanMask) {
        mBits = mBits & cleanMask;
    }

    private final boolean testArea(int areaMask) {
        return (mBits & areaMask)>0;
    }
    /**
     * Returns this so the call can be chained after construction.
     */
    public TabState reset(){
        mBits =0;
        setBit(TabStateMask.Reset.reset);
        return this;
    }
    private final void setBit(int offset) {
        mBits |= (1 << offset);
    }

    private final void resetBit(int offset) {
        mBits &= ~(1 << offset);
    }

    public void setPageClick(){
        setBit(TabStateMask.Reset.userClicked);
    }
    /**
     * Clearing the reset and loading areas after setting the finish bit makes getState report
     * finished; the overlay bits are kept.
     */
    public void setPageFinish(){
        setBit(TabStateMask.Finished.pageFinish);
        cleanArea(TabStateMask.RESET_CLEAN);
        cleanArea(TabStateMask.LOAD_CLEAN);
    }

    public void setErrorFinished(){
        setBit(TabStateMask.Finished.receiveError);
        cleanArea(TabStateMask.RESET_CLEAN);
        cleanArea(TabStateMask.LOAD_CLEAN);
    }

    public void setShowErrorPage(){
        setBit(TabStateMask.Other.errorpage_show);
    }
    public void setDismissWaitPage(){
        resetBit(TabStateMask.Other.waitpage_show);
    }

    /**
     * Only sets the flag. couldShowWaitPage then returns false until setDismissWaitPage clears the
     * flag or reset() wipes all bits.
     */
    public void setShowWaitPage(){
        setBit(TabStateMask.Other.waitpage_show);
    }

}
