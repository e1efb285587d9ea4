/*
 * Lets a host receive the game category picked from a list, with its position, and the page's load
 * state.
 */
package com.lenovo.browser.minigame.gamehome;

import com.lenovo.browser.minigame.model.LeGameClassLibBean;

public interface ClassCallBack {
    /**
     * 游戏分类
     */
    void onCLassData(int position, LeGameClassLibBean.GameClassBean bean);

    /**
     * 网络回调  1 数据成功 2 数据失败 3 数据正在加载
     */
    void onNetCallBack(int state);
}
