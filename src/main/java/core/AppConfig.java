package core;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state that many screens read and write: the signed-in token, device ids and
 * the flags screens use to talk to each other.
 */
public class AppConfig {
    public static String token = "";
    public static String udid = "";
    public static String boxId = "";
    public static String channel = "";
    public static String timestamp = "";
    public static String notificationTimestamp = "";
    /** Analytics to the log service: switched by v1/system_configs (app_sls), events left out. */
    public static boolean analyticsEnabled;
    public static List<String> excludedEvents = new ArrayList<>();
    public static boolean isPaying;
    public static boolean inChat;
    public static boolean premiumPageVisible;
    public static boolean isPremiumDialogShowing;
    public static boolean isMatchPageShown;
    public static boolean likeStateChanged;
    public static boolean flashChatSent;
    public static boolean boostClicked;
    public static int timerTick;
}
