/*
 * Status of a user's order for one subscription plan; status holds one of the OrderStatus strings.
 */
package com.zentevia.asiaplay.tv.model;

public class SvodPlanOrderStatus {
    public String planId;        // 方案ID
    public String status;        // 狀態 (INPROGRESS, SUSPENDED, INACTIVE)

    public interface OrderStatus {
        String INPROGRESS = "INPROGRESS";           // 用戶訂單的狀態：進行中
        String SUSPENDED = "SUSPENDED";             // 用戶訂單的狀態：暫停中
        String INACTIVE = "INACTIVE";               // 用戶訂單的狀態：未啟動
    }
}
