/*
 * Fallback item for message content with no dedicated provider. It shows a localized "unknown
 * message" text in the default bubble, with the portrait shown. The same string is used as the
 * summary, and the message content is never read. Unlike the other providers, its click handler
 * returns false. isMessageViewType matches any content it is given.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class UnknownMessageProvider extends BaseMessageItemProvider<MessageContent> {
    private static final String footerBytes = "ZSMatchwindowCode";

    /**
     * Only read state and portrait are set. Bubble, warning and progress keep their ProviderConfig
     * defaults of true.
     */
    public UnknownMessageProvider() {
        mConfig.showReadState = false;
        mConfig.showPortrait = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain the rc_text view that the bind step writes to.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nnl_matchtext, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(
            ViewHolder contentViewHolder,
            ViewHolder parentViewHolder,
            MessageContent content,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // The text comes from the holder's context, so it follows the current locale.
        contentViewHolder.setText(
                R.id.rc_text, contentViewHolder.getContext().getString(R.string.rc_message_unknown));
    }

    @Override
    protected boolean onItemClick(
            ViewHolder parentViewHolder,
            MessageContent content,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // The only provider here that returns false from its click handler.
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, MessageContent s) {
        // Uses the same resource as the bubble text, so the list summary and the item always
        // match.
        return new SpannableString(context.getResources().getString(R.string.rc_message_unknown));
    }

    // Fallback provider: accepts every message type.
    @Override
    protected boolean isMessageViewType(MessageContent content) {
        return true;
    }
}
