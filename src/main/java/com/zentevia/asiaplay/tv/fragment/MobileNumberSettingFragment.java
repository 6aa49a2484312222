/*
 * Collects a mobile number on a TV screen, checks it with IDCellFilter and asks the partner API to
 * bind it to the current IndiHome id. On success it passes the number, and outside production the
 * server's new password, to the host activity's verify-password step. Each resume hands this
 * fragment to the host activity, which delivers key events to onKeyUp here. D-pad down walks focus
 * from input to confirm to cancel, and moves that would leave this group are swallowed. Errors
 * from validation or the request appear in inputErrorView, which every confirm click hides first.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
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
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.IndiHomeHelper;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.widget.filter.IDCellFilter;

import org.json.JSONObject;

import retrofit2.Call;

public class MobileNumberSettingFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener, OnFragmentKeyEventListener {
    /**
     * Log tag passed to CPLog.debugWithValue for the request and response messages below.
     */
    private static final String TAG = "MobileNumberSettingFragment";

    public View rootView;

    public TextView titleView;
    public TextView inputErrorView;

    /**
     * Phone-number input; IDCellFilter's input filters limit what can be typed, and on confirm
     * IDCellFilter.matchesPattern checks the whole text again.
     */
    public EditText inputField;
    public TextView cancelButton;
    public TextView confirmButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container adds it.
        rootView = inflater.inflate(R.layout.fragment_mobile_number_setting, container, false);
        // initViews looks every view up from rootView, so it must run after rootView is assigned.
        initViews();
        return rootView;
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        // Focus only closes the keyboard; it opens only when the field itself is clicked (see
        // onClick).
        if (hasFocus && v.equals(inputField)) {
            CommonUtils.closeSoftKeyboard(getContext(), v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so all navigation here happens on key-up.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true tells the caller the key was used; any key or focus state not matched
        // below returns false and gets default handling.
        boolean isConsume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // Enter counts only while the input has focus; Enter on a button is left to
                // default handling.
                if (inputField != null && inputField.hasFocus()) {
                    CommonUtils.closeSoftKeyboard(getContext(), inputField);
                    if (confirmButton != null) {
                        // Focus moves to confirm 300 ms after the keyboard close call, through a
                        // Runnable posted on the button, not at once.
                        confirmButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FocusTool.startFocusWhenVisible(getActivity(), confirmButton);
                            }
                        }, 300);
                    }
                    isConsume = true;
                }
                break;
            // Down moves input to confirm to cancel; on cancel it is still consumed, so focus
            // cannot go below the last button.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (inputField.hasFocus()) {
                    confirmButton.requestFocus();
                    isConsume = true;
                } else if (confirmButton.hasFocus()) {
                    cancelButton.requestFocus();
                    isConsume = true;
                } else if (cancelButton.hasFocus()) {
                    isConsume = true;
                }
                break;

            // Left and right are swallowed on either button so focus stays on the current button;
            // on the input they pass through.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (cancelButton.hasFocus() || confirmButton.hasFocus()) {
                    isConsume = true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (cancelButton.hasFocus() || confirmButton.hasFocus()) {
                    isConsume = true;
                }
                break;

            // Up is swallowed only on the input, the top of the chain; on the buttons it gets
            // default handling.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (inputField.hasFocus()) {
                    isConsume = true;
                }
                break;
        }
        return isConsume;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        // Back is not handled here and goes on to the caller's default.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast throws ClassCastException if the host is not a BaseFragmentActivity; this runs
        // on every resume, not only the first.
        FragmentActivity activity = getActivity();
        ((BaseFragmentActivity) activity).setContentFragment(this, this);

        EditText startFocusTextView = null;
        // Initial focus is requested only when the input is visible; otherwise nothing is focused
        // here.
        if (inputField.getVisibility() == View.VISIBLE) {
            startFocusTextView = inputField;
        }
        if (startFocusTextView != null) {
            FocusTool.startFocusWhenShown(activity, startFocusTextView);
        }
    }

    public final void initViews() {
        titleView = (TextView)rootView.findViewById(R.id.fragment_mobile_number_setting_title);
        titleView.setTextColor(Color.WHITE);

        inputErrorView = (TextView)rootView.findViewById(R.id.fragment_mobile_number_setting_input_error);
        inputErrorView.setTextColor(getResources().getColor(R.color.sign_up_input_error));
        // INVISIBLE, unlike GONE, keeps the error's space in the layout, so showing it later does
        // not move the other views.
        inputErrorView.setVisibility(View.INVISIBLE);

        inputField = (EditText)rootView.findViewById(R.id.fragment_mobile_number_setting_input);
        inputField.setTypeface(TextTool.getCondensedRegularTypeface(getContext()));
        inputField.setTextColor(Color.BLACK);
        inputField.setHintTextColor(getResources().getColor(R.color.sign_up_input_hint));
        inputField.setFilters(IDCellFilter.createFilters());
        // TYPE_CLASS_PHONE asks for a phone-style keypad; the filters above still decide which
        // characters are accepted.
        inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        // Only IndiHome or NordeRia builds get a Done action, and Done mirrors the Enter key: close
        // the keyboard, then move focus to confirm.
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

        cancelButton = (TextView)rootView.findViewById(R.id.fragment_mobile_number_setting_cancel_btn);
        cancelButton.setTextColor(Color.WHITE);

        confirmButton = (TextView)rootView.findViewById(R.id.fragment_mobile_number_setting_confirm_btn);
        confirmButton.setTextColor(Color.WHITE);

        // Each of the three views gets this fragment as both focus and click listener; onClick
        // below switches on exactly these three view ids.
        FocusTool.setFocusableWithListeners(inputField, true, this, this);
        FocusTool.setFocusableWithListeners(cancelButton, true, this, this);
        FocusTool.setFocusableWithListeners(confirmButton, true, this, this);
    }

    @Override
    public void onClick(View v) {
        // Captured at click time; the response callbacks below use this same reference when the
        // request finishes.
        FragmentActivity activity = getActivity();
        switch (v.getId()) {
            case R.id.fragment_mobile_number_setting_confirm_btn: {
                // Clears the previous attempt's error before checking again.
                inputErrorView.setVisibility(View.INVISIBLE);
                String mobileNumber = inputField.getEditableText().toString();
                IDCellFilter idCellFilter = new IDCellFilter();
                // Empty or pattern-failing text skips the network entirely: for example, an empty
                // field shows the error resource set in the else branch.
                if (mobileNumber != null && !mobileNumber.isEmpty() && idCellFilter.matchesPattern(mobileNumber)) {
                    // If the host is not MobileNumberSettingActivity or is destroyed, a valid
                    // number does nothing and no error is shown.
                    if (activity instanceof MobileNumberSettingActivity && !CommonUtils.isFragmentActivityDestroyed(activity)) {
                        String indiHomeId = IndiHomeHelper.getIndiHomeId();
                        PartnerApiService partnerApiService = ServiceGenerator.createService(PartnerApiService.class);
                        CPLog.debugWithValue(TAG, "indihomeID = " + indiHomeId + ", mobile = " + mobileNumber);

                        IndihomeActivationTokenParam indihomeActivationTokenParam = new IndihomeActivationTokenParam();
                        indihomeActivationTokenParam.mobileNumber = mobileNumber;

                        // Enqueued asynchronously, so the click returns before the binding
                        // response arrives.
                        Call<ApiResponse<IndiHomeMobileActivationTokenResult>> call = partnerApiService.setMobileNumberBindingWithIndiHomeId(indiHomeId, indihomeActivationTokenParam);
                        call.enqueue(new CompatibleApiResponseCallback<IndiHomeMobileActivationTokenResult>() {
                            @Override
                            public void onSuccess(IndiHomeMobileActivationTokenResult result) {
                                CPLog.debugWithValue(TAG, "success");
                                // Stays empty in production or when the result is null; only
                                // non-production builds pass the server's password on for
                                // prefilling.
                                String newPassword = "";
                                if (!DevelopController.isProdEnvironment() && result != null) {
                                    newPassword = result.newPassword;
                                }
                                ((MobileNumberSettingActivity)activity).showVerifyPasswordFragment(mobileNumber, newPassword);
                            }

                            @Override
                            public void onError(int statusCode, JSONObject errorResponse, String message, Throwable t) {
                                // This message concatenates errorResponse directly, so a null error
                                // body is logged as "null" before the error text is shown.
                                CPLog.debugWithValue(TAG, "failure statusCode = " + statusCode + ", errorResponse = " + errorResponse + ", message = " + message);
                                // Any request failure shows this single error resource, whatever
                                // the status code.
                                inputErrorView.setText(2131821558);
                                inputErrorView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {
                    // Validation failure shows a different resource from the request-failure one
                    // above.
                    inputErrorView.setText(2131821590);
                    inputErrorView.setVisibility(View.VISIBLE);
                }
            }
            break;

            case R.id.fragment_mobile_number_setting_cancel_btn: {
                // With a live activity, cancel always finishes it; the cancelled result is set
                // only when the host is MobileNumberSettingActivity.
                if (!CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                    if (getActivity() instanceof MobileNumberSettingActivity) {
                        ((MobileNumberSettingActivity) getActivity()).setCancelledResult();
                    }
                    getActivity().finish();
                }
            }
            break;

            case R.id.fragment_mobile_number_setting_input: {
                // Clicking the input is the only path in this fragment that opens the soft
                // keyboard.
                CommonUtils.showSoftKeyboard(getContext(), v);
            }
            break;
        }
    }
}
