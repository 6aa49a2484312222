/*
 * Turns a server error, given either as a parsed APIError or as its JSON, into user text and shows
 * it in a one-button message dialog. getErrorMessage resolves the text and prefers the app's own
 * string for the error code over the server's message. The show methods add the generic failure
 * string when nothing resolves and can append the code. Every path ends in showErrorMessageDialog,
 * and the JSON variants only parse through APIErrorUtils and delegate, so they behave like the
 * APIError ones.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;

import org.json.JSONObject;

/**
 * Reads the server's error answers ({"code", "error", "message"}) and shows them in a dialog.
 */
public class ErrorHandler {

    /**
     * A null or empty actual code never matches, even when expectedCode is also empty, so a
     * missing code is never taken for a match.
     */
    public static boolean isSameErrorCode(String errorCode, String expectedCode) {
        return !TextUtils.isEmpty(errorCode) && TextUtils.equals(errorCode, expectedCode);
    }

    public static boolean isApiErrorCode(JSONObject errorJson, String expectedCode) {
        return isSameErrorCode(APIErrorUtils.getErrorCode(errorJson), expectedCode);
    }

    /**
     * The app's text for the error code ("error_" + code) when it has one, else the server's
     * message; empty when neither exists.
     */
    public static String getErrorMessage(APIError error) {
        // When this lookup comes back empty, the server's own message is used instead.
        String message = CommonUtils.getErrorString(CPApplication.getAppContext(), APIErrorUtils.getErrorCode(error));
        if (TextUtils.isEmpty(message)) {
            message = APIErrorUtils.getErrorMessage(error);
        }
        // Never returns null, so callers can concatenate the result or test it with isEmpty
        // directly.
        return message != null ? message : "";
    }

    public static String getErrorMessage(JSONObject errorJson) {
        return getErrorMessage(APIErrorUtils.parseError(errorJson));
    }

    /**
     * Shows the error's text, or the generic failure text for a null error, with the error code
     * after it when showErrorCode is set.
     */
    public static void showApiErrorDialog(Activity activity, APIError error, boolean showErrorCode, IPopupDialogOnButtonClickListener listener) {
        String message = getErrorMessage(error);
        // The fallback needs an activity for its resources. With a null activity the text stays
        // empty, but showErrorMessageDialog then returns early anyway.
        if (TextUtils.isEmpty(message) && activity != null) {
            message = activity.getString(R.string.api_error_message_900999);
        }
        // The code is read from the error itself, so it is appended even after the generic
        // fallback text was chosen; e.g. code 900100 with showErrorCode gives "<text> (900100)".
        String errorCode = APIErrorUtils.getErrorCode(error);
        if (showErrorCode && !TextUtils.isEmpty(errorCode)) {
            message = message + " (" + errorCode + ")";
        }
        showErrorMessageDialog(activity, message, listener);
    }

    public static void showApiErrorDialogFromObject(Activity activity, JSONObject errorJson, boolean showErrorCode, IPopupDialogOnButtonClickListener listener) {
        showApiErrorDialog(activity, APIErrorUtils.parseError(errorJson), showErrorCode, listener);
    }

    /**
     * Another name for showApiErrorDialogFromObject, leading to the same dialog.
     */
    public static void showErrorDialog(Activity activity, JSONObject errorJson, boolean showErrorCode, IPopupDialogOnButtonClickListener listener) {
        showApiErrorDialogFromObject(activity, errorJson, showErrorCode, listener);
    }

    /**
     * For ready-made text there is no code lookup and no code suffix, only the generic fallback
     * when the text is empty.
     */
    public static void showApiErrorDialogFromString(Activity activity, String message, IPopupDialogOnButtonClickListener listener) {
        if (TextUtils.isEmpty(message) && activity != null) {
            message = activity.getString(R.string.api_error_message_900999);
        }
        showErrorMessageDialog(activity, message, listener);
    }

    public static void showErrorMessageDialog(Activity activity, String message, IPopupDialogOnButtonClickListener listener) {
        // Only a FragmentActivity has the support fragment manager the dialog needs. A null, plain
        // or finishing activity shows nothing, and the listener is then never called.
        if (!(activity instanceof FragmentActivity) || CommonUtils.isActivityFinished(activity)) {
            return;
        }
        MessageDialog.getInstance().showDialog(((FragmentActivity) activity).getSupportFragmentManager(), false, "", true, message,
                true, "", activity.getString(R.string.ok), listener);
    }
}
