/*
 * Top of the AutoValue sequence tree: a series id and its SeasonSeqItem list, each season holding
 * EpisodeSeqItem entries, so seasons and episodes keep the order in which the JSON lists them.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import java.util.List;

@AutoValue
public abstract class SeriesSequenceInfo {

    @SerializedName("seasons")
    public abstract List<SeasonSeqItem> seasons();

    @SerializedName("seriesId")
    public abstract String seriesId();

    public static TypeAdapter<SeriesSequenceInfo> typeAdapter(Gson gson) {
        return new AutoValue_SeriesSequenceInfo.GsonTypeAdapter(gson);
    }

}
