// Stand-in for SquiDB's SquidCursorAdapter (SquiDB is not served by the registry).
package com.yahoo.squidb.android;

import android.widget.BaseAdapter;

import com.yahoo.squidb.data.SquidCursor;
import com.yahoo.squidb.data.TableModel;

/**
 * A list adapter over a SquidCursor. getItem reads the row into the one model given, so the item
 * is only valid until the next getItem call.
 */
public abstract class SquidCursorAdapter<T extends TableModel> extends BaseAdapter {
    private final T model;
    private SquidCursor<? extends T> cursor;

    public SquidCursorAdapter(T model) {
        this.model = model;
    }

    public void swapCursor(SquidCursor<? extends T> newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public T getItem(int position) {
        cursor.moveToPosition(position);
        model.readPropertiesFromCursor(cursor);
        return model;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getRowId();
    }
}
