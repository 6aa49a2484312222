/*
 * Holds a type string and a number string, filled by Gson from a JSON object whose keys match the
 * field names, and carried between components as a Parcel.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONObject;

public class IndiHomeType implements Parcelable {
    public String type;
    public String indihomeNumber;

    public static IndiHomeType getInstanceFromJson(JSONObject jsonObject) {
        Gson g = new Gson();
        return g.fromJson(jsonObject.toString(), IndiHomeType.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(indihomeNumber);
    }

    public static final Creator<IndiHomeType> CREATOR = new Creator<IndiHomeType>() {
        @Override
        public IndiHomeType createFromParcel(Parcel in) {
            return new IndiHomeType(in);
        }

        @Override
        public IndiHomeType[] newArray(int size) {
            return new IndiHomeType[size];
        }
    };

    /**
     * Reads type, then indihomeNumber, the same order writeToParcel uses; a new field must be
     * added at the same position in both.
     */
    public IndiHomeType(Parcel in) {
        type = in.readString();
        indihomeNumber = in.readString();
    }
}
