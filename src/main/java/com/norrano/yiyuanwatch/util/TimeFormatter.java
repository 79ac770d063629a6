/*
 * Formats a "yyyy-MM-dd HH:mm:ss" timestamp as a localized relative age such as minutes, hours,
 * days or months ago. It also checks whether a string is exactly eleven digits.
 */
package com.norrano.yiyuanwatch.util;

import android.content.Context;

import com.norrano.yiyuanwatch.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeFormatter {
    public static String formatTimeAgo(Context context, String time) {
        String month = context.getString(R.string.month);
        String day = context.getString(R.string.day);
        String hour = context.getString(R.string.hour);
        String minute = context.getString(R.string.minute);
        String second = context.getString(R.string.second);
        String justNow = context.getString(R.string.just_now);
        String ago = context.getString(R.string.ago);
        // Parsing uses the default locale and time zone. Input that fails to parse is returned
        // unchanged through the empty catch.
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        String result = time;
        try {
            Date past = new SimpleDateFormat(dateFormat).parse(time);
            Date now = new Date();
            long diff = now.getTime() - past.getTime();
            // Each unit is the remainder after the larger ones, and only the largest non-zero unit
            // is shown. For example, 90061000 ms gives days=1, hours=1 and minutes=1, shown as days.
            long days = diff / (24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000) - days * 24;
            long minutes = diff / (60 * 1000) - days * 24 * 60 - hours * 60;
            // Months are counted as 30-day blocks with truncation, so 45 days gives "1" month
            // while exactly 30 days gives "30" days. A future time makes every unit zero or
            // negative, so it falls to justNow, as does any age under a minute.
            if (days > 30) {
                // The number, unit and suffix are joined with no spaces, so the resource strings
                // carry any spacing needed.
                result = String.format("%d%s%s", days / 30, month, ago);
            } else if (days > 0) {
                result = String.format("%d%s%s", days, day, ago);
            } else if (hours > 0) {
                result = String.format("%d%s%s", hours, hour, ago);
            } else if (minutes > 0) {
                result = String.format("%d%s%s", minutes, minute, ago);
            } else {
                result = justNow;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * matches() must cover the whole string, so "12345678901" passes while ten digits, twelve
     * digits or a leading "+" fail. A null argument throws NullPointerException.
     */
    public static boolean isPhoneNumber(String phoneNumber){
        Pattern p = Pattern.compile("\\d{11}");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }
}
