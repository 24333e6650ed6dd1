// Stand-in for SquiDB's ValuesStorage (SquiDB is not served by the registry).
package com.yahoo.squidb.data;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Map;

/**
 * A model's column values by column name; the values are Longs, Strings or null.
 */
public class ValuesStorage {
    private final Map<String, Object> values = new HashMap<>();

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putAll(ValuesStorage other) {
        values.putAll(other.values);
    }

    ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof Long) {
                contentValues.put(entry.getKey(), (Long) entry.getValue());
            } else {
                // Values other than Long must be Strings here, unlike SquiDB's storage.
                contentValues.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return contentValues;
    }
}
