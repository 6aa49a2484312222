package com.zentevia.asiaplay.tv.room.database;

import androidx.room.InvalidationTracker;

/**
 * Concrete Room database. It returns the invalidation tracker that covers the app's table.
 */
public final class CPDatabase_Impl extends CPDatabase {
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only the "video_entity_table" table is tracked, so observers are notified only when that
        // table changes.
        return new InvalidationTracker(this, "video_entity_table");
    }
}
