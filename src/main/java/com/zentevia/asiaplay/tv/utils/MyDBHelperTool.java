/*
 * Opens the SQLite cache file data_cache.db at schema version 5, which holds one table of BLOB
 * payloads keyed by an apiName string. getDatabase keeps a single static writable handle and
 * reopens it when it is null or closed. Any version change drops the table, so cached rows are
 * lost.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelperTool extends SQLiteOpenHelper {

    public final static String TAG = MyDBHelperTool.class.getSimpleName();

    public static SQLiteDatabase database;

    public MyDBHelperTool(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        CPLog.debugWithValue(TAG, "constructor");
    }

    public static SQLiteDatabase getDatabase(Context context) {
        CPLog.debugWithValue(TAG, "getDatabase");
        // The context is used only when a new handle must be opened.
        if (database == null || !database.isOpen()) {
            database = new MyDBHelperTool(context,
                    "data_cache.db", null, 5).getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CPLog.debugWithValue(TAG, "onCreate");
        // Both columns are NOT NULL, so every insert must supply apiName and byteData.
        db.execSQL("CREATE TABLE arraylist_vedio_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, apiName TEXT NOT NULL, byteData BLOB NOT NULL)");
    }

    /**
     * @param db
     * @description upgrade database, delete table to update(not useful when need to keep the data)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CPLog.debugWithValue(TAG, "onUpgrade");
        db.execSQL("DROP TABLE IF EXISTS arraylist_vedio_cache");
        this.onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CPLog.debugWithValue(TAG, "onDowngrade");
        // Overriding avoids SQLiteOpenHelper's default exception when the stored version is
        // higher. The cached data is discarded instead.
        db.execSQL("DROP TABLE IF EXISTS arraylist_vedio_cache");
        onCreate(db);
    }
}
