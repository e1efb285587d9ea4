/*
 * Builds the JavaScript strings injected into a page. The init script installs one
 * window.__leAgent object with a scroll listener, while the start and stop scripts only flip its
 * on flag, so init has to run on a page before start does anything. The two longer scripts are
 * built once and cached under the class lock until clear drops them.
 */
package com.lenovo.browser.nextagent;

/**
 * Page scripts of the next-page agent: on a matching page it loads the following page (the
 * "next" link) when the reader scrolls near the bottom and appends its body. The title / url script
 * reports through the "greentea" bridge (onWebpageEvent 121, JSON {title, url}).
 */
public class AgentScripts {
    /**
     * Defines n(d), which returns the href of the first anchor in document d whose trimmed text
     * fits the regex; failing that, the href of a rel=next link or anchor; otherwise null. The
     * init script calls it on the current page and again on each fetched page.
     */
    private static final String NEXT_LINK =
            "function n(d){var a=d.getElementsByTagName('a');"
            + "for(var i=0;i<a.length;i++){var t=(a[i].textContent||'').trim();"
            + "if(/^(\\u4e0b\\u4e00\\u9875|next( page)?|>|\\u00bb)$/i.test(t)&&a[i].href){return a[i].href;}}"
            + "var r=d.querySelector('link[rel=next],a[rel=next]');return r?r.href:null;}";

    private static String sInit;
    private static String sTitleAndUrl;

    public static synchronized String getInitScript() {
        if (sInit == null) {
            // The __leAgent guard turns a second injection into a no-op, so a page keeps a single
            // listener. busy blocks overlapping fetches, and a failed fetch sets next to null,
            // which stops loading for good. scroll loads when the viewport bottom comes within one
            // viewport height of the end. For example, with innerHeight 800 and scrollHeight 3000,
            // the check 800 + pageYOffset >= 2200 first holds at pageYOffset 1400.
            sInit = "(function(){if(window.__leAgent)return;" + NEXT_LINK
                    + "var A={on:false,busy:false,next:n(document),"
                    + "load:function(){if(!A.on||A.busy||!A.next)return;A.busy=true;var u=A.next;"
                    + "var x=new XMLHttpRequest();x.open('GET',u,true);x.onload=function(){A.busy=false;"
                    + "var d=new DOMParser().parseFromString(x.responseText,'text/html');A.next=n(d);"
                    + "var s=document.createElement('div');s.setAttribute('data-le-agent',u);"
                    + "s.innerHTML=d.body?d.body.innerHTML:'';document.body.appendChild(s);};"
                    + "x.onerror=function(){A.busy=false;A.next=null;};x.send();},"
                    + "scroll:function(){var h=document.documentElement.scrollHeight;"
                    + "if(window.innerHeight+window.pageYOffset>=h-window.innerHeight)A.load();}};"
                    + "window.addEventListener('scroll',A.scroll);window.__leAgent=A;})();";
        }
        return sInit;
    }

    public static String getStartScript() {
        // Calls scroll at once, so a page that is already near its end loads without waiting for a
        // scroll event.
        return "(function(){var A=window.__leAgent;if(A){A.on=true;A.scroll();}})();";
    }

    public static String getStopScript() {
        return "(function(){var A=window.__leAgent;if(A){A.on=false;}})();";
    }

    public static synchronized String getTitleAndUrlScript() {
        if (sTitleAndUrl == null) {
            sTitleAndUrl = "(function(){if(window.greentea)greentea.onWebpageEvent(121,"
                    + "JSON.stringify({title:document.title,url:location.href}));})();";
        }
        return sTitleAndUrl;
    }

    public static synchronized void clear() {
        sInit = null;
        sTitleAndUrl = null;
    }
}
