/*
 * Picks the curation package type for the current user: DEFAULT when logged out, otherwise VIP for
 * a free profile, PREMIUM for a trial and BASIC for anything else. isFree is checked first, so a
 * profile reporting both free and trial gets VIP.
 */
package com.zentevia.asiaplay.tv.utils;

import com.zentevia.asiaplay.cloud.model3.type.GqlCurationPackageType;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.sso.SSOModule;

public class CurationPackageTypeUtils {
    public static String getType() {
        String CurationPackageType = GqlCurationPackageType.DEFAULT.getType();
        if (SSOModule.isLoggedIn()) {
            if (ProfileCache.getInstance().isFree()) {
                CurationPackageType = GqlCurationPackageType.VIP.getType();
            } else if (ProfileCache.getInstance().isTrial()) {
                CurationPackageType = GqlCurationPackageType.PREMIUM.getType();
            } else {
                CurationPackageType = GqlCurationPackageType.BASIC.getType();
            }
        }
        return CurationPackageType;
    }
}
