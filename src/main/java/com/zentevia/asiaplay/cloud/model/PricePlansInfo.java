/*
 * Immutable AutoValue container for the tvod, svod and tvod pack price plan lists of one JSON
 * response. All three lists share the STVodPricePlansItem element type, and Gson builds the object
 * through the generated adapter that typeAdapter returns.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import java.util.List;

@AutoValue
public abstract class PricePlansInfo implements Parcelable {

    @SerializedName("tvodPricePlans")
    public abstract List<STVodPricePlansItem> tvodPricePlans();

    @SerializedName("svodPricePlans")
    public abstract List<STVodPricePlansItem> svodPricePlans();

    @SerializedName("tvodPackPricePlans")
    public abstract List<STVodPricePlansItem> tvodPackPricePlans();

    public static TypeAdapter<PricePlansInfo> typeAdapter(Gson gson) {
        return new $AutoValue_PricePlansInfo.GsonTypeAdapter(gson);
    }

}
