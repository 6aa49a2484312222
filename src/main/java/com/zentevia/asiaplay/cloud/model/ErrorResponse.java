/*
 * Error-body model that accepts two JSON shapes: code plus message, or error plus
 * error_description. It is filled by Gson from a JSONObject or read from a Parcel. getErrorCode
 * and getErrorMessage pick whichever shape is present, and toString shows only the resolved code.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ErrorResponse implements Parcelable {
    public String code;
    public String message;

    public String error;
    public String error_description;

    public ErrorResponse(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();

        this.error = in.readString();
        this.error_description = in.readString();
    }

    /**
     * Prefers code, then error, and otherwise returns the empty string, so it never returns null.
     * For example, a body of {"error":"invalid_grant"} yields invalid_grant.
     */
    public String getErrorCode() {
        if (this.code != null) {
            return this.code;
        } else if (this.error != null) {
            return this.error;
        }

        return "";
    }

    /**
     * Uses the same fallback as getErrorCode: message, then error_description, then the empty
     * string.
     */
    public String getErrorMessage() {
        if (this.message != null) {
            return this.message;
        } else if (this.error_description != null) {
            return this.error_description;
        }

        return "";
    }

    public static ErrorResponse getInstanceFromJson(JSONObject json) {
        Gson gson = new Gson();

        // Gson matches JSON keys directly to the field names, since no field carries
        // @SerializedName.
        return gson.fromJson(json.toString(), ErrorResponse.class);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("error: ");
        sb.append(getErrorCode());
        sb.append("]");

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);

        dest.writeString(this.error);
        dest.writeString(this.error_description);
    }

    public static final Parcelable.Creator<ErrorResponse> CREATOR = new Parcelable.Creator<ErrorResponse>() {
        public ErrorResponse createFromParcel(Parcel source) {
            return new ErrorResponse(source);
        }

        public ErrorResponse[] newArray(int size) {
            return new ErrorResponse[size];
        }
    };
}
