// Stand-in for SquiDB's SquidCursor (SquiDB is not served by the registry).
package com.yahoo.squidb.data;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.yahoo.squidb.sql.Property;

/**
 * A cursor over the rows of a query, read by property; T is the model its rows are read into.
 */
public class SquidCursor<T> extends CursorWrapper {
    private final Property<?>[] fields;

    public SquidCursor(Cursor cursor, Property<?>[] fields) {
        super(cursor);
        this.fields = fields;
    }

    /**
     * The properties the query selected.
     */
    public Property<?>[] getFields() {
        return fields;
    }

    public <P> P get(Property<P> property) {
        int index = getColumnIndexOrThrow(property.getName());
        return isNull(index) ? null : property.read(this, index);
    }
}
