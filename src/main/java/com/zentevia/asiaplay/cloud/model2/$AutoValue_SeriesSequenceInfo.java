/*
 * Immutable value for a series: its id and the ordered list of its seasons. Both are required, so
 * the constructor throws NullPointerException if either is null. This lets equals, hashCode and
 * toString use both fields without null checks. The seasons list is stored by reference and is not
 * copied.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class $AutoValue_SeriesSequenceInfo extends SeriesSequenceInfo {

  public final List<SeasonSeqItem> seasons;
  public final String seriesId;

  public $AutoValue_SeriesSequenceInfo(
      List<SeasonSeqItem> seasons,
      String seriesId) {
    if (seasons == null) {
      throw new NullPointerException("Null seasons");
    }
    this.seasons = seasons;
    if (seriesId == null) {
      throw new NullPointerException("Null seriesId");
    }
    this.seriesId = seriesId;
  }

  @SerializedName("seasons")
  @Override
  public List<SeasonSeqItem> seasons() {
    return seasons;
  }

  @SerializedName("seriesId")
  @Override
  public String seriesId() {
    return seriesId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SeriesSequenceInfo) {
      SeriesSequenceInfo that = (SeriesSequenceInfo) o;
      // Two series are equal only when their season lists match element by element in the same
      // order and their ids match.
      return (this.seasons.equals(that.seasons()))
           && (this.seriesId.equals(that.seriesId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= seasons.hashCode();
    h$ *= 1000003;
    h$ ^= seriesId.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "SeriesSequenceInfo{"
         + "seasons=" + seasons + ", "
         + "seriesId=" + seriesId
        + "}";
  }

}
