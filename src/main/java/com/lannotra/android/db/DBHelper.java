package com.lannotra.android.db;

import com.lannotra.android.db.models.Playlist;
import com.yahoo.squidb.data.ISQLiteDatabase;
import com.yahoo.squidb.data.ISQLiteOpenHelper;
import com.yahoo.squidb.data.SquidDatabase;
import com.yahoo.squidb.sql.Table;

/**
 * SquidB database holding only the playlists table; one shared instance, built lazily through
 * getInstance.
 */
public final class DBHelper extends SquidDatabase {

    private static volatile DBHelper Instance = null;

    public static DBHelper getInstance() {
        // Double-checked locking: the volatile field plus the second read inside the lock ensure
        // only one instance is ever built.
        DBHelper localInstance = Instance;
        if (localInstance == null) {
            synchronized (DBHelper.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    localInstance = new DBHelper();
                    Instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    @Override
    public String getName() {
        return "lannotra.db";
    }

    @Override
    protected int getVersion() {
        // Raising this runs onUpgrade on files made at an older version.
        return 4;
    }

    @Override
    protected Table[] getTables() {
        return new Table[]{
                Playlist.TABLE,
        };
    }

    @Override
    protected boolean onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
        // An older file gets the playlists table if it lacks it; its rows are refilled on the next
        // playlists load.
        tryCreateTable(Playlist.TABLE);
        return true;
    }

    private DBHelper() {
    }


    @Override
    protected ISQLiteOpenHelper createOpenHelper(String databaseName, OpenHelperDelegate delegate, int version) {
        return OpenHelperCreator.getCreator().createOpenHelper(databaseName, delegate, version);
    }
}
