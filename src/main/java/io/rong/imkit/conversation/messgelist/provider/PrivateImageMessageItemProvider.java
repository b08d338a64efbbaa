/*
 * Renders private image messages in the chat list and handles taps on them, driven by the "state"
 * key in each message's expansion map. State "2" shows the image with an expiry countdown, state
 * "3" shows an overlay in place of the picture, and any other state shows a blurred placeholder.
 * On tap, the sender always asks the unlock endpoint for a viewable URL. A receiver at state "1"
 * goes through unlockImage, which may open a payment dialog and retry, while a receiver at state
 * "2" reopens the stored URL. Each state change is written to the server-side expansion, announced
 * with ExpansionUpdateEvent and copied onto the local message, so the next bind draws the new
 * state.
 */
package io.rong.imkit.conversation.messgelist.provider;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.galrafen.you.libs.bean.MediaBean;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import com.alibaba.android.arouter.launcher.ARouter;

import callback.DialogClickCallback;
import callback.DialogPayCallback;

import io.rong.imkit.PrivateImageMessage;
import io.rong.imkit.R;
import io.rong.imkit.event.ExpansionUpdateEvent;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.ClickThrottle;
import app.util2.CountDownManager;
import app.util2.CurrencyUtils;
import app.util2.DialogManager;
import app.util2.ImageLoader;
import app.util2.ImageToast;
import app.util2.MmkvStorage;
import app.util2.ScreenUtils;
import app.util2.TimeFormat;

@Instrumented
public class PrivateImageMessageItemProvider extends BaseMessageItemProvider<PrivateImageMessage> {

