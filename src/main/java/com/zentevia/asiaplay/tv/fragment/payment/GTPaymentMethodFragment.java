package com.zentevia.asiaplay.tv.fragment.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.activity.GTBillingTransactionActivity;
import com.zentevia.asiaplay.tv.activity.payment.GTPaymentActivity;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FoxconnGTTool;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment-method step of GTPaymentActivity (step 1, between GTPlanIntroFragment and
 * GTOrderConfirmationFragment). It is the TopMSO payment-method page hosted by GTPaymentActivity:
 * a TVOD plan picked on the plan intro arrives with the program only, so the plan list and the
 * order are fetched first; a paid order is settled on the GT billing page.
 */
public class GTPaymentMethodFragment extends TopMSOPaymentMethodFragment {
    public static final String TAG = GTPaymentMethodFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The billing page address is fetched once per process; it is needed only after Next.
        if (TextUtils.isEmpty(FoxconnGTTool.serviceUrl)) {
            FoxconnGTTool.fetchServiceUrl(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The parent shows the program and validates codes through a Video.
            if (arguments.getParcelable("video") == null) {
                Video video = new Video(arguments.getString("programId"));
                video.videoTitleLocal = arguments.getString("programTitle");
                video.videoTitleEng = arguments.getString("programTitleEng");
                arguments.putParcelable("video", video);
            }
            if (TextUtils.isEmpty(arguments.getString("orderId"))) {
                prepareOrder(arguments);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Loads the program's TVOD plans, then creates its order, and builds the page again with both.
     * Any failure, or a program without TVOD plans, shows the error dialog and leaves Next inert.
     */
    public void prepareOrder(final Bundle arguments) {
        final FragmentActivity activity = getActivity();
        final String programId = arguments.getString("programId");
        final APITool.OnFailureListener failureListener = new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorType) throws JSONException {
                CPLog.verboseWithValue(TAG, "prepareOrder, onFailure " + errorType);
                setAbleToPress(true, "prepareOrder.onFailure");
                // A reply after the payment step was left finds no context or manager to show it in.
                if (!isAdded()) {
                    return;
                }
                showError(errorResponse, true);
            }
        };
        setAbleToPress(false, "prepareOrder");
        API.getPricePlanList(activity, RecordTool.getUserAccountId(activity), programId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                final JSONArray planList = response.getJSONObject("data").optJSONArray("tvodPricePlans");
                if (planList == null || planList.length() == 0) {
                    failureListener.onFailure2(statusCode, headers, null, null, "no tvod plan");
                    return;
                }
                API.initOrder(activity, programId, arguments.getString("promotionCode"), "", new APITool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                        arguments.putString("orderId", response.getJSONObject("data").getString("orderId"));
                        arguments.putString("planList", planList.toString());
                        setAbleToPress(true, "prepareOrder.onSuccess");
                        // Left: nothing to rebuild. Stopped: rebuilt all the same from the arguments.
                        if (!isAdded()) {
                            return;
                        }
                        getParentFragmentManager().beginTransaction().detach(GTPaymentMethodFragment.this)
                                .attach(GTPaymentMethodFragment.this).commitAllowingStateLoss();
                    }
                }, failureListener);
            }
        }, failureListener);
    }

    /**
     * The order was already created by initOrder, so there is no partner order to initialize:
     * payment goes straight to the billing page.
     */
    @Override
    public void initializeTopMSOOrder() {
        onOrderInitialized(orderId);
    }

    @Override
    public void onOrderInitialized(String orderId) {
        if (TextUtils.isEmpty(FoxconnGTTool.serviceUrl)) {
            showError(null, true);
            return;
        }
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        data.putString("url", FoxconnGTTool.serviceUrl);
        data.putString("planScenario", planScenario);
        data.setClassLoader(Video.class.getClassLoader());
        Intent intent = new Intent();
        intent.setClass(getContext(), GTBillingTransactionActivity.class);
        intent.putExtras(data);
        startActivityForResult(intent, 2);
    }

    /**
     * The billing page (request code 2) leads to the confirmation step unless it was cancelled;
     * the confirmation step reads the order back from the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode != Activity.RESULT_CANCELED && data != null) {
            Bundle args = new Bundle();
            args.putString("orderId", orderId);
            args.putBoolean("isSucceed", data.getBooleanExtra("success", false));
            args.putString("planScenario", planScenario);
            if (!TextUtils.isEmpty(initialPromotionCode)) {
                args.putString("noNeedConfirmItems", "promotionCode");
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof GTPaymentActivity) {
                ((GTPaymentActivity) activity).setCurrentStep(2, true, args);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
