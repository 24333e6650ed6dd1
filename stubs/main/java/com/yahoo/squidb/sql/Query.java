// Stand-in for SquiDB's Query, only select-all-from-a-table (SquiDB is not served by the registry).
package com.yahoo.squidb.sql;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT of every property of one table: Query.select().from(table).
 */
public class Query {
    private Table table;

    public static Query select() {
        return new Query();
    }

    public Query from(Table table) {
        this.table = table;
        return this;
    }

    public Property<?>[] getFields() {
        return table.getProperties();
    }

    public String toRawSql() {
        List<String> columns = new ArrayList<>();
        for (Property<?> field : getFields()) {
            columns.add(field.getName());
        }
        return "SELECT " + TextUtils.join(", ", columns) + " FROM " + table.getName();
    }
}
