/*
 * Runs three mobile-number account flows in one fragment: sign-up (number, code, password, then
 * nickname and email), login (number and password) and forgot password (number, code, then new
 * password). The same two inputs, title texts and one button are reused for every step.
 * mLoginMode, read once from the arguments, picks the flow, and the mStage string records the
 * current step. onClick reads the inputs and calls the request method for that step. A successful
 * callback stores mToken or mMobile, advances mStage and calls refreshViews to reconfigure the
 * views. A finished login or registration goes through an optional promotion purchase and then
 * navigateAfterSso.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.ObtainActivationTokenParams;
import com.zentevia.asiaplay.cloud.apiparam.ObtainForgetPasswordTokenByCellPhoneParams;
import com.zentevia.asiaplay.cloud.apiparam.ResetPasswordTokenParams;
import com.zentevia.asiaplay.cloud.apiparam.ValidateActivationTokenParams;
import com.zentevia.asiaplay.cloud.apiparam.ValidateForgotTokenParams;
import com.zentevia.asiaplay.cloud.apiservice.AccountApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.ActivationToken;
import com.zentevia.asiaplay.cloud.model.ForgetPasswordActivationToken;
import com.zentevia.asiaplay.cloud.model.PaymentSvodPlan;
import com.zentevia.asiaplay.cloud.model.ValidActivationTokenResult;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.activity.SignUpActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.IActionNotify;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;
import com.zentevia.asiaplay.tv.sso.SSOProcessEnsurer;
import com.zentevia.asiaplay.tv.task.DisplayXLOneMonthFreePromotionReminderTask;
import com.zentevia.asiaplay.tv.task.ToDoTask;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ClickBlocker;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.utils.ToDoTaskChannel;
import com.zentevia.asiaplay.tv.widget.filter.EmailFilter;
import com.zentevia.asiaplay.tv.widget.filter.PasswordFilter;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import org.json.JSONObject;

/**
 * 手機號碼註冊與登入流程
 */
