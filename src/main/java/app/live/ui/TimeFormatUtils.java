/*
 * Turns timestamps and second counts into display strings: Chinese relative-day labels, date
 * patterns, clock-style durations and audio lengths.
 */
package app.live.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

    private static String padTwoDigits(long time) {
        // Only 0 to 9 get a leading zero; negatives and values of 10 and up print as is.
        if (time >= 0L && time < 10L) {
            return "0" + time;
        }
        return time + "";
    }


    public static String formatRelativeDate(long timestamp) {
        Date date = new Date(timestamp);
        // Checks today, then tomorrow, then the day after. Any other date, past ones included,
        // gets the full year-month-day form.
        if (isToday(date)) {
            return String.format("今天 %s", formatDate("H:mm", timestamp));
        } else if (isTomorrow(date)) {
            return String.format("明天 %s", formatDate("H:mm", timestamp));
        } else if (isDayAfterTomorrow(date)) {
            return String.format("后天 %s", formatDate("H:mm", timestamp));
        } else {
            return formatDate("yyyy年MM月dd日 H时mm分", timestamp);
        }
    }


    public static String formatDate(String format, long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(timestamp));
    }

    /**
     * Duration is in seconds: 3725 gives "01:02:05", 65 gives "01:05" with no hour part, and -65
     * gives "-01:05".
     */
    public static String formatDuration(long duration) {
        boolean negative = false;
        if (duration < 0) {
            negative = true;
            duration = -duration;
        }
        long hour = (duration / 3600);
        long temp = (duration % 3600);
        long minute = temp / 60;
        long second = temp % 60;
        String result = hour > 0 ? (padTwoDigits(hour) + ":") : "";
        result += padTwoDigits(minute);
        result += ":";
        result += padTwoDigits(second);
        return negative ? ("-" + result) : result;
    }

    public static String formatAudioDuration(long duration) {
        // Values up to 60 stay in seconds, e.g. 60 gives 60". 125 gives 2'5", and 120 gives 2'
        // with no seconds part.
        if (duration <= 60) {
            return duration + "\"";
        } else {
            long minutes = duration / 60;
            long seconds = duration % 60;
            String result = minutes + "'";
            if (seconds > 0) {
                result += (seconds + "\"");
            }
            return result;
        }
    }

    public static boolean isSameDay(Date left, Date right) {
        // Compares year, month and day of month in the default time zone, ignoring the time of
        // day.
        return left.getYear() == right.getYear() && left.getMonth() == right.getMonth() && left.getDate() == right.getDate();
    }

    public static boolean isDayAfterTomorrow(Date date) {
        long time = System.currentTimeMillis();
        Date dayTheDayAfterTomorrow = new Date(time + 2 * 24 * 60 * 60 * 1000);
        return isSameDay(date, dayTheDayAfterTomorrow);
    }

    public static boolean isToday(Date date) {
        Date today = new Date();
        return isSameDay(date, today);
    }

    public static boolean isTomorrow(Date date) {
        long time = System.currentTimeMillis();
        Date tomorrow = new Date(time + 1 * 24 * 60 * 60 * 1000);
        return isSameDay(date, tomorrow);
    }
}
