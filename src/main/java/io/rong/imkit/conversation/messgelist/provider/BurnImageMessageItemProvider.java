/*
 * Chat-list view provider for CWLoadPerson messages. It inflates s_reference_item without a
 * content bubble or read state and shows the message's remote URI as a blurred image. It supplies
 * a fixed string as the conversation summary. A tap opens the big-image screen through ARouter,
 * but only when the message expansion holds "realimageurl". Binding tags each row with the message
 * UId, and the nested countdown listener checks that tag before it writes a destruct time to the
 * UiMessage.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.galrafen.you.libs.bean.MediaBean;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import com.alibaba.android.arouter.launcher.ARouter;

import io.rong.imkit.CWLoadPerson;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util2.CurrencyUtils;
import app.util2.ImageLoader;

@Instrumented
public class BurnImageMessageItemProvider extends BaseMessageItemProvider<CWLoadPerson> {

    public BurnImageMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.s_reference_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(
            final ViewHolder holder,
            ViewHolder parentHolder,
            CWLoadPerson burnMessage,
            final UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        ShapeImageView rcSharpImg = (ShapeImageView) holder.getView(R.id.rc_shape_image);
        boolean isSend = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;

        // The UId tag ties the recycled row to its current message; ETZSimple compares against it
        // so timer callbacks for a message no longer shown in this row are ignored.
        holder.getConvertView().setTag(uiMessage.getMessage().getUId());
        if (burnMessage != null) {
            // With no remote URI nothing is loaded, and the image view keeps whatever it last
            // showed.
            if (burnMessage.getRemoteUri() != null) {
                ImageLoader.loadImageWithBlur(rcSharpImg, burnMessage.getRemoteUri().toString(), false);
            }
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, CWLoadPerson burnMessage) {
        return new SpannableString(
                context.getString(R.string.rc_conversation_summary_content_public_burn));
    }

    @Override
    protected boolean onItemClick(
            ViewHolder holder,
            CWLoadPerson burnMessage,
            final UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // The tap is consumed (true is returned) whether or not a full image URL exists; without
        // an expansion or "realimageurl" nothing opens.
        if (uiMessage.getMessage().getExpansion() != null) {
            if (uiMessage.getMessage().getExpansion().get("realimageurl") != null) {
                openBigImage(uiMessage.getMessage().getExpansion().get("realimageurl"));
            }
        }
        return true;
    }

    /**
     * 大图
     */
    private void openBigImage(String url) {
        List<MediaBean> modes = new ArrayList<>();
        MediaBean mode = new MediaBean();
        mode.setPreview_url(CurrencyUtils.withToken(url));
        mode.setMedia_type("image");
        modes.add(mode);
        // The single MediaBean goes to the screen as a JSON array under "urls", and
        // currentPosition 0 selects that one entry; the extra flags mark the screen as opened from
        // a message.
        ARouter.getInstance()
                .build("/me/bigimage_activity")
                .withBoolean("comeFromMessage", true)
                .withInt("currentPosition", 0)
                .withBoolean("goneSend", true)
                .withString("urls", GsonInstrumentation.toJson(new Gson(), modes))
                .navigation();
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof CWLoadPerson;
    }

    /**
     * Countdown listener bound to one UiMessage. It holds the ViewHolder only weakly, so a pending
     * timer does not keep the row alive after it is released.
     */
    private static class ETZSimple
            implements RongIMClient.DestructCountDownTimerListener {
        private final WeakReference<ViewHolder> holderRef;
        private final UiMessage thumbnail;

        public ETZSimple(ViewHolder holder, UiMessage thumbnail) {
            holderRef = new WeakReference<>(holder);
            this.thumbnail = thumbnail;
        }

        @Override
        public void onTick(long millisUntilFinished, String messageId) {
            // Both checks must pass: the callback must be for this listener's message, and the row
            // must still be tagged with that message.
            if (thumbnail.getMessage().getUId().equals(messageId)) {
                ViewHolder holder = holderRef.get();
                if (holder != null && messageId.equals(holder.getConvertView().getTag())) {
                    // Clamped to at least 1, so a tick at 0 ms stores "1" rather than "0"; only
                    // onStop clears the value, by setting null.
                    String destructTime = String.valueOf(Math.max(millisUntilFinished, 1));
                    thumbnail.setDestructTime(destructTime);
                }
            }
        }

        @Override
        public void onStop(String messageId) {
            if (thumbnail.getMessage().getUId().equals(messageId)) {
                ViewHolder holder = holderRef.get();
                if (holder != null && messageId.equals(holder.getConvertView().getTag())) {
                    thumbnail.setDestructTime(null);
                }
            }
        }
    }
}
