/*
 * An immutable value that holds three lists of STVodPricePlansItem, one each for the tvod, svod
 * and tvodPack plans, with equals, hashCode and toString built from all three in that order.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class $$AutoValue_PricePlansInfo extends PricePlansInfo {

    public final List<STVodPricePlansItem> tvodPricePlans;
    public final List<STVodPricePlansItem> svodPricePlans;
    public final List<STVodPricePlansItem> tvodPackPricePlans;

    public $$AutoValue_PricePlansInfo(
            List<STVodPricePlansItem> tvodPricePlans,
            List<STVodPricePlansItem> svodPricePlans,
            List<STVodPricePlansItem> tvodPackPricePlans) {
        // The lists are stored as given, so a caller that later changes a passed list changes this
        // value too.
        this.tvodPricePlans = tvodPricePlans;
        this.svodPricePlans = svodPricePlans;
        this.tvodPackPricePlans = tvodPackPricePlans;
    }

    @SerializedName("tvodPricePlans")
    @Override
    public List<STVodPricePlansItem> tvodPricePlans() {
        return tvodPricePlans;
    }

    @SerializedName("svodPricePlans")
    @Override
    public List<STVodPricePlansItem> svodPricePlans() {
        return svodPricePlans;
    }

    @SerializedName("tvodPackPricePlans")
    @Override
    public List<STVodPricePlansItem> tvodPackPricePlans() {
        return tvodPackPricePlans;
    }

    @Override
    public String toString() {
        // Prints each list through its own toString, for example tvodPricePlans=[] for an empty
        // list and tvodPricePlans=null for a missing one.
        return "PricePlansInfo{"
                + "tvodPricePlans=" + tvodPricePlans + ", "
                + "svodPricePlans=" + svodPricePlans + ", "
                + "tvodPackPricePlans=" + tvodPackPricePlans
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PricePlansInfo) {
            PricePlansInfo that = (PricePlansInfo) o;
            // Equal only when all three lists match; List.equals compares element by element in
            // order, and a null list matches only a null list.
            return ((this.tvodPricePlans == null) ? (that.tvodPricePlans() == null) : this.tvodPricePlans.equals(that.tvodPricePlans()))
                    && ((this.svodPricePlans == null) ? (that.svodPricePlans() == null) : this.svodPricePlans.equals(that.svodPricePlans()))
                    && ((this.tvodPackPricePlans == null) ? (that.tvodPackPricePlans() == null) : this.tvodPackPricePlans.equals(that.tvodPackPricePlans()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next list's hash, so swapping the same
        // lists between fields gives a different hash; int overflow simply wraps.
        int h = 1;
        h *= 1000003;
        h ^= (tvodPricePlans == null) ? 0 : tvodPricePlans.hashCode();
        h *= 1000003;
        h ^= (svodPricePlans == null) ? 0 : svodPricePlans.hashCode();
        h *= 1000003;
        h ^= (tvodPackPricePlans == null) ? 0 : tvodPackPricePlans.hashCode();
        return h;
    }

}
