/*
 * Reads and writes one profile preference of type "answerQ1Q2" through the preference service.
 * That preference holds an int built from two flags. checkQuestionPreference only reports whether
 * such an entry exists. saveQuestionPreference packs the flags, fetches the preference list, and
 * then takes one of two paths. It updates the existing entry by id, or, when none is found or the
 * fetch fails, it creates one through addQuestionPreference. That method takes the new id from the
 * create response and chains into updateQuestionPreference. Callers get results only through
 * listener callbacks, which run when the enqueued requests finish.
 */
package com.zentevia.asiaplay.tv.utils;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.Preference;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.cloud.utils.RequestBodyResponseBodyProcessor;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ProfilePreferenceHelper {

    /**
     * Receives the outcome of a save: true only when the final update request succeeds, false when
     * a create or update request fails.
     */
    public interface IPreferenceCompletedListener {
        void onCompleted(boolean isSuccess);
    }

    /**
     * Receives whether an answerQ1Q2 entry was found; a failed request is reported as false, the
     * same as a missing entry.
     */
    public interface IPreferenceQuestionCheckedListener {
        void onChecked(boolean isQuestionChecked);
    }

    public static final String logTag = "ProfilePreferenceHelper";

    public static String getLogTag() {
        return logTag;
    }

    /**
     * A null listener is allowed; the request still runs and only the log line shows the result.
     */
    public static void checkQuestionPreference(final IPreferenceQuestionCheckedListener mListener) {
        CPLog.verboseWithValue(logTag, "QuestionPreferenceCheck begin");
        ServiceGenerator.createService(ProfileInfoApiService.class)
                .getPreference()
                .enqueue(new CompatibleApiResponseCallback<List<Preference>>() {
                    @Override
                    public void onSuccess(List<Preference> preferences) {
                        Preference q1q2Prefs = null;
                        if (preferences != null) {
                            // The type match ignores case, and when several entries match, the
                            // last one in the list wins.
                            for (Preference pref:preferences) {
                                if ("answerQ1Q2".equalsIgnoreCase(pref.preferenceType)) {
                                    q1q2Prefs = pref;
                                }
                            }
                        }
                        CPLog.debugWithValue(getLogTag(), "checkQuestionPreference::getPreference: q1q2Prefs" + q1q2Prefs);
                        if (mListener != null) {
                            mListener.onChecked(q1q2Prefs != null);
                        }
                    }

                    @Override
                    public void onError(int errorCodeType, JSONObject errorResultJson, String message, Throwable t) {

                        CPLog.debugWithValue(getLogTag(), "checkQuestionPreference::getPreference onFailure: " + message);
                        if (mListener != null) {
                            mListener.onChecked(false);
                        }
                    }
                });
    }

    public static void saveQuestionPreference(boolean isDisplayQuestionOne, boolean isDisplayQuestionTwo, final IPreferenceCompletedListener listener) {
        // Packs the two flags: the second flag gives 1 or 0, and when the first flag is false that
        // bit is shifted left. So (true, true) gives 1, (false, true) gives 2, and either case
        // with the second flag false gives 0.
        final int value = isDisplayQuestionTwo ? 1 : 0;
        CPLog.verboseWithValue(logTag, "updateQuestionPreference: " + isDisplayQuestionOne + " " + (value == 1));
        final int finalValue = isDisplayQuestionOne ? value : value << 1;

        ServiceGenerator.createService(ProfileInfoApiService.class)
                .getPreference()
                .enqueue(new CompatibleApiResponseCallback<List<Preference>>() {
                    @Override
                    public void onSuccess(List<Preference> preferences) {
                        Preference q1q2Prefs = null;
                        if (preferences != null) {
                            for (Preference pref:preferences) {
                                if ("answerQ1Q2".equalsIgnoreCase(pref.preferenceType)) {
                                    q1q2Prefs = pref;
                                }
                            }
                        }
                        CPLog.debugWithValue(getLogTag(), "updateQuestionPreference: q1q2Prefs" + q1q2Prefs + " finalValue: " + finalValue);
                        // With no matching entry a new one is created; otherwise the existing
                        // entry's value is replaced by its id.
                        if (q1q2Prefs == null) {
                            addAnswerPreference(finalValue, listener);
                        } else {
                            updateQuestionPreferenceById(q1q2Prefs.preferenceId, finalValue, listener);
                        }
                    }

                    @Override
                    public void onError(int errorCodeType, JSONObject errorResultJson, String message, Throwable t) {

                        CPLog.debugWithValue(getLogTag(), "updateQuestionPreference onFailure: " + message);
                        // A failed list fetch falls back to creating the entry rather than
                        // reporting failure to the listener.
                        addAnswerPreference(finalValue, listener);
                    }
                });
    }

    public static void addAnswerPreference(int value, final IPreferenceCompletedListener listener) {
        addQuestionPreference(value, listener);
    }

    public static void updateQuestionPreferenceById(String preferenceId, int value, final IPreferenceCompletedListener listener) {
        updateQuestionPreference(preferenceId, value, listener);
    }

    /**
     * Creates the preference with its type only, so a second request is needed to set the value.
     * The id is read from the "preferenceId" field of the create response and handed to
     * updateQuestionPreference, which reports to the listener.
     */
    public static void addQuestionPreference(final int value, final IPreferenceCompletedListener completionListener) {
        CPLog.debugWithValue(logTag, "addQuestionPreference: " + value);
        ServiceGenerator.createService(ProfileInfoApiService.class)
                .addPreference(
                        RequestBodyResponseBodyProcessor.createRequestBody(
                            "preferenceType",
                            "answerQ1Q2"))
                .enqueue(new CompatibleCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        String preferenceId = null;
                        if (responseBody != null) {
                            try {
                                // The body is read once into a string; any read or JSON error is
                                // printed and leaves the id null.
                                String str = responseBody.string();
                                JSONObject json = (str != null) ? new JSONObject(str) : null;
                                preferenceId = (json != null) ? json.getString("preferenceId") : null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(preferenceId)) {
                            updateQuestionPreferenceById(preferenceId, value, completionListener);
                        }
                    }

                    @Override
                    public void onError(int errorCodeType, JSONObject errorResultJson, String message, Throwable t) {

                        // The error code is extracted only for the log line; the listener gets a
                        // plain false.
                        String errorCode = APIErrorUtils.getErrorCode(errorResultJson);
                        CPLog.debugWithValue(getLogTag(), "addQuestionPreference onFailure errorCode: " + errorCode);
                        if (completionListener != null) {
                            completionListener.onCompleted(false);
                        }
                    }
                });
    }

    /**
     * Sends both the type and the value, as a decimal string, for the given id; in every path that
     * reaches it, this request alone decides the true or false passed to the listener.
     */
    public static void updateQuestionPreference(String preferenceId, int value, final IPreferenceCompletedListener completedListener) {

        CPLog.debugWithValue(logTag, "updateQuestionPreference: q1q2Prefs, id : " + preferenceId + ", value: " + value);

        ServiceGenerator.createService(ProfileInfoApiService.class)
                .updatePreferenceByPreferenceId(
                        preferenceId,
                        RequestBodyResponseBodyProcessor.createRequestBody(
                                "preferenceType", "answerQ1Q2",
                                "preferenceValue", String.valueOf(value)))
                .enqueue(new CompatibleCallback<Void>() {


                    @Override
                    public void onSuccess(Void aVoid) {
                        if (completedListener != null) {
                            completedListener.onCompleted(true);
                        }
                    }

                    @Override
                    public void onError(int errorCodeType, JSONObject errorResultJson, String message, Throwable t) {
                        if (completedListener != null) {
                            completedListener.onCompleted(false);
                        }
                    }
                });
    }
}
