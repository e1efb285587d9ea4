/*
 * Builds the browser's bottom toolbar: a content view holding one button area, which holds a fixed
 * set of buttons created once, each with an id, a tag and a slot position. The area gives every
 * button a fifth of the width and places it by slot, then moves the home-page window and menu
 * buttons; among buttons that share a slot, only visibility decides which one shows. Clicks go
 * with the button's id to the owning LeToolbarView, and a long press on the menu opens the
 * titlebar suggestion view. onThemeChanged rebuilds every button's state icons and the background,
 * so it must run after initViews has created the buttons. The nested button classes draw the
 * window count, the menu update tag and the private-browsing marker from fields they share with
 * this view.
 */
package com.lenovo.browser.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeStateIconDrawable;
import com.lenovo.browser.core.ui.LeToolbarButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.framework.ui.LeFrameToolbarButton;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Every button is a child of mButtonArea, never of this view; getToolbarButtons exposes the same
 * list that the area measures and lays out.
 */
@SuppressLint({"ViewConstructor" ,"NewApi"})
public class LeToolbarContent extends LeFrameViewGroup implements View.OnClickListener, View.OnLongClickListener {

    // View ids set on the buttons in initViews; onClick passes the id to the toolbar along with
    // the button, and onLongClick switches on it.
    public static final int ID_BACK = 0;
    public static final int ID_FORWORD = 1;
    public static final int ID_HOME = 2;
    public static final int ID_MENU = 3;
    public static final int ID_MULTIWIN = 4;
    public static final int ID_CLOSE = 5;
    public static final int ID_STOP = 6;
    public static final int ID_NEWSLIST = 8;
    public static final int ID_VIDEOHOME = 9;
    public static final int ID_PERSON = 10;
    public static final int ID_EXPLORETOHOME = 11;
    public static final int ID_GAME = 12;
    public static final int ID_HOMEMULTI = 13;
    public static final int ID_HOMEMENU = 14;

    // Density units passed to LeUI.getDensityDimen in initResources: the top inset of the buttons
    // inside the area, and the width of the touch-swallowing strip at each side edge.
    public static final int UI_BUTTON_PADDING_TOP = 0;
    public static final int UI_HOTAREA_PADDING = 6;

    // Mirror callbacks for LeMultiWindowButton: setNum, setNumColor, setSelected, addToTitlebar
    // and removeFromTitlebar each forward to this listener when one is set.
    public interface LeMultiButtonListener {
        void onSetNum(int num);

        void onSetColor(int color);

        void onSelect(boolean select);

        void addToTitlebar();

        void removeFromTitlebar();
    }

    // Inner class, so it reads the outer mToolbarButtons, mButtonPaddingTop and the home window
    // and menu buttons directly. mToolbarButtonsAdded starts true because initViews adds every
    // button to this area itself; while it is false, measure and layout skip the buttons.
    public class LeToolbarButtonArea extends LeFrameViewGroup {
        public boolean mToolbarButtonsAdded = true;
        private Context mContext;
        /**
         * Marker drawn at the top-right corner during private browsing; it is reloaded for the
         * current theme in the constructor and in onThemeChanged.
         */
        Drawable mNoFootIcon;

        public LeToolbarButtonArea(Context context) {
            super(context);
            mContext = context;
            setWillNotDraw(false);
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                mNoFootIcon = ContextCompat.getDrawable(mContext, R.drawable.no_foot_icon);
            } else {
                mNoFootIcon = ContextCompat.getDrawable(mContext, R.drawable.no_foot_icon_night);
            }
        }

