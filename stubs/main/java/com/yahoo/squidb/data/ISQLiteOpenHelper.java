// Stand-in for SquiDB's ISQLiteOpenHelper (SquiDB is not served by the registry).
package com.yahoo.squidb.data;

/**
 * Opens the database, creating or upgrading it first through SquidDatabase.OpenHelperDelegate.
 */
public interface ISQLiteOpenHelper {
    ISQLiteDatabase openForWriting();
}
