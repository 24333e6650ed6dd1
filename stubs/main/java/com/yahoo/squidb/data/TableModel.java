// Stand-in for SquiDB's TableModel (SquiDB is not served by the registry).
package com.yahoo.squidb.data;

import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Property.LongProperty;

import java.util.Map;

/**
 * A row of a table: values set on it or read from a cursor, falling back to the model's defaults.
 */
public abstract class TableModel implements Cloneable {
    ValuesStorage values = newValuesStorage();

    public abstract LongProperty getRowIdProperty();

    public abstract ValuesStorage getDefaultValues();

    public ValuesStorage newValuesStorage() {
        return new ValuesStorage();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Property<T> property) {
        String name = property.getName();
        // A property in neither the values nor the defaults gives null here; SquiDB's TableModel
        // throws UnsupportedOperationException.
        return (T) (values.containsKey(name) ? values.get(name) : getDefaultValues().get(name));
    }

    public <T> void set(Property<T> property, T value) {
        values.put(property.getName(), value);
    }

    /**
     * 0 while the model has not been saved.
     */
    public long getRowId() {
        Long rowId = get(getRowIdProperty());
        return rowId == null ? 0 : rowId;
    }

    public TableModel setRowId(long rowId) {
        set(getRowIdProperty(), rowId);
        return this;
    }

    /**
     * Replaces the values with the cursor's current row.
     */
    public void readPropertiesFromCursor(SquidCursor<?> cursor) {
        values = newValuesStorage();
        for (Property<?> field : cursor.getFields()) {
            values.put(field.getName(), cursor.get(field));
        }
    }

    public void readPropertiesFromMap(Map<String, Object> map, Property<?>... properties) {
        for (Property<?> property : properties) {
            if (map.containsKey(property.getName())) {
                values.put(property.getName(), map.get(property.getName()));
            }
        }
    }

    @Override
    public TableModel clone() {
        try {
            TableModel clone = (TableModel) super.clone();
            clone.values = newValuesStorage();
            clone.values.putAll(values);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
