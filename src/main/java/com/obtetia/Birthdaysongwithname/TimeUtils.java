package com.obtetia.Birthdaysongwithname;

public class TimeUtils {
    private static String minutes;

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when non-zero. For
     * example, 3725000 gives 01:02:05 and 65000 gives 01:05.
     */
    public static String toFormattedTime(int padding) {
        String time = "";
        int hours = padding / MilliSeconds.ONE_HOUR;
        int minutesTime = padding - (hours * MilliSeconds.ONE_HOUR);
        minutes = String.valueOf(minutesTime / MilliSeconds.ONE_MINUTE);
        int seconds = (minutesTime - (Integer.valueOf(minutes) * MilliSeconds.ONE_MINUTE)) / MilliSeconds.ONE_SECOND;
        if (hours > 0) {

            time = String.format("%02d:%02d:%02d", hours, Integer.valueOf(minutes), seconds);
        } else {
            time = String.format("%02d:%02d", Integer.valueOf(minutes), seconds);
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
