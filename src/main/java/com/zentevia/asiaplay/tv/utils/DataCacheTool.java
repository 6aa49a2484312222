/*
 * Each instance gets its SQLite database from MyDBHelperTool.getDatabase in the constructor and
 * exposes it through the public field.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantLock;

public class DataCacheTool {
    public SQLiteDatabase database;
    private final static ReentrantLock lock = new ReentrantLock();
    public DataCacheTool(Context context) {
        database = MyDBHelperTool.getDatabase(context);
    }

}
