/*
 * Immutable value that holds an episode id and an episode number; equals, hashCode and toString
 * are all based on both fields. The constructor rejects a null id, which lets equals and hashCode
 * call methods on it without a null check.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.annotations.SerializedName;

public abstract class $AutoValue_EpisodeSeqItem extends EpisodeSeqItem {

  public final String episodeId;
  public final int episodeNumber;

  public $AutoValue_EpisodeSeqItem(
      String episodeId,
      int episodeNumber) {
    if (episodeId == null) {
      throw new NullPointerException("Null episodeId");
    }
    this.episodeId = episodeId;
    this.episodeNumber = episodeNumber;
  }

  @SerializedName("episodeId")
  @Override
  public String episodeId() {
    return episodeId;
  }

  @SerializedName("episodeNumber")
  @Override
  public int episodeNumber() {
    return episodeNumber;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any EpisodeSeqItem and reads it through its accessors, so an object of a different
    // subclass with the same id and number counts as equal.
    if (o instanceof EpisodeSeqItem) {
      EpisodeSeqItem that = (EpisodeSeqItem) o;
      return (this.episodeId.equals(that.episodeId()))
           && (this.episodeNumber == that.episodeNumber());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field in turn, the hash is multiplied by 1000003 and then XORed with that field's
    // hash, so field order affects the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= episodeId.hashCode();
    h$ *= 1000003;
    h$ ^= episodeNumber;
    return h$;
  }

  @Override
  public String toString() {
    return "EpisodeSeqItem{"
         + "episodeId=" + episodeId + ", "
         + "episodeNumber=" + episodeNumber
        + "}";
  }

}
