package com.zentevia.asiaplayplayerkit.player;

public interface DevicePropertyKey {
    String DEVICE_NAME = "device_name";
    String DEVICE_MODEL = "device_model";
    String ENVIRONMENT_TERRITORY = "environment_territory";
    String ENVIRONMENT_INFO = "environment_info";
    /**
     * Unlike the other keys, these two values begin with a space, and lookups must use the same
     * strings to match.
     */
    String DEVICE_PLATFORM = " environment_platform";
    String ENVIRONMENT_DOMAIN = " environment_domain";

}
