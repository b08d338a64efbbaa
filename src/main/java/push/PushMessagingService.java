package push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import event.PromotionEvent;
import gd.PromptEvent;

/**
 * Receives the push service's data messages and posts each on the event bus: a "flashchat",
 * "promotion" or "premiumtime" message as a PromotionEvent, any other as a push prompt (PromptEvent:
 * type, event, tu_id, extra).
 */
public class PushMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Gson gson = new Gson();
        JsonElement data = gson.toJsonTree(message.getData());
        if (Arrays.asList("flashchat", "promotion", "premiumtime").contains(message.getData().get("type"))) {
            EventBus.getDefault().post(gson.fromJson(data, PromotionEvent.class));
        } else {
            EventBus.getDefault().post(gson.fromJson(data, PromptEvent.class));
        }
    }
}
