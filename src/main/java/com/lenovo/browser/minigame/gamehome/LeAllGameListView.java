/*
 * Two lists side by side: game categories in one RecyclerView and the games of the selected
 * category in the other. showPage shows the view and calls getGameClassLibrary, which reports
 * state 3, fetches through LeMiNiGameManager, then builds allDataList and a parallel type_list
 * with the first entry selected before calling renderUI. renderUI wires the category adapter,
 * whose clicks move the selection and call changeClass, and the game adapter, whose clicks hand
 * the current category to classCallBack and log a statistic. curPosition links the two lists.
 * setClassCallBack is needed before showPage, since setPageState calls classCallBack without a
 * null check.
 */
package com.lenovo.browser.minigame.gamehome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.minigame.LeGameRequsetListener;
import com.lenovo.browser.minigame.LeMiNiGameManager;
import com.lenovo.browser.minigame.adapter.LeGameTypesAdapter;
import com.lenovo.browser.minigame.model.LeGameClassLibBean;
import com.lenovo.browser.minigame.model.LeGameTypeBean;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class LeAllGameListView extends GameBaseView {

    private RecyclerView rv_game, rv_game_types;
    private LinearLayoutManager gameManager, gameTypeManager;
    private LeOutsideAdapter gameAdapter;
    private LeGameTypesAdapter gameTypesAdapter;
    private List<LeGameTypeBean> type_list;
    private ClassCallBack classCallBack;
    private LinearLayout ll_data;
    private View view_line;

    private List<LeGameClassLibBean.GameClassBean> allDataList;

    /**
     * Index in allDataList of the category whose games are shown; set back to 0 on each render.
     */
    private int curPosition = 0;

    public LeAllGameListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LeAllGameListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeAllGameListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void onThemChanged(){
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        }
        if (gameTypesAdapter != null) {
            gameTypesAdapter.notifyDataSetChanged();
        }
        // The colour is looked up by name on each call, so a theme switch picks up the new value.
        view_line.setBackgroundColor(ResourcesUtils.getColorByName(getContext(),"game_type_line"));
    }
    private void renderUI() {
        // With no categories nothing is rebuilt, and any earlier adapters stay attached.
        if (type_list == null || type_list.size() < 1) {
            return;
        }
        gameTypesAdapter = new LeGameTypesAdapter(getContext(), type_list, new LeGameTypesAdapter.onClickTypes() {
            @Override
            public void onClickTypes(LeGameTypeBean gameTypesBean, int position) {
                // Keeps exactly one category selected: a click on position 2 of 4 leaves the flags
                // false, false, true, false.
                for (int i = 0; i < type_list.size(); i++) {
                    type_list.get(i).setSelect(i == position);
                }
                gameTypesAdapter.notifyChange(type_list);
                changeClass(position);
            }
        });
        rv_game_types.setAdapter(gameTypesAdapter);
        gameTypesAdapter.notifyChange(type_list);

        if (allDataList != null && allDataList.size() > 0) {
            // The position given here is the clicked game row, but the category passed on is
            // allDataList.get(curPosition), the one selected at click time; the statistic value
            // has the form category;game.
            gameAdapter = new LeOutsideAdapter(getContext(), (position, gameName) -> {
                classCallBack.onCLassData(position, allDataList.get(curPosition));
                LeStatisticsManager.oneParamStatistics("center_library_all_click", "game", "source", allDataList.get(curPosition).name+";"+gameName);
            });
            rv_game.setAdapter(gameAdapter);
            // Reset so the games shown match the first category, which type_list marks as
            // selected.
            curPosition = 0;
            gameAdapter.setData(allDataList.get(curPosition).getChildren());
            changeClass(0);
        }
    }

    private void setPageState(int state) {
        classCallBack.onNetCallBack(state);
        // The data area is visible only in state 1; during loading and after errors it is hidden,
        // and the host learns the state through onNetCallBack.
        ll_data.setVisibility(state == 1 ? VISIBLE : GONE);
    }

    public void changeClass(int position) {
        // On empty data curPosition is kept; otherwise gameAdapter must exist, which renderUI
        // ensures whenever allDataList is non-empty.
        if (allDataList == null || allDataList.size() <= 0) {
            return;
        }
        curPosition = position;
        gameAdapter.setData(allDataList.get(position).getChildren());
    }

    @Override
    public void changeTheme() {
        onThemChanged();
    }

    public void getGameClassLibrary() {
        setPageState(3);
        LeMiNiGameManager.getInstance().getGameClassLibrary(new LeGameRequsetListener() {
            @Override
            public void onError() {
                setPageState(2);
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    // Unchecked cast; data of another type ends in the catch and is reported as
                    // state 2.
                    List<LeGameClassLibBean.GameClassBean> dataList = (List<LeGameClassLibBean.GameClassBean>) data;
                    // New lists are made instead of clearing the old ones, so earlier adapters
                    // keep their old lists until renderUI replaces them.
                    allDataList = new ArrayList<>();
                    type_list = new ArrayList<>();
                    if (dataList != null && dataList.size() > 0) {
                        allDataList.addAll(dataList);
                        for (int i = 0; i < dataList.size(); i++) {
                            LeGameClassLibBean.GameClassBean gameClassBean = dataList.get(i);
                            LeGameTypeBean leGameTypeBean = new LeGameTypeBean();
                            // The first category is preselected to match curPosition 0 set in
                            // renderUI.
                            leGameTypeBean.setSelect(i == 0);
                            leGameTypeBean.setTypeName(gameClassBean.getName());
                            leGameTypeBean.setId(gameClassBean.getId());
                            type_list.add(leGameTypeBean);
                        }
                        // State 1 is set before renderUI, so the data area is already visible when
                        // the adapters attach.
                        setPageState(1);
                        renderUI();
                        return;
                    }
                    // A null or empty result is reported the same way as a request error.
                    setPageState(2);
                } catch (Exception e) {
                    setPageState(2);
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_all_game_list_view, this, true);
        ll_data = findViewById(R.id.ll_data);
        rv_game = findViewById(R.id.rv_add_game);
        view_line = findViewById(R.id.view_line);
        rv_game_types = findViewById(R.id.rv_game_types);
        gameManager = new LinearLayoutManager(getContext());
        gameManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_game.setLayoutManager(gameManager);

        gameTypeManager = new LinearLayoutManager(getContext());
        gameTypeManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_game_types.setLayoutManager(gameTypeManager);
        // Applies the theme once at creation; both adapters are still null here, so only the
        // divider colour changes.
        onThemChanged();
    }

    public void setClassCallBack(ClassCallBack classCallBack) {
        this.classCallBack = classCallBack;
    }

    public void showPage() {
        setVisibility(VISIBLE);
        // Each call fetches the library again and rebuilds both lists.
        getGameClassLibrary();
        LeStatisticsManager.noParamStatistics("center_library_show", "game");
    }
}
