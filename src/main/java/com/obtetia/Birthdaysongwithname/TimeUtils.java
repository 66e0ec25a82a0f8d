/*
 * Formats a millisecond count as a clock string, using constants that also set MainActivity's
 * request timeout.
 */
package com.obtetia.Birthdaysongwithname;

public class TimeUtils {

    /**
     * Splits off whole hours, then minutes, then seconds, dropping leftover milliseconds:
     * 3,725,000 gives "01:02:05", while 65,000 has no hours and gives "01:05".
     */
    public static String toFormattedTime(int milliseconds) {
        String time = "";
        int hours = milliseconds / MilliSeconds.ONE_HOUR;
        int minutesTime = milliseconds - (hours * MilliSeconds.ONE_HOUR);
        int minutes = minutesTime / MilliSeconds.ONE_MINUTE;
        int seconds = (minutesTime - (minutes * MilliSeconds.ONE_MINUTE)) / MilliSeconds.ONE_SECOND;
        if (hours > 0) {

            time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            time = String.format("%02d:%02d", minutes, seconds);
        }

        return time;
    }

    /**
     * Utility class containing time conversion values, units etc.
     */
    public class MilliSeconds {

        public static final int ONE_SECOND = 1000;

        public static final int ONE_MINUTE = ONE_SECOND * 60;

        public static final int ONE_HOUR = ONE_MINUTE * 60;

    }
}
