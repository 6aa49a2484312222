/*
 * Immutable season entry with a sequence number, a season id and an EpisodeSeqItem list, read from
 * JSON through the AutoValue_SeasonSeqItem GsonTypeAdapter. The episodes list is parsed by
 * whatever adapter the passed Gson holds for EpisodeSeqItem.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import java.util.List;

@AutoValue
public abstract class SeasonSeqItem {

    @SerializedName("seasonSeq")
    public abstract int seasonSeq();

    @SerializedName("seasonId")
    public abstract String seasonId();

    @SerializedName("episodes")
    public abstract List<EpisodeSeqItem> episodes();

    public static TypeAdapter<SeasonSeqItem> typeAdapter(Gson gson) {
        return new AutoValue_SeasonSeqItem.GsonTypeAdapter(gson);
    }

}
