// Stand-in for SquiDB's Table (SquiDB is not served by the registry).
package com.yahoo.squidb.sql;

import android.text.TextUtils;

import com.yahoo.squidb.data.TableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A model's table. The properties array is kept as given, since the model fills its slots after
 * building the table.
 */
public class Table {
    public final Class<? extends TableModel> modelClass;
    private final Property<?>[] properties;
    private final String name;
    private Property.LongProperty rowIdProperty;

    public Table(Class<? extends TableModel> modelClass, Property<?>[] properties, String name) {
        this.modelClass = modelClass;
        this.properties = properties;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Property<?>[] getProperties() {
        return properties;
    }

    public void setRowIdProperty(Property.LongProperty rowIdProperty) {
        this.rowIdProperty = rowIdProperty;
    }

    /**
     * CREATE TABLE with every property's column except the rowid property, which here is SQLite's
     * implicit rowid (the tables are noRowIdAlias ones).
     */
    public String getCreateTableSql() {
        List<String> columns = new ArrayList<>();
        for (Property<?> property : properties) {
            if (property != rowIdProperty) {
                columns.add(property.getColumnDefinition());
            }
        }
        return "CREATE TABLE " + name + " (" + TextUtils.join(", ", columns) + ")";
    }
}
