/*
 * Immutable value for one season: a sequence number, a season id and its list of episode items.
 * The constructor rejects a null id or a null list. It stores the caller's list reference without
 * copying it, so later changes to that list show through episodes(), equals and hashCode.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class $AutoValue_SeasonSeqItem extends SeasonSeqItem {

  public final int seasonSeq;
  public final String seasonId;
  public final List<EpisodeSeqItem> episodes;

  public $AutoValue_SeasonSeqItem(
      int seasonSeq,
      String seasonId,
      List<EpisodeSeqItem> episodes) {
    this.seasonSeq = seasonSeq;
    if (seasonId == null) {
      throw new NullPointerException("Null seasonId");
    }
    this.seasonId = seasonId;
    if (episodes == null) {
      throw new NullPointerException("Null episodes");
    }
    this.episodes = episodes;
  }

  @SerializedName("seasonSeq")
  @Override
  public int seasonSeq() {
    return seasonSeq;
  }

  @SerializedName("seasonId")
  @Override
  public String seasonId() {
    return seasonId;
  }

  @SerializedName("episodes")
  @Override
  public List<EpisodeSeqItem> episodes() {
    return episodes;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SeasonSeqItem) {
      SeasonSeqItem that = (SeasonSeqItem) o;
      // Two seasons are equal when the sequence number, the id and the episodes all match;
      // List.equals compares the episode elements in order using EpisodeSeqItem.equals.
      return (this.seasonSeq == that.seasonSeq())
           && (this.seasonId.equals(that.seasonId()))
           && (this.episodes.equals(that.episodes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, in the
    // order seasonSeq, seasonId, episodes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= seasonSeq;
    h$ *= 1000003;
    h$ ^= seasonId.hashCode();
    h$ *= 1000003;
    h$ ^= episodes.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "SeasonSeqItem{"
         + "seasonSeq=" + seasonSeq + ", "
         + "seasonId=" + seasonId + ", "
         + "episodes=" + episodes
        + "}";
  }

}
