package ad;

/** Flags that hold back the push prompts (rating, review, reward) while another screen is up. */
public class AppState {
    public static boolean promptsBlocked;
    public static boolean popupBlocked;
    public static boolean rewardBlocked;
    public static boolean rewardSuspended;
    public static boolean promptPending;
}