		@Override
		protected void onDraw(Canvas canvas) {
			// x puts the icon's right edge on the area's measured right edge; for example, a width
			// of 1080 and an icon 48 wide give bounds from 1032 to 1080.
			int x = getMeasuredWidth() - mNoFootIcon.getIntrinsicWidth();

			boolean isPrivateBrowsing = LeExploreManager.getPrivateBrowsingEnableSafely();

			// Bounds are recomputed on every draw, so a new measured width is followed even when
			// the icon is not drawn.
			mNoFootIcon.setBounds(x, 0, x + mNoFootIcon.getIntrinsicWidth(), mNoFootIcon.getIntrinsicHeight());

			// The icon marks private browsing mode at the right edge
			if (isPrivateBrowsing) {
				mNoFootIcon.draw(canvas);
			}
		}

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int y = mButtonPaddingTop;
            if (!mToolbarButtonsAdded) {
                return;
            }
            int x = 0;
            // Buttons with a negative slot are packed left to right from x 0. Every button created
            // in initViews has a slot of 0 or more, so this loop places none of them.
            for (LeToolbarButton button : mToolbarButtons) {
                if (button.getPos() < 0) {
                    LeUI.layoutViewAtPos(button, x, y);
                    x += button.getMeasuredWidth();
                }
            }

            for (LeToolbarButton button : mToolbarButtons) {
                if (button.getPos() >= 0) {
                    // dx centres a button against the first button's width. onMeasure gives every
                    // button the same width, so dx is 0 and x is the slot times the width; slot 2
                    // at a width of 216 lands at 432.
                    int dx = (button.getMeasuredWidth() - mToolbarButtons.get(0).getMeasuredWidth()) / 2;
                    LeUI.layoutViewAtPos(button, dx + button.getPos() * button.getMeasuredWidth(), y);
                }
            }

            // These two were already placed by slot, and this second layout overrides that, moving
            // them to 4/3 and 8/3 of a button width. With buttons 216 wide that is 288 and 576, so
            // with home at 0 and person at 864 the four buttons visible at start sit 288 apart.
            if (mHomeMultiWinButton != null && mHomeMenuButton != null) {
                int w = mHomeMultiWinButton.getMeasuredWidth() * 4 / 3;
                LeUI.layoutViewAtPos(mHomeMultiWinButton, w, y);
                w = w + mHomeMenuButton.getMeasuredWidth() * 4 / 3;
                LeUI.layoutViewAtPos(mHomeMenuButton, w, y);
            }

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(w, h);

            if (!mToolbarButtonsAdded) {
                return;
            }

