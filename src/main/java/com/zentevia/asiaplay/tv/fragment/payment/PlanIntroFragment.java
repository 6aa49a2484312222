/*
 * A price-plan picker screen for the payment flow. It reads a video and price plan info from its
 * arguments and picks which plans to offer. It then builds a TVOD card and an SVOD card through a
 * factory obtained from the host PaymentActivity, and hands the user's choice back to that
 * activity to start payment. Control runs onCreate, then onCreateView, then onActivityCreated into
 * setupPricePlans, processPricePlanCards and renderPlanCards. For a video, that last step waits
 * for a label callback. The cards share state through planCards, keyed by "tvodPlan" and
 * "svodPlan", and through planCardList, which keeps their on-screen order. If no plan list has
 * entries, an error dialog closes the activity instead.
 */
package com.zentevia.asiaplay.tv.fragment.payment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.model.PricePlansInfo;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.payment.PaymentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.ConditionDialog;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.fragment.BaseFragment;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.payment.plancard.PlanCardActionListener;
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCard;
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCardFactory;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LabelMarker;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, card action listener and key listener, so each card built in
 * renderPlanCards reports rule-detail and confirm clicks straight back to this instance.
 */
public class PlanIntroFragment extends BaseFragment implements OnFragmentKeyEventListener, View.OnClickListener, PlanCardActionListener, PaymentActivity.IPaymentErrorCallback {
    public static final String TAG = PlanIntroFragment.class.getSimpleName();

    /**
     * Stays null when no "video" argument is given; that makes the flow SVOD-only for analytics
     * and skips label loading.
     */
    public Video video = null;
    public PricePlansInfo pricePlansInfo;
    /**
     * Holds the id of the first SVOD plan whose renewDuration is 1, or "" if that id is null;
     * onConfirmClick declares a local of the same name that hides this field.
     */
    public String planId = "";
    /**
     * A value of 1, the default when the argument is absent, sends SVOD confirms to
     * processPayment; any other value goes through handleTopMsoResult and
     * processPaymentWithoutLock instead.
     */
    public int billingFunctionType = 1;

    public View rootView;
    public LinearLayout contentContainer;

    /**
     * Keys are the literal strings "tvodPlan" and "svodPlan", so at most one card of each kind is
     * kept.
     */
    public HashMap<String, PlanIntroCard> planCards = new HashMap<>();
    /**
     * Insertion order is display order; index 0 receives initial focus and every later index shows
     * its divider.
     */
    public ArrayList<PlanIntroCard> planCardList = new ArrayList<>();
    /**
     * Assigned only in onCreate and only when arguments exist; renderPlanCards calls it without a
     * null check.
     */
    public PlanIntroCardFactory planCardFactory;

    public STVodPricePlansItem tvodPricePlan;
    public STVodPricePlansItem svodPricePlan;
    public List<STVodPricePlansItem> tvodPricePlans;
    public List<STVodPricePlansItem> svodPricePlans;
    public List<STVodPricePlansItem> tvodPackPricePlans;
    public String pricePlanScenario;

    /**
     * Last view reported as gaining focus; onResume uses it to decide whether to restore focus or
     * reset the focus effect.
     */
    public View focusedView3;

    public PlanIntroFragment() {
        new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // Must run after rootView is assigned, because clearContentViews looks up its containers
        // in rootView.
        clearContentViews();
        return rootView;
    }

