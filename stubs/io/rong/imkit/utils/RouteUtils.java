// Stand-in for io.rong.imkit.utils.RouteUtils (RongCloud IMKit): opens the chat screen. The app's
// chat screen io.rong.imkit.conversation.TTrueActivity stands in the kit's conversation activity
// and reads the same extras (targetId, ConversationType, plus the caller's bundle). An app puts its
// own screen in place of one of the kit's with registerActivity.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

import io.rong.common.RLog;
import io.rong.imkit.conversation.TTrueActivity;
import io.rong.imlib.model.Conversation;

public class RouteUtils {
    /** The kit's screens an app may replace. */
    public enum RongActivityType {
        PicturePagerActivity
    }

    private static final Map<RongActivityType, Class<? extends Activity>> ACTIVITIES = new EnumMap<>(RongActivityType.class);

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        ACTIVITIES.put(type, activity);
    }

    /** The screen the app registered for the type, else the kit's own. */
    public static Class<? extends Activity> getActivity(RongActivityType type) {
        return ACTIVITIES.getOrDefault(type, io.rong.imkit.activity.PicturePagerActivity.class);
    }

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId) {
        routeToConversationActivity(context, type, targetId, null);
    }

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId, Bundle bundle) {
        if (context == null || type == null || targetId == null) {
            RLog.e("RouteUtils", "routeToConversationActivity: missing context, type or target id");
            return;
        }
        Intent intent = new Intent(context, TTrueActivity.class);
        intent.putExtra("ConversationType", type.name().toLowerCase());
        intent.putExtra("targetId", targetId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The stand-in never gathers conversations, so there is no sub-list screen to open. */
    public static void routeToSubConversationListActivity(Context context, Conversation.ConversationType type, String title) {
        RLog.w("RouteUtils", "no sub conversation list for " + type);
    }
}
