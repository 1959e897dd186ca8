/*
 * Date and duration helpers. They format dates through a new SimpleDateFormat in the default
 * locale and time zone on each call, and compare days through the local-time Date getters.
 * secToTime renders seconds as a clock string, and TimeInterval keeps an hour, minute and second
 * countdown or count-up.
 */
package com.velreren.live.push.ui.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeUtils {

    public static final int SECOND_IN_MILLS = 1000;
    public static final int MILLS_IN_AN_HOUR = 3600 * SECOND_IN_MILLS;
    public static final int MILLS_IN_A_MINUTE = 60 * SECOND_IN_MILLS;
    /**
     * Equals 86,400,000 ms, which still fits in an int.
     */
    public static final int MILLS_IN_A_DAY = 60 * 60 * 24 * SECOND_IN_MILLS;

    public static final int MINUTE_PER_HOUR = 60;

    public static final int SECONDS_PER_MINUTE = 60;

    public static final int HOUR_PER_DAY = 24;

    /**
     * Adds one "MM月dd日" label per day, stepping from the begin time. Begin Jan 30 10:00 and end
     * Feb 1 09:00 give three labels, Jan 30, Jan 31 and Feb 1, since Feb 1 10:00 is the first step
     * not before the end. An end not after the begin gives only the begin label.
     */
    public static List<String> findDates(Date strdateBegin, Date strdateEnd) {
        List<String> list = new ArrayList<>();
        DateFormat sd = new SimpleDateFormat("MM月dd日");
        list.add(sd.format(strdateBegin));
        Calendar dateBegin = Calendar.getInstance();
        dateBegin.setTime(strdateBegin);
        Calendar dateEnd = Calendar.getInstance();
        dateEnd.setTime(strdateEnd);

        while (strdateEnd.after(dateBegin.getTime())) {
            dateBegin.add(Calendar.DAY_OF_MONTH, 1);
            String str = sd.format(dateBegin.getTime());
            list.add(str);
        }
        return list;
    }

    public static String formatTime(String formatter, long timeMills) {
        SimpleDateFormat formatString = new SimpleDateFormat(formatter);
        return formatString.format(new Date(timeMills));
    }

    public static int getTimeInterval(Date beginDate, long timeMills) {
        DateFormat df = new SimpleDateFormat("MM-dd");
        Date endDate = null;
        try {
            // The round trip through "MM-dd" drops the year, so the parsed date falls in 1970 at
            // local midnight. The result is the whole number of days between beginDate and that
            // month and day, truncated toward zero.
            endDate = df.parse(formatTime("MM-dd", timeMills));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) ((endDate.getTime() - beginDate.getTime()) / (1000 * 60 * 60 * 24));
    }

    public static boolean isSameDay(final Date d1, final Date d2) {
        // The year, month and day are compared in the default time zone; getYear is the year minus
        // 1900 on both sides, so the comparison holds.
        return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth()
                && d1.getDate() == d2.getDate();
    }

    public static boolean isSameYear(final Date d1, final Date d2) {
        return d1.getYear() == d2.getYear();
    }

    public static boolean isTheDayAfterTomorrow(final Date date) {
        // Exactly 48 hours from now, in milliseconds.
        Date afterTomorrow = new Date(System.currentTimeMillis() +
                2 * TimeUtils.MILLS_IN_A_DAY);
        return isSameDay(date, afterTomorrow);
    }

    public static boolean isThisYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) ==
                Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isToday(final Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isTomorrow(final Date date) {
        Date tomorrow = new Date(System.currentTimeMillis() + TimeUtils.MILLS_IN_A_DAY);
        return isSameDay(date, tomorrow);
    }

    public static String secToTime(long time) {
        String timeStr;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Non-positive input returns "00:00". Under an hour, 125 gives "02:05". Otherwise 3725
        // gives minute 62, so hour 1, minute 2 and second 5, printed as "01:02:05".
        if (time <= 0) {
            return "00:00";
        } else {
            minute = (int) (time / 60);
            if (minute < 60) {
                second = (int) (time % 60);
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // From 360,000 seconds upward the hour would need three digits, so the string is
                // capped.
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = (int) (time - hour * 3600 - minute * 60);
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero; negative numbers and values of 10 or more are printed as
        // they are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public static String formatTime(long timeMills) {
        Date date = new Date(timeMills);
        // Today shows the prefix and the time only, other days this year drop the year, and
        // anything else gets the full date.
        if (isToday(date)) {
            return "今天 " + formatTime("HH:mm", timeMills);
        } else if (isThisYear(date)) {
            return formatTime("MM/dd HH:mm", timeMills);
        }
        return formatTime("yyyy/MM/dd HH:mm", timeMills);
    }

    public static class TimeInterval {
        private int mHour;
        private int mMinute;
        private int mSecond;

        public TimeInterval(long interval) {
            // Leftover milliseconds are truncated: 3,723,500 ms gives 1 h, 2 min and 3 s.
            mHour = (int) (interval / MILLS_IN_AN_HOUR);
            mMinute = (int) ((interval - mHour * MILLS_IN_AN_HOUR) / MILLS_IN_A_MINUTE);
            mSecond = (int) ((interval - mHour * MILLS_IN_AN_HOUR - mMinute * MILLS_IN_A_MINUTE) / SECOND_IN_MILLS);
        }

        public void decreaseOneSec() {
            // Borrows down through minutes into hours; nothing stops mHour from going negative
            // once 0:00:00 is passed.
            if (--mSecond < 0) {
                mSecond += 60;
                if (--mMinute < 0) {
                    mMinute += 60;
                    --mHour;
                }
            }
        }

        public int getHour() {
            return mHour;
        }

        public int getMinute() {
            return mMinute;
        }

        public int getSecond() {
            return mSecond;
        }

        public void increaseOneSec() {
            // Carries up into hours, which have no upper limit.
            if (++mSecond >= 60) {
                mSecond -= 60;
                if (++mMinute >= 60) {
                    mMinute -= 60;
                    ++mHour;
                }
            }
        }
    }

}
