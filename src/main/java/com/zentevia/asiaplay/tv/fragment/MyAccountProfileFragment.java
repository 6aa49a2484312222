/*
 * Builds an account profile screen driven by the remote's D-pad. It shows the user's name, phone
 * number, email and birthday as editable fields, counts of rental tickets and promotion rewards,
 * the current plan name, and a sorted list of subscription orders, each of which opens a detail
 * pane. Data arrives through ProfileViewModel LiveData observers registered in bindViewModel; each
 * observer keeps the latest list in a field and redraws its section. A text watcher shows Cancel
 * and Done only while a field differs from currentMe, and Done sends an update request and then
 * reloads the profile. Navigation is routed by hand in onKeyUp from focusedView. The detail pane
 * and the scroller are never shown together: showPlanDetail hides the scroller and showMainContent
 * brings it back.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.UpdateMeParam;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.MGMPromotionCode;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.TicketInfo;
import com.zentevia.asiaplay.cloud.modelutils.OrderModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.abtest.ABTestManager;
import com.zentevia.asiaplay.tv.activity.GTBillingTransactionActivity;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.dialog.TicketGroupListDialog;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMaster;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMasterSetter;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusReceiver;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusSetter;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.model.Video;
import com.zentevia.asiaplay.tv.model.abtest.MyExperimentGroup;
import com.zentevia.asiaplay.tv.profile.ProfileAccountHelper;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ClickBlocker;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.FoxconnGTTool;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.RegionStringSwitcher;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.viewmodel.ProfileViewModel;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Each interface it implements points back at this fragment. Views register it for clicks and
 * focus changes, and the host hands it key events and a side-menu focus receiver. The focus-sync
 * callbacks are empty, and both search hooks return false.
 */
public class MyAccountProfileFragment extends NewBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener, SideMenuRequestFocusSetter, FocusChangeSyncToMasterSetter {

    /**
     * Owns the plan detail pane inside planDetailContainer. It binds the pane's views once and
     * remembers which order is shown through orderId and displayType. It redraws from the outer
     * orders list, so it has no data source of its own. A cancel request starts in onDetailClick
     * and, for channels that allow an in-app cancel, ends in cancelAutoRenewOrder2. As an inner
     * class it reads outer state such as orders, focusedView, profileViewModel and
     * sideMenuFocusReceiver directly.
     */
    public class MyPlanDetailsDisplayer {

        public ViewGroup detailContainer;
        public TextView backView;
        public TextView cancelView;

        public TextView planNameView;
        public TextView descriptionView;
        public TextView servicePeriodView;
        public LinearLayout servicePeriodContainer;
        public TextView autoRenewView;
        public LinearLayout autoRenewContainer;

        /**
         * Receives the planStatus of the YourPlanOrder the user picked. bindOrder shows the
         * service period only for values 1 and 2.
         */
        public int displayType;// plan status of the selected order: 1. active, 2. expired, 3. cancelled
        /**
         * Key that refreshOrder matches against the outer orders list; it is also put into the
         * billing activity's bundle.
         */
        public String orderId;

        /**
         * Null until refreshOrder finds a match. The click and bind paths check it before reading
         * any field.
         */
        public Order order;

        /**
         * Group id of the matched experiment, or empty for the default UI. showCancelConfirmDialog
         * picks its message text from this value.
         */
        public String abTestGroup;
        /**
         * Default target. openBillingActivity overwrites it with the service URL when that URL is
         * non-empty, and only then uses it.
         */
        public String paymentUrl = "https://services.billing.example/OttWeb/web/paymentMonOption.html";

        /**
         * Replaced by whatever ABTestManager returns in loadExperimentGroups; the value may be
         * null.
         */
        public List<MyExperimentGroup> experimentGroups = new ArrayList<>();

        /**
         * Experiments are loaded before the views are bound, so abTestGroup is already settled
         * before any order can be shown in the pane.
         */
        public MyPlanDetailsDisplayer(ViewGroup detailContainer) {

            loadExperimentGroups();

            bindDetailViews(detailContainer);
        }

        /**
         * An empty abTestGroup makes every branch of showCancelConfirmDialog take its default
         * message.
         */
        public final void useDefaultUi() {
            abTestGroup = "";
        }

        /**
         * Resets abTestGroup first, so an empty result, a null result or a thrown exception all
         * end on the default UI. Only a non-empty group list goes on to applyExperimentUi.
         */
        public final void loadExperimentGroups() {
            try {
                abTestGroup = "";
                experimentGroups = ABTestManager.getExperimentGroups(SignUpOrLogInFragment.class.getName());
                if(experimentGroups != null && experimentGroups.size() > 0) {
                    CPLog.debugWithValue(TAG, "configABTestBehaviors... got " +
                            "mMyExperimentGroups!");

                    applyExperimentUi();
                } else {
                    CPLog.debugWithValue(TAG, "configABTestBehaviors... no " +
                            "mMyExperimentGroups! use default ui setting!");

                    useDefaultUi();
                }
            }catch (Exception e) {
                e.printStackTrace();

                useDefaultUi();
            }
        }

