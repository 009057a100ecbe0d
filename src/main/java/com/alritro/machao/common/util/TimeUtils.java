package com.alritro.machao.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's ISO-8601 times (e.g. "2016-03-01T08:30:00.000+08:00" or
 * "2016-03-01T00:30:00Z") and makes the texts shown for them.
 */
public class TimeUtils {
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * null when time is empty or not in that form. A time without zone is read as local time.
     */
    public static Date convertISO8601ToDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // fractions of a second are dropped, "Z" and "+08:00" become "+0000" and "+0800"
        String normalized = time.replaceFirst("\\.\\d+", "")
                .replaceFirst("Z$", "+0000")
                .replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        String pattern = normalized.length() > 19 ? "yyyy-MM-dd'T'HH:mm:ssZ" : "yyyy-MM-dd'T'HH:mm:ss";
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(normalized);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The local date, e.g. "2016-03-01"; "" for an unreadable time.
     */
    public static String getSimpleTimeFromISO8601(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * The local date and minute, e.g. "2016-03-01 08:30"; "" for an unreadable time.
     */
    public static String getTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * How long ago: "刚刚" under a minute (and for future times), then "5分钟前", "3小时前",
     * "2天前", and the date from 30 days on; "" for an unreadable time.
     */
    public static String getUpdateTimeFromISO8601(String time) {
        Date date = convertISO8601ToDate(time);
        if (date == null) {
            return "";
        }
        long dif = System.currentTimeMillis() - date.getTime();
        if (dif < MINUTE) {
            return "刚刚";
        } else if (dif < HOUR) {
            return dif / MINUTE + "分钟前";
        } else if (dif < DAY) {
            return dif / HOUR + "小时前";
        } else if (dif < 30 * DAY) {
            return dif / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Splits a duration into days, hours, minutes and seconds, each at least two digits: 93784000
     * ms gives {"01", "02", "03", "04"}.
     */
    public static String[] getTimeDifStringArray(long millis) {
        return new String[]{
                String.format(Locale.US, "%02d", millis / DAY),
                String.format(Locale.US, "%02d", millis % DAY / HOUR),
                String.format(Locale.US, "%02d", millis % HOUR / MINUTE),
                String.format(Locale.US, "%02d", millis % MINUTE / SECOND)};
    }

    private static String format(String time, String pattern) {
        Date date = convertISO8601ToDate(time);
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
