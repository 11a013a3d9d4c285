/*
 * Picks a locale from the JVM default: its own if the language is English, French or Spanish,
 * otherwise US English, and uses its language to name localized files.
 */
package com.syberex.util;

import java.util.Locale;

/**
 *
 * This class provide a help methods about localization
 *
 */
public class LocaleUtil {

    private static String[] SUPPORTED_LANGUAGE = {
        "en", //English
        "fr", //French
        "es" //Spanish
    };

    /**
     * Returns the whole default locale, country included: fr_CA stays fr_CA, and de_DE becomes
     * en_US.
     */
    public static Locale getDefaultLocale() {
        Locale clientDefaultLocale = Locale.getDefault();
        for (int i = 0; i < SUPPORTED_LANGUAGE.length; i++) {
            String lang = SUPPORTED_LANGUAGE[i];
            if (lang.equalsIgnoreCase(clientDefaultLocale.getLanguage())) {
                return clientDefaultLocale;
            }
        }

        return Locale.US;
    }

    /**
     * Inserts _<language> before the first dot: "messages.properties" becomes
     * "messages_en.properties", "a.b.txt" becomes "a_en.b.txt", and "readme" becomes "readme_en".
     */
    public static String getLocalizedFileName(String originFileName) {

        String localeStr = LocaleUtil.getDefaultLocale().getLanguage();
        String[] parts = originFileName.split("\\.");

        StringBuffer result = new StringBuffer();
        result.append(parts[0]);
        result.append("_").append(localeStr);
        for (int i = 1; i < parts.length; i++) {
            result.append(".");
            result.append(parts[i]);
        }

        return result.toString();
    }

}
