/*
 * Settings values backed by an LeSharedPrefUnit preference, one subclass per kind of settings row:
 * string, check box, switch, confirm and option list. A row view reads the current value through
 * getValue and writes a new one through changeValue. changeValue marks the item as changed and
 * then stores the value only if it has the expected type. Each kind except LeConfirmValue reads
 * and writes through the same preference unit, which is fixed in the constructor. LeConfirmValue
 * holds no preference and only carries dialog text.
 */
package com.lenovo.browser.settinglite;

import com.lenovo.browser.core.data.LeSharedPrefUnit;

import java.util.ArrayList;

/**
 * 设置项数据类型
 */

public class LeItemValue {
    protected LeSharedPrefUnit mSpUnit;
    /**
     * Set by every changeValue call, including calls whose value a subclass then rejects because
     * of its type.
     */
    protected boolean mChanged; // 配置有变化

    public LeItemValue(LeSharedPrefUnit unit) {
        mSpUnit = unit;
    }

    protected void changeValue(Object value) {
        mChanged = true;
    }

    protected Object getDefault() {
        return mSpUnit != null ? mSpUnit.getDefault() : null;
    }

    /**
     * True whenever a preference unit is attached; the default itself may still be null.
     */
    protected boolean hasDefault() {
        return mSpUnit != null;
    }

    // 将当前设置项恢复为默认值
    protected void reset() {
        if (mSpUnit != null) {
            Object value = mSpUnit.getDefault();
            mSpUnit.setValue(value);
        }
    }

    // 字符串类型的数据
    public static class LeStringValue extends LeItemValue {
        public LeStringValue(LeSharedPrefUnit unit) {
            super(unit);
        }

        /**
         * Non-String values, including null, leave the preference untouched but still set mChanged
         * through the super call.
         */
        protected void changeValue(Object value) {
            super.changeValue(value);
            if (value != null && value instanceof String) {
                mSpUnit.setValue(value);
            }
        }

        public String getValue() {
            return mSpUnit.getString();
        }
    }

    // 选框数据
    public static class LeCheckValue extends LeItemValue {
        public LeCheckValue(LeSharedPrefUnit unit) {
            super(unit);
        }

        protected void changeValue(Object value) {
            super.changeValue(value);
            if (value != null && value instanceof Boolean) {
                mSpUnit.setValue(value);
            }
        }

        public boolean getValue() {
            return mSpUnit.getBoolean();
        }
    }

    // 开关数据
    public static class LeSwitchValue extends LeItemValue {
        public LeSwitchValue(LeSharedPrefUnit unit) {
            super(unit);
        }

        protected void changeValue(Object value) {
            super.changeValue(value);
            if (value != null && value instanceof Boolean) {
                mSpUnit.setValue(value);
            }
        }

        public boolean getValue() {
            return mSpUnit.getBoolean();
        }
    }

    // 需要确认的数据
    public static class LeConfirmValue extends LeItemValue {
        String mConfirmTitle;
        String mConfrimDetail;

        /**
         * Passes a null unit, so getDefault returns null, hasDefault is false and reset does
         * nothing for this kind.
         */
        public LeConfirmValue(String title, String detail) {
            super(null);

            mConfirmTitle = title;
            mConfrimDetail = detail;
        }
    }

    // 选项数据
    public static class LeOptionItem {
        String mText;
        Object mRealValue;
        String mAppendText;

        public LeOptionItem(String text, Object realVale) {
            this(text, realVale, null);
        }

        public LeOptionItem(String text, Object realVale, String append) {
            mText = text;
            mRealValue = realVale;
            mAppendText = append;
        }

        public void setRealValue(Object realValue) {
            mRealValue = realValue;
        }
    }

    /**
     * Keeps the chosen option as an item object and also stores its index in the preference, so
     * the two must be updated together.
     */
    public static class LeOptionValue extends LeItemValue {
        public LeOptionItem mValueItem;
        ArrayList<LeOptionItem> mOptions;
        LeOptionItem mDefaultItem;
        String mTitle;
        String mDescription;

        public LeOptionValue(LeSharedPrefUnit unit, LeOptionItem[] options,
                             String title, String description) {
            super(unit);

            if (options != null) {
                for (int i = 0; i < options.length; i++) {
                    LeOptionItem item = options[i];

                    // The list is created on the first option, so it stays null when options is
                    // null or empty.
                    if (mOptions == null) {
                        mOptions = new ArrayList<LeOptionItem>();
                    }
                    mOptions.add(item);

                    // The default index comes from the unit's default when that is an Integer,
                    // otherwise 0; e.g. default 1 makes options[1] the default item.
                    Object data = unit.getDefault();
                    int defaultIndex = 0;
                    if (data != null && data instanceof Integer) {
                        defaultIndex = (Integer) data;
                    }
                    if (i == defaultIndex) {
                        mDefaultItem = item;
                    }

                    // The stored int selects the current item; with a stored 2, options[2] becomes
                    // mValueItem, and an index outside the array leaves it null.
                    defaultIndex = unit.getInt();
                    if (i == defaultIndex) {
                        mValueItem = item;
                    }
                }
            }

            mTitle = title;
            mDescription = description;
        }

        protected void changeValue(Object value) {
            super.changeValue(value);
            if (value != null && value instanceof Integer) {
                int index = (Integer) value;
                // The list lookup runs before the preference write, so an out-of-range index
                // throws and nothing is stored.
                mValueItem = mOptions.get(index);
                mSpUnit.setValue(Integer.valueOf(index));
            }
        }

        public LeOptionItem getValue() {
            return mValueItem;
        }

        protected void reset() {
            // super.reset writes the default into the preference, and the next line keeps the
            // cached item in step with it.
            super.reset();
            mValueItem = mDefaultItem;
        }
    }
}
