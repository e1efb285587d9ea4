/*
 * Holds a setting's fixed description and its value, and turns user actions into value changes.
 * click and select write the new value into the preference first, then tell the Listener, then the
 * Callback, so both see the stored value. The Listener and the Callback may each be null.
 */
package com.lenovo.browser.settinglite;

/**
 * A setting offered by a customisation processor: a switch or a choice among options, stored in a
 * preference. Changing it tells its Listener (which applies the setting) and its Callback (which
 * shows the change).
 */
public class SettingItem {

    public enum Type {
        SWITCH, OPTION
    }

    public interface Listener {
        void onSelected(SettingValue value);

        void onSwitchOn(SettingValue value);

        void onSwitchOff(SettingValue value);

        void onPrepare();

        void onClick();
    }

    public interface Callback {
        void onSettingChanged(SettingItem item);
    }

    private final int mId;
    private final String mTitle;
    private final String mSummary;
    private final String mTip;
    private final Type mType;
    /**
     * The preference behind this value is the only copy of the state, so reads always reflect the
     * latest write.
     */
    private final SettingValue mValue;
    private final Callback mCallback;
    private final Listener mListener;
    private final String mTag;

    public SettingItem(int id, String title, String summary, String tip, Type type,
            SettingValue value, Callback callback, Listener listener, String tag) {
        mId = id;
        mTitle = title;
        mSummary = summary;
        mTip = tip;
        mType = type;
        mValue = value;
        mCallback = callback;
        mListener = listener;
        mTag = tag;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getTip() {
        return mTip;
    }

    public Type getType() {
        return mType;
    }

    public SettingValue getValue() {
        return mValue;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * A tap on the item: a switch flips, an option item only reports the click (the chooser calls
     * select).
     */
    public void click() {
        if (mListener != null) {
            // Reported for both types, before any value changes.
            mListener.onClick();
        }
        // Both the type and the value class must match; any other combination only reports the
        // click.
        if (mType == Type.SWITCH && mValue instanceof SettingValue.SwitchValue) {
            SettingValue.SwitchValue switchValue = (SettingValue.SwitchValue) mValue;
            switchValue.setChecked(!switchValue.isChecked());
            if (mListener != null) {
                // Branches on the new state, so a switch going from off to on calls onSwitchOn.
                if (switchValue.isChecked()) {
                    mListener.onSwitchOn(mValue);
                } else {
                    mListener.onSwitchOff(mValue);
                }
            }
            notifyChanged();
        }
    }

    public void select(int index) {
        // Checks the value class, not the type. The index is stored without a range check, and
        // OptionValue.getValue later returns null for an index outside the options.
        if (mValue instanceof SettingValue.OptionValue) {
            ((SettingValue.OptionValue) mValue).setIndex(index);
            if (mListener != null) {
                mListener.onSelected(mValue);
            }
            notifyChanged();
        }
    }

    private void notifyChanged() {
        if (mCallback != null) {
            mCallback.onSettingChanged(this);
        }
    }
}
