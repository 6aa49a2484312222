/*
 * Second binding step: the user enters the password for the mobile number chosen on the previous
 * screen. The number and, outside production, a prefilled password arrive through the fragment
 * arguments. Confirm checks the password with PasswordFilter and sends number and password to the
 * verify endpoint; a successful response asks MobileNumberSettingActivity to show the completion
 * step. Resend repeats the binding call for the same number and, outside production, refills the
 * input with the newly returned password. Keys are acted on at key-down while the input has focus:
 * center opens the keyboard and Enter closes it, then moves focus to confirm.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.IndihomeActivationParam;
import com.zentevia.asiaplay.cloud.apiparam.IndihomeActivationTokenParam;
import com.zentevia.asiaplay.cloud.apiservice.PartnerApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.IndiHomeMobileActivationTokenResult;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.MobileNumberSettingActivity;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.IndiHomeHelper;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.widget.filter.PasswordFilter;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileNumberVerifyPasswordFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener, OnFragmentKeyEventListener {

    public View rootView;

    public TextView smallTipView;
    public TextView mainTitleView;
    public TextView mobileNumberView;
    public TextView errorView;

    public EditText inputField;
    public TextView resendButton;
    public TextView confirmButton;
    public LinearLayout inputContainer;

    /**
     * Shown in mobileNumberView and sent unchanged with both the verify and resend requests.
     */
    public String mobileNumber;
    /**
     * Set from the arguments, then replaced by each successful resend outside production.
     */
    public String newPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_number_verify_password, container, false);

        Bundle bundle = getArguments();
        // Empty defaults cover a missing bundle; a bundle without one of the keys makes
        // Bundle.getString return null instead.
        mobileNumber = "";
        newPassword = "";
        if (bundle != null) {
            mobileNumber = bundle.getString("extra mobile number");
            newPassword = bundle.getString("extra new password");
        }

        initViews();
        return rootView;
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        // Focus alone never opens the keyboard here; DPAD_CENTER in onKeyDown does that.
        if (hasFocus && v.equals(inputField)) {
            CommonUtils.closeSoftKeyboard(getContext(), inputField);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down on the input is handled; every other key and focus state returns false.
        if (inputField.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                CommonUtils.showSoftKeyboard(getContext(), inputField);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                CommonUtils.closeSoftKeyboard(getContext(), inputField);
                if (confirmButton != null) {
                    // Same deferred focus move as the Done action below: confirm is focused 300 ms
                    // after the close call.
                    confirmButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FocusTool.startFocusWhenVisible(getActivity(), confirmButton);
                        }
                    }, 300);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up is never consumed, so D-pad movement between views uses default focus search.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        ((BaseFragmentActivity) activity).setContentFragment(this, this);

        // Focus starts on the password input on every resume.
        FocusTool.startFocusWhenShown(activity, inputField);
    }

    public final void initViews() {
        inputContainer = (LinearLayout)rootView.findViewById(R.id.fragment_mobile_number_verify_password_input_container);

        // Every view except the small tip is looked up inside inputContainer rather than from
        // rootView.
        inputField = (EditText)inputContainer.findViewById(R.id.fragment_mobile_number_verify_password_input);
        inputField.setTextColor(Color.BLACK);
        inputField.setHintTextColor(getResources().getColor(R.color.sign_up_input_hint));
        inputField.setTypeface(TextTool.getCondensedRegularTypeface(getContext()));
        // Outside production the password returned by the binding call is prefilled
        if (DevelopController.isProdEnvironment()) {
            inputField.setText("");
        } else {
            inputField.setText(newPassword);
        }
        // Done behaves like the Enter key in onKeyDown: close the keyboard, then focus confirm
        // after 300 ms.
        if (FeatureModule.isIndiHomeOrNordeRia()) {
            inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CommonUtils.closeSoftKeyboard(getContext(), inputField);
                        if (confirmButton != null) {
                            confirmButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FocusTool.startFocusWhenVisible(getActivity(), confirmButton);
                                }
                            }, 300);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        errorView = (TextView)inputContainer.findViewById(R.id.fragment_mobile_number_verify_password_input_error);
        errorView.setTextColor(getResources().getColor(R.color.sign_up_input_error));

        smallTipView = (TextView)rootView.findViewById(R.id.fragment_mobile_number_verify_password_small_tip);
        smallTipView.setTextColor(Color.WHITE);

        mainTitleView = (TextView)inputContainer.findViewById(R.id.fragment_mobile_number_verify_password_main_title);
        mainTitleView.setTextColor(Color.WHITE);

        mobileNumberView = (TextView)inputContainer.findViewById(R.id.fragment_mobile_number_verify_password_mobile_number);
        mobileNumberView.setTextColor(Color.WHITE);
        mobileNumberView.setText(mobileNumber);

        confirmButton = (TextView)inputContainer.findViewById(R.id.fragment_mobile_number_verify_password_confirm);
        confirmButton.setTextColor(Color.WHITE);

        resendButton = (TextView)inputContainer.findViewById(R.id.fragment_mobile_number_verify_password_resend);
        resendButton.setTextColor(Color.WHITE);

        // Hidden with INVISIBLE so the space stays reserved and showing an error does not shift
        // the layout.
        errorView.setVisibility(View.INVISIBLE);

        // This fragment is the click listener for all three views; onClick acts only on confirm
        // and resend.
        FocusTool.setFocusableWithListeners(inputField, true, this, this);
        FocusTool.setFocusableWithListeners(confirmButton, true, this, this);
        FocusTool.setFocusableWithListeners(resendButton, true, this, this);
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // Clicks are dropped entirely once the host activity is destroyed.
        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            return;
        }
        switch (v.getId()) {
            case R.id.fragment_mobile_number_verify_password_confirm: {
                errorView.setVisibility(View.INVISIBLE);
                String password = inputField.getEditableText().toString();
                PasswordFilter passwordFilter = new PasswordFilter();
                // An empty or pattern-failing password shows the validation error and sends no
                // request.
                if (password != null && !password.isEmpty() && passwordFilter.matchesPattern(password)) {
                    String indiHomeId = IndiHomeHelper.getIndiHomeId();
                    PartnerApiService partnerApiService = ServiceGenerator.createService(PartnerApiService.class);

                    IndihomeActivationParam indihomeActivationParam = new IndihomeActivationParam();
                    indihomeActivationParam.mobileNumber = mobileNumber;
                    indihomeActivationParam.password = password;

                    // The body type is Void, so only the HTTP status decides the result; this uses
                    // a plain Retrofit Callback, not CompatibleApiResponseCallback.
                    Call<Void> call = partnerApiService.verifyMobilePasswordWithIndiHomeId(indiHomeId, indihomeActivationParam);
                    call.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // A non-2xx status shows the same error resource as a transport
                            // failure in onFailure.
                            if (!response.isSuccessful()) {
                                errorView.setText(2131821226);
                                errorView.setVisibility(View.VISIBLE);
                                return;
                            }
                            // The host is fetched again when the response arrives and checked
                            // again before the cast, instead of reusing the one from the click.
                            FragmentActivity activity = getActivity();
                            if (!CommonUtils.isFragmentActivityDestroyed(activity) && activity instanceof MobileNumberSettingActivity) {
                                ((MobileNumberSettingActivity) activity).showCompletionFragment();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // Network or conversion failure; the message matches the non-2xx case.
                            errorView.setText(2131821226);
                            errorView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    errorView.setText(2131822309);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
            break;

            case R.id.fragment_mobile_number_verify_password_resend: {
                errorView.setVisibility(View.INVISIBLE);
                String indiHomeId = IndiHomeHelper.getIndiHomeId();
                PartnerApiService partnerApiService = ServiceGenerator.createService(PartnerApiService.class);

                IndihomeActivationTokenParam indihomeActivationTokenParam = new IndihomeActivationTokenParam();
                indihomeActivationTokenParam.mobileNumber = mobileNumber;

                // Resend reuses the first screen's binding request with the stored number; the
                // fragment does not change screen.
                Call<ApiResponse<IndiHomeMobileActivationTokenResult>> call = partnerApiService.setMobileNumberBindingWithIndiHomeId(indiHomeId, indihomeActivationTokenParam);
                call.enqueue(new CompatibleApiResponseCallback<IndiHomeMobileActivationTokenResult>() {
                    @Override
                    public void onSuccess(IndiHomeMobileActivationTokenResult result) {
                        // Production clears the field and refocuses it; other builds store the
                        // returned password, or an empty string when the result is null, and put
                        // it in the field.
                        if (DevelopController.isProdEnvironment()) {
                            inputField.setText("");
                            inputField.requestFocus();
                        } else {
                            if (result != null) {
                                newPassword = result.newPassword;
                            } else {
                                newPassword = "";
                            }
                            inputField.setText(newPassword);
                        }
                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorResponse, String message, Throwable t) {

                    }
                });
            }
            break;
        }
    }
}