        /**
         * Scans the groups for the experiment id campaign_1, copies that experiment's group id
         * into abTestGroup and stops at the first match. If nothing matches, abTestGroup keeps the
         * empty value that loadExperimentGroups set. Any exception outside the loop also falls
         * back to the default UI.
         */
        public final void applyExperimentUi() {
            try {
                CPLog.debugWithValue(TAG, "generateUIByABTestInfo...");
                if(experimentGroups != null && experimentGroups.size() > 0) {
                    CPLog.debugWithValue(TAG, "generateUIByABTestInfo... got " +
                            "mMyExperimentGroups!");
                    for (MyExperimentGroup element : experimentGroups) {

                        try {
                            String experimentId = element.getExperimentId();
                            String group = element.getGroup().getGroupId();
                            // The joined experiment and group id is used only in the log lines
                            // below.
                            String value = experimentId + group;

                            CPLog.debugWithValue(TAG, "exp id: " + experimentId);
                            CPLog.debugWithValue(TAG, "group id: " + group);
                            CPLog.debugWithValue(TAG, "exp value: " + value);

                            if ("campaign_1".equals(experimentId)) {
                                abTestGroup = group;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            useDefaultUi();
                        }
                    }
                } else {
                    CPLog.debugWithValue(TAG, "generateUIByABTestInfo... no " +
                            "mMyExperimentGroups! use default ui setting!");

                    useDefaultUi();
                }
            } catch (Exception e) {
                e.printStackTrace();

                useDefaultUi();
            }
        }

        /**
         * Must run before any other method touches the pane's views. The service-period and
         * auto-renew text views are looked up inside their own containers, so those containers
         * must exist in the pane layout. Only the back view is made focusable here; whether the
         * cancel view can take focus is decided per order by bindOrder and updateCancelButton.
         */
        public final void bindDetailViews(ViewGroup detailContainer) {
            this.detailContainer = detailContainer;

            backView = ((TextView) this.detailContainer.findViewById(R.id.fragment_myaccount_profile_plan_detail_back));
            cancelView = ((TextView) this.detailContainer.findViewById(R.id.fragment_myaccount_profile_plan_detail_cancel));

            planNameView = ((TextView) this.detailContainer.findViewById(R.id.fragment_myaccount_profile_plan_detail_plan));
            descriptionView = ((TextView) this.detailContainer.findViewById(R.id.fragment_myaccount_profile_plan_detail_description));
            servicePeriodContainer = ((LinearLayout) this.detailContainer.findViewById(R.id.fragment_myaccount_profile_plan_detail_service_period_container));
            servicePeriodView = ((TextView) servicePeriodContainer.findViewById(R.id.fragment_myaccount_profile_plan_detail_service_period));
            autoRenewContainer = ((LinearLayout) this.detailContainer.findViewById(R.id.fragment_myaccount_profile_plan_detail_auto_renew_container));
            autoRenewView = ((TextView) autoRenewContainer.findViewById(R.id.fragment_myaccount_profile_plan_detail_auto_renew));

            FocusTool.setFocusableWithListeners(backView, true
                    , MyAccountProfileFragment.this
                    , MyAccountProfileFragment.this);
        }

        /**
         * Null-safe visibility check. The outer fragment calls it before refreshing the pane from
         * the orders observer and before closing the pane in onPause.
         */
        public boolean isVisible() {
            if(detailContainer != null) {
                return (detailContainer.getVisibility() == View.VISIBLE);
            } else {
                return false;
            }
        }

        /**
         * Resetting the back view's focus effect keeps its highlight from staying on a view that
         * is no longer shown.
         */
        public void hideDetailView() {
            detailContainer.setVisibility(View.GONE);
            CPFocusEffectHelper.resetFocusEffect(backView);
        }

        /**
         * Focus goes straight to the back view, so the remote can act on the pane as soon as it
         * appears.
         */
        public void showDetailView() {
            detailContainer.setVisibility(View.VISIBLE);
            CPFocusEffectHelper.requestFocusOrTrigger(backView);
        }

        /**
         * Back returns to the main form. Cancel is first gated by ClickBlocker and then chosen by
         * order.paymentChannelCode. Several channels only get a one-button information dialog. One
         * channel pair opens the billing activity on a device that DeviceRecognizer matches and
         * shows a generic dialog elsewhere. Every other channel gets the confirmation dialog,
         * which can call the cancel API. With a null order the click is blocked and nothing else
         * happens.
         */
        public void onDetailClick(View v) {
            if (v.getId() == R.id.fragment_myaccount_profile_plan_detail_back) {
                showMainContent();
            } else if (v.getId() == R.id.fragment_myaccount_profile_plan_detail_cancel) {
                // A blocked click returns before any dialog or activity is started.
                if (ClickBlocker.isBlocked()) {
                    return;
                }
                ClickBlocker.block();

                if (order != null) {
                    if (TextUtils.equals(order.paymentChannelCode, "TStar_Activation")) {
                        showTStarActivationDialog();
                    } else if (TextUtils.equals(order.paymentChannelCode, "FoxConn_GT") || TextUtils.equals(order.paymentChannelCode, "FoxConn_Activation")) {
                        // The billing activity opens only when DeviceRecognizer matches the
                        // device; other devices get the generic one-button dialog.
                        if (DeviceRecognizer.isFoxconnGt()) {
                            openBillingActivity();
                        } else {
                            showGenericCancelDialog();
                        }
                    } else if (TextUtils.equals(order.paymentChannelCode, "TopMSO_Activation")) {
                        showTopMsoActivationDialog();
                    } else if (TextUtils.equals(order.paymentChannelCode, "FirstMedia_GT") || TextUtils.equals(order.paymentChannelCode, "FirstMedia_Activation")) {
                        showFirstMediaDialog();
                    }
                    else if (TextUtils.equals(order.paymentChannelCode, "Apple_IAP")) {
                        showAppleIapDialog();
                    } else if (TextUtils.equals(order.paymentChannelCode, "APTG_Activation")) {
                        showAptgDialog();
                    } else {
                        showCancelConfirmDialog();
                    }
                }
            }
        }

        /**
         * Handles D-pad keys while the detail pane is in use; the outer onKeyUp reaches it only
         * for views that are neither form fields nor plan rows. Returning true consumes the key.
         * Right and up on the back view, and right and down on the cancel view, are swallowed to
         * keep focus inside the pane. Left goes to the side menu. When focus has left the tracked
         * view, or nothing is tracked, right pulls focus back onto that view or onto the back
         * view.
         */
        public boolean onDetailKey(int keyCode, KeyEvent event) {
            if (focusedView != null) {
                if (focusedView.equals(backView)) {
                    if (backView.hasFocus()) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (sideMenuFocusReceiver != null) {
                                sideMenuFocusReceiver.onRequestFocus();
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Down moves to cancel only when bindOrder left it visible; otherwise
                            // the key is still consumed and focus stays on back.
                            if (cancelView != null && cancelView.getVisibility() == View.VISIBLE) {
                                cancelView.requestFocus();
                            }
                            return true;
                        }
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            backView.requestFocus();
                            return true;
                        }
                    }
                } else if (focusedView.equals(cancelView)) {
                    if (cancelView.hasFocus()) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (sideMenuFocusReceiver != null) {
                                sideMenuFocusReceiver.onRequestFocus();
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            if (backView != null && backView.getVisibility() == View.VISIBLE) {
                                backView.requestFocus();
                            }
                            return true;
                        }
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            cancelView.requestFocus();
                            return true;
                        }
                    }
                } else {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if(backView != null) {
                            backView.requestFocus();

                            return true;
                        }
                    }
                }
            } else {
                if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if(backView != null) {
                        backView.requestFocus();

                        return true;
                    }
                }
            }
            // Unhandled keys go back to the caller, so the default focus search can act on them.
            return false;
        }

        /**
         * Called from showPlanDetail. The order is resolved at once from the current outer orders
         * list, so the pane is filled before it is shown.
         */
        public void setOrderInfo(int displayType, String orderId) {
            this.displayType = displayType;
            this.orderId = orderId;

            refreshOrder();
        }

        /**
         * Linear search by orderId over the outer orders list. It is also called from the orders
         * observer, so the pane redraws with fresh data after a cancellation. A null or empty list
         * leaves the previous order and views untouched. A list with no match sets order to null
         * and leaves the views showing their old content.
         */
        public void refreshOrder() {
            if(orders != null && !orders.isEmpty()) {

                Order order = null;
                for(Order element : orders) {
                    if(TextUtils.equals(element.orderId, orderId)) {
                        order = element;
                        break;
                    }
                }
                this.order = order;
                if (order != null) {
                    bindOrder();
                }
            }
        }

        /**
         * Fills the pane from order and displayType. Active or expired plans (1 or 2) show a
         * start-to-end service period; cancelled plans hide it. The auto-renew line is hidden for
         * the first two channel codes checked and otherwise chosen from orderType. The cancel view
         * is shown for four channel codes whatever the order type, and for a listed set of
         * channels when the order auto-renews. For every other order it is hidden and made
         * unfocusable, so the D-pad cannot land on it.
         */
        public final void bindOrder() {
            if (order != null) {
                CPLog.debugWithValue(TAG, "cancelOrder = " + (order.cancelOrder ? "true" : "false"));
                Locale locale = Locale.getDefault();
                planNameView.setText(LocaleTextTool.getCloudOrderProductName(order, locale));
                descriptionView.setText(LocaleTextTool.getCloudOrderProductDesc(order, locale));

                // Expired plans keep the date range here; only the plan list tells active and
                // expired apart, through its active flag.
                if (1 == displayType || 2 == displayType) {
                    servicePeriodView.setText(DateUtils.formatDate(order.orderStartDate, 2)
                            + " - "
                            + DateUtils.formatDate(order.orderEndDate, 2));
                    servicePeriodContainer.setVisibility(View.VISIBLE);

                    if ("FoxConn_Activation".equals(order.paymentChannelCode) || "FoxConn_GT".equals(order.paymentChannelCode)) {
                        autoRenewView.setText("");
                        autoRenewContainer.setVisibility(View.GONE);
                    } else {
                        // The auto-renew label starts as one string and switches to another when
                        // orderType is SVOD_Auto_Renew. orderType must be non-null, because it is
                        // dereferenced directly here.
                        int autoRenewMsgId = 2131821189;
                        if (order.orderType.equals("SVOD_Auto_Renew")) {
                            autoRenewMsgId = 2131821191;
                        }
                        autoRenewView.setText(autoRenewMsgId);

                        // For an auto-renew order that has already been cancelled, the formatted
                        // cancel-date message is appended after a space, inside parentheses.
                        if (TextUtils.equals(order.orderType, "SVOD_Auto_Renew")) {
                            if (order.cancelOrder) {
                                autoRenewView.append(" ");
                                autoRenewView.append("("
                                        + String.format(getString(2131821769)
                                        , new StringBuilder().append(" ")
                                        .append(DateUtils.formatDate(order.cancelDate, 2)).toString()));
                                autoRenewView.append(")");
                            }
                        }
                        autoRenewContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    servicePeriodView.setText("");
                    servicePeriodContainer.setVisibility(View.GONE);

                    if ("FoxConn_Activation".equals(order.paymentChannelCode) || "FoxConn_GT".equals(order.paymentChannelCode)) {
                        autoRenewView.setText("");
                        autoRenewContainer.setVisibility(View.GONE);
                    } else {
                        autoRenewView.setText(2131821190);
                        autoRenewContainer.setVisibility(View.VISIBLE);
                    }
                }

                // These four channel codes are checked first, so they get a cancel view even when
                // the order does not auto-renew.
                if (TextUtils.equals("FoxConn_Activation", order.paymentChannelCode)
                        || TextUtils.equals("FoxConn_GT", order.paymentChannelCode)
                        || TextUtils.equals("FirstMedia_GT", order.paymentChannelCode)
                        || TextUtils.equals("FirstMedia_Activation", order.paymentChannelCode)) {
                    cancelView.setVisibility(View.VISIBLE);
                    updateCancelButton();

                } else if (TextUtils.equals(order.orderType, "SVOD_Auto_Renew")) {

                    if (TextUtils.equals("IndiHome_Charge", order.paymentChannelCode)
                            || TextUtils.equals("NordeRia_Charge", order.paymentChannelCode)
                            || TextUtils.equals("AllPay", order.paymentChannelCode)
                            || TextUtils.equals("So-net-micro", order.paymentChannelCode)
                            || TextUtils.equals("Adyen", order.paymentChannelCode)
                            || TextUtils.equals("TStar_Activation", order.paymentChannelCode)
                            || TextUtils.equals("TopMSO_Activation", order.paymentChannelCode)
                            || TextUtils.equals("Apple_IAP", order.paymentChannelCode)
                            || TextUtils.equals("APTG_Activation", order.paymentChannelCode)
                            ) {
                        cancelView.setVisibility(View.VISIBLE);
                        updateCancelButton();

                    } else {
                        cancelView.setVisibility(View.GONE);
                        FocusTool.setFocusableWithListeners(cancelView
                                , false
                                , null
                                , null);
                    }
                } else {
                    cancelView.setVisibility(View.GONE);
                    FocusTool.setFocusableWithListeners(cancelView
                            , false
                            , null
                            , null);
                }
            }
            // Focus returns to the back view after every bind, which also moves it off a cancel
            // view that has just been hidden.
            CPFocusEffectHelper.requestFocusOrTrigger(backView);
        }

        /**
         * Requires a non-null order. An order already marked as cancelled turns the view into a
         * grey, unfocusable label: the cancel-date message, with the date on a new line, in upper
         * case. Otherwise the view becomes a focusable button with this fragment as its click and
         * focus listener, and its text depends on whether the channel is one of the two codes
         * checked first.
         */
        public final void updateCancelButton() {
            if (order.cancelOrder) {
                cancelView.setText(String.format(getString(2131821769)
                        , new StringBuilder().append("\n")
                                .append(DateUtils.formatDate(order.cancelDate, 2)).toString()).toUpperCase());
                cancelView.setTextColor(getResources().getColor(R.color.font_color_gray));
                cancelView.setBackgroundResource(R.drawable.rect_empty_font_gray);
                FocusTool.setFocusableWithListeners(cancelView
                        , false
                        , null
                        , null);
            } else {
                if ("FoxConn_Activation".equals(order.paymentChannelCode) || "FoxConn_GT".equals(order.paymentChannelCode)) {
                    cancelView.setText(2131820588);
                } else {
                    cancelView.setText(2131820558);
                }
                cancelView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
                cancelView.setBackgroundResource(R.drawable.rect_empty_dark_gray);
                FocusTool.setFocusableWithListeners(cancelView
                        , true
                        , MyAccountProfileFragment.this
                        , MyAccountProfileFragment.this);
            }
        }

        /**
         * Acts only when the service URL is non-empty; otherwise nothing happens. The intent
         * carries orderId and the URL in its bundle and is started for a result with request code
         * 2. Any exception is caught and logged, so the click then ends silently.
         */
        public final void openBillingActivity() {
            try{
                if(!TextUtils.isEmpty(FoxconnGTTool.serviceUrl)){
                    paymentUrl = FoxconnGTTool.serviceUrl;
                    Bundle data = new Bundle();
                    data.putString("orderId", orderId);
                    data.putString("url", paymentUrl);
                    data.setClassLoader(Video.class.getClassLoader());
                    Intent intent = new Intent();
                    intent.setClass(getContext(), GTBillingTransactionActivity.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, 2);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Shown for the billing channel on a device that does not match. Both callbacks are empty,
         * so closing the dialog changes nothing.
         */
        public final void showGenericCancelDialog() {
            MessageDialog.getInstance().showDialog(getFragmentManager()
                    , false
                    , ""
                    , false
                    , getString(2131822303)
                    , true
                    , ""
                    , getString(2131820595)
                    , new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }

        /**
         * One-button information dialog for this channel pair; no cancel request is ever sent from
         * it.
         */
        public final void showFirstMediaDialog() {
            MessageDialog.getInstance().showDialog(getFragmentManager()
                    , false
                    , ""
                    , false
                    , getString(2131822302)
                    , true
                    , ""
                    , getString(2131820595)
                    , new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }

        /**
         * Same information-only dialog with this channel's own message; both callbacks are empty.
         */
        public final void showTopMsoActivationDialog() {
            MessageDialog.getInstance().showDialog(getFragmentManager()
                    , false
                    , ""
                    , false
                    , getString(2131822305)
                    , true
                    , ""
                    , getString(2131820595)
                    , new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }

        /**
         * Same information-only dialog with this channel's own message; closing it leaves the plan
         * untouched.
         */
        public final void showTStarActivationDialog() {
            MessageDialog.getInstance().showDialog(getFragmentManager()
                    , false
                    , ""
                    , false
                    , getString(2131822306)
                    , true
                    , ""
                    , getString(2131820595)
                    , new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }

        /**
         * Builds the confirmation text from three inputs: order status, whether the channel is the
         * one tested by isSonet, and abTestGroup. For Active orders on other channels the message
         * includes the formatted end date. An empty group, _0 and _1 share the default text in
         * every case except non-active isSonet orders, where _1 has its own text. _2 always has
         * its own text. Any other group id leaves msg empty. Confirming calls
         * cancelAutoRenewOrder2 with isSonet.
         */
        public final void showCancelConfirmDialog() {
            if (order != null) {
                String msg = "";
                String endDate = "";
                // An empty end date stays empty instead of being formatted, and the message is
                // then built with an empty date argument.
                if (!TextUtils.isEmpty(order.orderEndDate)) {
                    endDate = DateUtils.formatDate(order.orderEndDate, 2);
                }
                boolean isSonet = TextUtils.equals(order.paymentChannelCode, "So-net-micro");
                if (TextUtils.equals("Active", order.orderStatus)) {
                    if (isSonet) {
                        if (TextUtils.isEmpty(abTestGroup)) {
                            msg = getString(2131821772);
                        } else if (TextUtils.equals(abTestGroup, "_0")) {
                            msg = getString(2131821772);
                        } else if (TextUtils.equals(abTestGroup, "_1")) {
                            msg = getString(2131821772);
                        } else if (TextUtils.equals(abTestGroup, "_2")) {
                            msg = getString(2131821773);
                        }
                    } else {
                        if (TextUtils.isEmpty(abTestGroup)) {
                            msg = getString(2131821770, endDate);
                        } else if (TextUtils.equals(abTestGroup, "_0")) {
                            msg = getString(2131821770, endDate);
                        } else if (TextUtils.equals(abTestGroup, "_1")) {
                            msg = getString(2131821770, endDate);
                        } else if (TextUtils.equals(abTestGroup, "_2")) {
                            msg = getString(2131821771, endDate);
                        }
                    }
                } else {
                    if (isSonet) {
                        if (TextUtils.isEmpty(abTestGroup)) {
                            msg = getString(2131821774);
                        } else if (TextUtils.equals(abTestGroup, "_0")) {
                            msg = getString(2131821774);
                        } else if (TextUtils.equals(abTestGroup, "_1")) {
                            msg = getString(2131821776);
                        } else if (TextUtils.equals(abTestGroup, "_2")) {
                            msg = getString(2131821775);
                        }
                    } else {
                        if (TextUtils.isEmpty(abTestGroup)) {
                            msg = getString(2131821777);
                        } else if (TextUtils.equals(abTestGroup, "_0")) {
                            msg = getString(2131821777);
                        } else if (TextUtils.equals(abTestGroup, "_1")) {
                            msg = getString(2131821777);
                        } else if (TextUtils.equals(abTestGroup, "_2")) {
                            msg = getString(2131821778);
                        }
                    }
                }

                // Two-button dialog. Only the positive button acts; the negative button just
                // closes it.
                MessageDialog.getInstance().showInManager(getFragmentManager()
                        , false
                        , ""
                        , false
                        , msg
                        , getString(2131820592)
                        , getString(2131820595)
                        , new IPopupDialogOnButtonClickListener() {
                            @Override
                            public void onPositiveClick() {
                                // Uses the orderId of the order shown when the dialog opened.
                                // isSonet travels on as the flag that picks the result message.
                                cancelAutoRenewOrder2(order.orderId, isSonet);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
            }
        }

        public final void showAppleIapDialog(){
            MessageDialog.getInstance().showDialog(getFragmentManager()
                    , false
                    , ""
                    , false
                    , getString(2131822301)
                    , true
                    , ""
                    , getString(2131820595)
                    , new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }

        public final void showAptgDialog(){
            MessageDialog.getInstance().showDialog(getFragmentManager()
                    , false
                    , ""
                    , false
                    , getString(2131820544)
                    , true
                    , ""
                    , getString(2131820595)
                    , new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }

        /**
         * Shows the loading dialog and sends the cancel request asynchronously. On success it
         * hides the cancel view, makes it unfocusable, moves focus to back, asks the ViewModel for
         * orders again and shows a result dialog whose text depends on the second argument. On
         * error it shows the API error dialog. Both paths dismiss the loading dialog before
         * checking whether the view or the activity is gone, so the spinner is closed in either
         * case.
         */
        public final void cancelAutoRenewOrder2(String orderId, final boolean cancel) {
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
            PaymentApiService service = ServiceGenerator.createService(PaymentApiService.class);
            service.cancelAutoRenewOrder(orderId).enqueue(new CompatibleCallback<Void>() {

                @Override
                public void onSuccess(Void aVoid) {
                    PCManLoadingDialog.getInstance().dismissDialog();
                    if (CommonUtils.isFragmentViewDestroyed(MyAccountProfileFragment.this)) {
                        return;
                    }
                    // Focus moves to back before the cancel view is hidden, so focus is never left
                    // on a view that disappears.
                    backView.requestFocus();
                    FocusTool.setFocusableWithListeners(cancelView
                            , false
                            , null
                            , null);
                    cancelView.setVisibility(View.GONE);

                    // Its return value is unused here, as in onFragmentStart. The observer
                    // registered in bindViewModel is what redraws the list and this pane.
                    profileViewModel.getOrders();
                    showCancelResultDialog(cancel);
                }

                @Override
                public void onError(int statusCode, JSONObject error, String title, Throwable t) {
                    PCManLoadingDialog.getInstance().dismissDialog();
                    // The error path checks only the activity, because the error dialog is built
                    // from it.
                    if (CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                        return;
                    }
                    ErrorHandler.showApiErrorDialogFromObject(getActivity(), error, true, null);
                }

            });
        }

        /**
         * Picks one of two messages from the flag and shows a one-button dialog; both callbacks
         * are empty.
         */
        public final void showCancelResultDialog(boolean cancel) {
            String msg = "";
            if (cancel) {
                msg = getString(2131822304);
            } else {
                msg = getString(2131822307);
            }
            MessageDialog.getInstance().showDialog(getFragmentManager()
                    , false
                    , ""
                    , true
                    , msg
                    , true
                    , ""
                    , getString(2131820595)
                    , new IPopupDialogOnButtonClickListener() {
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
     * Wraps an Order for the plan list. Its plan status is fixed when the wrapper is built, and
     * updateYourPlans sets position later. The status is computed against the clock only once, so
     * a list built before an order ends keeps showing it as active until the list is rebuilt.
     * position ties each row to its neighbours for D-pad up and down.
     */
    public class YourPlanOrder implements Comparable<YourPlanOrder> {

        public int position;
        public int planStatus;// 1. active, 2. expired, 3. cancel
        public Order order;

        /**
         * Active and renew-failed orders get 1 (active) when now lies strictly between the start
         * and end dates, and 2 (expired) otherwise; any other status gets 3. Example: an Active
         * order whose end date has passed gets 2, and a Cancelled order gets 3 whatever its dates.
         * orderStatus must be non-null, because it is dereferenced directly.
         */
        public YourPlanOrder(Order order) {
            planStatus = 1;
            this.order = null;

            this.order = order;
            Date dateNow = new Date();
            Date dateOrderStartDate = DateUtils.parseDate(order.orderStartDate);
            Date dateOrderEndDate = DateUtils.parseDate(order.orderEndDate);
            boolean isDateValid = (dateNow.after(dateOrderStartDate) && dateNow.before(dateOrderEndDate));
            if (this.order.orderStatus.equalsIgnoreCase("Active")
                    || this.order.orderStatus.equalsIgnoreCase("RenewFailed")
                    || this.order.orderStatus.equalsIgnoreCase("RenewFail")) {
                if (isDateValid) {
                    planStatus = 1;
                } else {
                    planStatus = 2;
                }
            } else {
                planStatus = 3;
            }
        }

        /**
         * Sort order for the plan list, with negative meaning this order comes first. When this
         * order has an active-like status, orders valid right now come before orders that are not.
         * Two valid orders, or two invalid ones, are ordered by end date, the earlier first.
         * Otherwise the other order wins if its status is Active, and the rest fall back to end
         * date. Validity is recomputed from the current time on each comparison. Example: two
         * valid orders ending on different days return -1 for the one that ends sooner.
         */
        @Override
        public int compareTo(MyAccountProfileFragment.YourPlanOrder another) {
            int ret = 0;
            Date dateNow = new Date();
            Date dateThisOrderStartDate = DateUtils.parseDate(order.orderStartDate);
            Date dateThisOrderOrderEndDate = DateUtils.parseDate(order.orderEndDate);
            Date dateAnotherOrderStartDate = DateUtils.parseDate(another.order.orderStartDate);
            Date dateAnotherOrderOrderEndDate = DateUtils.parseDate(another.order.orderEndDate);
            boolean isThisValidNow = (dateNow.after(dateThisOrderStartDate) && dateNow.before(dateThisOrderOrderEndDate));
            boolean isAnotherValidNow = (dateNow.after(dateAnotherOrderStartDate) && dateNow.before(dateAnotherOrderOrderEndDate));
            if (order.orderStatus.equalsIgnoreCase("Active")
                    || order.orderStatus.equalsIgnoreCase("RenewFailed")
                    || order.orderStatus.equalsIgnoreCase("RenewFail")) {
                if (isThisValidNow && isAnotherValidNow) {
                    if (dateThisOrderOrderEndDate.before(dateAnotherOrderOrderEndDate)) {
                        ret = -1;
                    } else if (dateThisOrderOrderEndDate.after(dateAnotherOrderOrderEndDate)) {
                        ret = 1;
                    } else {
                        ret = 0;
                    }
                } else if (isThisValidNow) {
                    ret = -1;
                } else if (isAnotherValidNow) {
                    ret = 1;
                } else {
                    if (dateThisOrderOrderEndDate.before(dateAnotherOrderOrderEndDate)) {
                        ret = -1;
                    } else if (dateThisOrderOrderEndDate.after(dateAnotherOrderOrderEndDate)) {
                        ret = 1;
                    } else {
                        ret = 0;
                    }
                }
            } else {
                if (order.orderStatus.equalsIgnoreCase("Active")) {
                    ret = -1;
                } else if (another.order.orderStatus.equalsIgnoreCase("Active")) {
                    ret = 1;
                } else {
                    if (dateThisOrderOrderEndDate.before(dateAnotherOrderOrderEndDate)) {
                        ret = -1;
                    } else if (dateThisOrderOrderEndDate.after(dateAnotherOrderOrderEndDate)) {
                        ret = 1;
                    } else {
                        ret = 0;
                    }
                }
            }
            return ret;
        }
    }

    /**
     * Holds the text views of one plan row and makes the row focusable with the listeners passed
     * in. updateYourPlans passes the fragment itself, so row clicks reach onClick and row focus
     * changes reach the fragment.
     */
    public class YourPlanViewHandler {

        public LinearLayout rootLayout;
        public TextView titleView;
        public TextView descriptionView;
        public TextView activeFlagView;

        public YourPlanViewHandler(View parent, View.OnClickListener onClickListener, View.OnFocusChangeListener onFocusChangeListener) {
            // With a null parent nothing is bound. updateYourPlans always passes a freshly
            // inflated row.
            if (parent != null) {
                rootLayout = (LinearLayout) parent.findViewById(R.id.item_myaccount_your_plans_root);
                titleView = ((TextView) rootLayout.findViewById(R.id.item_myaccount_profile_your_plans_title));
                descriptionView = ((TextView) rootLayout.findViewById(R.id.item_myaccount_profile_your_plans_description));
                activeFlagView = ((TextView) rootLayout.findViewById(R.id.item_myaccount_profile_your_plans_active_flag));

                FocusTool.setFocusableWithEffect(parent
                        , 16
                        , true
                        , onClickListener
                        , onFocusChangeListener);
            }
        }

        /**
         * Active rows show the date range and the active flag. Expired rows show the range without
         * the flag. Cancelled rows show a fixed message instead of dates. A null argument leaves
         * the row as it was.
         */
        public void bind(YourPlanOrder yourPlanOrder) {
            if (yourPlanOrder != null) {
                Locale locale = Locale.getDefault();
                titleView.setText(LocaleTextTool.getCloudOrderProductName(yourPlanOrder.order, locale));
                if (yourPlanOrder.planStatus == 1) {
                    descriptionView.setText(DateUtils.formatDate(yourPlanOrder.order.orderStartDate, 2)
                            + " - "
                            + DateUtils.formatDate(yourPlanOrder.order.orderEndDate, 2));
                    activeFlagView.setVisibility(View.VISIBLE);
                } else if (yourPlanOrder.planStatus == 2) {
                    descriptionView.setText(DateUtils.formatDate(yourPlanOrder.order.orderStartDate, 2)
                            + " - "
                            + DateUtils.formatDate(yourPlanOrder.order.orderEndDate, 2));
                    activeFlagView.setVisibility(View.GONE);

                } else {
                    descriptionView.setText(2131821192);
                    activeFlagView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Log tag, also used by the inner classes.
     */
    public static final String TAG = MyAccountProfileFragment.class.getSimpleName();

    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    private static final String EXTRA_GENRE_MAIN_NAME = "EXTRA_GENRE_MAIN_NAME";
    private static final String EXTRA_GENRE_SUB_NAME = "EXTRA_GENRE_SUB_NAME";

    /**
     * Header titles. They default to empty when the argument bundle lacks them, and stay null when
     * there is no bundle at all.
     */
    public String genreMainName;
    public String genreSubName;

    public TextView mainTitleView;
    public TextView subTitleView;

    public View rootView;

    public ProfileViewModel profileViewModel;

    /**
     * Last profile received from the observer or from a successful save. The text watcher compares
     * edits against it, and the Cancel button restores the fields from it.
     */
    public Me currentMe = null;
    /**
     * Latest non-null lists from the observers. A null emission keeps the previous list in these
     * fields, while the matching section is still redrawn from the null value.
     */
    public List<Order> orders;
    public List<TicketInfo> tickets;
    public List<MGMPromotionCode> mgmPromotionCodes;


    public ScrollView scroller;
    public TextView accountNameView;
    public TextView accountStatusView;
    public TextView accountIdView;
    public TextView ticketsView;
    public TextView mgmTicketsView;
    public EditText nicknameEdit;
    /**
     * The three change flags are set by the text watcher and OR-ed together to decide whether
     * Cancel and Done are shown.
     */
    public boolean nicknameChanged;
    public EditText emailEdit;
    public boolean emailChanged;
    public EditText birthdayEdit;
    public boolean birthdayChanged;
    public TextView upgradeNowView;

    /**
     * Row holding Cancel and Done. It is visible only while at least one field differs from
     * currentMe.
     */
    public LinearLayout editButtonsLayout;
    public Button cancelButton;
    public Button doneButton;

    public LinearLayout yourPlansContainer;
    public LinearLayout yourPlansContentLayout;

    /**
     * Set in the profile observer, before updateProfileInfo reads it to show or hide the plan list
     * container.
     */
    public boolean subscribed;

    public FrameLayout planDetailContainer;
    /**
     * Built at the end of bindViews; the key and click handlers delegate to it for views outside
     * the form.
     */
    public MyPlanDetailsDisplayer planDetailsDisplayer;

    /**
     * Stores the titles in the argument bundle, where the fragment framework keeps them across
     * re-creation.
     */
    public static MyAccountProfileFragment newInstance(String genreMainName, String genreSubName) {
        Bundle args = new Bundle();
        args.putString(EXTRA_GENRE_MAIN_NAME, genreMainName);
        args.putString(EXTRA_GENRE_SUB_NAME, genreSubName);
        MyAccountProfileFragment fragment = new MyAccountProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The ViewModel is scoped to this fragment, so the observers in bindViewModel and the calls in
     * onFragmentStart share one instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            genreMainName = bundle.getString(EXTRA_GENRE_MAIN_NAME, "");
            genreSubName = bundle.getString(EXTRA_GENRE_SUB_NAME, "");
        }

        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    }

    /**
     * The root stays hidden until the first profile emission, so the form never shows half filled.
     * bindViews must run before bindViewModel, because the observers write into the views it
     * binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CPLog.logLifeCycle(MyAccountProfileFragment.class, CPLog.LifeCycleEvent.ON_CREATEVIEW);

        rootView = inflater.inflate(R.layout.fragment_my_account_profile, container, false);

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }

        bindViews();
        bindViewModel();

        return rootView;
    }

    /**
     * Finds and styles every view once. It registers this fragment for focus and clicks on every
     * interactive view and attaches the change watcher to the three edit fields. The
     * promotion-reward row starts hidden until updateMgmTicketsCount sees a non-zero count. The
     * detail pane starts hidden, and its displayer is built last, once its container has been
     * found.
     */
    public final void bindViews() {
        CircleImageView profilePicture = ((CircleImageView) rootView.findViewById(R.id.fragment_myaccount_profile_picture));
        mainTitleView = ((TextView) rootView.findViewById(R.id.fragment_my_account_profile_main_title));
        mainTitleView.setText(genreMainName);
        subTitleView = ((TextView) rootView.findViewById(R.id.fragment_my_account_profile_sub_title));
        subTitleView.setText(genreSubName);
        accountNameView = ((TextView) rootView.findViewById(R.id.fragment_myaccount_profile_account_name));
        accountNameView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        accountStatusView = ((TextView) rootView.findViewById(R.id.fragment_myaccount_profile_account_status));
        accountStatusView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        ticketsView = ((TextView) rootView.findViewById(R.id.fragment_myaccount_profile_tickets));
        ticketsView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        mgmTicketsView = (TextView) rootView.findViewById(R.id.fragment_myaccount_profile_mgm_tickets);
        mgmTicketsView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        mgmTicketsView.setVisibility(View.GONE);
        scroller = ((ScrollView) rootView.findViewById(R.id.fragment_myaccount_profile_scroller));
        accountIdView = ((TextView) rootView.findViewById(R.id.fragment_myaccount_profile_account_id));
        accountIdView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        nicknameEdit = (EditText) rootView.findViewById(R.id.fragment_myaccount_profile_nickname);
        nicknameEdit.setTypeface(TextTool.getRegularTypeface(getContext()));
        nicknameEdit.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        nicknameEdit.setHintTextColor(getResources().getColor(R.color.myaccount_version_font_color));
        emailEdit = (EditText) rootView.findViewById(R.id.fragment_myaccount_profile_email);
        emailEdit.setTypeface(TextTool.getRegularTypeface(getContext()));
        emailEdit.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        emailEdit.setHintTextColor(getResources().getColor(R.color.myaccount_version_font_color));
        birthdayEdit = (EditText) rootView.findViewById(R.id.fragment_myaccount_profile_birthday);
        birthdayEdit.setTypeface(TextTool.getRegularTypeface(getContext()));
        birthdayEdit.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        birthdayEdit.setHintTextColor(getResources().getColor(R.color.myaccount_version_font_color));

        FocusTool.setFocusableWithListeners(nicknameEdit
                , true
                , this
                , this);
        FocusTool.setFocusableWithListeners(emailEdit
                , true
                , this
                , this);
        FocusTool.setFocusableWithListeners(birthdayEdit
                , true
                , this
                , this);

        addInputWatcher(nicknameEdit);
        addInputWatcher(emailEdit);
        addInputWatcher(birthdayEdit);

        upgradeNowView = (TextView) rootView.findViewById(R.id.fragment_myaccount_profile_upgrade_now);
        upgradeNowView.setTypeface(TextTool.getCondensedBoldTypeface(getContext()));

        editButtonsLayout = ((LinearLayout) rootView.findViewById(R.id.fragment_myaccount_profile_edit_buttons_layout));
        cancelButton = ((Button) editButtonsLayout.findViewById(R.id.fragment_myaccount_profile_cancel));
        cancelButton.setTypeface(TextTool.getCondensedBoldTypeface(getContext()));
        doneButton = ((Button) editButtonsLayout.findViewById(R.id.fragment_myaccount_profile_done));
        doneButton.setTypeface(TextTool.getCondensedBoldTypeface(getContext()));


        FocusTool.setFocusableWithListeners(upgradeNowView
                , true
                , this
                , this);
        FocusTool.setFocusableWithListeners(cancelButton
                , true
                , this
                , this);
        FocusTool.setFocusableWithListeners(doneButton
                , true
                , this
                , this);

        yourPlansContainer = (LinearLayout) rootView.findViewById(R.id.fragment_myaccount_profile_your_plans_container);
        yourPlansContentLayout = (LinearLayout) yourPlansContainer.findViewById(R.id.fragment_myaccount_profile_your_plans_content_layout);

        planDetailContainer = (FrameLayout) rootView.findViewById(R.id.fragment_myaccount_profile_plan_detail_content_container);
        planDetailContainer.setVisibility(View.GONE);
        planDetailsDisplayer = new MyPlanDetailsDisplayer(planDetailContainer);

    }

    /**
     * Shows the loading dialog and registers four observers tied to this fragment's lifecycle. The
     * profile observer is the one that dismisses the dialog and reveals the root, so the screen
     * appears only after a profile emission arrives.
     */
    public final void bindViewModel() {
        PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        profileViewModel.getProfile().observe(this, new Observer<Me>() {
            @Override
            public void onChanged(Me me) {
                if (me != null) {
                    currentMe = me;

                    // Set before updateProfileInfo runs, because that method reads subscribed to
                    // decide whether the plan list is shown.
                    subscribed = ProfileAccountHelper.isSubscribed(me);
                }

                updateProfileInfo(me);

                // Reveals the root on the first emission; later emissions find it already visible.
                if (rootView != null && rootView.getVisibility() == View.GONE) {
                    rootView.setVisibility(View.VISIBLE);
                }

                // Clearing focusedView makes the next right key in onKeyUp pick a starting view
                // afresh. The scroller is also reset to the top so that choice is on screen.
                focusedView = null;
                if (scroller != null) {
                    scroller.scrollTo(0, 0);
                }

                PCManLoadingDialog.getInstance().dismissDialog();
            }
        });
        // Order updates redraw the status line and the plan list, and refresh the detail pane only
        // while it is visible, for example after a cancellation.
        profileViewModel.getOrders().observe(this, orders -> {
            if (orders != null) {
                MyAccountProfileFragment.this.orders = orders;
            }
            updateAccountStatus(orders);
            updateYourPlans(orders);
            if (planDetailsDisplayer != null && planDetailsDisplayer.isVisible()) {
                planDetailsDisplayer.refreshOrder();
            }
        });
        // The ticket and promotion observers keep the last non-null list for the click dialogs and
        // redraw the count, which shows zero for a null list.
        profileViewModel.getTickets().observe(this, new Observer<List<TicketInfo>>() {
            @Override
            public void onChanged(List<TicketInfo> ticketInfos) {
                if (ticketInfos != null) {
                    tickets = ticketInfos;
                }
                updateTicketsCount(ticketInfos);
            }
        });
        profileViewModel.getPromotionCodes().observe(this, new Observer<List<MGMPromotionCode>>() {
            @Override
            public void onChanged(List<MGMPromotionCode> mgmPromotionCodes) {
                if (mgmPromotionCodes != null) {
                    MyAccountProfileFragment.this.mgmPromotionCodes = mgmPromotionCodes;
                }
                updateMgmTicketsCount(mgmPromotionCodes);
            }
        });
    }

    /**
     * Shows the loading dialog again, calls the four ViewModel getters, and then hands focus to
     * the side menu if a receiver has been set. The profile observer is what dismisses the dialog.
     */
    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        //Loading
        PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        profileViewModel.getProfile();
        profileViewModel.getOrders();
        profileViewModel.getTickets();
        profileViewModel.getPromotionCodes();

        if (sideMenuFocusReceiver != null) {
            sideMenuFocusReceiver.onRequestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Leaving the screen closes the detail pane, so the user comes back to the main form.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (planDetailsDisplayer != null && planDetailsDisplayer.isVisible()) {
            showMainContent();
        }
    }

    /**
     * Clears the three change flags first, because setText fires the text watcher. With currentMe
     * already set to me, the watcher then finds no difference and hides the edit buttons. The
     * nickname is cut to the configured maximum: with a limit of 10, a 14-character name shows its
     * first 10 characters. me.nickName must be non-null. A null profile leaves the fields as they
     * are. The plan list container is shown only for subscribed users.
     */
    public final void updateProfileInfo(Me me) {
        nicknameChanged = false;
        emailChanged = false;
        birthdayChanged = false;

        if (me != null) {
            int maxNickLength = getActivity().getResources().getInteger(R.integer.nickname_max_count);
            String nickname = me.nickName;
            if (nickname.length() > maxNickLength) {
                nickname = me.nickName.substring(0, maxNickLength);
            }

            accountNameView.setText(nickname);
            accountNameView.setVisibility(View.VISIBLE);
            accountIdView.setText(me.cellPhone);
            nicknameEdit.setText(nickname);
            emailEdit.setText(me.email);
            // A missing birthday clears the field instead of leaving stale text from an earlier
            // profile.
            if (me.birthday != null) {
                birthdayEdit.setText(formatDisplayDate(me.birthday, true));
            } else {
                birthdayEdit.setText("");
            }
            if (subscribed) {
                upgradeNowView.setVisibility(View.VISIBLE);
                yourPlansContainer.setVisibility(View.VISIBLE);
            } else {
                upgradeNowView.setVisibility(View.VISIBLE);
                yourPlansContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list leaves the status text unchanged. With no active SVOD order, a fixed message is
     * shown. Otherwise the localized product name is shown, falling back to a region-specific
     * default when that name is empty.
     */
    public final void updateAccountStatus(List<Order> orders) {
        if (orders != null) {
            Order order = OrderModelUtils.findActiveSvodOrder(orders);
            if (order == null) {
                accountStatusView.setText(getString(2131821335));
            } else {
                CharSequence productName = LocaleTextTool.getCloudOrderProductName(order, Locale.getDefault());
                if (TextUtils.isEmpty(productName)) {
                    // Three region strings are registered, and getRegionString picks one of them
                    // using the context.
                    RegionStringSwitcher regionStringSwitcher = new RegionStringSwitcher();
                    regionStringSwitcher.setTwString(2131821497);
                    regionStringSwitcher.setIdString(2131821495);
                    regionStringSwitcher.setSgString(2131821496);
                    productName = regionStringSwitcher.getRegionString(getContext());
                }
                accountStatusView.setText(productName);
            }
        }
    }

    /**
     * Rebuilds the plan list from scratch. It keeps orders whose type contains SVOD, sorts them
     * with YourPlanOrder.compareTo and clears the old tags and rows. It then inflates one row per
     * order, storing the row index as position and the wrapper as a tag. A null list leaves no
     * rows.
     */
    public final void updateYourPlans(List<Order> orders) {
        List<YourPlanOrder> yourPlanOrders = new ArrayList<>();

        if (orders != null) {
            for (Order order : orders) {
                // Null entries are skipped; orderType must be non-null for the contains check.
                if (order != null && order.orderType.contains("SVOD")) {
                    yourPlanOrders.add(new YourPlanOrder(order));
                }
            }
            Collections.sort(yourPlanOrders);
        }

        // Tags are cleared before removal, so discarded rows no longer refer to their
        // YourPlanOrder.
        int count = yourPlansContentLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = yourPlansContentLayout.getChildAt(i);
            if (view != null) {
                view.setTag(null);
            }
        }
        yourPlansContentLayout.removeAllViews();

        // Rows are inflated without a parent and then attached in order by addView, so child index
        // matches list index.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            for (int i = 0; i < yourPlanOrders.size(); i++) {
                YourPlanOrder yourPlanOrder = yourPlanOrders.get(i);
                // position equals the child index. onKeyUp relies on this when it moves up and
                // down with getChildAt(position - 1) and getChildAt(position + 1).
                yourPlanOrder.position = i;

                View child = inflater.inflate(R.layout.item_myaccount_profile_your_plans, null, false);
                YourPlanViewHandler yourPlanViewHandler = new YourPlanViewHandler(child, this, this);
                yourPlanViewHandler.bind(yourPlanOrder);
                // Read back by onClick to open the detail pane and by onKeyUp to find neighbouring
                // rows.
                child.setTag(R.id.tag_profile_order, yourPlanOrder);
                yourPlansContentLayout.addView(child);
            }
        }
    }

    /**
     * Shows the label followed by the count: a count of 3 renders as the label, then x 3. Only a
     * non-zero count makes the row focusable and clickable and gives it the highlight colour. With
     * zero it loses its listeners and takes the page colour, and onKeyUp then skips it when it
     * checks isEnabled.
     */
    public final void updateTicketsCount(List<TicketInfo> ticketsList) {
        int ticketCount = 0;

        if (ticketsList != null) {
            ticketCount = ticketsList.size();
        }

        ticketsView.setText(String.format("%s x %d", getString(2131822324), ticketCount));

        if (ticketCount > 0) {
            FocusTool.setFocusableWithListeners(ticketsView,
                    true,
                    this,
                    this);
            ticketsView.setTextColor(getResources().getColor(R.color.home_movie_big_description_more_text));
        } else {
            FocusTool.setFocusableWithListeners(ticketsView,
                    false,
                    null,
                    null);

            ticketsView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        }
    }

    /**
     * Works like the ticket row, except that a zero count also hides the row, which is why onKeyUp
     * checks its visibility as well.
     */
    public final void updateMgmTicketsCount(List<MGMPromotionCode> mgmPromotionCodes) {
        int mgmCount = 0;
        if (mgmPromotionCodes != null) {
            mgmCount = mgmPromotionCodes.size();
        }

        mgmTicketsView.setText(String.format("%s x %d", getString(2131821968), mgmCount));
        if (mgmCount > 0) {
            FocusTool.setFocusableWithListeners(mgmTicketsView
                    , true
                    , this
                    , this);
            mgmTicketsView.setTextColor(getResources().getColor(R.color.home_movie_big_description_more_text));
            mgmTicketsView.setVisibility(View.VISIBLE);
        } else {
            FocusTool.setFocusableWithListeners(mgmTicketsView
                    , false
                    , null
                    , null);
            mgmTicketsView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
            mgmTicketsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Focus-sync callbacks are accepted but do nothing on this screen.
     */
    @Override
    public void onFocusChangeStart(View view, boolean hasFocus) {

    }

    @Override
    public void onFocusChangeEnd(View view, boolean hasFocus) {

    }

    @Override
    public void onFocusChangeCompleted(View view, boolean hasFocus) {

    }

    @Override
    public void setFocusSyncMaster(FocusChangeSyncToMaster master) {

    }

    public SideMenuRequestFocusReceiver sideMenuFocusReceiver = null;

    /**
     * Both search hooks report that no search was started.
     */
    @Override
    public boolean onSearchRequested() {

        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    /**
     * When nothing is tracked yet, enabling focus effects starts on the nickname field; otherwise
     * the base class handles the request.
     */
    @Override
    public void setFocusEffectEnabled(boolean enabled) {
        if (focusedView == null && enabled) {
            CPFocusEffectHelper.requestFocusOrTrigger(nicknameEdit);
        } else {
            super.setFocusEffectEnabled(enabled);
        }
    }

    /**
     * The stored receiver is how every left-edge key and the back key hand focus to the side menu.
     * Until it is set, those left keys are consumed with no effect and back is not handled.
     */
    @Override
    public void setFocusRequestReceiver(SideMenuRequestFocusReceiver receiver) {
        sideMenuFocusReceiver = receiver;
    }

    /**
     * Keys are acted on only at key-up. Returning false here lets key-down events pass through
     * untouched.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    /**
     * Hand-written focus map for the form, chosen by focusedView and by whether that view still
     * holds focus. Up and down walk the ticket rows, upgrade, nickname, email, birthday, the edit
     * buttons and the plan list. Left at the start of a field, or on a button, goes to the side
     * menu. When focusedView is tracked but has lost focus, right returns focus to it. Views
     * outside the form and list fall to the detail pane handler. Any exception is logged and the
     * key is reported as unhandled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {

            if (focusedView != null) {
                if (focusedView.equals(nicknameEdit)) {
                    if (nicknameEdit.hasFocus()) {
                        // Enter closes the keyboard, then moves to the email field after 300 ms,
                        // posted on the email view. The key is consumed either way.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            CommonUtils.closeSoftKeyboard(getContext(), nicknameEdit);
                            if (emailEdit != null) {
                                emailEdit.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FocusTool.startFocusWhenVisible(getActivity(), emailEdit);
                                    }
                                }, 300);
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // The first up moves the caret to the start; a second up at position 0
                            // leaves the field. It goes to upgrade if visible, else to tickets if
                            // enabled, else to the promotion row if shown and enabled.
                            if (nicknameEdit.getSelectionStart() == 0) {
                                if (upgradeNowView != null && upgradeNowView.getVisibility() == View.VISIBLE) {
                                    upgradeNowView.requestFocus();
                                } else if (ticketsView != null && ticketsView.isEnabled()){
                                    ticketsView.requestFocus();
                                }else if (mgmTicketsView!=null && mgmTicketsView.isEnabled() && mgmTicketsView.getVisibility() == View.VISIBLE){
                                    mgmTicketsView.requestFocus();
                                }
                                return true;
                            } else {
                                nicknameEdit.setSelection(0);
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Down mirrors up: the first press moves the caret to the end, and a
                            // second press goes to email. If emailEdit were null, the key would
                            // fall through unhandled.
                            if (nicknameEdit.getSelectionStart() == nicknameEdit.getEditableText().length()) {
                                if (emailEdit != null) {
                                    emailEdit.requestFocus();
                                    return true;
                                }
                            } else {
                                nicknameEdit.setSelection(nicknameEdit.getEditableText().length());
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left and right inside the text move the caret as usual. Only at the
                            // start (left) or the end (right) is the key consumed, and left then
                            // goes to the side menu.
                            if (nicknameEdit.getSelectionStart() == 0) {
                                if (sideMenuFocusReceiver != null) {
                                    sideMenuFocusReceiver.onRequestFocus();
                                }
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (nicknameEdit.getSelectionStart() == nicknameEdit.getEditableText().length()) {
                                return true;
                            }
                        }
                    } else {
                        // Focus left the field while focusedView still names it; right returns
                        // focus once the field is visible.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            FocusTool.startFocusWhenVisible(getActivity(), nicknameEdit);
                            return true;
                        }
                    }
                } else if (focusedView.equals(emailEdit)) {
                    if (emailEdit.hasFocus()) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            CommonUtils.closeSoftKeyboard(getContext(), emailEdit);
                            if (birthdayEdit != null) {
                                birthdayEdit.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FocusTool.startFocusWhenVisible(getActivity(), birthdayEdit);
                                    }
                                }, 300);
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Email uses the same caret-first rule as nickname: the first up jumps
                            // to the start, and the next goes to nickname.
                            if (emailEdit.getSelectionStart() != 0) {
                                emailEdit.setSelection(0);
                                return true;
                            } else {
                                if (nicknameEdit != null) {
                                    nicknameEdit.requestFocus();
                                    return true;
                                }
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (emailEdit.getSelectionStart() == emailEdit.getEditableText().length()) {
                                if (birthdayEdit != null) {
                                    birthdayEdit.requestFocus();
                                    return true;
                                }
                            } else {
                                emailEdit.setSelection(emailEdit.getEditableText().length());
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (emailEdit.getSelectionStart() == 0) {
                                if (sideMenuFocusReceiver != null) {
                                    sideMenuFocusReceiver.onRequestFocus();
                                }
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (emailEdit.getSelectionStart() == emailEdit.getEditableText().length()) {
                                return true;
                            }
                        }
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            FocusTool.startFocusWhenVisible(getActivity(), emailEdit);
                            return true;
                        }
                    }
                } else if (focusedView.equals(birthdayEdit)) {
                    if (birthdayEdit.hasFocus()) {
                        // Enter on the last field only closes the keyboard; focus stays on the
                        // field.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            CommonUtils.closeSoftKeyboard(getContext(), birthdayEdit);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            if (birthdayEdit.getSelectionStart() != 0) {
                                birthdayEdit.setSelection(0);
                                return true;
                            } else {
                                if (emailEdit != null) {
                                    emailEdit.requestFocus();
                                    return true;
                                }
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // At the end of the birthday text, down goes to Done when edits are
                            // pending. Otherwise it goes to the first plan row when the plan list
                            // is visible and has rows. The key is consumed even when neither
                            // applies.
                            if (birthdayEdit.getSelectionStart() == birthdayEdit.getEditableText().length()) {
                                if (editButtonsLayout != null && editButtonsLayout.getVisibility() == View.VISIBLE) {
                                    doneButton.requestFocus();
                                } else if (yourPlansContainer != null && yourPlansContainer.getVisibility() == View.VISIBLE) {
                                    if (yourPlansContentLayout != null && yourPlansContentLayout.getChildCount() > 0) {
                                        FocusTool.startFocusWhenShown(getActivity(), yourPlansContentLayout.getChildAt(0));
                                    }
                                } else if (editButtonsLayout != null && editButtonsLayout.getVisibility() == View.VISIBLE) {
                                    doneButton.requestFocus();
                                }
                                return true;
                            } else {
                                birthdayEdit.setSelection(birthdayEdit.getEditableText().length());
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (birthdayEdit.getSelectionStart() == 0) {
                                if (sideMenuFocusReceiver != null) {
                                    sideMenuFocusReceiver.onRequestFocus();
                                }
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (birthdayEdit.getSelectionStart() == birthdayEdit.getEditableText().length()) {
                                return true;
                            }
                        }
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            FocusTool.startFocusWhenVisible(getActivity(), birthdayEdit);
                            return true;
                        }
                    }
                } else if (focusedView.equals(cancelButton)) {
                    // Cancel button: down goes to the first plan row if any, and left goes to the
                    // side menu. Right is swallowed only when Done is hidden; otherwise it is left
                    // to the default focus search, which can move to Done.
                    if (cancelButton.hasFocus()) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (yourPlansContainer != null && yourPlansContainer.getVisibility() == View.VISIBLE) {
                                if (yourPlansContentLayout != null && yourPlansContentLayout.getChildCount() > 0) {
                                    FocusTool.startFocusWhenShown(getActivity(), yourPlansContentLayout.getChildAt(0));
                                }
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (sideMenuFocusReceiver != null) {
                                sideMenuFocusReceiver.onRequestFocus();
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (doneButton != null && doneButton.getVisibility() != View.VISIBLE) {
                                // do not move anywhere
                                return true;
                            }
                        }
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            FocusTool.startFocusWhenVisible(getActivity(), cancelButton);
                            return true;
                        }
                    }
                } else if (focusedView.equals(doneButton) && doneButton.hasFocus()) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (yourPlansContainer != null && yourPlansContainer.getVisibility() == View.VISIBLE) {
                            if (yourPlansContentLayout != null && yourPlansContentLayout.getChildCount() > 0) {
                                FocusTool.startFocusWhenShown(getActivity(), yourPlansContentLayout.getChildAt(0));
                            }
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (cancelButton != null && cancelButton.getVisibility() != View.VISIBLE) {
                            if (sideMenuFocusReceiver != null) {
                                sideMenuFocusReceiver.onRequestFocus();
                            }
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    }
                } else if (focusedView.equals(upgradeNowView)) {
                    // Upgrade sits between the ticket rows and the nickname field: up goes to
                    // tickets if enabled, down to nickname, and right is swallowed.
                    if (upgradeNowView.hasFocus()) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            if (ticketsView != null && ticketsView.isEnabled()) {
                                ticketsView.requestFocus();
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (sideMenuFocusReceiver != null) {
                                sideMenuFocusReceiver.onRequestFocus();
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            FocusTool.startFocusWhenVisible(getActivity(), nicknameEdit);
                            return true;
                        }
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            FocusTool.startFocusWhenVisible(getActivity(), upgradeNowView);
                            return true;
                        }
                    }

                } else if (focusedView.equals(ticketsView)) {
                    // The ticket row is the top of the form. Up is swallowed, down goes to upgrade
                    // or nickname, and right goes to the promotion row when it is shown and
                    // enabled.
                    if (ticketsView.hasFocus()) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (upgradeNowView != null && upgradeNowView.getVisibility() == View.VISIBLE) {
                                upgradeNowView.requestFocus();
                                return true;
                            } else {
                                FocusTool.startFocusWhenVisible(getActivity(), nicknameEdit);
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (mgmTicketsView != null && mgmTicketsView.getVisibility()==View.VISIBLE && mgmTicketsView.isEnabled()){

                                mgmTicketsView.requestFocus();

                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (sideMenuFocusReceiver != null) {
                                sideMenuFocusReceiver.onRequestFocus();
                            }
                            return true;
                        }
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            FocusTool.startFocusWhenVisible(getActivity(), ticketsView);
                            return true;
                        }
                    }
                } else if (focusedView.equals(mgmTicketsView)) {
                    // Promotion row: left prefers the ticket row and falls back to the side menu
                    // only when that row is disabled.
                    if (mgmTicketsView.hasFocus()) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (upgradeNowView != null && upgradeNowView.getVisibility() == View.VISIBLE) {
                                upgradeNowView.requestFocus();
                                return true;
                            } else {
                                FocusTool.startFocusWhenVisible(getActivity(), nicknameEdit);
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (ticketsView != null && ticketsView.isEnabled()){
                                ticketsView.requestFocus();
                            }else {
                                if (sideMenuFocusReceiver != null) {
                                    sideMenuFocusReceiver.onRequestFocus();
                                }
                            }
                            return true;
                        }
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            FocusTool.startFocusWhenVisible(getActivity(), mgmTicketsView);
                            return true;
                        }
                    }
                } else {/*other view*/
                    // Plan rows are recognised by their parent being the list layout, not by view
                    // id.
                    if (focusedView.getParent() != null
                            && focusedView.getParent().equals(yourPlansContentLayout)) {
                        // Left from a plan row scrolls the form to the top between the activity's
                        // beginTransition and endTransition calls. It clears focusedView and hands
                        // focus to the side menu, so the next right key starts again from the top.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            ((NewBaseFragmentActivity) getActivity()).beginTransition();
                            if (scroller != null) {
                                scroller.fullScroll(View.FOCUS_UP);
                            }
                            focusedView = null;
                            ((NewBaseFragmentActivity) getActivity()).endTransition();

                            if (sideMenuFocusReceiver != null) {
                                sideMenuFocusReceiver.onRequestFocus();
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Up from the first row scrolls to the top and returns to Done when
                            // edits are pending, or to birthday otherwise. Up from any other row
                            // uses the tag's position to reach the row above, centres that row on
                            // screen and focuses it.
                            View child = yourPlansContentLayout.getChildAt(0);

                            if (child != null && child.equals(focusedView)) {
                                ((NewBaseFragmentActivity) getActivity()).beginTransition();
                                if (scroller != null) {
                                    scroller.fullScroll(View.FOCUS_UP);
                                }
                                ((NewBaseFragmentActivity) getActivity()).endTransition();

                                if (editButtonsLayout != null && editButtonsLayout.getVisibility() == View.VISIBLE) {
                                    doneButton.requestFocus();
                                } else {
                                    FocusTool.startFocusWhenVisible(getActivity(), birthdayEdit);
                                }
                                return true;
                            } else {
                                YourPlanOrder order = (YourPlanOrder) focusedView.getTag(R.id.tag_profile_order);
                                if (order != null) {
                                    // getChildAt returns null for an index out of range; the key
                                    // is then not consumed here.
                                    View itemView = yourPlansContentLayout.getChildAt(order.position - 1);

                                    NewBaseFragmentActivity activity = (NewBaseFragmentActivity) getActivity();

                                    if (!CommonUtils.isFragmentActivityDestroyed(activity) && itemView != null) {
                                        scrollToFocusedView(activity, itemView);
                                        FocusTool.startFocusWhenVisible(getActivity(), itemView);
                                        return true;
                                    }
                                }
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Down from the last row is swallowed. From any other row it moves to
                            // the next row by position, centred the same way.
                            View child = yourPlansContentLayout.getChildAt(yourPlansContentLayout.getChildCount() - 1);
                            if (child != null && child.equals(focusedView)) {
                                return true;
                            } else {
                                YourPlanOrder order = (YourPlanOrder) focusedView.getTag(R.id.tag_profile_order);
                                if (order != null) {
                                    View itemView = yourPlansContentLayout.getChildAt(order.position + 1);
                                    NewBaseFragmentActivity activity = (NewBaseFragmentActivity) getActivity();

                                    if (!CommonUtils.isFragmentActivityDestroyed(activity) && itemView != null) {
                                        scrollToFocusedView(activity, itemView);
                                        FocusTool.startFocusWhenVisible(getActivity(), itemView);
                                        return true;
                                    }
                                }
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;// do not move anywhere
                        }
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (focusedView != null) {
                                if (focusedView.hasFocus()) {
                                    CPFocusEffectHelper.requestFocusOrTrigger(focusedView);
                                } else {
                                    FocusTool.startFocusWhenVisible(getActivity(), focusedView);
                                }
                            }
                            return true;// do not move anywhere
                        } else {
                            return planDetailsDisplayer.onDetailKey(keyCode, event);
                        }
                    }
                }
            } else {
                // Nothing is tracked yet, for example just after the profile loads or after
                // leaving a plan row. Right picks the first available of tickets, promotion row,
                // upgrade and nickname, records it as focusedView and focuses it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (ticketsView != null && ticketsView.isEnabled()) {
                        focusedView = ticketsView;
                    }else if(mgmTicketsView != null && mgmTicketsView.getVisibility()==View.VISIBLE && mgmTicketsView.isEnabled()){
                        focusedView = mgmTicketsView;
                    } else if (upgradeNowView != null && upgradeNowView.getVisibility() == View.VISIBLE) {
                        focusedView = upgradeNowView;
                    } else {
                        focusedView = nicknameEdit;
                    }

                    // If the chosen view already holds focus, only its effect is triggered again,
                    // and only while the activity is alive.
                    if (focusedView.hasFocus()) {
                        if (!CommonUtils.isFragmentActivityDestroyed((NewBaseFragmentActivity) getActivity())) {
                            CPFocusEffectHelper.requestFocusOrTrigger(focusedView);
                        }
                    } else {
                        FocusTool.startFocusWhenShown(getActivity(), focusedView);
                    }

                    return true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        return false;
    }

    /**
     * Back goes to the side menu and is consumed when a receiver is set; without one it is left to
     * the host.
     */
    @Override
    public boolean onKeyBackPressed() {
        if (sideMenuFocusReceiver != null) {
            sideMenuFocusReceiver.onRequestFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * One click handler for every registered view, switched on view id. Ticket rows open a list
     * dialog with a copy of the stored list. Cancel restores currentMe into the fields, and Done
     * validates and saves. The edit fields open the keyboard, a plan row opens its detail, and
     * upgrade starts payment. Any other id, such as the detail pane's back and cancel views, goes
     * to onDetailClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_myaccount_profile_mgm_tickets:
                if (mgmPromotionCodes != null) {
                    ArrayList<Object> modelList = new ArrayList<>();
                    modelList.addAll(mgmPromotionCodes);
                    TicketGroupListDialog.getInstance().show(getFragmentManager(), "TYPE_MGM_REWARD", modelList);
                }
                break;
            case R.id.fragment_myaccount_profile_tickets:
                if (tickets!=null){
                    ArrayList<Object> modelList= new ArrayList<>();
                    modelList.addAll(tickets);
                    TicketGroupListDialog.getInstance().show(getFragmentManager(), "TYPE_SINGLE_RENTAL", modelList);
                }
                break;
            // Each setText fires the watcher, which then finds no change against currentMe, so the
            // edit buttons end up hidden. Focus tracking moves to the nickname field. The nickname
            // is cut to the limit, as in updateProfileInfo.
            case R.id.fragment_myaccount_profile_cancel: {
                int maxNickLength = getActivity().getResources().getInteger(R.integer.nickname_max_count);
                if (currentMe != null) {
                    focusedView = nicknameEdit;

                    String nickname = currentMe.nickName;
                    if (nickname.length() > maxNickLength) {
                        nickname = currentMe.nickName.substring(0, maxNickLength);
                    }

                    accountNameView.setText(nickname);
                    nicknameEdit.setText(nickname);
                    emailEdit.setText(currentMe.email);
                    if (currentMe.birthday != null) {
                        birthdayEdit.setText(formatDisplayDate(currentMe.birthday, true));
                    } else {
                        birthdayEdit.setText("");
                    }
                }
            }
            break;
            // Done is guarded by ClickBlocker. An empty birthday is allowed and sent as an empty
            // string. A non-empty one must pass isValidBirthday; otherwise an error dialog returns
            // focus to the field and nothing is sent. The request carries the edited nickname, the
            // email and the birthday converted to API form.
            case R.id.fragment_myaccount_profile_done: {
                if (ClickBlocker.isBlocked()) {
                    return;
                }
                ClickBlocker.block();

                final String birthday = birthdayEdit.getEditableText().toString();
                boolean isBirthdayValid = birthday.isEmpty() || isValidBirthday(birthday);

                if (!isBirthdayValid) {
                    MessageDialog.getInstance().showDialog(getFragmentManager()
                            , false
                            , ""
                            , true
                            , getString(2131821404)
                            , true
                            , ""
                            , getString(2131820559)
                            , new IPopupDialogOnButtonClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    if (birthdayEdit != null) {
                                        birthdayEdit.requestFocus();
                                    }
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                    return;
                }

                PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
                final String nickname = nicknameEdit.getEditableText().toString();
                final String email = emailEdit.getEditableText().toString();

                // Converted just before sending, after validation; an empty field becomes an empty
                // API string.
                String apiBirthday = toApiDateString(birthday);

                UpdateMeParam param = new UpdateMeParam();
                param.withNickName(nickname).withEmail(email).withBirthday(apiBirthday);

                ProfileInfoApiService apiService = ServiceGenerator.createService(ProfileInfoApiService.class);
                apiService.updateMe(param)
                        .enqueue(new CompatibleCallback<Void>() {

                            @Override
                            public void onSuccess(Void response) {
                                // After a successful update the profile is fetched again. The
                                // fresh profile replaces currentMe, and resetProfileFields clears
                                // the flags and hides the buttons. If that fetch fails, the fields
                                // are restored from the cached profile returned by getMe2.
                                ProfileCache.getInstance().fetchMeAsync(new ProfileCache.MeProfileRetrieveListener() {

                                    @Override
                                    public void onSuccess(Me me) {
                                        PCManLoadingDialog.getInstance().dismissDialog();
                                        if (CommonUtils.isFragmentViewDestroyed(MyAccountProfileFragment.this)) {
                                            return;
                                        }
                                        if (me != null) {
                                            currentMe = me;
                                        }
                                        resetProfileFields(me);
                                        MessageDialog.getInstance().showDialog(getFragmentManager()
                                                , false
                                                , ""
                                                , true
                                                , getString(2131822307)
                                                , true
                                                , ""
                                                , getString(2131820595)
                                                , null);
                                    }

                                    @Override
                                    public void onError(String errorCode, JSONObject errorBody, Throwable t) {
                                        PCManLoadingDialog.getInstance().dismissDialog();
                                        if (CommonUtils.isFragmentViewDestroyed(MyAccountProfileFragment.this)) {
                                            return;
                                        }
                                        Me me = ProfileCache.getInstance().getMe2();
                                        restoreProfileFields(me);
                                    }
                                });
                            }

                            // Update failure: the fields roll back to the cached profile and the
                            // API error is shown. Each callback here dismisses the loading dialog
                            // first and stops if the view is already gone.
                            @Override
                            public void onError(int statusCode, JSONObject errorBody, String errorCode, Throwable t) {
                                PCManLoadingDialog.getInstance().dismissDialog();
                                if (CommonUtils.isFragmentViewDestroyed(MyAccountProfileFragment.this)) {
                                    return;
                                }
                                Me me = ProfileCache.getInstance().getMe2();
                                restoreProfileFields(me);
                                ErrorHandler.showApiErrorDialogFromObject(getActivity(), errorBody, true, null);
                            }
                        });
                break;
            }
            case R.id.fragment_myaccount_profile_nickname:
            case R.id.fragment_myaccount_profile_email:
            case R.id.fragment_myaccount_profile_birthday:
                CommonUtils.showSoftKeyboard(getContext(), v);
                break;
            // A plan row click reads the YourPlanOrder tag and opens the detail pane with its
            // status and order id; an untagged view does nothing.
            case R.id.item_myaccount_your_plans_root:
                Object tagObj = v.getTag(R.id.tag_profile_order);
                if (tagObj != null && tagObj instanceof YourPlanOrder) {

                    YourPlanOrder yourPlanOrder = (YourPlanOrder) tagObj;
                    Order order = ((YourPlanOrder) tagObj).order;

                    if (order != null) {
                        CPLog.debugWithValue(TAG, "order = " + order.productNameLocal);
                        showPlanDetail(yourPlanOrder.planStatus, order.orderId);
                    }
                }
                break;
            // ClickBlocker drops repeated clicks before the payment flow is handed to
            // MediaPaymentControl.
            case R.id.fragment_myaccount_profile_upgrade_now:
            {
                if(ClickBlocker.isBlocked()) {
                    return;
                }
                ClickBlocker.block();

                MediaPaymentControl.newInstance().payForMediaId(getActivity(), 0);
                break;
            }
            default:
                planDetailsDisplayer.onDetailClick(v);
        }
    }

    /**
     * Attaches a watcher with two jobs. In the nickname field it enforces the configured maximum
     * length by deleting a character whenever the text grows past it. In every field it then
     * recomputes that field's change flag against currentMe, and shows the edit buttons only while
     * some flag is set. While currentMe is still null, the buttons stay hidden.
     */
    public final void addInputWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            CharSequence tmp;
            int selectionStart;
            int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the new text so afterTextChanged can measure its length.
                tmp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {

                int maxNickLength = getActivity().getResources().getInteger(R.integer.nickname_max_count);
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                if (editText.equals(nicknameEdit)) {

                    // Example with a limit of 10: typing an eleventh character with the caret
                    // after it at 11 deletes the range 10 to 11, which removes the character just
                    // typed. When the caret reads 0, both marks become length - 1, so the range
                    // length - 2 to length - 1 is deleted instead.
                    if (tmp.length() > maxNickLength) {//While user input over MAX
                        if (selectionStart == 0) {
                            selectionStart = tmp.length() - 1;//mark begin index
                            selectionEnd = tmp.length() - 1;//mark end index target is tmp end index -1
                        }
                        editText.setSelection(selectionStart - 1);
                        editable.delete(selectionStart - 1, selectionEnd);//Delete one character from the beginning index
                        // Setting the shortened text runs this watcher again, and this time the
                        // length check no longer fires.
                        editText.setText(editable);
                    }
                }

                Me me = currentMe;
                boolean profileChanged = false;
                if (me != null) {
                    // A nickname longer than the limit counts as unchanged when the field holds
                    // either the full name or its first limit characters, which is the form
                    // updateProfileInfo puts there. Example with a limit of 10: a 14-character
                    // name shown as its first 10 characters gives nicknameChanged false.
                    if (editText.equals(nicknameEdit)) {
                        //while user input nothing and the originNickname size over MAX_NICK but first MAX word equal to origin nickname's first MAX word
                        boolean isNotEqualsMeNickLength = (me.nickName.length() > maxNickLength)
                                ? (!editable.toString().equals(me.nickName.substring(0, maxNickLength)))
                                : true;
                        boolean isDifferentNickFull = !editable.toString().equals(me.nickName);
                        nicknameChanged = isNotEqualsMeNickLength && isDifferentNickFull;
                    }
                    if (editText.equals(emailEdit)) {
                        emailChanged = !editable.toString().equals(me.email);
                    }
                    // The birthday is compared in display form, formatting the stored value the
                    // same way it was formatted when the field was filled.
                    if (editText.equals(birthdayEdit)) {
                        if (me.birthday != null && !me.birthday.isEmpty()) {
                            String originDisplayBirthday = formatDisplayDate(me.birthday, true);
                            birthdayChanged = !editable.toString().equals(originDisplayBirthday);
                        } else {
                            birthdayChanged = !editable.toString().isEmpty();
                        }
                    }
                    profileChanged = nicknameChanged || emailChanged || birthdayChanged;
                }
                // Runs on every change, so the buttons always follow the combined flags.
                editButtonsLayout.setVisibility(profileChanged ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Used after a failed save to put the cached profile back. The nickname is cut to the limit as
     * in updateProfileInfo, and focus tracking returns to the nickname field. The change flags are
     * left to the watcher, which recomputes each one against currentMe as the text is set. A null
     * profile leaves the fields as they are.
     */
    public final void restoreProfileFields(Me me) {
        if (me != null) {
            focusedView = nicknameEdit;
            int maxNickLength = getActivity().getResources().getInteger(R.integer.nickname_max_count);
            String nickname = me.nickName;
            if (nickname.length() > maxNickLength) {
                nickname = me.nickName.substring(0, maxNickLength);
            }
            accountNameView.setText(nickname);
            nicknameEdit.setText(nickname);
            emailEdit.setText(me.email);
            if (me.birthday != null && !me.birthday.isEmpty()) {
                birthdayEdit.setText(formatDisplayDate(me.birthday, true));
            } else {
                birthdayEdit.setText("");
            }

        }
    }

    /**
     * Used after a successful save. Unlike restoreProfileFields, it sets the full nickname without
     * the length cut. It clears all flags and hides the buttons after the setText calls, which
     * overrides whatever the watcher set during them.
     */
    public final void resetProfileFields(Me me) {
        focusedView = nicknameEdit;
        if (me != null) {
            accountNameView.setText(me.nickName);
            nicknameEdit.setText(me.nickName);
            emailEdit.setText(me.email);
            if (me.birthday != null && !me.birthday.isEmpty()) {
                birthdayEdit.setText(formatDisplayDate(me.birthday, true));
            } else {
                birthdayEdit.setText("");
            }
        }

        nicknameChanged = false;
        emailChanged = false;
        birthdayChanged = false;
        editButtonsLayout.setVisibility(View.GONE);
    }

    /**
     * Returns an empty string for null or empty input; otherwise it returns DateUtils format 1,
     * the same format that toApiDateString and isValidBirthday parse.
     */
    public final String formatDisplayDate(String apiDate, boolean removeLastZ) {
        String dateFormatedStr = "";
        if (apiDate != null && !apiDate.isEmpty()) {
            dateFormatedStr = DateUtils.formatDate(apiDate, 1);
        }
        return dateFormatedStr;
    }

    /**
     * Parses the displayed birthday with locale format 1 and rebuilds it as year-month-day
     * followed by T00:00:00Z. Calendar months are zero-based, hence the + 1: month index 2 becomes
     * 3. The numbers are not zero-padded, so a one-digit month or day prints as one digit. Empty
     * input, or text that fails to parse, gives an empty string.
     */
    public final String toApiDateString(String input) {
        String dateStr = "";
        if (input != null && !input.isEmpty()) {
            DateFormat df = DateUtils.getLocaleDateFormat(1);
            try {
                Date currentDate = df.parse(input);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                dateStr = year + "-" + month + "-" + day + "T00:00:00Z";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateStr;
    }

    /**
     * Accepts text that parses with locale format 1, has a year of at least 1900 and falls before
     * the current moment. Example: a year of 1899 fails, and so does any future time. Unparseable
     * text returns false.
     */
    public final boolean isValidBirthday(String input) {
        boolean valid = false;

        try {
            SimpleDateFormat df = DateUtils.getLocaleDateFormat(1);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(df.parse(input));
            CPLog.debugWithValue("checkDateIsVaildByString", "date = " + calendar);
            int year = calendar.get(Calendar.YEAR);
            long date= calendar.getTimeInMillis();
            long now = (new Date()).getTime();
            if (year >= 1900 && date < now) {
                valid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return valid;
    }

    /**
     * Hides the detail pane, shows the scroller and resets it to the top. Focus on the nickname
     * field is posted, so it is requested after the scroller has become visible again.
     */
    public void showMainContent() {
        planDetailsDisplayer.hideDetailView();

        scroller.setVisibility(View.VISIBLE);
        scroller.scrollTo(0, 0);

        scroller.post(new Runnable() {
            @Override
            public void run() {
                CPFocusEffectHelper.requestFocusOrTrigger(nicknameEdit);
            }
        });
    }

    /**
     * setOrderInfo must run before showDetailView, so the pane is filled before focus lands on it.
     * Hiding the scroller keeps the form and the pane from showing together.
     */
    public void showPlanDetail(int planStatus, String orderId) {
        planDetailsDisplayer.setOrderInfo(planStatus, orderId);
        planDetailsDisplayer.showDetailView();

        scroller.setVisibility(View.GONE);
    }

    /**
     * Scrolls so that the view's vertical centre lines up with the screen's centre. Example: a
     * screen height of 1080 gives a centre of 540. A view 100 pixels tall at screen y 800 has its
     * centre at 850. With a current scroll of 200 the target is 200 + 850 - 540 = 510. Does
     * nothing when the activity is gone or the scroller is missing.
     */
    public final void scrollToFocusedView(NewBaseFragmentActivity fragmentActivity, View view) {
        if (CommonUtils.isFragmentActivityDestroyed(fragmentActivity) || scroller == null) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenCenterY = displayMetrics.heightPixels / 2;
        int viewHeight = view.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewY = location[1] + viewHeight / 2;
        // The view's on-screen position already reflects the current scroll, so the current scroll
        // is added back to turn the offset into an absolute scroll target.
        int dis = scroller.getScrollY ()+ viewY - screenCenterY;
        scroller.smoothScrollTo(0, dis);
    }
}
