/*
 * Scenario codes name the situations the payment flow reports, and action cases name what the app
 * does for each one. Each action's comment lists the codes that lead to it. Every code appears
 * under exactly one action, and no code appears under NONE.
 */
package com.zentevia.asiaplay.tv.utils;

/**
 * Payment scenario codes and the actions they lead to.
 */
public class PaymentConstants {

    // Payment scenario codes; mapped to actions in PaymentUtils
    public enum PaymentScenarioCode {
        /**
         * Codes are grouped into actions by PaymentUtils.getScenarioActionCase.
         */
        DK1,

        DK2,

        DK3,

        DK4,

        DK5,

        MF1,

        MF2,

        MF3,

        MF4,

        MF5,

        MF6,

        MF7,

        MF8,

        ML1,

        ML2,

        ML3,

        ML4,

        ML5,

        ML6,
        ;
    }

    /**
     * Action taken for each payment scenario; the comments name which scenario codes lead to each
     * action.
     */
    public enum PaymentScenarioActionCase {
        // 「無動作」回應。
        NONE,
        // 回應 ML3, ML4, ML6, MF8
        PLAY_VIDEO,
        // 回應 MF1, MF3
        PLAY_VIDEO_WITH_TRY_ME_TICKET,
        // 回應 MF5, MF6, MF7, ML1, ML2, ML5
        SHOW_PLAN,
        // 回應 DK4, DK5
        REQUEST_SIGN,
        // 回應 DK1, DK2, DK3
        REQUEST_SHOW_PLAN_AND_REQUEST_SIGN,
        // 回應 MF2, MF4
        SHOW_PLAN_AND_TRY_ME_REMIND
        ;
    }
}
