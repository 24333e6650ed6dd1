// Stand-in for SquiDB's AndroidOpenHelper (SquiDB is not served by the registry).
package com.yahoo.squidb.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yahoo.squidb.data.ISQLiteDatabase;
import com.yahoo.squidb.data.ISQLiteOpenHelper;
import com.yahoo.squidb.data.SquidDatabase;

/**
 * Android's SQLiteOpenHelper for a SquidDatabase: creation and upgrades go to the delegate.
 */
public class AndroidOpenHelper extends SQLiteOpenHelper implements ISQLiteOpenHelper {
    private final SquidDatabase.OpenHelperDelegate delegate;

    public AndroidOpenHelper(Context context, String name, SquidDatabase.OpenHelperDelegate delegate, int version) {
        super(context, name, null, version);
        this.delegate = delegate;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        delegate.onCreate(new SQLiteDatabaseAdapter(db));
    }

    /**
     * Downgrades are not handed to the delegate, so SQLiteOpenHelper's default onDowngrade throws;
     * SquiDB's helper forwards them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onUpgrade(new SQLiteDatabaseAdapter(db), oldVersion, newVersion);
    }

    @Override
    public ISQLiteDatabase openForWriting() {
        return new SQLiteDatabaseAdapter(getWritableDatabase());
    }

    /**
     * ISQLiteDatabase over an Android SQLiteDatabase.
     */
    private static class SQLiteDatabaseAdapter implements ISQLiteDatabase {
        private final SQLiteDatabase db;

        SQLiteDatabaseAdapter(SQLiteDatabase db) {
            this.db = db;
        }

        @Override
        public void beginTransaction() {
            db.beginTransaction();
        }

        @Override
        public void setTransactionSuccessful() {
            db.setTransactionSuccessful();
        }

        @Override
        public void endTransaction() {
            db.endTransaction();
        }

        @Override
        public void execSQL(String sql) {
            db.execSQL(sql);
        }

        @Override
        public long insertWithOnConflict(String table, ContentValues values, int conflictAlgorithm) {
            return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
        }

        @Override
        public Cursor rawQuery(String sql, String[] selectionArgs) {
            return db.rawQuery(sql, selectionArgs);
        }
    }
}
