package com.zentevia.asiaplay.tv.upgrade;

/**
 * Outcome of UpgradeController.checkUpgrade.
 */
public interface UpgradeCallback {
    /**
     * The check ended without an upgrade to show; both arguments are null unless it failed.
     */
    void onResult(String errorMessage, Exception exception);

    /**
     * The user goes on with the upgrade, so the app leaves.
     */
    void onProceed();

    /**
     * The upgrade dialog was dismissed without upgrading.
     */
    void onDismiss();
}
