/*
 * Holds constants: a default device type and OS type from the base library, a default app version
 * string, and an application id and secret pair.
 */
package com.zentevia.asiaplayplayerkit.vcms;

import com.zentevia.vcms.base.DeviceType;
import com.zentevia.vcms.base.OsType;

public class OdinConfig {
    public static final DeviceType DEFAULT_DEVICE_TYPE = DeviceType.ANDROID;
    public static final OsType DEFAULT_OS_TYPE = OsType.APP;
    public static final String DEFAULT_APP_VERAION = "3.0";
    public static final String CP_APP_ID = "YOUR_APP_ID";
    public static final String CP_APP_SECRETE = "YOUR_APP_SECRET";
}
