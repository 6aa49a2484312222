/*
 * Runs the payment-method step of a purchase. It shows the chosen plan and its price, lets the
 * viewer enter and apply a promotion code, and then submits the order. onCreateView reads the
 * order id, plan scenario, plan list, preset code and video from its arguments, keeps the first
 * plan, and fills in the price and payment-method text. Applying a code calls
 * validatePromotionCode, and on success that calls calculatePrice to fetch the discounted total.
 * The next button calls updateOrderByPromotionCode, which goes on to initializeTopMSOOrder when
 * the price is above zero or to createZeroOrder when it is zero. The static ableToPress flag and
 * the loading dialog block the back, cancel, next and apply actions while validatePromotionCode or
 * updateOrderByPromotionCode waits for the server.
 */
package com.zentevia.asiaplay.tv.fragment.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.TopMSOPaymentActivity;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.IReShowFragmentListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the plan, promotion-code and price screen inside TopMSOPaymentActivity. It is its
 * own click, focus, key-event and re-show listener, so the buttons and the code field report back
 * to the handlers below. Step changes go through the activity's setCurrentStep or
 * cancelPaymentStep, and each of those calls is made only after checking that the host is a
 * TopMSOPaymentActivity, except in the server callbacks and in onActivityResult, which cast
 * directly.
 */
public class TopMSOPaymentMethodFragment extends Fragment implements OnFragmentKeyEventListener, View.OnClickListener, View.OnFocusChangeListener, IReShowFragmentListener {
    public static final String TAG = TopMSOPaymentMethodFragment.class.getSimpleName();
    /**
     * Static, so every instance of this fragment shares one value. Only setAbleToPress writes it,
     * and it shows or dismisses the loading dialog at the same time. While it is false, onClick
     * and the back key ignore the back, next, cancel and apply actions. Clicking the code field
     * and the D-pad handling are not blocked.
     */
    public static boolean ableToPress = true;

    public View rootView; // root view
    public TextView mainTitle; // menu title
    public LinearLayout singleRentalContainer; // single rental layout
    public ScrollView monthlyPlanScroller; // monthly plan menu
    public RadioButton oneBillRadio; // one bill radio
    public EditText promotionCodeInput; // input promotion code
    public TextView promotionCodeTitle; // hint: promotion code
    public TextView oneBillTip; // hint: one bill
    public TextView applyButton; // apply button
    public TextView promotionCodeName; // valid promotion code name
    public TextView priceText; // price
    public TextView deletePriceText; // price[line-through]
    public TextView priceBeforeTaxText; // price before tax
    public TextView movieName; // movie name
    public TextView movieHint; // hint: content provider
    public TextView cancelButton; // cancel button
    public TextView backButton; // back button
    public TextView nextButton; // next button
    public ImageView movieImage; // movie icon

    /**
     * Recorded in onFocusChange each time a listened view gains focus. onReShowFragment gives
     * focus back to this view when the fragment is shown again.
     */
    public View focusedView; // current focus
    /**
     * Set only for the monthly (svodPlan) scenario by initPrice. For a one-time plan it stays
     * empty and is passed to validatePromotionCode as an empty string.
     */
    public String pricePlanId = "";
    public String currencyCode = "";
    public String orderId = "";
    public String planScenario = "";
    /**
     * Read from the "promotionCode" argument. When it is non-empty in the tvodPlan scenario, the
     * code field and apply button are hidden, and this code becomes appliedPromotionCode and is
     * validated at once.
     */
    public String initialPromotionCode = "";

    public JSONArray planList = null; // 所有Plans的資訊
    public JSONObject plan = null; // 取 planList 的第一個 plan 資訊
    public Video video = null; // 此次消費的電影資訊
    /**
     * Set to true only by the apply button and cleared by resetPrice. A preset code from the
     * arguments leaves it false, so the text watcher does not treat that code as typed and
     * applied.
     */
    public boolean promotionCodeValidated = false; // 目前是否已執行過 validate promotion code
    public String appliedPromotionCode = ""; // 目前 validate promotion code name

    /**
     * Set to -1 when there is no plan. Otherwise initPrice fills it from the plan JSON, and it
     * stays fixed afterward. resetPrice copies it back into currentPrice, and calculatePrice shows
     * it struck through next to the discounted total.
     */
    public int originalPrice = -1; // 消費原始金額
    /**
     * Starts equal to originalPrice and is replaced by the server total after calculatePrice.
     * updateOrderByPromotionCode branches on it: above zero goes to payment, zero goes to a
     * zero-price order.
     */
    public int currentPrice = -1; // 消費當前金額 (套用優惠後金額)

    /**
     * 1: 一次性帳單 (tvodPlan)
     * 2: 月租帳單 (svodPlan)
     */
    public int planType = 1;

