/*
 * Describes one payment option with a code, title, poster image and sub-code, read by Gson from
 * JSON and copied through a Parcel in the order code, title, poster, subCode.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlPaymentMethod implements Parcelable {

    @SerializedName("code")
    public String        code;
    @SerializedName("title")
    public String        title;
    @SerializedName("poster")
    public GqlPosters.Poster poster;
    @SerializedName("subCode")
    public String        subCode;

    public GqlPaymentMethod(Parcel in) {
        code = in.readString();
        title = in.readString();
        // The poster's class loader lets readParcelable rebuild the nested Poster that
        // writeParcelable tagged with its class name; a null poster written below comes back null.
        poster = in.readParcelable(GqlPosters.Poster.class.getClassLoader());
        subCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeParcelable(poster, flags);
        dest.writeString(subCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlPaymentMethod> CREATOR = new Creator<GqlPaymentMethod>() {
        @Override
        public GqlPaymentMethod createFromParcel(Parcel in) {
            return new GqlPaymentMethod(in);
        }

        @Override
        public GqlPaymentMethod[] newArray(int size) {
            return new GqlPaymentMethod[size];
        }
    };
}
