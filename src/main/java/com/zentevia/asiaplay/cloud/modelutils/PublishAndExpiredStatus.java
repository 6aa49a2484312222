/*
 * Combines a program's unpublished date with the end dates of its purchased orders into one status
 * integer. Date text becomes Date values through ParseDateUtils.parseDate, and a null result means
 * no unpublishing and a still-running order.
 */
package com.zentevia.asiaplay.cloud.modelutils;

import com.zentevia.asiaplay.cloud.model.PurchasedOrder;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.utils.ParseDateUtils;

import java.util.Date;
import java.util.List;

/**
 * Service status of a purchased program, as two flags: UNPUBLISHED when the program is past its
 * unpublished date, EXPIRED when every order for it has ended. So 0 is published and watchable,
 * 1 unpublished, 2 published with the order ended, 3 both.
 */
public class PublishAndExpiredStatus {
    public static final int UNPUBLISHED = 1;
    public static final int EXPIRED = 2;

    /**
     * An order ends at its watch end date when it has one, otherwise at its order end date. A
     * null or empty order list counts as not expired.
     */
    public static int getProductServiceStatus(GenericProgramModel program, List<PurchasedOrder> orders) {
        // Reading the clock once keeps both checks on the same instant.
        long now = System.currentTimeMillis();
        int status = 0;
        Date unpublishedDate = ParseDateUtils.parseDate(program.unpublishedDate);
        // The comparison is strict, so at exactly the unpublished time the program still counts as
        // published.
        if (unpublishedDate != null && now > unpublishedDate.getTime()) {
            status |= UNPUBLISHED;
        }
        if (orders != null && !orders.isEmpty()) {
            boolean allEnded = true;
            for (PurchasedOrder order : orders) {
                // Null entries are skipped and never stop the loop.
                if (order == null) {
                    continue;
                }
                String endDateStr = order.orderEndDate;
                if (order.tvodOrder != null && order.tvodOrder.watchEndDate != null) {
                    endDateStr = order.tvodOrder.watchEndDate;
                }
                Date endDate = ParseDateUtils.parseDate(endDateStr);
                // An end time equal to now still counts as running. Example: with now at 1000 and
                // orders ending at 900 and 1200, the second order lands here, so EXPIRED is not
                // set.
                if (endDate == null || now <= endDate.getTime()) {
                    allEnded = false;
                    break;
                }
            }
            if (allEnded) {
                status |= EXPIRED;
            }
        }
        return status;
    }
}
