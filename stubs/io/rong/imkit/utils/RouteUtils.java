// Stand-in for io.rong.imkit.utils.RouteUtils (RongCloud IMKit): opens the chat screen. The app's
// chat screen io.rong.imkit.conversation.TTrueActivity stands in the kit's conversation activity
// and reads the same extras (targetId, ConversationType, plus the caller's bundle).
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.common.RLog;
import io.rong.imkit.conversation.TTrueActivity;
import io.rong.imlib.model.Conversation;

public class RouteUtils {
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