            // Five equal slots match the slot positions 0 to 4. Every button in the list is
            // measured, including GONE ones.
            w = w / 5 ;
            for (LeToolbarButton button : mToolbarButtons) {
                LeUI.measureExactly(button, w, h - mButtonPaddingTop);
            }
        }

        public void addToolbarButtons() {
            // Acts only after removeToolbarButtons, so repeated calls never add a view twice; the
            // buttons return in list order.
            if (!mToolbarButtonsAdded) {
                for (LeFrameToolbarButton button : mToolbarButtons) {
                    addView(button);
                    button.setInToolbar(true);
                }
                mToolbarButtonsAdded = true;
                setToolbarButtonStyle();
            }
        }

        public void removeToolbarButtons() {
            // removeAllViews detaches every child of the area, but the buttons stay in
            // mToolbarButtons, so addToolbarButtons can put them back.
            if (mToolbarButtonsAdded) {
                removeAllViews();
                mToolbarButtonsAdded = false;
            }
        }

        private void setToolbarButtonStyle() {
        }

        @Override
        public void onThemeChanged() {
            // Only the drawable is swapped here; this method does not invalidate the area itself.
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                mNoFootIcon = ContextCompat.getDrawable(mContext, R.drawable.no_foot_icon);
            } else {
                mNoFootIcon = ContextCompat.getDrawable(mContext, R.drawable.no_foot_icon_night);
            }
        }
    }

    // Draws the open-window count over its icon and mirrors the count, colour, selection and
    // titlebar moves to an optional LeMultiButtonListener. As a static nested class it uses no
    // outer fields.
    public static class LeMultiWindowButton extends LeFrameToolbarButton {
        private static final boolean DEBUG = false;
        private static final float UI_NUM_OFFSET_X = -1.3f;
        private static final float UI_NUM_OFFSET_Y = 1.3f;
        /**
         * Static, so every instance shares it: the text drawn is the one from the last setNum on
         * any instance, while mNum is kept per button. It stays empty until the first setNum.
         */
        private static String sNum = "";
        protected Paint mPaint;
        protected int mNumColor = LeThemeOldApi.getToolbarIcon();
        public String mTag;
        private int mNum;
        private LeMultiButtonListener mListener;

        public LeMultiWindowButton(Context context) {
            super(context);
            initResources();
        }

        public void addToTitlebar() {
            if (mListener != null) {
                mListener.addToTitlebar();
            }
        }

        public int getNum() {
            return mNum;
        }

        public int getNumColor() {
            return mNumColor;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            getResources().getDisplayMetrics();
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // x and y come from LeTextUtil, using the view size, the paint and the shared sNum
            // text.
            int x = LeTextUtil.calcXWhenAlignCenter(w, mPaint, sNum);
            int y = LeTextUtil.calcYWhenAlignCenter(h, mPaint);
            // In the toolbar, pressed uses the normal text colour and selected uses the selected
            // colour. Outside the toolbar the normal colour is always used. Each choice takes its
            // night variant when isDarkTheme is true.
            if (mIsInToolbar) {
                if (this.isPressed()) {
                    if(LeThemeManager.getInstance().isDarkTheme()) {
                        mPaint.setColor(getResources().getColor(R.color.toolbar_windows_text_night_color));
                    }else{
                        mPaint.setColor(getResources().getColor(R.color.toolbar_windows_text_color));
                    }
                }else if (this.isSelected()){
                    if (LeThemeManager.getInstance().isDarkTheme()) {
                        mPaint.setColor(getResources().getColor(R.color.toolbar_windows_text_night_selected_color));
                    } else {
                        mPaint.setColor(getResources().getColor(R.color.toolbar_windows_text_selected_color));
                    }
                }else{
                    if (LeThemeManager.getInstance().isDarkTheme()) {
                        mPaint.setColor(getResources().getColor(R.color.toolbar_windows_text_night_color));
                    } else {
                        mPaint.setColor(getResources().getColor(R.color.toolbar_windows_text_color));
                    }
                }
            } else {
                if (LeThemeManager.getInstance().isDarkTheme()) {
                    mPaint.setColor(getResources().getColor(R.color.toolbar_windows_text_night_color));
                } else {
                    mPaint.setColor(getResources().getColor(R.color.toolbar_windows_text_color));
                }
            }
            // The count is drawn after super.onDraw, and only while the view itself is VISIBLE.
            if(this.getVisibility() == View.VISIBLE){
                canvas.drawText(sNum, x, y, mPaint);
            }
        }

        public void removeFromTitlebar() {
            if (mListener != null) {
                mListener.removeFromTitlebar();
            }
        }

        public void setListener(LeMultiButtonListener listener) {
            mListener = listener;
        }

        /**
         * Updates both the per-button count and the shared sNum text, then reports the count. It
         * does not redraw, so callers such as onWindowOpen invalidate afterwards.
         */
        public void setNum(int num) {
            mNum = num;
            sNum = Integer.toString(num);
            if (mListener != null) {
                mListener.onSetNum(num);
            }
        }

        /**
         * mPaint is null only before initResources has run. After that, setSelected(false) clears
         * the selection and, through the override, also sends onSelect(false) to the listener.
         */
        public void setNumColor(int num) {
            mNumColor = num;
            if (mListener != null) {
                mListener.onSetColor(num);
            }
            if(mPaint != null) {
                this.setSelected(false);
            }
        }

        /**
         * Every call, whoever makes it, is forwarded to the listener after the view state changes.
         */
        @Override
        public void setSelected(boolean select) {
            super.setSelected(select);
            if (mListener != null) {
                mListener.onSelect(select);
            }
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
        }

        /**
         * Text size comes from LeDimen.getTextSize(0). setSelected(false) runs here before any
         * listener can be set, so nothing is reported yet.
         */
        private void initResources() {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setTextSize(LeDimen.getTextSize(0));
            this.setSelected(false);
        }
    }

    private Drawable mBgDrawable;
    private LeFrameToolbarButton mBackButton;
    private LeFrameToolbarButton mForwardButton;
    private LeFrameToolbarButton mHomeButton;

    private LeMenuButton mMenuButton;
    private LeMultiWindowButton mMultiWinButton;
    private LeFrameToolbarButton mCloseButton;
    private LeFrameToolbarButton mStopButton;
    private LeFrameToolbarButton mPersonButton;
    private LeFrameToolbarButton mExploreToHomeButton;
    private LeMultiWindowButton mHomeMultiWinButton;
    private LeMenuButton mHomeMenuButton;
    // Receives every button click through onButtonClick.
    private LeToolbarView mToolbar;
    // Edge rectangles, rebuilt on each ACTION_DOWN from the current measured size.
    private Rect mLeftHotArea;
    private Rect mRightHotArea;
    // Pixel width of each edge strip, derived from UI_HOTAREA_PADDING.
    private int mHotAreaPadding;
    private int mButtonPaddingTop;
    // Every button in creation order. The area measures and lays out from this list, and
    // getToolbarButtonById searches it.
    private List<LeFrameToolbarButton> mToolbarButtons;
    // Marks an unused state in makeLeStateIconDrawable.
    private final static int NO_SUCH_RES = -1;
    private LeToolbarButtonArea mButtonArea;
    private String mMenuText;
    private String mHomeText;
    private String mMultiText;
    private String mPersonText;

    // Read by LeMenuButton and LeRefreshButton when they draw.
    private boolean mIsShowMenuTag = false;
    private boolean mIsShowRefreshTag = false;

    // Order matters: initResources loads the texts and padding that initViews uses, and
    // onThemeChanged sets icons on buttons that only exist after initViews.
    public LeToolbarContent(Context context, LeToolbarView toolbar) {
        super(context);
        mToolbar = toolbar;
        mToolbarButtons = new ArrayList<LeFrameToolbarButton>();
        setWillNotDraw(false);
        initResources();
        initViews();
        onThemeChanged();
    }

    private void initResources() {
        mHotAreaPadding = LeUI.getDensityDimen(getContext(), UI_HOTAREA_PADDING);
        mButtonPaddingTop = LeUI.getDensityDimen(getContext(), UI_BUTTON_PADDING_TOP);
        mHomeText = getContext().getResources().getString(R.string.toolbar_button_home_text);
        mMenuText = getContext().getResources().getString(R.string.toolbar_button_menu_text);
        mMultiText = getContext().getResources().getString(R.string.toolbar_button_multi_text);
        mPersonText = getContext().getResources().getString(R.string.toolbar_button_person_text);
    }

    // Buttons that share a slot are told apart only by visibility: home, back and close share 0,
    // forward and stop share 1, and explore-to-home and person share 4. At start only home, person
    // and the home-page window and menu buttons are visible. Home starts selected, and back and
    // forward start disabled.
    private void initViews() {
        mButtonArea = new LeToolbarButtonArea(getContext());
        this.addView(mButtonArea);

        mHomeButton = new LeFrameToolbarButton(getContext());
        mHomeButton.setOnClickListener(this);
        mHomeButton.setId(ID_HOME);
        mHomeButton.setTag("toolbar_home");
        mHomeButton.setPos(0);
        mHomeButton.setText(mHomeText);
        mHomeButton.setSelected(true);
        mToolbarButtons.add(mHomeButton);
        mButtonArea.addView(mHomeButton);

        mBackButton = new LeFrameToolbarButton(getContext());
        mBackButton.setOnClickListener(this);
        mBackButton.setTag("toolbar_back");
        mBackButton.setId(ID_BACK);
        mBackButton.setPos(0);
        mBackButton.setEnabled(false);
        mBackButton.setVisibility(View.GONE);
        mToolbarButtons.add(mBackButton);
        mButtonArea.addView(mBackButton);

        mCloseButton = new LeFrameToolbarButton(getContext());
        mCloseButton.setOnClickListener(this);
        mCloseButton.setTag("toolbar_close");
        mCloseButton.setId(ID_CLOSE);
        mCloseButton.setPos(0);
        mCloseButton.setVisibility(View.GONE);
        mToolbarButtons.add(mCloseButton);
        mButtonArea.addView(mCloseButton);

        mForwardButton = new LeFrameToolbarButton(getContext());
        mForwardButton.setTag("toolbar_forward");
        mForwardButton.setOnClickListener(this);
        mForwardButton.setId(ID_FORWORD);
        mForwardButton.setPos(1);
        mForwardButton.setEnabled(false);
        mForwardButton.setVisibility(View.GONE);
        mToolbarButtons.add(mForwardButton);
        mButtonArea.addView(mForwardButton);

        mStopButton = new LeFrameToolbarButton(getContext());
        mStopButton.setTag("toolbar_stop");
        mStopButton.setOnClickListener(this);
        mStopButton.setId(ID_STOP);
        mStopButton.setPos(1);
        mStopButton.setIcon(R.drawable.toolbar_stop);
        mStopButton.setVisibility(View.GONE);
        mToolbarButtons.add(mStopButton);
        mButtonArea.addView(mStopButton);

        mMenuButton = new LeMenuButton(getContext());
        mMenuButton.setOnClickListener(this);
        mMenuButton.setOnLongClickListener(this);
        mMenuButton.setTag("toolbar_menu");
        mMenuButton.setId(ID_MENU);
        mMenuButton.setPos(2);
        mMenuButton.setVisibility(View.GONE);
        mToolbarButtons.add(mMenuButton);
        mButtonArea.addView(mMenuButton);

        mMultiWinButton = new LeMultiWindowButton(getContext());
        mMultiWinButton.setOnClickListener(this);
        mMultiWinButton.setId(ID_MULTIWIN);
        mMultiWinButton.setTag("toolbar_multiwin");
        mMultiWinButton.setPos(3);
        // Starts at one window; the number drawn is the shared sNum.
        mMultiWinButton.setNum(1);//default is One
        mToolbarButtons.add(mMultiWinButton);
        mButtonArea.addView(mMultiWinButton);
        mMultiWinButton.setVisibility(View.GONE);
        mMultiWinButton.mTag = "multi btn";
        mMultiWinButton.setContentDescription("multi btn");

        mHomeMultiWinButton = new LeMultiWindowButton(getContext());
        mHomeMultiWinButton.setOnClickListener(this);
        mHomeMultiWinButton.setId(ID_HOMEMULTI);
        mHomeMultiWinButton.setTag("toolbar_homemultiwin");
        mHomeMultiWinButton.setPos(1);
        mHomeMultiWinButton.setNum(1);//default is One
        mHomeMultiWinButton.setText(mMultiText);
        mToolbarButtons.add(mHomeMultiWinButton);
        mButtonArea.addView(mHomeMultiWinButton);
        mHomeMultiWinButton.mTag = "home multi btn";
        mHomeMultiWinButton.setContentDescription("home multi btn");

        mHomeMenuButton = new LeMenuButton(getContext());
        mHomeMenuButton.setOnClickListener(this);
        mHomeMenuButton.setOnLongClickListener(this);
        mHomeMenuButton.setTag("toolbar_homemenu");
        mHomeMenuButton.setId(ID_HOMEMENU);
        mHomeMenuButton.setPos(2);
        mHomeMenuButton.setText(mMenuText);
        mToolbarButtons.add(mHomeMenuButton);
        mButtonArea.addView(mHomeMenuButton);

        mPersonButton = new LeFrameToolbarButton(getContext());
        mPersonButton.setOnClickListener(this);
        mPersonButton.setOnLongClickListener(this);
        mPersonButton.setTag("toolbar_person");
        mPersonButton.setId(ID_PERSON);
        mPersonButton.setText(mPersonText);
        mPersonButton.setPos(4);
        mToolbarButtons.add(mPersonButton);
        mButtonArea.addView(mPersonButton);

        mExploreToHomeButton = new LeFrameToolbarButton(getContext());
        mExploreToHomeButton.setOnClickListener(this);
        mExploreToHomeButton.setOnLongClickListener(this);
        mExploreToHomeButton.setTag("toolbar_exploretohome");
        mExploreToHomeButton.setId(ID_EXPLORETOHOME);
        mExploreToHomeButton.setPos(4);
        mExploreToHomeButton.setVisibility(View.GONE);
        mToolbarButtons.add(mExploreToHomeButton);
        mButtonArea.addView(mExploreToHomeButton);
    }

    // Decodes the resource to a bitmap and wraps it with this view's resources, so the drawable's
    // density matches them.
    private Drawable makeDrawable(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        return new BitmapDrawable(getResources(),bitmap);
    }

    // Builds a per-state icon set, skipping any argument equal to NO_SUCH_RES. Every other id is
    // decoded afresh on each call, so each theme change builds new bitmaps.
    private LeStateIconDrawable makeLeStateIconDrawable(int icon, int selectIcon, int pressedIcon, int disabledIcon) {
        LeStateIconDrawable drawable = new LeStateIconDrawable();
        if (icon != NO_SUCH_RES) {
            drawable.setIcon(makeDrawable(icon));
        }
        if (selectIcon != NO_SUCH_RES) {
            drawable.setSelectedIcon(makeDrawable(selectIcon));
        }
        if (pressedIcon != NO_SUCH_RES) {
            drawable.setPressedIcon(makeDrawable(pressedIcon));
        }
        if (disabledIcon != NO_SUCH_RES) {
            drawable.setDisabledIcon(makeDrawable(disabledIcon));
        }
        return drawable;
    }

    // Day icon sets: back and forward get disabled icons, home and person use one icon for both
    // selected and pressed, and the rest get a single icon.
    private void restoreDayItems() {
        LeStateIconDrawable stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_back, NO_SUCH_RES, NO_SUCH_RES, R.drawable.toolbar_back_disabled);
        mBackButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_forward, NO_SUCH_RES, NO_SUCH_RES, R.drawable.toolbar_forward_disabled);
        mForwardButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_menu, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);//Menu only one State
        mMenuButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_home, R.drawable.toolbar_home_selected, R.drawable.toolbar_home_selected, NO_SUCH_RES);
        mHomeButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_menu, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);//Menu only one State
        mHomeMenuButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_stop, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mStopButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_close, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mCloseButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_person, R.drawable.toolbar_person_selected,R.drawable.toolbar_person_selected, NO_SUCH_RES);
        mPersonButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_home, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mExploreToHomeButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_windows, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mMultiWinButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_windows, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mHomeMultiWinButton.setStateIconDrawable(stateDrawable);
    }

    // Night counterparts of restoreDayItems. The selected and pressed icons of home and person are
    // the same resources used by day.
    private void restoreNightItems() {
        LeStateIconDrawable stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_back_night, NO_SUCH_RES, NO_SUCH_RES, R.drawable.toolbar_back_night_disabled);
        mBackButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_forward_night, NO_SUCH_RES, NO_SUCH_RES, R.drawable.toolbar_forward_night_disabled);
        mForwardButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_menu_night, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);//Menu only one State
        mMenuButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_menu_night, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);//Menu only one State
        mHomeMenuButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_home_night,R.drawable.toolbar_home_selected,R.drawable.toolbar_home_selected, NO_SUCH_RES);
        mHomeButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_stop_night, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mStopButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_close_night, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mCloseButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_person_night, R.drawable.toolbar_person_selected, R.drawable.toolbar_person_selected, NO_SUCH_RES);
        mPersonButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_home_night, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mExploreToHomeButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_windows_night, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mMultiWinButton.setStateIconDrawable(stateDrawable);

        stateDrawable = makeLeStateIconDrawable(
                R.drawable.toolbar_windows_night, NO_SUCH_RES, NO_SUCH_RES, NO_SUCH_RES);
        mHomeMultiWinButton.setStateIconDrawable(stateDrawable);
    }

    // Delegates to the area, which does nothing while the buttons are already attached.
    public void addToolbarButtons() {
        mButtonArea.addToolbarButtons();
    }

    public LeToolbarButton getBackButton() {
        return mBackButton;
    }

    public LeToolbarButton getCloseButton() {
        return mCloseButton;
    }

    public LeToolbarButton getExploreToHomeButton() {
        return mExploreToHomeButton;
    }

    public LeToolbarButton getForwardButton() {
        return mForwardButton;
    }

    public LeToolbarButton getHomeButton() {
        return mHomeButton;
    }

    public LeToolbarButton getHomeMenuButton() {
        return mHomeMenuButton;
    }

    public LeToolbarButton getHomeMultiButton() {
        return mHomeMultiWinButton;
    }

    public LeToolbarButton getMenuButton() {
        return mMenuButton;
    }

    public LeToolbarButton getMultiButton() {
        return mMultiWinButton;
    }

    public LeToolbarButton getPersonButton() {
        return mPersonButton;
    }

    public LeToolbarButton getStopButton() {
        return mStopButton;
    }

    // Linear search in creation order that returns the first match. It returns null when nothing
    // matches, as with ids 8, 9 and 12, for which no button is created.
    public LeToolbarButton getToolbarButtonById(int id) {
        if (mToolbarButtons != null) {
            for (LeToolbarButton button : mToolbarButtons) {
                if (button.getId() == id) {
                    return button;
                }
            }
        }
        return null;
    }

    public List<LeFrameToolbarButton> getToolbarButtons() {
        return mToolbarButtons;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because this listener is set only on buttons created in initViews, all of
        // which are LeToolbarButton subclasses.
        mToolbar.onButtonClick((LeToolbarButton) v, v.getId());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Returning true there makes this view take the rest of the
        // gesture, so no button gets a touch that starts in either strip. Rect.contains includes
        // the left edge and excludes the right: a width of 1080 with padding 18 swallows x 0 to 17
        // and 1062 to 1079.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // Touches on the narrow left and right edges are swallowed
            mLeftHotArea = new Rect(0, 0, mHotAreaPadding, getMeasuredHeight());
            mRightHotArea = new Rect(getMeasuredWidth() - mHotAreaPadding, 0, getMeasuredWidth(), getMeasuredHeight());
            if (mLeftHotArea.contains(x, y)) {
                return true;
            } else if (mRightHotArea.contains(x, y)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onMeasure gives the area this view's full size, so it is placed at the origin.
        LeUI.layoutViewAtPos(mButtonArea, 0, 0);
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the browsing menu button consumes a long press. The home-page menu, person and
        // explore-to-home buttons also register this listener, but they fall through to false and
        // leave the press unconsumed.
        switch (v.getId()) {
            case ID_MENU:
                LeControlCenter.getInstance().getControlView().getTitlebarView().showSuggestionView();
                return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed by LeDimen.getToolbarHeight and ignores the parent's height spec; width
        // follows the spec's size.
        int h = LeDimen.getToolbarHeight(getContext());
        setMeasuredDimension(w, h);
        LeUI.measureExactly(mButtonArea, w, h);
    }


    @Override
    public void onThemeChanged() {
        // The background follows isDefaultTheme while the icons follow isDarkTheme; these are two
        // separate checks.
        if(LeThemeManager.getInstance().isDefaultTheme())
            setBackground(getContext().getDrawable(R.drawable.bg_white));
        else
            setBackground(getContext().getDrawable(R.drawable.bg_dark));
        if (LeThemeManager.getInstance().isDarkTheme()) {
            restoreNightItems();
        } else {
            restoreDayItems();
        }
    }

    // Both window buttons get the same count, which keeps the shared sNum consistent. Each is
    // invalidated because setNum does not redraw.
    public void onWindowClose(int oldNum) {
        mMultiWinButton.setNum(oldNum);
        mMultiWinButton.invalidate();
        mHomeMultiWinButton.setNum(oldNum);
        mHomeMultiWinButton.invalidate();
    }

    // Same as onWindowClose, using the count after a window has opened.
    public void onWindowOpen(int newNum) {
        mMultiWinButton.setNum(newNum);
        mMultiWinButton.invalidate();
        mHomeMultiWinButton.setNum(newNum);
        mHomeMultiWinButton.invalidate();
    }

    // Detaches the button area; the button fields and the list keep their references.
    public void release() {
        removeAllViews();
    }

    public void removeToolbarButtons() {
        mButtonArea.removeToolbarButtons();
    }

    // Reapplies the opaque theme background, for example after setTranslucenceBg.
    public void resetContentBg() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            setBackground(getContext().getDrawable(R.drawable.bg_white));
        } else {
            setBackground(getContext().getDrawable(R.drawable.bg_dark));
        }
    }

    // Only stores the flag; a LeRefreshButton shows the change at its next draw.
    public void setIsShowRefreshTag(boolean isShow){
        mIsShowRefreshTag = isShow;
    }

    // A statistics event is logged only on the change from shown to hidden. Both menu buttons are
    // then redrawn with postInvalidate, which may be called off the UI thread.
    public void setIsShowTag(boolean isShow) {
        if (mIsShowMenuTag && !isShow) {
            LeStatisticsManager.noParamAndLabelStatistics("menu_redPoint_disappear", "update_check", "log");
        }
        mIsShowMenuTag = isShow;
        if(mMenuButton != null){
            mMenuButton.postInvalidate();
        }

        if (mHomeMenuButton != null) {
            mHomeMenuButton.postInvalidate();
        }
    }

    // Translucent variant of the theme background; resetContentBg restores the opaque one.
    public void setTranslucenceBg() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            setBackground(getContext().getDrawable(R.drawable.bg_translunce));
        } else {
            setBackground(getContext().getDrawable(R.drawable.bg_translunce_dark));
        }
    }

    public void cancelButtonText() {
    }

    public void resetButtonText(){
    }

    // Inner class, so it reads the outer mIsShowMenuTag and draws a small update tag over its icon
    // while that flag is set.
    public class LeMenuButton extends LeFrameToolbarButton {
        private static final int UI_TAG_SIZE = 7;
        private Drawable mTagDrawable;
        private int mTagWidth;
        private int mTagHeight;

        public LeMenuButton(Context context) {
            super(context);
            setWillNotDraw(false);
            // The tag is a square, UI_TAG_SIZE density units on each side.
            mTagDrawable = getResources().getDrawable(R.drawable.menu_update_tag);
            mTagWidth = LeUI.getDensityDimen(getContext(), UI_TAG_SIZE);
            mTagHeight = LeUI.getDensityDimen(getContext(), UI_TAG_SIZE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mIsShowMenuTag) {
                int iw = getIntrinsicWidth();
                int ih = getIntrinsicHeight();
                // tagX puts the tag's right edge one density unit inside the right edge of the
                // centred icon box, and tagY sits two units below the box's top. For example, a
                // measured width of 216, intrinsic width 72, tag 21 and one unit of 3 give tagX =
                // 72 + 72 - 21 - 3 = 120.
                int tagX = (getMeasuredWidth() - iw) / 2 + iw - mTagWidth - LeUI.getDensityDimen(getContext(), 1);
                int tagY = (getMeasuredHeight() - ih) / 2  + LeUI.getDensityDimen(getContext(), 2);
                mTagDrawable.setBounds(tagX, tagY, tagX + mTagWidth, tagY + mTagHeight);
                mTagDrawable.draw(canvas);
            }
        }
    }

    // Same tag drawing as LeMenuButton, driven by mIsShowRefreshTag and using a larger tag of 9
    // units.
    public class LeRefreshButton extends LeFrameToolbarButton {
        private static final int UI_TAG_SIZE = 9;
        private Drawable mTagDrawable;
        private int mTagWidth;
        private int mTagHeight;

        public LeRefreshButton(Context context) {
            super(context);
            setWillNotDraw(false);
            mTagDrawable = getResources().getDrawable(R.drawable.menu_update_tag);
            mTagWidth = LeUI.getDensityDimen(getContext(), UI_TAG_SIZE);
            mTagHeight = LeUI.getDensityDimen(getContext(), UI_TAG_SIZE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mIsShowRefreshTag) {
                int iw = getIntrinsicWidth();
                int ih = getIntrinsicHeight();
                // Here the tag reaches three density units past the icon's right edge and sits one
                // unit below its top. A width of 216, icon 72, tag 27 and unit 3 give tagX = 72 +
                // 72 - 27 + 9 = 126.
                int tagX = (getMeasuredWidth() - iw) / 2 + iw - mTagWidth + LeUI.getDensityDimen(getContext(), 3);
                int tagY = (getMeasuredHeight() - ih) / 2  + LeUI.getDensityDimen(getContext(), 1);
                mTagDrawable.setBounds(tagX, tagY, tagX + mTagWidth, tagY + mTagHeight);
                mTagDrawable.draw(canvas);
            }
        }
    }
}
