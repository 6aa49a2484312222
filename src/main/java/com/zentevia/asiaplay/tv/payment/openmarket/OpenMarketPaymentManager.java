/*
 * Drives the open market payment flow on top of PaymentManager. createContext turns bundle extras
 * into an OpenMarketPaymentContext. setupStates registers the states and relays their events to
 * the process listener as state indices. performAction either creates an order through two chained
 * API calls or replaces the state mode and restarts the flow. Everything except createContext
 * works on the inherited context field. Only performAction checks it for null, so the other
 * overrides need a context in place first.
 */
package com.zentevia.asiaplay.tv.payment.openmarket;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentInitializeOrderResult;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.models.ProgramMediaModel;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentManager;
import com.zentevia.asiaplay.tv.payment.action.CreateOrderAction;
import com.zentevia.asiaplay.tv.payment.action.RenewPaymentStateAction;
import com.zentevia.asiaplay.tv.utils.CPLog;

import org.json.JSONObject;

/**
 * Payment manager which provide simple api for user actions and control the payment state workflow
 * dynamically. The manager also dispatch callbacks once controlled state change can be processed.
 * It can create a context for payment flow, create and setup the states, update context and
 * control the state transition process.
 */
public class OpenMarketPaymentManager extends PaymentManager {
	private final static String TAG = OpenMarketPaymentManager.class.getSimpleName();
	public OpenMarketPaymentManager(PaymentProcessListener listener) {
		super(listener);
	}

	@Override
	public PaymentContext createContext(Bundle bundle) {
		Program program = null;
		ProgramMediaModel programModel = null;
		Video video = null;
		// These defaults apply when the bundle is null: no initial index (-1), promotion type
		// NONE, flow count 0 and one-click state mode.
		int initialStateIndex = -1;
		String promotionType = "NONE";
		String promotionCode = null;
		int flowCount = 0;
		String sourceTag = null;
		String stateMode = "PAYMENT_STATE_MODE_CREDIT_CARD_ONE_CLICK_PAYMENT";
		if (bundle != null) {
			programModel = bundle.getParcelable("programModel");
			video = bundle.getParcelable("video");
			program = bundle.getParcelable("program");
			initialStateIndex = bundle.getInt("PAYMENT_EXTRA_UPGRADE_TYPE", -1);
			promotionType = bundle.getString("promotionType", "NONE");
			promotionCode = bundle.getString("promotionCode", null);
			flowCount = bundle.getInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", 0);
			sourceTag = bundle.getString("pricePlanScenarioBehaviorType");
			// Bundle.getString with a default also returns the default when the key maps to null,
			// so the mode is never null here.
			stateMode = bundle.getString("paymentStateMode", "PAYMENT_STATE_MODE_CREDIT_CARD_ONE_CLICK_PAYMENT");
		}
		PaymentContext.Builder builder = new OpenMarketPaymentContext.Builder();
		builder.setMediaModel(programModel);
		builder.setVideo(video);
		builder.setProgram(program);
		builder.setInitialIndex(initialStateIndex);
		builder.setPaymentType(promotionType);
		builder.setPromoCode(promotionCode);
		builder.setFlowCount(flowCount);
		builder.setSourceTag(sourceTag);
		PaymentContext paymentContext = builder.build();
		// The state mode is set on the built context rather than through the builder.
		paymentContext.setStateMode(stateMode);
		return paymentContext;
	}

	@Override
	public void setupStates(PaymentContext paymentContext) {
		// processStates is passed as null, which the open market context does not read.
		paymentContext.initStates(null, new PaymentContext.PaymentStateListener() {

					@Override
					public void onStateEntered(Class stateClass, Bundle entryBundle) {
						CPLog.debugWithValue(TAG, "onStateChanged: " + stateClass.getSimpleName());
						// The state class is converted to its index before the listener sees it.
						if (listener != null) listener.onStateChanged(getStateIndex(stateClass), entryBundle);
					}

					@Override
					public void onStateError(Class stateClass, String errorCode, String errorUserFriendlyMessage, JSONObject errorJSONObject) {
						CPLog.debugWithValue(TAG, "onStateProceedFailed: " + stateClass.getSimpleName());
						if (listener != null)
							listener.onStateProceedFailed(getStateIndex(stateClass), errorCode, errorUserFriendlyMessage, errorJSONObject);
					}
				});
		if (listener != null) {
			// Readiness is reported synchronously right after registration, with null and true.
			this.listener.onStatesReady(null, true);
		}
	}

