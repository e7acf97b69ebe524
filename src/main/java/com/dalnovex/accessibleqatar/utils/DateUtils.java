/*
 * Reformats date strings between fixed patterns and turns calendars and Unix timestamps into text.
 * Each method builds its own SimpleDateFormat with an English locale on every call. The two string
 * reformatters return an empty string for input that TextUtils.isNullOrWhitespace accepts. When
 * the input does not parse, they return it unchanged.
 */
package com.dalnovex.accessibleqatar.utils;

import it.pritavik.wdutils.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DateUtils {

    public static String reformatMalformedDate(String inputDate) {
        if (TextUtils.isNullOrWhitespace(inputDate)) {
            return "";
        }
        String outputDate;
        SimpleDateFormat inputDateFormat, outputDateFormat;
        try {
            inputDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            outputDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH);
            // Example: "20190305" becomes "2019-03-05 00:00:00"; the time part is literal text in
            // the output pattern, not read from the input.
            outputDate = outputDateFormat.format(inputDateFormat.parse(inputDate));
        } catch (ParseException e) {
            outputDate = inputDate;
        }
        return outputDate;
    }

    public static String reformatDate(String inputDate) {
        if (TextUtils.isNullOrWhitespace(inputDate)) {
            return "";
        }
        String outputDate;
        SimpleDateFormat inputDateFormat, outputDateFormat;
        try {
            inputDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
            outputDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            // Example: "2019-03-05 10:20:30" becomes "Mar 05, 2019"; the time is parsed but
            // dropped from the output.
            outputDate = outputDateFormat.format(inputDateFormat.parse(inputDate));
        } catch (ParseException e) {
            outputDate = inputDate;
        }
        return outputDate;
    }

    public static String formatDate(Calendar calender) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        // Fallback text, used only if formatting throws the caught exception; otherwise it is
        // replaced by a result such as "Mar 05, 2019".
        String formattedDate = String.valueOf(calender);
        try {
            formattedDate = sdf.format(calender.getTime());
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public static String getDateFromTimestamp(long timestamp) {
        DateFormat simple = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss", Locale.ENGLISH);
        simple.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The timestamp is in seconds and is scaled to milliseconds for Date; 0 gives
        // "1970-01-01+00:00:00", because the zone is fixed to UTC and '+' is literal text in the
        // pattern.
        return simple.format(new Date(timestamp * 1000));
    }
}
