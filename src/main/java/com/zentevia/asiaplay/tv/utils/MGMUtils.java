/*
 * Returns a numeric device code string for the hardware or operator that DeviceRecognizer reports.
 * The predicates are tested one after another, so the first match wins, and "107" is returned when
 * none matches.
 */
package com.zentevia.asiaplay.tv.utils;

import com.zentevia.asiaplay.tv.device.DeviceRecognizer;

public class MGMUtils {

    /**
     * Order matters only for a device that satisfies several predicates, since moving a check
     * changes which code that device gets.
     */
    public static String getDeviceCode() {
        if (DeviceRecognizer.isIndiHome()) {
            return "104";
        } else if (DeviceRecognizer.isFirstMedia()) {
            return "105";
        } else if (DeviceRecognizer.isXiaomiMiTv()) {
            return "106";
        } else if (DeviceRecognizer.isXl()) {
            return "108";
        } else if (DeviceRecognizer.isSonyTv()) {
            return "109";
        } else if (DeviceRecognizer.isFoxconnGt()) {
            return "110";
        } else if (DeviceRecognizer.isTopMso()) {
            return "111";
        } else if (DeviceRecognizer.isRockTek()) {
            return "113";
        } else if (DeviceRecognizer.isBenq()) {
            return "114";
        } else if (DeviceRecognizer.isInfocus()) {
            return "115";
        } else if (DeviceRecognizer.isOvo()) {
            return "116";
        } else if (DeviceRecognizer.isSharp()) {
            return "117";
        } else if (DeviceRecognizer.isMgmDevice118()) {
            return "118";
        } else if (DeviceRecognizer.isPopin()) {
            return "119";
        } else if (DeviceRecognizer.isTransvision()) {
            return "120";
        }

        // Default for any device not matched above.
        return "107";
    }
}
