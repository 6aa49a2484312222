/*
 * Holds the shared data of one payment flow together with the ordered set of payment states that
 * act on it. A concrete Builder gathers the request inputs, and the constructor copies them and
 * infers requestPayType when it was left at its default. The states map keeps insertion order.
 * resume either starts the first entry or moves the current state forward, and the next and
 * previous lookups walk the same order. Order, price plan, binding and invoice data are carried
 * between steps through the plain setters and getters.
 */
package com.zentevia.asiaplay.tv.payment;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.BindingPaymentMethod;
import com.zentevia.asiaplay.cloud.model.InvoiceCarrier;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PricePlansInfo;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlan;
import com.zentevia.asiaplay.tv.models.ProgramMediaModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 付款過程狀態的主體，管理所有的付款站
 */

public abstract class PaymentContext {

    /**
     * Still used by the constructor: a non-null video or program makes the default request pay
     * type resolve to single program.
     */
    @Deprecated public Video video = null;
    @Deprecated public Program program = null;
    public String mediaId = null;
    public String mediaName = null;
    public String mediaType = null;


    public int initialIndex = -1;
    public String paymentType = "NONE";
    public String promoCode = null;
    public int flowCount = 0;


    /**
     * onStateError is called with a null stateClass and null message and extra when resume or stop
     * find no registered states.
     */
    public interface PaymentStateListener {
        void onStateEntered(Class stateClass, Bundle savedState);
        void onStateError(Class stateClass, String errorCode, String logMessage, JSONObject extra);
    }

    /**
     * Keys are state classes and values their instances. The LinkedHashMap insertion order is the
     * flow order that resume, getNextStateClass and getPreviousStateClass rely on, so a map
     * without ordering would break step sequencing.
     */
    public Map<Class, PaymentState> states = new LinkedHashMap<>();
    public PaymentState currentState; //付款過程目前的狀態
    public PaymentStateListener stateListener;

    public BindingPaymentMethod bindingMethod;
    public String bindingToken;

    public String pricePlanId;
    public GqlPricePlan selectedPricePlan;
    public List<GqlPricePlan> pricePlans;
    @Deprecated
    public PricePlansInfo pricePlansInfo;

    public String orderId;
    public Order order;
    public String transactionId;
    public String returnUrl;

    //付款完成流程模式
    public String stateMode = "PAYMENT_STATE_MODE_COMPLETE_PAYMENT";

    //目標商品與目標票種的資訊
    public float price = -1;
    public String sourceTag ;
    public InvoiceCarrier invoiceCarrier;
    public String otpFlow = "payment_flow_keep_otp";
    public String requestPayType = "REQUEST_PAY_NONE";
    public boolean confirmed = false;
    /**
     * Defaults to false and is only changed through the deprecated setPending.
     */
    public boolean pending;

    /**
     * A null builder returns at once, leaving every field at its declared default; requestPayType
     * then stays "REQUEST_PAY_NONE" because inference is skipped.
     */
    public PaymentContext(Builder builder) {
        if (builder == null) return;
        this.video = builder.video;
        this.program = builder.program;
        initialIndex = builder.initialIndex;
        paymentType = builder.paymentType;
        promoCode = builder.promoCode;
        flowCount = builder.flowCount;
        sourceTag = builder.sourceTag;
        requestPayType = builder.requestPayType;

        // Without a media model, mediaId, mediaName and mediaType stay null. They must be copied
        // before the inference below, which reads mediaId.
        if (builder.mediaModel != null) {
            mediaId = builder.mediaModel.programId;
            mediaName = builder.mediaModel.mediaName;
            mediaType = builder.mediaModel.programType;
        }

        // Only the exact default is inferred; a builder value of null fails TextUtils.equals and
        // leaves requestPayType null. Example: a builder with just a media model whose programId
        // is "p1" gives "REQUEST_PAY_SINGLE_PROGRAM", while one with no video, program or mediaId
        // gives "REQUEST_PAY_SVOD".
        if (TextUtils.equals(builder.requestPayType, "REQUEST_PAY_NONE")) {
            //流程推測
            if ((this.video != null) || (this.program != null) || !TextUtils.isEmpty(mediaId)) {
                requestPayType = "REQUEST_PAY_SINGLE_PROGRAM";
            } else {
                requestPayType = "REQUEST_PAY_SVOD";
            }
        }


    }

    public int getStateCount() {
        return states.size();
    }

    public int getInitialIndex() {
        return initialIndex;
    }

    public Video getVideo() {
        return this.video;
    }
    public String getMediaId() { return mediaId; }
    public String getMediaName() { return mediaName; }
    public String getMediaType() { return mediaType; }

    public boolean hasState(Class aClass) {
        return states.containsKey(aClass);
    }

    @Deprecated
    public boolean isPending() {
        return pending;
    }


