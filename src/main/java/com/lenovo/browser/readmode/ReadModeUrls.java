/*
 * Builds each page script lazily and caches it in a static field under the class lock; clear drops
 * the cache so the next getter builds the script again. The detect and next-page scripts share the
 * gtNext helper, so both find the next page the same way.
 */
package com.lenovo.browser.readmode;

/**
 * Scripts read mode runs in the page. They answer through the "greentea" bridge
 * (LeJsCallbacker.onWebpageEvent): 319 when the DOM is ready, 309 with the article as JSON
 * {url, title, content, hasNext}.
 */
public class ReadModeUrls {
    /**
     * gtNext returns the href of the first anchor whose trimmed text matches a fixed list of
     * next-page labels, or else the href of a link or anchor with rel=next, or else null.
     */
    private static final String NEXT_LINK =
            "function gtNext(){var a=document.getElementsByTagName('a');"
            + "for(var i=0;i<a.length;i++){var t=(a[i].textContent||'').trim();"
            + "if(/^(\\u4e0b\\u4e00\\u9875|next( page)?|>|\\u00bb)$/i.test(t)&&a[i].href){return a[i].href;}}"
            + "var r=document.querySelector('link[rel=next],a[rel=next]');return r?r.href:null;}";

    private static String sDetect;
    private static String sDomReady;
    private static String sNextPage;

    public static synchronized String getDomReadyScript() {
        if (sDomReady == null) {
            // Fires at once if the document is past loading and otherwise waits for
            // DOMContentLoaded, so the event arrives whether the script is injected early or late.
            sDomReady = "(function(){function r(){greentea.onWebpageEvent(319,location.href);}"
                    + "if(document.readyState!=='loading'){r();}else{document.addEventListener('DOMContentLoaded',r);}})();";
        }
        return sDomReady;
    }

    /** Takes the block holding the most paragraph text as the article. */
    public static synchronized String getDetectScript() {
        if (sDetect == null) {
            // Each paragraph adds its text length to a running total stored on its parent element,
            // and the parent with the highest total wins; for example, a div holding paragraphs of
            // 300 and 200 characters (500) beats one holding a single 400-character paragraph.
            sDetect = "(function(){" + NEXT_LINK
                    + "var ps=document.getElementsByTagName('p'),best=null,score={},bestScore=0;"
                    + "for(var i=0;i<ps.length;i++){var p=ps[i].parentNode;if(!p)continue;"
                    + "p.__gt=(p.__gt||0)+(ps[i].textContent||'').length;"
                    + "if(p.__gt>bestScore){bestScore=p.__gt;best=p;}}"
                    + "var c=best?best.innerHTML:'';"
                    + "greentea.onWebpageEvent(309,JSON.stringify({url:location.href,title:document.title,"
                    + "content:c,hasNext:!!gtNext()}));})();";
        }
        return sDetect;
    }

    public static synchronized String getNextPageScript() {
        if (sNextPage == null) {
            sNextPage = "(function(){" + NEXT_LINK + "var n=gtNext();if(n){location.href=n;}})();";
        }
        return sNextPage;
    }

    public static synchronized void clear() {
        sDetect = null;
        sDomReady = null;
        sNextPage = null;
    }
}
