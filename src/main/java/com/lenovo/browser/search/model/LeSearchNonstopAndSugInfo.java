/*
 * Gson maps the combined reply's data object onto the two public fields. Either block stays null
 * when the server omits its key.
 */
package com.lenovo.browser.search.model;

import com.google.gson.annotations.SerializedName;
import com.lenovo.browser.home.model.LeSearchNonstopInfo;

import java.io.Serializable;

/** data of the combined reply: the nonstop ("search") block and the 360 suggestion ("esosug") block. */
public class LeSearchNonstopAndSugInfo implements Serializable {
    @SerializedName("search")
    public LeSearchNonstopData search;
    @SerializedName("esosug")
    public SugResponseBean esosug;

    public LeSearchNonstopData getSearch() {
        return search;
    }

    public SugResponseBean getEsosug() {
        return esosug;
    }

    /** Same block as the nonstop-only reply: strategy and the offered materials. */
    public static class LeSearchNonstopData extends LeSearchNonstopInfo.LeSearchNonstopData {
    }
}
