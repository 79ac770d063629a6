/*
 * Returns the default locale's country code in lower case, for example "CN" becomes "cn", after
 * logging the whole locale. It returns an empty string when the locale has no country.
 */
package com.norrano.yiyuanwatch.util;

import android.util.Log;

import java.util.Locale;

public class LocaleUtil {
    public static String getCountryCode() {
        String country = Locale.getDefault().getCountry();

        Log.i("LocaleUtil", "" + Locale.getDefault().toString());
        return country.toLowerCase();
    }
}
