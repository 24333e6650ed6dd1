// Stand-in for SquiDB's SquidDatabase (SquiDB is not served by the registry).
package com.yahoo.squidb.data;

import android.database.SQLException;

import com.yahoo.squidb.sql.Query;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.TableStatement;

/**
 * A SQLite database described by its name, version and tables. It is opened on first use through
 * the open helper the subclass creates.
 */
public abstract class SquidDatabase {
    private ISQLiteOpenHelper openHelper;
    private ISQLiteDatabase upgradingDatabase;

    public abstract String getName();

    protected abstract int getVersion();

    protected abstract Table[] getTables();

    /**
     * Returns whether the migration from oldVersion to newVersion succeeded.
     */
    protected abstract boolean onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract ISQLiteOpenHelper createOpenHelper(String databaseName, OpenHelperDelegate delegate, int version);

    /**
     * The open helper keeps the opened database itself, so each call hands back the same one.
     */
    private synchronized ISQLiteDatabase getDatabase() {
        if (openHelper == null) {
            openHelper = createOpenHelper(getName(), new OpenHelperDelegate(), getVersion());
        }
        return openHelper.openForWriting();
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    /**
     * Inserts the model's values into its table with the conflict algorithm and sets the new row
     * id on it; false when no row was inserted.
     */
    public boolean persistWithOnConflict(TableModel item, TableStatement.ConflictAlgorithm conflictAlgorithm) {
        // Always an insert, even for a model that has a row id; SquiDB's persistWithOnConflict
        // updates a saved model instead.
        long rowId = getDatabase().insertWithOnConflict(item.getRowIdProperty().tableModelName.tableName,
                item.values.toContentValues(), conflictAlgorithm.ordinal());
        if (rowId == -1) {
            return false;
        }
        item.setRowId(rowId);
        return true;
    }

    /**
     * Creates the table in the database being upgraded; false when that fails, as when the table
     * is there already.
     */
    protected boolean tryCreateTable(Table table) {
        try {
            upgradingDatabase.execSQL(table.getCreateTableSql());
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public <T extends TableModel> SquidCursor<T> query(Class<T> modelClass, Query query) {
        return new SquidCursor<>(getDatabase().rawQuery(query.toRawSql(), null), query.getFields());
    }

    /**
     * What the open helper calls when it creates or upgrades the database file.
     */
    public class OpenHelperDelegate {
        private OpenHelperDelegate() {
        }

        public void onCreate(ISQLiteDatabase db) {
            for (Table table : getTables()) {
                db.execSQL(table.getCreateTableSql());
            }
        }

        public void onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
            upgradingDatabase = db;
            try {
                if (!SquidDatabase.this.onUpgrade(db, oldVersion, newVersion)) {
                    // SquiDB throws its MigrationFailedException here; this stub throws
                    // IllegalStateException.
                    throw new IllegalStateException("Migration from version " + oldVersion + " to "
                            + newVersion + " failed");
                }
            } finally {
                upgradingDatabase = null;
            }
        }
    }
}
