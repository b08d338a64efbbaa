/*
 * Draws private video messages in the chat list and handles taps on them, driven by the message's
 * expansion map with the keys "state", "times", "videotime", "realimageurl", "video_path" and
 * "localpath". Binding picks one of three looks from "state": "2" shows the preview image and a
 * countdown to the "times" expiry, "3" shows the expired overlay, and any other value shows a
 * blurred thumbnail. When that countdown finishes, or "times" is already past, the state is
 * written as "3" through RongCoreClient and an ExpansionUpdateEvent is posted. A receiver's tap on
 * state "1" calls the unlock endpoint, which on success plays the video and writes state "2". On
 * its two handled error codes it opens a payment dialog whose success callback retries the unlock.
 * A sender's tap plays the local file when it exists, or else asks the same endpoint for the URL.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.VideoMediaMessage;
import io.rong.imkit.R;
import io.rong.imkit.event.ExpansionUpdateEvent;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.JumpUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import callback.DialogClickCallback;

import app.util2.ClickThrottle;
import app.util2.CountDownManager;
import app.util2.CurrencyUtils;
import app.util2.DialogManager;
import app.util2.ImageLoader;
import app.util2.MmkvStorage;
import app.util2.ScreenUtils;
import app.util2.TimeFormat;
import app.util2.ToastUtil;

public class PrivateVideoMessageItemProvider extends BaseMessageItemProvider<VideoMediaMessage> {
    Disposable mdDisposable;

    /**
     * Private videos are drawn without the content bubble and without the read-state indicator.
     */
    public PrivateVideoMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.qbu_userdetail_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(
            final ViewHolder holder,
            ViewHolder parentHolder,
            VideoMediaMessage burnVideoMessage,
            final UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // rc_read_text is an ImageView that holds the lock or state icon; its image is chosen by
        // direction at the end of binding.
        ShapeImageView rcSharpImg = (ShapeImageView) holder.getView(R.id.rc_shape_image);
        ImageView readText = (ImageView) holder.getView(R.id.rc_read_text);
        ImageView ivExpire = (ImageView) holder.getView(R.id.iv_msg_eye);
        TextView timeText = (TextView) holder.getView(R.id.tv_time);
        TextView videotv = (TextView) holder.getView(R.id.tv_video_time);
        LinearLayout llbg = (LinearLayout) holder.getView(R.id.ll_over);
        RelativeLayout videoll = (RelativeLayout) holder.getView(R.id.rl_video);
        LinearLayout llpriate = (LinearLayout) holder.getView(R.id.ll_private_time);
        LinearLayout ll_videotime = (LinearLayout) holder.getView(R.id.ll_videotime);
        ShapeImageView shadowview = (ShapeImageView) holder.getView(R.id.shadowview);
        boolean isSend = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;

        if (uiMessage.getState() == 1) {
            // a message left in state 1 is handed to the resend manager
            ResendManager.getInstance().needResend(uiMessage.getMessageId());
        }

        if (isSend) {
            llbg.setBackgroundResource(R.drawable.pnt_color_newmsg);
        } else {
            llbg.setBackgroundResource(R.drawable.euv_save);
        }

        // The row is tagged with the message UId so that countdown ticks can tell whether this
        // recycled row still shows the same message.
        holder.getConvertView().setTag(uiMessage.getMessage().getUId());

        burnVideoMessage.getThumUri();
        if (uiMessage.getMessage().getExpansion() != null
                && uiMessage.getMessage().getExpansion().get("videotime") != null) {
            ll_videotime.setVisibility(View.VISIBLE);
            try {
                // The expansion stores the duration in milliseconds, and integer division drops
                // the sub-second part: "90500" becomes 90 before formatting. A non-numeric value
                // hides the duration badge.
                long time=Long.parseLong(uiMessage.getMessage().getExpansion().get("videotime"))/1000L;
                videotv.setText(TimeFormat.formatHmsOptionalHours(time));
            } catch (NumberFormatException e) {
                ll_videotime.setVisibility(View.GONE);
            }
        } else {
            ll_videotime.setVisibility(View.GONE);
        }
        // Without a remote URI none of the state branches run; only a blurred black placeholder is
        // loaded below.
        if (burnVideoMessage.getRemoteUri() != null) {

            // State "2" means the receiver has unlocked the video and the preview is shown until
            // the "times" expiry.
            if (uiMessage.getMessage().getExpansion() != null
                    && uiMessage.getMessage().getExpansion().get("state") != null
                    && uiMessage.getMessage().getExpansion().get("state").equals("2")) {
                shadowview.setVisibility(View.GONE);
                // "realimageurl" is the preview_url that unlockVideo stores. When it is absent,
                // the remote thumbnail is loaded blurred instead.
                if (uiMessage.getMessage().getExpansion().get("realimageurl") != null) {
                    ImageLoader.loadImage(
                            rcSharpImg,
                            CurrencyUtils.withToken((String) uiMessage.getMessage().getExpansion().get("realimageurl")));
                } else {
                    ImageLoader.loadImageWithBlur(rcSharpImg, burnVideoMessage.getRemoteUri().toString(), false);
                }
                readText.setVisibility(View.GONE);

                ivExpire.setVisibility(View.VISIBLE);
                llpriate.setVisibility(View.VISIBLE);
                // "times" is compared with TimeFormat.getTimestamp(), and the countdown runs for
                // their difference. For example, times 1000 and now 940 start a 60-unit countdown;
                // times 900 is already past and goes to the else branch, which marks the message
                // expired at once.
                if (uiMessage.getMessage().getExpansion().get("times") != null
                        && Long.parseLong(uiMessage.getMessage().getExpansion().get("times"))
                        > Long.valueOf(TimeFormat.getTimestamp())) {
                    llpriate.setVisibility(View.VISIBLE);
                    Long le = Long.valueOf(uiMessage.getMessage().getExpansion().get("times"));
                    timeText.setText("");
                    // Cancelling first ensures that rebinding the same message never leaves two
                    // countdowns running for one message id.
                    CountDownManager.INSTANCE.cancel(uiMessage.getMessageId());
                    CountDownManager.INSTANCE.start(uiMessage.getMessageId(), le - Long.valueOf(TimeFormat.getTimestamp()), new CountDownManager.CountDownListener() {
                        @Override
                        public void onCountDownTick(int sessionId, long remainingTime) {
                            // A tick for a message whose row has since been reused for another UId
                            // is dropped, so it never writes into the wrong row.
                            if (!TextUtils.equals(uiMessage.getMessage().getUId(), (String) holder.getConvertView().getTag())) {
                                return;
                            }
                            // The shown remaining time is capped at 60*60, so a remainder of 5000
                            // is displayed as 3600.
                            if (remainingTime > 60 * 60) {
                                remainingTime = 60 * 60;
                            }
                            if (remainingTime < 0) {
                                timeText.setText("");
                            } else {
                                timeText.setText(TimeFormat.formatHmsOptionalHours(remainingTime));
                            }
                        }

                        @Override
                        public void onCountDownFinish(int sessionId) {
                            // When the countdown ends, only the key "state" with value "3" is sent
                            // as the expansion update for this message's UId.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("state", "3");
                            RongCoreClient.getInstance().updateMessageExpansion(
                                    map, uiMessage.getMessage().getUId() + "", new IRongCoreCallback.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // On success, listeners are told about the change and
                                            // the local message gets this map as its expansion, so
                                            // the next bind takes the state "3" branch. The map
                                            // holds no "videotime", so the duration badge is then
                                            // hidden.
                                            EventBus.getDefault().post(
                                                    new ExpansionUpdateEvent(uiMessage.getMessage().getUId() + ""));
                                            uiMessage.getMessage().setExpansion(map);
                                        }

                                        @Override
                                        public void onError(IRongCoreEnum.CoreErrorCode e) {
                                        }
                                    });
                        }
                    });
                } else {
                    // The expiry is already past, so any running countdown is stopped and the
                    // message is marked as state "3" right away, in the same way as when a
                    // countdown finishes.
                    CountDownManager.INSTANCE.cancel(uiMessage.getMessageId());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("state", "3");
                    RongCoreClient.getInstance().updateMessageExpansion(map, uiMessage.getMessage().getUId() + "", new IRongCoreCallback.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new ExpansionUpdateEvent(uiMessage.getMessage().getUId() + ""));
                            uiMessage.getMessage().setExpansion(map);
                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode e) {

                        }
                    });
                }

                // In state "2" the video area is shown and the llbg overlay is hidden.
                videoll.setVisibility(View.VISIBLE);
                llbg.setVisibility(View.GONE);
            } else if (uiMessage.getMessage().getExpansion() != null
                    && uiMessage.getMessage().getExpansion().get("state") != null
                    && uiMessage.getMessage().getExpansion().get("state").equals("3")) {
                // State "3" means expired: the countdown is stopped, the video area is hidden and
                // the llbg overlay with its direction-dependent background is shown.
                CountDownManager.INSTANCE.cancel(uiMessage.getMessageId());
                shadowview.setVisibility(View.GONE);
                videoll.setVisibility(View.GONE);
                llbg.setVisibility(View.VISIBLE);
            } else {
                // Any other state, including "1" or no expansion at all, shows the strongly
                // blurred thumbnail with the shadow and lock icon and hides the countdown.
                shadowview.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithBlur(rcSharpImg, burnVideoMessage.getRemoteUri().toString(), true);
                readText.setVisibility(View.VISIBLE);

                ivExpire.setVisibility(View.GONE);
                llpriate.setVisibility(View.GONE);
                videoll.setVisibility(View.VISIBLE);
                llbg.setVisibility(View.GONE);
            }
        } else {
            ImageLoader.loadBlurredResource(rcSharpImg, R.color.black47, true);
        }
        if (isSend) {
            readText.setImageResource(R.drawable.nearby_layer_recentyly);
        } else {
            readText.setImageResource(R.drawable.newlike_engine);
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, VideoMediaMessage burnVideoMessage) {
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_burn_video));
    }

    @Override
    protected boolean onItemClick(
            ViewHolder holder,
            VideoMediaMessage burnVideoMessage,
            final UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        boolean isSend = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        // With no expansion, no state or state "3", the tap is consumed and nothing opens.
        if (uiMessage.getMessage().getExpansion() == null
                || uiMessage.getMessage().getExpansion().get("state") == null
                || uiMessage.getMessage().getExpansion().get("state").equals("3")) {
            return true;
        }
        // Both the server request and the expansion update are keyed by the message UId, so a
        // message without one cannot be opened.
        if (uiMessage.getMessage().getUId() == null
                || uiMessage.getMessage().getUId().isEmpty()) {
            return true;
        }
        // Taps that ClickThrottle reports as repeated within its short window are ignored, which
        // keeps a double tap from starting two requests.
        if (!ClickThrottle.isRepeatedTapShort()) {
            if (isSend) {
                // 发送状态要根据本地是否存在文件校验
                if (!TextUtils.isEmpty(uiMessage.getMessage().getExpansion().get("localpath"))) {
                    //判断本地文件是否存在
                    if (new File(uiMessage.getMessage().getExpansion().get("localpath"))
                            .exists()) {
                        // 存在
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "video_path",
                                uiMessage.getMessage().getExpansion().get("localpath"));
                        JumpUtils.startPictureVideoPlayActivity(
                                holder.getContext(), bundle);
                    } else {
                        requestPrivateVideo(holder, uiMessage);
                    }
                } else {
                    requestPrivateVideo(holder, uiMessage);
                }
            } else {
                // On the receiver side, state "1" needs an unlock request, while state "2" replays
                // the "video_path" stored by the earlier unlock without asking the server again.
                if (uiMessage.getExpansion().get("state").equals("1")) {
                    unlockVideo(holder, uiMessage);
                } else if (uiMessage.getExpansion().get("state").equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "video_path",
                            uiMessage.getMessage().getExpansion().get("video_path"));
                    JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);
                }
            }
        }
        return true;
    }

    /**
     * Requests the private video URL of a sent message from the server and plays it.
     */
    private void requestPrivateVideo(
            final ViewHolder holder, final UiMessage uiMessage) {
        // The dialog is dismissed on each of the three callback paths. This call sends the same
        // "message_id" payload to the same endpoint as unlockVideo, but it writes nothing back to
        // the expansion and shows no payment dialog.
        DialogManager.showCancelableOnTop();
        HashMap<String, Object> map = new HashMap<>();
        map.put("message_id", uiMessage.getMessage().getUId());
        HttpHelper.putNormalRequest(
                "v2/messages/unlock",
                new QLEMore<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogManager.dismiss();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        DialogManager.dismiss();
                        ToastUtil.showToast(message);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onSuccess(JSONObject jsonObject, String msg) {
                        super.onSuccess(jsonObject, msg);
                        DialogManager.dismiss();
                        Bundle bundle = new Bundle();
                        // The player is opened with the server's private_url as "video_path".
                        final String private_url = jsonObject.getString("private_url");
                        bundle.putString("video_path", private_url);
                        JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);
                    }
                },
                map);
    }

    /**
     * Unlocks a received video through PUT "v2/messages/unlock", plays it and stores the unlock
     * result in the message expansion. The payment dialogs call this method again after a
     * successful payment, so the request repeats until it succeeds or another error code arrives.
     */
    private void unlockVideo(final ViewHolder holder, final UiMessage uiMessage) {
        DialogManager.showCancelableOnTop();
        HashMap<String, Object> map = new HashMap<>();
        map.put("message_id", uiMessage.getMessage().getUId());
        HttpHelper.putNormalRequest(
                "v2/messages/unlock",
                new QLEMore<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogManager.dismiss();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        DialogManager.dismiss();
                        // Code 30100 opens PQJChild's premium dialog, and 30300 opens a one-time
                        // payment dialog. Both cast the holder context to Activity, so the list
                        // must be hosted in an Activity. Any other failure code only dismisses the
                        // loading dialog.
                        if (code == 30100) {
                            PQJChild.showPremiumDialog(
                                    (Activity) holder.getContext(),
                                    "chat/unlock_video",
                                    4,
                                    new PQJChild.FFGTransformationActivity() {
                                        @Override
                                        public void onPaySuccess() {
                                            unlockVideo(holder, uiMessage);
                                        }
                                    },
                                    null, uiMessage.getSenderUserId());
                        } else if (code == 30300) {
                            OneTimePaymentDialog oneTimePaymentDialog = new OneTimePaymentDialog((Activity) holder.getContext(), "chat/unlock_video", 2, uiMessage.getSenderUserId());
                            oneTimePaymentDialog.show();
                            oneTimePaymentDialog.setDialogPayCallBack(() -> unlockVideo(holder, uiMessage));

                            // The dialog's left and right actions open the privacy page and the
                            // terms page in the web activity, using URLs from MmkvStorage with
                            // string-resource defaults.
                            oneTimePaymentDialog.setDialogClickCallBack(new DialogClickCallback() {
                                @Override
                                public void onLeftBack() {
                                    ARouter.getInstance()
                                            .build("/main/web_activity")
                                            .withString("url", MmkvStorage.getInstance().getStringOrDefault("privacy_url", ScreenUtils.getString(R.string.url_pravicy)))
                                            .navigation();
                                }

                                @Override
                                public void onRightBack() {
                                    ARouter.getInstance()
                                            .build("/main/web_activity")
                                            .withString("url", MmkvStorage.getInstance().getStringOrDefault("terms_url", ScreenUtils.getString(R.string.url_agreement)))
                                            .navigation();
                                }
                            });
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onSuccess(JSONObject jsonObject, String msg) {
                        DialogManager.dismiss();
                        super.onSuccess(jsonObject, msg);

                        // preview_url becomes "realimageurl" and private_url becomes "video_path".
                        // expired_timestamp becomes "times", which bindMessageContentViewHolder
                        // compares with the current timestamp to run the countdown.
                        String preview_url = jsonObject.getString("preview_url");
                        final String private_url = jsonObject.getString("private_url");
                        long expired_timestamp =
                                Long.parseLong(jsonObject.getString("expired_timestamp"));
                        Bundle bundle = new Bundle();
                        bundle.putString("video_path", private_url);
                        JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);
                        // The expansion is written only while the state is still "1", so the
                        // unlock result is stored once.
                        if (uiMessage.getExpansion().get("state").equals("1")) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("state", "2");
                            map.put("times", expired_timestamp + "");
                            map.put(
                                    "videotime",
                                    uiMessage.getExpansion().get("videotime"));
                            map.put("realimageurl", preview_url);
                            map.put("video_path", private_url);
                            RongCoreClient.getInstance().updateMessageExpansion(
                                    map,
                                    uiMessage.getMessage().getUId(),
                                    new IRongCoreCallback.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            EventBus.getDefault().post(new ExpansionUpdateEvent(uiMessage.getMessage().getUId() + ""));
                                            uiMessage.getMessage().setExpansion(map);
                                        }

                                        @Override
                                        public void onError(IRongCoreEnum.CoreErrorCode e) {
                                        }
                                    });
                        }
                    }
                },
                map);
    }

    /**
     * Disposes mdDisposable when it has been set; with a null field the call does nothing.
     */
    public void closeDis() {
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Only VideoMediaMessage content is routed to this provider.
        return messageContent instanceof VideoMediaMessage;
    }

    /**
     * Destruct-countdown listener that copies the remaining time into a UiMessage's destruct time.
     * The holder is held through a WeakReference, so the listener does not keep a recycled row
     * alive. Updates happen only while the holder's tag still equals the message id.
     */
    private static class ETZSimple
            implements RongIMClient.DestructCountDownTimerListener {
        private WeakReference<ViewHolder> holderRef;
        private UiMessage thumbnail;

        public ETZSimple(ViewHolder holder, UiMessage thumbnail) {
            holderRef = new WeakReference<>(holder);
            this.thumbnail = thumbnail;
        }

        @Override
        public void onTick(long millisUntilFinished, String messageId) {
            if (thumbnail.getMessage().getUId().equals(messageId)) {
                ViewHolder holder = holderRef.get();
                if (holder != null && messageId.equals(holder.getConvertView().getTag())) {
                    // The stored value never drops below 1 while ticking: a tick with 0 ms left
                    // stores "1". Clearing the value is left to onStop.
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
                    // When the countdown stops, the destruct time is cleared to null.
                    thumbnail.setDestructTime(null);
                }
            }
        }
    }
}
