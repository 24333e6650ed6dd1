// Stand-in for SquiDB's Property (SquiDB is not served by the registry).
package com.yahoo.squidb.sql;

import android.database.Cursor;

/**
 * One column of a model's table: its name, SQL type and constraints, and how a cursor reads it.
 */
public abstract class Property<T> {
    public final TableModelName tableModelName;
    private final String name;
    private final String type;
    private final String constraints;

    protected Property(TableModelName tableModelName, String name, String type, String constraints) {
        this.tableModelName = tableModelName;
        this.name = name;
        this.type = type;
        this.constraints = constraints;
    }

    public String getName() {
        return name;
    }

    /**
     * The column as written in CREATE TABLE, e.g. "_id TEXT PRIMARY KEY".
     */
    public String getColumnDefinition() {
        return constraints == null ? name + " " + type : name + " " + type + " " + constraints;
    }

    /**
     * Reads this column's non-null value at the given column index of the cursor's current row.
     */
    public abstract T read(Cursor cursor, int columnIndex);

    /**
     * An INTEGER column.
     */
    public static class LongProperty extends Property<Long> {
        public LongProperty(TableModelName tableModelName, String name) {
            this(tableModelName, name, null);
        }

        public LongProperty(TableModelName tableModelName, String name, String constraints) {
            super(tableModelName, name, "INTEGER", constraints);
        }

        @Override
        public Long read(Cursor cursor, int columnIndex) {
            return cursor.getLong(columnIndex);
        }
    }

    /**
     * A TEXT column.
     */
    public static class StringProperty extends Property<String> {
        public StringProperty(TableModelName tableModelName, String name) {
            this(tableModelName, name, null);
        }

        public StringProperty(TableModelName tableModelName, String name, String constraints) {
            super(tableModelName, name, "TEXT", constraints);
        }

        @Override
        public String read(Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }
    }
}
