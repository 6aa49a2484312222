/*
 * Maps region codes to string resource ids through chained setters and resolves the id for the
 * current region. A later setter for the same region replaces the earlier id.
 */
package com.zentevia.asiaplay.tv.utils

import android.content.Context
import com.zentevia.asiaplay.tv.region.RegionIdentifier

class RegionStringSwitcher {
    private val regionStrings = HashMap<String?, Int?>()

    fun getRegionString(context: Context?): String? {
        // Returns null when the current region has no entry or context is null.
        val id = regionStrings[RegionIdentifier.getCurrentRegion()]
        if (id != null && context != null) return context.getString(id)
        return null
    }

    fun setTwString(id: Int): RegionStringSwitcher {
        regionStrings["TW"] = id

        return this
    }

    fun setSgString(id: Int): RegionStringSwitcher {
        regionStrings["SG"] = id

        return this
    }

    fun setIdString(id: Int): RegionStringSwitcher {
        regionStrings["ID"] = id

        return this
    }
}
