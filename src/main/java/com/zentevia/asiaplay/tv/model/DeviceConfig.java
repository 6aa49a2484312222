/*
 * A plain holder with public mutable fields and no logic of its own; the matching rule described
 * below is applied by the code that reads these entries, which also caches the matched one.
 */
package com.zentevia.asiaplay.tv.model;

import java.util.List;

/**
 * One entry of the device config file, a JSON array of these objects. A device matches the entry
 * whose manufacturer equals its own ("*" matches any) and, when models are listed, whose models
 * hold its model; both comparisons ignore case. The matched entry is cached in Hawk.
 */
public class DeviceConfig {
    public String manufacturer;
    /**
     * An entry without models matches every model of its manufacturer.
     */
    public List<String> models;
    /**
     * Device family, e.g. "indihome", "firstmedia", "topmso", "foxconngt", "openmarket"; also
     * matched against the groups of the upgrade and promotion configs.
     */
    public String group;
    /**
     * Value of the ASIAPLAY-DEVICE-TYPE header.
     */
    public String apiHeader;
    /**
     * ISO codes of the regions where the device may be used; empty means the app's regions.
     */
    public List<String> regions;
    /**
     * Names of the switches turned on for the device (see DeviceRecognizer and FeatureModule).
     */
    public List<String> features;
}