    /**
     * The layout draws its own background, so the shared bubble and read-state indicator are
     * turned off for this message type.
     */
    public PrivateImageMessageItemProvider() {
        super();
        MessageItemProviderConfig mConfig = this.mConfig;
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    /**
     * Requests an unlock for a received image, opens it in the full-screen viewer on success, and
     * routes the two known failure codes to payment flows. A successful one-time payment calls
     * this method again, so the unlock is retried with the same holder and message.
     */
    private void unlockImage(final ViewHolder holder, final UiMessage uiMessage) {
        // The blocking dialog stays up until one of the three callbacks dismisses it.
        DialogManager.showCancelableOnTop();
        HashMap<String,Object> hashMap = new HashMap<>();
        // The server identifies the message by its UId, not by the local message id.
        hashMap.put("message_id",uiMessage.getMessage().getUId());
        HttpHelper.putNormalRequest("v2/messages/unlock",new QLEMore<JSONObject>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogManager.dismiss();

            }
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(JSONObject jsonObject, String message) {
                super.onSuccess(jsonObject, message);
                DialogManager.dismiss();
                String private_url = jsonObject.getString("private_url");
                // The expiry arrives as a string and is parsed eagerly, so a missing or
                // non-numeric value throws NumberFormatException before the viewer opens.
                long expired_timestamp = Long.parseLong(jsonObject.getString("expired_timestamp"));

                openBigImage(private_url);

                // Only a still-locked message (state "1") is moved to "2", so repeated unlocks do
                // not overwrite an expiry that is already stored.
                if(uiMessage.getExpansion().get("state").equals("1")){
                    final HashMap<String, String> privateData = new HashMap<>();
                    privateData.put("state", "2");
                    privateData.put("times", expired_timestamp+"");
                    privateData.put("realimageurl", private_url);
                    // Writes state "2", the expiry in "times" and the image URL in "realimageurl",
                    // which is what bindMessageContentViewHolder reads to show the picture and
                    // start the countdown.
                    RongCoreClient.getInstance().updateMessageExpansion(privateData, uiMessage.getMessage().getUId(),
                            new IRongCoreCallback.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    // The event carries the UId so listeners can find the row to
                                    // refresh, and the local expansion is set to the same map so
                                    // the next bind sees state "2" without reloading.
                                    EventBus.getDefault().post(new ExpansionUpdateEvent(uiMessage.getMessage().getUId()+""));
                                    uiMessage.getMessage().setExpansion(privateData);
                                }
                                @Override
                                public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                                    DialogManager.dismiss();
                                }
                            });
                }

            }

            @Override
            protected void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                DialogManager.dismiss();
                // Error 30100 opens the premium dialog with an empty success callback, so this
                // path never retries the unlock by itself.
                if(errorCode == 30100){
                    PQJChild.showPremiumDialog((Activity) holder.getContext(), "chat/unlock_photo", 3, new PQJChild.FFGTransformationActivity() {
                        @Override
                        public void onPaySuccess() {
                        }
                    },null,uiMessage.getSenderUserId());
                }else if(errorCode == 30200){

                    // Error 30200 opens a one-time payment dialog whose side buttons open the
                    // privacy and terms pages, and whose pay callback retries the unlock.
                    OneTimePaymentDialog oneTimePaymentDialog = new OneTimePaymentDialog((Activity) holder.getContext(), "chat/unlock_photo",1,uiMessage.getSenderUserId());
                    oneTimePaymentDialog.show();
                    oneTimePaymentDialog.setDialogPayCallBack(new DialogPayCallback() {
                        @Override
                        public void onPaySuccess() {
                            unlockImage(holder,uiMessage);
                        }
                    });
                    oneTimePaymentDialog.setDialogClickCallBack(new DialogClickCallback() {
                        @Override
                        public void onLeftBack() {
                            // Each page URL comes from local storage and falls back to a bundled
                            // string resource when no value is stored.
                            ARouter.getInstance().build("/main/web_activity")
                                    .withString("url", MmkvStorage.getInstance().getStringOrDefault("privacy_url",ScreenUtils.getString2(R.string.url_pravicy)))
                                    .navigation();
                        }

                        @Override
                        public void onRightBack() {
                            ARouter.getInstance().build("/main/web_activity")
                                    .withString("url", MmkvStorage.getInstance().getStringOrDefault("terms_url",ScreenUtils.getString2(R.string.url_agreement)))
                                    .navigation();
                        }
                    });
                }
            }
        },hashMap);

    }

    /**
     * Wraps a single URL as a one-item image list, serialised to JSON, because the viewer takes a
     * list of media and a start position, here 0.
     */
    private void openBigImage(String url) {
        ArrayList<MediaBean> data = new ArrayList<>();
        MediaBean dataBean = new MediaBean();
        // The URL gets the token appended before viewing, matching how the bind step loads
        // "realimageurl".
        dataBean.setPreview_url(CurrencyUtils.withToken(url));
        dataBean.setMedia_type("image");
        data.add(dataBean);
        ARouter.getInstance().build("/me/bigimage_activity")
                .withBoolean("comeFromMessage",true)
                .withInt("currentPosition", 0)
                .withBoolean("goneSend",true)
                .withString("urls", GsonInstrumentation.toJson(new Gson(), data)).navigation();
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Each viewType gets the same layout; the rendered state is chosen later, in
        // bindMessageContentViewHolder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tra_publicpic_object_item, parent, false);
        return new ViewHolder(parent.getContext(), itemView);
    }

    @Override
    protected void bindMessageContentViewHolder(final ViewHolder holder,
                                                ViewHolder parentHolder,
                                                final PrivateImageMessage burnMessage,
                                                final UiMessage uiMessage,
                                                int position,
                                                List<UiMessage> list,
                                                IViewProviderListener<UiMessage> callback) {
        final ShapeImageView shapeImage = holder.getView(R.id.rc_shape_image);
        final ImageView rcReadText = holder.getView(R.id.rc_read_text);
        final ImageView iv_msg_eye = holder.getView(R.id.iv_msg_eye);
        final ShapeImageView shadowview = holder.getView(R.id.shadowview);
        final TextView tv_time = holder.getView(R.id.tv_time);

        final LinearLayout rl_over = holder.getView(R.id.ll_over);
        final RelativeLayout rl_pic = holder.getView(R.id.rl_pic);
        final LinearLayout ll_private_time = holder.getView(R.id.ll_private_time);

        // Direction picks both the overlay background and the read-marker icon.
        boolean isSelf = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;

        // 消息处于发送中时交给重发管理器
        if (uiMessage.getState() != 2) {
            // State 1 hands the message to the resend manager; state 2 and every other state are
            // left alone.
            if (uiMessage.getState() == 1) {
                ResendManager.getInstance().needResend(uiMessage.getMessageId());
            }
        }
        if (isSelf) {
            rl_over.setBackgroundResource(R.drawable.pnt_color_newmsg);
        } else {
            rl_over.setBackgroundResource(R.drawable.euv_save);
        }

        final ImageView finalRcReadText = rcReadText;
        final ImageView finalIv_msg_eye = iv_msg_eye;

        // The UId tag marks which message currently owns this recycled view, and countdown
        // callbacks check it before touching the text.
        holder.getConvertView().setTag(uiMessage.getMessage().getUId());


        // Without a remote URI there is nothing to load, so only the blurred placeholder colour is
        // shown.
        if (burnMessage != null && burnMessage.getRemoteUri() != null) {
            // Unlocked state: the real image is shown with the eye icon and a countdown, and the
            // shadow and read marker are hidden.
            if (uiMessage.getMessage().getExpansion() != null && uiMessage.getMessage().getExpansion().get("state") != null
                    && uiMessage.getMessage().getExpansion().get("state").equals("2")) {
                shadowview.setVisibility(View.GONE);

                // Prefers the unlocked URL from the expansion, with the token added, and falls
                // back to the message's own remote URI.
                if(uiMessage.getMessage().getExpansion().get("realimageurl") != null) {
                    ImageLoader.loadImage(shapeImage, CurrencyUtils.withToken(uiMessage.getMessage().getExpansion().get("realimageurl")),false);
                }else{
                    ImageLoader.loadImage(shapeImage, burnMessage.getRemoteUri().toString(),false);
                }
                finalRcReadText.setVisibility(View.GONE);
                finalIv_msg_eye.setVisibility(View.VISIBLE);
                ll_private_time.setVisibility(View.VISIBLE);

                // "times" and TimeFormat.getTimestamp() must use the same unit. If times is still
                // in the future the countdown runs; otherwise the message is moved straight to
                // state "3".
                if(uiMessage.getMessage().getExpansion().get("times") != null &&  Long.valueOf(uiMessage.getMessage().getExpansion().get("times")) > Long.valueOf(TimeFormat.getTimestamp())){
                    ll_private_time.setVisibility(View.VISIBLE);
                    Long times = Long.valueOf(uiMessage.getMessage().getExpansion().get("times"));
                    // Any countdown left from an earlier bind of this message is cancelled first,
                    // so one message never drives two timers.
                    CountDownManager.instance.cancel(uiMessage.getMessageId());
                    Log.e("messageId ---> ",uiMessage.getMessageId()+" ");
                    tv_time.setText("");
                    // The duration is the remaining time; for example, times = now + 90 starts a
                    // 90-unit countdown keyed by the local message id.
                    CountDownManager.instance.start(uiMessage.getMessageId(), times - Long.valueOf(TimeFormat.getTimestamp()), new CountDownManager.CountDownListener() {
                        @Override
                        public void onCountDownTick(int position, long range) {
                            // A recycled holder may now show another message, so ticks for a UId
                            // that no longer matches the tag are dropped.
                            if (!TextUtils.equals(uiMessage.getMessage().getUId(), (String) holder.getConvertView().getTag())) {
                                return;
                            }

                            // The displayed value is capped at 3600, so a range of 5000 shows as
                            // 3600, and a negative range clears the text.
                            if(range>3600){
                                range = 3600;
                            }
                            if(range<0){
                                tv_time.setText("");
                            }else{
                                String minSecond = TimeFormat.formatHmsOptionalHours(range);
                                Log.e("messageId --->minSecond:  ",uiMessage.getMessageId()+"  --  "+minSecond);
                                tv_time.setText(minSecond);
                            }
                        }

                        @Override
                        public void onCountDownFinish(int position) {
                            // 在这里处理倒计时结束后的操作
                            Log.e("messageId ---> Finish  ",uiMessage.getMessageId()+" ");
                            // On expiry only "state" is written as "3", and a failed update is
                            // ignored, so the row stays as it is until some later update succeeds.
                            final HashMap<String, String> privateData = new HashMap<>();
                            privateData.put("state", "3");
                            RongCoreClient.getInstance().updateMessageExpansion(privateData, uiMessage.getMessage().getUId()+"",
                                    new IRongCoreCallback.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            EventBus.getDefault().post(new ExpansionUpdateEvent(uiMessage.getMessage().getUId()+""));
                                            uiMessage.getMessage().setExpansion(privateData);
                                        }

                                        @Override
                                        public void onError(IRongCoreEnum.CoreErrorCode errorCode) {

                                        }
                                    });
                        }
                    });
                }else{
                    // An already expired or missing "times" cancels any timer and marks the
                    // message "3" at once, without waiting for a tick.
                    CountDownManager.instance.cancel(uiMessage.getMessageId());
                    final HashMap<String, String> privateData = new HashMap<>();
                    privateData.put("state", "3");

                    RongCoreClient.getInstance().updateMessageExpansion(privateData, uiMessage.getMessage().getUId()+"",
                            new IRongCoreCallback.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    EventBus.getDefault().post(new ExpansionUpdateEvent(uiMessage.getMessage().getUId()+""));
                                    uiMessage.getMessage().setExpansion(privateData);
                                }

                                @Override
                                public void onError(IRongCoreEnum.CoreErrorCode errorCode) {

                                }
                            });
                }
                rl_pic.setVisibility(View.VISIBLE);
                rl_over.setVisibility(View.GONE);

            }else if(uiMessage.getMessage().getExpansion() != null && uiMessage.getMessage().getExpansion().get("state") != null
                    && uiMessage.getMessage().getExpansion().get("state").equals("3")){
                // Expired state: the picture area is hidden and the overlay is shown in its place.
                CountDownManager.instance.cancel(uiMessage.getMessageId());
                rl_pic.setVisibility(View.GONE);
                rl_over.setVisibility(View.VISIBLE);
                shadowview.setVisibility(View.GONE);
            }else{
                // Locked or unknown state: a blurred preview with the shadow and read marker, and
                // no countdown row.
                shadowview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(shapeImage, burnMessage.getRemoteUri().toString(),true);
                finalRcReadText.setVisibility(View.VISIBLE);
                finalIv_msg_eye.setVisibility(View.GONE);
                ll_private_time.setVisibility(View.GONE);

                rl_pic.setVisibility(View.VISIBLE);
                rl_over.setVisibility(View.GONE);
            }
        } else {
            ImageLoader.loadBlurredResource(shapeImage, R.color.black47,true);
        }

        // This runs after every branch, so the read-marker icon is set even when the marker is
        // hidden.
        if (isSelf) {
            finalRcReadText.setImageResource(R.drawable.nearby_layer_recentyly);
        } else {
            finalRcReadText.setImageResource(R.drawable.newlike_engine);
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, PrivateImageMessage content) {
        // The conversation list shows a fixed string resource for this message type, whatever its
        // state.
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_burn));
    }

    @Override
    protected boolean onItemClick(ViewHolder holder,
                                  final PrivateImageMessage burnMessage,
                                  UiMessage thumbnail,
                                  int position,
                                  List<UiMessage> list,
                                  IViewProviderListener<UiMessage> callback) {
        // Taps do nothing unless the expansion has a state other than "3"; expired messages are
        // inert.
        final boolean isSelf = thumbnail.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        if(thumbnail.getMessage().getExpansion() != null && thumbnail.getMessage().getExpansion().get("state") != null
                && !thumbnail.getMessage().getExpansion().get("state").equals("3")) {
            // A tap with an empty UId, or a repeat tap within the throttle window, is consumed
            // with no request.
            if (thumbnail.getMessage().getUId() == null || thumbnail.getMessage().getUId().isEmpty() || ClickThrottle.isRepeatedTapShort()) {
                return true;
            }
            // The sender never unlocks or changes state; it only fetches a viewable URL from the
            // same endpoint and shows failures as a toast.
            if(isSelf) {
                DialogManager.showCancelableOnTop();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("message_id", thumbnail.getMessage().getUId());
                // Unlike unlockImage, failures here show the server message and never open payment
                // dialogs.
                HttpHelper.putNormalRequest("v2/messages/unlock", new QLEMore<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogManager.dismiss();

                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {
                        super.onFailure(errorCode, message);
                        new ImageToast(holder.getContext(),message,2).show();
                        DialogManager.dismiss();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onSuccess(JSONObject jsonObject, String message) {
                        String private_url = jsonObject.getString("private_url");


                        super.onSuccess(jsonObject, message);

                        openBigImage(private_url);
                        DialogManager.dismiss();
                    }
                }, hashMap);
            }else{
                // Receiver path: state "1" starts the paid or free unlock flow, state "2" reopens
                // the URL stored by a previous unlock, and other states do nothing.
                if(thumbnail.getExpansion() != null && thumbnail.getExpansion().get("state").equals("1")){
                    unlockImage(holder,thumbnail);
                }else if(thumbnail.getExpansion() != null &&  thumbnail.getExpansion().get("state").equals("2")){
                    // The stored URL is passed as it is; openBigImage adds the token.
                    openBigImage(thumbnail.getMessage().getExpansion().get("realimageurl"));
                }
            }

        }

        // Every path returns true, so the tap is always treated as handled.
        return true;
    }
    /**
     * Copies a destruct countdown into UiMessage.setDestructTime, holding the ViewHolder only
     * weakly so a stopped or recycled row is not kept in memory.
     */
    private static class DestructTimerListener implements RongIMClient.DestructCountDownTimerListener {
        private final WeakReference<ViewHolder> holderReference;
        private final UiMessage uiMessage;

        public DestructTimerListener(ViewHolder holder, UiMessage thumbnail) {
            this.holderReference = new WeakReference<>(holder);
            this.uiMessage = thumbnail;
        }

        @Override
        public void onStop(String messageId) {
            // The update happens only when the callback's id matches both this message's UId and
            // the view's current tag, so a recycled holder is left untouched.
            if (uiMessage.getMessage().getUId().equals(messageId)) {
                final ViewHolder holder = holderReference.get();
                if (holder != null) {
                    Object viewTag = holder.getConvertView().getTag();
                    if (messageId.equals(viewTag)) {
                        uiMessage.setDestructTime(null);
                    }
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished, String messageId) {
            if (uiMessage.getMessage().getUId().equals(messageId)) {
                final ViewHolder holder = holderReference.get();
                if (holder != null) {
                    Object viewTag = holder.getConvertView().getTag();
                    if (messageId.equals(viewTag)) {
                        // The stored time is at least 1, so a final tick of 0 is recorded as "1"
                        // rather than "0".
                        long destructTime = Math.max(millisUntilFinished, 1);
                        String time = String.valueOf(destructTime);
                        uiMessage.setDestructTime(time);
                    }
                }
            }
        }
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // This provider claims only PrivateImageMessage content; any other type goes to other
        // providers.
        return messageContent instanceof PrivateImageMessage;
    }
}
