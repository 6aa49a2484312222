/*
 * Carries the HTTP status, status message and raw error body of a failed request. create also
 * pulls "code" and "message" out of the body when that body is a JSON object.
 */
package com.zentevia.vcms.core;

import org.json.JSONException;
import org.json.JSONObject;

public class VCMSResponseException extends Exception {
    /**
     * Stays 200 unless create assigns another value.
     */
    public int responseCode = 200;
    public String message;
    public String errorBody;
    public String errorCode;
    public String serverMessage;

    public VCMSResponseException(String msg) {
        super(msg);
    }

    /**
     * msg becomes the Throwable message; message holds the HTTP status message.
     */
    public static VCMSResponseException create(String msg, int responseCode, String message,
                                               String errorBody) {
        VCMSResponseException vcmsResponseException = new VCMSResponseException(msg);
        vcmsResponseException.responseCode = responseCode;
        vcmsResponseException.message = message;
        vcmsResponseException.errorBody = errorBody;
        // A null body skips parsing, and a non-JSON body leaves errorCode and serverMessage null.
        if (errorBody!=null) {
            try {
                JSONObject errorObj = new JSONObject(errorBody);
                vcmsResponseException.errorCode = errorObj.optString("code");
                vcmsResponseException.serverMessage = errorObj.optString("message");

            } catch (JSONException exception) {
             exception.printStackTrace();
            }
        }
        return vcmsResponseException;
    }

    /**
     * errorCode and serverMessage are left out of this text.
     */
    @Override
    public String toString() {
        return "VCMSResponseException{" +
                "responseCode=" + responseCode +
                ", message='" + message + '\'' +
                ", errorBody='" + errorBody + '\'' +
                '}';
    }
}
