/*
 * Runs a three-step purchase flow for one program, with the program and any promotion read from
 * the launching intent in onCreate before the base class's onCreate runs. A row of three header
 * steps (icon plus label) is tinted by setCurrentStep, which also adds, hides or pops step
 * fragments in a single content container, finding earlier steps by string tags and back-stack
 * names. setCurrentStep, cancelPaymentStep and returnToDispatcher are public, so the flow can be
 * moved forward, back or closed from outside the activity. For a TVOD promotion the activity
 * instead chains a price-plan fetch, promotion-code payment info and order creation behind a
 * loading dialog, then jumps straight to step 1; each failure branch finishes the activity.
 * Whenever the activity is destroyed, a local broadcast asks listeners to sync payment status.
 */
package com.zentevia.asiaplay.tv.activity.payment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.fragment.payment.GTOrderConfirmationFragment;
import com.zentevia.asiaplay.tv.fragment.payment.GTPaymentMethodFragment;
import com.zentevia.asiaplay.tv.fragment.payment.GTPlanIntroFragment;
import com.zentevia.asiaplay.tv.interfaces.IReShowFragmentListener;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GTPaymentActivity extends BaseFragmentActivity {

    static final String TAG = GTPaymentActivity.class.getSimpleName();
    /**
     * Paired by index with nameIds: entry i of both arrays builds steps[i]; the three entries
     * match the length of steps.
     */
    private final int[] iconIds = {R.id.activity_payment_step_icon_1, R.id.activity_payment_step_icon_2, R.id.activity_payment_step_icon_4};
    private final int[] nameIds = {R.id.activity_payment_step_name_1, R.id.activity_payment_step_name_2, R.id.activity_payment_step_name_4};
    /**
     * Its length of 3 bounds the valid step indexes to 0..2 in setCurrentStep. An entry stays null
     * when either of its views is missing from the layout, and every loop over it skips null
     * entries.
     */
    private HeaderStep[] steps = new HeaderStep[3];
    /**
     * Index of the step last selected by setCurrentStep; the switch below reads it instead of the
     * parameter.
     */
    private int currentStep;
    private String programId = null;
    private String programTitle = null;
    private String programTitleEng = null;
    /**
     * promotionCode and promotionType are set together in onCreate or both left null, so checks
     * elsewhere can treat them as a pair.
     */
    private String promotionCode = null;
    private String promotionType = null;
    private String pricePlanScenarioBehaviorType = null;

    @Override
    public void initState() {
        onInitContent();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_activity_gt_payment);
    }

    @Override
    public void onInitViews() {
        //Setting all step bars.
        for (int i = 0; i < steps.length; i++) {
            // Each step starts in the default font colour; setCurrentStep recolours it once a step
            // is chosen.
            HeaderStep step = new HeaderStep();
            step.icon = (ImageView) findViewById(iconIds[i]);
            step.name = (TextView) findViewById(nameIds[i]);
            // If either view cannot be found, the step is left out entirely, so a half-built
            // HeaderStep is never stored.
            if (step.icon != null && step.name != null) {
                step.name.setTextColor(getResources().getColor(R.color.payment_step_font_color));
                step.icon.setColorFilter(getResources().getColor(R.color.payment_step_font_color), PorterDuff.Mode.SRC_IN);
                steps[i] = step;
            }
        }

        //Setting fragments.
        Bundle bundle = new Bundle();
        // Any of these values may be null when the matching intent extra was absent; the fragment
        // receives the null as is.
        bundle.putString("programId", programId);
        bundle.putString("programTitle", programTitle);
        bundle.putString("programTitleEng", programTitleEng);
        bundle.putString("pricePlanScenarioBehaviorType", pricePlanScenarioBehaviorType);
        // With a TVOD promotion, no fragment is shown here: step 1 is shown after the order is
        // created; any other promotion type starts at the plan intro with the promotion in its
        // arguments.
        if (!TextUtils.isEmpty(promotionCode) && !TextUtils.isEmpty(promotionType)) {
            bundle.putString("promotionCode", promotionCode);
            bundle.putString("promotionType", promotionType);

            // The TVOD fetch adds no fragment itself; the screen stays empty behind the loading
            // dialog until the chain ends in step 1 or finishes the activity.
            if (TextUtils.equals(promotionType, "TVOD")) {
                fetchTvodPricePlans();
            } else {
                setCurrentStep(0, true, bundle);
            }
        } else {
            setCurrentStep(0, true, bundle);
        }
    }

    public void cancelPaymentStep() {
        CPLog.verboseWithValue(TAG, "====>cancelPaymentStep");
        // Finishing leads to onDestroy, which sends the payment-status sync broadcast, so
        // cancelling still notifies listeners.
        finish();
    }

    public void returnToDispatcher() {
        // Opens the main frame with a refresh request before closing this activity, so the user
        // lands on refreshed content rather than the previous screen.
        DispatcherActivity.launchMainFrameWithRefresh(GTPaymentActivity.this, null, true);
        finish();
    }

    private void fetchTvodPricePlans() {
        // These guards repeat the caller's conditions; when any one fails the method returns
        // without showing a dialog or a fragment.
        if (TextUtils.isEmpty(programId))
            return;

        if (TextUtils.isEmpty(promotionCode) || TextUtils.isEmpty(promotionType))
            return;

        if (!TextUtils.equals(promotionType, "TVOD"))
            return;

        CPLog.verboseWithValue(TAG, "GetPricePlanList, programId =" + programId);
        // The loading dialog stays up through all three network calls; each listener branch below
        // dismisses it before changing step or finishing.
        setAbleToPress(false, "getPlanList");
        API.getPricePlanList(this, RecordTool.getUserAccountId(this), programId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                CPLog.verboseWithValue(TAG, "GetPricePlanList, onSuccess");
                CPLog.verboseWithValue(TAG, response.toString());
                // "data" is required, but "tvodPricePlans" is optional: a missing key and an empty
                // array both give a null targetPlan and close the activity.
                JSONObject data = response.getJSONObject("data");
                CPLog.verboseWithValue(TAG, "GetPricePlanList data : " + data.toString());
                final JSONArray planList = data.optJSONArray("tvodPricePlans");
                // Only the first plan is checked for presence; the whole list is passed on to step
                // 1 as JSON text.
                JSONObject targetPlan = planList != null && planList.length() > 0 ? planList.optJSONObject(0) : null;
                if (targetPlan != null) {
                    // The order is created only after this call reports success; onPaymentFailed
                    // closes the activity without creating one.
                    PaymentHelper.loadPromotionCodePaymentInfo(GTPaymentActivity.this, "", programId, promotionCode, new PaymentHelper.OnPaymentResultListener() {
                        @Override
                        public void onPaymentSuccess(String successMessage) {
                            API.initOrder(GTPaymentActivity.this, programId, promotionCode, "", new APITool.OnJsonSuccessListener() {
                                @Override
                                public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                                    CPLog.verboseWithValue(TAG, "InitOrder, onSuccess");
                                    // getString throws a JSONException when "orderId" is absent,
                                    // so an order reply without it never reaches the step change.
                                    String orderId = response.getJSONObject("data").getString("orderId");
                                    CPLog.verboseWithValue(TAG, "InitOrder orderId=" + orderId);

                                    // This bundle for step 1 carries planScenario "tvodPlan", the
                                    // new orderId and the plan list; unlike the step-0 bundle it
                                    // has no promotionType or pricePlanScenarioBehaviorType.
                                    Bundle bundleForPlanV3Fragment = new Bundle();
                                    bundleForPlanV3Fragment.putString("planScenario", "tvodPlan");
                                    bundleForPlanV3Fragment.putString("orderId", orderId);
                                    bundleForPlanV3Fragment.putString("planList", planList.toString());
                                    bundleForPlanV3Fragment.putString("promotionCode", promotionCode);
                                    bundleForPlanV3Fragment.putString("programId", programId);
                                    bundleForPlanV3Fragment.putString("programTitle", programTitle);
                                    bundleForPlanV3Fragment.putString("programTitleEng", programTitleEng);
                                    setAbleToPress(true, "InitOrder.onSuccess");
                                    // Because no plan-intro fragment exists in this path, case 1
                                    // adds the payment method fragment without any back-stack
                                    // entry.
                                    setCurrentStep(1, true, bundleForPlanV3Fragment);
                                }
                            }, new APITool.OnFailureListener() {
                                @Override
                                public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorType) throws JSONException {
                                    CPLog.verboseWithValue(TAG, "InitOrder, onFailure");
                                    setAbleToPress(true, "InitOrder.onFailure");
                                    cancelPaymentStep();
                                }
                            });
                        }

                        @Override
                        public void onPaymentFailed(String status, String errorMsg, String errorResponseStr) {
                            CPLog.verboseWithValue(TAG, "ValidatePromotionCode, onFailure");
                            setAbleToPress(true, "validatePromotionCode.onFailure");
                            cancelPaymentStep();
                        }
                    });
                } else {
                    CPLog.verboseWithValue(TAG, "has no tvod plan");
                    setAbleToPress(true, "tvod.null");
                    cancelPaymentStep();
                }
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorType) throws JSONException {
                CPLog.verboseWithValue(TAG, "GetPricePlanList, onFailure");
                setAbleToPress(true, "getPlanList.onFailure");
                cancelPaymentStep();
            }
        });
    }

    /**
     * The loading dialog is a shared singleton, shown while false and dismissed while true;
     * currentMethodName only labels the log line.
     */
    private void setAbleToPress(boolean ableToPress, String currentMethodName) {
        if (!ableToPress) {
            PCManLoadingDialog.getInstance().showDialog(getSupportFragmentManager());
        } else {
            PCManLoadingDialog.getInstance().dismissDialog();
        }
        CPLog.verboseWithValue(TAG, "(" + currentMethodName + "), set ableToPress=" + ableToPress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        programId = getIntent().getStringExtra("programId");
        programTitle = getIntent().getStringExtra("programTitle");
        programTitleEng = getIntent().getStringExtra("programTitleEng");
        // The promotion is kept only when both extras are non-empty, e.g. a code with no type
        // leaves both fields null and the flow starts at step 0 without a promotion.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("promotionCode")) && !TextUtils.isEmpty(getIntent().getStringExtra("promotionType"))) {
            promotionCode = getIntent().getStringExtra("promotionCode");
            promotionType = getIntent().getStringExtra("promotionType");
        }
        pricePlanScenarioBehaviorType = getIntent().getStringExtra("pricePlanScenarioBehaviorType");
        CPLog.verboseWithValue(TAG, "in GTPaymentActivity, programid =" + programId);
        CPLog.verboseWithValue(TAG, "in GTPaymentActivity, programTitle =" + programTitle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, whether from cancelPaymentStep, returnToDispatcher or the system,
        // through the application context so it does not depend on this activity.
        Intent pIntent = new Intent("ACTION_SYNC_PAYMENT_STATUS");
        LocalBroadcastManager.getInstance(CPApplication.getAppContext()).sendBroadcast(pIntent);
    }

    /**
     * Out-of-range steps are ignored before any view or fragment changes. With forward true the
     * step's fragment is added; with forward false the back stack is popped, and case 2 has no
     * backward branch.
     */
    public void setCurrentStep(int step, boolean forward, Bundle bundle) {

        if (step < 0 || step >= steps.length) {
            return;
        }

        currentStep = step;
        // The current step uses colorPalette[1], earlier steps are half-alpha orange and later
        // steps use the default font colour, e.g. step 1 gives step 0 orange, step 1 highlighted
        // and step 2 default.
        for (int i = 0; i < steps.length; ++i) {
            HeaderStep stepView = steps[i];
            if (stepView != null) {
                if (i == currentStep) {
                    stepView.name.setTextColor(Colors.colorPalette[1]);
                    stepView.icon.setColorFilter(Colors.colorPalette[1], PorterDuff.Mode.SRC_IN);
                } else if (i < currentStep) {
                    stepView.name.setTextColor(getResources().getColor(R.color.orange_half_alpha));
                    stepView.icon.setColorFilter(getResources().getColor(R.color.orange_half_alpha), PorterDuff.Mode.SRC_IN);
                } else {
                    stepView.name.setTextColor(getResources().getColor(R.color.payment_step_font_color));
                    stepView.icon.setColorFilter(getResources().getColor(R.color.payment_step_font_color), PorterDuff.Mode.SRC_IN);
                }
            }
        }

        // These static flags are shared by every instance of each fragment class, so every step
        // change re-enables input on all three.
        GTPlanIntroFragment.ableToPress = true;
        GTPaymentMethodFragment.ableToPress = true;
        GTOrderConfirmationFragment.ableToPress = true;
        CPLog.verbose("GTPaymentActivtiy: : setCurrentStep: " + step);
        CPLog.verboseWithValue(TAG, "======>set all ableToPress true");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (currentStep) {

            case 0:
                if (forward) {
                    Fragment gtPlanIntroFragment = new GTPlanIntroFragment();
                    // A second forward call to step 0 returns here instead of stacking another
                    // plan-intro fragment; the header has already been recoloured by then.
                    if (fm.findFragmentByTag("tag payment choose a plan") != null) {
                        return;
                    }
                    if (bundle != null) {
                        gtPlanIntroFragment.setArguments(bundle);
                    }
                    transaction.add(R.id.activity_main_content, gtPlanIntroFragment, "tag payment choose a plan");
                    transaction.commit();
                } else if (!forward) {
                    CPLog.verboseWithValue(TAG, "====> 1->0");
                    // Going back from step 1 to step 0 acts only when a back-stack entry exists.
                    // popBackStack is asynchronous, so trackCheckoutProgress and onReShowFragment
                    // both run before the pop is carried out.
                    if (fm.getBackStackEntryCount() > 0) {
                        CPLog.verboseWithValue(TAG, "====> do popBackStack");
                        GTPlanIntroFragment planIntroFragment = ((GTPlanIntroFragment) fm.findFragmentByTag("tag payment choose a plan"));
                        if (planIntroFragment != null) {
                            planIntroFragment.trackCheckoutProgress();
                        }
                        fm.popBackStack();
                        // The instanceof check also covers a null lookup result, so no call is
                        // made when the fragment is missing.
                        if (planIntroFragment instanceof IReShowFragmentListener) {
                            planIntroFragment.onReShowFragment();
                        }
                    }
                }
                break;

            case 1:
                if (forward) {
                    Fragment gtPaymentMethodFragment = new GTPaymentMethodFragment();
                    if (bundle != null) {
                        gtPaymentMethodFragment.setArguments(bundle);
                    }
                    transaction.add(R.id.activity_main_content, gtPaymentMethodFragment, "tag payment select payment method");
                    // The plan intro is hidden rather than removed and the step is recorded on the
                    // back stack, so popping it shows the plan intro again with its state.
                    if (fm.findFragmentByTag("tag payment choose a plan") != null) {
                        transaction.addToBackStack("tag payment choose a plan");
                        transaction.hide(fm.findFragmentByTag("tag payment choose a plan"));
                    }
                    transaction.commit();
                } else if (!forward) {
                    CPLog.verboseWithValue(TAG, "====> 2->1");
                    if (fm.getBackStackEntryCount() > 0) {
                        CPLog.verboseWithValue(TAG, "====> do popBackStack");
                        // The immediate pop runs synchronously, so the confirmation fragment is
                        // gone and the payment method fragment is showing before it is looked up
                        // and told it is visible again.
                        fm.popBackStackImmediate();
                        GTPaymentMethodFragment paymentMethodFragment = ((GTPaymentMethodFragment) fm.findFragmentByTag("tag payment select payment method"));
                        if (paymentMethodFragment instanceof IReShowFragmentListener) {
                            paymentMethodFragment.onReShowFragment();
                        }
                    }
                    // With a bundle, the step-1 entry is popped as well and a fresh payment method
                    // fragment is added with the new arguments. For example, a stack of
                    // intro→method and method→confirmation pops to the plan intro, then gets a new
                    // method entry; the recursive call is a forward one, so it cannot recurse
                    // again.
                    if (bundle != null) {
                        if (fm.getBackStackEntryCount() > 0) {
                            CPLog.verboseWithValue(TAG, "====> do popBackStack again ...");
                            fm.popBackStack();
                            CPLog.verboseWithValue(TAG, "====> try to start fragment 1 again ... ");
                            setCurrentStep(1, true, bundle);
                        }
                    }
                }
                break;

            case 2:
                if (forward) {
                    Fragment orderConfirmationFragment = new GTOrderConfirmationFragment();
                    if (bundle != null) {
                        orderConfirmationFragment.setArguments(bundle);
                    }
                    // A planScenario of "gtPlan" places confirmation straight after the plan intro
                    // and hides it; any other value hides the payment method fragment. In both
                    // cases the back-stack name matches the tag of the hidden fragment.
                    if (TextUtils.equals(bundle.getString("planScenario"), "gtPlan")) {
                        transaction.add(R.id.activity_main_content, orderConfirmationFragment, "tag payment order confirmation");
                        transaction.addToBackStack("tag payment choose a plan");
                        transaction.hide(fm.findFragmentByTag("tag payment choose a plan"));
                        transaction.commit();
                    } else {
                        transaction.add(R.id.activity_main_content, orderConfirmationFragment, "tag payment order confirmation");
                        transaction.addToBackStack("tag payment select payment method");
                        transaction.hide(fm.findFragmentByTag("tag payment select payment method"));
                        transaction.commit();
                    }
                }
                break;
        }
    }

    /**
     * Holds one header step's icon and label; an instance stored in steps always has both views
     * set.
     */
    public class HeaderStep {
        public ImageView icon;
        public TextView name;
    }
}
