/*
 * Lists event kinds, each paired with a fixed numeric string code. The code can be read through
 * the public field or through the accessor of the same name.
 */
package com.zentevia.asiaplayplayerkit.util;

public enum VCMSApiType {
    VIDEO_START_CODE("1"),
    VIDEO_FINISH_CODE("201"),
    USER_END_CODE("202"),
    CLIENT_UNKNOWN_ERROR_CODE("300"),
    API_UNKNOWN_ERROR_CODE("400"),
    WATCHLOG_ERROR_CODE("404");

    public String vcmsType;

    VCMSApiType(String vcmsType) {
        this.vcmsType = vcmsType;
    }

    public String vcmsType() {
        return this.vcmsType;
    }

}
