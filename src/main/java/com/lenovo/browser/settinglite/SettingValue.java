/*
 * Wraps a preference item as a setting value, with reads and writes going straight to the PrefItem
 * and no cached copy kept here. SwitchValue stores a boolean, and OptionValue stores an int index
 * into its options array. Because saved indexes point into that array, its order must stay fixed.
 */
package com.lenovo.browser.settinglite;

import unnamed.PrefItem;

/**
 * The stored value of a SettingItem, kept in a preference: an on/off switch, or the index of the
 * chosen option.
 */
public abstract class SettingValue {

    /**
     * Shared by the subclasses; each reads it with the getter that matches the type it writes.
     */
    protected final PrefItem mPref;

    protected SettingValue(PrefItem pref) {
        mPref = pref;
    }

    public static class SwitchValue extends SettingValue {

        public SwitchValue(PrefItem pref) {
            super(pref);
        }

        public boolean isChecked() {
            return mPref.getBoolean();
        }

        public void setChecked(boolean checked) {
            mPref.setValue(checked);
        }
    }

    public static class Option {
        private final String mTitle;
        private final Object mData;

        /**
         * data travels with the title as an untyped object, so users of the option cast it
         * themselves.
         */
        public Option(String title, Object data) {
            mTitle = title;
            mData = data;
        }

        public String getTitle() {
            return mTitle;
        }

        public Object getData() {
            return mData;
        }
    }

    /**
     * The preference holds the index of the chosen option.
     */
    public static class OptionValue extends SettingValue {
        private final Option[] mOptions;
        private final String mTitle;
        private final String mDescription;

        public OptionValue(PrefItem pref, Option[] options, String title, String description) {
            super(pref);
            mOptions = options;
            mTitle = title;
            mDescription = description;
        }

        public Option[] getOptions() {
            return mOptions;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        public int getIndex() {
            return mPref.getInt();
        }

        /**
         * The chosen option, or null when the stored index is out of range.
         */
        public Option getValue() {
            int index = getIndex();
            // For example, with three options a stored index of 3 gives null, and so does -1.
            return index >= 0 && index < mOptions.length ? mOptions[index] : null;
        }

        public void setIndex(int index) {
            // Not range-checked; getValue guards against a bad index when reading instead.
            mPref.setValue(index);
        }
    }
}
