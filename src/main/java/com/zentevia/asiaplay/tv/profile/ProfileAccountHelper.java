/*
 * Classifies a Me profile by its accountStatus through ProfileUtils and compares two Me snapshots,
 * taken before and after a refresh, by accountType and accountStatus. hasAccountChanged returns
 * that comparison as a flag, while notifyAccountChange turns the same comparison into posts on the
 * default EventBus.
 */
package com.zentevia.asiaplay.tv.profile;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.modelutils.ProfileUtils;
import com.zentevia.asiaplay.tv.events.AccountUpgradeEvent;
import com.zentevia.asiaplay.tv.events.UserRoleChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper utilities for checking account status and emitting EventBus events.
 */
public class ProfileAccountHelper {

    /**
     * Both null, or previous present with current null, gives false; previous null with current
     * present gives true. Example: status "A" becoming "B" with equal types gives true.
     */
    public static boolean hasAccountChanged(Me previous, Me current) {
        if (previous != null && current != null) {
            if (!TextUtils.equals(previous.accountType, current.accountType)) {
                return true;
            }
            if (!TextUtils.equals(previous.accountStatus, current.accountStatus)) {
                return true;
            }
            return false;
        }
        return current != null; // A missing previous profile with a present current one counts as changed
    }

    /**
     * True only for a non-null profile whose accountStatus ProfileUtils.isBasicProfile accepts;
     * isSubscribed returns exactly this value.
     */
    public static boolean isPaidAccount(Me me) {
        return me != null && ProfileUtils.isBasicProfile(me.accountStatus);
    }

    public static boolean isSubscribed(Me me) {
        return isPaidAccount(me);
    }

    public static boolean isTrialAccount(Me me) {
        return me != null && ProfileUtils.isPremiumProfile(me.accountStatus);
    }

    public static boolean isFreeAccount(Me me) {
        return me != null && ProfileUtils.isVipProfile(me.accountStatus);
    }

    /**
     * A status that leaves the basic set under an unchanged type posts AccountUpgradeEvent and
     * then UserRoleChangeEvent too, since the status differs; a null current posts nothing.
     */
    public static void notifyAccountChange(Me previous, Me current) {
        if (previous != null && current != null) {
            if (TextUtils.equals(previous.accountType, current.accountType)
                    && ProfileUtils.isBasicProfile(previous.accountStatus)
                    && !ProfileUtils.isBasicProfile(current.accountStatus)) {
                EventBus.getDefault().post(new AccountUpgradeEvent());
            }
            if (!TextUtils.equals(previous.accountStatus, current.accountStatus)
                    || !TextUtils.equals(previous.accountType, current.accountType)) {
                EventBus.getDefault().post(new UserRoleChangeEvent());
            }
        } else if (current != null) {
            EventBus.getDefault().post(new UserRoleChangeEvent());
        }
    }
}