    @Override
    public void onFocusStateChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // Only gains update the field, so losing focus leaves the last focused view remembered
            // for onResume.
            this.focusedView3 = view;
        }
        CPLog.debugWithValue(TAG, "onFragmentFocusChange: " + Integer.toHexString(view.getId()) + " " + hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (!CommonUtils.isActivityNull(activity)) {
            activity.setContentFragment(this, this);

            if (focusedView3 != null) {
                if (!focusedView3.hasFocus()) {
                    if (activity.isFocusEffectSuppressed()) {
                        if (this.focusedView3 != null && this.focusedView3.hasFocus()) {
                            CPFocusEffectHelper.processFocusEffect(this.focusedView3, true);
                        }
                    }
                } else {
                    // The remembered view still holds focus, so focus is re-applied once the
                    // activity is shown.
                    FocusTool.startFocusWhenShown(activity, focusedView3);
                }
            } else {
                // With no remembered view, any focus highlight left on the activity's current
                // focus is reset.
                CPFocusEffectHelper.resetFocusEffect(activity.getCurrentFocus());
            }
        }

        // Checkout analytics fire only while this fragment is in the foreground; onReShowFragment
        // applies the same check.
        if (getForeground()) {
            trackCheckoutProgress();
        }
    }

    /**
     * True only when the host is a PaymentActivity whose buttons are not locked; any other host
     * counts as finishing and blocks confirms.
     */
    public final boolean isActivityActive() {
        return !isPaymentActivityFinishing();
    }

    public PaymentActivity getPaymentActivity() {
        FragmentActivity activity = getActivity();
        // Any other host type yields null. onCreate and onConfirmClick call methods on the result
        // without checking it.
        if (!(activity instanceof PaymentActivity)) {
            return null;
        }

        return (PaymentActivity) activity;
    }

    /**
     * A null argument returns silently. Non-null info with every list null or empty shows the
     * error dialog. For example, empty TVOD, null SVOD and one pack plan still proceeds, because
     * any one non-empty list is enough.
     */
    public void setupPricePlans(PricePlansInfo pInfo) {
        if (pInfo == null) {
            return;
        }

        if ((pInfo.tvodPricePlans() != null && pInfo.tvodPricePlans().size() != 0) ||
                (pInfo.svodPricePlans() != null && pInfo.svodPricePlans().size() != 0) ||
                (pInfo.tvodPackPricePlans() != null && pInfo.tvodPackPricePlans().size() != 0)) {

            tvodPricePlans = pInfo.tvodPricePlans();
            if (tvodPricePlans != null && tvodPricePlans.size() > 0) {
                tvodPricePlan = tvodPricePlans.get(0);
            } else {
                tvodPricePlan = null;
            }

            if (pInfo != null) {
                CPLog.debugWithValue(TAG, "getPricePlansWithUserId hasTvod: " + (pInfo.tvodPricePlans() != null && !pInfo.tvodPricePlans().isEmpty()));
                CPLog.debugWithValue(TAG, "getPricePlansWithUserId hasSvod: " + (pInfo.svodPricePlans() != null && !pInfo.svodPricePlans().isEmpty()));
            }
            CPLog.debugWithValue(TAG, "getPricePlansWithUserId tvod plan: " + tvodPricePlan);

            svodPricePlans = pInfo.svodPricePlans();

            CPLog.debugWithValue(TAG, "We get these svod price plans before filtering: " + svodPricePlans);

            if (svodPricePlans != null && svodPricePlans.size() > 0) {
                // Takes the first non-null plan with renewDuration 1 and stops. For durations [12,
                // 1, 1] index 1 wins. If none match, svodPricePlan and planId keep their earlier
                // values.
                for (int i = 0; i < svodPricePlans.size(); i++) {
                    STVodPricePlansItem plan = svodPricePlans.get(i);
                    if (plan == null) {
                        continue;
                    }
                    if (plan.renewDuration() == 1) {
                        svodPricePlan = plan;
                        planId = svodPricePlan.svodPricePlanId();
                        planId = planId == null ? "" : planId;
                        CPLog.debugWithValue(TAG, "mThePlanId=" + planId);
                        break;
                    }
                }
            } else {
                // An empty SVOD list is stored as null, so later checks only need a null test.
                svodPricePlans = null;
            }

            if (svodPricePlans != null) {
                CPLog.debugWithValue(TAG, "We get these svod price plans after filtering: " + svodPricePlans.toString());
            }

            tvodPackPricePlans = pInfo.tvodPackPricePlans();
            if (tvodPackPricePlans != null) {
                CPLog.debugWithValue(TAG, "We get these svod price plans after filtering: " + tvodPackPricePlans.toString());
            }
            // Reached only when at least one plan list is non-empty.
            processPricePlanCards();

        } else {
            // if nothing is ok, just leave this page.
            showPricePlanErrorDialog();
        }
    }

    /**
     * Hides the title container if the layout has one, then empties the content container and both
     * card collections so a later render starts from nothing. rootView must already be inflated
     * and the layout must contain the content container.
     */
    public final void clearContentViews() {
        getActivity();
        RelativeLayout title_del = (RelativeLayout) rootView.findViewById(R.id.plan_intro_title_container);
        if (title_del != null) {
            title_del.setVisibility(View.GONE);
        }
        contentContainer = (LinearLayout) rootView.findViewById(R.id.plan_intro_content_container);
        contentContainer.removeAllViews();

        planCards.clear();
        planCardList.clear();
    }

    /**
     * A missing PaymentActivity host returns true, the same as locked buttons.
     */
    public final boolean isPaymentActivityFinishing() {
        PaymentActivity activity = getPaymentActivity();
        return activity != null ? activity.isButtonsLocked() : true;
    }

    public final void showPlanRuleDialog(View v) {
        // The clicked view's tag is the planCards key; a tag matching no card shows no dialog.
        String planId = (String) v.getTag();
        final PlanIntroCard planCard = planCards.get(planId);
        if (planCard != null) {
            // Both dialog buttons are no-ops here, so closing the dialog only dismisses it.
            ConditionDialog.getInstance().showCondition(getFragmentManager(), planCard.noteText, false, planCard.conditionHtml, new IPopupDialogOnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                }

                @Override
                public void onNegativeClick() {
                }
            });
        }
    }

    /**
     * With a video, rendering waits for the LabelMarker callback so the TVOD-only marker can gate
     * the SVOD card. Without a video, cards render at once with isTvodOnly false.
     */
    public void processPricePlanCards() {
        CPLog.debugWithValue(TAG, "processPricePlanCard hasVideo: " + (video != null));

        if (video != null) {
            LabelMarker labelMarker = new LabelMarker(getContext());
            labelMarker.loadLabels(video.videoId, new LabelMarker.LabelCallback() {
                @Override
                public void onVisibilityChanged(String videoId, boolean showKidsMark, boolean isRestricted, boolean isBlocked) {
                }

                @Override
                public void onMarkersUpdated(String videoId, boolean isNew, boolean isBestValue, boolean isTvodOnly, boolean isLivestream) {
                    // When the callback runs is up to LabelMarker, so it bails out once this
                    // fragment's view is destroyed rather than touch removed views.
                    if (CommonUtils.isFragmentViewDestroyed(PlanIntroFragment.this)) {
                        return;
                    }
                    renderPlanCards(isTvodOnly);
                }
            });
        } else {
            renderPlanCards(false);
        }
    }

    /**
     * Cards are appended in a fixed order, TVOD first and then SVOD, and the first appended card's
     * confirm button takes focus. Each card is keyed by the same constant the confirm handler
     * compares against. Both collections are only ever added to here, and clearContentViews()
     * empties both of them.
     */
    public void renderPlanCards(boolean isTvodOnly) {
        CPLog.debugWithValue(TAG, "renderAllPricePlanListUI isTvodOnlyVideo: " + isTvodOnly);
        // Uses the first TVOD entry, the same item setupPricePlans stored in tvodPricePlan.
        STVodPricePlansItem tvodPlan = (tvodPricePlans != null && tvodPricePlans.size() > 0) ? tvodPricePlans.get(0) : null;
        CPLog.debugWithValue(TAG, "renderAllPricePlanListUI hasTvodPlan: " + tvodPlan);
        if (tvodPlan != null) {
            // A null card from the factory is skipped, leaving both collections and the container
            // unchanged.
            PlanIntroCard planCard = planCardFactory.createTvodCard(getContext(), contentContainer, tvodPlan, this, this, video);
            if (planCard != null) {
                planCards.put("tvodPlan", planCard);
                planCardList.add(planCard);
                contentContainer.addView(planCard.viewHolder.rootView);
            }
        }

        // Rendering takes index 0 of the SVOD list, not the renewDuration-1 plan chosen in
        // setupPricePlans; onConfirmClick reads index 0 as well.
        STVodPricePlansItem svodPlan = (svodPricePlans != null && svodPricePlans.size() > 0) ? svodPricePlans.get(0) : null;
        CPLog.debugWithValue(TAG, "renderAllPricePlanListUI hasSvodPlan: " + svodPlan);

        if (svodPlan != null) {
            CPLog.debugWithValue(TAG, "renderAllPricePlanListUI svodPlan with Ticket=: " + svodPlan.giftTicket());
            PlanIntroCard planCard = null;
            // A TVOD-only video gets no SVOD card unless the plan carries a gift ticket
            if (video == null || !isTvodOnly || svodPlan.giftTicket() != 0) {
                planCard = planCardFactory.createSvodCard(getContext(), contentContainer, svodPlan, this, this);
            }
            if (planCard != null) {
                planCards.put("svodPlan", planCard);
                planCardList.add(planCard);
                contentContainer.addView(planCard.viewHolder.rootView);
            }
        }

        if (planCardList.size() > 0) {
            PlanIntroCard planCard = planCardList.get(0);
            // Initial focus goes to the confirm button of the first card, which is the TVOD card
            // whenever one exists.
            FocusTool.startFocusWhenVisible(getActivity(), planCard.getConfirmButton());
        }
        // Every card after the first shows its divider, while the first is only given
        // focus.
        if (planCardList.size() > 1) {
            for (int i = 1; i < planCardList.size(); i++) {
                PlanIntroCard planCard = planCardList.get(i);
                planCard.viewHolder.setDividerVisibility(View.VISIBLE);
            }
        }
    }

    public void showPricePlanErrorDialog() {
        // The dialog targets the host's support fragment manager; if the activity is no longer
        // alive, nothing is shown and the page stays open.
        PaymentActivity activity = (PaymentActivity) getActivity();

        if (!CommonUtils.isActivityAlive(activity)) {
            return;
        }

        MessageDialog.getInstance().showDialog(activity.getSupportFragmentManager()
                , false, ""
                , true, getResources().getString(R.string.price_plan_error)
                , true, ""
                , activity.getString(R.string.okay)
                , new IPopupDialogOnButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // The activity is fetched again at click time, since it may have gone by
                        // the time the user answers. Both buttons finish it.
                        PaymentActivity pa = (PaymentActivity) getActivity();

                        if (!CommonUtils.isActivityAlive(pa))
                            return;

                        pa.finishActivity();
                    }

                    @Override
                    public void onNegativeClick() {
                        PaymentActivity pa = (PaymentActivity) getActivity();

                        if (!CommonUtils.isActivityAlive(pa))
                            return;

                        pa.finishActivity();
                    }
                });
    }

    /**
     * Example: a video with id "v1" is reported as category "TVOD" with its English title. With no
     * video, or one with an empty id, only category "SVOD" is set. Both cases report checkout step
     * 1, option "paymentplan" and the scenario argument.
     */
    public void trackCheckoutProgress() {
        AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
        if (video != null && !TextUtils.isEmpty(video.videoId)) {
            builder.setItemId(video.videoId);
            builder.setItemName(video.videoTitleEng);
            builder.setItemVariant(AnalyticsPropertiesParameter.ITEM_VARIANT);
            builder.setItemCategory("TVOD");
        } else {
            builder.setItemCategory("SVOD");
        }
        builder.setCheckoutStep(1);
        builder.setCheckoutOption("paymentplan");
        builder.setScenarioId(pricePlanScenario);

        AnalyticsTracker.getInstance().trackEvent(getActivity(), "checkout_progress", builder.build());
    }

    /**
     * Layout used by onCreateView; it must contain the content container that clearContentViews
     * looks up.
     */
    public int getLayoutResId() {
        return R.layout.fragment_plan_intro;
    }

    @Override
    public void onRuleDetailClick(View v) {
        // The path for a card's rule link; onClick covers the same dialog for views wired to this
        // fragment directly.
        showPlanRuleDialog(v);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.layout_plan_rule_detail) {
            showPlanRuleDialog(v);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Plans are set up here, not in onCreate, because rendering needs both the inflated view
        // and the host activity.
        super.onActivityCreated(savedInstanceState);
        setupPricePlans(pricePlansInfo);
    }

    @Override
    public void onReShowFragment(){
        // Re-reports checkout progress when the fragment is shown again without a full resume.
        super.onReShowFragment();
        if (getForeground()) {
            trackCheckoutProgress();
        }
    }

    @Override
    public void onConfirmClick(View v, Bundle data) {
        // Locked buttons or a non-payment host make the click a no-op, which also blocks repeat
        // confirms while payment is running.
        if (isActivityActive()) {
            String confirmPlanId = (String) v.getTag();
            PlanIntroCard planCard = planCards.get(confirmPlanId);
            if (planCard != null) {
                String planId = planCard.planId;
                CPLog.debugWithValue(TAG, "planType=" + planId);

                // Branching uses the card's own planId, not the view tag; either way, only
                // "tvodPlan" and "svodPlan" start anything.
                if (planId.contentEquals("tvodPlan")) {
                    // The incoming data is copied so the extras added here do not alter the
                    // caller's Bundle.
                    Bundle bundle = new Bundle(data);
                    bundle.putString("planScenario", "tvodPlan");
                    bundle.putParcelable("video", video);
                    getPaymentActivity().processPayment(bundle);
                } else if (planId.contentEquals("svodPlan")) {
                    if (billingFunctionType == 1) {
                        Bundle bundle = new Bundle(data);
                        bundle.putString("planScenario", "svodPlan");
                        String planId2 = null;
                        if (svodPricePlans != null && !svodPricePlans.isEmpty()) {
                            STVodPricePlansItem svodItem = svodPricePlans.get(0);
                            if (svodItem != null) {
                                planId2 = svodItem.svodPricePlanId();
                            }
                        }
                        // Stays null when the SVOD list is empty or its first item is null; the
                        // key is still written.
                        bundle.putString("pricePlanId", planId2);
                        getPaymentActivity().processPayment(bundle);
                    } else {
                        // Here planId is the card's planId, which equals "svodPlan" in this
                        // branch, not the field set in setupPricePlans.
                        getPaymentActivity().handleTopMsoResult(billingFunctionType, planId, "", -1);
                        CPLog.debugWithValue(TAG, "onClick() is launch the partner billing activity !!");
                        Bundle bundle = new Bundle(data);
                        bundle.putString("planScenario", "svodPlan");
                        getPaymentActivity().processPaymentWithoutLock(bundle);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key callback returns false, so no key event is treated as consumed by this
        // fragment.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // Both parcelables may be absent; a missing price plan info makes setupPricePlans
            // return without any dialog.
            video = arguments.getParcelable("video");
            pricePlansInfo = arguments.getParcelable("priceplaninfo");

            arguments.getString("promotionMode");

            pricePlanScenario = arguments.getString("pricePlanScenarioBehaviorType");
            // Falls back to 1, the direct-payment path, when the argument is missing.
            billingFunctionType = arguments.getInt("billingFunctionType", 1);

            // Requires a PaymentActivity host; getPaymentActivity returns null for any other
            // activity.
            planCardFactory = getPaymentActivity().createPlanIntroCardFactory();
        }
    }

    @Override
    public boolean onPaymentError(String scenario, String errorCode, JSONObject error) {
        // Returning false reports that this fragment did not handle the payment error.
        return false;
    }
}
