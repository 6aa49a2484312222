/*
 * Concrete Room database with one table, video_entity_table, keyed by a text id. The open helper
 * creates that table when the database file is first made at schema version 1. The invalidation
 * tracker watches the same table name. clearAllTables empties the table inside a transaction, off
 * the main thread.
 */
package com.zentevia.asiaplay.tv.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class CPDatabase_Impl extends CPDatabase {
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The name must match the table created in onCreate, or change notifications would not
        // reach observers of it.
        return new InvalidationTracker(this, "video_entity_table");
    }

    /**
     * The helper creates the app's table in a new database file and migrates nothing.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS `video_entity_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                    }

                    // The version is fixed at 1, so this empty body runs only if that number is
                    // raised, and it would then leave the existing table as it is.
                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread, because the delete below blocks on disk
        // access.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The transaction wraps the delete so a failure rolls it back; endTransaction in
            // finally runs whether or not the delete succeeded.
            beginTransaction();
            db.execSQL("DELETE FROM `video_entity_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
