/*
 * Two-way mapping between an entity and its column values: convertToDb gives the value of one
 * column, and convertFromDb builds an instance of the given class from a column-to-value map.
 */
package com.lenovo.browser.core.sqlite;

import java.util.Map;

/** Turns an entity into column values and back, for a LeSqliteTable. */
public interface LeSqliteConventer {
    Object convertToDb(LeColumnDef col, LeSqliteEntity obj);

    LeSqliteEntity convertFromDb(Class clazz, Map<LeColumnDef, Object> colValues);
}
