/*
 * Performs account sign-in and registration against the token and account services, then records
 * the resulting access token locally. Both login paths request a token by grant type and, on a
 * non-null token, call RecordTool.clearRecords before RecordTool.saveAccessToken. The password
 * path then stores the credential when the credential-store feature is on, broadcasts it for Smart
 * Lock when that feature is on, and posts a LoginEvent. registerAccount chains account creation
 * into the same password-token sequence. Results reach callers only through the two nested
 * callback interfaces, and a null callback is accepted by every method that takes one.
 */
package com.zentevia.asiaplay.tv.sso;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.CreateAccountParams;
import com.zentevia.asiaplay.cloud.apiservice.AccountApiService;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.model.CreateAccountResult;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.events.LoginEvent;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.SmartLockSignIn;
import com.zentevia.asiaplay.tv.utils.UserCredentialStoreHelper;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SSOAccountHelper {

    /**
     * Delegates to broadcastSaveCredential, so the credential is handed to whatever receiver is
     * registered for the local broadcast rather than saved here.
     */
    public static void saveCredentials(String account, String password) {
        broadcastSaveCredential(account, password);
    }

    /**
     * Sends an in-process broadcast with the action SMART_LOCK_SIGN_IN_SAVE_CREDENTIAL. Only
     * receivers registered with LocalBroadcastManager for that action get it, and they must read
     * the extras with the same SmartLockSignIn key constants set below.
     */
    public static void broadcastSaveCredential(String account, String password) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(CPApplication.getAppContext());
        Intent i = new Intent("SMART_LOCK_SIGN_IN_SAVE_CREDENTIAL");

        i.putExtra(SmartLockSignIn.extraAccountKey, account);
        i.putExtra(SmartLockSignIn.extraPasswordKey, password);
        manager.sendBroadcast(i);
    }

    /**
     * Exchanges a device token for an access token using the device_token grant. Unlike
     * loginWithPassword, it stores no credential and posts no LoginEvent; on success it only saves
     * the token and reports onLoginSucceeded.
     */
    public static void loginWithDeviceToken(String deviceToken, final OnLoginCallback loginCallback) {
        ServiceGenerator.getTokenApiService().getDeviceToken("device_token", deviceToken).enqueue(new CompatibleCallback<AccessToken>() {
            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorDescription, Throwable throwable) {
                CPLog.debugWithClass(SSOAccountHelper.class, "loginWithFacebookDeviceToken::getDeviceToken failed. " + errorDescription);
                // Failure passes the error body and throwable through unchanged; the status code
                // and description are only logged.
                if(loginCallback != null)
                    loginCallback.onLoginFailed(errorResponse, throwable);
            }

            @Override
            public void onSuccess(AccessToken result) {
                // A null token result calls neither callback method, so a caller waiting on the
                // callback gets no answer in that case.
                if(result != null) {
                    CPLog.debugWithClass(SSOAccountHelper.class, "loginWithFacebookDeviceToken::getDeviceToken success");

                    final Context context = CPApplication.getAppContext();
                    // Records are cleared before the new token is saved, the same order used by
                    // every login path in this class.
                    RecordTool.clearRecords(context);
                    RecordTool.saveAccessToken(context, result);
                    if(loginCallback != null)
                        loginCallback.onLoginSucceeded();
                }
            }
        });
    }

    /**
     * Exchanges account and password for an access token using the password grant, then records
     * the session in several places before telling the caller.
     */
    public static void loginWithPassword(final String account, final String password, final OnLoginCallback loginCallback) {
        ServiceGenerator.getTokenApiService().getPasswordToken("password", account, password).enqueue(new CompatibleCallback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken result) {
                if (result != null) {
                    CPLog.debugWithClass(SSOAccountHelper.class, "loginWithPassword::getPasswordToken success, account: " + account);

                    final Context context = CPApplication.getAppContext();
                    RecordTool.clearRecords(context);
                    RecordTool.saveAccessToken(context, result);

                    // The credential store receives both tokens alongside the account and
                    // password. An UnsupportedEncodingException from it is only printed, so the
                    // login still completes and the callback still fires.
                    if (FeatureModule.isCredentialStoreEnabled(context)) {
                        try {
                            UserCredentialStoreHelper.saveCredential(context, account, password, result.accessToken, result.refreshToken);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // Smart Lock saving goes through the local broadcast, so the steps after it do
                    // not wait on it.
                    if (FeatureModule.isSmartLockEnabled()) {
                        saveCredentials(account, password);
                    }

                    // LoginEvent is posted to the default EventBus before onLoginSucceeded is
                    // called.
                    EventBus.getDefault().post(new LoginEvent());

                    if (loginCallback != null)
                        loginCallback.onLoginSucceeded();
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorDescription, Throwable throwable) {
                CPLog.debugWithClass(SSOAccountHelper.class, "loginWithPassword::getPasswordToken failed. " + errorDescription);
                if (loginCallback != null)
                    loginCallback.onLoginFailed(errorResponse, throwable);
            }
        });
    }

    /**
     * Request with no caller feedback: success and failure are only logged.
     */
    public static void sendWelcomeEmail() {
        ServiceGenerator.createService(ProfileInfoApiService.class).postWelcomeEmail().enqueue(new CompatibleCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                CPLog.debugWithClass(SSOAccountHelper.class, "postWelcomeEmail::postWelcomeEmail success.");
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorDescription, Throwable throwable) {
                CPLog.debugWithClass(SSOAccountHelper.class, "postWelcomeEmail::postWelcomeEmail failed. " + errorDescription);
            }
        });
    }

    /**
     * Creates an account, then signs in with the same account and password. The caller hears about
     * each stage: onCreateAccountFailed if creation fails, onAccountCreated once creation
     * succeeds, and onRegistrationResult with the outcome of the follow-up login.
     */
    public static void registerAccount(String account, final String password, String region, String accountName, String email, final OnAccountRegistrationCallback callback) {
        // Region, account and password go to the builder constructor, while name and email are set
        // as separate builder fields.
        final CreateAccountParams params = new CreateAccountParams.Builder(region, account, password).name(accountName).email(email).build();

        ServiceGenerator.createService(AccountApiService.class).createAccount(params).enqueue(new CompatibleApiResponseCallback<CreateAccountResult>() {
            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorDescription, Throwable throwable) {
                CPLog.debugWithClass(SSOAccountHelper.class, "registerMobileAccount::createAccount failed. " + errorDescription);
                if (callback != null) {
                    callback.onCreateAccountFailed(errorResponse, throwable);
                }
            }

            @Override
            public void onSuccess(CreateAccountResult result) {
                // A null creation result stops here: no login is attempted and no callback method
                // is called.
                if (result != null) {
                    CPLog.debugWithClass(SSOAccountHelper.class, "createAccount::createAccount success, account: " + account);
                    final Context context = CPApplication.getAppContext();
                    // Account id and phone are recorded before the login request, so they stay set
                    // even if that login later fails.
                    RecordTool.setUserAccountId(context, result.getAccountId());
                    RecordTool.setUserPhone(context, account);

                    // Same token sequence as loginWithPassword, but a failure reports
                    // onRegistrationResult(false) instead of passing the error body on.
                    ServiceGenerator.getTokenApiService().getPasswordToken("password", account, password).enqueue(new CompatibleCallback<AccessToken>() {
                        @Override
                        public void onError(int statusCode, JSONObject errorResponse, String errorDescription, Throwable throwable) {
                            CPLog.debugWithClass(SSOAccountHelper.class, "registerMobileAccount::getPasswordToken failed. " + errorDescription);
                            if (callback != null) {
                                callback.onRegistrationResult(false);
                            }
                        }

                        @Override
                        public void onSuccess(AccessToken result) {
                            // A null token here reports nothing, leaving onRegistrationResult
                            // uncalled.
                            if (result != null) {
                                CPLog.debugWithClass(SSOAccountHelper.class, "createAccount::getPasswordToken success, account: " + account);

                                // Uses the context captured in the outer success handler.
                                RecordTool.clearRecords(context);
                                RecordTool.saveAccessToken(context, result);
                                if (FeatureModule.isCredentialStoreEnabled(context)) {
                                    try {
                                        UserCredentialStoreHelper.saveCredential(context, account, password, result.accessToken, result.refreshToken);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (FeatureModule.isSmartLockEnabled()) {
                                    saveCredentials(account, password);
                                }

                                EventBus.getDefault().post(new LoginEvent());

                                if (callback != null) {
                                    callback.onRegistrationResult(true);
                                }
                            }
                        }
                    });

                    // Runs right after the token request is enqueued, not after it completes, so
                    // onAccountCreated is reported regardless of the login outcome.
                    if (callback != null) {
                        callback.onAccountCreated();
                    }
                }
            }
        });
    }

    /**
     * Asks the profile service to issue an email validation token for the current user. As with
     * sendWelcomeEmail, the result is only logged.
     */
    public static void triggerEmailVerification() {
        ServiceGenerator.createService(ProfileInfoApiService.class).triggerMeEmailValidationToken().enqueue(new CompatibleCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                CPLog.debugWithClass(SSOAccountHelper.class, "triggerEmailVerification::triggerMeEmailValidationToken success.");
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorDescription, Throwable throwable) {
                CPLog.debugWithClass(SSOAccountHelper.class, "triggerEmailVerification::triggerMeEmailValidationToken failed. " + errorDescription);
            }
        });
    }

    /**
     * Results of loginWithDeviceToken and loginWithPassword. On failure, errorResponse and
     * throwable are whatever the network callback supplied.
     */
    public interface OnLoginCallback {
        void onLoginSucceeded();

        void onLoginFailed(JSONObject errorResponse, Throwable throwable);
    }

    /**
     * Registration progress from registerAccount. onAccountCreated and onCreateAccountFailed cover
     * the account-creation step, and onRegistrationResult covers the login that follows it.
     */
    public interface OnAccountRegistrationCallback {

        void onAccountCreated();

        void onCreateAccountFailed(JSONObject errorResponse, Throwable throwable);

        void onRegistrationResult(boolean success);
    }
}
