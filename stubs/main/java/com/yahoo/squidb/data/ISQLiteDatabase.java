// Stand-in for SquiDB's ISQLiteDatabase (SquiDB is not served by the registry).
package com.yahoo.squidb.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The operations SquidDatabase runs on an opened SQLite database.
 */
public interface ISQLiteDatabase {
    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    void execSQL(String sql);

    /**
     * Inserts the values (bound as parameters) with the given SQLiteDatabase.CONFLICT_* algorithm;
     * returns the new row id, or -1 when no row was inserted.
     */
    long insertWithOnConflict(String table, ContentValues values, int conflictAlgorithm);

    Cursor rawQuery(String sql, String[] selectionArgs);
}