public class SignUpWithMobileFragment extends Fragment
        implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener {

    /**
     * Every view field stays null until showLoginModeLayout or showSignUpModeLayout binds it from
     * mRootView, so refreshViews and the handlers may only run after onCreateView.
     */
    public View mRootView;
    public TextView mTitleView;
    public TextView mSubTitleView;
    public TextView mErrorView;
    public TextView mNickNameTitleView;
    public TextView mEmailTitleView;
    /**
     * First input, reused by stage. It holds the mobile number in every stage except the
     * nickname-and-email stage, where it is cleared and takes the nickname.
     */
    public EditText mInput1;
    /**
     * Second input, reused by stage: the login password, the verification code, the new or sign-up
     * password, or the email. The sign-up layout hides and disables it until a code has been
     * requested.
     */
    public EditText mInput2;
    public TextView mEmailExplainView;
    public TextView mNextBtn;
    public TextView mForgetPasswordView;
    public TextView mResendVerificationView;

    /**
     * "Sign up with mobile" 註冊流程
     * 手機號碼 => 請驗證 => 密碼 => 暱稱信箱
     * "Login with mobile" 登入流程
     * 帳號 => 密碼
     * 忘記密碼
     * 帳號 => 請驗證 =>  密碼
     */
    public String mLoginMode = null;

    /**
     * 記錄流程的狀態
     * Mobile none 輸入手機號碼
     * Signup mobile verification or Login mobile forgot verification 輸入驗證碼
     * Signup mobile password or Login mobile forgot reset password 輸入密碼
     * Signup mobile nick name and email 輸入暱稱email
     * Login mobile forgot password 忘記密碼時輸入手機號碼
     */
    public String mStage = null;

    /**
     * 記錄驗證碼
     */
    public String mToken = null;

    /**
     * 記錄目前輸入中的手機號碼
     */
    public String mMobile = null;

    /**
     * 記錄註冊用的密碼
     */
    public String mPassword = null;

    /**
     * All state comes from getArguments in onCreateView, so the fragment must be created with
     * arguments that carry "mode_mobile" and, optionally, "mode_switch".
     */
    public SignUpWithMobileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_sign_up_with_mobile, container, false);

        // getString is called on this bundle without a null check, so arguments must be set before
        // the view is created.
        Bundle bundle = getArguments();
        // The starting stage defaults to "Mobile none", the mobile-number entry step. A caller can
        // pass another stage string to open the flow at a later step.
        mStage = bundle.getString("mode_switch", "Mobile none");
        // No default here: a missing mode leaves mLoginMode null, which takes the sign-up branch
        // below. The resend handler, however, needs the exact text "Sign up with mobile".
        mLoginMode = bundle.getString("mode_mobile");
        // Only the login layout shows the forget-password link. The sign-up layout passes false
        // for it.
        if ("Login with mobile".equals(mLoginMode)) {
            showLoginModeLayout(false, true);
        } else {
            showSignUpModeLayout(false, false);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        // The cast requires the host to be a BaseFragmentActivity. Registering this fragment lets
        // that activity forward key events to the OnFragmentKeyEventListener methods below.
        super.onResume();
        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);
        FragmentActivity activity = getActivity();
        // The background style applies only to a live SignUpActivity host. Other host activities
        // skip the call.
        if (!CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (activity instanceof SignUpActivity) {
                ((SignUpActivity) activity).setBackgroundStyle(1);
            }
        }
        // Posting defers the focus request until the input has been laid out and attached after
        // the resume, so it lands on the mobile field.
        mInput1.post(new Runnable() {
            @Override
            public void run() {
                CPFocusEffectHelper.requestFocusOrTrigger(mInput1);
            }
        });
    }

    /**
     * Step one of forgot password. A number rejected by the region's cell filter shows the
     * country-code message and sends nothing. On success the server's token is stored and the flow
     * moves to the forgot-verification stage.
     */
    public final void requestForgotPasswordToken(String mobile) {
        if (!RegionIdentifier.createCellFilter().matchesPattern(mobile)) {
            mErrorView.setText(getString(R.string.signup_input_empty_country_code));
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        AccountApiService service = ServiceGenerator.createService(AccountApiService.class);
        service.obtainForgetPasswordTokenByCellPhone(new ObtainForgetPasswordTokenByCellPhoneParams(mobile))
                .enqueue(new CompatibleApiResponseCallback<ForgetPasswordActivationToken>() {
            @Override
            public void onSuccess(final ForgetPasswordActivationToken resp) {
                // The callback can arrive after the fragment is detached. getString and the view
                // updates need a context, so every network callback in this class returns early
                // when it is null.
                if (getContext() == null) {
                    return;
                }
                // A null response leaves the stage and the views unchanged, with no message.
                if (resp != null) {
                    // Outside production, refreshViews pre-fills the code field with this value.
                    // validateForgotPasswordToken later overwrites it with the code the user
                    // typed.
                    mToken = resp.forgetPasswordToken();
                    mStage = "Login mobile forgot verification";
                    refreshViews();
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorBody, String message, Throwable throwable) {
                if (getContext() == null) {
                    return;
                }
                // One specific API error code gets the incorrect-cellphone message. Any other
                // failure falls back to the country-code message.
                if (ErrorHandler.isApiErrorCode(errorBody, "110001")) {
                    mErrorView.setText(R.string.signup_error_incorrect_cellphone);
                } else {
                    mErrorView.setText(getString(R.string.signup_input_empty_country_code));
                }
                mErrorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sign-up counterpart of requestForgotPasswordToken: the same pattern check, then a request
     * for an activation code. It is called again by the resend button while the verification stage
     * is showing.
     */
    public final void requestActivationToken(String mobile) {
        if (!RegionIdentifier.createCellFilter().matchesPattern(mobile)) {
            mErrorView.setText(getString(R.string.signup_input_empty_country_code));
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        AccountApiService service = ServiceGenerator.createService(AccountApiService.class);
        service.obtainActivationToken(new ObtainActivationTokenParams(mobile))
                .enqueue(new CompatibleApiResponseCallback<ActivationToken>() {
            @Override
            public void onSuccess(final ActivationToken resp) {
                if (getContext() == null) {
                    return;
                }
                if (resp != null) {
                    // The token is kept only to pre-fill the code field outside production. The
                    // stage change is what reveals and enables the code input.
                    mToken = resp.getActivationToken();
                    CPLog.verbose("Verification Code received");
                    mStage = "Signup mobile verification";
                    refreshViews();
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorBody, String message, Throwable throwable) {
                if (getContext() == null) {
                    return;
                }
                // Only this one error code shows a message. Because onClick hides the error view
                // before each request, any other failure leaves nothing visible.
                if (ErrorHandler.isApiErrorCode(errorBody, "110005")) {
                    mErrorView.setText(getString(R.string.signup_error_account_exist_already));
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Binds every view field and sets up the login form: the first input is a phone field and the
     * second is a visible password field. It ends with refreshViews, which sets the stage-specific
     * texts. It must run before any other method that touches the views.
     */
    public final void showLoginModeLayout(boolean isShowError, boolean isShowForgetPassword) {
        ((TextView) mRootView.findViewById(R.id.greeting_under_bar_to_go_back)).setTextColor(Color.BLACK);
        ((TextView) mRootView.findViewById(R.id.greeting_under_bar_press)).setTextColor(Color.BLACK);

        mTitleView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_title);
        mTitleView.setText(R.string.login_base_on_input_title);
        mTitleView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mSubTitleView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_sub_title);
        mSubTitleView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mErrorView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_error);
        mErrorView.setTextColor(getResources().getColor(R.color.sign_up_input_error));
        mErrorView.setVisibility(isShowError ? View.VISIBLE : View.GONE);

        mNickNameTitleView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_nickname_title);
        mNickNameTitleView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mNickNameTitleView.setVisibility(View.GONE);
        mEmailTitleView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_email_title);
        mEmailTitleView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mEmailTitleView.setVisibility(View.GONE);

        mInput1 = (EditText) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_input_1);
        mInput1.setTextColor(Color.BLACK);
        mInput1.setHintTextColor(getResources().getColor(R.color.sign_up_input_hint));
        mInput1.setHint(R.string.signup_mobile);
        mInput1.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        mInput1.setEnabled(true);
        // The click and focus handlers of this fragment are wired to the input here. onClick and
        // onFocusChange below dispatch on these view ids.
        FocusTool.setFocusableWithEffect(mInput1, -1, true, this, this);

        mInput2 = (EditText) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_input_2);
        mInput2.setTextColor(Color.BLACK);
        mInput2.setHintTextColor(getResources().getColor(R.color.sign_up_input_hint));
        mInput2.setHint(2131821030);
        // The typeface is set after the password input type. Setting a password variation switches
        // an EditText to a monospace face, and this call restores sans-serif.
        mInput2.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        mInput2.setTypeface(Typeface.SANS_SERIF);
        mInput2.setVisibility(View.VISIBLE);
        mInput2.setEnabled(true);
        FocusTool.setFocusableWithEffect(mInput2, -1, true, this, this);

        mEmailExplainView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_email_explain);
        mEmailExplainView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mEmailExplainView.setVisibility(View.GONE);

        mNextBtn = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_button);
        mNextBtn.setTextColor(Color.WHITE);
        // The Next button gets the same listeners, so its clicks reach the button case of onClick.
        FocusTool.setFocusableWithListeners(mNextBtn, true , this, this);

        mForgetPasswordView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_forget_password);
        mForgetPasswordView.setTextColor(Color.WHITE);
        mForgetPasswordView.setVisibility(isShowForgetPassword ? View.VISIBLE : View.GONE);
        FocusTool.setFocusableWithListeners(mForgetPasswordView, true , this, this);

        mResendVerificationView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_resend_verification);
        mResendVerificationView.setTextColor(Color.WHITE);
        mResendVerificationView.setVisibility(View.GONE);
        FocusTool.setFocusableWithListeners(mResendVerificationView, true , this, this);

        // The layout method has only set the shared styling. Titles, hints and button text for the
        // current mStage come from refreshViews.
        refreshViews();
    }

    /**
     * Binds the same view fields as showLoginModeLayout, but for sign-up. The first input is a
     * phone field hinted with the region name. The second input starts hidden, disabled and
     * numeric, until the verification stage reveals it for the code.
     */
    public final void showSignUpModeLayout(boolean isShowError, boolean isShowForgetPassword) {
        ((TextView) mRootView.findViewById(R.id.greeting_under_bar_to_go_back)).setTextColor(Color.BLACK);
        ((TextView) mRootView.findViewById(R.id.greeting_under_bar_press)).setTextColor(Color.BLACK);

        mTitleView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_title);
        mTitleView.setText(R.string.signup_with_mobile_title_1);
        mTitleView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mSubTitleView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_sub_title);
        mSubTitleView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mErrorView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_error);
        mErrorView.setTextColor(getResources().getColor(R.color.sign_up_input_error));
        mErrorView.setVisibility(isShowError ? View.VISIBLE : View.GONE);

        mNickNameTitleView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_nickname_title);
        mNickNameTitleView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mNickNameTitleView.setVisibility(View.GONE);
        mEmailTitleView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_email_title);
        mEmailTitleView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mEmailTitleView.setVisibility(View.GONE);

        mInput1 = (EditText) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_input_1);
        mInput1.setTypeface(TextTool.getRegularTypeface(getContext()));
        mInput1.setTextColor(Color.BLACK);
        mInput1.setHintTextColor(getResources().getColor(R.color.sign_up_input_hint));
        // The hint is the region name from RegionIdentifier, the same value the forgot-password
        // stage shows for its number field.
        mInput1.setHint(RegionIdentifier.getRegionName(getContext()));
        mInput1.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        mInput1.setEnabled(true);
        FocusTool.setFocusableWithEffect(mInput1, -1, true, this, this);

        mInput2 = (EditText) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_input_2);
        mInput2.setTypeface(TextTool.getRegularTypeface(getContext()));
        mInput2.setTextColor(Color.BLACK);
        mInput2.setHintTextColor(getResources().getColor(R.color.sign_up_input_hint));
        mInput2.setHint(R.string.signup_phone_number_code_hint_option1);
        mInput2.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Hidden and disabled together, this keeps the field out of focus navigation and stops
        // onKeyUp on the mobile input from moving focus to it.
        mInput2.setVisibility(View.GONE);
        mInput2.setEnabled(false);
        FocusTool.setFocusableWithEffect(mInput2, -1, true, this, this);

        mEmailExplainView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_email_explain);
        mEmailExplainView.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        mEmailExplainView.setVisibility(View.GONE);

        mNextBtn = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_button);
        mNextBtn.setTextColor(Color.WHITE);
        FocusTool.setFocusableWithListeners(mNextBtn, true , this, this);

        mForgetPasswordView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_forget_password);
        mForgetPasswordView.setTextColor(Color.WHITE);
        mForgetPasswordView.setVisibility(isShowForgetPassword ? View.VISIBLE : View.GONE);
        FocusTool.setFocusableWithListeners(mForgetPasswordView, true , this, this);

        mResendVerificationView = (TextView) mRootView.findViewById(R.id.fragment_sign_up_with_mobile_resend_verification);
        mResendVerificationView.setTextColor(Color.WHITE);
        mResendVerificationView.setVisibility(View.GONE);
        FocusTool.setFocusableWithListeners(mResendVerificationView, true , this, this);

        refreshViews();
    }

    /**
     * Final step after a successful login or registration. It shows the loading dialog, sends the
     * verification and welcome emails only for a registration, then waits for single sign-on to be
     * ensured before opening the main frame.
     */
    public final void navigateAfterSso(boolean isRegistration) {
        PCManLoadingDialog.getInstance().showDialog(getFragmentManager());

        if (isRegistration) {
            SSOAccountHelper.triggerEmailVerification();
            SSOAccountHelper.sendWelcomeEmail();
        }

        SSOProcessEnsurer.ensureSingleSignOn(getActivity(), new SSOProcessEnsurer.ISingleSignOnEnsurerCallback() {
            @Override
            public void onSingleSignOnEnsured() {
                // The dialog shown at the start stays up until this callback runs. Every path
                // through navigateAfterSso ends by dismissing it here.
                PCManLoadingDialog.getInstance().dismissDialog();
                if (CommonUtils.isActivityAlive(getActivity())) {
                    // The fragment's own activity is used when it is still alive. The else branch
                    // uses the application's top activity so the launch still happens after the
                    // host is gone.
                    DispatcherActivity.launchMainFrameWithRefresh(getActivity(), null, true);
                } else {
                    // the fragment's activity is gone, start from the application's top activity
                    DispatcherActivity.launchMainFrameWithRefresh(CPApplication.getInstance().getTopActivity(), null, true);
                }
            }
        });
    }

    /**
     * Returns true only when the device matches one of the two DeviceRecognizer checks. It then
     * starts an asynchronous promotion purchase and calls notify.onAction exactly once, after
     * dismissing the dialog, whether the plan loads, the payment succeeds or the payment fails.
     * When it returns false, notify is never called, so each caller navigates itself in the false
     * branch.
     */
    public final boolean handlePromotionPurchase(IActionNotify notify) {
        if (DeviceRecognizer.isXl()) {
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
            PaymentHelper.loadLoverBasicPromotion(new PaymentHelper.OnPromotionPlanAvailableListener() {
                @Override
                public void onPromotionPlanAvailable(boolean success, PaymentSvodPlan plan) {
                    // A failure to load the plan skips the payment but still ends in
                    // notify.onAction (the else branch), so the user always moves on.
                    if (success) {
                        PaymentHelper.startPayment(getActivity(), "xl.loverbasic30d.nr.id", "", "", new PaymentHelper.OnPaymentResultListener() {
                            @Override
                            public void onPaymentSuccess(String token) {
                                PCManLoadingDialog.getInstance().dismissDialog();
                                // Only a successful payment in this first device branch queues a
                                // reminder task at the advance level. The second branch's success
                                // path only dismisses and notifies.
                                ToDoTaskChannel.getInstance().produceTask(new DisplayXLOneMonthFreePromotionReminderTask(ToDoTask.ToDoTaskLevel.LEVEL_ADVANCE));
                                if (notify != null) {
                                    notify.onAction();
                                }
                            }

                            @Override
                            public void onPaymentFailed(String error, String code, String message) {
                                PCManLoadingDialog.getInstance().dismissDialog();
                                if (notify != null) {
                                    notify.onAction();
                                }
                            }
                        });
                    } else {
                        PCManLoadingDialog.getInstance().dismissDialog();
                        if (notify != null) {
                            notify.onAction();
                        }
                    }
                }
            });
        } else if (DeviceRecognizer.isXiaomiMiTv()) {
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
            // Same structure as the first branch, with its own promotion loader and product id
            // string, and no reminder task on success.
            PaymentHelper.loadMiBasicPromotion(new PaymentHelper.OnPromotionPlanAvailableListener() {
                @Override
                public void onPromotionPlanAvailable(boolean success, PaymentSvodPlan plan) {
                    if (success) {
                        PaymentHelper.startPayment(getActivity(), "mi.loverbasic1mf.nr.id", "", "", new PaymentHelper.OnPaymentResultListener() {
                            @Override
                            public void onPaymentSuccess(String token) {
                                PCManLoadingDialog.getInstance().dismissDialog();
                                if (notify != null) {
                                    notify.onAction();
                                }
                            }

                            @Override
                            public void onPaymentFailed(String error, String code, String message) {
                                PCManLoadingDialog.getInstance().dismissDialog();
                                if (notify != null) {
                                    notify.onAction();
                                }
                            }
                        });
                    } else {
                        PCManLoadingDialog.getInstance().dismissDialog();
                        if (notify != null) {
                            notify.onAction();
                        }
                    }
                }
            });
        } else {
            // For other devices nothing is shown or started. The caller's false branch goes
            // straight to navigateAfterSso.
            return false;
        }
        return true;
    }

    /**
     * Last sign-up step. Checks run in order, and only the first failure is shown: email, then
     * password. The password was already checked in the password stage and is checked again here.
     * mobile and token come from mMobile and mToken set by validateActivationToken; password comes
     * from mPassword.
     */
    public final void submitSignUpRegistration(String mobile, String password, String token, String nickname, String email) {
        // On a device that passes the FeatureModule check, validation and registration are skipped
        // and navigation runs as if registration had succeeded, including the two registration
        // emails.
        if (FeatureModule.isFeatureDevice()) {
            navigateAfterSso(true);
            return;
        }

        EmailFilter emailFilter = new EmailFilter();
        if (!emailFilter.matchesPattern(email)) {
            mErrorView.setText(R.string.signup_input_error_email);
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }

        PasswordFilter passwordFilter = new PasswordFilter();
        if (!passwordFilter.matchesPattern(password)) {
            mErrorView.setText(R.string.signup_input_error_password);
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        // Register an account with cell
        SSOAccountHelper.registerAccount(mobile, password, token, nickname, email, new SSOAccountHelper.OnAccountRegistrationCallback() {
            @Override
            public void onCreateAccountFailed(JSONObject reason, Throwable throwable) {
                if (getContext() == null) {
                    return;
                }
                // Only this error code maps to the invalid-code message. Other creation failures
                // show nothing here; onRegistrationResult may still report the outcome.
                if (ErrorHandler.isApiErrorCode(reason, "110004")) {
                    mErrorView.setText(R.string.signup_input_error_token);
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAccountCreated() {
                // This callback has no detached check. It uses the application context, so
                // tracking does not depend on the fragment being attached.
                AnalyticsTracker.getInstance().trackScreen(CPApplication.getAppContext(), "SignUpSuccess");
            }

            @Override
            public void onRegistrationResult(boolean isSuccess) {
                if (getContext() == null) {
                    return;
                }
                // Success goes through the promotion purchase. The same navigateAfterSso(true)
                // runs either from the promotion's notify or directly when handlePromotionPurchase
                // returns false.
                if (isSuccess) {
                    // promotion purchase
                    if (!handlePromotionPurchase(new IActionNotify() {
                        @Override
                        public void onAction() {
                            navigateAfterSso(true);
                        }
                    })) {
                        navigateAfterSso(true);
                    }
                } else {
                    // A failed registration shows the same message resource that loginWithMobile
                    // shows when login fails.
                    mErrorView.setText(R.string.error_ui_webview_ssl_error_alert);
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Last forgot-password step. After a local password check it sends mToken, which holds the
     * code the user typed and validated, together with the mobile number and the new password. On
     * success it logs in at once with the same credentials.
     */
    public final void resetPassword(String password, String mobile) {
        PasswordFilter passwordFilter = new PasswordFilter();
        if (!passwordFilter.matchesPattern(password)) {
            mErrorView.setText(R.string.signup_input_error_password);
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        AccountApiService service = ServiceGenerator.createService(AccountApiService.class);
        service.resetPasswordByForgotPasswordActivationToken(new ResetPasswordTokenParams(mToken, mobile, password))
                .enqueue(new CompatibleCallback<Void>() {
            @Override
            public void onSuccess(final Void resp) {
                if (getContext() == null) {
                    return;
                }
                // loginWithMobile repeats the number and password checks before calling the login
                // service, so both values are validated twice on this path.
                loginWithMobile(mobile, password);
            }

            @Override
            public void onError(int statusCode, JSONObject errorBody, String message, Throwable throwable) {
                if (getContext() == null) {
                    return;
                }
                // Any reset failure, whatever its cause, is reported with the password error
                // message.
                mErrorView.setText(R.string.signup_input_error_password);
                mErrorView.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Checks the code typed for forgot password. Only a response marked valid stores that code in
     * mToken and advances to the reset-password stage. An invalid result or a request error shows
     * the invalid-code message, and a null response changes nothing.
     */
    public final void validateForgotPasswordToken(String mobile, String token) {
        AccountApiService service = ServiceGenerator.createService(AccountApiService.class);
        service.validForgetPasswordActivationToken(new ValidateForgotTokenParams(token, mobile))
                .enqueue(new CompatibleApiResponseCallback<ValidActivationTokenResult>() {
            @Override
            public void onSuccess(final ValidActivationTokenResult resp) {
                if (getContext() == null) {
                    return;
                }
                if (resp != null) {
                    if (resp.isValid()) {
                        mToken = token;
                        mStage = "Login mobile forgot reset password";
                        refreshViews();
                    } else {
                        mErrorView.setText(R.string.signup_input_error_token);
                        mErrorView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorBody, String message, Throwable throwable) {
                if (getContext() == null) {
                    return;
                }
                mErrorView.setText(R.string.signup_input_error_token);
                mErrorView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Shared login entry, used by the login stage and after a password reset. The context check
     * comes first because the reset path calls it from a network callback. The number is checked
     * before the password, so a bad number hides any password problem.
     */
    public final void loginWithMobile(String mobile, String password) {
        if (getContext() == null) {
            return;
        }
        if (!RegionIdentifier.createCellFilter().matchesPattern(mobile)) {
            mErrorView.setText(R.string.signup_input_empty_country_code);
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        PasswordFilter passwordFilter = new PasswordFilter();
        if (!passwordFilter.matchesPattern(password)) {
            mErrorView.setText(R.string.signup_input_error_password);
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }

        SSOAccountHelper.loginWithPassword(mobile, password, new SSOAccountHelper.OnLoginCallback() {
            @Override
            public void onLoginFailed(JSONObject reason, Throwable throwable) {
                if (getContext() == null) {
                    return;
                }
                // Every login failure shows this single message; the reason and the throwable are
                // not inspected.
                mErrorView.setText(R.string.error_ui_webview_ssl_error_alert);
                mErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoginSucceeded() {
                if (getContext() == null) {
                    return;
                }
                // promotion purchase
                if (!handlePromotionPurchase(new IActionNotify() {
                    @Override
                    public void onAction() {
                        navigateAfterSso(false);
                    }
                })) {
                    navigateAfterSso(false);
                }
                // The event is tracked as soon as handlePromotionPurchase returns, so it is
                // recorded before any promotion payment or navigation finishes.
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "Login", new AnalyticsEventProperties.Builder().setMethod("Mobile").build());
            }
        });
    }

    /**
     * Checks the sign-up code. A valid result is the only place mMobile is set;
     * submitSignUpRegistration reads the number from it later, because by then the first input
     * holds the nickname. The flow then moves to the password stage.
     */
    public final void validateActivationToken(String mobile, String activationToken) {
        AccountApiService service = ServiceGenerator.createService(AccountApiService.class);
        service.validActivationToken(new ValidateActivationTokenParams(activationToken, mobile))
                .enqueue(new CompatibleApiResponseCallback<ValidActivationTokenResult>() {
            @Override
            public void onSuccess(final ValidActivationTokenResult resp) {
                if (getContext() == null) {
                    return;
                }
                // As in the forgot-password check, a null response leaves the stage unchanged and
                // shows nothing.
                if (resp != null) {
                    if (resp.isValid()) {
                        mToken = activationToken;
                        mMobile = mobile;
                        mStage = "Signup mobile password";
                        refreshViews();
                    } else {
                        mErrorView.setText(getString(R.string.signup_input_error_token));
                        mErrorView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorBody, String message, Throwable throwable) {
                if (getContext() == null) {
                    return;
                }
                mErrorView.setText(getString(R.string.signup_input_error_token));
                mErrorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reconfigures the shared views for the current mStage. Each branch sets every view whose
     * state an earlier stage may have changed, because visibility, enabled state, hint and input
     * type carry over between stages. A stage string that matches no branch leaves all views as
     * they are.
     */
    public final void refreshViews() {
        if ("Mobile none".equals(mStage)) {
            if ("Login with mobile".equals(mLoginMode)) {
                if (RegionIdentifier.isIndonesia()) {
                    mSubTitleView.setText(R.string.login_with_mobile_sub_title_i);
                } else if (RegionIdentifier.isSingapore()) {
                    mSubTitleView.setText(R.string.login_with_mobile_sub_title_single);
                } else {
                    mSubTitleView.setText(R.string.login_with_mobile_sub_title);
                }
                // In the login entry stage only the error text is set. Its visibility is left as
                // it is, which the layout methods set to GONE on creation.
                mErrorView.setText(R.string.signup_input_empty_country_code);

                // Entering this stage always clears both inputs, so a return to "Mobile none"
                // starts with empty fields.
                mInput1.setText("");
                mInput2.setText("");
                mNextBtn.setText(R.string.login_base_on_input_button_text);
            } else {
                mSubTitleView.setText(R.string.signup_with_mobile_sub_title_1);
                mErrorView.setText("");

                mInput1.setText("");
                mInput2.setText("");
                mNextBtn.setText(R.string.signup_with_button_text);

                // Each sign-up stage records its own analytics page. The login and forgot-password
                // stages record none here.
                AnalyticsTracker.getInstance().trackPage(getActivity(), "SignUpMobileGetVerificationCodePage");
            }
        } else if ("Signup mobile verification".equals(mStage)) {
            mTitleView.setText(R.string.signup_with_mobile_title_2);
            mSubTitleView.setText(R.string.signup_with_mobile_sub_title_2);
            // The number stays in the disabled first input. onClick and the resend handler read it
            // from there again in this stage.
            mInput1.setEnabled(false);
            mErrorView.setText("");
            mErrorView.setVisibility(View.GONE);
            mNickNameTitleView.setVisibility(View.GONE);
            mEmailTitleView.setVisibility(View.GONE);
            mInput2.setEnabled(true);
            mInput2.setInputType(InputType.TYPE_CLASS_NUMBER);
            mInput2.setVisibility(View.VISIBLE);
            mInput2.setHint(R.string.signup_phone_number_code_hint_option1);
            // In production the code field starts empty. Otherwise it is pre-filled with the token
            // the activation request returned, so the flow can continue without receiving the
            // message.
            if (DevelopController.isProdEnvironment()) {
                mInput2.setText("");
            } else {
                mInput2.setText(mToken);
            }
            // Focus moves to the code field once it is shown, because it was hidden until this
            // stage.
            FocusTool.startFocusWhenShown(getActivity(), mInput2);
            mEmailExplainView.setVisibility(View.GONE);
            mNextBtn.setText(R.string.signup_next_button_text);
            mForgetPasswordView.setVisibility(View.GONE);
            mResendVerificationView.setVisibility(View.VISIBLE);

            AnalyticsTracker.getInstance().trackPage(getActivity(), "SignUpMobileEnterVerificationCodePage");
        } else if ("Signup mobile password".equals(mStage)) {
            mTitleView.setText(R.string.signup_with_mobile_title_3);
            mSubTitleView.setText(R.string.signup_with_mobile_sub_title_3);
            mInput1.setEnabled(false);
            mInput2.setText("");
            mInput2.setEnabled(true);
            mInput2.setHint(R.string.password);
            mInput2.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            // The typeface is set again after the password input type, for the same monospace
            // reason as in showLoginModeLayout.
            mInput2.setTypeface(Typeface.SANS_SERIF);
            mInput2.setVisibility(View.VISIBLE);
            FocusTool.startFocusWhenShown(getActivity(), mInput2);

            mErrorView.setText("");
            mErrorView.setVisibility(View.GONE);
            mNickNameTitleView.setVisibility(View.GONE);
            mEmailTitleView.setVisibility(View.GONE);
            mEmailExplainView.setVisibility(View.GONE);
            mNextBtn.setText(R.string.signup_next_button_text);
            mForgetPasswordView.setVisibility(View.GONE);
            mResendVerificationView.setVisibility(View.GONE);

            AnalyticsTracker.getInstance().trackPage(getActivity(), "SignUpMobileEnterPasswordPage");
        } else if ("Signup mobile nick name and email".equals(mStage)) {
            mTitleView.setText(R.string.signup_with_mobile_title_4);
            mSubTitleView.setText(R.string.signup_with_mobile_sub_title_4);

            // The first input switches from the number to the nickname: it is re-enabled, cleared
            // and made a plain text field. The number is kept in mMobile.
            mInput1.setEnabled(true);
            mInput1.setText("");
            mInput1.setHint(R.string.account);
            mInput1.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            mInput1.setVisibility(View.VISIBLE);
            FocusTool.startFocusWhenShown(getActivity(), mInput1);

            mInput2.setEnabled(true);
            mInput2.setText("");
            mInput2.setHint(R.string.proposal_description_email_placeholder);
            mInput2.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mInput2.setVisibility(View.VISIBLE);

            mErrorView.setText("");
            mErrorView.setVisibility(View.GONE);
            mNickNameTitleView.setVisibility(View.GONE);
            mEmailTitleView.setVisibility(View.GONE);
            // The email explanation is visible only in this stage. Every other branch hides it.
            mEmailExplainView.setVisibility(View.VISIBLE);
            mNextBtn.setText(R.string.signup_next_button_text);
            mForgetPasswordView.setVisibility(View.GONE);
            mResendVerificationView.setVisibility(View.GONE);

            AnalyticsTracker.getInstance().trackPage(getActivity(), "SignUpMobileEnterNicknamePage");
        } else if ("Login mobile forgot password".equals(mStage)) {
            mTitleView.setText(R.string.login_with_mobile_forget_password_title);
            if (RegionIdentifier.isIndonesia()) {
                mSubTitleView.setText(R.string.login_with_mobile_sub_title_i);
            } else if (RegionIdentifier.isSingapore()) {
                mSubTitleView.setText(R.string.login_with_mobile_sub_title_single);
            } else {
                mSubTitleView.setText(R.string.login_with_mobile_sub_title);
            }
            mErrorView.setText("");
            mErrorView.setVisibility(View.GONE);
            mNickNameTitleView.setVisibility(View.GONE);
            mEmailTitleView.setVisibility(View.GONE);
            mInput1.setEnabled(true);
            mInput1.setText("");
            mInput1.setInputType(EditorInfo.TYPE_CLASS_PHONE);
            mInput1.setHint(RegionIdentifier.getRegionName(getContext()));
            FocusTool.startFocusWhenShown(getActivity(), mInput1);
            mInput2.setEnabled(false);
            mInput2.setText("");
            // Hiding the second input here also makes ENTER on the number jump straight to the
            // Next button (see onKeyUp).
            mInput2.setVisibility(View.GONE);
            mEmailExplainView.setVisibility(View.GONE);
            mNextBtn.setText(R.string.signup_with_button_text);
            mForgetPasswordView.setVisibility(View.GONE);
            mResendVerificationView.setVisibility(View.GONE);
        } else if ("Login mobile forgot verification".equals(mStage)) {
            mTitleView.setText(R.string.login_with_mobile_forget_password_title);
            mSubTitleView.setText(R.string.login_with_mobile_forget_password_sub_title);
            mErrorView.setText("");
            mErrorView.setVisibility(View.GONE);
            mNickNameTitleView.setVisibility(View.GONE);
            mEmailTitleView.setVisibility(View.GONE);
            // The number entered in the previous stage stays in the disabled first input.
            // validateForgotPasswordToken and resend read it from there.
            mInput1.setEnabled(false);
            mInput2.setEnabled(true);
            // The same production check as the sign-up code stage: the code is pre-filled with
            // mToken only outside production.
            if (DevelopController.isProdEnvironment()) {
                mInput2.setText("");
            } else {
                mInput2.setText(mToken);
            }
            mInput2.setHint(R.string.signup_phone_number_code_hint_option1);
            mInput2.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            mInput2.setVisibility(View.VISIBLE);
            FocusTool.startFocusWhenShown(getActivity(), mInput2);
            mEmailExplainView.setVisibility(View.GONE);
            mNextBtn.setText(R.string.signup_next_button_text);
            mForgetPasswordView.setVisibility(View.GONE);
            // Resend is shown only in the two code-entry stages. Its click handler checks for both
            // of them.
            mResendVerificationView.setVisibility(View.VISIBLE);
        } else if ("Login mobile forgot reset password".equals(mStage)) {
            mTitleView.setText(R.string.login_with_mobile_forget_password_title);
            mSubTitleView.setText("");

            // The first input remains disabled but still holds the number, which onClick passes to
            // resetPassword.
            mInput1.setEnabled(false);

            mInput2.setText("");
            mInput2.setEnabled(true);
            mInput2.setHint(R.string.password);
            mInput2.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            mInput2.setTypeface(Typeface.SANS_SERIF);
            mInput2.setVisibility(View.VISIBLE);
            FocusTool.startFocusWhenShown(getActivity(), mInput2);

            mErrorView.setText("");
            mErrorView.setVisibility(View.GONE);
            mNickNameTitleView.setVisibility(View.GONE);
            mEmailTitleView.setVisibility(View.GONE);

            // The button text changes to the reset label; onClick routes this stage to
            // resetPassword.
            mNextBtn.setText(R.string.login_base_on_input_button_text_login_email_reset_password);
            mForgetPasswordView.setVisibility(View.GONE);
            mResendVerificationView.setVisibility(View.GONE);
        }
    }

    /**
     * Only ENTER on one of the two inputs is consumed. It closes the keyboard, then moves focus
     * after a 300 ms delay posted on the target view. Every other key, and any key on other views,
     * returns false so normal handling continues.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mInput1 != null && mInput1.hasFocus()) {
            // on mobile input - handle KEYCODE_ENTER
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // move focus to the next visible field after closing the keyboard
                CommonUtils.closeSoftKeyboard(getContext(), mInput1);
                View focusedView = null;
                // The second input is preferred when it is visible. In the sign-up number and
                // forgot-number stages it is hidden, so focus goes to the Next button.
                if (mInput2 != null && mInput2.getVisibility() == View.VISIBLE) {
                    focusedView = mInput2;
                } else if (mNextBtn != null && mNextBtn.getVisibility() == View.VISIBLE) {
                    focusedView = mNextBtn;
                }

                if (focusedView != null) {
                    final View f = focusedView;
                    focusedView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FocusTool.startFocusWhenVisible(getActivity(), f);
                        }
                    }, 300);
                }
                return true;
            }
        } else if (mInput2 != null && mInput2.hasFocus()) {
            // on auth, password or nick input - handle KEYCODE_ENTER
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // move focus to the next button after closing the keyboard
                CommonUtils.closeSoftKeyboard(getContext(), mInput2);

                if (mNextBtn != null) {
                    // From the second input, ENTER always goes to the Next button, which then
                    // submits the current stage.
                    mNextBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FocusTool.startFocusWhenVisible(getActivity(), mNextBtn);
                        }
                    }, 300);
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // One handler serves the inputs, the Next button, the forget link and the resend link.
        // They are told apart by view id.
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.fragment_sign_up_with_mobile_input_1:
            case R.id.fragment_sign_up_with_mobile_input_2:
                // Tapping an input opens the keyboard. onFocusChange closes it on every focus
                // change, so it appears only on an explicit click.
                CommonUtils.showSoftKeyboard(getContext(), v);
                break;
            case R.id.fragment_sign_up_with_mobile_button:
                // The Next button and resend return early while ClickBlocker reports blocked, and
                // call block before doing any work. The inputs and the forget link do not use this
                // check.
                if (ClickBlocker.isBlocked()) {
                    return;
                } else {
                    ClickBlocker.block();
                }
                // Any old error is hidden before the new request. Each path then shows its own
                // message only if it fails.
                mErrorView.setText("");
                mErrorView.setVisibility(View.GONE);

                if ("Login with mobile".equals(mLoginMode)) {
                    // Login mode dispatch: the entry stage logs in, the forgot number stage
                    // requests a code, the code stage validates it, and the reset stage resets the
                    // password. Stages that belong to sign-up do nothing here.
                    if ("Mobile none".equals(mStage)) {
                        // Login with mobile
                        String mobile = mInput1.getEditableText().toString();
                        String password = mInput2.getEditableText().toString();
                        loginWithMobile(mobile, password);
                    } else if ("Login mobile forgot password".equals(mStage)) {
                        String mobile = mInput1.getEditableText().toString();
                        requestForgotPasswordToken(mobile);
                    } else if ("Login mobile forgot verification".equals(mStage)) {
                        String mobile = mInput1.getText().toString();
                        String authCode = mInput2.getText().toString();
                        validateForgotPasswordToken(mobile, authCode);
                    } else if ("Login mobile forgot reset password".equals(mStage)) {
                        String mobile = mInput1.getEditableText().toString();
                        String password = mInput2.getEditableText().toString();
                        resetPassword(password, mobile);
                    }
                } else {
                    // Sign-up dispatch, also taken when mLoginMode is null: request a code,
                    // validate it, accept a password, then register.
                    if ("Mobile none".equals(mStage)) {
                        String mobile = mInput1.getEditableText().toString();
                        requestActivationToken(mobile);
                    } else if ("Signup mobile verification".equals(mStage)) {
                        String mobile = mInput1.getEditableText().toString();
                        String activationToken = mInput2.getEditableText().toString();
                        validateActivationToken(mobile, activationToken);
                    } else if ("Signup mobile password".equals(mStage)) {
                        // The password stage makes no network call. A password that passes
                        // PasswordFilter is kept in mPassword for submitSignUpRegistration, and
                        // the flow moves to the nickname-and-email stage.
                        String password = mInput2.getEditableText().toString();
                        PasswordFilter passwordFilter = new PasswordFilter();
                        if (passwordFilter.matchesPattern(password)) {
                            mPassword = password;
                            mStage = "Signup mobile nick name and email";
                            refreshViews();
                        } else {
                            mErrorView.setText(R.string.signup_input_error_password);
                            mErrorView.setVisibility(View.VISIBLE);
                        }

                    } else if ("Signup mobile nick name and email".equals(mStage)) {
                        String nickName = mInput1.getEditableText().toString();
                        String email = mInput2.getEditableText().toString();
                        // The number comes from mMobile rather than the first input, which now
                        // holds the nickname.
                        submitSignUpRegistration(mMobile, mPassword, mToken, nickName, email);
                    }
                }
                break;
            // The forget link only switches the stage. No request is sent until the user submits a
            // number with the Next button.
            case R.id.fragment_sign_up_with_mobile_forget_password:
                mStage = "Login mobile forgot password";
                refreshViews();
                break;
            case R.id.fragment_sign_up_with_mobile_resend_verification:
                if (ClickBlocker.isBlocked()) {
                    return;
                } else {
                    ClickBlocker.block();
                }
                // Resend works only for these exact mode and stage pairs. With a null mLoginMode
                // the sign-up flow still runs, but this check does not match, so resend does
                // nothing.
                if ("Sign up with mobile".equals(mLoginMode) && "Signup mobile verification".equals(mStage)) {
                    // The number is read from the disabled first input, which the verification
                    // stage keeps filled.
                    String mobile = mInput1.getEditableText().toString();
                    requestActivationToken(mobile);
                } else if ("Login with mobile".equals(mLoginMode) && "Login mobile forgot verification".equals(mStage)) {
                    // Login mobile forgot verification
                    String mobile = mInput1.getEditableText().toString();
                    requestForgotPasswordToken(mobile);
                }
                break;
        }
    }

    /**
     * The remaining key callbacks return false, so the host activity handles those keys itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }


    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Closes the keyboard when either input gains or loses focus, so focus movement never leaves
     * it open. Every view then gets the focus effect for its new state.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.equals(mInput1) || v.equals(mInput2)) {
            CommonUtils.closeSoftKeyboard(getContext(), v);
        }
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }
}
