/*
 * Builds its screen in code: the category list view, with a full-size status text on top of it, in
 * one FrameLayout. The list reports tapped games and network state through a ClassCallBack. A
 * tapped game, or one passed in through launchMiniGame, goes to MiniGameApi.startMiniGame with
 * this activity as the context.
 */
package com.lenovo.browser.minigame.gamehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lenovo.browser.minigame.model.LeGameBean;
import com.lenovo.browser.minigame.model.LeGameClassLibBean;
import com.tencent.qqminisdk.lenovolib.MiniGameApi;

import java.util.List;

/**
 * The game centre: all games by category (LeAllGameListView). A chosen game (appId, name) is
 * handed to the mini-game SDK to start (MiniGameApi).
 */
public class GameMainActivity extends Activity {

    /**
     * Extra keys read back in onCreate; launchGameActivity sets neither, so in that case no game
     * starts.
     */
    private static final String EXTRA_APP_ID = "game_app_id";
    private static final String EXTRA_APP_NAME = "game_app_name";

    public static void launchGameActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GameMainActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the game centre and starts the game there. */
    public static void launchMiniGame(Context context, String appId, String appName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GameMainActivity.class);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_APP_NAME, appName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TextView mStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        final LeAllGameListView listView = new LeAllGameListView(this);
        mStateView = new TextView(this);
        mStateView.setGravity(Gravity.CENTER);
        root.addView(listView);
        // Added after the list, so the status text lies above it; when its text is empty it shows
        // nothing.
        root.addView(mStateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        listView.setClassCallBack(new ClassCallBack() {
            @Override
            public void onCLassData(int position, LeGameClassLibBean.GameClassBean bean) {
                List<LeGameBean> games = bean == null ? null : bean.getChildren();
                // The position indexes the category's children; a null bean, a missing list or an
                // out-of-range position is ignored rather than starting a game.
                if (games != null && position >= 0 && position < games.size()) {
                    startGame(games.get(position).getAppId(), games.get(position).getAppName());
                }
            }

            @Override
            public void onNetCallBack(int state) {
                // Maps the state code: 3 shows the loading text, 2 the failure text, and any other
                // value clears it.
                mStateView.setText(state == 3 ? "Loading…" : state == 2 ? "Games could not be loaded" : "");
            }
        });
        listView.showPage();
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        // Checking savedInstanceState keeps a recreated activity, for instance after a rotation,
        // from starting the same game again from the old intent extras.
        if (savedInstanceState == null && !TextUtils.isEmpty(appId)) {
            startGame(appId, getIntent().getStringExtra(EXTRA_APP_NAME));
        }
    }

    private void startGame(String appId, String appName) {
        MiniGameApi.startMiniGame(this, appId, appName);
    }
}