    /**
     * 開始進入付款站初始化與進入
     */
    public void resume(Bundle savedInstanceState) {
        // With no states registered there is nothing to run, so only the listener, if set, hears
        // "NOT_FOUND_AVAILABLE_STATE".
        if (this.states.size() == 0) {
            if (this.stateListener != null) {
                this.stateListener.onStateError(null, "NOT_FOUND_AVAILABLE_STATE", null, null);
            }
            return;
        }
        // On the first call the first map entry in insertion order becomes current and proceeds;
        // instanceof also skips an entry whose value is null. Later calls resume the current state
        // with the saved bundle instead.
        if (this.currentState == null) {
            for (Map.Entry<Class, PaymentState> state : this.states.entrySet()) {
                Object value = state.getValue();
                if (value instanceof PaymentState) {
                    this.currentState = ((PaymentState) value);
                    //run first paymentState
                    this.currentState.proceed();
                    break;
                }
            }
        } else {
            // The bundle is passed only on this path; a fresh start through proceed ignores
            // savedInstanceState.
            this.currentState.goForward(savedInstanceState);
        }
    }


    /**
     * 停止目前的流程, 準備退出付款站
     */
    public void stop() {
        // Same empty-map guard as resume. Otherwise goBackward runs only when some state is
        // current, so stop before the first resume does nothing.
        if (this.states.size() == 0) {
            if (this.stateListener != null) {
                this.stateListener.onStateError(null, "NOT_FOUND_AVAILABLE_STATE", null, null);
            }
            return;
        }
        if (this.currentState != null) {
            this.currentState.goBackward();
        }
    }



    /**
     * 指定目前的付款站到指定的步驟
     */
    public void switchState(PaymentState state) {
        // If setState throws, proceed is never reached and the previous current state is kept.
        setState(state);
        if (currentState != null) {
            currentState.proceed();
        }
    }

    public void switchToState(Class aClass) {
        // Throws IllegalStateException for a class not registered in states and
        // NullPointerException for null; either way currentState is unchanged.
        setStateByClass(aClass);
        if (currentState != null) {
            currentState.proceed();
        }
    }

    /**
     * 設定目前的付款站
     */
    public void setState(PaymentState state) {
        if (state != null) {
            // Only PaymentProcedureState instances are checked against the registry, through
            // getStateClass rather than getClass. Any other PaymentState implementation is
            // accepted as is.
            if (state instanceof PaymentProcedureState) {
                PaymentProcedureState pps = (PaymentProcedureState) state;
                if (!states.containsKey(pps.getStateClass())) {
                    throw new IllegalStateException("state is illegal.");
                }
            }
            currentState = state;
        } else {
            throw new NullPointerException("state == null");
        }
    }
    public void setStateByClass(Class aClass) {
        if (aClass != null) {
            if (!states.containsKey(aClass)) {
                throw new IllegalStateException("state is illegal.");
            }
            // A key mapped to a null value leaves currentState null, so switchToState then skips
            // proceed.
            currentState = states.get(aClass);

        } else {
            throw new NullPointerException("state == null");
        }
    }


    /**
     * 設定是否已經確認訂單資料無誤, 可以進行付款
     */
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setDescription(String message) {

    }



    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 綁定付款資訊到付款過程內容
     */
    public void setBindingMethod(BindingPaymentMethod bindingMethod) {
        this.bindingMethod = bindingMethod;
    }
    public void setBindingToken(String token) {
        this.bindingToken = token;
    }

