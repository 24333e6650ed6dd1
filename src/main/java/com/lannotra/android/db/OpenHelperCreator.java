/*
 * Supplies the SQLite open helper for the database: an AndroidOpenHelper built on the stored
 * application context, handed out through one shared creator.
 */
package com.lannotra.android.db;

import com.lannotra.android.App;
import com.yahoo.squidb.android.AndroidOpenHelper;
import com.yahoo.squidb.data.ISQLiteOpenHelper;
import com.yahoo.squidb.data.SquidDatabase;

/**
 * Makes DBHelper's open helper: Android's SQLite over the application context.
 */
public class OpenHelperCreator {
    private static final OpenHelperCreator creator = new OpenHelperCreator();

    public static OpenHelperCreator getCreator() {
        return creator;
    }

    public ISQLiteOpenHelper createOpenHelper(String databaseName, SquidDatabase.OpenHelperDelegate delegate, int version) {
        // Relies on App.onCreate having stored the context first.
        return new AndroidOpenHelper(App.applicationContext, databaseName, delegate, version);
    }
}
