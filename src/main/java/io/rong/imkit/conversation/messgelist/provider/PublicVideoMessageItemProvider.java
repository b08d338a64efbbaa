/*
 * Renders messages whose content is a YRExecutorExcel as a bare item with no content bubble or
 * read state, showing an image loaded from the content's remote URI and an optional duration
 * badge. The duration and the playback path both come from the message's expansion map, under the
 * keys "videotime" and "video_path", not from the content object. A tap passes that path in a
 * Bundle to JumpUtils.startPictureVideoPlayActivity, and the summary is one fixed string resource.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrafen.you.libs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.R;
import io.rong.imkit.YRExecutorExcel;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.JumpUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

import app.util2.ImageLoader;
import app.util2.TimeFormat;

public class PublicVideoMessageItemProvider extends BaseMessageItemProvider<YRExecutorExcel> {

  Disposable mdDisposable;

  public PublicVideoMessageItemProvider() {
    // These base-class config flags are set once per provider, so every item of this type renders
    // without a bubble or read-state display.
    mConfig.showContentBubble = false;
    mConfig.showReadState = false;
  }

  public void closeDis() {
    if (mdDisposable != null) {
      mdDisposable.dispose();
    }
  }

  @Override
  protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.h_hover_item, parent, false);
    return new ViewHolder(parent.getContext(), view);
  }

  @Override
  protected void bindMessageContentViewHolder(
      ViewHolder holder,
      ViewHolder parentHolder,
      YRExecutorExcel content,
      UiMessage uiMessage,
      int position,
      List<UiMessage> list,
      IViewProviderListener<UiMessage> listener) {
    ShapeImageView imageView = holder.getView(R.id.rc_shape_image);
    TextView tvLength = holder.getView(R.id.tv_video_time);
    LinearLayout videotime = holder.getView(R.id.ll_videotime);
    // The tag is reset on each bind, so a reused view always carries the UId of the message it
    // currently shows.
    holder.getConvertView().setTag(uiMessage.getMessage().getUId());

    // A missing expansion map and a missing or empty "videotime" value both hide the badge. Each
    // branch sets visibility explicitly because a reused view may still hold the previous state.
    if (uiMessage.getMessage().getExpansion() != null
        && !TextUtils.isEmpty((CharSequence) uiMessage.getMessage().getExpansion().get("videotime"))) {

      videotime.setVisibility(View.VISIBLE);
      // the expansion holds the duration in milliseconds
      try {
        long absroadLength = Long.valueOf((String) uiMessage.getMessage().getExpansion().get("videotime"));
        // Integer division drops the sub-second part, so "90500" becomes 90 seconds before
        // formatting. A non-numeric value hides the duration badge.
        tvLength.setText(TimeFormat.formatHmsOptionalHours(Long.valueOf(absroadLength / 1000L)));
      } catch (NumberFormatException e) {
        videotime.setVisibility(View.GONE);
      }

    } else {
      videotime.setVisibility(View.GONE);
    }
    if (content != null) {
      // When either the content or its remote URI is null, no image load is started.
      if (content.getRemoteUri() != null) {
        ImageLoader.loadImage(imageView, content.getRemoteUri().toString());
      }
    }
  }

  @Override
  public Spannable getSummarySpannable(Context context, YRExecutorExcel data) {
    // The data argument is unused, so every message of this type gets identical summary text.
    return new SpannableString(context.getString(R.string.rc_conversation_summary_content_burn_public_video));
  }

  @Override
  protected boolean onItemClick(
          ViewHolder holder,
          YRExecutorExcel data,
          UiMessage uiMessage,
          int position,
          List<UiMessage> uiMessages,
          IViewProviderListener<UiMessage> listener){

    // With no "video_path" entry the tap does nothing, yet true is still returned, so the click
    // counts as handled either way.
    if (uiMessage.getMessage().getExpansion() != null && uiMessage.getMessage().getExpansion().get("video_path") != null) {

      Bundle data2 = new Bundle();
      data2.putString("video_path", (String) uiMessage.getMessage().getExpansion().get("video_path"));
      JumpUtils.startPictureVideoPlayActivity(holder.getContext(), data2);

    }
    return true;
  }

  @Override
  protected boolean isMessageViewType(MessageContent messageContent) {
    // This instanceof test routes YRExecutorExcel contents, including subclasses, to this
    // provider.
    return messageContent instanceof YRExecutorExcel;
  }

}
