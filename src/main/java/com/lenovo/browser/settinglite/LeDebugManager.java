/*
 * Builds a hidden debug screen for the browser. A tap listener counts taps on an icon, and once
 * enough arrive inside a time window it opens a full-screen debug view holding a list of panels.
 * Factory methods build the panel kinds: plain text, entry to another full-screen view, toggle
 * switch, long-text preview with a detail page, option picker with a dialog, and text field with
 * an Apply button. Each interactive panel passes the user's input to a LeSafeRunnable by storing
 * it in mData and then calling runSafely(). The gen* methods bind each panel to a specific
 * browser, web or status-bar setting.
 */
package com.lenovo.browser.settinglite;

import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeLocalLoader;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeLinearLayout;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeStateBgDrawable;
import com.lenovo.browser.core.ui.LeToggleButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.edittext.LeEditText;
import com.lenovo.browser.framework.ui.LeCommonButton;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFrameTitlebar;
import com.lenovo.browser.framework.ui.LeFrameToggleButton;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.framework.ui.LeSingleOptionDialogContent;
import com.lenovo.browser.settinglite.LeDebugContentView.Panel;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.tester.LeColorDebugView;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.webkit.LeWebViewController;
import com.lenovo.webkit.basic.WebSettingManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class LeDebugManager extends LeBasicContainer {
	/**
	 * Static, so once any instance has opened the debug view, every later tap opens it at once for
	 * the rest of the process.
	 */
	private static boolean ENABLE_EASY_TRIGGER = false;
	private static final int TRIGGER_COUNT = 8;
	/**
	 * Window in milliseconds (5000) that both bounds the tap burst and sets the timer length.
	 */
	private static final long COUNT_TIME = 5 * 1000;

	/**
	 * Taps in the current burst; the timer's onFinish sets this and mClickStartTime back to 0 so
	 * the next tap starts a fresh burst.
	 */
	private int mClickCount = 0;
	private long mClickStartTime = 0;

	// Opens the debug view once TRIGGER_COUNT clicks happen within COUNT_TIME; afterwards a single click is enough.
	View.OnClickListener createAboutIconClicker() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ENABLE_EASY_TRIGGER) {
					trigger();
				} else {
					// The first tap of a burst starts a one-shot timer whose tick interval equals
					// its total length, so onTick has nothing to do and only onFinish matters. For
					// example, 8 taps within 3 s show the toast on the 8th tap, and the view opens
					// when the timer ends 5 s after the first tap.
					if (mClickCount == 0) {
						mClickStartTime = System.currentTimeMillis();
						new CountDownTimer(COUNT_TIME, COUNT_TIME) {
							@Override
							public void onTick(long millisUntilFinished) {

							}

							@Override
							public void onFinish() {
								if (mClickCount >= TRIGGER_COUNT) {
									trigger();
								}
								mClickCount = 0;
								mClickStartTime = 0;
							}
						}.start();
					}
					mClickCount++;
					// The toast repeats on every tap from the 8th onward while still inside the
					// window; the view itself only opens from onFinish.
					if (mClickCount >= TRIGGER_COUNT
							&& System.currentTimeMillis() - mClickStartTime < COUNT_TIME) {
						LeUtils.showToast(LeContextContainer.sContext, R.string.debug_prompt_enter);
					}
				}
			}
		};
	}


	private void trigger() {
		// The panel list is built fresh each time the view opens.
		LeDebugView mDebugView = new LeDebugView(
				LeContextContainer.sContext,
				genPanelList());
		// Zero bottom padding lets the debug view reach the bottom edge; the same callback is used
		// in showFeatureView.
		LeControlCenter.getInstance().showFullScreen(mDebugView, new LeFeatureView.LeDefaultCallback() {
			@Override
			public int getContentPaddingBottom(boolean isUsingNavigationBar, int fixedPadding) {
				return 0;
			}

			@Override
			public boolean useConnectedAnim() {
				return true;
			}
		});
		// Set after showing, so from now on the tap listener skips the counting path.
		ENABLE_EASY_TRIGGER = true;
	}

	private ArrayList<LeDebugContentView.Panel> genPanelList() {
		return new ArrayList<LeDebugContentView.Panel>();
	}

	private LeDebugContentView.Panel createTextPanel(String title, String content) {
		// The content is trimmed, so it must not be null.
		TextView contentTextView = createPanelDescriptionTextView(content.trim());
		FrameLayout p = new LeView(LeContextContainer.sContext);
		LayoutParams lps = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lps.topMargin = lps.bottomMargin = LeDimen.getPadding();
		p.addView(contentTextView, lps);
		return new LeDebugContentView.Panel(LeContextContainer.sContext, title, p);
	}

	private String getPercentage(double sub, double total) {
		// Guards against dividing by zero or by a fraction. Otherwise, for example, sub 1 and
		// total 3 give "33.33%" from the "#0.00" pattern.
		if (total < 1.0) return "100%";
		return new DecimalFormat("#0.00").format(sub / total * 100) + "%";
	}

	/**
	 * One choice for an option panel: mId is the value the dialog selects and reports back,
	 * mDescription is the text shown, and mData is an extra payload.
	 */
	class KeyValue {
		int mId;
		String mDescription;
		Object mData;

		public KeyValue(int id, String description, Object data) {
			mId = id;
			mDescription = description;
			mData = data;
		}
	}

	/**
	 * The description sits on the left and a "more" arrow on the right. Tapping anywhere on the
	 * panel opens fullView, which the caller has already built when the panel is created.
	 */
	private LeDebugContentView.Panel createEntryPanel(String title, String description, final View fullView) {
		TextView desTextView = createPanelDescriptionTextView(description.trim());
		ImageView more = new ImageView(sContext);
		more.setImageDrawable(LeTheme.getDrawableWithColorFilter("see_more_icon", "settings_option_descript"));
		FrameLayout p = new LeView(sContext);
		LayoutParams desLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		desLp.topMargin = desLp.bottomMargin = LeDimen.getPadding();
		desLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		p.addView(desTextView, desLp);

		LayoutParams imgLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgLp.topMargin = imgLp.bottomMargin = LeDimen.getPadding();
		imgLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		p.addView(more, imgLp);
		LeDebugContentView.Panel panel = new LeDebugContentView.Panel(LeContextContainer.sContext, title, p);
		panel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFeatureView(fullView);
			}
		});
		return panel;
	}

	private void showFeatureView(View view) {
		LeControlCenter.getInstance().showFullScreen(view, new LeFeatureView.LeDefaultCallback() {
			@Override
			public int getContentPaddingBottom(boolean isUsingNavigationBar, int fixedPadding) {
				return 0;
			}

			@Override
			public boolean useConnectedAnim() {
				return true;
			}
		});
	}


	/**
	 * The toggle starts in the given state. Each tap boxes the new state as a Boolean into r.mData
	 * before r runs. With a null r the toggle only changes how it looks.
	 */
	private LeDebugContentView.Panel createSwitchPanel(String title, String description, boolean checked, final LeSafeRunnable r) {
		TextView textView = createPanelDescriptionTextView(description);
		LeToggleButton toggleButton = new LeFrameToggleButton(LeContextContainer.sContext);
		toggleButton.setChecked(checked);
		toggleButton.setToggleButtonListener(new LeToggleButton.LeToggleButtonListener() {
			@Override
			public void onToggleButtonClick(boolean state) {
				if (r != null) {
					r.mData = state;
					r.runSafely();
				}
			}
		});
		FrameLayout p = new LeView(LeContextContainer.sContext);
		LayoutParams textViewLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		p.addView(textView, textViewLp);

		LayoutParams toggleButtonLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		toggleButtonLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		p.addView(toggleButton, toggleButtonLp);
		return new LeDebugContentView.Panel(LeContextContainer.sContext, title, p);
	}

	private LeDebugContentView.Panel createLongTextPanel(final String title, final String content) {
		// The row shows only the 50-character outline. The full content is kept for the detail
		// page, which opens on a tap on the text view rather than on the whole panel.
		final TextView textView = createPanelDescriptionTextView(fetchOutlineFromLongText(content));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLongTextDetail(title, content);
			}
		});
		ImageView more = new ImageView(LeContextContainer.sContext);
		more.setImageDrawable(LeTheme.getDrawableWithColorFilter("see_more_icon", "settings_option_descript"));
		FrameLayout p = new LeView(LeContextContainer.sContext);
		LayoutParams textViewLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLp.topMargin = textViewLp.bottomMargin = LeDimen.getPadding();
		textViewLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		p.addView(textView, textViewLp);

		LayoutParams imgLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgLp.topMargin = imgLp.bottomMargin = LeDimen.getPadding();
		imgLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		p.addView(more, imgLp);
		// The override is needed because the click listener captured the old content. It swaps
		// both the preview text and the listener so the detail page shows the new full text. The
		// gen*InfoPanel methods rely on this to fill in data that loads later.
		return new LeDebugContentView.Panel(LeContextContainer.sContext, title, p) {
			@Override
			public void updateContent(final String content) {
				String des = fetchOutlineFromLongText(content);
				textView.setText(des);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showLongTextDetail(title, content);
					}
				});
			}
		};
	}

	/**
	 * Builds a page with a titlebar (back action and a share button) above a scroll view holding
	 * the full text, and pushes it full-screen. The back action pops it with backFullScreen.
	 */
	private void showLongTextDetail(final String title, final String content) {
		final int paddingSize = LeDimen.getPadding();
		final LeIconButton shareButton = new LeIconButton(sContext);
		shareButton.setIcon(LeTheme.getDrawableWithStateColor("titlebar_share", "titlebar_icon"));
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The full content is shared, not the 50-character outline.
				LeShareManager.getInstance().share(content, "", null);
			}
		});
		LeFrameTitlebar titlebar = new LePaddingFrameTitlebar(sContext, title) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				// The share button is added as an extra child, so it is measured with unspecified
				// specs here to get its natural size.
				shareButton.measure(0, 0);
			}

			@Override
			public void onThemeChanged() {
				super.onThemeChanged();
				shareButton.onThemeChanged();
			}
		};
		// Called once before display so the titlebar and share button take the current theme
		// colours immediately, not only after a theme switch.
		titlebar.onThemeChanged();
		titlebar.setBackAction(new LeSafeRunnable() {
			@Override
			public void runSafely() {
				LeControlCenter.getInstance().backFullScreen();
			}
		});
		LayoutParams shareButtonLps = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareButtonLps.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		shareButtonLps.rightMargin = paddingSize;
		titlebar.addView(shareButton, shareButtonLps);
		TextView textView = createPanelDescriptionTextView(content);
		int padding = LeDimen.getPadding();
		textView.setPadding(padding, padding, padding, padding);
		final LeScrollView scrollView = new LeScrollView(sContext);
		scrollView.addView(textView);
		final LeLinearLayout root = new LeLinearLayout(sContext) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				int lpw = MeasureSpec.getSize(widthMeasureSpec);
				// After the normal pass, the titlebar is measured again, with the width taken from
				// this layout's own width spec.
				titlebar.measure(lpw, 0);
			}

			@Override
			public void onThemeChanged() {
				LeUI.setBackground(this, LeTheme.getFeatureWallpaper());
				titlebar.onThemeChanged();
			}
		};
		root.setOrientation(LinearLayout.VERTICAL);
		// Applies the feature wallpaper background before the page is shown.
		root.onThemeChanged();
		root.addView(titlebar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, LeDimen.getTitlebarHeight()));
		root.addView(scrollView);
		// Unlike the other full-screen calls, this one keeps the default bottom padding and only
		// turns on the connected animation.
		LeControlCenter.getInstance().showFullScreen(root, new LeFeatureView.LeDefaultCallback() {
			@Override
			public boolean useConnectedAnim() {
				return true;
			}
		});
	}

	/**
	 * The right side shows defaultOption's description and an arrow. Each tap builds a new dialog
	 * that preselects defaultOption.mId, and the chosen id is handed to r.
	 */
	private LeDebugContentView.Panel createOptionPanel(final String title, String description, final ArrayList<KeyValue> options, final KeyValue defaultOption, final LeSafeRunnable r) {
		FrameLayout p = new LeView(LeContextContainer.sContext);
		TextView titleTv = createPanelDescriptionTextView(description);
		LinearLayout valuePanel = new LeLinearLayout(LeContextContainer.sContext);

		TextView value = createPanelValueTextView(defaultOption.mDescription);
		ImageView more = new ImageView(LeContextContainer.sContext);
		more.setImageDrawable(LeTheme.getDrawableWithColorFilter("see_more_icon", "settings_option_descript"));

		FrameLayout.LayoutParams titleTvLps = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTvLps.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		p.addView(titleTv, titleTvLps);

		LinearLayout.LayoutParams valueLps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		valueLps.gravity = Gravity.CENTER_VERTICAL;
		valuePanel.addView(value, valueLps);

		LinearLayout.LayoutParams optionLps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		optionLps.gravity = Gravity.CENTER_VERTICAL;
		valuePanel.addView(more, optionLps);

		FrameLayout.LayoutParams valuePanelLps = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		valuePanelLps.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		valuePanelLps.topMargin = valuePanelLps.bottomMargin = LeDimen.getPadding();
		p.addView(valuePanel, valuePanelLps);
		p.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createOptionDialog(title, options, defaultOption.mId, r).showWithAnim();
			}
		});
		return new LeDebugContentView.Panel(LeContextContainer.sContext, title, p);
	}

	/**
	 * Choices are keyed by each KeyValue's mId, so selectIndex must be one of those ids. A null
	 * options list gives a dialog with no choices.
	 */
	private LeDialog createOptionDialog(String title, ArrayList<KeyValue> options, int selectIndex, final LeSafeRunnable r) {
		final LeDialog dialog = new LeDialog(LeContextContainer.sContext);
		final LeSingleOptionDialogContent dialogContent = new LeSingleOptionDialogContent(LeContextContainer.sContext);
		dialogContent.setTitle(title);
		if (options != null) {
			for (KeyValue option : options) {
				dialogContent.addChoice(option.mId, option.mDescription);
			}
		}
		dialogContent.setSelect(selectIndex);
		dialogContent.setSingleChoiceListener(new LeSingleOptionDialogContent.LeSingleChoiceListener() {
			@Override
			public void onSelectChanged(int index) {

			}
		});
		// OK writes the selected id into r.mData and runs r before dismissing. Cancel only
		// dismisses, so r is not called.
		dialogContent.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (r != null) {
					r.mData = dialogContent.getSelected();
					r.runSafely();
				}
				dialog.dismiss();
			}
		});
		dialogContent.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(dialogContent);
		return dialog;
	}

	/**
	 * Lays out a full-width description on top. Below it is a row with the text field on the left
	 * and an Apply button on the right. Apply sends the field's text as a String in r.mData.
	 */
	private LeDebugContentView.Panel createEditPanel(String title, String des, final LeSafeRunnable r) {
		TextView desTextView = createPanelDescriptionTextView(des);
		LayoutInflater inflater = LayoutInflater.from(sContext);
		final LeEditText inputEdt = (LeEditText) inflater.inflate(R.layout.edittext, null);

		final LeCommonButton applyButton = new LeCommonButton(sContext, "Apply");
		// The row overrides measuring so the text field fills the space the button leaves.
		final FrameLayout p = new LeView(LeContextContainer.sContext) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				// Width left for the field: the row width minus the field's left margin, the
				// button's right margin and width, and one padding gap. For example, a 1000 px
				// row, zero margins, a 180 px button and 20 px padding give 800 px. Both casts
				// hold because both children are added below with FrameLayout params before any
				// measure pass.
				int lpw = getMeasuredWidth() - ((FrameLayout.LayoutParams) inputEdt.getLayoutParams()).leftMargin - ((FrameLayout.LayoutParams) applyButton.getLayoutParams()).rightMargin - applyButton.getMeasuredWidth() - LeDimen.getPadding();
				// The field gets that width exactly and keeps the row's height spec.
				inputEdt.measure(MeasureSpec.makeMeasureSpec(lpw, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		FrameLayout.LayoutParams editTvLps = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		editTvLps.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// The field was inflated with no parent, so these params are what the cast in onMeasure
		// reads.
		p.addView(inputEdt, editTvLps);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (r != null) {
					r.mData = inputEdt.getText().toString();
					r.runSafely();
				}
			}
		});
		FrameLayout.LayoutParams valuePanelLps = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		valuePanelLps.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		p.addView(applyButton, valuePanelLps);
		LinearLayout mainLayout = new LeLinearLayout(sContext);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams desLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		desLp.topMargin = LeDimen.getPadding();
		mainLayout.addView(desTextView, desLp);

		LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		editLp.bottomMargin = LeDimen.getPadding();
		mainLayout.addView(p, editLp);


		return new LeDebugContentView.Panel(sContext, title, mainLayout);
	}

	private TextView createPanelTextView(String text) {
		TextView tv = new TextView(sContext);
		// The size is given in raw pixels, so it is used as LeDimen returns it, with no sp
		// scaling.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
		tv.setTextColor(LeThemeOldApi.getTextColor());
		tv.setText(text);
		return tv;
	}

	private LeCommonButton createPanelButton(String text) {
		// Fixed button size from UI_SUBMIT_WIDTH by UI_SUBMIT_HEIGHT.
		return new LeCommonButton(sContext, text, LeDebugManager.UI_SUBMIT_WIDTH, LeDebugManager.UI_SUBMIT_HEIGHT);
	}

	private TextView createPanelValueTextView(String text) {
		return createPanelTextView(text);
	}

	private TextView createPanelDescriptionTextView(String text) {
		return createPanelTextView(text);
	}

	private static final int UI_SUBMIT_WIDTH = 180;
	private static final int UI_SUBMIT_HEIGHT = 36;

	/**
	 * Typed input is read as a base-10 number and then narrowed to int. On success it applies the
	 * size and hides the keyboard; text that is not a number only shows a toast.
	 */
	private Panel genRssContentTextSizePanel() {
		return createEditPanel("Rss Content Text Size",
				Integer.toHexString(WebSettingManager.getInstance().getTextSize()),
				new LeSafeRunnable() {
					@Override
					public void runSafely() {
						if (mData != null && mData instanceof String) {
							String sizeStr = (String) mData;
							try {
								int textSize = (int) Long.parseLong(sizeStr, 10);
								WebSettingManager.getInstance().setTextSize(textSize, true);
								LeControlCenter.getInstance().hideInput();
							} catch (NumberFormatException e) {
								LeUtils.showToast(sContext, "Wrong Value!!!");
							}
						}
					}
				});
	}

    /**
     * The field starts with the current colour in hex and parses input as hex.
     */
    private Panel genStatusBarColorPanel() {
        return createEditPanel("Status Bar Color",
                Integer.toHexString(LeStatusBarManager.sStatusBarColor),
                new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (mData != null && mData instanceof String) {
                            String colorStr = (String) mData;
                            try {
                                // Parsing through Long accepts values above 0x7FFFFFFF. For
                                // example, "ff000000" parses to 4278190080, which the cast turns
                                // into the int 0xFF000000, opaque black, so the value shown by
                                // toHexString can be typed back unchanged.
                                int color = (int) Long.parseLong(colorStr, 16);
                                LeStatusBarManager.updateStatusBarColor(color);
                                LeControlCenter.getInstance().hideInput();
                            }catch (NumberFormatException e){
                                LeUtils.showToast(sContext, "Wrong Color!!!");
                            }
                        }
                    }
                });
    }

	/**
	 * The colour debug view is built when this panel is built, and the panel opens it full-screen.
	 */
	private Panel genColorDebugPanel() {
		return createEntryPanel(LeContextContainer.sContext.getResources().getString(R.string.debug_color),
				LeContextContainer.sContext.getResources().getString(R.string.debug_color_tips),
				new LeColorDebugView(LeContextContainer.sContext));
	}

	/**
	 * Starts from the web layer's current JavaScript setting and passes each toggled state to the
	 * explore manager.
	 */
	private Panel genEnableJSPanel() {
		return createSwitchPanel(LeContextContainer.sContext.getString(R.string.settings_enable_javascript),
				LeContextContainer.sContext.getString(R.string.settings_enable_javascript),
				LeWebViewController.getEnableJavascript(), new LeSafeRunnable() {
					@Override
					public void runSafely() {
						LeExploreManager.setEnableJavaScriptSafely((Boolean) mData ,true);
					}
				});
	}

	private Panel genThunderSwitchPanel() {
		return createSwitchPanel(LeContextContainer.sContext.getString(R.string.debug_thunder),
				LeContextContainer.sContext.getString(R.string.debug_thunder_tips),
				false, new LeSafeRunnable() {
					@Override
					public void runSafely() {
						if (!(Boolean) mData) {
							return;
						}
						if (!(Boolean) mData) {
							LeDownloadManager.getInstance().changeLocalDownloadMode();
						}
					}
				});
	}

	/**
	 * Starts from the current remote-inspector state and writes each toggled state straight back.
	 */
	private Panel genEnableRemoteInspectorPanel() {
		return createSwitchPanel(LeContextContainer.sContext.getString(R.string.debug_mercury_remote_inspector),
				LeContextContainer.sContext.getString(R.string.debug_mercury_remote_inspector),
				LeWebViewController.getRemoteDebugEnable(), new LeSafeRunnable() {
					@Override
					public void runSafely() {
						LeWebViewController.setRemoteDebugEnable((Boolean) mData);
					}
				});
	}


	/**
	 * The status text is captured once, when the panel is built, and is not refreshed afterward.
	 */
	private Panel genNetworkStatusPanel() {
		return createTextPanel(LeContextContainer.sContext.getString(R.string.debug_network_status), LeNetStatus.dumpStatus());
	}

	/**
	 * Returns at most the first 50 characters: a 120-character string gives its first 50, a
	 * 30-character string comes back whole, and null gives null.
	 */
	private String fetchOutlineFromLongText(String content) {
		if (content == null) return null;
		int maxLength = 50;
		int length = content.length();
		if (length > maxLength) {
			length = maxLength;
		}
		return content.substring(0, length);
	}

	/**
	 * Starts unchecked. On slows the state-background drawable's animation and off cancels the
	 * slowdown.
	 */
	private Panel genAnimationPanel() {
		return createSwitchPanel(LeContextContainer.sContext.getString(R.string.debug_animation),
				LeContextContainer.sContext.getString(R.string.debug_animation_tips),
				false,
				new LeSafeRunnable() {
					@Override
					public void runSafely() {
						if ((Boolean) mData) {
							LeStateBgDrawable.slow();
						} else {
							LeStateBgDrawable.cancelSlow();
						}
					}
				});
	}


	private Panel genLocationInfoPanel() {
		// Created with empty text, then filled once the location file has been loaded and parsed.
		final Panel panel = createLongTextPanel(LeContextContainer.sContext.getResources().getString(R.string.debug_location), "");
		new LeLocalLoader(LeFileManager.getFileLocation(), null) {
			@Override
			protected void onCacheLoaded(String content, boolean isInternalContent) {
				// The content must parse as a JSON object. On any failure the exception is
				// swallowed and the panel stays empty.
				try {
					final JSONObject locationInfo = new JSONObject(content);
					// The update is posted to the UI thread because it touches the panel's views.
					LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
						@Override
						public void runSafely() {
							// Re-serialising the parsed object is what is shown, not the raw file
							// text.
							panel.updateContent(locationInfo.toString());
						}
					});
				} catch (Exception e) {
				}

			}
		}.load();
		return panel;
	}

	private Panel genWeatherInfoPanel() {
		// Same pattern as the location panel, but it reads the home weather file.
		final Panel panel = createLongTextPanel(LeContextContainer.sContext.getString(R.string.weather), "");

		new LeLocalLoader(LeFileManager.getFileHomeWeather(), null) {
			@Override
			protected void onCacheLoaded(String content, boolean isInternalContent) {
				try {
					final JSONObject locationInfo = new JSONObject(content);
					LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
						@Override
						public void runSafely() {
							panel.updateContent(locationInfo.toString());
						}
					});
				} catch (Exception e) {
				}

			}
		}.load();
		return panel;
	}

	private Panel genRecommendUserIdPanel() {
		final Panel panel = createLongTextPanel(LeContextContainer.sContext.getString(R.string.debug_user_id), "");
		// The id is fetched inside a posted runnable, so the panel is returned empty and filled in
		// later on the UI thread.
		LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
			@Override
			public void runSafely() {
				long id = LeMachineHelper.getFireworkUniqueId();
				panel.updateContent(String.valueOf(id));
			}
		});
		return panel;
	}

	/**
	 * Null panels are skipped, so a generator may return null to leave its entry out of the list.
	 */
	private void registerPanel(ArrayList<LeDebugContentView.Panel> panelList, LeDebugContentView.Panel panel) {
		if (panel == null) {
			return;
		}
		panelList.add(panel);
	}
}
