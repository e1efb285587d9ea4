/*
 * Carries a WHERE clause with '?' placeholders and its arguments. The static helpers let callers
 * pass either this type or plain WHERE text, and split the selection into the text and the bound
 * arguments that SQLiteDatabase calls take.
 */
package com.lenovo.browser.core.sqlite;

/** A WHERE clause with '?' placeholders and the values that go in them. */
public class LeSqliteSelection {
    public final String mWhere;
    public final String[] mArgs;

    public LeSqliteSelection(String where, String... args) {
        mWhere = where;
        mArgs = args;
    }

    static String where(Object selection) {
        if (selection instanceof LeSqliteSelection) return ((LeSqliteSelection) selection).mWhere;
        // Any other object is used through toString, so a String passes through unchanged.
        return selection == null ? null : selection.toString();
    }

    static String[] args(Object selection) {
        // Plain text carries no arguments, so it cannot rely on '?' placeholders.
        return selection instanceof LeSqliteSelection ? ((LeSqliteSelection) selection).mArgs : null;
    }

    @Override
    public String toString() {
        return mWhere;
    }
}
