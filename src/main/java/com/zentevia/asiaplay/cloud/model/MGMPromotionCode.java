/*
 * Immutable promotion-code record linking a code, its promotion id and item id to a user and a
 * video, with created, used and expiration dates kept as strings. It is decoded by its Gson
 * TypeAdapter and, unlike most models here, is not Parcelable.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class MGMPromotionCode {

    /**
     * The value= form is equivalent to the bare string used in the other models.
     */
    @SerializedName(value = "promotionCode")
    public abstract String promotionCode();

    @SerializedName(value = "promotionItemId")
    public abstract String promotionItemId();

    @SerializedName(value = "usedDate")
    public abstract String usedDate();

    @SerializedName(value = "videoId")
    public abstract String videoId();

    @SerializedName(value = "userId")
    public abstract String userId();

    @SerializedName(value = "promotionId")
    public abstract String promotionId();

    @SerializedName(value = "expirationDate")
    public abstract String expirationDate();

    @SerializedName(value = "createdDate")
    public abstract String createdDate();

    public static TypeAdapter<MGMPromotionCode> typeAdapter(Gson gson) {
        return new AutoValue_MGMPromotionCode.GsonTypeAdapter(gson);
    }

}
