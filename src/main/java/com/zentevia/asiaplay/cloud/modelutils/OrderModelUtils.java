/*
 * Reads server order records. It finds the first active subscription order whose type contains
 * "SVOD", and it decides from an order's status strings whether that order counts as suspended.
 * findActiveSvodOrder uses isSvodType for the type test, and no state is shared.
 */
package com.zentevia.asiaplay.cloud.modelutils;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.Order;

import java.util.List;

public class OrderModelUtils {

    /**
     * The active order of "SVOD Type".
     *
     * @param orders orders in server.
     * @return the first active SVOD order, or null.
     */
    public static Order findActiveSvodOrder(List<Order> orders) {
        if (orders != null) {
            for (Order order : orders) {
                // Returns the first match in list order, so when several active SVOD orders exist
                // the earliest one wins. Elements must be non-null, because orderType is read
                // directly.
                if (isSvodType(order.orderType) && TextUtils.equals(order.orderStatus, "Active")) {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * If the SVOD subscription is suspended.
     */
    public static boolean isOrderSuspended(Order order) {
        // An "Active" status returns false even if suspendedStatus is "SUSPENDED". Otherwise the
        // order counts as suspended on a "Suspended" status, on a "SUSPENDED" suspendedStatus, or
        // on "RenewPending" together with suspendedStatus "NONE".
        if (TextUtils.equals(order.orderStatus, "Active")) {
            return false;
        }

        if (TextUtils.equals(order.orderStatus, "Suspended")) {
            return true;
        } else if (TextUtils.equals(order.suspendedStatus, "SUSPENDED")) {
            return true;
        } else if (TextUtils.equals(order.orderStatus, "RenewPending")
                && TextUtils.equals(order.suspendedStatus, "NONE")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSvodType(String orderType) {
        if (orderType == null) {
            return false;
        }
        // A substring match, so any type that carries "SVOD" together with a prefix or suffix also
        // counts.
        if (orderType.contains("SVOD")) {
            return true;
        }
        return false;
    }

}
