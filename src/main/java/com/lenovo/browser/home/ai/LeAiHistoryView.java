/*
 * Shows the AI assistant's saved chat titles for the cached login ID as a slide-in panel with
 * per-item delete, clear-all and close controls. show() loads the titles from LeAiViewManager,
 * reverses them and hands them to LeAiHistoryAdapter with the current title ID. Item clicks and
 * deletions are reported through the IHistoryCallBack set by setClickCallBack. Each deletion goes
 * through a confirmation dialog kept in mDialog. On phones, hiding restores the AI system UI when
 * the AI view is showing, and a touch outside the root panel hides it.
 */
package com.lenovo.browser.home.ai;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.aigc.bean.AiHistoryBean;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.Collections;
import java.util.List;

public class LeAiHistoryView extends RelativeLayout implements LeThemable {
    private RelativeLayout mRootView;
    private SlideRecyclerView mRecyclerView;
    private LeAiHistoryAdapter mAdapter;
    private ImageView mIvClearAll;
    private ImageView mIvClose;
    private ImageView mIvNoData;
    private LinearLayout mLlNoData;
    private IHistoryCallBack mHistoryCallBack;
    /**
     * Holds the most recently created delete dialog; each delete or clear-all press replaces it,
     * so dismissDialog only reaches the latest one.
     */
    private LeAiDeleteDialog mDialog;
    private TextView mTitle;
    private TextView mMessage;

    public LeAiHistoryView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LeAiHistoryView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeAiHistoryView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reloads backgrounds and text colours by resource name through ResourcesUtils so the panel
     * follows the current theme; runs on every show as well as on theme change.
     */
    private void onThemChanged() {
        mRootView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_ai_history_bg"));
        mTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mIvClearAll.setBackground(ResourcesUtils.getDrawableByName(getContext(), "ai_delete_all"));
        mIvClose.setBackground(ResourcesUtils.getDrawableByName(getContext(), "ai_close"));
        mIvNoData.setBackground(ResourcesUtils.getDrawableByName(getContext(), "ai_his_empty"));
        mMessage.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"));
    }

    public void dismissDialog(){
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void hide(){
        setVisibility(GONE);
        // closeMenu is called on both hide and show, so the list's slide state is reset whichever
        // way the panel is toggled.
        mRecyclerView.closeMenu();
        // The system UI is reset only on phones while the AI view is still showing; pads keep
        // their current bars.
        if (LeAiViewManager.getInstance().getAiShowing() && !LeApplicationHelper.isDevicePad()) {
            LeHomeManager.getInstance().setPhoneAISysUI();
        }
    }

    public void initView(Context context){
        // Attaching to this view lets the findViewById calls below find the layout's children.
        LayoutInflater.from(context).inflate(R.layout.layout_ai_history_view, this, true);
        mRootView = findViewById(R.id.rl_root);
        mRecyclerView = findViewById(R.id.slide_history);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mAdapter = new LeAiHistoryAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new LeAiHistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(AiHistoryBean bean, int pos, boolean isCurrent) {
                // Hides with setVisibility directly rather than hide(), so closeMenu and the phone
                // system UI reset are not run on an item click.
                setVisibility(GONE);
                if (mHistoryCallBack != null) {
                    mHistoryCallBack.onItemClick(bean, isCurrent);
                }
                LeStatisticsManager.trackEvent("history_item_click",
                        "ai_assistant", "", 0, null);
            }

            @Override
            public void onClickDelete(AiHistoryBean bean, int pos, boolean isCurrent, AiHistoryBean nextBean, int nextPosition) {
                // The false flag marks a single-item dialog; the clear-all button passes true.
                mDialog = new LeAiDeleteDialog(getContext(), false);
                mDialog.setConfirmListener(v -> {
                    // The stored title is deleted first, then row pos is removed from the adapter;
                    // pos is the position captured when the delete was requested.
                    LeAiViewManager.getInstance().deleteSingleTitle(LeLoginManager.getInstance().getCachedlsfID(), bean.getTitleId());
                    mAdapter.onDelete(pos);
                    mDialog.dismiss();

                    // mHistoryCallBack is not null-checked in either delete path, so
                    // setClickCallBack must be called before a deletion can be confirmed. Deleting
                    // the current chat drops it, starts a new one and shows the empty state.
                    if (isCurrent) {
                        mHistoryCallBack.onDeleteCurrChat();
                        mHistoryCallBack.onCreateNew();
                        mLlNoData.setVisibility(VISIBLE);
                        mIvClearAll.setVisibility(GONE);
                    } else {
                        // Otherwise, when the adapter supplied a neighbour (nextPosition not -1),
                        // that entry is marked current, redrawn and opened through onItemClick
                        // with isCurrent false.
                        if (nextBean != null && nextPosition != -1) {
                            nextBean.setCurrent(true);
                            mAdapter.notifyItemChanged(nextPosition);
                            mHistoryCallBack.onItemClick(nextBean, false);
                        }
                    }
                    LeStatisticsManager.trackEvent("history_item_clear_click",
                            "ai_assistant", "", 0, null);
                });
                mDialog.setCancelListener(v -> mDialog.dismiss());
                mDialog.show();
            }
        });

