/*
 * Stores the user's subtitle on/off switch and chosen language through a Recorder and picks which
 * subtitle track to show. Builder assembles a helper from a fallback language and a Recorder over
 * the given or default SharedPreferences. selectSubtitle returns "off" when subtitles are switched
 * off; otherwise it asks pickSubtitleLanguage, with the saved language as the preference and the
 * builder language as the fallback. applySubtitleSetting writes the other way, mapping "off",
 * "none" or a language to the keys "isShowSubTitle" and "SubTitleLanguage" that the reads use.
 */
package com.zentevia.asiaplay.commonlib.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zentevia.asiaplay.commonlib.util.LocaleUtils;

import java.util.List;
import java.util.Locale;

public class SubtitleHelper {
    /**
     * Must be non-null before calling isSubtitleEnabled, getSavedLanguage, selectSubtitle or
     * applySubtitleSetting, which dereference it unchecked; Builder.build always sets it.
     */
    public Recorder recorder;
    /**
     * Fallback language, used by selectSubtitle when no language has been saved.
     */
    public String language;

    /**
     * Key-value storage for the two subtitle settings; createRecorder supplies the
     * SharedPreferences-backed version.
     */
    public interface Recorder {
        boolean getBoolean(String key, boolean defaultValue);

        void putBoolean2(String key, boolean value);

        String getString(String key, String defaultValue);

        void putString2(String key, String value);
    }

    /**
     * Picks the last subtitle language from the list whose language code matches the preferred language.
     * When no preferred language is given, the fallback language is used in its place.
     * Returns "none" when nothing matches.
     */
    public static String pickSubtitleLanguage(List<String> languages, String preferLanguage, String fallbackLanguage) {
        String pickLang = null;
        if (languages != null && !languages.isEmpty()) {
            if (null == preferLanguage) {
                preferLanguage = fallbackLanguage;
            }
            Locale preferLocale = null;
            Locale fallbackLocale = null;
            // With both the preferred and the fallback language null, nothing is parsed and the
            // result is "none".
            if (null != preferLanguage) {
                preferLocale = LocaleUtils.parseLocale(preferLanguage);
                fallbackLocale = LocaleUtils.parseLocale(fallbackLanguage);
            }
            if (preferLocale != null) {
                String preferLangCode = preferLocale.getLanguage();
                for (String language : languages) {
                    // Entries that parseLocale cannot parse are skipped.
                    Locale locale = LocaleUtils.parseLocale(language);
                    String langCode = locale == null ? null : locale.getLanguage();
                    if (null == langCode) {
                        continue;
                    }
                    if (langCode.equalsIgnoreCase(preferLangCode)) {
                        // Later matches overwrite earlier ones, so if "en-US" and "en-GB" both
                        // parse to language "en", preferring "en" picks "en-GB".
                        pickLang = language;
                    }
                    if (fallbackLocale != null) {
                        langCode.equalsIgnoreCase(fallbackLocale.getLanguage());
                    }
                }
            }
        }

        return pickLang == null ? "none" : pickLang; // Default to no subtrack
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void disableSubtitles() {
        if (recorder != null) {
            recorder.putBoolean2("isShowSubTitle", false);
        }
    }

    public boolean isSubtitleEnabled() {
        // Defaults to true, so subtitles count as on until something disables them.
        return recorder.getBoolean("isShowSubTitle", true);
    }

    public String selectSubtitle(List<String> languages) {
        // "off" means subtitles are switched off, while "none" from pickSubtitleLanguage means no
        // track matched.
        return !isSubtitleEnabled() ? "off" :
            pickSubtitleLanguage(languages, getSavedLanguage(), language);
    }

    public void enableSubtitles() {
        if (recorder != null) {
            recorder.putBoolean2("isShowSubTitle", true);
        }
    }

    public final String getSavedLanguage() {
        // Null when nothing has been saved, which makes pickSubtitleLanguage fall back to the
        // builder language.
        return recorder.getString("SubTitleLanguage", null);
    }

    public final void applySubtitleSetting(String setting) {
        if (setting != null) {
            // Case-insensitive; "off" switches subtitles off but keeps the saved language, "none"
            // changes nothing, and any other value switches them on and saves that value as the
            // language.
            if (setting.equalsIgnoreCase("off")) {
                recorder.putBoolean2("isShowSubTitle", false);
            } else if (setting.equalsIgnoreCase("none")) {
                // Do nothing...
            } else {
                recorder.putBoolean2("isShowSubTitle", true);
                recorder.putString2("SubTitleLanguage", setting);
            }
        }
    }

    public void setSubtitleSetting(String setting) {
        applySubtitleSetting(setting);
    }

    /**
     * Builder
     */
    public static class Builder {
        public Context context;
        public Recorder recorder;
        public String language;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets the preferences in which the subtitle settings are recorded.
         * @param prefs preferences to record the settings in
         * @return base for chaining
         */
        public Builder withPreferences(SharedPreferences prefs) {
            // A null prefs gives a recorder whose writes do nothing and whose string reads return
            // null.
            recorder = createRecorder(prefs);
            return Builder.this;
        }

        /**
         * Specify a preferred language
         */
        public Builder withLanguage(String language) {
            this.language = language;
            return this;
        }

        /**
         * Builds the helper, using the default shared preferences when none were given.
         */
        public SubtitleHelper build() {
            SubtitleHelper helper = new SubtitleHelper();
            helper.setLanguage(language);
            if (null == recorder) {
                // Stored back in the builder, so later build calls share the same recorder.
                recorder = createRecorder(PreferenceManager.getDefaultSharedPreferences(context));
            }
            helper.recorder = recorder;
            return helper;
        }
    }

    /**
     * Creates a recorder backed by the given preferences. Without preferences, booleans read as the
     * default value, strings read as null and writes are ignored.
     */
    public static Recorder createRecorder(final SharedPreferences preferences) {
        return new Recorder() {

            @Override
            public String getString(String key, String defValue) {
                return preferences != null ? preferences.getString(key, defValue) : null;
            }

            @Override
            public void putString2(String key, String value) {
                if (preferences != null) {
                    // apply() writes to disk asynchronously, while reads through the same
                    // preferences object see the new value at once.
                    preferences.edit().putString(key, value).apply();
                }
            }

            @Override
            public boolean getBoolean(String key, boolean defValue) {
                return preferences != null ? preferences.getBoolean(key, defValue) : defValue;
            }

            @Override
            public void putBoolean2(String key, boolean value) {
                if (preferences != null) {
                    preferences.edit().putBoolean(key, value).apply();
                }
            }
        };
    }
}
