/*
 * Holds five optional strings (title, message, action, link, content) as one immutable value, each
 * read from a JSON key of the same name. equals and hashCode cover all five strings, with null
 * matching only null.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public abstract class $$AutoValue_InitializedFeatureInfo extends InitializedFeatureInfo {

  public final String title;
  public final String message;
  public final String action;
  public final String link;
  public final String content;

  /**
   * Stores the five arguments in order with no null checks, so any of them may be null. All five
   * are Strings, so passing them in the wrong order still compiles.
   */
  public $$AutoValue_InitializedFeatureInfo(
      String title,
      String message,
      String action,
      String link,
      String content) {
    this.title = title;
    this.message = message;
    this.action = action;
    this.link = link;
    this.content = content;
  }

  @SerializedName("title")
  @Override
  public String title() {
    return title;
  }

  @SerializedName("message")
  @Override
  public String message() {
    return message;
  }

  @SerializedName("action")
  @Override
  public String action() {
    return action;
  }

  @SerializedName("link")
  @Override
  public String link() {
    return link;
  }

  @SerializedName("content")
  @Override
  public String content() {
    return content;
  }

  /**
   * Values are printed raw, without quotes, so a null field and the string "null" look the same in
   * this output.
   */
  @Override
  public String toString() {
    return "InitializedFeatureInfo{"
        + "title=" + title + ", "
        + "message=" + message + ", "
        + "action=" + action + ", "
        + "link=" + link + ", "
        + "content=" + content
        + "}";
  }

  /**
   * Reads the other object through its accessors, so any InitializedFeatureInfo with the same five
   * strings compares equal. String comparison is exact and case-sensitive, so "OK" and "ok"
   * differ.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InitializedFeatureInfo) {
      InitializedFeatureInfo that = (InitializedFeatureInfo) o;
      return ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.message == null) ? (that.message() == null) : this.message.equals(that.message()))
           && ((this.action == null) ? (that.action() == null) : this.action.equals(that.action()))
           && ((this.link == null) ? (that.link() == null) : this.link.equals(that.link()))
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()));
    }
    return false;
  }

  /**
   * Folds the five fields in declaration order by multiplying by 1000003 and XOR-ing in each
   * string's hash, using 0 for null. If title and message are swapped, the hash changes.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    h$ ^= (message == null) ? 0 : this.message.hashCode();
    h$ *= 1000003;
    h$ ^= (action == null) ? 0 : this.action.hashCode();
    h$ *= 1000003;
    h$ ^= (link == null) ? 0 : this.link.hashCode();
    h$ *= 1000003;
    h$ ^= (content == null) ? 0 : this.content.hashCode();
    return h$;
  }

}
