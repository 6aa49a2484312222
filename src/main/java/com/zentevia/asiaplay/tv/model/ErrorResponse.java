/*
 * Models an error JSON body that may carry either a code and message pair or an error and
 * error_description pair, and exposes one code and one message whichever pair is present.
 */
package com.zentevia.asiaplay.tv.model;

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
        code = in.readString();
        message = in.readString();
        error = in.readString();
        error_description = in.readString();
    }


    // Get the error code.
    public String getErrorCode() {
        // Prefers code, then error, then an empty string: a body with only error set to x yields
        // x.
        return code == null ? (error == null ? "" : error) : code;
    }

    public String getErrorMessage() {
        // Same fallback for the text: message, then error_description, then empty, so callers
        // never get null.
        return message == null ? (error_description == null ? "" : error_description) : message;
    }

    public static ErrorResponse getInstanceFromJson(JSONObject response) {
        Gson gson = new Gson();
        // Gson maps JSON keys onto the fields by name, so error_description must match the key
        // exactly.
        return gson.fromJson(response.toString(), ErrorResponse.class);
    }

    public static final Creator<ErrorResponse> CREATOR = new Creator<ErrorResponse>() {
        @Override
        public ErrorResponse createFromParcel(Parcel in) {
            return new ErrorResponse(in);
        }

        @Override
        public ErrorResponse[] newArray(int size) {
            return new ErrorResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(error);
        dest.writeString(error_description);
    }

    @Override
    public String toString() {
        return "[error: " + this.getErrorCode() + "]";
    }
}
