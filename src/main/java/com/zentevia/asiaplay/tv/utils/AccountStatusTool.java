/*
 * Determines a user's activation and subscription status from their current orders.
 * checkFoxconnGtStatus requests the orders through API.getMyCurrentOrder and scans the non-TVOD
 * ones for activation-channel orders and auto-renewing SVOD orders, keeping the latest end date
 * found among them. It then maps those two findings, plus whether the user is new, onto one
 * FoxconnGTConstants status. The result reaches the caller through IAccountStatusCallback:
 * onStatusResult for a response and onError for a failed request.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;

import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.model.Order;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatusTool {

    public static final String TAG = "AccountStatusTool";

    /**
     * Result handed to onStatusResult. endDate stays empty until an order end date parses and
     * formats, and status is always set before the object is handed out.
     */
    public static class SSOStatusInfo {
        public String endDate = "";
        public int status = -1;   // FoxconnGTConstants
    }

    /**
     * Returns at once, and the callback fires later from the response handler. Exceptions inside
     * the success handler are printed and swallowed, so one thrown before the callback line means
     * the caller hears nothing.
     */
    public static void checkFoxconnGtStatus(Activity activity, final Me user, final IAccountStatusCallback callback) {
        API.getMyCurrentOrder(activity, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                try {
                    CPLog.debugWithValue(TAG, "getFoxconnGTStatusByCurrentOrder response = " + response.toString());

                    SSOStatusInfo ssoStatusInfo = null;
                    // A null user is treated as a new user.
                    boolean isOldUser = false;
                    if (user != null) {
                        isOldUser = !user.newUser;
                    }
                    ssoStatusInfo = new AccountStatusTool.SSOStatusInfo();
                    ssoStatusInfo.status = FoxconnGTConstants.STATUS_EXISTING_USER_NOT_ACTIVATED;

                    // A null or empty order list skips the scan and yields a not-activated status.
                    ArrayList<Order> orderList = Order.getOrderArrayList(response.optJSONArray("data"));
                    if (orderList != null && orderList.size() > 0) {
                        boolean isSVODActive = false;
                        boolean isFoxConnGTActive = false;
                        // latest end date over both FoxConn and SVOD orders
                        Date laterOrderDate = null;
                        for (Order order : orderList) {
                            // TVOD orders neither set an active flag nor move the end date.
                            if ("TVOD".equals(order.orderType)){
                                continue;
                            }
                            CPLog.debugWithValue(TAG, "orderId = " + order.orderId
                                    + ", paymentChannelCode = " + order.paymentChannelCode
                                    + ", orderType = " + order.orderType
                                    + ", orderStatus = " + order.orderStatus
                                    + ", orderEndDate = " + order.orderEndDate);

                            // Activation is keyed on paymentChannelCode, while SVOD below is keyed
                            // on orderType. In both cases an order counts once its end date is
                            // present and parses, whatever orderStatus says and without comparing
                            // the date to the current time.
                            if ("FoxConn_Activation".equals(order.paymentChannelCode) &&
                                    (order.orderEndDate != null && !order.orderEndDate.isEmpty())) {
                                Date orderDate;
                                try {
                                    orderDate = DateUtils.parseDate(order.orderEndDate);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // An unparseable end date skips the order, so it does not
                                    // count as active.
                                    continue;
                                }
                                isFoxConnGTActive = true;
                                try {
                                    // laterOrderDate is shared by both order kinds, so endDate
                                    // ends up from whichever qualifying order ends last. On equal
                                    // dates the first one seen is kept, since after is strict.
                                    if (laterOrderDate != null) {
                                        if (orderDate.after(laterOrderDate)) {
                                            laterOrderDate = orderDate;
                                            // If formatDate throws, laterOrderDate has already
                                            // moved but endDate keeps the earlier text.
                                            ssoStatusInfo.endDate = DateUtils.formatDate(order.orderEndDate, 2);
                                        }
                                    } else {
                                        laterOrderDate = orderDate;
                                        ssoStatusInfo.endDate = DateUtils.formatDate(order.orderEndDate, 2);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if ("SVOD_Auto_Renew".equals(order.orderType) && order.orderEndDate != null && !order.orderEndDate.isEmpty()) {
                                Date orderDate;
                                try {
                                    orderDate = DateUtils.parseDate(order.orderEndDate);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    continue;
                                }
                                isSVODActive = true;
                                try {
                                    if (laterOrderDate != null) {
                                        if (orderDate.after(laterOrderDate)) {
                                            laterOrderDate = orderDate;
                                            ssoStatusInfo.endDate = DateUtils.formatDate(order.orderEndDate, 2);
                                        }
                                    } else {
                                        laterOrderDate = orderDate;
                                        ssoStatusInfo.endDate = DateUtils.formatDate(order.orderEndDate, 2);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        // SVOD alone does not count as activated: a list with only auto-renewing
                        // SVOD orders falls to the not-activated branch. Each outcome is then
                        // split by isOldUser.
                        if (isSVODActive && isFoxConnGTActive) {
                            ssoStatusInfo.status = isOldUser ? FoxconnGTConstants.STATUS_EXISTING_USER_ACTIVATED_WITH_SVOD : FoxconnGTConstants.STATUS_NEW_USER_ACTIVATED_WITH_SVOD;
                        } else if (isFoxConnGTActive) {
                            ssoStatusInfo.status = isOldUser ? FoxconnGTConstants.STATUS_EXISTING_USER_ACTIVATED : FoxconnGTConstants.STATUS_NEW_USER_ACTIVATED;
                        } else {
                            ssoStatusInfo.status = isOldUser ? FoxconnGTConstants.STATUS_EXISTING_USER_NOT_ACTIVATED : FoxconnGTConstants.STATUS_NEW_USER_NOT_ACTIVATED;
                        }
                    } else {    //if order list is empty
                        ssoStatusInfo.status = isOldUser ? FoxconnGTConstants.STATUS_EXISTING_USER_NOT_ACTIVATED : FoxconnGTConstants.STATUS_NEW_USER_NOT_ACTIVATED;
                    }

                    if (callback != null) {
                        // Always passes 3 as the login type.
                        callback.onStatusResult(3, ssoStatusInfo);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errorMessage) throws JSONException {
                try {
                    CPLog.debugWithValue(TAG, "getFoxconnGTStatusByCurrentOrder onFailure!!!");
                    // errorResponse can be null, in which case errorMessage is not logged either.
                    if (errorResponse != null) {
                        CPLog.debugWithValue(TAG, "getFoxconnGTStatusByCurrentOrder onFailure errorResponse => " + errorResponse.toString());
                        CPLog.debugWithValue(TAG, "getFoxconnGTStatusByCurrentOrder onFailure errorMessage => " + errorMessage);
                    }

                    if(callback != null) {
                        // With no error body the message ends right after the colon and space.
                        callback.onError("GetMyCurrentOrder fail: " + (errorResponse == null ? "" : errorResponse));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * onStatusResult is reached from the response path and onError from the failure path. Neither
     * is called when an exception is swallowed before it.
     */
    public interface IAccountStatusCallback {
        void onStatusResult(int loginType, Object result);  //result is AccountStatusTool.SSOStatusInfo
        void onError(String errorMessage);
    }
}
