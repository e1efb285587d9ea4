/*
 * Horizontal picker overlay listing the options for one playback setting, chosen by a tag: tag 0
 * gives speed values, any other tag picture-scale values, both fetched from MeVideoManager.
 * showFunView loads the list, builds the adapter the first time and refreshes it on later calls. A
 * tap marks only that item as selected, converts its text to a float through MeVideoManager,
 * reports it to the current callback and hides the view.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.webkit.video.model.WebVideoFunModel;

import java.util.List;

public class LeVideoFunView extends RelativeLayout {
    private View video_toast_root;
    private Context mContext;
    private List<WebVideoFunModel> mList;
    private LeVideoFunAdapter adapter;
    private RecyclerView rv_fun;
    private FunChooseCallBack mChooseCallBack;
    /**
     * Last tag given to showFunView. The click handler reads this field, not the tag in force when
     * the adapter was built, so it follows the latest call.
     */
    private int mTag = 0;

    private String mValue;


    public LeVideoFunView(Context context) {
        this(context, null);
    }

    public LeVideoFunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeVideoFunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself; the list is looked up inside
        // video_fun_root.
        View inflate = LayoutInflater.from(context).inflate(R.layout.video_fun_layout, this, true);
        if (inflate != null) {
            video_toast_root = inflate.findViewById(R.id.video_fun_root);
            rv_fun = video_toast_root.findViewById(R.id.rv_fun);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void showFunView(int tag, String value, FunChooseCallBack callBack) {
        this.mChooseCallBack = callBack;
        this.mTag = tag;
        this.mValue = value;
        mList = MeVideoManager.getInstance().getWebViewFunData(tag, value);
        // A null or empty list leaves visibility and the adapter unchanged, though the callback,
        // tag and value have already been replaced.
        if (mList == null || mList.size() <= 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        // The adapter, layout manager and click listener are set up once. Later calls only swap
        // the list.
        if (adapter != null) {
            adapter.notifyData(mList);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rv_fun.setLayoutManager(layoutManager);
            adapter = new LeVideoFunAdapter(mContext, mList, new LeVideoFunAdapter.onClickItem() {
                @Override
                public void onClickItem(WebVideoFunModel model, int position) {
                    // Leaves exactly one entry selected. For example, tapping position 2 in a
                    // four-item list sets item 2 to true and items 0, 1 and 3 to false.
                    for (int i = 0; i < mList.size(); i++) {
                        if (i == position) {
                            mList.get(i).setSelect(true);
                        } else {
                            mList.get(i).setSelect(false);
                        }
                    }
                    adapter.notifyData(mList);
                    if (mChooseCallBack != null) {
                        // tag 0 为倍速，其余为画面比例
                        if (mTag == 0) {
                            mChooseCallBack.onBackSpeed(MeVideoManager.getInstance().getSpeedFloat(model.getValue()), model.getValue());
                        } else {
                            mChooseCallBack.onBackScale(MeVideoManager.getInstance().getScaleFloat(model.getValue()));
                        }
                    }
                    // Hides after every choice, even when no callback is set.
                    setVisibility(View.GONE);
                }
            });
            rv_fun.setAdapter(adapter);
        }
    }


    // 选中回调
    public interface FunChooseCallBack {
        void onBackSpeed(float speedFloat, String value);  //返回的是选中的选择数值

        void onBackScale(float speedFloat);  //返回的是选中的选择数值
    }
}
