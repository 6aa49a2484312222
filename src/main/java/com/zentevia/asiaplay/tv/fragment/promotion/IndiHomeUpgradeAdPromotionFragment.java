/*
 * Shows a two-button promotion page for one of two offers, picked by the "adPromotionMode"
 * argument, and records a "present_offer" analytics event when the view is created. Confirm
 * disables itself, shows a loading dialog, then asks PaymentHelper for the payment flow mode. Its
 * callback dismisses the dialog and, if the host activity is still alive, passes media id 102 or
 * 103 to MediaPaymentControl according to the promotion mode. A failed lookup shows an error
 * dialog whose buttons close the activity, and cancel closes it directly. promotionMode is the
 * state shared by view creation, tracking and the confirm callback.
 */
package com.zentevia.asiaplay.tv.fragment.promotion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public class IndiHomeUpgradeAdPromotionFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener {
    /**
     * Tag passed to CPLog for this fragment's debug messages.
     */
    public final String logTag = IndiHomeUpgradeAdPromotionFragment.class.getSimpleName();

    //Views
    public TextView confirmButton;
    public TextView cancelButton;
    public View rootView;

    //Params
    public String promotionMode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_promotion_ad, container, false);

        confirmButton = (TextView) rootView.findViewById(R.id.promotion_confirm_btn);
        cancelButton = (TextView) rootView.findViewById(R.id.promotion_cancel_btn);

        // Both buttons send clicks to onClick and focus changes to onFocusChange through this
        // fragment.
        FocusTool.setFocusableWithListeners(confirmButton, true, this, this);
        FocusTool.setFocusableWithListeners(cancelButton, true, this, this);

        // The arguments are read before trackPresentOffer, which depends on promotionMode already
        // being set. promotionMode stays "" when the argument is missing, and then no mode check
        // matches: no offer event is sent, and confirm runs the flow-mode lookup but pays for
        // nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("adPromotionMode")) {
                // containsKey guards the lookup, and the "" default also covers a key mapped to
                // null.
                promotionMode = bundle.getString("adPromotionMode", "");
            }
        }

        trackPresentOffer();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the loading dialog shown on confirm so it does not outlive this page if the
        // view is destroyed mid-request.
        super.onDestroyView();
        CommonUtils.dismissPcManLoadingDialog();
    }

    /**
     * Sends "present_offer" with category "SVOD" and an item id chosen by promotionMode: "1" and
     * "2" each map to their own id, and any other value sends nothing. TextUtils.equals accepts
     * null on either side, so a null mode also falls through.
     */
    public void trackPresentOffer() {
        if (TextUtils.equals("1", promotionMode)) {
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            builder.setItemCategory("SVOD");
            builder.setItemId("IndiHomeY2Lovers.ID");
            AnalyticsTracker.getInstance().trackEvent(getContext(), "present_offer", builder.build());
        } else if (TextUtils.equals("2", promotionMode)) {
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            builder.setItemCategory("SVOD");
            builder.setItemId("ih.loverb1g3.r.id");
            AnalyticsTracker.getInstance().trackEvent(getContext(), "present_offer", builder.build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is placed on confirm each time the page resumes, making it the default choice.
        FocusTool.startFocusWhenVisible(getActivity(), confirmButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promotion_confirm_btn: {
                // Without an activity there is nothing to show the loading dialog in, so the click
                // is ignored.
                if (getActivity() == null) {
                    break;
                }
                // Disabled before the asynchronous lookup so that repeated presses cannot start
                // several requests while it runs.
                confirmButton.setEnabled(false);
                CommonUtils.showLoadingDialog(getActivity());

                try {
                    CPLog.debugWithValue(logTag, "onPromotionConfirmBtnClicked with promotion mode: " + promotionMode);
                    // The callback methods run later, and each one dismisses the loading dialog
                    // first so that it closes even when the activity has gone.
                    PaymentHelper.retrievePaymentFlowMode(new PaymentHelper.OnRetrievePaymentFlowModeListener() {
                        @Override
                        public void onPaymentFlowModeRetrieved(String paymentFlowMode) {
                            CommonUtils.dismissPcManLoadingDialog();
                            // Stops before payment when the host activity is destroyed, since
                            // payForMediaId is handed that activity.
                            if (CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                                return;
                            }

                            // Flow modes "0" and "1" start the same payment: media id 102 for
                            // promotion mode "1" and 103 for "2". Flow mode "1" also writes a
                            // debug trace. Any other flow mode, or a promotion mode other than "1"
                            // or "2", leaves the page open with nothing started. Example: flow "1"
                            // with promotion "2" logs the second message and pays for 103.
                            if (TextUtils.equals("0", paymentFlowMode)) {
                                if (TextUtils.equals(promotionMode, "1")) {
                                    MediaPaymentControl.newInstance().payForMediaId(getActivity(), 102);
                                } else if (TextUtils.equals(promotionMode, "2")) {
                                    MediaPaymentControl.newInstance().payForMediaId(getActivity(), 103);
                                }
                            } else if (TextUtils.equals("1", paymentFlowMode)) {
                                if (TextUtils.equals(promotionMode, "1")) {
                                    CPLog.debugWithValue("REMOVE_OTP", "Promotion page => Popup dialog for user to confirm => The user " +
                                            "choose to buy \"buy1get2\" plan.");
                                    MediaPaymentControl.newInstance().payForMediaId(getActivity(), 102);
                                } else if (TextUtils.equals(promotionMode, "2")) {
                                    CPLog.debugWithValue("REMOVE_OTP", "Promotion page => Popup dialog for user to confirm => The user " +
                                            "choose to buy \"buy1get3\" plan.");
                                    MediaPaymentControl.newInstance().payForMediaId(getActivity(), 103);
                                }
                            }
                        }

                        @Override
                        public void onRetrieveFailed(String errorCode, String errorMessage) {
                            CPLog.debugWithValue(logTag, "PaymentHelper.retrievePaymentFlowMode fail with error code: " + errorCode);
                            CPLog.debugWithValue(logTag, "PaymentHelper.retrievePaymentFlowMode fail with error message: " + errorMessage);
                            CommonUtils.dismissPcManLoadingDialog();
                            // Guard needed because getActivity() is dereferenced right below to show the
                            // dialog.
                            if (CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                                return;
                            }

                            // The message comes from this fragment's resources, while the OK label
                            // is read from the application's current top activity.
                            String message = getString(R.string.tv_common_message_error_retrieve_payment_flow_mode);
                            // Both dialog buttons finish the activity, so a failed lookup ends the
                            // promotion page whichever button is pressed.
                            MessageDialog.getInstance().showDialog(getActivity().getSupportFragmentManager(), false, "", true,
                                    message, true, "", CPApplication.getInstance().getTopActivity().getString(R.string.dialog_button_ok)
                                    , new IPopupDialogOnButtonClickListener() {

                                        @Override
                                        public void onPositiveClick() {
                                            // getActivity() is checked again because the dialog
                                            // button can be pressed after the fragment has
                                            // detached.
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    });
                        }
                    });
                } catch (Exception ex) {
                    // Closes the loading dialog when starting the lookup itself throws, so the
                    // dialog does not stay on screen.
                    CommonUtils.dismissPcManLoadingDialog();
                    ex.printStackTrace();
                }

                break;
            }
            case R.id.promotion_cancel_btn: {
                if (getActivity() != null) {
                    // Cancel closes the whole host activity rather than stepping back one
                    // fragment.
                    getActivity().finish();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Applies the shared focus highlight to whichever button gained or lost focus.
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This hook and the three below it return false for every key and take no action.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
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
}
