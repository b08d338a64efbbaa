/*
 * Formats times as strings: the current calendar date, a stored or current timestamp, and second
 * counts as clock-style durations.
 */
package app.util2;

import core.AppConfig;

import java.util.Calendar;

/**
 * 시간 관련 유틸 모음집
 */
public class TimeFormat {
        /**
     * 현재 날짜 반환
     */
    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        // Year, month and day are joined by single spaces and not padded, with the month as
        // Calendar.MONTH returns it.
        String s =  cal.get(Calendar.YEAR)+ " " +
                cal.get(Calendar.MONTH)+" "+
                cal.get(Calendar.DATE);

        return s;
    }

    /**
     * 저장된 타임스탬프, 없으면 현재 시각(초)
     */
    public static String getTimestamp() {
        // An empty stored timestamp falls back to the current epoch time in whole seconds.
        if ( AppConfig.timestamp.isEmpty() ) {
            return String.valueOf(System.currentTimeMillis()/1000L);
        }
        return AppConfig.timestamp;
    }

    /**
     * 시:분:초 형식으로 변환
     */
    public static String formatHms(Long timeSecond) {
        StringBuffer sb = new StringBuffer();
        // Null or negative input gives 00:00:00. For example, 3725 gives 01:02:05; hours are not
        // capped, so 360000 gives 100:00:00.
        if (timeSecond != null && timeSecond >= 0) {

            long h = timeSecond / 3600;
            sb.append((h < 10) ? "0" + h : h).append(":");
            long m = timeSecond % 3600 / 60;
            sb.append((m < 10) ? "0" + m : m).append(":");
            long s = timeSecond % 60;
            sb.append((s < 10) ? "0" + s : s);
            return sb.toString();
        }
        return "00:00:00";
    }

    /**
     * 01:33:22 / 01:22 (시간이 0이면 생략)
     */
    public static String formatHmsOptionalHours(Long timeSecond) {
        StringBuffer sb = new StringBuffer();
        if (timeSecond != null && timeSecond >= 0) {
            long h = timeSecond / 3600;
            // Hours appear only when nonzero: 125 gives 02:05 and 3725 gives 01:02:05, while null
            // or negative input still gives 00:00:00.
            sb.append((h > 0) ? (h < 10) ? "0" + h + ":" : h + ":" : "");
            long m = timeSecond % 3600 / 60;
            sb.append((m < 10) ? "0" + m : m).append(":");
            long s = timeSecond % 60;
            sb.append((s < 10) ? "0" + s : s);
            return sb.toString();
        }
        return "00:00:00";
    }

    /** Seconds as "mm:ss" (minutes not capped at 59). */
    public static String secondConvertMinSecond(long timeSecond) {
        if (timeSecond < 0) {
            return "00:00";
        }
        // Minutes are not capped, so 3725 gives 62:05.
        long m = timeSecond / 60;
        long s = timeSecond % 60;
        return ((m < 10) ? "0" + m : String.valueOf(m)) + ":" + ((s < 10) ? "0" + s : String.valueOf(s));
    }
}
