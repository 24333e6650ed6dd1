// Stand-in for SquiDB's TableStatement, only its ConflictAlgorithm (SquiDB is not served by the registry).
package com.yahoo.squidb.sql;

/**
 * Holds the conflict algorithms of an insert.
 */
public final class TableStatement {

    /**
     * SQLite's ON CONFLICT clauses, declared in the order of Android's SQLiteDatabase.CONFLICT_NONE
     * (0) to CONFLICT_REPLACE (5), so the ordinal is that constant.
     */
    public enum ConflictAlgorithm {
        NONE, ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
    }

    private TableStatement() {
    }
}