        mTitle = findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        mIvClearAll = findViewById(R.id.iv_delete);
        mIvClearAll.setOnClickListener(v1 -> {
            mDialog = new LeAiDeleteDialog(getContext(), true);
            mDialog.setConfirmListener(v -> {
                // Removes every title for the cached login ID, empties the list and then resets
                // the chat through the callback, just as deleting the current chat does.
                LeAiViewManager.getInstance().deleteAllTitle(LeLoginManager.getInstance().getCachedlsfID());
                mAdapter.onDeleteAll();
                mLlNoData.setVisibility(VISIBLE);
                mIvClearAll.setVisibility(GONE);
                mDialog.dismiss();
                mHistoryCallBack.onDeleteCurrChat();
                mHistoryCallBack.onCreateNew();
                LeStatisticsManager.trackEvent("history_clear_all_click",
                        "ai_assistant", "", 0, null);
            });
            mDialog.setCancelListener(v -> mDialog.dismiss());
            mDialog.show();
        });
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(v -> hide());
        mLlNoData = findViewById(R.id.ll_no_data);
        mIvNoData = findViewById(R.id.iv_no_data);
        mMessage = findViewById(R.id.tv_message);
    }

    @Override
    public void onThemeChanged() {
        onThemChanged();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    // A touch outside the history panel closes it
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press that starts while the panel is visible is tested. For example, with the
        // root spanning top 400 to bottom 1600, a press at y 200 falls outside the rect, hides the
        // panel and is consumed.
        if (getVisibility() == VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                Rect rect = new Rect(mRootView.getLeft(), mRootView.getTop(), mRootView.getRight(), mRootView.getBottom());
                if (!rect.contains(x, y)) {
                    hide();
                    return true;
                }
            }
        }
        // Presses inside the root, other actions and touches while hidden get default handling.
        return super.onTouchEvent(event);
    }

    public void setClickCallBack(IHistoryCallBack callBack) {
        mHistoryCallBack = callBack;
    }

    public void show(String currTitleId){
        mRecyclerView.closeMenu();
        onThemChanged();
        setVisibility(VISIBLE);
        // Titles are fetched fresh on each show; a null or empty result shows the empty state and
        // clears the adapter.
        List<AiHistoryBean> beans = LeAiViewManager.getInstance().getAllTitle(LeLoginManager.getInstance().getCachedlsfID());
        if (beans == null || beans.size() <= 0) {
            mLlNoData.setVisibility(VISIBLE);
            mIvClearAll.setVisibility(GONE);
            mAdapter.onDeleteAll();
        } else {
            mLlNoData.setVisibility(GONE);
            mIvClearAll.setVisibility(VISIBLE);
            // Reverses the fetched list in place, so stored order [A, B, C] is shown as C, B, A;
            // currTitleId lets the adapter tell which row is the open chat.
            Collections.reverse(beans);
            mAdapter.setData(beans, currTitleId);
            mAdapter.notifyDataSetChanged();
        }
        // The slide animation replays on the root panel each time the panel is shown.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_translate);
        mRootView.startAnimation(animation);

        // On phones only, fixed status bar and navigation bar codes are passed to LeHomeManager
        // while the panel is open.
        if(!LeApplicationHelper.isDevicePad()){
            LeHomeManager.getInstance().setPhoneStatusBarColor(6);
            LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 1);
        }
    }
}
