/*
 * Lazily creates one shared instance whose per-locale maps of country names are filled by
 * loadNames and read by getCountryName. All three methods are synchronized, so loading and lookups
 * do not interleave.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;

import org.json.JSONException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Names of countries by ISO code, per display locale, from the platform's locale data.
 */
public class CountryCodeNameMapping {
    public static CountryCodeNameMapping instance;

    /**
     * Keyed by display locale; each locale is filled once and then kept for the life of the
     * instance.
     */
    public final Map<Locale, Map<String, String>> names = new HashMap<>();

    public static synchronized CountryCodeNameMapping getInstance() {
        if (instance == null) {
            instance = new CountryCodeNameMapping();
        }
        return instance;
    }

    public synchronized void loadNames(Context context, Locale locale) throws IOException, JSONException {
        if (names.containsKey(locale)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Names every two-letter ISO country code in the given locale, e.g. code "JP" with an
        // English locale gives "Japan".
        for (String code : Locale.getISOCountries()) {
            map.put(code, new Locale("", code).getDisplayCountry(locale));
        }
        names.put(locale, map);
    }

    /**
     * Falls back to the code itself when no name is known.
     */
    public synchronized String getCountryName(String countryCode, Locale locale) {
        Map<String, String> map = names.get(locale);
        // Codes are upper-cased first, so "jp" finds "JP"; for a locale not loaded beforehand the
        // code is returned as given, e.g. "jp".
        String name = map != null ? map.get(countryCode.toUpperCase(Locale.US)) : null;
        return name != null ? name : countryCode;
    }
}
