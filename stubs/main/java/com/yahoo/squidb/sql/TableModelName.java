// Stand-in for SquiDB's TableModelName (SquiDB is not served by the registry).
package com.yahoo.squidb.sql;

import com.yahoo.squidb.data.TableModel;

/**
 * Pairs a model class with the name of its table; every property of the model holds one.
 */
public class TableModelName {
    public final Class<? extends TableModel> modelClass;
    public final String tableName;

    public TableModelName(Class<? extends TableModel> modelClass, String tableName) {
        this.modelClass = modelClass;
        this.tableName = tableName;
    }
}
