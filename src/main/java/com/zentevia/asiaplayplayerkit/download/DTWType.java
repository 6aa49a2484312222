/*
 * Each constant holds a preference name; read it with DTWType() rather than name(), because
 * licenseDomainUrlField stores "licenseDomainUrl".
 */
package com.zentevia.asiaplayplayerkit.download;

/**
 * Names of the DTW shared preferences: the preferences file and the keys in it.
 */
public enum DTWType {
    ZenteViaPlayer("ZenteViaPlayer"),
    licenseDomainUrlField("licenseDomainUrl");

    private final String value;

    DTWType(String value) {
        this.value = value;
    }

    public String DTWType() {
        return value;
    }
}
