/*
 * Shows a free-months promotion page that records a "present_offer" event on creation and, on OK,
 * starts an order payment for a fixed plan id through FirstMediaHelper. While the payment runs, OK
 * is disabled and a loading dialog is shown, and either result re-enables OK and closes the
 * dialog. On success, a MonthsFreeAdCongratulationFragment carrying the new order id is passed to
 * AdFragmentActivity.showFragment. On failure, an error dialog is shown and this page stays open.
 * Cancel goes back through the activity's onBackPressed.
 */
package com.zentevia.asiaplay.tv.fragment.promotion;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.AdFragmentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FirstMediaHelper;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public class MonthsFreeAdPromotionFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener {
    public TextView okButton;
    public TextView cancelButton;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_months_free_ad_promotion, container, false);

        okButton = (TextView) rootView.findViewById(R.id.months_free_ad_ok_button);
        cancelButton = (TextView) rootView.findViewById(R.id.months_free_ad_cancel_button);
        FocusTool.setFocusableWithListeners(okButton, true, this, this);
        FocusTool.setFocusableWithListeners(cancelButton, true, this, this);

        // The item id is the same string that is later passed to startOrderPayment.
        AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
        builder.setItemCategory("SVOD");
        builder.setItemId("fm.lover2mf.r.id");
        AnalyticsTracker.getInstance().trackEvent(getActivity(), "present_offer", builder.build());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismisses a loading dialog still open when the view is destroyed during payment.
        super.onDestroyView();
        CommonUtils.dismissPcManLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus starts on OK each time the page resumes.
        FocusTool.startFocusWhenVisible(getActivity(), okButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.months_free_ad_ok_button: {
                if (getActivity() == null) {
                    break;
                }

                // Disabled for the duration of the payment so that repeated presses cannot start a
                // second order.
                okButton.setEnabled(false);
                CommonUtils.showLoadingDialog(getActivity());

                // The result arrives later through one of the two listener methods, which share
                // the same reset steps before going separate ways.
                FirstMediaHelper.startOrderPayment("fm.lover2mf.r.id", "", "", new FirstMediaHelper.OnPaymentResultListener() {
                    @Override
                    public void onSuccess(String orderId) {
                        // Each callback is wrapped in try/catch, so any exception in it is only
                        // printed. This includes a failed cast when the host is not an
                        // AdFragmentActivity.
                        try {
                            // The button is re-enabled and the dialog closed before the destroyed
                            // check, so both are reset even when nothing more is shown.
                            okButton.setEnabled(true);
                            CommonUtils.dismissPcManLoadingDialog();
                            if (CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                                return;
                            }

                            // The order id is stored under "orderId", the key the congratulation
                            // page reads to fetch the order for purchase tracking.
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            Fragment fragment = new MonthsFreeAdCongratulationFragment();
                            fragment.setArguments(bundle);
                            ((AdFragmentActivity) getActivity()).showFragment(fragment);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String orderId, String errorCode, String errorMessage) {
                        try {
                            okButton.setEnabled(true);
                            CommonUtils.dismissPcManLoadingDialog();
                            if (CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                                return;
                            }

                            // The message is put through String.format with no arguments. The
                            // dialog has a single close button and a null listener, so closing it
                            // leaves this page as it was.
                            String message = String.format(getString(R.string.fm_common_message_error_order_payment));
                            MessageDialog.getInstance().showDialog(getActivity().getSupportFragmentManager(), false, "", true,
                                    message, true, "", getString(R.string.fm_common_button_close), null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                break;
            }
            case R.id.months_free_ad_cancel_button: {
                if (getActivity() != null) {
                    // Cancel calls onBackPressed instead of finish, which leaves the outcome to
                    // the activity's own back handling.
                    getActivity().onBackPressed();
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
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These key hooks return false and take no action.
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
