/*
 * Runs a single sign-on check when the screen is built: stored user info is verified with the
 * server by phone number, and a matching account either goes straight to MainFrameActivity as a
 * guest or goes on to request a token. After the token, the profile is fetched and updateMe checks
 * the account status, then shows a new-user welcome fragment here or opens MainFrameActivity with
 * the status and end date. Each failure shows a MessageDialog whose confirm button finishes the
 * activity. ssoChecked is shared between these steps so that once the guest path is taken,
 * updateMe skips the status check.
 */
package com.zentevia.asiaplay.tv.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.fragment.FoxconnGTNewUserWelcomeFragment;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.model.FoxconnGTUserInfo;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.AccountStatusTool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FoxconnGTConstants;
import com.zentevia.asiaplay.tv.utils.FoxconnGTTool;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FoxconnGTSSOActivity extends BaseFragmentActivity {

    /**
     * Reset in onInitViews, set on the guest path or through setSsoChecked; while true, updateMe
     * does nothing.
     */
    public boolean ssoChecked = false;

    @Override
    public void initState() {
        // Only defers to the base, so onInitContent still runs.
        super.initState();
    }

    @Override
    public void initLayout() {
        // Replaces the base layout and skips the base ButterKnife binding.
        setContentView(R.layout.fragment_activity_foxconn_gt_sso);
    }

    @Override
    public void onInitViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ssoChecked = false;
        FoxconnGTUserInfo userInfo = FoxconnGTTool.getFoxconnGTUserInfo(getApplicationContext());
        // Missing or incomplete stored info skips the server call and shows a sign-in-again dialog
        // instead.
        if (userInfo != null && !userInfo.haveEmptyInfo()) {
            API.checkFoxconnGTUser(this, userInfo.phone, new APITool.OnJsonSuccessListener() {
                @Override
                public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                    JSONObject dataJsonObj = response.optJSONObject("data");
                    String 自動註冊來源類型 = "";
                    // With no "data" object, or a phone that does not match, nothing further
                    // happens: no dialog is shown and the screen stays as it is.
                    if (dataJsonObj != null) {
                        自動註冊來源類型 = dataJsonObj.optString("type");
                        String cellPhone = dataJsonObj.optString("cellPhone");
                        if (userInfo.phone.equals(cellPhone)) {
                            // optString returns "" for a missing key, so a reply like
                            // {"data":{"cellPhone":<same number>}} takes the guest branch, while
                            // any non-empty type submits the user info for a token.
                            if (自動註冊來源類型 == null || 自動註冊來源類型.isEmpty()) {
                                ssoChecked = true;
                                goToMainFrame(true);
                            } else {
                                callSubmitUserInfo(FoxconnGTSSOActivity.this, userInfo);
                            }
                        }
                    }
                }
            }, new APITool.OnFailureListener() {
                @Override
                public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String msg) throws JSONException {
                    // Only the confirm button acts, and it finishes the activity.
                    MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, getString(R.string.foxconn_gt_common_error_dialog_message), true, "", getString(R.string.foxconn_gt_common_alert_dialog_confirm_button), new IPopupDialogOnButtonClickListener() {

                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onPositiveClick() {
                            finish();
                        }
                    });
                }
            });
        } else {
            MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, getString(R.string.foxconn_gt_common_error_dialog_plz_sign_in_again), true, "", getString(R.string.foxconn_gt_common_alert_dialog_confirm_button), new IPopupDialogOnButtonClickListener() {

                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onPositiveClick() {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Base dispatch runs first, so the registered key listener and then the framework see the
        // event before the check below.
        boolean consumed = super.dispatchKeyEvent(event);
        // Keep the activity open when an unhandled back key is released
        if (!consumed && contentFragment == null && keyEventListener == null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            CPLog.debug("FoxconnGTSSOActivity", "dispatchKeyEvent, don't finish activity");
            consumed = true;
        }
        return consumed;
    }

    public final void showNewUserWelcome() {
        // The first call adds the fragment under its tag; later calls find it by tag and replace
        // the container with it. No back stack entry is recorded either way.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("fragment_new_user_welcome");
        if (fragment == null) {
            ft.add(R.id.activity_main_content, new FoxconnGTNewUserWelcomeFragment(), "fragment_new_user_welcome");
            // commitAllowingStateLoss lets this run from network callbacks even after the activity
            // state was saved, where commit would throw.
            ft.commitAllowingStateLoss();
        } else {
            ft.replace(R.id.activity_main_content, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    public final void submitUserInfo(FoxconnGTUserInfo fxUserInfo) {
        // Incomplete info sends no request and only dismisses the loading dialog.
        if (fxUserInfo != null && !fxUserInfo.haveEmptyInfo()) {
            API.requestFoxconnGTToken(this, fxUserInfo, new APITool.OnJsonSuccessListener() {
                @Override
                public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                    CPLog.debug("FoxconnGTSSOActivity", "token response = " + response.toString());
                    // The token reply body is only logged; the profile fetch that follows decides
                    // the next step, either updateMe on success or onProfileUpdateFailure on
                    // error.
                    ProfileCache.getInstance().fetchMeAsync(new ProfileCache.MeProfileRetrieveListener() {
                        @Override
                        public void onError(String error, JSONObject response, Throwable t) {
                            FoxconnGTSSOActivity.this.onProfileUpdateFailure(error, t);
                        }

                        @Override
                        public void onSuccess(Me me) {
                            FoxconnGTSSOActivity.this.updateMe(me);
                        }
                    });
                }
            }, new APITool.OnFailureListener() {
                @Override
                public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, final String errorMsg) throws JSONException {
                    // The loading dialog is dismissed before the error dialog so the two do not
                    // stack.
                    PCManLoadingDialog.getInstance().dismissDialog();
                    String message = getResources().getString(R.string.foxconn_gt_sso_alert_dialog_message);
                    MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, message, true, "", getString(R.string.foxconn_gt_common_alert_dialog_confirm_button), new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
                }
            });
        } else {
            PCManLoadingDialog.getInstance().dismissDialog();
        }
    }

    public void onProfileUpdateFailure(String error, Throwable reason) {
        CPLog.debug(BaseFragmentActivity.TAG, "onMeProfileUpdateFailure: " + error);
        // The message is filled with a fixed code rather than the error text, which goes only to
        // the log.
        String errorMsg = String.format(getString(R.string.foxconn_gt_member_reg_fail_alert_message), "-4");
        if (!TextUtils.isEmpty(errorMsg)) {
            boolean isPositiveBtnClked = true;
            MessageDialog.getInstance().showInActivity(this, isPositiveBtnClked, true, errorMsg, null);
        }
    }

    public void updateMe(Me me) {
        String 自動註冊來源類型 = me.accountType;
        CPLog.debug("FoxconnGTSSOActivity", "updateMe accountType = " + 自動註冊來源類型);
        // Once the guest path has set ssoChecked, a profile update does not trigger navigation
        // again.
        if (!ssoChecked) {
            AccountStatusTool.checkFoxconnGtStatus(FoxconnGTSSOActivity.this, me, new AccountStatusTool.IAccountStatusCallback() {
                @Override
                public void onStatusResult(int requestCode, Object result) {
                    // Only request code 3 is acted on; other codes leave the screen unchanged.
                    if (3 == requestCode) {
                        AccountStatusTool.SSOStatusInfo ssoStatusInfo = (AccountStatusTool.SSOStatusInfo) result;

                        // A new user stays here on the welcome fragment; any other status leaves
                        // for the main screen.
                        if (FoxconnGTConstants.SSO_STATUS_NEW_USER == ssoStatusInfo.status) {
                            FoxconnGTSSOActivity.this.showNewUserWelcome();
                        } else {
                            FoxconnGTSSOActivity.this.navigateWithSsoStatus(ssoStatusInfo);
                        }
                    }
                }

                @Override
                public void onError(final String msg) {
                    // Confirming the API error dialog finishes the activity.
                    ErrorHandler.showApiErrorDialogFromString(FoxconnGTSSOActivity.this, msg, new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                }
            });
        }
    }

    public final void refreshNewUserWelcome(FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag("fragment_new_user_welcome");
        // Only a welcome fragment found under its tag is refreshed; other fragments are left
        // alone.
        if (fragment != null && fragment instanceof FoxconnGTNewUserWelcomeFragment) {
            FoxconnGTNewUserWelcomeFragment newUserWelcome = (FoxconnGTNewUserWelcomeFragment) fragment;
            // Re-registers the fragment's key handling and restores its focus after the fragment
            // on top of it is popped.
            newUserWelcome.registerKeyListener();
            newUserWelcome.restoreFocus();
        }
    }

    public void goToMainFrame(boolean isGuestUser) {
        Intent openIntent = new Intent(this, MainFrameActivity.class);
        openIntent.putExtra("foxconn GT signup refresh", true);
        openIntent.putExtra("extra_foxconn_gt_guest_user", isGuestUser);
        // CLEAR_TOP with SINGLE_TOP reuses a MainFrameActivity already in the task, which then
        // gets the extras through onNewIntent; finish removes this screen from the stack.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(openIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Clears the effect on the current focus before the fragments change.
        clearFocusEffect();
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Unlike the base class, pops only one entry, and does so synchronously so that the
            // lookup in refreshNewUserWelcome sees the stack after the pop.
            fm.popBackStackImmediate();
            refreshNewUserWelcome(fm);
        } else {
            // With an empty back stack, the base path finishes the activity.
            super.onBackPressed();
        }
    }

    public static void callSubmitUserInfo(final FoxconnGTSSOActivity ref, FoxconnGTUserInfo userInfo) {
        ref.submitUserInfo(userInfo);
    }

    public static void callShowNewUserWelcome(final FoxconnGTSSOActivity ref) {
        ref.showNewUserWelcome();
    }

    public static boolean setSsoChecked(final FoxconnGTSSOActivity ref, boolean checked) {
        // Returns the value just assigned.
        return ref.ssoChecked = checked;
    }

    /**
     * Same navigation as goToMainFrame, but it passes the SSO status and end date instead of the
     * guest flag.
     */
    public final void goToMainFrameWithSsoStatus(int ssoStatus, String endDate) {
        Intent openIntent = new Intent(this, MainFrameActivity.class);
        openIntent.putExtra("foxconn GT signup refresh", true);
        openIntent.putExtra("extra_foxconn_gt_welcome_sso_status", ssoStatus);
        openIntent.putExtra("extra_foxconn_gt_welcome_sso_end_date", endDate);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(openIntent);
        finish();
    }

    public final void navigateWithSsoStatus(AccountStatusTool.SSOStatusInfo statusInfo) {
        goToMainFrameWithSsoStatus(statusInfo.status, statusInfo.endDate);
    }

    public static void callNavigateWithSsoStatus(final FoxconnGTSSOActivity ref, AccountStatusTool.SSOStatusInfo statusInfo) {
        ref.navigateWithSsoStatus(statusInfo);
    }
}