    public void setPrice(float price) { this.price = price; }
    /**
     * A null plan is stored but pricePlanId and price keep their previous values.
     */
    public void setSelectedPricePlan(GqlPricePlan price ) {
        this.selectedPricePlan = price;
        if (selectedPricePlan != null) {
            setPricePlanId(selectedPricePlan.id);
            // Example: a plan with id "x" and a calculatedPrice of 150 sets pricePlanId "x" and
            // price 150. Without descriptions or calculatedPrice the id is still updated but price
            // stays as it was.
            if (selectedPricePlan.descriptions != null &&
                    selectedPricePlan.descriptions.calculatedPrice != null) {
                setPrice(selectedPricePlan.descriptions.calculatedPrice.price);
            }
        }
    }
    public void setPricePlanId(String pricePlanId) {
        this.pricePlanId = pricePlanId;
    }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public void setOtpFlow(String otpFlow) { this.otpFlow = otpFlow; }
    public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }
    public void setStateMode(String stateMode) { this.stateMode = stateMode; }
    public void setInvoiceCarrier(InvoiceCarrier invoiceCarrier) { this.invoiceCarrier = invoiceCarrier; }

    /**
     * Keeps orderId in step with the order; passing null clears both.
     */
    public void setOrder(Order order) {
        this.order = order;
        this.orderId = order != null ? order.orderId : null;
    }

    /**
     * Only clears the current state, whatever deep is; collected data stays. The next resume then
     * starts again from the first registered state.
     */
    public void resetState(boolean deep) {
        this.currentState = null;
    }


    /**
     * Subclasses fill states in flow order and set the listener that receives state callbacks.
     */
    public abstract void initStates(List<Class> flows, PaymentStateListener listener);

    public void setPricePlans(List<GqlPricePlan> pricePlans) {
        this.pricePlans = pricePlans;
    }

    @Deprecated
    public void setPricePlansInfo(PricePlansInfo pricePlansInfo) {
        this.pricePlansInfo = pricePlansInfo;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    @Deprecated
    public void setPending(boolean pending) {
        this.pending = pending;
    }



    public PaymentState getCurrentState() {
        return currentState;
    }

    /**
     * Walks keys in insertion order, matching by identity, and returns the key after aClass.
     * Example with order A, B, C: A gives B, C gives null, and an unregistered class gives null.
     */
    public Class getNextStateClass(Class aClass) {
        if (states.containsKey(aClass)) {
            boolean pick = false;
            for (Map.Entry<Class, PaymentState> ss : states.entrySet()) {
                Class stateClass = ss.getKey();
                if (pick) {
                    return stateClass;
                }
                if (stateClass == aClass) {
                    pick = true;
                    continue;
                }
            }
        }
        return null;
    }

    public PaymentStateListener getStateListener() {
        return this.stateListener;
    }
    /**
     * Can return null for the last state or an unregistered class, and also when the next key maps
     * to a null value.
     */
    public PaymentState getNextState(Class aClass) {
        Class next = getNextStateClass(aClass);
        if (next != null) {
            if (states.containsKey(next)) {
                return states.get(next);
            }
        }
        return null;
    }

    public Order getOrder() { return order; }
    public String getOrderId() { return orderId; }
    public String getTransactionId() { return  transactionId; }
    public String getReturnUrl() { return returnUrl; }
    public String getStateMode() { return stateMode; }
    /**
     * Returns the key just before aClass in insertion order. With order A, B, C: B gives A, while
     * A, the first entry, gives null because previous is still null when it matches.
     */
    public Class getPreviousStateClass(Class aClass) {
        if (states.containsKey(aClass)) {
            Class previous = null;
            for (Map.Entry<Class, PaymentState> state : states.entrySet()) {
                Class c = state.getKey();
                if (c == aClass) {
                    if (previous != null && states.containsKey(previous)) {
                        return previous;
                    }
                    break;
                }
                previous = c;
            }
        }
        return null;
    }

    /**
     * Null for the first state or an unregistered class; otherwise the stored instance of the
     * preceding step.
     */
    public PaymentState getPreviousState(Class aClass) {
        Class previous = getPreviousStateClass(aClass);
        if (previous != null && states.containsKey(previous)) {
            return states.get(previous);
        }
        return  null;
    }

    public float getPrice() { return price; }
    public GqlPricePlan getSelectedPricePlan() { return selectedPricePlan; }
    public String getPricePlanId() { return pricePlanId; }
    public String getSourceTag() { return sourceTag; }
    public List<GqlPricePlan> getPricePlans() { return pricePlans; }
    @Deprecated
    public PricePlansInfo getPricePlansInfo() { return pricePlansInfo; }
    public String getPromoCode() { return promoCode; }


    public BindingPaymentMethod getBindingMethod() {
        return this.bindingMethod;
    }
    public String getBindingToken() { return this.bindingToken; }
    public InvoiceCarrier getInvoiceCarrier() { return this.invoiceCarrier; }
    public int getFlowCount() { return flowCount; }
    public String getPaymentType() { return paymentType; }
    public String getRequestPayType() { return requestPayType; }
    public boolean isConfirmed() { return confirmed; }

    //======================================================================================
    // Builder
    public static abstract class Builder {
        /**
         * Mirrors the context fields with the same defaults; build in a concrete subclass is
         * expected to hand this builder to the PaymentContext constructor.
         */
        @Deprecated public Video video = null;
        @Deprecated public Program program = null;
        public int initialIndex = -1;
        public String paymentType = "NONE";
        public String promoCode = null;
        public int flowCount = 0;
        public String sourceTag; //來源標籤
        @Deprecated public String unusedTag = null;
        /**
         * Left at "REQUEST_PAY_NONE", the context infers single program or SVOD from the media
         * inputs.
         */
        public String requestPayType  = "REQUEST_PAY_NONE";
        public ProgramMediaModel mediaModel;


        public Builder setSourceTag(String tag) {
            this.sourceTag = tag;
            return this;
        }
        @Deprecated
        public Builder setVideo(Video video) {
            this.video = video;
            return this;
        }
        @Deprecated
        public Builder setProgram(Program program) {
            this.program = program;
            return this;
        }
        public Builder setMediaModel(ProgramMediaModel mediaModel) { this.mediaModel = mediaModel; return this; }

        public Builder setPromoCode(String promoCode) {
            this.promoCode = promoCode;
            return this;
        }

        public Builder setFlowCount(int flowCount) {
            this.flowCount = flowCount;
            return this;
        }

        public Builder setPaymentType(String type) {
            this.paymentType = type;
            return this;
        }
        public Builder setRequestPayType(String requestPayType) {
            this.requestPayType = requestPayType;
            return this;
        }

        public Builder setInitialIndex(int index) {
            this.initialIndex = index;
            return this;
        }


        public abstract PaymentContext build();
    }
}
