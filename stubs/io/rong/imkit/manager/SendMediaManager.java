// Stand-in for io.rong.imkit.manager.SendMediaManager (RongCloud IMKit): sends a local video as a
// sight message.
package io.rong.imkit.manager;

import android.content.Context;
import android.net.Uri;

import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

public class SendMediaManager {
    private static final SendMediaManager INSTANCE = new SendMediaManager();

    public static SendMediaManager getInstance() {
        return INSTANCE;
    }

    /** duration in milliseconds; the message carries whole seconds. */
    public void sendMedia(Context context, Conversation.ConversationType type, String targetId, Uri mediaUri, long duration) {
        SightMessage sight = SightMessage.obtain(mediaUri, (int) (duration / 1000));
        IMCenter.getInstance().sendMediaMessage(Message.obtain(targetId, type, sight), null, null, (IRongCallback.ISendMediaMessageCallback) null);
    }
}
