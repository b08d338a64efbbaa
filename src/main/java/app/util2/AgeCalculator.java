package app.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {

    /**
     * Hold the values from the most recent calculateAge call.
     */
    private static String birthDate;
    private static int age;
    private static String ageText;
    private static int birthYear;
    private static int birthMonth;
    private static int birthDay;

    public static String calculateAge(String dateStr) {
        // 输入你的出生日期，格式为YYYY-MM-DD
        birthDate = dateStr; // 你的出生日期
        // If dateStr does not parse, an IllegalArgumentException is thrown instead of computing an age.
        if (parseDate(birthDate, "yyyy-MM-dd") == null) {
            throw new IllegalArgumentException("Invalid date: " + dateStr);
        }
        // This runs after the null check, so the three birth fields are always set from a date
        // that parsed.
        parseBirthDate(birthDate, "yyyy-MM-dd");

        // 获取当前日期
        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH) + 1; // Calendar的月份从0开始
        int currentDay = today.get(Calendar.DAY_OF_MONTH);

        // 计算年龄
        age = currentYear - birthYear;

        // check年龄
        int monthDiff = currentMonth - birthMonth;
        int dayDiff = currentDay - birthDay;
        // A birth year equal to or later than the current year yields 0 without the month and day
        // adjustment.
        if (age <= 0){
            age = 0;
            return ageText = "I’m " + age + " years old";
        }

        // The birthday has not yet come this year when the month is earlier, or when the month
        // matches and the day is earlier. On the birthday itself dayDiff is 0 and the age stays.
        if (monthDiff < 0) {
            age--; // 如果当前月份小于出生月份，则减少一年
        } else if (monthDiff == 0 && dayDiff < 0) {
            age--; // 如果月份相同但日期早于出生日期，则减少一年
        }

        // 输出结果
        return ageText = "I’m " + age + " years old";
    }



    // 解析日期字符串并返回Date对象
    private static Date parseDate(String dateStr, String format) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing. Any parse error becomes null.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(dateStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills birthYear, a 1-based birthMonth and birthDay from the parsed date, and leaves them
     * unchanged when parsing fails.
     */
    private static void parseBirthDate(String dateString, String format) {
        try {
            Calendar cal = Calendar.getInstance();
            Date date = parseDate(dateString, format);
            if (null != date){
                cal.setTime(date);
                birthYear = cal.get(Calendar.YEAR);
                birthMonth = cal.get(Calendar.MONTH) + 1; // Calendar的月份从0开始
                birthDay = cal.get(Calendar.DAY_OF_MONTH);
            }
        } catch (Exception e) {


        }
    }
}
