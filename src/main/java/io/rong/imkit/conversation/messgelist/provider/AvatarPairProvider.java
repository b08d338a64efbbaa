/*
 * Draws a match message as a centered pair of avatars, with no bubble, portrait or read state, and
 * gives it a fixed summary line in the conversation list. When a view is bound, the message's
 * content string is parsed as JSON into a MatchUsersBean. The user id stored in AppSettings is
 * then compared with the bean's sender id to decide which avatar URL goes on each side. Clicks do
 * nothing, and isMessageViewType claims only MatchMessage instances.
 */
package io.rong.imkit.conversation.messgelist.provider;

import core.AppSettings;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util2.ImageLoader;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.galrafen.you.libs.bean.MatchUsersBean;
import com.galrafen.you.libs.widget.image.AvatarImageView;

import io.rong.imkit.MatchMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

@Instrumented
public class AvatarPairProvider extends BaseMessageItemProvider<MatchMessage> {

    /**
     * Overrides the ProviderConfig defaults, which have portrait and bubble on and centering off,
     * so the pair sits alone in the middle of the row.
     */
    public AvatarPairProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
        mConfig.centerInHorizontal = true;
        mConfig.showPortrait = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so parent only supplies layout params and the view comes back
        // unattached for the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_able_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected boolean onItemClick(
            ViewHolder parentViewHolder,
            MatchMessage content,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // Performs no action on click; the other item providers here also return true, and only
        // UnknownMessageProvider returns false.
        return true;
    }

    @Override
    protected void bindMessageContentViewHolder(
            ViewHolder contentViewHolder,
            ViewHolder parentViewHolder,
            MatchMessage content,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        AvatarImageView ivLeftAvatar = contentViewHolder.getView(R.id.iv_left_avatar);
        AvatarImageView ivRightAvatar = contentViewHolder.getView(R.id.iv_right_avatar);
        // A new Gson is built on each bind; the bean exposes sender and receiver ids and avatar
        // URLs read from the JSON.
        MatchUsersBean bean = GsonInstrumentation.fromJson(new Gson(), content.getContent(), MatchUsersBean.class);
        // The current user's avatar is always shown on the left.
        if (!TextUtils.isEmpty(AppSettings.getInstance().getUserId())) {
            // Example: stored id "A" and from_user_id "A" put the from URL left and the to URL
            // right; with from_user_id "B" the URLs swap. With no stored id, both loads are
            // skipped.
            ImageLoader.loadImage(ivLeftAvatar, AppSettings.getInstance().getUserId().equals(bean.getFrom_user_id()) ? bean.getFrom_user_url() : bean.getTo_user_url());
            ImageLoader.loadImage(ivRightAvatar, AppSettings.getInstance().getUserId().equals(bean.getFrom_user_id()) ? bean.getTo_user_url() : bean.getFrom_user_url());
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, MatchMessage flashContent) {
        // The summary ignores the message and always shows the same string resource.
        return new SpannableString(context.getString(R.string.rc_conversation_match_content));
    }

    @Override
    protected boolean isMessageViewType(MessageContent content) {
        return content instanceof MatchMessage;
    }
}
