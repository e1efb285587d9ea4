/*
 * Lazily created singleton that issues three GET requests through LeHttp and relays each result to
 * a LeGameRequsetListener. Each request captures the current generation before it starts, and its
 * callbacks stay silent when onRelase has changed mGeneration in between. A null body, or one
 * without its list or data, is reported through onError, so onSuccess never receives null.
 */
package com.lenovo.browser.minigame;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.home.model.LeHomeSiteResult;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.minigame.model.LeCheckGameStateBean;
import com.lenovo.browser.minigame.model.LeGameClassLibBean;
import com.lenovo.browser.push.LeUrlPublicPath;

/**
 * Requests of the game centre: the category library (pad or phone list) and the state of one
 * applet. Answers go to the listener on the main thread; a failed request or a reply without data
 * is an error. Pending answers after onRelase are dropped.
 */
public class LeMiNiGameManager {

    private static LeMiNiGameManager sInstance;

    /**
     * Changed only by onRelase; a callback whose captured value differs from it belongs to a
     * released session and is ignored. Overflow just wraps, which still differs from recently
     * captured values.
     */
    private int mGeneration;

    /**
     * synchronized keeps two threads from both seeing null and building two instances.
     */
    public static synchronized LeMiNiGameManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeMiNiGameManager();
        }
        return sInstance;
    }

    /** Hands on the list of LeGameClassLibBean.GameClassBean. */
    @SuppressWarnings("unchecked")
    public void getGameClassLibrary(final LeGameRequsetListener listener) {
        // Captured before sending: captured 0, then onRelase sets 1, so the reply sees 0 != 1 and
        // returns without calling the listener.
        final int generation = mGeneration;
        String url = LeApplicationHelper.isDevicePad() ? LeUrlPublicPath.getInstance().getPadGameClassLibUrl()
                : LeUrlPublicPath.getInstance().getPhoneGameClassLibUrl();
        LeHttp.get(url).execute(new LeCallBack<LeGameClassLibBean>(LeGameClassLibBean.class) {
            @Override
            public void onSuccess(LeResponse<LeGameClassLibBean> response) {
                if (generation != mGeneration) {
                    return;
                }
                LeGameClassLibBean bean = response.body();
                // A reply with a code and message but no data list counts as an error; an empty
                // list still goes to onSuccess.
                if (bean != null && bean.data != null) {
                    // Hands on the list itself, not the bean, so the listener casts to a list of
                    // GameClassBean.
                    listener.onSuccess(bean.data);
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onError(LeResponse<LeGameClassLibBean> response) {
                if (generation == mGeneration) {
                    listener.onError();
                }
            }
        });
    }

    /** Hands on the LeCheckGameStateBean of the applet. */
    @SuppressWarnings("unchecked")
    public void getCheckGameState(final LeGameRequsetListener listener, String appletId) {
        final int generation = mGeneration;
        // A null applet id is sent as an empty appletId parameter rather than being left out.
        LeHttp.get(LeUrlPublicPath.getInstance().getCheckGameStateUrl())
                .params("appletId", appletId == null ? "" : appletId)
                .execute(new LeCallBack<LeCheckGameStateBean>(LeCheckGameStateBean.class) {
                    @Override
                    public void onSuccess(LeResponse<LeCheckGameStateBean> response) {
                        if (generation != mGeneration) {
                            return;
                        }
                        LeCheckGameStateBean bean = response.body();
                        if (bean != null && bean.getData() != null) {
                            // Unlike the two library calls, this passes the whole bean, so the
                            // listener also gets the code.
                            listener.onSuccess(bean);
                        } else {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onError(LeResponse<LeCheckGameStateBean> response) {
                        if (generation == mGeneration) {
                            listener.onError();
                        }
                    }
                });
    }

    /** Hands on the games of one category (a LeHomeSiteResult: site entries the home page can add). */
    @SuppressWarnings("unchecked")
    public void getGameLibrary(final LeGameRequsetListener listener, String categoryId) {
        // Captured for the same generation test as in getGameClassLibrary; a null categoryId is
        // sent as an empty cateId.
        final int generation = mGeneration;
        String url = LeApplicationHelper.isDevicePad() ? LeUrlPublicPath.getInstance().getPadGameLibUrl()
                : LeUrlPublicPath.getInstance().getPhoneGameLibUrl();
        LeHttp.get(url).params("cateId", categoryId == null ? "" : categoryId)
                .execute(new LeCallBack<LeHomeSiteResult>(LeHomeSiteResult.class) {
                    @Override
                    public void onSuccess(LeResponse<LeHomeSiteResult> response) {
                        if (generation != mGeneration) {
                            return;
                        }
                        LeHomeSiteResult result = response.body();
                        // Only the result's list reaches the listener; a result without a list is
                        // an error.
                        if (result != null && result.getList() != null) {
                            listener.onSuccess(result.getList());
                        } else {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onError(LeResponse<LeHomeSiteResult> response) {
                        if (generation == mGeneration) {
                            listener.onError();
                        }
                    }
                });
    }

    /**
     * Invalidates every request still in flight without cancelling it: the requests finish, but
     * their callbacks drop the result.
     */
    public void onRelase() {
        mGeneration++;
    }
}
