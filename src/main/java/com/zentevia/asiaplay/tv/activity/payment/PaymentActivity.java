/*
 * Runs a four-step purchase flow on a TV device and keeps its screens in step with a
 * partner-specific PaymentManager. onCreate picks an IndiHome, FirstMedia or TopMSO manager and
 * starts it with the intent extras. The manager reports back through onStatesReady, onStateChanged
 * and onStateProceedFailed, and showStep turns each state index into one of four back-stack
 * fragments while recolouring the step header. Helpers wrap manager actions such as order
 * creation, promotion-code update and IndiHome charge in a loading dialog and the button lock.
 * Three overlay pages share one black mask and are shown one at a time, and dispatchKeyEvent
 * limits D-pad movement while any of them is visible.
 */
package com.zentevia.asiaplay.tv.activity.payment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.OrderIdWithOtpParam;
import com.zentevia.asiaplay.cloud.apiparam.PaymentInitializeOrderParams;
import com.zentevia.asiaplay.cloud.apiparam.PromotionCodeParam;
import com.zentevia.asiaplay.cloud.apiservice.PartnerApiService;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.ErrorInfo;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PartnerErrorResponse;
import com.zentevia.asiaplay.cloud.model.UserPartner;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.commonlib.CommonUtility;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.dialog.payment.PaymentDetailAccountBlockedDialogFragment;
import com.zentevia.asiaplay.tv.dialog.payment.PaymentDetailUpdateMobileDialogFragment;
import com.zentevia.asiaplay.tv.events.AppEnterToBackgroundEvent;
import com.zentevia.asiaplay.tv.fragment.payment.OrderConfirmFragment;
import com.zentevia.asiaplay.tv.fragment.payment.PaymentDetailFragment;
import com.zentevia.asiaplay.tv.fragment.payment.PaymentMethodFragment;
import com.zentevia.asiaplay.tv.fragment.payment.PlanIntroFragment;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.IReShowFragmentListener;
import com.zentevia.asiaplay.tv.interfaces.OnGetResourceListener;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.payment.PaymentManager;
import com.zentevia.asiaplay.tv.payment.action.CreateOrderAction;
import com.zentevia.asiaplay.tv.payment.action.InitIndiHomeNewChargeAction;
import com.zentevia.asiaplay.tv.payment.action.UpdateOrderByPromotionCodeAction;
import com.zentevia.asiaplay.tv.payment.actionparams.PaymentUpdateOrderPromotionCodeParams;
import com.zentevia.asiaplay.tv.payment.firstmedia.FirstMediaPaymentManager;
import com.zentevia.asiaplay.tv.payment.firstmedia.FirstMediaPlanIntroCardFactory;
import com.zentevia.asiaplay.tv.payment.indihome.IndiHomePaymentManager;
import com.zentevia.asiaplay.tv.payment.indihome.IndiHomePlanIntroCardFactory;
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCardFactory;
import com.zentevia.asiaplay.tv.payment.topmso.TopMSOPaymentManager;
import com.zentevia.asiaplay.tv.payment.topmso.TopMSOPlanIntroCardFactory;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.PaymentUtils;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.utils.TopMSOTool;
import com.zentevia.asiaplay.tv.widget.filter.IDCellFilter;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each partner manager is constructed with this activity, and its state callbacks arrive through
 * the PaymentProcessListener methods below. The same instance is bound as the focus and click
 * listener of every overlay control.
 */
