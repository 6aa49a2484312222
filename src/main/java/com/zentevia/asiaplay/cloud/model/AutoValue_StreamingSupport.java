/*
 * Parcelable implementation for streaming-support values. It carries a play flag plus two nested
 * parcelable objects. writeToParcel writes them, and CREATOR reads them back in the same order
 * before passing them to the superclass constructor.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;

public final class AutoValue_StreamingSupport extends $AutoValue_StreamingSupport {

    public static final Creator<AutoValue_StreamingSupport> CREATOR = new Creator<AutoValue_StreamingSupport>() {
        @Override
        public AutoValue_StreamingSupport createFromParcel(Parcel in) {
            // Reads the values in exactly the order writeToParcel writes them. The flag comes back
            // true only for the int 1 that a true canPlay writes.
            return new AutoValue_StreamingSupport(
                (in.readInt() == 1),
                ((InitializedFeatureInfo) in.readParcelable(StreamingSupport.class.getClassLoader())),
                        ((CanNotPlayMessage) in.readParcelable(StreamingSupport.class.getClassLoader())));
        }

        @Override
        public AutoValue_StreamingSupport[] newArray(int size) {
            return new AutoValue_StreamingSupport[size];
        }
    };

    public AutoValue_StreamingSupport(
        final boolean canPlay,
            final InitializedFeatureInfo featureInfo,
            final CanNotPlayMessage canNotPlayMessage) {
        super(canPlay, featureInfo, canNotPlayMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(canPlay() ? 1 : 0);
        dest.writeParcelable(featureInfo(), flags);
        dest.writeParcelable(canNotPlayMessage(), flags);
    }

}
