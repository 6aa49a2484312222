/*
 * Abstract Room database type that CPDatabase_Impl extends with its table setup.
 */
package com.zentevia.asiaplay.tv.room.database;

import androidx.room.RoomDatabase;

public abstract class CPDatabase extends RoomDatabase {
}
