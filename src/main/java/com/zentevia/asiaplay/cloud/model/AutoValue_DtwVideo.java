/*
 * Parcels a download record: dates, IDs, download status, user and device, plus a nested purchased
 * order. Only orderId gets a null marker; the other strings go through writeString, which records
 * null itself. createFromParcel reads everything back in the sequence it was written.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_DtwVideo extends $AutoValue_DtwVideo {

    public AutoValue_DtwVideo(
            String createdDate,
            String dtwId,
            String orderId,
            String videoId,
            String updatedDate,
            String downloadStatus,
            String userId,
            String deviceId,
            PurchasedOrder purchasedOrder) {
        super(createdDate, dtwId, orderId, videoId, updatedDate, downloadStatus, userId, deviceId, purchasedOrder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCreatedDate());
        dest.writeString(getDtwId());
        // Marker 1 alone stands for a null orderId; marker 0 is followed by the string.
        if (getOrderId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getOrderId());
        }
        dest.writeString(getVideoId());
        dest.writeString(getUpdatedDate());
        dest.writeString(getDownloadStatus());
        dest.writeString(getUserId());
        dest.writeString(getDeviceId());
        // A null purchased order is recorded and read back as null.
        dest.writeParcelable(getPurchasedOrder(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AutoValue_DtwVideo> CREATOR = new Parcelable.Creator<AutoValue_DtwVideo>() {
        @Override
        public AutoValue_DtwVideo createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the third argument consumes the orderId
            // marker and string in their written position; reordering the arguments here shifts
            // every field after it.
            return new AutoValue_DtwVideo(
                    in.readString(),
                    in.readString(),
                    (in.readInt() == 0) ? in.readString() : null,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    (PurchasedOrder) in.readParcelable(DtwVideo.class.getClassLoader()));
        }

        @Override
        public AutoValue_DtwVideo[] newArray(int size) {
            return new AutoValue_DtwVideo[size];
        }
    };
}
