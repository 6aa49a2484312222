/*
 * Plain capability report for DRM schemes: a free-text list of available engines, six Widevine
 * detail strings, three ClearKey detail strings and one support flag per scheme. It declares no
 * constructor, so all strings start null and all flags false until set; every getter returns a
 * field unchanged and every setter assigns one.
 */
package com.zentevia.asiaplayplayerkit.model;

public final class DrmSchemeInfo {
    /**
     * Exposed through getAvailableDrmEngines and setAvailableDrmEngines, whose names drop the
     * Description suffix.
     */
    public String availableDrmEnginesDescription;
    /**
     * Each Widevine value is a String, including level and version, so any comparison is done on
     * text.
     */
    public String widevineVendor, widevineSecurityLevel, widevineAlgorithms, widevineVersion, widevineDescription, widevineHdcpLevel;
    public String clearKeyVendor, clearKeyVersion, clearKeyDescription;

    /**
     * PlayReady has only this flag and no detail strings, unlike Widevine and ClearKey.
     */
    public boolean isSupportWidevine;
    public boolean isSupportClearKey;
    public boolean isSupportPlayReady;

    public String getAvailableDrmEngines() {
        return availableDrmEnginesDescription;
    }

    public String getClearKeyDescription() {
        return clearKeyDescription;
    }

    public String getClearKeyVendor() {
        return clearKeyVendor;
    }

    public String getClearKeyVersion() {
        return clearKeyVersion;
    }

    /**
     * These getIsSupport and setIsSupport accessors wrap the public booleans, which can also be
     * read directly.
     */
    public boolean getIsSupportClearKey() {
        return this.isSupportClearKey;
    }

    public boolean getIsSupportPlayReady() {
        return isSupportPlayReady;
    }

    public boolean getIsSupportWidevine() {
        return this.isSupportWidevine;
    }

    public String getWidevineAlgorithms() {
        return widevineAlgorithms;
    }

    public String getWidevineDescription() {
        return widevineDescription;
    }

    public String getWidevineHdcpLevel() {
        return widevineHdcpLevel;
    }

    public String getWidevineSecurityLevel() {
        return widevineSecurityLevel;
    }

    public String getWidevineVendor() {
        return widevineVendor;
    }

    public String getWidevineVersion() {
        return widevineVersion;
    }

    public void setAvailableDrmEngines(String description) {
        this.availableDrmEnginesDescription = description;
    }

    public void setClearKeyDescription(String clearKeyDescription) {
        this.clearKeyDescription = clearKeyDescription;
    }

    public void setClearKeyVendor(String clearKeyVendor) {
        this.clearKeyVendor = clearKeyVendor;
    }

    public void setClearKeyVersion(String clearKeyVersion) {
        this.clearKeyVersion = clearKeyVersion;
    }

    public void setIsSupportClearKey(boolean isSupportClearKey) {
        this.isSupportClearKey = isSupportClearKey;
    }

    public void setIsSupportPlayReady(boolean IsSupportPlayReady) {
        this.isSupportPlayReady = IsSupportPlayReady;
    }

    public void setIsSupportWidevine(boolean isSupportWidevine) {
        this.isSupportWidevine = isSupportWidevine;
    }

    public void setWidevineAlgorithms(String widevineAlgorithms) {
        this.widevineAlgorithms = widevineAlgorithms;
    }

    public void setWidevineDescription(String widevineDescription) {
        this.widevineDescription = widevineDescription;
    }

    public void setWidevineHdcpLevel(String widevineHdcpLevel) {
        this.widevineHdcpLevel = widevineHdcpLevel;
    }

    public void setWidevineSecurityLevel(String widevineSecurityLevel) {
        this.widevineSecurityLevel = widevineSecurityLevel;
    }

    public void setWidevineVendor(String widevineVendor) {
        this.widevineVendor = widevineVendor;
    }

    public void setWidevineVersion(String widevineVersion) {
        this.widevineVersion = widevineVersion;
    }
}
