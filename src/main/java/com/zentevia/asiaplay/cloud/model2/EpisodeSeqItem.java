/*
 * Immutable pair of an episode id and an episode number, read from JSON through the
 * AutoValue_EpisodeSeqItem GsonTypeAdapter that typeAdapter returns, which binds each abstract
 * accessor to its SerializedName key.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class EpisodeSeqItem {

    @SerializedName("episodeId")
    public abstract String episodeId();

    @SerializedName("episodeNumber")
    public abstract int episodeNumber();

    public static TypeAdapter<EpisodeSeqItem> typeAdapter(Gson gson) {
        return new AutoValue_EpisodeSeqItem.GsonTypeAdapter(gson);
    }

}
