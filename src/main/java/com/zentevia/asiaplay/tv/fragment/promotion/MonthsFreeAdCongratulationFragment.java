/*
 * Shows a confirmation page after a promotional order. It has one OK button that closes the host
 * activity, and the back key does the same. When the view is created with a non-empty "orderId"
 * argument, it fetches that order through PaymentApiService. From the result it sends an
 * "ecommerce_purchase" analytics event built from the order's plan id, order id, payment channel
 * and billed amount, together with the region currency.
 */
package com.zentevia.asiaplay.tv.fragment.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import org.json.JSONObject;

public class MonthsFreeAdCongratulationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener {
    public View rootView;
    public TextView okButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_months_free_ad_congratulation, container, false);
        okButton = (TextView) rootView.findViewById(R.id.months_free_ad_ok_button);
        FocusTool.setFocusableWithListeners(okButton, true, this, this);

        // Null when there are no arguments or no "orderId" key, and in that case the tracking
        // request below is skipped.
        final String orderId;
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        } else {
            orderId = null;
        }

        //Track the E-Commerce Purchase of this order.
        if (!TextUtils.isEmpty(orderId)) {
            // TextUtils.isEmpty treats null and "" alike, so a request is made only for a real id.
            // The request is enqueued asynchronously, and the view is returned without waiting for
            // it.
            ServiceGenerator.createService(PaymentApiService.class).getMyValidOrder(orderId)
                    .enqueue(new CompatibleApiResponseCallback<Order>() {
                @Override
                public void onSuccess(Order order) {
                    // A null order sends no event.
                    if (order != null) {
                        double price;
                        // The amount arrives as a string. A missing billing object, an empty
                        // amount or text that is not a number all give a price of 0. Example:
                        // "49.90" becomes 49.9, while "free" makes parseDouble throw a
                        // NumberFormatException and the catch sets 0.
                        try {
                            if (order.billing == null || TextUtils.isEmpty(order.billing.amount)) {
                                price = 0;
                            } else {
                                price = Double.parseDouble(order.billing.amount);
                            }
                        } catch (Exception ex) {
                            price = 0;
                            ex.printStackTrace();
                        }

                        AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                        builder.setItemId(order.svodPricePlanId);
                        builder.setItemCategory("SVOD");
                        // Success is fixed at 1 because this event is sent only for an order the
                        // server returned.
                        builder.setSuccess(1L);
                        builder.setOrderId(order.orderId);
                        builder.setPaymentChannelCode(order.paymentChannelCode);
                        builder.setPrice(price);
                        builder.setCurrency(Utils.getRegionCurrencyLabel());

                        AnalyticsTracker.getInstance().trackEvent(getActivity(), "ecommerce_purchase", builder.build());
                    }
                }

                // Errors are ignored: no event is sent and the page stays as it is.
                @Override
                public void onError(int code, JSONObject fullErrorObject, String message, Throwable t) {

                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        FocusTool.startFocusWhenVisible(getActivity(), okButton);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up: the activity is finished and true is returned so that the
        // event goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.months_free_ad_ok_button: {
                // OK closes the host activity, ending the promotion flow.
                if (getActivity() != null) {
                    getActivity().finish();
                }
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
        // The remaining key hooks return false and take no action.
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
