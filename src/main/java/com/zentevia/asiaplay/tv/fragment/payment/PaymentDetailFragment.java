/*
 * Runs the verification-code step of a payment. onCreate reads the phone number, video, order and
 * scenario type from the arguments before onCreateView builds the views, so updateViewState can
 * show them. The entered code is passed to the hosting PaymentActivity through processPayment.
 * Errors come back through onPaymentError, which either shows an inline message or starts a
 * mobile-number change that re-runs initIndiHomeCharge. Every step reports a "checkout_progress"
 * analytics event, using TVOD fields when the video has an id and the order's SVOD price plan
 * otherwise.
 */
package com.zentevia.asiaplay.tv.fragment.payment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.payment.PaymentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.fragment.BaseFragment;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.interfaces.OnGetResourceListener;
import com.zentevia.asiaplay.tv.payment.PaymentManager;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;

import org.json.JSONObject;

/**
 * Acts as its own focus listener, click listener, fragment key listener and payment error
 * callback, so all input for this screen is handled in this class.
 */
public class PaymentDetailFragment extends BaseFragment implements OnFragmentKeyEventListener, View.OnClickListener, PaymentActivity.IPaymentErrorCallback {
    public static final String TAG = PaymentDetailFragment.class.getSimpleName();

    public View rootView;
    public TextView verificationCodeDescription;
    public EditText verificationCodeInput;
    public TextView verificationCodeError;
    public TextView notYourMobileNumberButton;
    public TextView cancelButton;
    public TextView backButton;
    public TextView nextButton;
    public TextView chargedNotesView;
    /**
     * Holds the number shown in the description; it is replaced when the user supplies a new
     * number through requestMobileNumberChange.
     */
    public String cellPhone;
    /**
     * When non-null with a non-empty videoId, this selects the TVOD branch for analytics and hides
     * the charged notes; otherwise the order is used instead.
     */
    public Video video = null;
    /**
     * Read without a null check in every SVOD analytics branch, so it must be present whenever the
     * video is null or has no id.
     */
    public Order order;
    public String pricePlanScenarioBehaviorType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_payment_details, container, false);
        // initViews must run before updateViewState, which reads chargedNotesView and
        // verificationCodeDescription and would throw on null views.
        initViews();
        updateViewState();

        return rootView;
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        // Only the not-your-number button gets this black/white swap on focus; the other views
        // rely on the effect set up through FocusTool in initViews.
        if (v.getId() == notYourMobileNumberButton.getId()) {
            if (hasFocus) {
                notYourMobileNumberButton.setBackgroundResource(android.R.color.black);
                notYourMobileNumberButton.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                v.setBackgroundResource(R.drawable.rect_empty_black);
                notYourMobileNumberButton.setTextColor(getResources().getColor(android.R.color.black));
            }
        }
    }

    /**
     * Returns true while the activity reports its buttons as unlocked; the back and next clicks
     * proceed only in that case. With no PaymentActivity host it returns false, because
     * isPaymentInProgress defaults to true.
     */
    public final boolean isActionBlocked() {
        return !isPaymentInProgress();
    }

    /**
     * Returns null for any other host type, so callers check the result before use.
     */
    public PaymentActivity getPaymentActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PaymentActivity) {
            return (PaymentActivity) activity;
        }
        return null;
    }

    /**
     * Empty codes are dropped here. A non-empty code is wrapped in a Bundle under the key
     * "optCode" and passed to the activity.
     */
    public final void submitOtpCode(String optCode) {
        if (TextUtils.isEmpty(optCode))
            return;

        PaymentActivity activity = getPaymentActivity();
        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            return;
        }

        Bundle data = new Bundle();
        data.putString("optCode", optCode);
        activity.processPayment(data);
    }

    public final void updateViewState() {
        updateDescriptionText();

        if (verificationCodeInput != null) {
            // The focus request is posted with a 300 ms delay rather than made immediately, so it
            // runs on a later pass of the view's message queue.
            verificationCodeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FocusTool.startFocusWhenVisible(getActivity(), verificationCodeInput);
                }
            }, 300);
        }

        // The charged notes show only when this is not a single-video purchase.
        if (video != null && !TextUtils.isEmpty(video.videoId)) {
            chargedNotesView.setVisibility(View.GONE);
        } else {
            chargedNotesView.setVisibility(View.VISIBLE);
        }

        // Called on first creation and again from onReShowFragment, so each time the step is shown
        // another step-3 event is logged.
        trackPaymentDetailProgress();
    }

    public final void initViews() {
        verificationCodeDescription = (TextView) rootView.findViewById(R.id.payment_details_verification_code_description);
        verificationCodeInput = (EditText) rootView.findViewById(R.id.payment_details_verification_code_input);
        verificationCodeError = (TextView) rootView.findViewById(R.id.payment_details_verification_code_error);
        notYourMobileNumberButton = (TextView) rootView.findViewById(R.id.payment_details_not_your_mobile_number_btn);
        cancelButton = (TextView) rootView.findViewById(R.id.payment_details_cancel_button);
        backButton = (TextView) rootView.findViewById(R.id.payment_details_back_button);
        nextButton = (TextView) rootView.findViewById(R.id.payment_details_next_button);
        chargedNotesView = (TextView) rootView.findViewById(R.id.payment_details_charged_notes);

        // Passing this fragment as both listeners routes focus changes to onFocusStateChanged and
        // clicks to onClick.
        FocusTool.setFocusableWithEffect(verificationCodeInput, -1, true, this, this);
        FocusTool.setFocusableWithEffect(notYourMobileNumberButton, 12, true, this, this);
        FocusTool.setFocusableWithEffect(cancelButton, 12, true, this, this);
        FocusTool.setFocusableWithEffect(backButton, 12, true, this, this);
        FocusTool.setFocusableWithEffect(nextButton, 12, true, this, this);

        // Only when this feature check passes does the keyboard's Done action close the keyboard
        // and move focus to the next button after 300 ms. Returning true consumes Done; other
        // actions return false and keep their default handling.
        if (FeatureModule.isIndiHomeOrNordeRia()) {
            verificationCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            verificationCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionID, KeyEvent event) {
                    if (actionID == EditorInfo.IME_ACTION_DONE) {

                        CommonUtils.closeSoftKeyboard(getContext(), verificationCodeInput);
                        if (nextButton != null) {
                            nextButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FocusTool.startFocusWhenVisible(getActivity(), nextButton);
                                }
                            }, 300);
                        }

                        return true;
                    }
                    return false;
                }
            });
        }

        // The host must be a BaseFragmentActivity or this cast throws ClassCastException; the
        // registration is skipped when the activity is not alive.
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (CommonUtils.isActivityAlive(activity)) {
            activity.setContentFragment(this, this);
        }
    }

    /**
     * Missing keys leave the matching field null; a null order then breaks the SVOD analytics
     * branch.
     */
    public final void readArguments(Bundle arguments) {
        cellPhone = arguments.getString("cellPhone");
        video = arguments.getParcelable("video");
        order = arguments.getParcelable("order");
        pricePlanScenarioBehaviorType = arguments.getString("pricePlanScenarioBehaviorType");
    }

    /**
     * Defaults to true without a PaymentActivity, which blocks back and next.
     */
    public final boolean isPaymentInProgress() {
        PaymentActivity activity = getPaymentActivity();
        if (activity != null) {
            return activity.isButtonsLocked();
        }

        return true;
    }

    @Override
    public boolean onPaymentError(String errorCode, String errorDescription, JSONObject jsonObject) {
        if (TextUtils.equals(errorCode, "NOT_FOUND_OTP_CODE")) {
            verificationCodeError.setText(2131820881);
            verificationCodeError.setVisibility(View.VISIBLE);
            return true;
        }

        if (TextUtils.equals(errorCode, "OTP_CODE_NOT_AVAILABLE")) {
            verificationCodeError.setText(2131821221);
            verificationCodeError.setVisibility(View.VISIBLE);
            return true;
        }

        if (TextUtils.equals(errorCode, "NOT_FOUND_CELL_PHONE") ||
                TextUtils.equals(errorCode, "CELL_PHONE_NOT_AVAILABLE")) {
            requestMobileNumberChange();
            return true;
        }

        return false;
    }

    /**
     * Logs checkout step 3 with option "paymentdetail".
     */
    public final void trackPaymentDetailProgress() {
        AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
        if (video != null && !TextUtils.isEmpty(video.videoId)) {
            builder.setItemId(video.videoId);
            builder.setItemName(video.videoTitleEng);
            builder.setItemVariant(AnalyticsPropertiesParameter.TVOD_ITEM_VARIANT);
            builder.setItemCategory("TVOD");
        } else {
            builder.setItemId(order.svodPricePlanId);
            builder.setItemCategory("SVOD");
        }
        builder.setCheckoutStep(3);
        builder.setCheckoutOption("paymentdetail");
        builder.setScenarioId(pricePlanScenarioBehaviorType);
        AnalyticsTracker.getInstance().trackEvent(getActivity(), "checkout_progress", builder.build());

    }

    /**
     * Asks the activity for a new number, then logs step 4 at once, before any result arrives. An
     * empty result leaves everything unchanged. A new number updates cellPhone and the
     * description, then restarts the charge for the activity's current order, not the order read
     * from the arguments.
     */
    public final void requestMobileNumberChange() {
        final PaymentActivity paymentActivity = getPaymentActivity();
        if (CommonUtils.isFragmentActivityDestroyed(paymentActivity)) {
            return;
        }

        paymentActivity.requestMobileNumberUpdate(new OnGetResourceListener<String>() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onResult(String newMobileNumber) {
                // An empty result means no new number, so cellPhone and the description keep their
                // old values.
                if (TextUtils.isEmpty(newMobileNumber)) {
                    return;
                }

                cellPhone = newMobileNumber;
                updateDescriptionText();

                paymentActivity.initIndiHomeCharge(paymentActivity.getCurrentOrder().orderId, newMobileNumber, new PaymentManager.PaymentActionCallback() {
                    @Override
                    public void onSuccess() {
                        // On success, focus returns to the input and any earlier error text is
                        // hidden.
                        FocusTool.startFocusWhenVisible(getActivity(), verificationCodeInput);
                        verificationCodeError.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFailure(APIError error) {
                        if (CommonUtils.isFragmentActivityDestroyed(paymentActivity)) {
                            return;
                        }

                        // Only "PURCHASING_BE_BLOCKED" shows the blocked dialog and logs step 5
                        // "paymentblacklist"; a null error or any other code goes to
                        // showErrorDialog.
                        if (error != null && TextUtils.equals(error.code, "PURCHASING_BE_BLOCKED")) {
                            paymentActivity.showAccountBlockedDialog();

                            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                            if (video != null && !TextUtils.isEmpty(video.videoId)) {
                                builder.setItemId(video.videoId);
                                builder.setItemName(video.videoTitleEng);
                                builder.setItemVariant(AnalyticsPropertiesParameter.TVOD_ITEM_VARIANT);
                                builder.setItemCategory("TVOD");
                            } else {
                                builder.setItemId(order.svodPricePlanId);
                                builder.setItemCategory("SVOD");
                            }
                            builder.setCheckoutStep(5);
                            builder.setCheckoutOption("paymentblacklist");
                            builder.setScenarioId(pricePlanScenarioBehaviorType);
                            AnalyticsTracker.getInstance().trackEvent(getActivity(), "checkout_progress", builder.build());

                        } else {
                            paymentActivity.showErrorDialog(error);
                        }
                    }
                });
            }
        });

        AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
        if (video != null && !TextUtils.isEmpty(video.videoId)) {
            builder.setItemId(video.videoId);
            builder.setItemName(video.videoTitleEng);
            builder.setItemVariant(AnalyticsPropertiesParameter.TVOD_ITEM_VARIANT);
            builder.setItemCategory("TVOD");
        } else {
            builder.setItemId(order.svodPricePlanId);
            builder.setItemCategory("SVOD");
        }
        builder.setCheckoutStep(4);
        builder.setCheckoutOption("paymentmobilenumber");
        builder.setScenarioId(pricePlanScenarioBehaviorType);
        AnalyticsTracker.getInstance().trackEvent(getActivity(), "checkout_progress", builder.build());
    }

    /**
     * Returns early when cellPhone is empty, leaving the previous text in place.
     */
    public final void updateDescriptionText() {
        if (TextUtils.isEmpty(cellPhone))
            return;

        String completeDescription = String.format(getString(2131820880), cellPhone);
        // indexOf finds the first occurrence of the number. For a formatted text "Sent to 0812
        // now" with cellPhone "0812", start is 8 and end is 12, so only those four characters are
        // colored.
        int start = completeDescription.indexOf(cellPhone);
        int end = -1;
        if (start >= 0) {
            end = start + cellPhone.length();
        }

        // end is never below start once start is non-negative, so this test reduces to whether the
        // number appears in the formatted text; if it does not, plain text is shown.
        if (start >= 0 && end >= start) {
            SpannableString description = new SpannableString(completeDescription);
            description.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_fff26f21)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            verificationCodeDescription.setText(description);
        } else {
            verificationCodeDescription.setText(completeDescription);
        }
    }

    /**
     * The key handlers other than onKeyUp return false, leaving those events to default handling.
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Each key release is logged with its code and action before it is handled.
        CPLog.debugWithValue(TAG, "keyCode" + keyCode + ", event" + event.getAction());
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up in the input first moves the cursor to position 0 and consumes the key. With
                // the cursor already at 0 it returns false, so the default focus search moves
                // focus.
                if (verificationCodeInput != null && verificationCodeInput.hasFocus()) {
                    if (verificationCodeInput.getSelectionStart() != 0) {
                        verificationCodeInput.setSelection(0);
                        return true;
                    }
                    break;
                } else if ((nextButton == null || !nextButton.hasFocus()) &&
                        (backButton == null || !backButton.hasFocus()) &&
                        (cancelButton == null || !cancelButton.hasFocus()))
                    break;

                FocusTool.startFocusWhenShown(getActivity(), verificationCodeInput);
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (verificationCodeInput != null && verificationCodeInput.hasFocus()) {
                    // Down in the input first moves the cursor to the end, then a second press
                    // focuses next. For example, with "1234" and the cursor at 2, one press moves
                    // it to 4 and the next press focuses the next button.
                    if (verificationCodeInput.getSelectionStart() != verificationCodeInput.getEditableText().length()) {
                        verificationCodeInput.setSelection(verificationCodeInput.getEditableText().length());
                        return true;
                    }
                    FocusTool.startFocusWhenShown(getActivity(), nextButton);
                    return true;
                }
                break;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // No click has any effect once the activity is missing or destroyed, including cancel.
        PaymentActivity activity = getPaymentActivity();
        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            return;
        }

        switch (v.getId()) {
            case R.id.payment_details_verification_code_input:
                CommonUtils.showSoftKeyboard(getContext(), v);
                break;
            case R.id.payment_details_not_your_mobile_number_btn:
                // The logged ableToPress value is informational here; the number change is not
                // gated by it.
                CPLog.debugWithValue(TAG, "click payment_details_not_your_mobile_number_btn, ableToPress=" + isActionBlocked());
                requestMobileNumberChange();
                break;
            case R.id.payment_details_cancel_button:
                CPLog.debugWithValue(TAG, "click payment_details_cancel_button, ableToPress=" + isActionBlocked());
                // Cancel finishes the activity whether or not the buttons are locked.
                activity.finishActivity();
                break;
            case R.id.payment_details_back_button:
                CPLog.debugWithValue(TAG, "click payment_details_back_button, ableToPress=" + isActionBlocked());
                // Retry runs only while the activity's buttons are unlocked.
                if (isActionBlocked()) {
                    activity.retryProcess();
                }
                break;
            case R.id.payment_details_next_button:
                CPLog.debugWithValue(TAG, "click payment_details_next_button, ableToPress=" + isActionBlocked());
                // A non-empty code is submitted only while buttons are unlocked, but the error
                // text is hidden either way. An empty code shows the same message resource as the
                // NOT_FOUND_OTP_CODE error.
                String verificationCode = verificationCodeInput.getText().toString();
                if (!TextUtils.isEmpty(verificationCode)) {
                    if (isActionBlocked()) {
                        submitOtpCode(verificationCode);
                    }
                    verificationCodeError.setVisibility(View.INVISIBLE);
                } else {
                    verificationCodeError.setText(2131820881);
                    verificationCodeError.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Re-logs step 3 each time this fragment is shown again.
     */
    @Override
    public void onReShowFragment() {
        super.onReShowFragment();
        trackPaymentDetailProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onCreateView, so the first updateViewState already sees
        // them; without arguments every field keeps its default.
        Bundle arguments = getArguments();
        if (arguments != null) {
            readArguments(arguments);
        }
    }
}
