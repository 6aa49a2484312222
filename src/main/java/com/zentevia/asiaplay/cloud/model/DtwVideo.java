/*
 * Immutable record linking a dtwId to an order, a video, a user and a device, with a download
 * status, created and updated date strings and the nested PurchasedOrder. Gson fills it through
 * typeAdapter, and the whole record can be parcelled between components.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class DtwVideo implements Parcelable {

    @SerializedName("createdDate")
    public abstract String getCreatedDate();

    @SerializedName("dtwId")
    public abstract String getDtwId();

    @SerializedName("orderId")
    public abstract String getOrderId();

    @SerializedName("videoId")
    public abstract String getVideoId();

    @SerializedName("updatedDate")
    public abstract String getUpdatedDate();

    @SerializedName("downloadStatus")
    public abstract String getDownloadStatus();

    @SerializedName("userId")
    public abstract String getUserId();

    @SerializedName("deviceId")
    public abstract String getDeviceId();

    /**
     * Decoded by PurchasedOrder's own adapter, which the gson passed to typeAdapter must be able
     * to supply.
     */
    @SerializedName("purchasedOrder")
    public abstract PurchasedOrder getPurchasedOrder();

    public static TypeAdapter<DtwVideo> typeAdapter(Gson gson) {
        return new $AutoValue_DtwVideo.GsonTypeAdapter(gson);
    }

}
