package app.util2;

/**
 * Debounces taps by comparing the current time with a static timestamp. Each check records the
 * current time even when it reports a repeat, so a steady stream of taps spaced under the limit
 * keeps being rejected.
 */
public class ClickThrottle {

    /**
     * 点击事件是否来得太过频繁
     *
     */


    private static long lastTimeC = 0;

    //单击用1000
    public synchronized static boolean isRepeatedTap() {
        // The first call compares against 0, so the gap is the whole epoch time and it returns
        // false; calls 900 ms apart after that all return true.
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastTimeC;
        lastTimeC = currentTime;
        return timeD <= 1000;
    }

    private static long lastTimeA = 0;

    /**
     * Shares lastTimeA with isRepeatedTapLong, so a call to either resets the window for both.
     */
    public synchronized static boolean isRepeatedTapShort() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastTimeA;
        lastTimeA = currentTime;
        return timeD <= 800;
    }

    public synchronized static boolean isRepeatedTapLong() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastTimeA;
        lastTimeA = currentTime;
        return timeD <= 3000;
    }


    // 静态变量保存上次点击的时间
    private static long lastTimeB = 0;

    public synchronized static boolean isRepeatedTapAlt() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastTimeB;
        lastTimeB = currentTime;
        return timeD <= 1000;
    }

    /** Another name callers use for isRepeatedTap. */
    public static boolean isFastClick() {
        return isRepeatedTap();
    }
}
