/*
 * Shows up to two purchase cards for one program: a pay-per-item card and, for partner accounts or
 * devices, a subscription card, both filled from a GraphQL price-plan request. onCreateView builds
 * the card holders in initViews, reads the program arguments and calls requestPricePlans. Its
 * success callback picks the plans, binds the cards, logs an analytics event and posts a delayed
 * message so the handler can focus a confirm button and lift the input block. Each confirm button
 * carries its card index as a tag, and onClick maps that index to the card's planType. A
 * pay-per-item choice moves the hosting payment activity to step 1. A subscription choice opens a
 * billing activity, whose result moves the flow to step 2. The static ableToPress flag gates
 * confirm clicks and the BACK key while the loading dialog is shown.
 */
package com.zentevia.asiaplay.tv.fragment.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiservice3.GqlPaymentApiService;
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model3.GetPricePlansInput;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlan;
import com.zentevia.asiaplay.cloud.model3.type.PurchaseType;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.GTBillingTransactionActivity;
import com.zentevia.asiaplay.tv.activity.payment.GTPaymentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.ConditionDialog;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.IReShowFragmentListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.WebCMS;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GTPlanIntroFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener, IReShowFragmentListener {
    public static final String TAG = GTPlanIntroFragment.class.getSimpleName();
    /**
     * Static, so every instance of this fragment shares one value; it is false while the
     * price-plan request is in flight, and onClick and onKeyUp ignore confirm presses and BACK
     * until it returns to true.
     */
    public static boolean ableToPress = true;
    public View rootView;
    public LinearLayout planContainer;
    public View headerView; // header view for TV DPAD navigation
    /**
     * Set in onFocusChange whenever a view gains focus, and used by onResume and onReShowFragment
     * to put focus back on it.
     */
    public View lastFocusedView; // View last focused

    /**
     * One manager per card container found in the layout. Position 0 is bound as the pay-per-item
     * card and position 1 as the subscription card in the request callback.
     */
    public ArrayList<PlanIntroManager> planIntroManagers = new ArrayList<>();

    public String programId = "";
    public String programTitle = "";
    public String programTitleEng = "";
    public List<GqlPricePlan> pricePlans = null; // plans returned for this program
    public GqlPricePlan tvodPricePlan = null; // for TVOD
    public GqlPricePlan svodPricePlan = null; //for SVOD
    /**
     * Passed on unchanged to the next payment step and to the analytics event; it is null when the
     * argument is absent.
     */
    public String scenarioBehaviorType = null;

    /**
     * Default billing page address. Because it is static, the replacement made in onCreateView
     * when an override base is set stays in effect for later instances too.
     */
    public static String gtPlanUrl = "https://services.billing.example/OttWeb/web/paymentMonOption.html";
    /**
     * Relative path appended to the override base address to rebuild the billing page address.
     */
    public static String gtPlanPath = "OttWeb/web/paymentMonOption.html";

    /**
     * Pairs one card's views with the plan kind bound into it. planType stays "" until a bind
     * method shows the card, and onPlanSelected ignores that value.
     */
    public class PlanIntroManager {
        public String planType = "";
        public PlanIntroViewHolder viewHolder = new PlanIntroViewHolder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initViews, which looks up every card view under it.
        rootView = inflater.inflate(R.layout.fragment_gt_plan_intro, container, false);
        initViews();
        Bundle bundle = getArguments();

        // Without arguments no request is made, so both cards stay hidden and no loading dialog
        // appears.
        if (bundle != null) {
            programId = bundle.getString("programId", "");
            programTitle = bundle.getString("programTitle", "");
            programTitleEng = bundle.getString("programTitleEng", "");
            scenarioBehaviorType = bundle.getString("pricePlanScenarioBehaviorType");
            // The request is asynchronous; the address override below is only read later, when the
            // subscription confirm button is clicked.
            requestPricePlans(programId);
        }
        try {
            CPLog.verbose("===============> GT_PLAN_URL " + WebCMS.webCmsAddressOverride + "  : " + gtPlanUrl);
            if (!TextUtils.isEmpty(WebCMS.webCmsAddressOverride)) {
                String baseURL = WebCMS.webCmsAddressOverride;
                // withAppendedPath adds the path as new encoded segments after the base, so an
                // override base with its own path keeps it in front of gtPlanPath.
                Uri gtPlanUri = Uri.withAppendedPath(Uri.parse(baseURL), gtPlanPath);
                gtPlanUrl = gtPlanUri.toString();
                CPLog.verbose("===============> GT_PLAN_URL " + WebCMS.webCmsAddressOverride + "  : " + gtPlanUrl);
            }
        } catch (Exception e) {
            CPLog.errorWithThrowable("===============> GT_PLAN_URL ", e);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        CPLog.verbose("GTPlanIntroFragment: onResume");
        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);
        ((BaseFragmentActivity) getActivity()).clearFocusEffect();
        // Clears the input block and dismisses the loading dialog on every resume, including the
        // return from the billing activity.
        setAbleToPress(true, "");
        CPLog.verbose("GTPaymentMethod  onResume: " + (null != lastFocusedView && lastFocusedView.hasFocus()));
        // lastFocusedView is null on the first resume; in that case, or when it has lost focus,
        // FocusTool is asked to focus it once the screen is shown.
        if (null != lastFocusedView && lastFocusedView.hasFocus()) {
            CPFocusEffectHelper.requestFocusOrTrigger(lastFocusedView);
        } else {

            FocusTool.startFocusWhenShown(getActivity(), lastFocusedView);
        }
    }

    /**
     * Fills a card from tvodPricePlan, or hides it when the caller says it is not available or no
     * such plan was picked. planType is set to "tvodPlan" only on the path that shows the card, so
     * a hidden card keeps its earlier type.
     */
    public final void bindTvodPlan(final PlanIntroManager planIntroManager, boolean available) {
        if (!available) {
            planIntroManager.viewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        if (tvodPricePlan == null) {
            planIntroManager.viewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        //Title
        if (null != tvodPricePlan.title && !TextUtils.isEmpty(tvodPricePlan.title.title))
            planIntroManager.viewHolder.mainTitle.setText(tvodPricePlan.title.title);
        else
            planIntroManager.viewHolder.mainTitle.setText("");

        planIntroManager.viewHolder.mainTitle.setTextColor(Colors.colorPalette[1]);
        planIntroManager.viewHolder.mainTitleIcon.setVisibility(View.GONE);
        //Price details
        if (tvodPricePlan.descriptions != null && null != tvodPricePlan.descriptions.calculatedPrice &&
                !TextUtils.isEmpty(tvodPricePlan.descriptions.calculatedPrice.description)) {
            planIntroManager.viewHolder.priceDescription.setText(tvodPricePlan.descriptions.calculatedPrice.description);
        } else
            planIntroManager.viewHolder.priceDescription.setText("");

        planIntroManager.viewHolder.priceDescription.setVisibility(View.VISIBLE);
        planIntroManager.viewHolder.priceSubTerm.setVisibility(View.GONE);
        planIntroManager.viewHolder.priceDescriptionUnit.setText("");
        planIntroManager.viewHolder.priceDescriptionUnit.setVisibility(View.GONE);
        //Description
        String content = "";
        if (tvodPricePlan.descriptions != null && tvodPricePlan.descriptions.descriptions != null) {
            for (int i = 0; i < tvodPricePlan.descriptions.descriptions.size(); i++) {
                String description = tvodPricePlan.descriptions.descriptions.get(i);
                if (!TextUtils.isEmpty(description)) {
                    if (i == tvodPricePlan.descriptions.descriptions.size() - 1)
                        content = content + description;
                    else
                        content = content + description + "\n";
                }
            }
        }
        planIntroManager.viewHolder.tvodContentText.setText(content);
        planIntroManager.viewHolder.tvodContentContainer.setVisibility(View.VISIBLE);
        //Hide view
        planIntroManager.viewHolder.svodContentContainer.setVisibility(View.GONE);
        planIntroManager.viewHolder.svodTopTag.setVisibility(View.GONE);
        planIntroManager.viewHolder.planDivider.setVisibility(View.GONE);
        //Icon
        if (null != tvodPricePlan.posters && null != tvodPricePlan.posters.medium &&
                !TextUtils.isEmpty(tvodPricePlan.posters.medium.photoUrl)) {
            DrawableRequestBuilder<String> builder = Glide.with(getContext()).load(tvodPricePlan.posters.medium.photoUrl)
                    .fitCenter().crossFade().dontAnimate().placeholder(R.mipmap.d4_image).error(R.mipmap.d4_image);
            builder.into(planIntroManager.viewHolder.tvodMovieImage);
        } else
            planIntroManager.viewHolder.tvodMovieImage.setImageResource(R.mipmap.d4_image);
        //Title
        if (tvodPricePlan.title != null && !TextUtils.isEmpty(tvodPricePlan.title.subTitle)) {
            planIntroManager.viewHolder.tvodMovieName.setText(tvodPricePlan.title.subTitle);
        } else
            planIntroManager.viewHolder.tvodMovieName.setText("");

        // The card becomes visible only after every field is set, so no stale text from the layout
        // shows.
        planIntroManager.viewHolder.itemView.setVisibility(View.VISIBLE);
        planIntroManager.planType = "tvodPlan";
    }

    /**
     * Fills the subscription card from svodPricePlan, or hides it. The heading is a fixed string
     * resource, and the plan's own title goes into svodDescription1. The caller catches the
     * declared JSONException.
     */
    public final void bindSvodPlan(final PlanIntroManager planIntroManager, boolean available) throws JSONException {

        if (!available) {
            planIntroManager.viewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        if (svodPricePlan == null) {
            planIntroManager.viewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        // Heading text and blue colour are fixed; mainTitleIcon is shown only on this card.
        planIntroManager.viewHolder.mainTitle.setText(getResources().getString(2131821369));
        planIntroManager.viewHolder.mainTitle.setTextColor(getActivity().getResources().getColor(R.color.bandott_blue));
        planIntroManager.viewHolder.mainTitleIcon.setVisibility(View.VISIBLE);
        // SVOD no pricing
        planIntroManager.viewHolder.priceDescription.setText("");
        planIntroManager.viewHolder.priceDescription.setVisibility(View.GONE);
        planIntroManager.viewHolder.priceDescriptionUnit.setText("");
        planIntroManager.viewHolder.priceDescriptionUnit.setVisibility(View.GONE);
        planIntroManager.viewHolder.priceSubTerm.setText("");
        planIntroManager.viewHolder.priceSubTerm.setVisibility(View.GONE);
        //Hide view
        planIntroManager.viewHolder.tvodContentContainer.setVisibility(View.GONE);

        //Title
        if (svodPricePlan.title != null && !TextUtils.isEmpty(svodPricePlan.title.title)) {
            planIntroManager.viewHolder.svodDescription1.setText(svodPricePlan.title.title);
        } else
            planIntroManager.viewHolder.svodDescription1.setText("");

        //Description
        String content = "";
        if (svodPricePlan.descriptions != null && svodPricePlan.descriptions.descriptions != null && svodPricePlan.descriptions.descriptions.size() > 0) {
            for (int i = 0; i < svodPricePlan.descriptions.descriptions.size(); i++) {
                String description = svodPricePlan.descriptions.descriptions.get(i);
                if (!TextUtils.isEmpty(description)) {
                    if (i == svodPricePlan.descriptions.descriptions.size() - 1)
                        content = content + description;
                    else
                        content = content + description + "\n";
                }
            }
        }
        planIntroManager.viewHolder.svodDescription2.setText(content);
        planIntroManager.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
        //Icon
        if (svodPricePlan.posters != null && null != svodPricePlan.posters.medium &&
                !TextUtils.isEmpty(svodPricePlan.posters.medium.photoUrl)) {
            DrawableRequestBuilder<String> builder = Glide.with(getContext()).load(svodPricePlan.posters.medium.photoUrl)
                    .fitCenter().crossFade().dontAnimate().placeholder(R.mipmap.plan_gt_icon).error(R.mipmap.plan_gt_icon);
            builder.into(planIntroManager.viewHolder.svodDeviceImage);
        } else
            planIntroManager.viewHolder.svodDeviceImage.setImageResource(R.mipmap.plan_gt_icon);
        planIntroManager.viewHolder.svodTopTag.setVisibility(View.GONE);
        // Only the subscription card shows the divider and gets the "gtPlan" type that makes its
        // confirm button open the billing page.
        planIntroManager.viewHolder.planDivider.setVisibility(View.VISIBLE);
        planIntroManager.viewHolder.itemView.setVisibility(View.VISIBLE);
        planIntroManager.planType = "gtPlan";
    }

    /**
     * Blocks input, then builds a GraphQL body whose variables hold input {programId: videoId,
     * seeAll: false} and whose query text comes from the cache manager with its fragments. The
     * call is enqueued, and the result is handled on the callback below.
     */
    public final void requestPricePlans(final String videoId) {
        CPLog.debugWithValue(TAG,"getPricePlanList videoId = "+videoId);
        // Must run before enqueue so a fast reply cannot re-enable input before it is disabled.
        setAbleToPress(false,"getPricePlanList");
        JsonObject variables = new JsonObject();
        GetPricePlansInput pricePlanInput = new GetPricePlansInput();
        pricePlanInput.programId=videoId;
        pricePlanInput.seeAll=false;
        variables.add("input",new Gson().toJsonTree(pricePlanInput));
        String queryString = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PAYMENT,  GqlFileNameConstant.pricePlansQuery);
        GqlBodyParam bodyParam = new GqlBodyParam.Builder().setQuery(queryString).setVariables(variables).build();
        ServiceGenerator.createService(GqlPaymentApiService.class).getPricePlanList(bodyParam).enqueue(new GqlApiResponseCallback<List<GqlPricePlan>>(bodyParam.query) {
            @Override
            public void onError(Throwable t, GqlBaseErrors error) {
                CPLog.debugWithValue(TAG,"getPricePlansList failed ,"+
                        "videoId: "+videoId+", "+
                        "throwable: "+(t!=null ? t.getMessage():null)+", "+
                        "statusCode: "+(error!=null ? error.code:null)+", "+
                        "errorMessage: "+(error!=null ? error.message:null)+", "+
                        "apiError errorCode :"+(error!=null ? error.error:null));
                if (error instanceof APIError) {
                    ErrorHandler.showApiErrorDialog(getActivity(), (APIError) error, false,null);
                } else {
                    ErrorHandler.showApiErrorDialog(getActivity(), null, false,null);
                }
            }
            @Override
            public void onSuccess(List<GqlPricePlan> pricePlanList) {
                CPLog.debugWithValue(TAG,"getPricePlansList succeed, "+
                        "videoId: "+videoId);
                // A reply after the screen was closed finds the fragment detached, without
                // resources or activity to bind the cards with.
                if (!CommonUtils.isActivityAlive(getActivity())) return;
                pricePlans = pricePlanList;
                // Keeps the first available CONSUMABLE plan as tvod and the first available
                // NON_RENEWABLE_SUBSCRIPTION plan as svod; null and unavailable entries are
                // skipped. For example, [subscription A, consumable B, consumable C] yields tvod B
                // and svod A. A field that is already non-null is never replaced.
                for (GqlPricePlan plan : pricePlans) {
                    if (plan != null && plan.available) {
                        if (tvodPricePlan == null) {
                            if(plan.purchaseType == PurchaseType.CONSUMABLE){
                                tvodPricePlan = plan;
                                CPLog.debugWithValue(TAG,"getPricePlansList succeed tvod = "+tvodPricePlan.toString());
                            }
                        }
                        if(svodPricePlan == null){
                            if(plan.purchaseType == PurchaseType.NON_RENEWABLE_SUBSCRIPTION){
                                svodPricePlan = plan;
                                CPLog.debugWithValue(TAG,"getPricePlansList succeed svod = "+svodPricePlan.toString());
                            }
                        }
                    }
                }
                try {
                    // With neither kind found, the user is offered only an exit. No card is bound
                    // and the focus message is not posted.
                    if (tvodPricePlan == null && svodPricePlan == null) {
                        showExitDialog();
                        return;
                    }

                    boolean isSvodNeeded;

                    // The subscription card is offered only to a partner account type or on a
                    // partner device. Otherwise it stays hidden even when a subscription plan
                    // exists.
                    if (isPartnerAccount() || DeviceRecognizer.isPartnerDevice()) {
                        isSvodNeeded = true;
                    } else {
                        isSvodNeeded = false;
                    }

                    // The indexes assume initViews found both card containers, with the
                    // pay-per-item card first.
                    bindTvodPlan(planIntroManagers.get(0), tvodPricePlan != null);
                    bindSvodPlan(planIntroManagers.get(1), isSvodNeeded && svodPricePlan != null);
                    trackCheckoutProgress();

                    // Message 0 reaches the handler after 300 ms, once the bound cards are laid
                    // out, so focus can land on a visible confirm button and input can be
                    // unlocked.
                    handler.sendEmptyMessageDelayed(0, 300);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * "tvodPlan" hands the chosen plan and program details to payment step 1, and "gtPlan" opens
     * the billing page. Any other value, such as the "" of an unbound card, does nothing.
     */
    public final void onPlanSelected(String planType) {

        if (planType.contentEquals("tvodPlan")) {
            Bundle args = new Bundle();
            args.putString("planScenario", planType);
            args.putParcelable("pricePlan", tvodPricePlan);
            args.putString("programId", programId);
            args.putString("programTitle", programTitle);
            args.putString("programTitleEng", programTitleEng);
            args.putString("pricePlanScenarioBehaviorType", scenarioBehaviorType);
            ((GTPaymentActivity) getActivity()).setCurrentStep(1, true, args);
        } else if (planType.contentEquals("gtPlan")) {
            openBillingWebView(gtPlanUrl);
        }
    }

    /**
     * Compares the cached profile's accountType with one fixed value; a missing profile counts as
     * not a partner.
     */
    public boolean isPartnerAccount() {
        Me me = ProfileCache.getInstance().getMe2();
        if (null != me) {
            return TextUtils.equals(me.accountType, "foxconn");
        } else
            return false;
    }

    /**
     * Request code 2 is the one onActivityResult handles. The planScenario extra marks the page as
     * the subscription flow.
     */
    public void openBillingWebView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("planScenario", "gtPlan");
        bundle.setClassLoader(Video.class.getClassLoader());
        Intent i = new Intent();
        i.setClass(getContext(), GTBillingTransactionActivity.class);
        i.putExtras(bundle);
        startActivityForResult(i, 2);
    }

    /**
     * Looks up the two card containers and wires each one's views, colours, labels, tags and
     * listeners. A container id not found in the layout is skipped. Each tag is the index into the
     * layout array, which equals the list position only when every earlier container was found.
     */
    public final void initViews() {
        CPLog.verbose("GTPlanIntroFragment initViews");
        Activity activity = getActivity();
        planContainer = (LinearLayout) rootView.findViewById(R.id.plan_intro_content_container);
        // Clearing first keeps a repeated view creation from appending a second set of managers
        // for the same screen.
        planIntroManagers.clear();
        int[] planContentLayouts = {R.id.plan_intro_content_1, R.id.plan_intro_content_2};

        for (int i = 0; i < planContentLayouts.length; i++) {
            View subView = planContainer.findViewById(planContentLayouts[i]);
            if (subView != null) {
                PlanIntroManager planIntroManager = new PlanIntroManager();
                planIntroManager.viewHolder.itemView = subView;

                planIntroManager.viewHolder.svodTopTag = subView.findViewById(R.id.layout_plan_svod_top_tag);
                planIntroManager.viewHolder.svodTopTag.setVisibility(View.GONE);

                planIntroManager.viewHolder.mainTitle = (TextView) subView.findViewById(R.id.layout_plan_main_title);
                planIntroManager.viewHolder.mainTitle.setTextColor(Colors.colorPalette[1]);
                planIntroManager.viewHolder.mainTitleIcon = (ImageView) subView.findViewById(R.id.layout_plan_main_title_icon);

                planIntroManager.viewHolder.priceDescription = (TextView) subView.findViewById(R.id.layout_plan_price_description);
                planIntroManager.viewHolder.priceDescription.setTextColor(Colors.colorPalette[1]);
                planIntroManager.viewHolder.priceDescriptionUnit = (TextView) subView.findViewById(R.id.layout_plan_price_description_unit);
                planIntroManager.viewHolder.priceDescriptionUnit.setTextColor(Colors.colorPalette[1]);
                planIntroManager.viewHolder.priceSubTerm = (TextView) subView.findViewById(R.id.layout_plan_price_sub_term);
                planIntroManager.viewHolder.priceSubTerm.setTextColor(getResources().getColor(R.color.gray_background));

                planIntroManager.viewHolder.svodContentContainer = (LinearLayout) subView.findViewById(R.id.layout_plan_gt_svod_content_container);
                planIntroManager.viewHolder.svodContentContainer.setVisibility(View.GONE);
                planIntroManager.viewHolder.svodDescription1 = (TextView) planIntroManager.viewHolder.svodContentContainer.findViewById(R.id.layout_plan_gt_svod_content_description1);
                planIntroManager.viewHolder.svodDescription1.setTextColor(getResources().getColor(R.color.gray_background));
                planIntroManager.viewHolder.svodDescription2 = (TextView) planIntroManager.viewHolder.svodContentContainer.findViewById(R.id.layout_plan_gt_svod_content_description2);
                planIntroManager.viewHolder.svodDescription2.setTextColor(getResources().getColor(R.color.gray_background));
                planIntroManager.viewHolder.svodDeviceImage = (ImageView) planIntroManager.viewHolder.svodContentContainer.findViewById(R.id.layout_plan_gt_svod_content_device_image);
                // Image resource 0 clears any drawable set in the layout until a bind method
                // supplies a poster.
                planIntroManager.viewHolder.svodDeviceImage.setImageResource(0);

                planIntroManager.viewHolder.tvodContentContainer = (LinearLayout) subView.findViewById(R.id.layout_plan_tvod_content_container);
                planIntroManager.viewHolder.tvodContentContainer.setVisibility(View.GONE);
                planIntroManager.viewHolder.tvodContentText = (TextView) planIntroManager.viewHolder.tvodContentContainer.findViewById(R.id.layout_plan_tvod_content_text);
                planIntroManager.viewHolder.tvodContentText.setTextColor(getResources().getColor(R.color.gray_background));
                planIntroManager.viewHolder.tvodMovieImage = (ImageView) planIntroManager.viewHolder.tvodContentContainer.findViewById(R.id.layout_plan_tvod_content_movie_image);
                planIntroManager.viewHolder.tvodMovieImage.setImageResource(0);
                planIntroManager.viewHolder.tvodMovieName = (TextView) planIntroManager.viewHolder.tvodContentContainer.findViewById(R.id.layout_plan_tvod_content_movie_name);
                planIntroManager.viewHolder.tvodMovieName.setTextColor(getResources().getColor(R.color.font_color_gray));

                planIntroManager.viewHolder.ruleDescription = (TextView) subView.findViewById(R.id.layout_plan_rule_description);
                planIntroManager.viewHolder.ruleDescription.setTextColor(getResources().getColor(R.color.payment_condition_gray));
                planIntroManager.viewHolder.ruleDetail = (TextView) subView.findViewById(R.id.layout_plan_rule_detail);
                planIntroManager.viewHolder.ruleDetail.setTextColor(getResources().getColor(R.color.payment_condition_blue));
                planIntroManager.viewHolder.ruleDetail.setText(2131822381);
                // onClick reads this Integer tag to find which card's conditions to show.
                planIntroManager.viewHolder.ruleDetail.setTag(i);
                // This fragment becomes both click and focus listener, so presses reach onClick
                // and focus moves update lastFocusedView.
                FocusTool.setFocusableWithListeners(planIntroManager.viewHolder.ruleDetail, true, this, this);

                planIntroManager.viewHolder.confirmButton = (TextView) subView.findViewById(R.id.layout_plan_confirm_button);
                planIntroManager.viewHolder.confirmButton.setTextColor(Color.WHITE);
                // The first card gets the buy label; the second gets its own label and a blue
                // background, matching the subscription styling in bindSvodPlan.
                if (i == 0) {
                    planIntroManager.viewHolder.confirmButton.setText(getResources().getString(R.string.button_buy));
                }
                if (i == 1) {
                    planIntroManager.viewHolder.confirmButton.setText(getResources().getString(2131821368));
                    planIntroManager.viewHolder.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bandott_blue));
                }
                planIntroManager.viewHolder.confirmButton.setTag(i);
                FocusTool.setFocusableWithListeners(planIntroManager.viewHolder.confirmButton, true, this, this);

                planIntroManager.viewHolder.planDivider = subView.findViewById(R.id.layout_plan_divider);
                planIntroManager.viewHolder.planDivider.setVisibility(View.GONE);

                //Initial display
                planIntroManager.viewHolder.itemView.setVisibility(View.GONE);
                planIntroManagers.add(planIntroManager);
            }
        }
    }

    /**
     * Writes the shared static flag and shows or dismisses the singleton loading dialog to match
     * it; from is used only in the log line.
     */
    public final void setAbleToPress(boolean ableToPress, String from) {
        this.ableToPress = ableToPress;
        if (!ableToPress)
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        else
            PCManLoadingDialog.getInstance().dismissDialog();
        CPLog.verboseWithValue(TAG, "in PlanIntroFragment (" + from + "), set ableToPress=" + ableToPress);
    }

    /**
     * The dialog is shown only while the activity is alive, and either of its buttons leaves the
     * payment step through exitDialogAction.
     */
    public final void showExitDialog() {
        GTPaymentActivity activity = (GTPaymentActivity) getActivity();
        if (CommonUtils.isActivityAlive(activity))
            MessageDialog.getInstance().showDialog(activity.getSupportFragmentManager(), false, "", true,
                    getResources().getString(R.string.dialog_exit_payment_content), true, "", activity.getString(R.string.dialog_reminder_choice_exit_large_buttons_exit), exitDialogAction);
    }

    /**
     * Both the positive and the negative button cancel the payment step, so the dialog offers no
     * way to stay on this screen.
     */
    private final IPopupDialogOnButtonClickListener exitDialogAction = new IPopupDialogOnButtonClickListener() {
        @Override
        public void onPositiveClick() {
            GTPaymentActivity activity = (GTPaymentActivity) getActivity();
            if (CommonUtils.isActivityAlive(activity)) {
                activity.cancelPaymentStep();
            }
        }

        @Override
        public void onNegativeClick() {
            GTPaymentActivity activity = (GTPaymentActivity) getActivity();
            if (CommonUtils.isActivityAlive(activity)) {
                activity.cancelPaymentStep();
            }
        }
    };

    //onKeyDown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key-down events unconsumed; all handling here happens on key-up.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // DOWN from a focused header moves focus to the rule link of the first visible card. UP
        // from any visible card's rule link moves it back to the header. Neither branch acts while
        // headerView is null.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (headerView != null && headerView.isFocused()) {
                    View newFocusView = null;
                    if (planIntroManagers != null) {
                        for (PlanIntroManager item : planIntroManagers) {
                            if (item.viewHolder.itemView.getVisibility() == View.VISIBLE) {
                                newFocusView = item.viewHolder.ruleDetail;
                                break;
                            }
                        }
                    }
                    if (newFocusView != null)
                        newFocusView.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (planIntroManagers != null) {
                    boolean ableToGoUp = false;
                    for (PlanIntroManager item : planIntroManagers) {
                        if (item.viewHolder.itemView.getVisibility() == View.VISIBLE) {
                            if (item.viewHolder.ruleDetail.isFocused()) {
                                ableToGoUp = true;
                                break;
                            }
                        }
                    }
                    if (ableToGoUp && headerView != null) {
                        headerView.requestFocus();
                    }
                }
                break;
            // BACK cancels the payment step only when input is not blocked by a pending request.
            case KeyEvent.KEYCODE_BACK:
                CPLog.verboseWithValue(TAG, "===>GTPlanIntroFragment, KEYCODE_BACK, ableToPress=" + ableToPress);
                if (ableToPress)
                    ((GTPaymentActivity) getActivity()).cancelPaymentStep();
                break;
        }
        // Every path returns false, so the activity's default key handling still runs after this
        // method.
        return false;
    }

    //onBackPressed
    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    //onKeyLongPress
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both cards share the same view ids, so the id picks the action and the view's tag picks
        // the card.
        int id = v.getId();
        switch (id) {
            case R.id.layout_plan_confirm_button:
                CPLog.verboseWithValue(TAG, "===>GTPlanIntroFragment, click layout_plan_confirm_button, ableToPress=" + ableToPress);
                // Confirm presses are ignored while the loading dialog is up.
                if (ableToPress) {
                    // The Integer tag is set in initViews; the bounds check guards against an
                    // index past the managers actually built.
                    final int index = (Integer) v.getTag();
                    if (index >= 0 && index < planIntroManagers.size()) {
                        PlanIntroManager planIntroManager = planIntroManagers.get(index);
                        if (planIntroManager != null) {
                            onPlanSelected(planIntroManager.planType);
                        }
                    }
                }
                break;
            // Builds an HTML bullet list of the chosen plan's terms and shows it with the terms
            // title in a condition dialog.
            case R.id.layout_plan_rule_detail: {
                final int index = (Integer) v.getTag();
                if (index >= 0 && index < planIntroManagers.size()) {
                    PlanIntroManager planIntroManager = planIntroManagers.get(index);
                    if (planIntroManager != null) {
                        String conditionTitle = "";
                        String conditionContent = "";
                        if (planIntroManager.planType.contentEquals("tvodPlan")) {
                            // Without a plan or its descriptions there is nothing to show, so the
                            // click is dropped silently.
                            if (tvodPricePlan == null || tvodPricePlan.descriptions == null)
                                return;

                            if (!TextUtils.isEmpty(tvodPricePlan.descriptions.termAndConditionTitle))
                                conditionTitle = tvodPricePlan.descriptions.termAndConditionTitle;

                            // The %s placeholder is filled by String.format below. The terms go in
                            // as an argument, so a % inside them is not read as a format code. The
                            // font size is the dimension in pixels written as a float with no
                            // unit, for example "font-size: 24.0;" for a 24 px dimension.
                            String html = "<html>\n" +
                                    "<head>\n" +
                                    "<meta charset=\"utf-8\">" +
                                    "<style>\n" +
                                    "ul li  \n" +
                                    "{\n" +
                                    "font-size: " + getResources().getDimension(R.dimen.popup_condition_content_text_size) + ";\n" +
                                    "color:#3A3A3A;\n" +
                                    "}\n" +
                                    "</style>\n" +
                                    "</head>\n" +
                                    "<body bgcolor=\"" + "#FFFFFF" + "\" >\n" +
                                    "<ul>\n" +
                                    "%s" +
                                    "</ul>\n" +
                                    "</body>\n" +
                                    "</html>";
                            String liString = "";
                            // Each term becomes one li element, unescaped. With no terms the list
                            // is empty, but the page is still built.
                            if (tvodPricePlan.descriptions.termsAndConditions != null && tvodPricePlan.descriptions.termsAndConditions.size() > 0) {
                                for (String condition : tvodPricePlan.descriptions.termsAndConditions) {
                                    liString += "<li >\n" + condition + "</li>\n";
                                }
                            }

                            // After this the content is never empty, so only the title decides
                            // below whether the dialog appears.
                            conditionContent = String.format(html, liString);

                        } else if (planIntroManager.planType.contentEquals("gtPlan")) {
                            // Same checks and HTML building as the pay-per-item branch, using the
                            // subscription plan's terms.
                            if (svodPricePlan == null || svodPricePlan.descriptions == null)
                                return;

                            if (!TextUtils.isEmpty(svodPricePlan.descriptions.termAndConditionTitle))
                                conditionTitle = svodPricePlan.descriptions.termAndConditionTitle;

                            String html = "<html>\n" +
                                    "<head>\n" +
                                    "<meta charset=\"utf-8\">" +
                                    "<style>\n" +
                                    "ul li  \n" +
                                    "{\n" +
                                    "font-size: " + getResources().getDimension(R.dimen.popup_condition_content_text_size) + ";\n" +
                                    "color:#3A3A3A;\n" +
                                    "}\n" +
                                    "</style>\n" +
                                    "</head>\n" +
                                    "<body bgcolor=\"" + "#FFFFFF" + "\" >\n" +
                                    "<ul>\n" +
                                    "%s" +
                                    "</ul>\n" +
                                    "</body>\n" +
                                    "</html>";
                            String liString = "";
                            if (svodPricePlan.descriptions.termsAndConditions != null && svodPricePlan.descriptions.termsAndConditions.size() > 0) {
                                for (String condition : svodPricePlan.descriptions.termsAndConditions) {
                                    liString += "<li >\n" + condition + "</li>\n";
                                }
                            }
                            conditionContent = String.format(html, liString);
                        }
                        // Needs both a non-empty title and content. A card whose planType is
                        // neither value leaves both empty and shows nothing.
                        if (!TextUtils.isEmpty(conditionTitle) && !TextUtils.isEmpty(conditionContent))
                            ConditionDialog.getInstance().showCondition(getFragmentManager(), conditionTitle, false, conditionContent, null);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a gain of focus is remembered; losing focus keeps the previous view.
        if (hasFocus) {
            lastFocusedView = v;
        }
        // The focus highlight is updated on both gain and loss.
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public void onReShowFragment() {
        if (null != lastFocusedView) {
            FocusTool.startFocusWhenShown(getActivity(), lastFocusedView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the billing activity started with request code 2; a cancelled result leaves
        // this screen as it was.
        if (requestCode == 2 && resultCode != Activity.RESULT_CANCELED) {
            if (getActivity() != null) {
                // A missing success extra counts as failure; orderId and planScenario may be null.
                boolean success = data.getBooleanExtra("success",false);
                String orderId = data.getStringExtra("orderId");
                String planType =  data.getStringExtra("planScenario");
                // Only the pay-per-item scenario forwards the order id. Every other scenario,
                // including the "gtPlan" value sent to the billing page, goes to step 2 with only
                // the outcome and scenario.
                if(TextUtils.equals(planType,"tvodPlan")){
                    Bundle args = new Bundle();
                    args.putString("orderId",orderId);
                    args.putBoolean("isSucceed",success);
                    args.putString("planScenario",planType);
                    CPLog.verbose("GTPlanInfroFragment: onActivityResult: "+ planType + " " + orderId);
                    ((GTPaymentActivity) getActivity()).setCurrentStep(2,true,args);
                }else {
                    Bundle args = new Bundle();
                    args.putBoolean("isSucceed",success);
                    args.putString("planScenario",planType);
                    ((GTPaymentActivity) getActivity()).setCurrentStep(2,true,args);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * View references for one card, all looked up and first styled in initViews, then shown or
     * hidden per plan by the bind methods.
     */
    public class PlanIntroViewHolder {
        public View itemView; //Main view

        public View svodTopTag;

        public TextView mainTitle;
        public ImageView mainTitleIcon;

        public TextView priceDescription;
        public TextView priceDescriptionUnit;
        public TextView priceSubTerm;

        public LinearLayout svodContentContainer;
        public TextView svodDescription1;
        public TextView svodDescription2;
        public ImageView svodDeviceImage;

        public LinearLayout tvodContentContainer;
        public TextView tvodContentText;
        public ImageView tvodMovieImage;
        public TextView tvodMovieName;

        public TextView ruleDescription;
        public TextView ruleDetail;
        public TextView confirmButton;

        public View planDivider;
    }

    // handler to handle actions after delay ms
    public android.os.Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 is posted only by the price-plan success callback, 300 ms after binding.
            if (msg.what == 0) {

                ArrayList<PlanIntroManager> planIntroManagers = GTPlanIntroFragment.this.planIntroManagers;
                if (planIntroManagers != null && planIntroManagers.size() > 0) {

                    for (final PlanIntroManager manager : planIntroManagers) {

                        PlanIntroViewHolder holder = (manager != null ? manager.viewHolder : null);
                        // Focuses the confirm button of the first visible card in list order,
                        // which is the pay-per-item card whenever it is shown.
                        if (holder != null && holder.itemView.getVisibility() == View.VISIBLE && holder.confirmButton != null) {
                            FocusTool.startFocusWhenShown(GTPlanIntroFragment.this.getActivity(), holder.confirmButton);
                            break;
                        }
                    }
                }
                // Input is unlocked even when no card turned out visible.
                setAbleToPress(true, "after GetPlanList onSuccess");
            }
            super.handleMessage(msg);
        }
    };

    public void trackCheckoutProgress() {
        AnalyticsEventProperties.Builder b = new AnalyticsEventProperties.Builder();
        // The category is TVOD only when both the program id and the English title are non-empty;
        // otherwise the event is logged as SVOD.
        if (!TextUtils.isEmpty(programId) && !TextUtils.isEmpty(programTitleEng)) {
            b.setItemId(programId);
            b.setItemName(programTitleEng);
            b.setItemVariant(AnalyticsPropertiesParameter.ITEM_VARIANT);
            b.setItemCategory("TVOD");
        } else {
            b.setItemCategory("SVOD");
        }
        // Records this screen as checkout step 1 with option "paymentplan", tagged with the
        // scenario type passed in the arguments.
        b.setCheckoutStep(1);
        b.setCheckoutOption("paymentplan");
        b.setScenarioId(scenarioBehaviorType);
        AnalyticsTracker.getInstance().trackEvent(getActivity(), "checkout_progress", b.build());
    }
}
