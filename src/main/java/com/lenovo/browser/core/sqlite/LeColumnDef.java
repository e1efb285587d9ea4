/*
 * Describes one table column by name, ColumnType and unique flag. toString returns the bare name,
 * so a column can be joined straight into SQL text. ColumnType carries the SQLite type name of
 * each kind; LONG is declared as INTEGER.
 */
package com.lenovo.browser.core.sqlite;

/** One column of a LeSqliteTable: name, type and whether its values are unique (the row's key). */
public class LeColumnDef {
    public enum ColumnType {
        TEXT("TEXT"), LONG("INTEGER");

        final String sqlType;

        ColumnType(String sqlType) {
            this.sqlType = sqlType;
        }
    }

    public final String mName;
    public final ColumnType mType;
    /**
     * Set only through the three-argument constructor; the two-argument form makes a non-unique
     * column.
     */
    public final boolean mUnique;

    public LeColumnDef(String name, ColumnType type) {
        this(name, type, false);
    }

    public LeColumnDef(String name, ColumnType type, boolean unique) {
        mName = name;
        mType = type;
        mUnique = unique;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