	@Override
	public Order getOrder() {
		return context.getOrder();
	}

	@Override
	public int getCurrentStateIndex() {
		// Reports the context's state count as the current index.
		return context.getStateCount();
	}

	@Override
	public void restoreState(Bundle data) {
		context.resume(data);
	}

	@Override
	public void resetState() {
		context.stop();
	}

	/**
	 * Perform different action to control the payment process actively from App according to the
	 * action type. The action may end up with success or failure, and the given callback will
	 * notify apps.
	 *
	 * @param action   Action to perform, such as creating an order or renewing the payment state mode
	 * @param callback Callback from app responding for the result after invoking the action.
	 */
	@Override
	public void performAction(PaymentAction action, PaymentActionCallback callback) {

		// Without a context the action is dropped and the callback is never called.
		if (this.context == null) return;

		if (action instanceof CreateOrderAction) {
			CreateOrderAction createOrderAction = (CreateOrderAction) action;

			// With null params nothing is sent and the callback is never called.
			if (createOrderAction.params != null) {
				PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
				// initializeOrder only returns an order id. getOrderResult then fetches the full
				// Order. Only the second call's success stores the order and reports success.
				apiService.initializeOrder(createOrderAction.params).enqueue(new CompatibleApiResponseCallback<PaymentInitializeOrderResult>() {
					@Override
					public void onError(int errorCode, JSONObject errorResponse, String errorMessage, Throwable throwable) {
						CPLog.debugWithValue(TAG,"initializeOrder, onFailure");
						if (callback != null)
							callback.onFailure(APIErrorUtils.parseError(errorResponse));
					}


					@Override
					public void onSuccess(PaymentInitializeOrderResult content) {
						CPLog.debugWithValue(TAG,"initializeOrder, onSuccess");
						// A successful response with an empty body is reported as a failure with a
						// null error.
						if (content == null) {
							if (callback != null) callback.onFailure(null);
							return;
						}

						final String orderId = content.orderId;
						apiService.getOrderResult(orderId).enqueue(new CompatibleApiResponseCallback<Order>() {
							@Override
							public void onError(int errorCode, JSONObject errorResponse, String errorMessage, Throwable throwable) {
								CPLog.debugWithValue(TAG,"getOrderResult, onFailure");
								if (callback != null)
									callback.onFailure(APIErrorUtils.parseError(errorResponse));
							}

							@Override
							public void onSuccess(Order content) {
								CPLog.debugWithValue(TAG,"getOrderResult, onSuccess");
								if (content == null) {
									if (callback != null) callback.onFailure(null);
									return;
								}

								// The order is stored before onSuccess, so the callback can
								// already read it through getOrder.
								context.setOrder(content);
								if (callback != null) callback.onSuccess();
							}
						});
					}
				});
			}
		} else if (action instanceof RenewPaymentStateAction) {
			// A missing or empty paymentStateMode keeps the current mode. A non-empty one replaces
			// it.
			Bundle data = ((RenewPaymentStateAction) action).bundle;
			if (data != null) {
				String paymentStateMode = data.getString("paymentStateMode");
				if (!TextUtils.isEmpty(paymentStateMode)) {
					context.setStateMode(paymentStateMode);
				}
			}
			// The flow restarts even when the action carried no bundle.
			cancelPayment();
		}
	}

	@Override
	public void cancelPayment() {
		// resetState(false) runs before resume(null), so the flow resumes from the reset state
		// without restored data.
		context.resetState(false);
		context.resume(null);
	}
}
