/*
 * Runs a three-step payment flow (plan intro, payment method, order confirmation) as fragments
 * stacked in one content container, under a header of step icons and labels that are recoloured as
 * the step changes. At start the video and an optional promotion are read from the intent, and the
 * user-partner call gates the first step. Without a TVOD promotion the flow opens at the plan
 * intro; with one, price plans are fetched, the promotion code is checked, an order is created and
 * the flow jumps to the payment-method step. setCurrentStep is where every step change happens:
 * moving forward adds a fragment and hides the previous one behind a back-stack entry, and moving
 * back pops that entry. On the TVOD path a blocking loading dialog is shown first, each failure
 * dismisses it and finishes the activity, and it is also dismissed before step 1 opens.
 */
package com.zentevia.asiaplay.tv.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.UserPartnerService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.UserPartner;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.fragment.payment.TopMSOOrderConfirmationFragment;
import com.zentevia.asiaplay.tv.fragment.payment.TopMSOPaymentMethodFragment;
import com.zentevia.asiaplay.tv.fragment.payment.TopMSOPlanIntroFragment;
import com.zentevia.asiaplay.tv.interfaces.IReShowFragmentListener;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopMSOPaymentActivity extends BaseFragmentActivity {
    /**
     * Log tag used for every message written from this activity.
     */
    public static final String TAG4 = TopMSOPaymentActivity.class.getSimpleName();
    /**
     * Index of the last step accepted by setCurrentStep, always from 0 to 2.
     */
    public int currentStep;

    /**
     * These three arrays are parallel by index. Index 2 pairs the layout's fourth step views with
     * the third step icon, because the third step container is hidden in onInitViews.
     */
    public final int[] stepIconIds = {R.id.activity_payment_step_icon_1, R.id.activity_payment_step_icon_2, R.id.activity_payment_step_icon_4};

    public final int[] stepIconResIds = {R.mipmap.payment_step_1_icon, R.mipmap.payment_step_2_icon, R.mipmap.payment_step_3_icon};

    public final int[] stepNameIds = {R.id.activity_payment_step_name_1, R.id.activity_payment_step_name_2, R.id.activity_payment_step_name_4};
    /**
     * An entry stays null when either view of its slot is missing from the layout, and
     * setCurrentStep skips null entries.
     */
    public HeaderStep[] stepViews = new HeaderStep[3];

    public Video video = null;
    public String promotionCode = null;
    public String promotionType = null;
    public RelativeLayout rootLayout;

    /**
     * These static helpers take the activity as an argument, and the anonymous callbacks below use
     * them to reach the outer instance's state.
     */
    public static Video getVideo(TopMSOPaymentActivity topMSOPaymentActivity) {
        return topMSOPaymentActivity.video;
    }

    public static String getPromotionCode(TopMSOPaymentActivity topMSOPaymentActivity) {
        return topMSOPaymentActivity.promotionCode;
    }

    public static String getPromotionType(TopMSOPaymentActivity topMSOPaymentActivity) {
        return topMSOPaymentActivity.promotionType;
    }

    public static void loadPricePlans(TopMSOPaymentActivity topMSOPaymentActivity) {
        topMSOPaymentActivity.fetchPricePlanList();
    }

    public static String getTag() {
        return TAG4;
    }

    /**
     * Passing false shows the shared loading dialog and passing true dismisses it; the tag is used
     * only in the log line.
     */
    public static void setLoading(TopMSOPaymentActivity topMSOPaymentActivity, boolean b, String tag) {
        topMSOPaymentActivity.showLoadingDialog(b, tag);
    }

    @Override
    public void initState() {
        onInitContent();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_activity_topmso_payment);
    }

    @Override
    public void onInitViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_payment_root);
        if(rootLayout != null) {
            rootLayout.setBackgroundResource(R.mipmap.sign_up_background_the_revenant);
        }
        // Hides the unused third header slot, so only three steps are shown.
        LinearLayout l = (LinearLayout) findViewById(R.id.activity_payment_step_container_3);
        if (l != null) {
            l.setVisibility(View.GONE);
        }

        HeaderStep h;
        for (int i = 0; i < stepViews.length; i++) {
            h = new HeaderStep();
            h.icon = (ImageView) findViewById(stepIconIds[i]);
            h.label = (TextView) findViewById(stepNameIds[i]);

            // A slot is kept only when both its icon and label exist. It starts in the neutral
            // colour, with the icon tinted through SRC_IN.
            if (h.icon != null && h.label != null) {
                h.label.setTextColor(getResources().getColor(R.color.payment_step_font_color));
                h.icon.setImageResource(stepIconResIds[i]);
                h.icon.setColorFilter(getResources().getColor(R.color.payment_step_font_color), PorterDuff.Mode.SRC_IN);

                stepViews[i] = h;
            }
        }

        // The payment flow starts only once the partner request answers.
        loadUserPartners();
    }

    /**
     * Holds the icon and the label of one header slot.
     */
    public class HeaderStep {
        public ImageView icon;
        public TextView label;
    }

    public void cancelPaymentStep() {
        CPLog.log(TAG4, "====>cancelPaymentStep");
        finish();
    }

    /**
     * Passes control to DispatcherActivity's main-frame launch with refresh, then closes this
     * screen.
     */
    public void exitToDispatcher() {
        DispatcherActivity.launchMainFrameWithRefresh(this, null, true);
        finish();
    }

    public final void loadUserPartners() {
        UserPartnerService userPartnerService = ServiceGenerator.createService(UserPartnerService.class);
        userPartnerService.getAllUserPartners().enqueue(new CompatibleApiResponseCallback<List<UserPartner>>() {

            @Override
            public void onSuccess(List<UserPartner> userPartnerList) {
                Bundle b = new Bundle();
                b.putParcelable("video", getVideo(TopMSOPaymentActivity.this));

                // Without both a promotion code and type the flow starts at the plan intro; with a
                // TVOD promotion it goes straight to price plans, and with another promotion type
                // it starts at the plan intro with the promotion in its arguments.
                if (TextUtils.isEmpty(getPromotionCode(TopMSOPaymentActivity.this)) ||
                        TextUtils.isEmpty(getPromotionType(TopMSOPaymentActivity.this))) {
                    setCurrentStep(0, true, b);
                } else {
                    b.putString("promotionCode", getPromotionCode(TopMSOPaymentActivity.this));
                    b.putString("promotionType", getPromotionType(TopMSOPaymentActivity.this));
                    if (TextUtils.equals(getPromotionType(TopMSOPaymentActivity.this), "TVOD")) {
                        loadPricePlans(TopMSOPaymentActivity.this);
                    } else {
                        setCurrentStep(0, true, b);
                    }
                }
            }

            @Override
            public void onError(int statusCode, JSONObject jsonObject, String message, Throwable tr) {
                // On error the API error dialog is shown and no step is opened; this activity is
                // not finished here.
                ErrorHandler.showApiErrorDialogFromObject(TopMSOPaymentActivity.this, jsonObject, false, null);
            }
        });
    }

    /**
     * Continues only when a video is present and a non-empty TVOD promotion code and type are set,
     * the same conditions loadUserPartners checks before calling it. These early returns happen
     * before the loading dialog is shown.
     */
    public final void fetchPricePlanList() {
        if (video == null)
            return;

        if (TextUtils.isEmpty(promotionCode) || TextUtils.isEmpty(promotionType))
            return;

        if (!TextUtils.equals(promotionType, "TVOD")) {
            return;
        }

        String videoId = video.videoId;

        CPLog.log(TAG4, "GetPricePlanList, videoId=" + videoId);

        // Shows the blocking loading dialog; every terminal path below dismisses it with
        // setLoading(..., true).
        showLoadingDialog(false, "getPlanList");

        API.getPricePlanList(this, RecordTool.getUserAccountId(this),
                videoId,
                new APITool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess2(final int status, final Header[] headers, final JSONObject response) throws JSONException {
                        CPLog.log(TAG4, "GetPricePlanList, onSuccess");
                        CPLog.log(TAG4, response.toString());

                        JSONObject data = response.getJSONObject("data");
                        CPLog.log(TAG4, "GetPricePlanList data : " + data.toString());
                        // Only the first TVOD plan is checked for existence, but the whole array
                        // is later passed on as "planList". A missing key or an empty array leads
                        // to the "has no tvod plan" branch, which cancels the flow.
                        JSONArray tvodPricePlansJsonArray = data.optJSONArray("tvodPricePlans");
                        JSONObject tvodPlanJsonObject = null;
                        if (tvodPricePlansJsonArray != null && tvodPricePlansJsonArray.length() > 0) {
                            tvodPlanJsonObject = tvodPricePlansJsonArray.optJSONObject(0);
                        }

                        if (tvodPlanJsonObject != null) {
                            // validate the promotion code, then create the order
                            PaymentHelper.loadPromotionCodePaymentInfo(TopMSOPaymentActivity.this, "", videoId, getPromotionCode(TopMSOPaymentActivity.this), new PaymentHelper.OnPaymentResultListener() {
                                @Override
                                public void onPaymentSuccess(String productItemId) {
                                    // The promotion code passed validation, so an order is created
                                    // for this video with that code and an empty third argument.
                                    API.initOrder(TopMSOPaymentActivity.this,
                                            videoId,
                                            getPromotionCode(TopMSOPaymentActivity.this),
                                            "",
                                            new APITool.OnJsonSuccessListener() {
                                                @Override
                                                public void onSuccess2(final int status, final Header[] headers, final JSONObject response) throws JSONException {
                                                    CPLog.log(TAG4, "InitOrder, onSuccess");
                                                    // getJSONObject and getString throw JSONException
                                                    // when "data" or "orderId" is missing, so such a
                                                    // response never reaches the step change below.
                                                    String orderId = response.getJSONObject("data").getString("orderId");
                                                    CPLog.log(TAG4, "InitOrder orderId=" + orderId);


                                                    // Arguments for the payment-method step: a TVOD
                                                    // scenario, the new order, the plan list, the
                                                    // promotion code and the video.
                                                    Bundle b = new Bundle();
                                                    b.putString("planScenario", "tvodPlan");
                                                    b.putString("orderId", orderId);
                                                    b.putString("planList", tvodPricePlansJsonArray.toString());
                                                    b.putString("promotionCode", getPromotionCode(TopMSOPaymentActivity.this));
                                                    b.putParcelable("video", getVideo(TopMSOPaymentActivity.this));

                                                    // Dismisses the loading dialog before moving on.
                                                    setLoading(TopMSOPaymentActivity.this, true, "InitOrder.onSuccess");

                                                    // Step 0 is skipped here, so no plan-intro fragment
                                                    // exists, and step 1 is added without a back-stack
                                                    // entry.
                                                    setCurrentStep(1, true, b);

                                                }
                                            },
                                            new APITool.OnFailureListener() {
                                                @Override
                                                public void onFailure2(int i, Header[] headers, Throwable throwable, JSONObject jsonObject, String errorMessage) throws JSONException {
                                                    CPLog.log(TAG4, "InitOrder, onFailure");
                                                    // A failed order creation dismisses the dialog and
                                                    // ends the activity.
                                                    setLoading(TopMSOPaymentActivity.this, true, "InitOrder.onFailure");
                                                    cancelPaymentStep();
                                                }
                                            });
                                }

                                @Override
                                public void onPaymentFailed(String errorCode, String title, String message) {
                                    CPLog.log(TAG4, "ValidatePromotionCode, onFailure");
                                    // A rejected promotion code also dismisses the dialog and ends
                                    // the activity.
                                    setLoading(TopMSOPaymentActivity.this, true, "validatePromotionCode.onFailure");
                                    cancelPaymentStep();
                                }
                            });
                        } else {
                            CPLog.log(TAG4, "has no tvod plan");
                            setLoading(TopMSOPaymentActivity.this, true, "tvod.null");
                            cancelPaymentStep();
                        }
                    }
                }, new APITool.OnFailureListener() {
                    @Override
                    public void onFailure2(final int status, final Header[] headers, final Throwable throwable, final JSONObject errorResponse,
                                           final String errorMessage) throws JSONException {

                        CPLog.log(TAG4, "GetPricePlanList, onFailure");

                        // A failed price-plan request ends the flow the same way.
                        setLoading(TopMSOPaymentActivity.this, true, "getPlanList.onFailure");

                        cancelPaymentStep();
                    }

                });
    }

    /**
     * @param savedInstanceState the previous app data if Android OS recreate this activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        video = (Video) getIntent().getParcelableExtra("video");
        // The promotion is kept only when both extras are non-empty. If just one is given, both
        // fields stay null and the flow opens at the plan intro.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("promotionCode")) && !TextUtils.isEmpty(getIntent().getStringExtra("promotionType"))) {
            promotionCode = getIntent().getStringExtra("promotionCode");
            promotionType = getIntent().getStringExtra("promotionType");
        }
        CPLog.log(TAG4, "in TopMSOPaymentActivity, video=" + video);
        // The fields are set before super.onCreate, so any setup the base class runs from onCreate
        // already sees them.
        super.onCreate(savedInstanceState);
    }

    public final void showLoadingDialog(boolean clickable, String tag) {
        // The flag works inversely: false shows the singleton dialog through this activity's
        // fragment manager, and true dismisses it.
        if (!clickable) {
            PCManLoadingDialog.getInstance().showDialog(getSupportFragmentManager());
        } else {
            PCManLoadingDialog.getInstance().dismissDialog();
        }
        CPLog.log(TAG4, "(" + tag + "), set ableToPress=" + clickable);
    }

    /**
     * @param targetStep start from 0
     * @param animate    true to do normal transition
     *                   false to do back action
     */
    public void setCurrentStep(int targetStep, boolean animate, Bundle b) {

        // Indexes outside 0 to 2, such as -1 or 3, change nothing.
        if (targetStep < 0 || targetStep >= stepViews.length) {
            return;
        }

        currentStep = targetStep;

        // reset TextViews colors
        for (int i = 0; i < stepViews.length; i++) {
            HeaderStep h = stepViews[i];
            if (h != null) {
                // The current step gets the highlight colour, earlier steps a half-alpha orange
                // and later steps the neutral colour. For example, at step 1 index 0 is orange,
                // index 1 is highlighted and index 2 is neutral.
                if (i == currentStep) {
                    h.label.setTextColor(Colors.colorPalette[1]);
                    h.icon.setColorFilter(Colors.colorPalette[1], PorterDuff.Mode.SRC_IN);
                } else if (i < currentStep) {
                    h.label.setTextColor(getResources().getColor(R.color.orange_half_alpha));
                    h.icon.setColorFilter(getResources().getColor(R.color.orange_half_alpha), PorterDuff.Mode.SRC_IN);
                } else {
                    h.label.setTextColor(getResources().getColor(R.color.payment_step_font_color));
                    h.icon.setColorFilter(getResources().getColor(R.color.payment_step_font_color), PorterDuff.Mode.SRC_IN);
                }
            }
        }

        // set all click status to true
        TopMSOPlanIntroFragment.ableToPress = true;
        TopMSOPaymentMethodFragment.ableToPress = true;
        TopMSOOrderConfirmationFragment.ableToPress = true;

        CPLog.log(TAG4, "setCurrentStep: " + targetStep);
        CPLog.log(TAG4, "======>set all ableToPress true");
        Fragment fragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (currentStep) {
            case 0:
                if (animate) {
                    // Going forward into step 0 adds the plan intro only if no fragment with its
                    // tag exists yet. The tag is what later steps use to find and hide it.
                    fragment = (TopMSOPlanIntroFragment) fm.findFragmentByTag("tag payment choose a plan");
                    // 避免 TopMSOPlanIntroFragment 重複產生
                    if(fragment != null) {
                        // 放棄重複操作
                        break;
                    }
                    fragment = new TopMSOPlanIntroFragment();
                    if (b != null) {
                        fragment.setArguments(b);
                    }
                    transaction.add(R.id.activity_main_content, fragment, "tag payment choose a plan");
                    // 要退回 app 時，不要讓 TopMSOPlanIntroFragment 被放進 backstack 裡
                    transaction.commit();

                } else {
                    // 如果 TopMSOPlanIntroFragment 資料是上個 fragment 回來的，應該要 reset ui
                    CPLog.log(TAG4, "====> 1->0");
                    // Going back to step 0 pops only when there is a back-stack entry. The plan
                    // intro is looked up before the pop and, if it implements
                    // IReShowFragmentListener, is told to refresh.
                    if(fm.getBackStackEntryCount() > 0) {
                        CPLog.log(TAG4, "====> do popBackStack");
                        TopMSOPlanIntroFragment f = (TopMSOPlanIntroFragment) fm.findFragmentByTag("tag payment choose a plan");
                        fm.popBackStack();
                        if(f instanceof IReShowFragmentListener) {
                            ((IReShowFragmentListener)f).onReShowFragment();
                        }
                    }
                }
                break;

            case 1:
                if (animate) {
                    fragment = new TopMSOPaymentMethodFragment();
                    if (b != null) {
                        fragment.setArguments(b);
                    }
                    transaction.add(R.id.activity_main_content, fragment, "tag payment select payment method");

                    // 如果有上個 fragment, pop off
                    if(fm.findFragmentByTag("tag payment choose a plan") != null) {
                        transaction.addToBackStack("tag payment choose a plan");
                        transaction.hide(fm.findFragmentByTag("tag payment choose a plan"));
                    }
                    transaction.commit();

                } else {
                    CPLog.log(TAG4, "====> 2->1");
                    if(fm.getBackStackEntryCount() > 0) {
                        CPLog.log(TAG4, "====> do popBackStack");
                        // The immediate pop applies synchronously, so the payment-method fragment
                        // found next is the one shown again after the pop.
                        fm.popBackStackImmediate();
                        TopMSOPaymentMethodFragment f = (TopMSOPaymentMethodFragment) fm.findFragmentByTag("tag payment select payment method");
                        if(f instanceof IReShowFragmentListener) {
                            f.onReShowFragment();
                        }
                    }
                    // With new arguments and another entry still on the back stack, that entry is
                    // popped too and a fresh payment-method fragment is added with those arguments
                    // through a recursive call.
                    if(b != null && fm.getBackStackEntryCount() > 0) {
                        CPLog.log(TAG4, "====> do popBackStack again ...");
                        fm.popBackStack();
                        CPLog.log(TAG4, "====> try to start fragment 1 again ... ");
                        setCurrentStep(1, true, b);
                    }
                }
                break;

            case 2:
                if (animate) {
                    fragment = new TopMSOOrderConfirmationFragment();
                    if (b != null) {
                        fragment.setArguments(b);
                    }

                    // The "from" argument decides which fragment gets hidden and how the
                    // back-stack entry is named. "tag payment choose a plan" hides the plan intro;
                    // any other value, null included, hides the payment-method fragment.
                    String from = b.getString("from");
                    boolean isSucceed = b.getBoolean("isSucceed", false);
                    String planScenario = b.getString("planScenario");
                    if (TextUtils.equals(from, "tag payment choose a plan")) {
                        transaction.add(R.id.activity_main_content, fragment, "tag payment order confirmation");
                        transaction.addToBackStack("tag payment choose a plan");
                        // 這個 id 移除表示放棄這個 fragment page
                        transaction.hide(fm.findFragmentByTag("tag payment choose a plan"));
                        transaction.commit();
                    } else {
                        transaction.add(R.id.activity_main_content, fragment, "tag payment order confirmation");
                        transaction.addToBackStack("tag payment select payment method");
                        // 這個 id 移除表示放棄這個 fragment page
                        transaction.hide(fm.findFragmentByTag("tag payment select payment method"));
                        transaction.commit();
                    }

                    // Builds a label from the scenario and the outcome. For example, "tvodPlan"
                    // with isSucceed true gives "PaymentConfirmSRSuccess", and "TopMSOPlan" with a
                    // failure gives "PaymentConfirmBDFail".
                    StringBuilder ga = new StringBuilder("PaymentConfirm");
                    if (TextUtils.equals(planScenario, "TopMSOPlan")) {
                        ga.append("BD");
                    } else if (TextUtils.equals(planScenario, "tvodPlan")) {
                        ga.append("SR");
                    }

                    if (isSucceed) {
                        ga.append("Success");
                    } else {
                        ga.append("Fail");
                    }
                }
                break;

            default:

                break;
        }
    }
}
