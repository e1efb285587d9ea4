/*
 * A floating vertical toolbar shown in a PopupWindow: a ListView of six icon rows, each with a
 * normal and a disabled image. A caller gets the shared window from getInstance and attaches a
 * layout with setMenuView. It then supplies per-row enabled flags through setPopData and registers
 * a MenuItemClick, which receives the tapped row index. The list's layout animation slides rows in
 * while the window is hidden and out while it is showing, and Dismiss plays the out animation
 * before closing. Dismissing clears the shared instance, so the next getInstance builds a fresh
 * window.
 */
package com.lenovo.browser.padcontent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.home.ai.LeAiManager;

import java.util.ArrayList;
import java.util.List;

public class FloatViewPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The shared window handed out by getInstance. The dismiss listener resets it to null, so a
     * closed window is not handed out again.
     */
    private static FloatViewPopupWindow instance;
    private View view;
    private Context context;
    private int iconSize;
    private int iconMargin;

    public static final int FLOAT_ICON_GAP = 12;

    /**
     * One drawable per row. Its length sets both the adapter's row count and the window height.
     * ImageDisabledList must keep the same length and order, since both arrays are indexed by row
     * position.
     */
    private int[] ImageIconList = {R.drawable.float_ai_icon, R.drawable.pad_float_search, R.drawable.pad_float_back,
            R.drawable.pad_float_forward, R.drawable.pad_float_refresh, R.drawable.pad_float_close};

    private int[] ImageDisabledList = {R.drawable.float_ai_icon_open, R.drawable.pad_float_search, R.drawable.pad_float_back_disabled,
            R.drawable.pad_float_forward_disabled, R.drawable.pad_float_refresh_disabled, R.drawable.pad_float_close};


    private ListView listView;
    private MenuItemClick menuItemClick = null;
    private IconOnClick iconOnClick = null;

    public FloatViewPopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The context is used only when no window exists. While one is alive, later calls return it
     * regardless of the context passed.
     */
    public static FloatViewPopupWindow getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatViewPopupWindow.class) {
                if (instance == null) {
                    instance = new FloatViewPopupWindow(context);
                }
            }
        }
        return instance;
    }

    @SuppressLint("ClickableViewAccessibility")
    public FloatViewPopupWindow(Context context, int width, int height) {
        this.context = context;
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.pad_home_search_icon_size);
        iconMargin = context.getResources().getDimensionPixelSize(R.dimen.pad_home_float_m_size);
        this.setHeight(ImageIconList.length * iconMargin);
        this.setWidth(iconSize);
        this.setTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(false);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (instance != null) {
                    instance = null;
                }
            }
        });
        // Lets the window be placed partly beyond the screen edges instead of being pushed back
        // inside.
        this.setClippingEnabled(false);

    }

    /**
     * [设置菜单布局]
     *
     * @param layoutResID 布局id
     */
    public FloatViewPopupWindow setMenuView(int layoutResID, boolean isTop) {

        // The layout must contain a ListView with id lv_menu, which initData looks up. isTop is
        // stored before initData so that the first layout animation uses the matching top or
        // normal variant.
        view = LayoutInflater.from(this.context).inflate(layoutResID, null);
        this.isTop = isTop;
        this.setContentView(view);
        initData();
        return this;
    }

    /**
     * This property defines the animation style used to show and hide
     * the popup window.
     *
     * @param animationStyle the animation to use
     */
    public FloatViewPopupWindow setViewAnimationStyle(int animationStyle) {

        this.setAnimationStyle(animationStyle);
        return this;
    }

    private boolean isTop = false;

    /**
     * Picks the animation from two flags. isShowing decides direction: a hidden window gets the in
     * animation for its next show, and a showing one gets the out animation for closing. isTop
     * selects the top variants. A zero delay makes all rows animate together rather than one after
     * another.
     */
    private LayoutAnimationController getLvAnimation() {
        Animation animation;
        LayoutAnimationController lac;
        if (!isShowing()) {
            if (isTop) {
                animation = AnimationUtils.loadAnimation(context, R.anim.pad_float_view_top_in);
                lac = new LayoutAnimationController(animation);
            } else {
                animation = AnimationUtils.loadAnimation(context, R.anim.pad_float_view_in);
                lac = new LayoutAnimationController(animation);
            }
        } else {
            if (isTop) {
                animation = AnimationUtils.loadAnimation(context, R.anim.pad_float_view_top_out);
                lac = new LayoutAnimationController(animation);
            } else {
                animation = AnimationUtils.loadAnimation(context, R.anim.pad_float_view_out);
                lac = new LayoutAnimationController(animation);
            }
        }
        lac.setDelay(0);
        return lac;
    }


    public static class IsEnabledModel {
        private boolean isEnable = true;

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        @Override
        public String toString() {
            return "IsEnabledModel{" +
                    "isEnable=" + isEnable +
                    '}';
        }
    }

    private void initData() {
        listView = (ListView) view.findViewById(R.id.lv_menu);
        listView.setLayoutAnimation(getLvAnimation());
        listView.setAdapter(listAdapter);
    }

    /**
     * Replaces the enabled flags and redraws the rows. The list must hold at least six entries,
     * because getView reads one entry per icon row.
     */
    public void setPopData(List<IsEnabledModel> datas) {
        this.list = datas;
        listAdapter.notifyDataSetChanged();
    }

    private List<IsEnabledModel> list = new ArrayList<>();

    private BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The count comes from the icon table, not from list, so the list always shows six
            // rows.
            return ImageIconList.length;
        }

        @Override
        public Object getItem(int i) {
            return ImageIconList[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder viewHolder;

            // A newly inflated row gets its size from the dimensions: the row is iconSize wide and
            // iconMargin tall, and the icon is a square of iconSize. Its position is stored as the
            // tag that clickListener reads.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.float_menu_view_list_item, null);

                viewHolder = new ViewHolder();

                viewHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.ll_item);
                viewHolder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);

                ViewGroup.LayoutParams params = viewHolder.rl_item.getLayoutParams();

                params.width = iconSize;
                params.height = iconMargin;
                viewHolder.rl_item.setLayoutParams(params);


                ViewGroup.LayoutParams icon = viewHolder.iv_item.getLayoutParams();
                icon.width = iconSize;
                icon.height = iconSize;

                viewHolder.iv_item.setLayoutParams(icon);
                viewHolder.rl_item.setTag(position);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.rl_item.setOnClickListener(clickListener);

            // An enabled row shows its normal icon. A disabled row shows its disabled icon and,
            // except for row 0, stops taking clicks.
            if (list.get(position).isEnable()) {
                viewHolder.rl_item.setEnabled(true);
                viewHolder.iv_item.setImageResource(ImageIconList[position]);
            } else {
                // the AI entry stays clickable even when shown as disabled
                if (position != 0) {
                    viewHolder.rl_item.setEnabled(false);
                }

                viewHolder.iv_item.setImageResource(ImageDisabledList[position]);
            }

            // Row 0 is made INVISIBLE rather than GONE when AI cannot be shown or in PC mode, so
            // it keeps its space and the other icons do not shift.
            if (position == 0) {
                if (!LeAiManager.getInstance().canShowAI(context) || LeMachineHelper.isPCMode()) {
                    viewHolder.rl_item.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.rl_item.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        class ViewHolder {
            private RelativeLayout rl_item;
            private ImageView iv_item;
        }

        // Forwards the row index stored in the tag to the registered MenuItemClick. With none
        // registered, the tap does nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (menuItemClick != null) {
                    menuItemClick.OnItemClick(pos);
                }
            }
        };
    };

    /**
     * Does nothing if no shared window exists or this one is hidden. The animation is rebuilt
     * while the window is still showing, so getLvAnimation returns the out variant. The 250 ms
     * delay lets it play before dismiss runs and the dismiss listener clears instance.
     */
    public void Dismiss() {
        if (instance == null || !isShowing()) {
            return;
        }
        listView.setLayoutAnimation(getLvAnimation());
        listView.startLayoutAnimation();
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                listView.clearAnimation();
            }
        }, 250);
    }

    /**
     * Uses the same guards as Dismiss but closes at once, with no row animation.
     */
    public void DismissNoAnim() {
        if (instance == null || !isShowing()) {
            return;
        }
        dismiss();
    }

    public int getPopWindowSize() {
        return listAdapter.getCount();
    }


    public FloatViewPopupWindow addIconOnClick(IconOnClick iconOnClick) {
        this.iconOnClick = iconOnClick;
        return this;
    }

    public FloatViewPopupWindow removeIconOnClick() {
        this.iconOnClick = null;
        return this;
    }

    public FloatViewPopupWindow addMenuItemClick(MenuItemClick menuItemClick) {
        this.menuItemClick = menuItemClick;
        return this;
    }

    public FloatViewPopupWindow removeMenuItemClick() {
        this.menuItemClick = null;
        return this;
    }

    /**
     * Forwards a click from any view that uses this window as its listener to the registered
     * IconOnClick, if there is one.
     */
    @Override
    public void onClick(View v) {
        if (iconOnClick != null) {
            iconOnClick.OnClick();
        }
    }


    public interface IconOnClick {
        void OnClick();
    }

    public interface MenuItemClick {
        void OnItemClick(int pos);
    }


}
