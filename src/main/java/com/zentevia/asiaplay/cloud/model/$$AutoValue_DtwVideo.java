/*
 * Immutable record holding creation and update dates, ids for the entry, order, video, user and
 * device, a download status and an optional PurchasedOrder, with Gson names on its getters. The
 * constructor rejects nulls for every field except orderId and purchasedOrder, and equals and
 * hashCode rely on that by calling methods on the required fields directly.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_DtwVideo extends DtwVideo {

  public final String createdDate;
  public final String dtwId;
  public final String orderId;
  public final String videoId;
  public final String updatedDate;
  public final String downloadStatus;
  public final String userId;
  public final String deviceId;
  public final PurchasedOrder purchasedOrder;

  public $$AutoValue_DtwVideo(
      String createdDate,
      String dtwId,
      String orderId,
      String videoId,
      String updatedDate,
      String downloadStatus,
      String userId,
      String deviceId,
      PurchasedOrder purchasedOrder) {
    // Checks run in parameter order, so the exception message names the first null required
    // argument, for example "Null createdDate".
    if (createdDate == null) {
      throw new NullPointerException("Null createdDate");
    }
    this.createdDate = createdDate;
    if (dtwId == null) {
      throw new NullPointerException("Null dtwId");
    }
    this.dtwId = dtwId;
    // orderId is not checked and may be null; equals and hashCode handle that case.
    this.orderId = orderId;
    if (videoId == null) {
      throw new NullPointerException("Null videoId");
    }
    this.videoId = videoId;
    if (updatedDate == null) {
      throw new NullPointerException("Null updatedDate");
    }
    this.updatedDate = updatedDate;
    if (downloadStatus == null) {
      throw new NullPointerException("Null downloadStatus");
    }
    this.downloadStatus = downloadStatus;
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (deviceId == null) {
      throw new NullPointerException("Null deviceId");
    }
    this.deviceId = deviceId;
    // purchasedOrder may be null as well.
    this.purchasedOrder = purchasedOrder;
  }

  /**
   * Each getter returns its stored field, and every annotation name matches its field name.
   */
  @SerializedName("createdDate")
  @Override
  public String getCreatedDate() {
    return createdDate;
  }

  @SerializedName("dtwId")
  @Override
  public String getDtwId() {
    return dtwId;
  }

  @SerializedName("orderId")
  @Override
  public String getOrderId() {
    return orderId;
  }

  @SerializedName("videoId")
  @Override
  public String getVideoId() {
    return videoId;
  }

  @SerializedName("updatedDate")
  @Override
  public String getUpdatedDate() {
    return updatedDate;
  }

  @SerializedName("downloadStatus")
  @Override
  public String getDownloadStatus() {
    return downloadStatus;
  }

  @SerializedName("userId")
  @Override
  public String getUserId() {
    return userId;
  }

  @SerializedName("deviceId")
  @Override
  public String getDeviceId() {
    return deviceId;
  }

  @SerializedName("purchasedOrder")
  @Override
  public PurchasedOrder getPurchasedOrder() {
    return purchasedOrder;
  }

  @Override
  public String toString() {
    return "DtwVideo{"
        + "createdDate=" + createdDate + ", "
        + "dtwId=" + dtwId + ", "
        + "orderId=" + orderId + ", "
        + "videoId=" + videoId + ", "
        + "updatedDate=" + updatedDate + ", "
        + "downloadStatus=" + downloadStatus + ", "
        + "userId=" + userId + ", "
        + "deviceId=" + deviceId + ", "
        + "purchasedOrder=" + purchasedOrder
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any DtwVideo subtype counts, compared through its getters rather than its fields.
    if (o instanceof DtwVideo) {
      DtwVideo that = (DtwVideo) o;
      // Required fields are known non-null here, so they call equals directly; if the other
      // object's getter returns null, String.equals gives false rather than throwing.
      return (this.createdDate.equals(that.getCreatedDate()))
           && (this.dtwId.equals(that.getDtwId()))
           && ((this.orderId == null) ? (that.getOrderId() == null) : this.orderId.equals(that.getOrderId()))
           && (this.videoId.equals(that.getVideoId()))
           && (this.updatedDate.equals(that.getUpdatedDate()))
           && (this.downloadStatus.equals(that.getDownloadStatus()))
           && (this.userId.equals(that.getUserId()))
           && (this.deviceId.equals(that.getDeviceId()))
           && ((this.purchasedOrder == null) ? (that.getPurchasedOrder() == null) : this.purchasedOrder.equals(that.getPurchasedOrder()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fields are folded in constructor order as h = (h * 1000003) ^ fieldHash, nullable ones
    // counting as 0 when null; reordering these lines changes the resulting values.
    int h = 1;
    h *= 1000003;
    // No null test is needed because the constructor rejected null.
    h ^= this.createdDate.hashCode();
    h *= 1000003;
    h ^= this.dtwId.hashCode();
    h *= 1000003;
    h ^= (orderId == null) ? 0 : orderId.hashCode();
    h *= 1000003;
    h ^= this.videoId.hashCode();
    h *= 1000003;
    h ^= this.updatedDate.hashCode();
    h *= 1000003;
    h ^= this.downloadStatus.hashCode();
    h *= 1000003;
    h ^= this.userId.hashCode();
    h *= 1000003;
    h ^= this.deviceId.hashCode();
    h *= 1000003;
    h ^= (purchasedOrder == null) ? 0 : purchasedOrder.hashCode();
    return h;
  }

}