public class PaymentActivity extends BaseFragmentActivity
        implements View.OnFocusChangeListener, View.OnClickListener,
        PaymentManager.PaymentProcessListener{

    /**
     * Log tag used by every CPLog call in this class.
     */
    public static final String TAG5 = PaymentActivity.class.getSimpleName();
    /**
     * Because this constant is false, the debug log lines inside lockButtons and unlockButtons are
     * skipped.
     */
    public static final boolean DEBUG = false;

    /**
     * Read from the intent in onCreate. If it is non-null, a REQUEST_PAY_NONE request becomes
     * REQUEST_PAY_SINGLE_PROGRAM, and analytics events report the item as TVOD with this video's
     * id and English title.
     */
    public Video video;
    public Program program;
    /**
     * Assigned only when the intent extra is non-empty. It is passed to the manager through
     * configData but is not copied into fragment arguments.
     */
    public String promotionCode;
    /**
     * May be overwritten by restorePromotionMode whenever showStep receives data with a
     * "promotionMode" key. On IndiHome, a missing value is filled from
     * PaymentHelper.getPaymentFlowMode.
     */
    public String promotionMode;
    public String promotionType;
    /**
     * Read from the intent only when a promotion code is present; otherwise it keeps the int
     * default of 0.
     */
    public int promotionCodeType;
    /**
     * Defaults to -1 when the extra is absent. Values 101, 102 and 103 send the overlay OK and
     * cancel buttons to the dispatcher. 101 and 102 also close the activity when the app goes to
     * the background.
     */
    public int upgradeType;
    /**
     * Copied into the arguments of step fragments 0 to 2, not step 3, and reported as the scenario
     * id in checkout analytics.
     */
    public String pricePlanScenarioBehaviorType;

    public View blackMaskView;
    public RelativeLayout paymentMethodPage;
    public RelativeLayout fillMobileNumberPage;
    public RelativeLayout customerSupportPage;
    public TextView mobileNumberTitle;
    public TextView mobileNumberError;
    public EditText mobileNumberEdit;
    public TextView mobileNumberSubmitButton;
    public TextView mobileNumberCancelButton;
    public TextView customerSupportOkButton;
    /**
     * Volatile flag that is only read through isButtonsLocked. showLoadingDialog and
     * handleTopMsoResult set it; unlockButtons, unlockAndDismissLoading and showStep clear it.
     */
    public volatile boolean buttonsLocked;

    /**
     * Assigned once in onCreate. It stays null when no partner check matches.
     */
    public PaymentManager paymentManager;//功能元件

    /**
     * Holds the three views of one header step so updateStepColors and updateStepIcons can restyle
     * them together.
     */
    public static class HeaderStep {
        public ViewGroup container;
        public ImageView icon;
        public TextView name;

        public HeaderStep(ViewGroup container, ImageView icon, TextView name) {
            this.container = container;
            this.icon = icon;
            this.name = name;
        }
    }

    /**
     * stepIconIds, stepNameIds and stepContainerIds are parallel arrays. Index i gives the views
     * of header step i, and each array has four entries to match headerSteps.
     */
    public final int[] stepIconIds = {
            R.id.activity_payment_step_icon_1, R.id.activity_payment_step_icon_2, R.id.activity_payment_step_icon_3, R.id.activity_payment_step_icon_4,
    };
    public final int[] stepNameIds = {
            R.id.activity_payment_step_name_1, R.id.activity_payment_step_name_2, R.id.activity_payment_step_name_3, R.id.activity_payment_step_name_4,
    };
    public final int[] stepContainerIds = {
            R.id.activity_payment_step_container_1, R.id.activity_payment_step_container_2, R.id.activity_payment_step_container_3, R.id.activity_payment_step_container_4,
    };

    /**
     * An entry stays null when its icon or name view is missing from the layout. Every method that
     * walks this array skips null entries.
     */
    public final HeaderStep[] headerSteps = new HeaderStep[4];
    /**
     * Replaced in onCreate by the PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE extra and then resolved away
     * from REQUEST_PAY_NONE before it is handed to the manager.
     */
    public String paymentRequestType = "REQUEST_PAY_NONE";
    /**
     * Used only as the header-layout index read by updateStepHeader. onStatesReady replaces the
     * initial 4 with the manager's current state index.
     */
    public int paymentState = 4;//付款功能的狀態

    /**
     * Starts at -1 so that the first showStep(0) counts as a forward move and adds the plan intro
     * fragment.
     */
    public int currentStepIndex = -1;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_activity_payment);
    }

    @Override
    public void initState() {
        // Delegates to the inherited content-initialisation hook.
        onInitContent();
    }

    /**
     * Builds a HeaderStep for each of the four id triples and paints every step in the neutral
     * step colour. It then sets the background and hides the mask and all three overlay pages, so
     * nothing covers the content until a setter shows it.
     */
    @Override
    public void onInitViews() {
        for (int i = 0; i < stepIconIds.length; i++) {
            HeaderStep step = new HeaderStep((ViewGroup) findViewById(stepContainerIds[i]), (ImageView) findViewById(stepIconIds[i]), (TextView) findViewById(stepNameIds[i]));
            if (step.icon != null && step.name != null) {
                step.name.setTextColor(getResources().getColor(R.color.payment_step_font_color));
                step.icon.setColorFilter(getResources().getColor(R.color.payment_step_font_color), PorterDuff.Mode.SRC_IN);
                headerSteps[i] = step;
            }
        }
        setRootBackground();
        hideBlackMask();
        initPaymentMethodPage();
        initFillMobileNumberPage();
        initCustomerSupportPage();
    }

    public final void setRootBackground() {
        View root = findViewById(R.id.activity_payment_root);
        // The feature flag alone decides which of the two mipmaps fills the root view.
        if(FeatureModule.useMockingjayBackground()) {
            root.setBackgroundResource(R.mipmap.sign_up_background_mockingjay);
        } else {
            root.setBackgroundResource(R.mipmap.sign_up_background_the_revenant);
        }
    }

    public void updateStepHeader () {
        // Passes the state captured in onStatesReady to updateStepIcons, which can collapse the
        // header to three visible steps.
        updateStepIcons(getPaymentState());
    }

    /**
     * Colours each header step by its position relative to stepIndex. The current step gets
     * Colors.colorPalette[1], earlier steps get half-alpha orange and later steps get the neutral
     * colour. For stepIndex 2, steps 0 and 1 are orange, step 2 is highlighted and step 3 is
     * neutral. A stepIndex of -1 leaves every step neutral, and a value above 3 makes all four
     * orange.
     */
    public static void updateStepColors(Resources resources, HeaderStep[] headerSteps, int stepIndex) {
        for (int i = 0; i < headerSteps.length; i++) {
            HeaderStep step = headerSteps[i];
            if (step != null) {
                if (i == stepIndex) {
                    step.name.setTextColor(Colors.colorPalette[1]);
                    step.icon.setColorFilter(Colors.colorPalette[1], PorterDuff.Mode.SRC_IN);
                } else if (i < stepIndex) {
                    step.name.setTextColor(resources.getColor(R.color.orange_half_alpha));
                    step.icon.setColorFilter(resources.getColor(R.color.orange_half_alpha), PorterDuff.Mode.SRC_IN);
                } else {
                    step.name.setTextColor(resources.getColor(R.color.payment_step_font_color));
                    step.icon.setColorFilter(resources.getColor(R.color.payment_step_font_color), PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    /**
     * 初始化客服頁面
     */
    public final void initCustomerSupportPage() {
        // Looks the overlay up under the update_mobile_number_ok_page id, colours its wording and
        // OK button, and hides it. Only setCustomerSupportPageVisible shows it later.
        customerSupportPage = (RelativeLayout) findViewById(R.id.update_mobile_number_ok_page);
        ((TextView) customerSupportPage.findViewById(R.id.payment_details_customer_support_wording))
                .setTextColor(getResources().getColor(R.color.popup_dialog_text));
        ((TextView) customerSupportPage.findViewById(R.id.payment_details_customer_support_hint_wording))
                .setTextColor(getResources().getColor(R.color.gray_background));
        customerSupportOkButton = (TextView) customerSupportPage.findViewById(R.id.payment_details_customer_support_ok_btn);
        customerSupportOkButton.setTextColor(Color.WHITE);
        FocusTool.bindFocusAndClick(customerSupportOkButton, true, this, this);
        customerSupportPage.setVisibility(View.GONE);
    }

    public final void initFillMobileNumberPage() {
        // The overlay starts hidden, with an empty field and no error showing.
        // setFillMobileNumberPageVisible resets the title, the text and the error each time it
        // runs.
        fillMobileNumberPage = findViewById(R.id.fill_in_mobile_number_page);

        mobileNumberTitle = fillMobileNumberPage.findViewById(R.id.payment_details_title);
        mobileNumberTitle.setTextColor(getResources().getColor(R.color.popup_dialog_text));

        mobileNumberError = fillMobileNumberPage.findViewById(R.id.payment_details_fill_mobile_number_error);
        mobileNumberError.setVisibility(View.GONE);

        mobileNumberEdit = (EditText) fillMobileNumberPage.findViewById(R.id.payment_details_fill_mobile_number_edit_text);
        mobileNumberEdit.setTypeface(TextTool.getDefaultTypeface(this.getApplicationContext()));
        mobileNumberEdit.setHintTextColor(getResources().getColor(R.color.sign_up_input_hint));
        mobileNumberEdit.setTextColor(Color.BLACK);
        mobileNumberEdit.setText("");
        // Only IndiHome builds show a Done key on the keyboard and react to it. Other builds keep
        // the editor's default action.
        if(FeatureModule.isIndiHome()) {
            mobileNumberEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mobileNumberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // After hiding the keyboard, focus moves to submit 300 ms later instead of at
                    // once. Returning false leaves the Done event to the default handling as well.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CommonUtils.hideKeyboard(getApplicationContext(), mobileNumberEdit);
                        if (mobileNumberSubmitButton != null) {
                            mobileNumberSubmitButton.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    FocusTool.requestFocus(PaymentActivity.this, mobileNumberSubmitButton);
                                }
                            }, 300);
                        }
                    }
                    return false;
                }
            });
        }

        mobileNumberSubmitButton = (TextView) fillMobileNumberPage.findViewById(R.id.payment_details_fill_mobile_number_submit_btn);
        mobileNumberSubmitButton.setTextColor(Color.WHITE);

        mobileNumberCancelButton = (TextView) fillMobileNumberPage.findViewById(R.id.payment_details_fill_mobile_number_cancel_btn);
        mobileNumberCancelButton.setTextColor(getResources().getColor(R.color.popup_dialog_text));

        // All three controls report focus to onFocusChange and clicks to onClick, which dispatches
        // on the view id.
        FocusTool.bindFocusAndClick(mobileNumberEdit, true, this, this);
        FocusTool.bindFocusAndClick(mobileNumberSubmitButton, true, this, this);
        FocusTool.bindFocusAndClick(mobileNumberCancelButton, true, this, this);

        fillMobileNumberPage.setVisibility(View.GONE);
    }

    public void hideBlackMask() {
        // Also stores the mask view, which the three overlay setters toggle together with their
        // page.
        blackMaskView = findViewById(R.id.popup_alpha_black_mask);
        blackMaskView.setVisibility(View.GONE);
    }

    public final void initPaymentMethodPage() {
        // The overlay is found under the q_mark_page id and starts hidden, and
        // setPaymentMethodPageVisible controls it from then on.
        paymentMethodPage = (RelativeLayout) findViewById(R.id.q_mark_page);
        ((TextView) paymentMethodPage.findViewById(R.id.payment_method_txt)).setTextColor(Color.WHITE);
        paymentMethodPage.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The effect is applied only when focus is gained and the inherited suppression flag is
        // off. Losing focus, or gaining it while suppressed, clears the effect.
        if (hasFocus && !isFocusEffectSuppressed()) {
            CPFocusEffectHelper.setFocusEffect(v, true);
        } else {
            CPFocusEffectHelper.setFocusEffect(v, false);
        }
    }

    public boolean isButtonsLocked() {
        return buttonsLocked;
    }

    public void lockButtons() {
        buttonsLocked = true;
        if (DEBUG) {
            CommonUtility.logDebug(CPLog.TAG, "lockButtonAction");
        }
    }

    public void unlockButtons() {
        buttonsLocked = false;
        if (DEBUG) {
            CommonUtility.logDebug(CPLog.TAG, "unlockButtonAction");
        }
    }

    /**
     * The three visibility checks below return false before the pages are initialised, so
     * dispatchKeyEvent passes keys through in that case.
     */
    public boolean isFillMobileNumberPageShowing() {
        return fillMobileNumberPage != null && fillMobileNumberPage.getVisibility() == View.VISIBLE;
    }

    public boolean isCustomerSupportPageShowing() {
        return customerSupportPage != null && customerSupportPage.getVisibility()
                == View.VISIBLE;
    }

    public boolean isPaymentMethodPageShowing() {
        return paymentMethodPage != null && paymentMethodPage.getVisibility() == View.VISIBLE;
    }

    /**
     * Holds the button lock while a TopMSO result is shown. Error code 3 shows the TVOD result
     * when planType is "tvodPlan" and the SVOD result otherwise. Code 2 and any other code show
     * nothing. The partner lookup stays null unless the manager is a TopMSOPaymentManager.
     */
    public void handleTopMsoResult(int errorCode, String planType,
                                   String productId, int retry) {
        lockButtons();

        switch (errorCode) {
            case 2:
                break;
            case 3:
                UserPartner topMsoPartner = null;
                if ( paymentManager instanceof TopMSOPaymentManager) {
                    topMsoPartner = ((TopMSOPaymentManager)paymentManager).findTopMsoPartner();
                }
                if (TextUtils.equals(planType, "tvodPlan")) {
                    TopMSOTool.showTvodResult(this, topMsoPartner, productId, retry);
                }else {
                    TopMSOTool.showSvodResult(this, topMsoPartner);
                }
                break;
        }
        unlockButtons();
    }

    /**
     * Uses the name of the newest back-stack entry as a fragment tag. This works because showStep
     * passes the same string to add() and addToBackStack(). Returns null when the stack is empty.
     */
    @Override
    public Fragment getTopFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            return null;
        FragmentManager.BackStackEntry topBackStackEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
        String tag = topBackStackEntry.getName();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The four factory methods give showStep a fresh fragment for each step. showStep discards the
     * result when a fragment with that tag already exists.
     */
    public PlanIntroFragment createPlanIntroFragment() {
        return new PlanIntroFragment();
    }

    public PaymentMethodFragment createPaymentMethodFragment() {
        return new PaymentMethodFragment();
    }

    public PaymentDetailFragment createPaymentDetailFragment() {
        return new PaymentDetailFragment();
    }

    public OrderConfirmFragment createOrderConfirmFragment() {
        return new OrderConfirmFragment();
    }

    //付款各頁面的FactoryClass
    public PlanIntroCardFactory createPlanIntroCardFactory() {
        // The checks run in a fixed priority order. IndiHome wins over FirstMedia, and an excluded
        // device returns null even when it is also TopMSO. Any device matching none of the checks
        // also gets null.
        if (FeatureModule.isIndiHome()) {
            return new IndiHomePlanIntroCardFactory(promotionMode);
        } else if(DeviceRecognizer.isFirstMedia()) {
            return new FirstMediaPlanIntroCardFactory(promotionMode);
        } else if(DeviceRecognizer.isExcludedDevice()) {
            return null;
        } else if(DeviceRecognizer.isTopMSO()) {
            return new TopMSOPlanIntroCardFactory();
        }
        return null;
    }

    @Override //收得 PaymentManager 的狀態(付款動作的狀況)
    public void onStateChanged(int state, Bundle data) {
        // Clears the lock and the loading dialog before routing, so the next page starts with its
        // buttons enabled.
        unlockAndDismissLoading();
        showStep(state, data);
    }

    /**
     * Called from every completion path of a manager action. The dialog is dismissed only when it
     * exists and reports that showing it is safe.
     */
    public void unlockAndDismissLoading() {
        unlockButtons();
        PCManLoadingDialog loadingDialog = PCManLoadingDialog.getInstance();

        if (loadingDialog != null && loadingDialog.isSafeToShow()) {
            loadingDialog.dismissDialog();
        }
    }

    public void showLoadingDialog() {
        // The lock is set before the dialog is shown. Callers rely on onStateChanged,
        // onStateProceedFailed or their action callbacks to release it.
        lockButtons();
        PCManLoadingDialog.getInstance().showDialog(getSupportFragmentManager());
    }

    /**
     * 畫面route
     * @param nextStepIndex
     * @param data
     */
    public void showStep(int nextStepIndex, Bundle data) {
        // A negative index means the flow has ended, so the activity closes without touching
        // fragments or the header.
        if (nextStepIndex < 0) {
            finishActivity();
            return;
        }

        // An index equal to the current one is not a forward move. It takes the pop branch, which
        // finds the matching fragment on top and re-shows it.
        boolean isNext = nextStepIndex > currentStepIndex;
        // Clears the lock directly, without the debug logging of unlockButtons.
        buttonsLocked = false;

        currentStepIndex = nextStepIndex;
        restorePromotionMode(data);

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (isNext) {
            // Each forward branch adds its fragment only when no fragment with that tag exists
            // yet. A repeated forward call to the same step therefore leaves the stack unchanged.
            // Index 4 or above matches no branch, so only the header colours change.
            if (nextStepIndex == 0) {
                PlanIntroFragment planIntroFragment =  createPlanIntroFragment();
                Fragment oldFragment = fragmentManager.findFragmentByTag("PAYMENT_PLAN_INTRO");
                if (oldFragment == null) {
                    // Fragment arguments combine the incoming step data with putPaymentExtras. A
                    // null data bundle is replaced by a new one so the extras are still delivered.
                    if (data == null) {
                        data = new Bundle();
                    }
                    if (data != null) {
                        putPaymentExtras(data);
                        data.putString("pricePlanScenarioBehaviorType", this.pricePlanScenarioBehaviorType);
                        planIntroFragment.setArguments(data);
                    }

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Step 0 is the bottom page, so nothing is hidden under it. Later steps hide
                    // the previous top fragment in the same transaction.
                    fragmentTransaction.add(R.id.activity_main_content, planIntroFragment, "PAYMENT_PLAN_INTRO");
                    fragmentTransaction.addToBackStack("PAYMENT_PLAN_INTRO");
                    // commitAllowingStateLoss lets the transaction go through even if the activity
                    // has already saved its state, for example when a callback arrives after
                    // onStop.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else if (nextStepIndex == 1) {
                PaymentMethodFragment paymentMethodFragment = createPaymentMethodFragment();
                Fragment oldFragment = fragmentManager.findFragmentByTag("PAYMENT_METHOD");
                if (oldFragment == null) {
                    if (data == null) {
                        data = new Bundle();
                    }
                    if (data != null) {
                        putPaymentExtras(data);
                        data.putString("pricePlanScenarioBehaviorType", this.pricePlanScenarioBehaviorType);
                        paymentMethodFragment.setArguments(data);
                    }
                    // Read before the new fragment is added, so it is the previous top of the back
                    // stack, or null when the stack is empty.
                    Fragment currentFragment = getCurrentPaymentFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.activity_main_content, paymentMethodFragment, "PAYMENT_METHOD");
                    fragmentTransaction.addToBackStack("PAYMENT_METHOD");
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else if (nextStepIndex == 2) {
                PaymentDetailFragment paymentDetailFragment = createPaymentDetailFragment();
                Fragment oldFragment = fragmentManager.findFragmentByTag("PAYMENT_DETAIL");
                if (oldFragment == null) {
                    if (data == null) {
                        data = new Bundle();
                    }
                    if (data != null) {
                        putPaymentExtras(data);
                        data.putString("pricePlanScenarioBehaviorType", this.pricePlanScenarioBehaviorType);
                        paymentDetailFragment.setArguments(data);
                    }
                    Fragment currentFragment = getCurrentPaymentFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.activity_main_content, paymentDetailFragment, "PAYMENT_DETAIL");
                    fragmentTransaction.addToBackStack("PAYMENT_DETAIL");
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else if (nextStepIndex == 3) {
                OrderConfirmFragment orderConfirmFragment = createOrderConfirmFragment();
                Fragment oldFragment = fragmentManager.findFragmentByTag("PAYMENT_ORDER_CONFIRM");
                if (oldFragment == null) {
                    if (data == null) {
                        data = new Bundle();
                    }
                    if (data != null) {
                        putPaymentExtras(data);
                        // The order-confirm step receives only the shared extras, without
                        // pricePlanScenarioBehaviorType.
                        orderConfirmFragment.setArguments(data);
                    }
                    Fragment currentFragment = getCurrentPaymentFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.activity_main_content, orderConfirmFragment, "PAYMENT_ORDER_CONFIRM");
                    fragmentTransaction.addToBackStack("PAYMENT_ORDER_CONFIRM");
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } else {
            // Going back pops entries one at a time until the target tag is on top. For example,
            // moving from 3 to 1 pops PAYMENT_ORDER_CONFIRM, then PAYMENT_DETAIL, and stops at
            // PAYMENT_METHOD, which is told to re-show itself. A tag that is missing, or null for
            // an unknown index, empties the whole stack.
            String targetFragmentTag = getFragmentTagForStep(nextStepIndex);
            do {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    CPLog.verboseWithValue(TAG5, "====> do popBackStack");

                    // getTopFragment returns null on an empty stack, but the getBackStackEntryCount() > 0 check above
                    // ensures at least one entry exists here.
                    Fragment topFragment = getTopFragment();
                    String topFragmentTag = topFragment.getTag();

                    if (TextUtils.equals(topFragmentTag, targetFragmentTag)) {
                        if(topFragment instanceof IReShowFragmentListener) {
                            ((IReShowFragmentListener) topFragment).onReShowFragment();
                        }
                        break;
                    }

                    String topBackstackTag = topFragmentTag;
                    // Popping by name with POP_BACK_STACK_INCLUSIVE removes that entry and any
                    // above it, so each pass removes exactly the current top.
                    fragmentManager.popBackStackImmediate(topBackstackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } while (fragmentManager.getBackStackEntryCount() > 0);
        }

        // The header is recoloured after both branches, using the index that was just stored.
        updateStepColors(getResources(), headerSteps, currentStepIndex);
    }

    public void restorePromotionMode(Bundle data) {
        // Only overwrites the field when the key is present. Data without the key keeps the
        // current mode.
        if (data != null && data.containsKey("promotionMode")) {
            this.promotionMode = data.getString("promotionMode");
        }
    }

    /**
     * Writes the activity-level purchase context into the bundle and returns it. A null bundle is
     * returned unchanged with nothing written.
     */
    public Bundle putPaymentExtras(Bundle data) {
        if (data != null) {
            data.putString("promotionType", promotionType);
            data.putString("promotionMode", promotionMode);
            data.putInt("PAYMENT_EXTRA_UPGRADE_TYPE", upgradeType);
            data.putInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", promotionCodeType);
            data.putParcelable("video", video);
        }

        return data;
    }

    /**
     * Fails fast through onFailure(null), without any request, when orderId or cellPhone is empty
     * or the build is not IndiHome. Otherwise it locks, shows the loading dialog and runs
     * InitIndiHomeNewChargeAction. Both outcomes dismiss the dialog before forwarding to the
     * caller's callback, which may be null.
     */
    public void initIndiHomeCharge(final String orderId, String cellPhone, final PaymentManager.PaymentActionCallback paymentActionCallback) {
        if (TextUtils.isEmpty(orderId)) {
            if (paymentActionCallback != null) {
                paymentActionCallback.onFailure(null);
            }
            return;
        }
        if (TextUtils.isEmpty(cellPhone)) {
            if (paymentActionCallback != null) {
                paymentActionCallback.onFailure(null);
            }
            return;
        }
        if (FeatureModule.isIndiHome()) {
            showLoadingDialog();
            OrderIdWithOtpParam params = new OrderIdWithOtpParam(orderId);
            params.cellphone = cellPhone;
            InitIndiHomeNewChargeAction action = new InitIndiHomeNewChargeAction(params);
            paymentManager.performAction(action, new PaymentManager.PaymentActionCallback() {
                @Override
                public void onSuccess() {
                    unlockAndDismissLoading();

                    if (paymentActionCallback != null) {
                        paymentActionCallback.onSuccess();
                    }
                }

                @Override
                public void onFailure(APIError error) {
                    unlockAndDismissLoading();

                    if (paymentActionCallback != null) {
                        paymentActionCallback.onFailure(error);
                    }
                }
            });
        } else {
            if (paymentActionCallback != null) {
                paymentActionCallback.onFailure(null);
            }
        }
    }

    public Order getCurrentOrder() {
        // Returns whatever order the manager currently holds. Callers such as the mobile-number
        // retry read its orderId directly.
        return paymentManager.getOrder();
    }

    /**
     * Finds the same fragment as getTopFragment, the one tagged with the newest back-stack entry's
     * name, or null when the stack is empty.
     */
    public Fragment getCurrentPaymentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.getBackStackEntryCount() > 0
                ? fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName())
                : null;
    }

    /**
     * Creates an order for a subscription price plan by setting svodPricePlanId. The loading
     * dialog and button lock stay on until the manager answers, and both outcomes release them
     * before the optional callback runs.
     */
    public void createOrder(String productId, String promotionCode, final PaymentManager.PaymentActionCallback paymentActionCallback) {
        showLoadingDialog();
        PaymentInitializeOrderParams params = new PaymentInitializeOrderParams();
        params.svodPricePlanId = productId;
        params.promotionCode = promotionCode;
        CreateOrderAction action = new CreateOrderAction(params);
        paymentManager.performAction(action, new PaymentManager.PaymentActionCallback() {
            @Override
            public void onSuccess() {
                unlockAndDismissLoading();

                if (paymentActionCallback != null) {
                    paymentActionCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(APIError error) {
                unlockAndDismissLoading();

                if (paymentActionCallback != null) {
                    paymentActionCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * Same flow as createOrder, but the order parameters carry a movieId instead of a price-plan
     * id.
     */
    public void createOrderForMovie(String movieId, String promotionCode, final PaymentManager.PaymentActionCallback paymentActionCallback) {
        showLoadingDialog();
        PaymentInitializeOrderParams params = new PaymentInitializeOrderParams();
        params.movieId = movieId;
        params.promotionCode = promotionCode;
        CreateOrderAction action = new CreateOrderAction(params);
        paymentManager.performAction(action, new PaymentManager.PaymentActionCallback() {
            @Override
            public void onSuccess() {
                unlockAndDismissLoading();

                if (paymentActionCallback != null) {
                    paymentActionCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(APIError error) {
                unlockAndDismissLoading();

                if (paymentActionCallback != null) {
                    paymentActionCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * Index 3 collapses the header to three visible steps. The fourth slot takes the step-3 image
     * and the third container is hidden. Any other index shows the third container again and gives
     * the fourth slot the step-4 image.
     */
    public final void updateStepIcons(int nextIndex) {
        if(nextIndex == 3) {
            HeaderStep fourthStep = headerSteps[3];
            if (fourthStep != null) {
                fourthStep.icon.setImageResource(R.mipmap.payment_step_3_icon);
            }
            HeaderStep thirdStep = headerSteps[2];
            if (thirdStep != null) {
                thirdStep.container.setVisibility(View.GONE);
            }
        } else {
            HeaderStep fourthStep = headerSteps[3];
            if (fourthStep != null) {
                fourthStep.icon.setImageResource(R.mipmap.payment_step_4_icon);
            }

            HeaderStep thirdStep = headerSteps[2];
            if(thirdStep != null) {
                thirdStep.container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStatesReady(List<Class> states, boolean initStateSuccess) {
        // If the manager could not set up its states, an error dialog is shown and either button
        // closes the activity.
        if (!initStateSuccess) {
            ErrorHandler.showErrorDialog(this, null, false, new IPopupDialogOnButtonClickListener() {

                @Override
                public void onPositiveClick() {
                    finishActivity();
                }

                @Override
                public void onNegativeClick() {
                    finishActivity();
                }
            });
            return;
        }

        // The header layout is set from the initial state before the flow starts so the step icons are
        // correct when the first page appears.
        paymentState = paymentManager.getCurrentStateIndex();
        updateStepHeader();

        // After the header layout is fixed, the manager's cancelPayment runs, and then the loading
        // dialog is shown with the buttons locked. The next onStateChanged or onStateProceedFailed
        // call dismisses the dialog.
        paymentManager.cancelPayment();

        showLoadingDialog();
    }

    public void showCustomerSupportPage() {
        // Passing false means "do not hide". It shows the overlay and mask, and hides the other
        // two overlays.
        setCustomerSupportPageVisible(false);
    }

    /**
     * Turns the update-mobile dialog's outcome into a single listener call. A non-empty value goes
     * to onResult. An empty submit reports ERROR_GET_EMPTY_RESOURCE and a cancel reports
     * ERROR_NOT_GET.
     */
    public void requestMobileNumberUpdate(final OnGetResourceListener<String> resultListener) {
        PaymentDetailUpdateMobileDialogFragment fragment = new PaymentDetailUpdateMobileDialogFragment();
        fragment.show(getSupportFragmentManager(), new PaymentDetailUpdateMobileDialogFragment.UpdateMobileResultListener() {
            @Override
            public void onSubmit(String value) {
                if (TextUtils.isEmpty(value)) {
                    if (resultListener != null) {
                        resultListener.onError("ERROR_GET_EMPTY_RESOURCE");
                    }
                    return;
                }
                if (resultListener != null) {
                    resultListener.onResult(value);
                }
            }

            @Override
            public void onCancel() {
                if (resultListener != null) {
                    resultListener.onError("ERROR_NOT_GET");
                }
            }
        });
    }

    @Override
    public void onStateProceedFailed(int processState, String errorCode, String errorMessage, JSONObject errorResponse) {
        CPLog.verboseWithValue(TAG5, "onProcessFailed =====================================");
        CPLog.verboseWithValue(TAG5, "paymentState: " + processState);
        CPLog.verboseWithValue(TAG5, "errorCode: " + errorCode);
        CPLog.verboseWithValue(TAG5, "errorMessage: " + errorMessage);
        CPLog.verboseWithValue(TAG5, "errorResponse: " + errorResponse);
        CPLog.verboseWithValue(TAG5, "onProcessFailed =====================================");


        // Releases the lock and dialog first, so whichever handler follows starts with the buttons
        // usable.
        unlockAndDismissLoading();

        boolean handled = false;
        Fragment fragment = getCurrentPaymentFragment();
        // The failure is offered first to the top fragment, but only when its tag matches the
        // failed state's step. For example, a failure in state 2 reaches a PAYMENT_DETAIL fragment
        // on top but skips a PAYMENT_METHOD one. If that fragment returns true, nothing else runs.
        if(fragment != null && TextUtils.equals(fragment.getTag(), getFragmentTagForStep(processState))) {
            if (fragment instanceof IPaymentErrorCallback) {
                if (((IPaymentErrorCallback) fragment).onPaymentError(errorCode, errorMessage, errorResponse)) {
                    handled = true;
                }
            }
        }
        if (handled) {
            return;
        }
        // Missing state, missing order and ERROR_INCREDIBLE end the flow at once without a dialog.
        if ("NOT_FOUND_AVAILABLE_STATE".equals(errorCode) ||
                "NOT_FOUND_ORDER".equals(errorCode) ||
                "ERROR_INCREDIBLE".equals(errorCode)) {
            finishActivity();
            return;
        } else if ("NOT_FOUND_CELL_PHONE".equals(errorCode) ||
                "CELL_PHONE_NOT_AVAILABLE".equals(errorCode)) {
            // Asks for a new mobile number, then retries the IndiHome charge on the current order.
            // A successful charge resumes the manager with PROCESS_CONTINUE set to true, and a
            // failed one shows the error dialog, which closes the activity.
            this.requestMobileNumberUpdate(new OnGetResourceListener<String>() {
                @Override
                public void onError(String resultType) {
                    // A cancelled or empty entry closes the activity only when no payment fragment
                    // is on the back stack. Otherwise the user stays on the current page.
                    if(getCurrentPaymentFragment() == null) {
                        finishActivity();
                    }
                }

                @Override
                public void onResult(String value) {
                    if (TextUtils.isEmpty(value)) {
                        showErrorDialog(null);
                        return;
                    }
                    initIndiHomeCharge(getCurrentOrder().orderId, value, new PaymentManager.PaymentActionCallback() {
                        @Override
                        public void onSuccess() {
                            Bundle data = new Bundle();
                            data.putBoolean("PROCESS_CONTINUE", true);
                            processPayment(data);
                        }

                        @Override
                        public void onFailure(APIError error) {
                            showErrorDialog(error);
                        }
                    });
                }
            });

            //Send Analytics event
            {
                // Reports checkout step 4 with the option paymentmobilenumber. A video with an id
                // is logged as TVOD, otherwise the order's price-plan id is logged as SVOD when an
                // order exists.
                AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();

                if (video != null && !TextUtils.isEmpty(video.videoId)) {
                    builder.setItemId(video.videoId);
                    builder.setItemName(video.videoTitleEng);
                    builder.setItemVariant(AnalyticsPropertiesParameter.ITEM_VARIANT_DEFAULT);
                    builder.setItemCategory("TVOD");
                } else {
                    if (paymentManager.getOrder() != null) {
                        builder.setItemId(paymentManager.getOrder().svodPricePlanId);
                    }
                    builder.setItemCategory("SVOD");
                }

                builder.setCheckoutStep(4);
                builder.setCheckoutOption("paymentmobilenumber");
                builder.setScenarioId(pricePlanScenarioBehaviorType);
                AnalyticsTracker.getInstance().logEvent(this, "checkout_progress", builder.build());
            }
        } else if ("PURCHASING_BE_BLOCKED".equals(errorCode)) {
            // A blocked account shows a dialog whose buttons both close the activity, then logs
            // checkout step 5 with the option paymentblacklist.
            showAccountBlockedDialog();

            //Send Analytics event
            {
                AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                if (video != null && !TextUtils.isEmpty(video.videoId)) {
                    builder.setItemId(video.videoId);
                    builder.setItemName(video.videoTitleEng);
                    builder.setItemVariant(AnalyticsPropertiesParameter.ITEM_VARIANT_DEFAULT);
                    builder.setItemCategory("TVOD");
                } else {
                    if (paymentManager.getOrder() != null) {
                        builder.setItemId(paymentManager.getOrder().svodPricePlanId);
                    }

                    builder.setItemCategory("SVOD");
                }

                builder.setCheckoutStep(5);
                builder.setCheckoutOption("paymentblacklist");
                builder.setScenarioId(pricePlanScenarioBehaviorType);
                AnalyticsTracker.getInstance().logEvent(this, "checkout_progress", builder.build());
            }
        }  else {
            // Any other code is turned into an APIError from the JSON, when present, and shown
            // through showErrorDialog.
            showErrorFromJson(errorResponse);
        }
    }

    /**
     * Shows a single-button message built from a string resource, with an OK label. The caller's
     * listener, possibly null, receives the button events.
     */
    public final void showMessage(int stringId, IPopupDialogOnButtonClickListener buttonClickListener) {
        MessageDialog.getInstance()
                .showDialog(getSupportFragmentManager(),
                        true,
                        "",
                        true,
                        getString(stringId),
                        true,
                        "",
                        getString(R.string.ok_word),
                        buttonClickListener);
    }

    /**
     * Either button of the blocked-account dialog closes the activity.
     */
    public void showAccountBlockedDialog() {
        PaymentDetailAccountBlockedDialogFragment f = new PaymentDetailAccountBlockedDialogFragment();
        f.show(getSupportFragmentManager(), new IPopupDialogOnButtonClickListener(){

            @Override
            public void onPositiveClick() {
                finishActivity();
            }

            @Override
            public void onNegativeClick() {
                finishActivity();
            }
        });
    }

    public void showPaymentMethodPage() {
        // The setter's flag means hide, so false shows the payment-method overlay and true hides
        // it.
        this.setPaymentMethodPageVisible(false);
    }

    public void hidePaymentMethodPage() {
        this.setPaymentMethodPageVisible(true);
    }

    public void goBackToDispatcher() {
        // Asks the dispatcher to relaunch the main frame with a refresh, then closes this
        // activity.
        DispatcherActivity.launchMainFrameWithRefresh(this, null, true);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CPLog.debugWithValue(TAG5, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Any result other than RESULT_OK with data makes the manager step back from the current state
        // rather than proceed.
        if (RESULT_OK == resultCode && data != null) {
            Bundle extras = data.getExtras();
            // Request code 1 is accepted with no action. Other codes that return RESULT_OK with
            // data are ignored as well.
            switch (requestCode) {
                case 1:
                    break;
                // Reads the order id and the status extra, and counts only the string "1" as
                // success. It then resumes the manager with orderId and orderSuccess, under the
                // loading lock.
                case 257:
                    String orderId = extras.getString("APP_BOSS_ANDROID_PAYID", "");
                    //callback const is string, not bool.
                    boolean result = TextUtils.equals(extras.getString("APP_BOSS_ANDROID_CALLBACK_STATUS", ""), "1");

                    CPLog.verboseWithValue(TAG5, "payment succeed, orderid = " + orderId);

                    Bundle data2 = new Bundle();
                    data2.putString("orderId", orderId);
                    data2.putBoolean("orderSuccess", result);
                    processPayment(data2);
                    break;
            }
        } else {
            retryProcess();
        }
        // The superclass is called after the manager has been notified, whichever branch ran.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void retryProcess() {
        // Used for cancelled or data-less activity results, and hands control back to the
        // manager's reset.
        paymentManager.resetState();
    }

    public void processPayment(Bundle nextProcessData) {
        // Locks the buttons and shows the loading dialog before the manager continues with the
        // given data. processPaymentWithoutLock below skips that step.
        showLoadingDialog();

        paymentManager.restoreState(nextProcessData);
    }

    public void processPaymentWithoutLock(Bundle nextProcessData) {
        paymentManager.restoreState(nextProcessData);
    }

    /**
     * Whatever message getErrorMessage produces, either button of this dialog closes the activity.
     */
    public void showErrorDialog(APIError error) {
        String msg = getErrorMessage(error);
        MessageDialog.getInstance()
                .showDialog(getSupportFragmentManager(),
                        false,
                        "",
                        true,
                        msg,
                        true,
                        "",
                        getString(R.string.ok_word),
                        new IPopupDialogOnButtonClickListener() {
                            @Override
                            public void onPositiveClick() {
                                finishActivity();
                            }

                            @Override
                            public void onNegativeClick() {
                                finishActivity();
                            }
                        });
    }

    public void showErrorFromJson(JSONObject errorResponse) {
        // A null response skips parsing, so the dialog falls back to the generic try-later text.
        APIError apiError = null;
        if (errorResponse != null) {
            apiError = APIErrorUtils.parseError(errorResponse);
        }
        showErrorDialog(apiError);
    }

    /**
     * Starts from the try-later text for a null error. Two codes get fixed messages, and any other
     * code, including an empty one when code is null, is looked up through PaymentUtils.
     */
    public final String getErrorMessage(APIError apiError) {
        String message = getString(R.string.dialog_msg_try_later);
        if (apiError != null) {
            String code = apiError.code != null ? apiError.code : "";
            if ("USER_NOT_BEEN_VERIFIED".equals(code)) {
                message = getString(R.string.payment_msg_admin_not_verified);
            } else if ("REMOVE_OTP_NOT_AVAILABLE".equals(code)) {
                message = getString(R.string.payment_msg_not_unsubs);
            } else {
                message = PaymentUtils.getPaymentErrorMessage(this, code);

                // On IndiHome, when the error carries a partner error response, the message is
                // replaced by a format that includes both the partner's code and the API code.
                if(FeatureModule.isIndiHome()) {
                    ErrorInfo info = apiError.info;
                    if(info != null) {
                        PartnerErrorResponse partnerRetroFitError = info.partnerErrorresponse;
                        if(partnerRetroFitError != null) {
                            String partnerCode = partnerRetroFitError.getErrorCode();
                            message = String.format(getString(R.string.text_payment_with_retrofit_error),
                                    partnerCode, code);
                        }
                    }
                }
            }
        }

        return message;
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Maps step indices 0 to 3 to the fragment tags showStep uses and returns null for any other
     * index. Both the pop loop and the failure routing compare against these tags.
     */
    public static String getFragmentTagForStep(int stepId) {
        switch (stepId) {
            case 0:
                return "PAYMENT_PLAN_INTRO";
            case 1:
                return "PAYMENT_METHOD";
            case 2:
                return "PAYMENT_DETAIL";
            case 3:
                return "PAYMENT_ORDER_CONFIRM";
        }
        return null;
    }

    public int getPaymentState() {
        return paymentState;
    }

    /**
     * Applies a promotion code to an existing order through UpdateOrderByPromotionCodeAction. It
     * has the same lock, dialog and callback pattern as createOrder.
     */
    public void updateOrderPromotionCode(String orderId, String promotionCode,
                                         final PaymentManager.PaymentActionCallback paymentActionCallback) {
        showLoadingDialog();
        PaymentUpdateOrderPromotionCodeParams params = new PaymentUpdateOrderPromotionCodeParams();
        params.promotionCodeParam = new PromotionCodeParam(promotionCode);
        params.orderId = orderId;
        UpdateOrderByPromotionCodeAction action = new UpdateOrderByPromotionCodeAction(params);
        paymentManager.performAction(action, new PaymentManager.PaymentActionCallback() {
            @Override
            public void onSuccess() {
                unlockAndDismissLoading();

                if (paymentActionCallback != null) {
                    paymentActionCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(APIError error) {
                unlockAndDismissLoading();

                if (paymentActionCallback != null) {
                    paymentActionCallback.onFailure(error);
                }
            }
        });
    }

    public boolean isPaymentCompleted() {
        // State index 4 is one past the last fragment step, for which getFragmentTagForStep has no
        // tag.
        return paymentManager.getCurrentStateIndex() == 4;
    }

    /**
     * Lets a step fragment handle a failure raised for its own step. Returning true stops
     * onStateProceedFailed from showing its default dialogs or closing the activity.
     */
    public interface IPaymentErrorCallback {
        boolean onPaymentError(String errorCode, String errorMessage, JSONObject errorResponse);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are filtered. Key-up events and keys not handled below fall through
        // to the superclass.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFillMobileNumberPageShowing()) {
                switch (event.getKeyCode()) {
                    // Left is swallowed on cancel and on the field when the cursor is at position
                    // 0, so focus cannot leave the overlay. From submit, focus moves to cancel.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (mobileNumberCancelButton != null && mobileNumberCancelButton.hasFocus()) {
                            return true;
                        }
                        if (mobileNumberEdit != null && mobileNumberEdit.hasFocus()) {
                            if (mobileNumberEdit.getSelectionStart() == 0) {
                                return true;
                            }
                        } else if (mobileNumberSubmitButton != null && mobileNumberSubmitButton.hasFocus()) {
                            FocusTool.moveFocus(this, mobileNumberCancelButton);
                            return true;
                        }
                        break;
                    // Right mirrors left. It is swallowed on submit and at the end of the text,
                    // and it moves focus from cancel to submit.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (mobileNumberSubmitButton != null && mobileNumberSubmitButton.hasFocus()) {
                            return true;
                        }
                        if (mobileNumberEdit != null && mobileNumberEdit.hasFocus()) {
                            if (mobileNumberEdit.getSelectionStart() == mobileNumberEdit.getEditableText().length()) {
                                return true;
                            }
                        } else if (mobileNumberCancelButton != null && mobileNumberCancelButton.hasFocus()) {
                            FocusTool.moveFocus(this, mobileNumberSubmitButton);
                            return true;
                        }
                        break;
                    // Up inside the field moves the cursor to the start and never leaves the
                    // field. From either button, focus returns to the field.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (mobileNumberEdit != null && mobileNumberEdit.hasFocus()) {
                            if (mobileNumberEdit.getSelectionStart() != 0) {
                                mobileNumberEdit.setSelection(0);
                            }
                            return true;
                        } else if ((mobileNumberCancelButton != null && mobileNumberCancelButton.hasFocus())
                                || (mobileNumberSubmitButton != null && mobileNumberSubmitButton.hasFocus())) {
                            FocusTool.moveFocus(this, mobileNumberEdit);
                            return true;
                        }
                        break;
                    // Down first moves the cursor to the end of the text. A second press, with the
                    // cursor already at the end, moves focus to submit. Down on either button is
                    // swallowed.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mobileNumberEdit != null && mobileNumberEdit.hasFocus()) {
                            if (mobileNumberEdit.getSelectionStart() != mobileNumberEdit.getEditableText().length()) {
                                mobileNumberEdit.setSelection(mobileNumberEdit.getEditableText().length());
                                return true;
                            } else {
                                FocusTool.moveFocus(this, mobileNumberSubmitButton);
                                return true;
                            }
                        } else if ((mobileNumberCancelButton != null && mobileNumberCancelButton.hasFocus())
                                || (mobileNumberSubmitButton != null && mobileNumberSubmitButton.hasFocus())) {
                            return true;
                        }
                        break;
                    // Enter in the field hides the keyboard and focuses submit 300 ms later. The
                    // event is not consumed, so it still reaches the superclass.
                    case KeyEvent.KEYCODE_ENTER:
                        if (mobileNumberEdit != null && mobileNumberEdit.hasFocus()) {
                            CommonUtils.hideKeyboard(getApplicationContext(), mobileNumberEdit);
                            if (mobileNumberSubmitButton != null) {
                                mobileNumberSubmitButton.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        FocusTool.requestFocus(PaymentActivity.this, mobileNumberSubmitButton);
                                    }
                                }, 300);
                            }
                        }
                        break;
                }
            } else if (isPaymentMethodPageShowing() || isCustomerSupportPageShowing()) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Each purchase-context field is taken from the intent once here and then copied into
        // configData for the manager.
        video = (Video) intent.getParcelableExtra("video");
        program = intent.getParcelableExtra("program");

        String pCode = intent.getStringExtra("promotionCode");
        String pType = intent.getStringExtra("promotionType");
        promotionMode = intent.getStringExtra("promotionMode");

        this.pricePlanScenarioBehaviorType = intent.getStringExtra("pricePlanScenarioBehaviorType");

        if (!TextUtils.isEmpty(pCode)) {
            promotionCode = pCode;
            promotionCodeType = intent.getIntExtra("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", 0);
        }

        if (null != pType) {
            promotionType = pType;
        }

        // upgrade type

        upgradeType = intent.getIntExtra("PAYMENT_EXTRA_UPGRADE_TYPE", -1);

        // An explicit request type in the extras wins. Otherwise REQUEST_PAY_NONE is resolved from
        // the presence of a video.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            paymentRequestType = bundle.getString("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE", "REQUEST_PAY_NONE");
        }

        if ("REQUEST_PAY_NONE".equals(paymentRequestType)) {
            if (this.video != null) {
                paymentRequestType = "REQUEST_PAY_SINGLE_PROGRAM";
            } else {
                paymentRequestType = "REQUEST_PAY_SVOD";
            }
        }

        // The isRegistered guard keeps a second registration from being attempted for the same
        // instance. onDestroy removes it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle configData = new Bundle();
        configData.putParcelable("video", video);
        configData.putParcelable("program", program);
        configData.putInt("PAYMENT_EXTRA_UPGRADE_TYPE", upgradeType);
        configData.putString("promotionType", promotionType);
        configData.putString("promotionCode", promotionCode);
        configData.putString("promotionMode", promotionMode);
        configData.putInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", promotionCodeType);
        configData.putString("pricePlanScenarioBehaviorType", pricePlanScenarioBehaviorType);
        configData.putParcelable("video", video);
        configData.putString("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE", paymentRequestType);

        // The manager may be null on devices matching none of the partner checks; start is
        // then skipped, and later calls into paymentManager are not guarded.
        PaymentManager paymentManager = createPaymentManager(configData);
        // createPaymentManager has already set the field, so this reassignment stores the same
        // value.
        this.paymentManager = paymentManager;
        if (paymentManager != null) {
            this.paymentManager.start(configData);
        }
    }

    /**
     * Uses the same IndiHome, FirstMedia, non-excluded TopMSO priority as
     * createPlanIntroCardFactory. For IndiHome it writes the filled-in promotionMode back into
     * configData, so that start() sees it. The field is left unchanged and returned when no check
     * matches.
     */
    public PaymentManager createPaymentManager(Bundle configData) {
        if(FeatureModule.isIndiHome()) {
            if(promotionMode == null) {
                promotionMode = PaymentHelper.getPaymentFlowMode();
                configData.putString("promotionMode", promotionMode);
            }
            this.paymentManager = new IndiHomePaymentManager(this);
        } else if (DeviceRecognizer.isFirstMedia()) {
            this.paymentManager = new FirstMediaPaymentManager(this);
        } else if (!DeviceRecognizer.isExcludedDevice() && DeviceRecognizer.isTopMSO()) {
            this.paymentManager = new TopMSOPaymentManager(this);
        }
        return this.paymentManager;
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity, whatever step or overlay is showing.
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Announces ACTION_SYNC_PAYMENT_STATUS on the local broadcast manager with the application
        // context every time the activity is destroyed.
        LocalBroadcastManager.getInstance(CPApplication.getAppContext()).sendBroadcast(new Intent("ACTION_SYNC_PAYMENT_STATUS"));

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEnterToBackgroundEvent event) {
        CPLog.debugWithValue(TAG5, "OnAppGoToBackgroundEvent!");

        // Only upgrade types 101 and 102 react to the app going to the background. The activity
        // then closes 200 ms later on the main thread.
        if ((101 == upgradeType) || (102 == upgradeType)) {
            CPLog.debugWithValue(TAG5, "PaymentActivity is going to finish!");

            CPApplication.getInstance().postToMainDelayed(() -> {
                PaymentActivity.this.finish();
            }, 200L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The customer-support OK button returns to the dispatcher for upgrade types 101, 102
            // and 103. For any other type it sends a synthetic BACK key-down through
            // dispatchKeyEvent, which passes it to the superclass.
            case R.id.payment_details_customer_support_ok_btn: {
                CPFocusEffectHelper.clearFocusEffect(getCurrentFocus());
                if (102 == upgradeType || 101 == upgradeType || 103 == upgradeType) {
                    goBackToDispatcher();
                } else {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                    dispatchKeyEvent(event);
                }

                break;
            }
            case R.id.payment_details_fill_mobile_number_edit_text:
                // Clicking the field opens the keyboard, since D-pad focus alone does not.
                CommonUtils.showKeyboard(getApplicationContext(), mobileNumberEdit);
                break;
            case R.id.payment_details_fill_mobile_number_submit_btn: {
                // Clears any earlier error, then rejects an empty number or one that fails
                // IDCellFilter by showing the inline error and staying on the overlay.
                if (mobileNumberError != null) {
                    mobileNumberError.setVisibility(View.GONE);
                }
                if (mobileNumberEdit != null) {
                    String mobileNumber = mobileNumberEdit.getEditableText().toString();
                    if (mobileNumber == null || mobileNumber.isEmpty()
                            || !new IDCellFilter().matchesPattern(mobileNumber)) {
                        mobileNumberError.setVisibility(View.VISIBLE);
                        break;
                    }
                    final PCManLoadingDialog loadingDialog = PCManLoadingDialog.getInstance();
                    loadingDialog.showDialog(getSupportFragmentManager());

                    // Sends the number with its own loading dialog, separate from
                    // showLoadingDialog, so the button lock is not set here.
                    PartnerApiService tmpService = ServiceGenerator
                            .createService(PartnerApiService.class);
                    try {
                        Call<ApiResponse<Boolean>> call = tmpService
                                .sendIndiHomeCSRWithMobile(mobileNumber);
                        call.enqueue(new Callback<ApiResponse<Boolean>>() {
                            @Override
                            public void onFailure(Call<ApiResponse<Boolean>> arg0, Throwable thowable) {
                                loadingDialog.dismissDialog();
                                thowable.printStackTrace();
                                CPLog.debugWithValue("Payment", "CSR with mobile failure");

                                showMessageDialog(PaymentActivity.this, R.string.caller_id_server_error, null);
                            }

                            @Override
                            public void onResponse(Call<ApiResponse<Boolean>> arg0, Response<ApiResponse<Boolean>> response) {
                                // The dialog is dismissed before the destroyed-activity check, so
                                // it is cleared even when the rest of the response is ignored.
                                loadingDialog.dismissDialog();
                                if (CommonUtils.isActivityDestroyed(PaymentActivity.this)) {
                                    return;
                                }

                                if (response == null || response.body() == null) {
                                    return;
                                }

                                CPLog.debugWithValue("Payment", "CSR with mobile success");
                                CPLog.debugWithValue("Payment", "CSR response = " + response.toString());
                                CPLog.debugWithValue("Payment", "CSR response data = " + response.body().toString());

                                if ("850014".equals(response.code())) { // Wrong number
                                    showMessageDialog(PaymentActivity.this, R.string.caller_id_guide_msg_number_wrong, null);
                                    return;
                                } else if ("100001".equals(response.code())) { // System Error
                                    showMessageDialog(PaymentActivity.this, R.string.caller_id_msg_system_error, null);
                                    return;
                                }
                                // A true result marks the activity result RESULT_OK and swaps the
                                // number overlay for the customer-support overlay. A false result
                                // shows the verification message and keeps the overlay open.
                                Boolean result = response.body().data;

                                if (result){
                                    setResult(RESULT_OK);
                                    hideFillMobileNumberPage();
                                    showCustomerSupportPage();
                                } else {
                                    showMessageDialog(PaymentActivity.this, R.string.caller_id_guide_msg_account_verification, null);
                                }
                            }
                        });
                        // Returns right after enqueueing, because the asynchronous callbacks
                        // handle the result. An exception while building the call only falls
                        // through to the break.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                break;
            }
            case R.id.payment_details_fill_mobile_number_cancel_btn: {
                // Cancel follows the same upgrade-type rule as the customer-support OK button, but
                // it clears the focus effect only on the synthetic back path.
                if (upgradeType == 102 || upgradeType == 101 || upgradeType == 103) {
                    goBackToDispatcher();
                    return;
                }
                CPFocusEffectHelper.clearFocusEffect(getCurrentFocus());
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                dispatchKeyEvent(event);
                break;
            }
        }
    }

    public static void showMessageDialog(PaymentActivity activity, int stringId, IPopupDialogOnButtonClickListener buttonClickListener) {
        // Static wrapper that lets the anonymous Retrofit callbacks reach showMessage through an
        // explicit activity reference.
        activity.showMessage(stringId, buttonClickListener);
    }

    public void hideFillMobileNumberPage() {
        // Hiding also clears the title, the error and the typed text, because the setter always
        // resets them.
        setFillMobileNumberPageVisible(true, -1);
    }

    /**
     * The three overlay setters keep the overlays mutually exclusive. Each one hides the other
     * two, and the mask follows the target's visibility. Here the title is set only when showing
     * with an id other than -1, otherwise it is blanked. Showing also restores the focus effect
     * and focuses the number field.
     */
    public final void setFillMobileNumberPageVisible(boolean hide, final int titleStringId) {
        if (paymentMethodPage != null) {
            paymentMethodPage.setVisibility(View.GONE);
        }
        if (customerSupportPage != null) {
            customerSupportPage.setVisibility(View.GONE);
        }
        if (blackMaskView != null) {
            blackMaskView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (fillMobileNumberPage != null) {
            mobileNumberError.setVisibility(View.GONE);
            fillMobileNumberPage.setVisibility(hide ? View.GONE : View.VISIBLE);
            if (!hide && titleStringId != -1) {
                mobileNumberTitle.setText(titleStringId);
            } else {
                mobileNumberTitle.setText("");
            }
            mobileNumberEdit.setText("");
            if (!hide) {
                resumeFocusEffect();
                FocusTool.requestFocus(this, mobileNumberEdit);
            }
        }
    }

    /**
     * Showing the customer-support overlay also restores the focus effect and focuses its OK
     * button. Hiding it only hides the page and the mask.
     */
    public final void setCustomerSupportPageVisible(boolean hide) {
        if (paymentMethodPage != null) {
            paymentMethodPage.setVisibility(View.GONE);
        }
        if (fillMobileNumberPage != null) {
            fillMobileNumberPage.setVisibility(View.GONE);
        }
        if (blackMaskView != null) {
            blackMaskView.setVisibility(hide ? View.GONE: View.VISIBLE);
        }
        if (customerSupportPage != null) {
            customerSupportPage.setVisibility(hide ? View.GONE : View.VISIBLE);
            if (!hide) {
                resumeFocusEffect();
                FocusTool.requestFocus(this, customerSupportOkButton);
            }
        }
    }

    public final void setPaymentMethodPageVisible(boolean hide) {
        if (fillMobileNumberPage != null) {
            fillMobileNumberPage.setVisibility(View.GONE);
        }
        if (customerSupportPage != null) {
            customerSupportPage.setVisibility(View.GONE);
        }
        if (blackMaskView != null) {
            blackMaskView.setVisibility(hide ? View.GONE: View.VISIBLE);
        }
        if (paymentMethodPage != null) {
            paymentMethodPage.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        // When shown, the payment-method overlay calls resumeFocusEffect and then clearFocusEffect
        // in that order, and it requests focus on no view of its own.
        if(!hide) {
            resumeFocusEffect();
            clearFocusEffect();
        }
    }

}
