/*
 * Decides whether content with a given rating code may play under the profile's parental-control
 * settings and reports the outcome as a status: 0 failed, 1 passed, 2 unavailable. The full path
 * starts with fetchSettingAndCheck, which loads the PIN and the enabled flag through
 * fetchParentalConfig and parseParentalConfig. It continues with checkParentalWithFallback, which
 * loads rating messages into ContentRatingHelper if needed, and ends in checkParentalStatus, which
 * either answers at once or shows the PIN dialog and answers from its buttons. Everything is
 * callback-driven and nothing is returned directly; sending and validating the OTP and setting the
 * PIN are separate network requests that report through their own listeners.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.SetParentalControlParam;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.Preference;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.dialog.ParentalControlMessageDialog;
import com.zentevia.asiaplay.tv.interfaces.IAlternativeCallback;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.model.ParentalControlConfig;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentalControlHelper {

    public static final String TAG = "ParentalControlHelper";
    public static String getTag() {
        return TAG;
    }
    /**
     * Description:
     * Check if need showing the parental dialog.
     * If yes, show the parental dialog.
     * If no, parental verify passed
     * */
    public static void verifyParentalPass(final Activity activity,
                                   final ParentalControlConfig config,
                                   String contentRatingCode,
                                   final ParentalPassListener passListener) {
        // Forwards straight to checkParentalStatus, so it expects the rating messages to be loaded
        // already; checkParentalWithFallback calls it only after they are.
        checkParentalStatus(activity, config, contentRatingCode, passListener);
    }
    /**
     * Passes the PIN on to ParentalControlMessageDialog and maps its buttons: positive reports 1
     * and negative reports 0.
     */
    public static void showParentalDialog(final Activity activity,
                                  String contentRatingCode,
                                  String parentalControlPin,
                                  final ParentalPassListener passListener) {
        // For a finished activity no dialog is shown and the listener is not called.
        if(CommonUtils.isActivityFinished(activity)) {
            return;
        }
        IPopupDialogOnButtonClickListener iPopupDialogOnButtonClickListener = new IPopupDialogOnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                if(passListener != null) {
                    passListener.onResult(1);
                }
            }

            @Override
            public void onNegativeClick() {
                if(passListener != null) {
                    passListener.onResult(0);
                }
            }
        };

        // Only a FragmentActivity can supply the support FragmentManager the dialog needs; for any
        // other Activity nothing is shown and no result is reported.
        if(activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The title and message come from ContentRatingHelper for this rating code, from the
            // messages that checkParentalWithFallback loads beforehand.
            ParentalControlMessageDialog.getInstance()
                    .showWithTitleAndMessage(
                            fragmentActivity.getSupportFragmentManager(),
                            ContentRatingHelper.getParentalControlTitle(contentRatingCode),
                            ContentRatingHelper.getParentalControlMessage(contentRatingCode),
                            parentalControlPin,
                            iPopupDialogOnButtonClickListener);
        }
    }
    /**
     * Description:
     * Fetch parental message from cloud if needed.
     * */

    public static void checkParentalWithFallback(final Activity activity,
                                         final ParentalControlConfig config,
                                         final String contentRatingCode,
                                         final ParentalPassListener passListener) {
        // When the rating messages are not yet loaded they are fetched first, and a failed fetch
        // reports 2; once they are loaded, both paths end in checkParentalStatus, because
        // verifyParentalPass only forwards to it.
        if(!ContentRatingHelper.hasLoadedRatingMessages()) {
            ContentRatingHelper.fetchRatingMessagesWithCallback(new IAlternativeCallback() {
                @Override
                public void onFailure() {
                    if (passListener != null) {
                        passListener.onResult(2);
                    }
                }

                @Override
                public void onSuccess() {
                    verifyParentalPass(activity, config, contentRatingCode, passListener);
                }
            });
        } else {
            checkParentalStatus(activity, config, contentRatingCode, passListener);
        }
    }
    /**
     * Description:
     * Fetch parental control setting from cloud and
     * then run specific check.
     * */
    public static void fetchSettingAndCheck(final Activity activity, final String contentRatingCode, final ParentalPassListener passListener) {
        fetchParentalConfig(new OnParentalSettingListener() {
            @Override
            public void onConfigLoaded(ParentalControlConfig config) {
                // fetchParentalConfig's error path puts the server message into errorMessage, so a
                // failed request lands in this else branch and reports 2 without showing anything;
                // a null config also reports 2.
                if(config != null && TextUtils.isEmpty(config.errorMessage)) {
                    checkParentalWithFallback(activity, config, contentRatingCode, passListener);
                } else {
                    if (passListener != null) {
                        passListener.onResult(2);
                    }
                }
            }
        });
    }
    /**
     * Description:
     * To get Parental pin and enable status.
     * */
    public static void fetchParentalConfig(final OnParentalSettingListener settingListener) {
        ProfileInfoApiService service = ServiceGenerator.createService(ProfileInfoApiService.class);
        // Both callbacks hand the listener a non-null config: a parsed one on success, and on
        // error an empty one that carries only errorMessage.
        service.getParentalControlPin().enqueue(new CompatibleApiResponseCallback<List<Preference>>() {
            @Override
            public void onSuccess(List<Preference> response) {
                CPLog.debugWithValue(getTag(), "getParentalControlPin onSuccess");
                ParentalControlConfig config = parseParentalConfig(response);
                if(settingListener != null) {
                    settingListener.onConfigLoaded(config);
                }
            }
            @Override
            public void onError(int code, JSONObject errorBody, String message, Throwable e) {
                CPLog.debugWithValue(getTag(), "getParentalControlPin onFailure: " + message);
                ParentalControlConfig config = new ParentalControlConfig();
                config.errorMessage = message;
                if(settingListener != null) {
                    settingListener.onConfigLoaded(config);
                }
            }
        });
    }

    /**
     * isAvailable means the profile returned at least one preference, even if every value is
     * empty. Entries with empty values are skipped, and when a type repeats the last non-empty
     * value wins. Example: [parentalPin "1234", parentalSet "1"] gives available, pin "1234" and
     * enabled. A null list returns a config holding only the class defaults.
     */
    public static ParentalControlConfig parseParentalConfig(List<Preference> response) {
        ParentalControlConfig config = new ParentalControlConfig();
        if (response != null) {
            config.isAvailable = response.size() > 0;
            for (Preference preference : response) {
                String preferenceValue = preference.preferenceValue;
                if (TextUtils.isEmpty(preferenceValue)) {
                    continue;
                }
                if (TextUtils.equals(preference.preferenceType, "parentalPin")) {
                    config.parentalPin = preferenceValue;
                } else if (TextUtils.equals(preference.preferenceType, "parentalSet")) {
                    try {
                        // Any positive number enables control and 0 or a negative number disables
                        // it; a non-numeric value leaves the field as it was.
                        config.parentalEnabled = Integer.parseInt(preferenceValue) > 0;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return config;
    }

    public static void checkParentalStatus(final Activity activity,
                                     final ParentalControlConfig config,
                                     String contentRatingCode,
                                     final ParentalPassListener passListener) {
        // Three ContentRatingHelper values drive the decision: a global block setting, the
        // per-rating status used by the switch, and a per-rating set value.
        int configValue = ContentRatingHelper.getAfterWatchNowBlock();
        int result = ContentRatingHelper.getRatingManageStatus(contentRatingCode);
        int set = ContentRatingHelper.getParentalControlSet(contentRatingCode);
        CPLog.debugWithValue(TAG, "config = "+configValue+", set = "+set + ", status = "+result);
        // When neither the per-rating set value nor the global block value is positive, 2 is
        // reported before the status is looked at.
        if(set <=0 && configValue <= 0) {
            if (passListener != null) {
                passListener.onResult(2);
            }
            return;
        }
        // The status decides how a missing or disabled PIN is treated. Example with an available
        // config and parentalEnabled false: status 0 passes with 1, status 1 reports 2, status 3
        // still shows the PIN dialog, and status 2 reports 2.
        switch (result) {
            case 0: //not restricted
                if (config != null && config.isAvailable && config.parentalEnabled) {
                    showParentalDialog(activity, contentRatingCode, config.parentalPin, passListener);
                } else {
                    if (passListener != null) {
                        passListener.onResult(1);
                    }
                }
                break;
            case 1:
                if (config != null && config.isAvailable && config.parentalEnabled) {
                    showParentalDialog(activity, contentRatingCode, config.parentalPin, passListener);
                } else {
                    if (passListener != null) {
                        passListener.onResult(2);
                    }
                }
                break;
            // Status 3 shows the dialog whenever the profile has preferences, regardless of the
            // enabled flag; otherwise it falls into case 2.
            case 3:
                if (config != null && config.isAvailable) {
                    showParentalDialog(activity, contentRatingCode, config.parentalPin, passListener);
                    break;
                }
                // fall through
            case 2:
                if (config != null) {
                    // With no preferences at all, dialog type 6 is shown and both of its buttons
                    // report 0, so content in this state does not pass.
                    if(!config.isAvailable) {
                        IPopupDialogOnButtonClickListener iPopupDialogOnButtonClickListener = new IPopupDialogOnButtonClickListener() {
                            @Override
                            public void onPositiveClick() {
                                if(passListener != null) {
                                    passListener.onResult(0);
                                }
                            }

                            @Override
                            public void onNegativeClick() {
                                if(passListener != null) {
                                    passListener.onResult(0);
                                }
                            }
                        };
                        if (activity instanceof FragmentActivity) {
                            FragmentActivity fragmentActivity = (FragmentActivity) activity;
                            ParentalControlMessageDialog.getInstance().showDialog(fragmentActivity.getSupportFragmentManager(),
                                    6,
                                    iPopupDialogOnButtonClickListener);
                        }
                    } else {
                        // With preferences present, an enabled PIN shows the dialog and a disabled
                        // one reports 2.
                        if(config.parentalEnabled) {
                            showParentalDialog(activity, contentRatingCode, config.parentalPin, passListener);
                        } else {
                            if (passListener != null) {
                                passListener.onResult(2);
                            }
                        }
                    }
                }
                break;
        }
    }
    /**
     * Description:
     * To send activated code to specific user.
     * */
    public static void sendParentalOtp(Context context, String contentRatingCode, final OptListener optListener) {
        // On success the code is read from data.activate_otp_code and handed to the listener, or
        // "" when data is missing; a null response body calls neither listener method. A failure
        // forwards only the message.
        API.sendParentalControlOtp(context, contentRatingCode, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                CPLog.debugWithValue(getTag(), "sendOptForParentalControl onSuccess: "+response);
                if(response != null) {
                    JSONObject dataJson = response.optJSONObject("data");
                    String activateCode = "";
                    if(dataJson != null) {
                        activateCode = dataJson.optString("activate_otp_code");
                    }
                    if(optListener != null) {
                        optListener.onSuccess(activateCode);
                    }
                }
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse, String message) throws JSONException {
                CPLog.debugWithValue(getTag(), "sendOptForParentalControl onFailure: "+message);
                if(optListener != null) {
                    optListener.onFailure(message);
                }
            }
        });
    }
    /**
     * Description:
     * To set pin for parental dialog.
     * */
    public static void setParentalPin(boolean isSet, String pinNumber, final OnParentalControlSetupListener setupListener) {
        ProfileInfoApiService service = ServiceGenerator.createService(ProfileInfoApiService.class);
        // isSet is sent as 1 or 0 together with the PIN; the listener learns only whether the call
        // succeeded, not why it failed.
        service.setParentalControlPin(new SetParentalControlParam(pinNumber, isSet ? 1 : 0)).enqueue(new CompatibleCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if(setupListener != null) {
                    setupListener.onSetupResult(true);
                }
            }
            @Override
            public void onError(int code, JSONObject errorBody, String message, Throwable e) {
                if(setupListener != null) {
                    setupListener.onSetupResult(false);
                }
            }
        });
    }
    /**
     * Description:
     * To validate if input data of OTP code is correct.
     * */
    public static void validateParentalOtp(Context context, String activeCode, String emailOrMobile, final OptValidateListener optValidateListener) {
        // valid stays null when the response has no data object and is false when data lacks the
        // valid key, so listeners see null separately from false; a null response calls no
        // listener method.
        API.validateParentalControlOtp(context, activeCode, emailOrMobile, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                CPLog.debugWithValue(getTag(), "validateOptFromParentalControl onSuccess: "+response);
                if (response != null) {
                    Boolean valid = null;
                    JSONObject validateJSON = response.optJSONObject("data");
                    if(validateJSON != null) {
                        valid = validateJSON.optBoolean("valid");
                    }
                    if(optValidateListener != null) {
                        optValidateListener.onValidated(valid);
                    }
                }
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String message) throws JSONException {
                CPLog.debugWithValue(getTag(), "validateOptFromParentalControl onFailure: "+message);
                if(optValidateListener != null) {
                    optValidateListener.onFailure(message);
                }
            }
        });
    }
    public interface OnParentalControlSetupListener {
        void onSetupResult(boolean isSuccess);
    }
    public interface OnParentalSettingListener {
        void onConfigLoaded(ParentalControlConfig config);
    }
    public interface ParentalPassListener {
        void onResult(int status); // 0 failed, 1 passed, 2 unavailable
    }
    public interface OptListener {
        void onSuccess(String response);
        void onFailure(String message);
    }
    public interface OptValidateListener {
        void onValidated(Boolean isOk);
        void onFailure(String message);
    }
}