    /**
     * 設定畫面元件，並把一些值設定進去
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CPLog.verboseWithValue(TAG, "onCreateView()");

        // The layout must be inflated and initViews must run before the arguments are read,
        // because every setter used below writes into views that initViews looks up.
        rootView = inflater.inflate(R.layout.fragment_payment_method, container, false);

        // 設定介面上各元件
        this.initViews();

        // 所攜帶的參數
        Bundle arguments = getArguments();
        if (arguments != null) {
            CPLog.verboseWithValue(TAG, "onCreateView(), bundle is not null");
            // getString returns null for a missing key, so a missing "planScenario" would make the
            // contentEquals calls below fail. The caller is expected to supply all of these keys.
            this.orderId = getArguments().getString("orderId"); // 訂單號
            this.planScenario = getArguments().getString("planScenario"); // 方案 (plan) 場景 (=微型VAS: svodPlan, =一次性帳單: tvodPlan)
            this.initialPromotionCode = getArguments().getString("promotionCode"); // 折扣碼
            this.video = (Video) arguments.getParcelable("video"); // 消費的電影內容

            String s = "";
            String videoString = "";

            if (video != null) {
                // Builds the line shown under the movie image as the localized title followed by
                // the year in parentheses, for example "Title (2010)". It stays empty when no
                // video was passed.
                videoString = LocaleTextTool.getVideoTitle(video, Locale.getDefault()).toString() + " (" + video.imdbYear + ")";
            }

            try {
                // A missing or malformed "planList" throws here. The catch then skips plan
                // selection and initPrice, which leaves plan null, originalPrice -1 and
                // currencyCode empty.
                this.planList = new JSONArray(getArguments().getString("planList"));

                // Both scenarios keep only the first element of the list, and they differ only in
                // planType: 2 for svodPlan and 1 for tvodPlan. Any other scenario string leaves
                // plan null.
                if (planScenario.contentEquals("svodPlan")) {
                    JSONObject objectAt0 = this.planList.optJSONObject(0);
                    if (objectAt0 != null) {
                        this.plan = objectAt0;
                        this.planType = 2; // 微型VAS
                    }
                } else if (planScenario.contentEquals("tvodPlan")) {
                    JSONObject objectAt0 = this.planList.optJSONObject(0);
                    if (objectAt0 != null) {
                        this.plan = objectAt0;
                        this.planType = 1; // 一次性帳單

                        CPLog.debugWithValue(TAG, "tvod plan = " + plan.toString());
                    }
                }

                // Must come after plan and planType are set, because initPrice picks which JSON
                // price fields to read from planType.
                initPrice();
            } catch (Exception e) {
                e.printStackTrace();
            }

            CPLog.verboseWithValue(TAG, "onCreateView  orderId=" + orderId);
            CPLog.verboseWithValue(TAG, "onCreateView  planType=" + planScenario); // planScenario
            CPLog.verboseWithValue(TAG, "onCreateView  mPricePlanId=" + pricePlanId);
            CPLog.verboseWithValue(TAG, "onCreateView  planList=" + (planList != null ? planList.toString() : s));
            // Logs a constant -1 rather than the computed price; the real value is in
            // originalPrice.
            CPLog.verboseWithValue(TAG, "onCreateView  priceValue=" + -1);
            CPLog.verboseWithValue(TAG, "onCreateView  mCurrencyCode=" + currencyCode);

            // 主標題
            setMainTitle(LocaleTextTool.getPlanTitle(plan, Locale.getDefault()).toString());

            // Only the one-time (tvodPlan) scenario shows the movie panel and allows a promotion
            // code. The monthly scenario swaps in the plan scroller instead.
            if (planScenario.contentEquals("tvodPlan")) {
                // 一次性帳單
                loadMovieImage();   // 影片 icon
                setMovieName(videoString);    // 影片名
                setMovieHint(LocaleTextTool.getDescription(plan, Locale.getDefault()).toString());  // 影片來源
                singleRentalContainer.setVisibility(View.VISIBLE); // 單次消費 layout
                monthlyPlanScroller.setVisibility(View.GONE);    // 月租 layout

                // 如果有帶入 折扣碼，不可以 改變
                if (!TextUtils.isEmpty(initialPromotionCode)) {
                    // With a preset code, the whole code-entry row and the result label are
                    // hidden, so the viewer cannot change or see the status of the code. A failed
                    // validation then reports nothing on screen, because showError writes into
                    // this hidden label.
                    promotionCodeTitle.setVisibility(View.GONE);    // 折扣碼標題
                    promotionCodeInput.setVisibility(View.GONE);    // 折扣碼欄位
                    applyButton.setVisibility(View.GONE);    // 套用按鈕

                    promotionCodeName.setVisibility(View.GONE);    // 折扣成功標題

                    // Because of this assignment, the next button later sends the preset code to
                    // updateOrderByPromotionCode even though nothing was typed.
                    appliedPromotionCode = initialPromotionCode;    // 現在只能套用此 折扣碼
                }
            } else if (planScenario.contentEquals("svodPlan")) {
                // 微型VAS
                singleRentalContainer.setVisibility(View.GONE);
                monthlyPlanScroller.setVisibility(View.VISIBLE);
            }

            // 更新金額 (不顯示原始金額線)
            updatePrice(currencyCode, 0, originalPrice);
            // The price was drawn just before this with a strike-through value of 0, so only the
            // plain price shows. Next, the payment-method text comes from the plan's first payment
            // group, and a preset code is validated at once, which calls calculatePrice on
            // success.
            updatePaymentMethod(plan); // 更新 一次性支付 標題及說明

            // 一開始載入就要立即驗證
            if (!TextUtils.isEmpty(appliedPromotionCode)) // 有帶入折扣碼就進行驗證
                validatePromotionCode(appliedPromotionCode);
        }

        // When the fragment has no arguments, the views keep the empty state from initViews and no
        // plan, price or code is loaded.
        return rootView;
    }

    /**
     * 計算套用折扣碼後的金額，並更新 票券外觀
     */
    public final void calculatePrice(String orderId, String promotionCode) {
        // Asks the server for the order total with the code applied. This method does not set
        // ableToPress false itself; it runs inside the validatePromotionCode chain, which already
        // did, and both callbacks set it true again.
        API.calculateOrderPrice(getActivity(),
                orderId,
                promotionCode,
                new APITool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess2(int i, Header[] headerArr, JSONObject jSONObject) throws JSONException {
                        CPLog.verboseWithValue(TAG, "CalculatePrice onSuccess");
                        CPLog.verboseWithValue(TAG, "response=" + jSONObject.toString());

                        // 套用後最終金額 (若全數抵免，金額會 = 0)
                        JSONObject dataObject = jSONObject.getJSONObject("data");

                        // getJSONObject and getInt throw JSONException when "data" or "price" is
                        // missing, so in that case currentPrice and the display are not updated.
                        int finalPrice = dataObject.getInt("price");

                        CPLog.verboseWithValue(TAG, "newPrice=" + finalPrice);

                        // 儲存現在 金額
                        currentPrice = finalPrice;

                        // 根據狀況更新票券外觀 (原始金額線 + 新金額)
                        updatePrice(currencyCode, originalPrice, finalPrice);

                        // Re-enables input and dismisses the loading dialog that
                        // validatePromotionCode opened, since validatePromotionCode's own success
                        // callback leaves the flag false.
                        setAbleToPress(true, "CalculatePrice.onSuccess");

                        // A total of zero dims the one-bill option to 0.3 alpha and unchecks it,
                        // because nothing will be billed. Any positive total restores it to full
                        // alpha and checks it.
                        if (finalPrice > 0) {
                            oneBillRadio.setAlpha(1.0f);
                            oneBillTip.setAlpha(1.0f);
                            oneBillRadio.setChecked(true);
                        } else {
                            oneBillRadio.setAlpha(0.3f);
                            oneBillTip.setAlpha(0.3f);
                            oneBillRadio.setChecked(false);
                        }
                    }
                },
                new APITool.OnFailureListener() {
                    @Override
                    public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorMessage) throws JSONException {
                        CPLog.verboseWithValue(TAG, "CalculatePrice onFailure");

                        if (errorResponse != null) {
                            CPLog.verboseWithValue(TAG, errorResponse.toString());
                        }

                        // 需要把 [價格] 還原到 原始的
                        resetPrice();

                        // Log
                        CPLog.verboseWithValue(TAG, "errorMessage=" + errorMessage);
                        // A failed price calculation undoes the applied code through resetPrice
                        // and reports the error in the inline label rather than in a dialog.
                        setAbleToPress(true, "CalculatePrice.onFailure");

                        // Show Message
                        showError(errorResponse, false);
                    }
                });
    }

    /**
     * 套用折扣，使金額有變更
     */
    public final void updateOrderByPromotionCode(String promotionCode, String orderId) {
        // Blocks further presses and shows the loading dialog until one of the branches below, or
        // the failure callback, sets the flag back.
        setAbleToPress(false, "UpdateOrderByPromotionCode");
        API.updateOrderByPromotionCode(getActivity(),
                promotionCode,   // 折扣碼
                orderId,    // 訂單號
                new APITool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess2(int i, Header[] headerArr, JSONObject jSONObject) throws
                            JSONException {
                        CPLog.verboseWithValue(TAG, "UpdateOrderByPromotionCode onSuccess");
                        CPLog.verboseWithValue(TAG, "the responsse = " + jSONObject.toString());

                        Bundle bundle = new Bundle();
                        // 訂單號
                        bundle.putString("orderId", orderId);

                        CPLog.verboseWithValue(TAG, "finalPrice:" + currentPrice);

                        // 以一次性帳單/月付含稅
                        bundle.putString("planScenario", planScenario);
                        // VAS 列表
                        bundle.putString("planList", planList.toString());
                        // 此次消費 VAS (方案)
                        bundle.putString("plan", plan.toString());

                        // 有套用的折扣碼
                        bundle.putString("initialPromotionCode", promotionCode);
                        // 此次消費的影片
                        bundle.putParcelable("video", video);

                        // The branch follows currentPrice as last set by calculatePrice or
                        // initPrice, not any value in this response. The local bundle built above
                        // is not passed to any of the branches.
                        if (currentPrice > 0) {
                            //非零元交易，要做付款作業
                            setAbleToPress(true, "UpdateOrderByPromotionCode.onSuccess 1");
                            // The flag is re-enabled before initializeTopMSOOrder starts, so the
                            // screen accepts presses again while that order request is running.
                            initializeTopMSOOrder();
                        } else if (currentPrice == 0) {
                            // 零元交易，不用做付款作業
                            createZeroOrder(orderId);
                        } else {
                            // A negative currentPrice, such as the -1 left when no plan was
                            // loaded, only re-enables input and logs. The order does not move on.
                            setAbleToPress(true, "UpdateOrderByPromotionCode.onSuccess 2");
                            CPLog.verboseWithValue(TAG,
                                    "====>should not be here");
                        }
                    }
                },
                new APITool.OnFailureListener() {
                    @Override
                    public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorMessage) throws JSONException {
                        CPLog.verboseWithValue(TAG, "UpdateOrderByPromotionCode onFailure");
                        if (errorResponse != null) {
                            CPLog.verboseWithValue(TAG, errorResponse.toString());
                        }
                        // Log
                        CPLog.verboseWithValue(TAG, "errorMessage=" + errorMessage);
                        setAbleToPress(true, "UpdateOrderByPromotionCode.onFailure");

                        // Show Message
                        showError(errorResponse, true);
                    }
                });
    }

    /**
     * is check promocode appliable?
     *
     * @param promotionCode : promotion code name
     */
    public final void validatePromotionCode(final String promotionCode) {
        // Sets the flag false and shows the loading dialog. The success path re-enables input only
        // through calculatePrice's callbacks, while the failure path re-enables it directly below.
        setAbleToPress(false, "ValidatePromotionCode:" + promotionCode);

        // The plan id is empty for one-time plans, and the video id is empty when no video was
        // passed.
        API.validatePromotionCode(getActivity(),
                promotionCode,
                pricePlanId,
                video == null ? "" : video.videoId, // 影片 id
                new APITool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess2(int i, Header[] headerArr, JSONObject jSONObject) throws
                            JSONException {
                        CPLog.verboseWithValue(TAG, "ValidatePromotionCode onSuccess");
                        CPLog.verboseWithValue(TAG, "response=" + jSONObject.toString());

                        // 從對應語系取 折扣碼應用描述
                        JSONObject jSONObject2;
                        String description = "";
                        jSONObject2 = jSONObject.optJSONObject("data");
                        // The description is chosen by locale: "descriptionEng" when the default
                        // locale is English, "descriptionLocal" otherwise. It is shown in the
                        // success color. When "data" is absent, the label keeps its old text, but
                        // the price is still recalculated.
                        if (jSONObject2 != null) {
                            if (LocaleUtils.isDefaultLocaleEnglish()) {
                                description = jSONObject2.optString("descriptionEng");
                            } else {
                                description = jSONObject2.optString("descriptionLocal");
                            }

                            // 設定驗證成功字樣 (換字體色
                            promotionCodeName.setTextColor(getResources().getColor(R.color.payment_success_font_color));
                            promotionCodeName.setText(description);
                        }

                        // 成功驗證之後，計算金額
                        calculatePrice(orderId, promotionCode);
                    }
                },
                new APITool.OnFailureListener() {
                    @Override
                    public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorMessage) throws JSONException {
                        CPLog.verboseWithValue(TAG, "ValidatePromotionCode onFailure");

                        if (errorResponse != null) {
                            CPLog.verboseWithValue(TAG, "errorResponse=" + errorResponse.toString());
                        }

                        // 需要把 [價格] 還原到 原始的
                        resetPrice();

                        // Log
                        CPLog.verboseWithValue(TAG, "errorMessage=" + errorMessage);

                        // On failure, resetPrice has already cleared the applied code and restored
                        // the original price, so a rejected code leaves no discount behind.
                        setAbleToPress(true, "ValidatePromotionCode.onFailure");

                        // Show Message
                        showError(errorResponse, false);
                    }
                });
    }

    /**
     * issue order zero
     */
    public final void createZeroOrder(String orderId) {
        // Used only when the computed total is zero. The loading dialog from
        // updateOrderByPromotionCode stays open until one of these callbacks re-enables input. On
        // success, it moves to step 2 with isZero and isSucceed both true.
        API.createZeroOrder(getActivity(),
                orderId,
                new APITool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess2(int i, Header[] headerArr, JSONObject jSONObject) throws JSONException {
                        CPLog.verboseWithValue(TAG, "ZeroOrder onSuccess");
                        CPLog.verboseWithValue(TAG, "the responsse = " + jSONObject.toString());

                        // 準備欲帶入下一個破面的參數
                        Bundle bundle = new Bundle();
                        // 參數1: 訂單id
                        bundle.putString("orderId", orderId);
                        // 參數2: 是否為 0元購
                        bundle.putBoolean("isZero", true);

                        // 參數3: 是否 交易成功，這裡是一定會
                        bundle.putBoolean("isSucceed", true);

                        // 參數4: 消費的場景
                        bundle.putString("planScenario", planScenario);

                        // 參數5: 消費的影片
                        bundle.putParcelable("video", video);

                        // 進入 交易結果步驟 畫面
                        setAbleToPress(true, "ZeroOrder.onSuccess");
                        ((TopMSOPaymentActivity) getActivity()).setCurrentStep(2, true, bundle);
                    }
                },
                new APITool.OnFailureListener() {
                    @Override
                    public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorMessage) throws JSONException {
                        CPLog.verboseWithValue(TAG, "in TopMSOPaymentMethodFragment  ZeroOrder onFailure");

                        if (errorResponse != null) {
                            CPLog.verboseWithValue(TAG, errorResponse.toString());
                        }

                        // Log
                        CPLog.verboseWithValue(TAG, "errorMessage=" + errorMessage);
                        // Errors from this order request and from updateOrderByPromotionCode
                        // appear in a dialog, while code-validation errors appear inline.
                        setAbleToPress(true, "ZeroOrder.onFailure");

                        // Show Message
                        showError(errorResponse, true);
                    }
                });
    }

    /******************************** override start ********************************************/
    @Override
    public void onResume() {
        // Registers this fragment with the host activity as both the content fragment and its
        // key-event listener. The cast assumes the host is a BaseFragmentActivity.
        super.onResume();
        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);

        CPLog.verboseWithValue(TAG, "onResume: " + (nextButton != null && nextButton.hasFocus()));

        // If the next button still holds focus, for example when returning from another activity,
        // its focus effect is re-triggered. This happens only when the activity is alive and is a
        // TopMSOPaymentActivity. Otherwise, focus moves to the next button once it is shown.
        if (nextButton != null && nextButton.hasFocus()) {
            FragmentActivity activity = getActivity();
            if (!CommonUtils.isFragmentActivityDestroyed(activity)) {
                if (activity instanceof TopMSOPaymentActivity) {
                    CPFocusEffectHelper.requestFocusOrTrigger(nextButton);
                }
            }
        } else {
            FocusTool.startFocusWhenShown(getActivity(), nextButton);
        }
    }

    @Override
    public boolean onKeyBackPressed() {
        // Returns false, so this fragment does not take over the back press here. The back key is
        // handled in onKeyUp instead.
        return false;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Acts only on events whose action is ACTION_UP. It mirrors the Enter handling in onKeyUp,
        // but moves focus to the apply button even when that button is disabled.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (this.promotionCodeInput != null) {
                if (this.promotionCodeInput.hasFocus()) {
                    //listen to enter
                    switch (i) {
                        case KeyEvent.KEYCODE_ENTER:
                            //close keyboard and show button focus
                            CommonUtils.closeSoftKeyboard(getContext(), this.promotionCodeInput);
                            if (applyButton != null) {
                                // The 300 ms delay gives the soft keyboard time to close before
                                // focus moves.
                                applyButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FocusTool.startFocusWhenVisible(getActivity(), applyButton);
                                    }
                                }, 300);
                            }
                            return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        switch (i) {
            case KeyEvent.KEYCODE_ENTER: {
                if (this.promotionCodeInput != null) {
                    if (this.promotionCodeInput.hasFocus()) {
                        //close keyboard and show button focus
                        CommonUtils.closeSoftKeyboard(getContext(), this.promotionCodeInput);
                        // After Enter in the code field, focus goes to the apply button when it is
                        // enabled, which means text was typed. Otherwise it goes to the next
                        // button, so the viewer is not left on a disabled control.
                        if (this.applyButton != null && this.applyButton.isEnabled()) {
                            this.applyButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FocusTool.startFocusWhenVisible(getActivity(), applyButton);
                                }
                            }, 300);
                        } else {
                            if (this.nextButton != null) {
                                this.nextButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FocusTool.startFocusWhenVisible(getActivity(), nextButton);
                                    }
                                }, 300);
                            }
                        }
                        return true;
                    }
                }
                break;
            }

            case KeyEvent.KEYCODE_BACK: {
                CPLog.verboseWithValue(TAG, "KEYCODE_BACK, ableToPress=" + ableToPress);

                // Back cancels the whole payment flow only when no request is pending and the host
                // is a TopMSOPaymentActivity. Either way the event is not consumed, because the
                // case breaks to return false.
                if (ableToPress) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        if (activity instanceof TopMSOPaymentActivity) {
                            ((TopMSOPaymentActivity) activity).cancelPaymentStep();
                        }
                    }
                }
            }
            break;


            // Returning true consumes the key so that focus cannot move right off an enabled,
            // focused apply button.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (this.applyButton != null) {    //has button
                    if (this.applyButton.isEnabled() && this.applyButton.hasFocus()) {  //enabled button, focus stop
                        return true;
                    }

                    if (this.promotionCodeInput != null) {
                        if (this.promotionCodeInput.hasFocus()) {
                            // With the caret at the end of the text and the apply button disabled,
                            // right is consumed so focus does not jump past the unusable button.
                            // For example, with "" typed the caret is at 0 and the length is 0, so
                            // the key is swallowed.
                            if (this.promotionCodeInput.getSelectionStart() == this.promotionCodeInput.getEditableText().length() &&
                                    !this.applyButton.isEnabled()) {
                                return true;
                            }
                        }
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (this.promotionCodeInput != null) {
                    if (this.promotionCodeInput.hasFocus()) {
                        // Left at caret position 0 is consumed so focus stays in the field instead
                        // of leaving it.
                        if (this.promotionCodeInput.getSelectionStart() == 0) {
                            return true;
                        }
                    }
                }
                break;
            }
            // Up on the enabled, focused apply button is consumed, so focus stays there.
            case KeyEvent.KEYCODE_DPAD_UP: {
                //disable if button
                if (this.applyButton != null && this.applyButton.isEnabled() && this.applyButton.hasFocus()) {
                    return true;
                }

                if (this.promotionCodeInput != null && this.promotionCodeInput.hasFocus()) {
                    //if not at the head of text, set selection
                    if (this.promotionCodeInput.getSelectionStart() != 0) {
                        // Up inside the code field first moves the caret to the start and always
                        // consumes the key, so the field never gives up focus upward.
                        this.promotionCodeInput.setSelection(0);
                    }
                    return true;
                } else if (this.nextButton != null && this.nextButton.hasFocus()
                        || this.backButton != null && this.backButton.hasFocus()
                        || this.cancelButton != null && cancelButton.hasFocus()) {
                    // Up from any of the three bottom buttons jumps straight to the code field, so
                    // it does not rely on default focus search.
                    FocusTool.startFocusWhenShown(getActivity(), promotionCodeInput);
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Down from the enabled apply button goes straight to the next button.
                if (this.applyButton != null && this.applyButton.isEnabled() && this.applyButton.hasFocus()) {
                    FocusTool.startFocusWhenShown(getActivity(), nextButton);
                    return true;
                }

                if (this.promotionCodeInput != null) {
                    if (this.promotionCodeInput.hasFocus()) {
                        // Down inside the code field takes two presses to leave it: the first
                        // moves the caret to the end, and the second, with the caret already
                        // there, moves focus to the next button. With "ABC" and the caret at 1,
                        // the first press sets it to 3 and the second press changes focus.
                        if (this.promotionCodeInput.getSelectionStart() != this.promotionCodeInput.getEditableText().length()) {
                            this.promotionCodeInput.setSelection(this.promotionCodeInput.getEditableText().length());
                            return true;
                        } else {
                            FocusTool.startFocusWhenShown(getActivity(), nextButton);
                            return true;
                        }
                    }
                }
                break;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        return false;
    }

    /******************************** override end ********************************************/
    public final void showError(JSONObject jsonObject, boolean showAsDialog) {
        // Prefers the server's error text from ErrorHandler and falls back to a fixed string
        // resource when that text is empty, including when jsonObject is null.
        String s = ErrorHandler.getErrorMessage(jsonObject);
        if (TextUtils.isEmpty(s)) {
            s = getString(2131822155);
        }

        // Dialog mode shows a single OK button whose handlers do nothing. Inline mode writes the
        // text in the failure color into the code-result label, when that label exists.
        if (showAsDialog) {
            MessageDialog.getInstance().showDialog(getFragmentManager(), false, "",
                    true, s, true,
                    "", "OK", new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    }
            );
        } else {
            if (promotionCodeName != null) {
                promotionCodeName.setTextColor(getResources().getColor(R.color.payment_failure_font_color));
                promotionCodeName.setText(s);
            }
        }
    }

    /**
     * 設定 此次消費的價錢
     */
    public final void initPrice() {
        // With no plan, the price becomes -1 and currencyCode stays empty, so updatePrice shows
        // nothing.
        if (plan == null) {
            originalPrice = -1;
        } else {
            // Monthly plans take their id, fee and currency from "svodPricePlanId", "monthFee" and
            // "currencyCode". optInt and optString give 0 or "" for missing keys.
            if (planType == 2) {  // 微型VAS
                pricePlanId = plan.optString("svodPricePlanId");
                originalPrice = plan.optInt("monthFee");
                currencyCode = plan.optString("currencyCode");
            } else {    // 一次性帳單
                // orderPrice 有值且與 initialPrice 不同時，以 orderPrice 為準
                originalPrice = plan.optInt("initialPrice");
                int orderPrice = plan.optInt("orderPrice");
                // "orderPrice" wins only when it is positive and differs from "initialPrice". For
                // example, initialPrice 300 and orderPrice 250 gives 250. If orderPrice is
                // missing, optInt gives 0, so 300 is kept.
                if (originalPrice != orderPrice && orderPrice > 0) {
                    originalPrice = orderPrice;
                }
                currencyCode = plan.optString("currencyCode");
            }
        }

        // Without an applied code, the current price equals the original one, which is what
        // resetPrice also restores.
        currentPrice = originalPrice;
    }

    /**
     * 設定 各元件參數
     */
    public final void initViews() {
        // 主標題
        mainTitle = rootView.findViewById(R.id.payment_method_menu_main_title);
        // constant
        mainTitle.setTextColor(getResources().getColor(R.color.font_color_gray));

        // 選項起始位置
        ImageView contentTriangle = rootView.findViewById(R.id.payment_method_content_triangle);
        // constant
        contentTriangle.setColorFilter(getResources().getColor(R.color.payment_method_gray_color), PorterDuff.Mode.SRC_IN);

        // 單次消費 layout
        singleRentalContainer = rootView.findViewById(R.id.payment_method_single_rental_menu_container);
        // constant
        singleRentalContainer.setVisibility(View.GONE);

        // The movie views are looked up inside the single-rental container, not the root, so their
        // ids only need to be unique inside that container.
        movieImage = singleRentalContainer.findViewById(R.id.payment_method_single_rental_menu_movie);
        // constant
        movieImage.setImageResource(0);

        // movie name
        movieName = singleRentalContainer.findViewById(R.id.payment_method_single_rental_menu_movie_name);
        // constant
        movieName.setTextColor(getResources().getColor(R.color.gray_background));

        // movie hint
        movieHint = singleRentalContainer.findViewById(R.id.payment_method_single_rental_menu_movie_hint);
        // constant
        movieHint.setTextColor(getResources().getColor(R.color.font_color_gray));

        // 微型VAS layout
        monthlyPlanScroller = rootView.findViewById(R.id.payment_method_monthly_plan_menu_scroller);
        // constant
        monthlyPlanScroller.setVisibility(View.GONE);

        // (哪種微型VAS?)
        TextView contentTitle = rootView.findViewById(R.id.payment_method_content_title);
        // constant
        contentTitle.setTextColor(getResources().getColor(R.color.font_color_gray));

        // 一次性帳單 方案
        oneBillTip = rootView.findViewById(R.id.payment_method_radio_one_bill_tip);
        // The one-bill text starts at full alpha, and only calculatePrice dims it when a code
        // brings the total to zero.
        oneBillTip.setTextColor(getResources().getColor(R.color.gray_background));
        oneBillTip.setAlpha(1.0F);

        // 折扣碼標題
        promotionCodeTitle = rootView.findViewById(R.id.payment_method_promotion_code_title);
        // constant
        promotionCodeTitle.setTextColor(getResources().getColor(R.color.gray_background));

        // The one-bill radio is display only: it starts checked and cannot take focus. Only
        // calculatePrice and resetPrice change its checked state and alpha.
        oneBillRadio = rootView.findViewById(R.id.payment_method_radio_one_bill);
        // constant
        oneBillRadio.setTypeface(TextTool.getRegularTypeface(getContext()));
        oneBillRadio.setTextColor(getResources().getColor(R.color.gray_background));
        oneBillRadio.setAlpha(1.0F);
        oneBillRadio.setChecked(true);
        oneBillRadio.setFocusableInTouchMode(false);
        oneBillRadio.setFocusable(false);
        CPFocusEffectHelper.setEnhancedFocusEffectValue(oneBillRadio, -1);

        promotionCodeInput = rootView.findViewById(R.id.payment_method_promotion_code_input);
        // constant
        promotionCodeInput.setTypeface(TextTool.getRegularTypeface(getContext()));
        promotionCodeInput.setTextColor(getResources().getColor(R.color.gray_background));
        promotionCodeInput.setHintTextColor(getResources().getColor(R.color.font_color_gray));
        promotionCodeInput.setText("");

        // 輸入完畢後按 Done，收起鍵盤並把焦點移到套用按鈕
        if (FeatureModule.isImeActionDoneEnabled()) {
            // Applies only when FeatureModule enables it. The keyboard's Done action then closes
            // the keyboard and, after 300 ms, moves focus to the apply button, matching the Enter
            // handling in the key callbacks.
            promotionCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            promotionCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CommonUtils.closeSoftKeyboard(getContext(), promotionCodeInput);
                        if (applyButton != null) {
                            applyButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FocusTool.startFocusWhenVisible(getActivity(), applyButton);
                                }
                            }, 300);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        //每加入或減少一字元，都要檢查是否需重設價錢，並改變 套用按鈕狀態
        promotionCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 正在輸入折扣碼 (之前曾套用過折扣碼)
                String input = promotionCodeInput.getEditableText().toString();
                // Once a typed code has been applied, editing the text to anything different
                // undoes the discount through resetPrice. Retyping the same code keeps it. If no
                // code was applied, only the status label is cleared.
                if (promotionCodeValidated) {
                    if (appliedPromotionCode != null
                            && !TextUtils.isEmpty(appliedPromotionCode) && !input.equals(appliedPromotionCode)) {
                        // 目前輸入文字 不等於 畫面中折扣碼
                        CPLog.debugWithValue(TAG, "input = " + input
                                + "\ncode = " + appliedPromotionCode + "\ns = " + s);
                        // 資訊恢復
                        resetPrice();
                    }
                } else {
                    // 清掉 套用折扣碼 狀態 字樣
                    promotionCodeName.setText("");
                }

                // Any non-empty text enables the apply button at full alpha with this fragment's
                // listeners. Empty text dims it to 0.3 and removes the listeners. The isEnabled
                // checks limit each change to the button's opposite state.
                if (!TextUtils.isEmpty(input)) {    // 有輸入字，應該改變 套用按鈕狀態
                    if (applyButton != null && !applyButton.isEnabled()) {
                        // constant
                        applyButton.setAlpha(1.0F);
                        FocusTool.setFocusableWithListeners(applyButton, true,
                                TopMSOPaymentMethodFragment.this, TopMSOPaymentMethodFragment.this);
                    }
                } else { // 無輸入字，應該改變 套用按鈕狀態
                    if (applyButton != null && applyButton.isEnabled()) {
                        // constant
                        applyButton.setAlpha(0.3F);
                        FocusTool.setFocusableWithListeners(applyButton, false, null, null);
                    }
                }
            }
        });
        // The code field gets this fragment as its click and focus listener, so clicking it opens
        // the keyboard through onClick.
        FocusTool.setFocusableWithListeners(promotionCodeInput, true, this, this);

        applyButton = rootView.findViewById(R.id.payment_method_promotion_code_apply_button);
        // constant
        applyButton.setTextColor(getResources().getColor(R.color.popup_dialog_text));
        // The apply button starts dimmed and without listeners, and it is enabled only once text
        // is typed.
        applyButton.setAlpha(0.3F);
        FocusTool.setFocusableWithListeners(applyButton, false, null, null);

        promotionCodeName = rootView.findViewById(R.id.payment_method_promotion_code_name);
        // constant
        promotionCodeName.setText("");

        //金額
        priceText = rootView.findViewById(R.id.payment_method_price);
        // constant
        priceText.setTextColor(getResources().getColor(R.color.orange));

        //原始金額
        deletePriceText = rootView.findViewById(R.id.payment_method_delete_price);
        // constant
        deletePriceText.setTypeface(TextTool.getSecondaryTypeface(getContext()));
        deletePriceText.setTextColor(getResources().getColor(R.color.orange));

        //金額 - 未稅
        priceBeforeTaxText = rootView.findViewById(R.id.payment_method_price_before_tax);
        // constant
        priceBeforeTaxText.setTextColor(getResources().getColor(R.color.gray_background));
        // The before-tax price view is hidden here and never shown anywhere else in this class.
        priceBeforeTaxText.setVisibility(View.GONE);

        // 清空 金額
        updatePrice("", 0, 0);

        // 取消按鈕 (退出整個流程
        cancelButton = rootView.findViewById(R.id.payment_method_cancel_button);
        // constant
        cancelButton.setTextColor(Color.WHITE);
        // The cancel, back and next buttons share onClick and onFocusChange. The empty-currency
        // updatePrice call just before this clears the price text while no plan has been loaded.
        FocusTool.setFocusableWithListeners(cancelButton, true, this, this);

        // 上一頁 按鈕
        backButton = rootView.findViewById(R.id.payment_method_back_button);
        // constant
        backButton.setTextColor(Color.WHITE);
        FocusTool.setFocusableWithListeners(backButton, true, this, this);

        // 下一頁按鈕
        nextButton = rootView.findViewById(R.id.payment_method_next_button);
        // constant
        nextButton.setTextColor(Color.WHITE);
        FocusTool.setFocusableWithListeners(nextButton, true, this, this);
    }

    /**
     * 按鈕點擊處理
     */
    @Override
    public void onClick(View view) {
        // Each action except the code-field click is ignored while ableToPress is false, so a
        // second press during a pending request does nothing.
        switch (view.getId()) {
            case R.id.payment_method_back_button:   // 上一頁
                CPLog.verboseWithValue(TAG, "click payment_method_back_button, ableToPress=" + ableToPress);
                // Back returns the payment activity to step 0 without a bundle.
                if (ableToPress) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        if (activity instanceof TopMSOPaymentActivity) {
                            ((TopMSOPaymentActivity) activity).setCurrentStep(0, false, null);
                        }
                    }
                }
                break;

            case R.id.payment_method_next_button:  // 同意並支付, 下一頁
                CPLog.verboseWithValue(TAG, "click payment_method_next_button, ableToPress=" + ableToPress);

                if (ableToPress) {
                    // Submits whatever code is currently applied. It may be the empty string when
                    // no code was applied or after resetPrice cleared it.
                    updateOrderByPromotionCode(appliedPromotionCode, this.orderId);
                }
                break;

            case R.id.payment_method_cancel_button: // 取消按鍵 (全程取消
                CPLog.verboseWithValue(TAG, "click payment_method_cancel_button, ableToPress=" + ableToPress);

                if (ableToPress) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        if (activity instanceof TopMSOPaymentActivity) {
                            ((TopMSOPaymentActivity) activity).cancelPaymentStep();
                        }
                    }
                }
                break;

            case R.id.payment_method_promotion_code_input: // 點按折扣碼輸入框
                CommonUtils.showSoftKeyboard(getContext(), promotionCodeInput);
                break;

            case R.id.payment_method_promotion_code_apply_button: // 套用折扣碼
                CPLog.verboseWithValue(TAG, "click payment_method_promotion_code_apply_button, ableToPress=" + ableToPress);
                if (ableToPress) {
                    // The flag and the applied code are set before validation starts, so the text
                    // watcher can detect later edits. If validation fails, resetPrice clears both
                    // again.
                    promotionCodeValidated = true;
                    appliedPromotionCode = promotionCodeInput.getEditableText().toString();
                    validatePromotionCode(appliedPromotionCode);
                }
                break;


        }
    }

    /**
     * 記錄目前焦點並處理焦點效果
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus is recorded, while the focus effect runs for both gain and loss.
        if (hasFocus) {
            focusedView = view;    //record current focused
        }

        CPFocusEffectHelper.processFocusEffect(view, hasFocus);
    }

    /**
     * 初始化訂單，成功後以回傳的 orderId 呼叫 onOrderInitialized
     */
    public void initializeTopMSOOrder() {

        // Returns with no request when the fragment is detached. The request uses the application
        // context, so it does not hold on to the activity.
        Activity activity = getActivity();
        if (activity == null)
            return;

        CPLog.verbose("initializeTopMSOOrder: orderId:  " + orderId);
        API.initializeTopMSOOrder(activity.getApplication(),
                orderId,
                new APITool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess2(int i, Header[] headerArr, JSONObject jSONObject) throws JSONException {
                        CPLog.verboseWithValue("initializeTopMSOOrder onSuccess: ", jSONObject);

                        if (jSONObject != null) {
                            JSONObject jSONObject2 = jSONObject.optJSONObject("data");
                            if (jSONObject2 != null) {
                                // The order id returned by the server is handed to
                                // onOrderInitialized, which has an empty body here. A missing body
                                // or "data" object is shown as the generic error dialog.
                                String orderId = jSONObject2.optString("orderId");
                                onOrderInitialized(orderId);
                            } else {
                                showError(null, true);
                            }
                        } else {
                            showError(null, true);
                        }
                    }
                },
                new APITool.OnFailureListener() {
                    @Override
                    public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorMessage) throws JSONException {
                        if (errorResponse != null) {
                            CPLog.verboseWithValue("initializeTopMSOOrder onFailure: ", errorResponse.toString());
                        }

                        showError(errorResponse, true);
                    }


                });
    }

    /**
     * 訂單初始化成功後呼叫 (此處無動作)
     */
    public void onOrderInitialized(String orderId) {
    }

    /**
     * 復原目前 金額
     */
    public final void resetPrice() {
        // Clears the applied code and restores the original price shown without strike-through. It
        // also re-checks the one-bill option at full alpha and empties the status label. Both
        // failure paths and edits to an applied code use it.
        promotionCodeValidated = false;
        appliedPromotionCode = "";

        currentPrice = originalPrice;

        updatePrice(currencyCode,
                0,
                currentPrice);    // 不顯示原始金額線

        oneBillRadio.setAlpha(1.0f);
        oneBillTip.setAlpha(1.0f);
        oneBillRadio.setChecked(true);

        // 清掉 套用折扣碼 狀態 字樣
        promotionCodeName.setText("");
    }

    /**
     * set able to press, and display loading
     */
    public final void setAbleToPress(boolean able, String caller) {
        // Keeps the static press flag and the shared loading dialog in step: false shows the
        // dialog, and true dismisses it.
        ableToPress = able;
        if (able == false) {
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        } else {
            PCManLoadingDialog.getInstance().dismissDialog();
        }
        CPLog.verboseWithValue(TAG, "in TopMSOPaymentMethodFragment (" + caller + "), set ableToPress=" + able);
    }

    /******************************** individual ui start **********************************************/
    @Override
    public void onReShowFragment() {
        // Does nothing if no view has gained focus since the fragment was created.
        if (focusedView != null) {
            FocusTool.startFocusWhenShown(getActivity(), focusedView);
        }
    }
    /******************************** individual ui end **********************************************/

    /**
     * result received from PG
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is treated as an empty action only for logging. The result is read below
        // only when data is non-null.
        String action = data != null ? data.getAction() : "";
        CPLog.debugWithValue("1 TopMSO Payment", "onActivityResult act = " + action);

        CPLog.debugWithValue("1 TopMSO Payment", "onActivityResult request code = " + requestCode + ", 153");

        switch (requestCode) {
            // Only request code 153 is handled, and any other code is ignored.
            case 153: {
                CPLog.debugWithValue("1 TopMSO Payment", "onActivityResult resultCode = " + resultCode);

                // Only an OK result with data is read. A cancelled or empty result leaves this
                // screen as it is.
                if (Activity.RESULT_OK == resultCode && null != data) {
                    Bundle bundle = data.getExtras();
                    // The default "" makes getString return a non-null value even when the key is
                    // absent.
                    String orderId = bundle.getString("APP_BOSS_ANDROID_PAYID", "");
                    String callbackStatus = bundle.getString("APP_BOSS_ANDROID_CALLBACK_STATUS", "");

                    Activity activity = getActivity();
                    if (!CommonUtils.isActivityNull(activity)) {
                        // The payment counts as successful only when the callback status is
                        // exactly "1". Any other value, including an empty one, moves to the
                        // result step with isSucceed false.
                        boolean isSuccess = TextUtils.equals(callbackStatus, "1");

                        if (orderId != null) {
                            // 進入 交易結果 畫面
                            Bundle args = new Bundle();

                            // The result step gets the pay id returned in the extras, not this
                            // fragment's orderId. When a preset code was used, "promotionCode" is
                            // marked as not needing confirmation.
                            args.putString("orderId", orderId);
                            // 成败与否
                            args.putBoolean("isSucceed", isSuccess);
                            // 是否為零元
                            args.putBoolean("isZero", false);
                            // 消費場景
                            args.putString("planScenario", planScenario);
                            // 消費影片
                            args.putParcelable("video", video);
                            // 上一個畫面
                            args.putString("from", "tag payment select payment method");

                            // 是否有折扣碼
                            if (!TextUtils.isEmpty(this.initialPromotionCode)) {
                                //不需要確認的欄位彙整
                                args.putString("noNeedConfirmItems", "promotionCode");
                            }

                            ((TopMSOPaymentActivity) activity).setCurrentStep(2, true, args);
                        } else {
                            activity.finish();
                            CPLog.errorWithValue(TAG, "沒有收到 " + "APP_BOSS_ANDROID_PAYID" + "，視為 exception，就直接關閉 " + "PaymentActivity" + ".");
                        }
                    }

                    CPLog.debugWithValue("1 TopMSO Payment", "payId = " + orderId);
                    CPLog.debugWithValue("1 TopMSO Payment", "callbackStatus = " + callbackStatus);
                }
                break;
            }
        }
    }

    /**
     * 設定主標題
     */
    public final void setMainTitle(String title) {
        mainTitle.setText(title);
    }

    /**
     * 一次性帳單方案 更新 支付方式標題及說明
     */
    public final void updatePaymentMethod(JSONObject jSONObject) {
        // Both texts are cleared first, so any early return below leaves them empty rather than
        // showing values from a previous plan.
        oneBillRadio.setText("");
        oneBillTip.setText("");

        if (jSONObject == null) {
            return;
        }


        // 取得所有支付群組列表
        JSONArray jSONComponents = jSONObject.optJSONArray("paymentGroups");
        // Only the first payment group is used. A plan with no groups shows no payment-method
        // text.
        if (jSONComponents == null || jSONComponents.length() <= 0) {
            // 沒有支付群組列表
            return;
        }
        // 取得第一個支付群組
        JSONObject jSONObj0 = jSONComponents.optJSONObject(0);
        if (jSONObj0 == null)
            return;
        // 取得目前語系
        Locale locale = Locale.getDefault();

        // 取得支付方式群組
        JSONArray jSONArray = jSONObj0.optJSONArray("paymentMethodGroups");
        // With no method-group list or a single entry, the title and description come from the
        // payment group itself. With two or more entries, they come from the first method group.
        if (jSONArray == null || jSONArray.length() <= 1) {
            // 只取得 1 or null 個支付方式群組
            oneBillRadio.setText(LocaleTextTool.getGroupTitle(jSONObj0, locale));
            oneBillTip.setText(LocaleTextTool.getDescription(jSONObj0, locale));
        } else {
            // 可以取得 >1 個支付方式群組
            // 拿出第一個支付方式群組
            JSONObject jsonItem = jSONArray.optJSONObject(0);
            // If the first method group is not a JSON object, the texts stay empty.
            if (jsonItem != null) {
                oneBillRadio.setText(LocaleTextTool.getMethodGroupTitle(jsonItem, locale));
                oneBillTip.setText(LocaleTextTool.getDescription(jsonItem, locale));
            }
        }
    }

    /**
     * 影片 Icon ，一次性帳單專用
     */
    public final void loadMovieImage() {
        // Loads the video's image URL with Glide when one is set. Otherwise it shows the local
        // placeholder directly.
        if (video != null && !TextUtils.isEmpty(video.video544ImageUrl)) {
            DrawableRequestBuilder requestBuilder = Glide.with(getContext()).load(video.video544ImageUrl);

            // The same drawable is used while loading and when loading fails, so the icon never
            // stays blank.
            requestBuilder.placeholder(getContext().getResources().getDrawable(R.mipmap.d4_image));
            requestBuilder.error(getContext().getResources().getDrawable(R.mipmap.d4_image));
            requestBuilder.into(movieImage);
        } else {
            movieImage.setImageResource(R.mipmap.d4_image);
        }
    }

    /**
     * 內容提供商， 一次性帳單專用
     */
    public final void setMovieHint(String hint) {
        movieHint.setText(hint);
    }

    /**
     * 影片名， 一次性帳單專用
     */
    public final void setMovieName(String name) {
        movieName.setText(name);
    }

    /**
     * 更新 原始金額線與最終金額
     *
     * @param deletePriceValue: 原始金額線 (> 0 才顯示)
     * @param priceValue:       金額
     */
    public final void updatePrice(String currency, int deletePriceValue, int priceValue) {
        // An empty currency clears only the main price. The struck-through text keeps whatever it
        // last showed. currency must not be null, because isEmpty is called on it.
        if (currency.isEmpty()) {
            priceText.setText("");
        } else {
            String deletePriceValueString = "";
            // The struck-through price appears only for a positive value. For example,
            // updatePrice(c, 300, 250) shows 300 struck through and 250 as the price, while
            // updatePrice(c, 0, 250) clears the struck-through text. Both use the same format
            // resource, with the currency symbol and the formatted amount.
            if (deletePriceValue > 0) {
                deletePriceValueString = String.format(getString(2131822162),
                        Utils.getCurrencySymbol(currency), // 貨幣
                        Utils.formatPrice(deletePriceValue));   // 金額
            }
            // 更新 [金額]
            String valueString = String.format(getString(2131822162),
                    Utils.getCurrencySymbol(currency), // 貨幣
                    Utils.formatPrice(priceValue));   // 金額

            // Whatever the value, the main price is always set. Only the struck-through text
            // switches between the formatted original and empty.
            if (!TextUtils.isEmpty(deletePriceValueString)) {
                deletePriceText.setText(deletePriceValueString);
                priceText.setText(valueString);
            } else {
                deletePriceText.setText("");
                priceText.setText(valueString);
            }
        }
    }
}
