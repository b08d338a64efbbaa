/*
 * Runs a one-to-one chat screen around the IM kit's ConversationFragment. onCreate reads targetId
 * and ConversationType from the intent and builds the header. It then asks the server whether the
 * conversation may continue and loads the peer's profile. The chat is torn down when the server
 * reports the peer gone, blocking or unmatching. Media arrive as EventBus events: private images
 * and local videos are sent as media messages whose uploader callback prepares a preview and a
 * blurred copy, asks v2/direct_uploads for three upload targets, PUTs the files in turn, registers
 * them at v2/albums and returns the hosted public URL. AppConfig.inChat is raised in onCreate and
 * onStart and lowered in onStop and onDestroy.
 */
package io.rong.imkit.conversation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import event.DeleteConversationEvent;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.galrafen.you.libs.bean.BCurvyBean;
import com.galrafen.you.libs.bean.KEJDescriptionScaleBean;
import com.galrafen.you.libs.bean.NZPriavteBean;
import com.galrafen.you.libs.bean.MediaBean;
import com.galrafen.you.libs.bean.TNKTouchedPlaceholderBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.UserMoreDialogFragment;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;
import com.zhouwei.blurlibrary.EasyBlur;

import core.AppConfig;
import ad.AppState;
import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import gd.PromptEvent;
import event.FavFeatureEvent;
import event.MatchStateEvent;
import event.NotificationEvent;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.IMCenter;
import io.rong.imkit.VideoMediaMessage;
import io.rong.imkit.PrivateImageMessage;
import io.rong.imkit.PDRelative;
import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.activity.RongBaseActivity;
import io.rong.imkit.conversation.messgelist.provider.PrivateVideoMessageItemProvider;
import io.rong.imkit.event.PKSState;
import io.rong.imkit.event.UAMaskSwitchbtn;
import io.rong.imkit.event.YLActionbarSure;
import io.rong.imkit.manager.SendMediaManager;
import io.rong.imkit.model.TypingInfo;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.widget.TitleBar;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;

import event.PhotoPathEvent;

import com.luck.picture.lib.basic.PictureSelector;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.util2.CountryFlagUtil;
import app.util2.DialogManager;
import app.util2.ImageLoader;
import app.util2.ImageToast;
import app.util2.ImageUtils;
import app.util2.JsonParser;
import app.util2.MediaFileUtil;
import app.util2.PrefsProxy;
import app.util2.ReviewHelper;
import app.util2.ScreenUtils;

public class TTrueActivity extends RongBaseActivity {
    /**
     * Parsed from the ConversationType intent extra. It stays null when that extra is empty, and
     * in that case onCreate returns before anything reads it.
     */
    protected Conversation.ConversationType mConversationType;
    /**
     * Peer id from the targetId extra. It is the target of every message sent from this screen,
     * the path id in v1/users and the public_id in v1/verify_conversation.
     */
    protected String mTargetId;
    /**
     * Fragment declared in the layout under R.id.conversation. Its onBackPressed result decides
     * whether the back key and the close icon finish the activity.
     */
    protected ConversationFragment mConversationFragment;
    private ImageView layoutLayer, matchsuccessParms;
    private TextView mtvMsgName, commonMyself;
    private YHAUserdetailRotateView helpRotate;
    private FrameLayout horizontalResume;
    private ImageView imageViewClose;
    private LinearLayout squareTatto;
    /**
     * Last profile loaded by captureParse, null until that request succeeds. The more-menu reads
     * it, and the menu callback flips its can flags so the next opening offers the matching
     * options.
     */
    private KEJDescriptionScaleBean secPer = null;
    /**
     * Created in detachedSexualityImage; only its typing-status LiveData is observed here.
     */
    private ConversationViewModel viewModel;

    /**
     * Called for every incoming message, not only ones from mTargetId. Any arrival while the
     * listener is registered (from the end of onCreate until onDestroy) marks this private
     * conversation read.
     */
    private final RongIMClient.OnReceiveMessageWrapperListener mUserReceiveObserver = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int i, boolean b, boolean b1) {
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, mTargetId, null);
            // A PDRelative content opens the premium dialog for chat/message_limit. Paying hides
            // the horizontalResume overlay, the right button closes the chat and the left button
            // does nothing.
            if (message.getContent() instanceof PDRelative) {
                PQJChild.showPremiumDialog(TTrueActivity.this, "chat/message_limit", 6, new PQJChild.FFGTransformationActivity() {
                    @Override
                    public void onPaySuccess() {
                        horizontalResume.setVisibility(View.GONE);
                    }
                }, new PQJChild.YUUSelected() {
                    @Override
                    public void onLeftBack() {

                    }

                    @Override
                    public void onRightBack() {
                        finish();
                    }
                }, mTargetId);
            }

            return true;
        }
    };

    /**
     * Keeps the title in step with the info cache. An update to the group or user whose id equals
     * mTargetId re-runs setTitle, and updates for other ids are ignored.
     */
    private final RongUserInfoManager.UserDataObserver mUserDataObserver = new RongUserInfoManager.UserDataObserver() {
        @Override
        public void onGroupUpdate(Group group) {
            if (TextUtils.equals(mTargetId, group.getId())) {
                // runOnUiThread keeps the title-bar write on the main thread, whichever thread
                // delivers the update.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitle();
                    }
                });
            }
        }

        @Override
        public void onUserUpdate(UserInfo info) {
            if (TextUtils.equals(mTargetId, info.getUserId())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitle();
                    }
                });
            }
        }

        @Override
        public void onGroupUserInfoUpdate(GroupUserInfo jbParamsStar) {

        }

    };

    /**
     * Sends a picture to mTargetId as a PrivateImageMessage. With isVideo set, httpurl is taken as
     * an already hosted URL and only becomes the message's remote URI, with no upload. Otherwise
     * it is a local path, which is checked and then sent with an uploader callback. onAttached
     * runs the upload chain and ends in either uploader.success with the hosted public URL or
     * uploader.error.
     */
    private void birthdayInterceptorTarget(String httpurl, boolean isVideo, boolean isPrivatePhoto) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        if (isVideo) {
            Uri VideoUri = Uri.parse(httpurl);
            PrivateImageMessage mediaMessage = PrivateImageMessage.obtain();
            mediaMessage.setRemoteUri(VideoUri);
            Message messageMedia = Message.obtain(mTargetId, conversationType, mediaMessage);
            // Both branches mark the message expandable and set the expansion key state to 1
            // before sending.
            messageMedia.setCanIncludeExpansion(true);
            HashMap<String, String> MessageTag = new HashMap<String, String>();
            MessageTag.put("state", "1");
            messageMedia.setExpansion(MessageTag);
            // Every callback here is empty, so progress and failure of this send are not reported
            // on screen.
            IMCenter.getInstance().sendMediaMessage(messageMedia, "", "", new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onProgress(Message message, int i) {
                }

                @Override
                public void onCanceled(Message message) {
                }

                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        } else {
            // An image that fails the validity check stops here with a toast, and nothing is sent.
            if (!MediaFileUtil.isValidImage(httpurl)) {
                new ImageToast(this, "Picture not available", 2).show();
                return;
            }
            try {
                File file;
                if (httpurl.startsWith("file://")) {
                    file = new File(httpurl.substring(7));
                } else {
                    file = new File(httpurl);
                }
                long size = MediaFileUtil.getFileSize(file);
                // A zero-byte file is rejected with the same toast as an invalid image.
                if (size == 0) {
                    new ImageToast(TTrueActivity.this, "Picture not available", 2).show();
                    return;
                }
            } catch (Exception e) {
                // An exception while sizing the file is only logged, and the send still goes
                // ahead.
                e.printStackTrace();
            }
            {
                PrivateImageMessage imageMessage = PrivateImageMessage.obtain(Uri.parse(httpurl), Uri.parse(httpurl));
                Message messageImg = Message.obtain(mTargetId, conversationType, imageMessage);
                messageImg.setCanIncludeExpansion(true);
                HashMap<String, String> MessageTag = new HashMap<String, String>();
                MessageTag.put("state", "1");
                messageImg.setExpansion(MessageTag);
                // The uploader variant leaves the upload to onAttached. That code must finish by
                // calling uploader.success or uploader.error, which is why each failure branch
                // below calls error.
                IMCenter.getInstance().sendMediaMessage(messageImg, "", "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                    @Override
                    public void onProgress(Message message, int i) {
                    }

                    @Override
                    public void onCanceled(Message message) {
                    }

                    @Override
                    public void onAttached(Message message, final IRongCallback.MediaMessageUploader uploader) {
                        // The path is resolved again here because the File built earlier was local
                        // to the try block.
                        File myprofile;
                        if (httpurl.startsWith("file://")) {
                            myprofile = new File(httpurl.substring(7));
                        } else {
                            myprofile = new File(httpurl);
                        }
                        if (myprofile.getPath() == null) {
                            uploader.error();
                            return;
                        }
                        // The preview copy comes from ImageUtils.compressImageFile with 1000 as
                        // its limit argument. A null result fails the upload before any request is
                        // made.
                        final String targetImagePath = ImageUtils.compressImageFile(myprofile.getPath(), TTrueActivity.this, 1000);
                        if (targetImagePath == null) {
                            uploader.error();
                            return;
                        }
                        final File submit = new File(targetImagePath);
                        // The public copy is a blur of the full original decoded from disk (radius
                        // 20, scale 10, fast blur policy), written to a new JPEG by
                        // saveBitmapFile. A null file from that save fails the upload.
                        Bitmap sDrawBitmap = EasyBlur.with(TTrueActivity.this).bitmap(BitmapFactoryInstrumentation.decodeFile(myprofile.getPath()))
                                .radius(20).scale(10).policy(EasyBlur.BlurPolicy.FAST_BLUR).blur();
                        final File blurred = saveBitmapFile(sDrawBitmap);
                        if (blurred == null) {
                            uploader.error();
                            return;
                        }
                        final File publicFile = new File(blurred.getPath());

                        final Gson fused = new Gson();
                        // Collects the attributes of the original, compressed and blurred files off the main thread
                        Observable.create(new ObservableOnSubscribe<BCurvyBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<BCurvyBean> e) throws Exception {
                                BCurvyBean uploadMediadiaBean = new BCurvyBean();
                                uploadMediadiaBean.setPrivate_attrs(MediaFileUtil.buildFileInfoFromFile(myprofile));
                                uploadMediadiaBean.setPreview_attrs(MediaFileUtil.buildFileInfoFromFile(submit));
                                uploadMediadiaBean.setPublic_attrs(MediaFileUtil.buildFileInfoFromFile(publicFile));
                                e.onNext(uploadMediadiaBean);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BCurvyBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(final BCurvyBean o) {

                                // o1 handles the v2/direct_uploads reply. It parses the JSON into
                                // NZPriavteBean, whose data holds an entry for each of
                                // private_file, preview_file and public_file. Each entry carries a
                                // key, a direct-upload URL, and the Content-MD5,
                                // Content-Disposition and Cache-Control values that must go with
                                // that PUT.
                                QLEMore o1 = new QLEMore() {
                                    @Override
                                    protected void onFailure(int errorCode, String message) {
                                        // Every failure point in the chain ends the same way: a
                                        // toast with the server message, DialogManager.dismiss,
                                        // then uploader.error to fail the pending message.
                                        new ImageToast(TTrueActivity.this, message, 2).show();
                                        DialogManager.dismiss();
                                        uploader.error();

                                    }

                                    @Override
                                    public void onNext(ResponseBody value) {
                                        try {
                                            String json = value.string();
                                            final NZPriavteBean recycle = GsonInstrumentation.fromJson(new Gson(), json, NZPriavteBean.class);
                                            {
                                                HashMap<String, Object> headers = new HashMap<>();
                                                headers.put("Content-MD5", recycle.getData().getPrivate_file().getDirectUpload().getHeaders().getContentMD5());
                                                headers.put("Content-Disposition", recycle.getData().getPrivate_file().getDirectUpload().getHeaders().getContentDisposition());
                                                headers.put("Cache-Control", recycle.getData().getPrivate_file().getDirectUpload().getHeaders().getCachecontrol());
                                                // The three PUTs are chained, each starting only in
                                                // the onNext of the one before. The order is the
                                                // original file, then the compressed preview, then
                                                // the blurred public copy, and any failure stops the
                                                // rest.
                                                HttpHelper.putBody(recycle.getData().getPrivate_file().getDirectUpload().getUrl(), new QLEMore() {
                                                    @Override
                                                    protected void onFailure(int errorCode, String message) {
                                                        new ImageToast(TTrueActivity.this, message, 2).show();

                                                        DialogManager.dismiss();
                                                        uploader.error();
                                                    }

                                                    @Override
                                                    public void onNext(ResponseBody value) {
                                                        {
                                                            // A fresh headers map, shadowing the outer one,
                                                            // carries the headers issued for the preview file,
                                                            // so each PUT sends values that belong to its own
                                                            // file.
                                                            HashMap<String, Object> headers = new HashMap<>();
                                                            headers.put("Content-MD5", recycle.getData().getPreview_file().getDirectUpload().getHeaders().getContentMD5());
                                                            headers.put("Content-Disposition", recycle.getData().getPreview_file().getDirectUpload().getHeaders().getContentDisposition());
                                                            headers.put("Cache-Control", recycle.getData().getPreview_file().getDirectUpload().getHeaders().getCachecontrol());
                                                            HttpHelper.putBody(recycle.getData().getPreview_file().getDirectUpload().getUrl(), new QLEMore() {
                                                                @Override
                                                                protected void onFailure(int errorCode, String message) {
                                                                    new ImageToast(TTrueActivity.this, message, 2).show();

                                                                    DialogManager.dismiss();
                                                                    uploader.error();
                                                                }

                                                                @Override
                                                                public void onNext(ResponseBody value) {
                                                                    // Headers for the public file, again in a new map
                                                                    // scoped to this callback.
                                                                    HashMap<String, Object> headers = new HashMap<>();
                                                                    headers.put("Content-MD5", recycle.getData().getPublic_file().getDirectUpload().getHeaders().getContentMD5());
                                                                    headers.put("Content-Disposition", recycle.getData().getPublic_file().getDirectUpload().getHeaders().getContentDisposition());
                                                                    headers.put("Cache-Control", recycle.getData().getPublic_file().getDirectUpload().getHeaders().getCachecontrol());
                                                                    HttpHelper.putBody(recycle.getData().getPublic_file().getDirectUpload().getUrl(), new QLEMore() {
                                                                        @Override
                                                                        protected void onFailure(int errorCode, String message) {
                                                                            new ImageToast(TTrueActivity.this, message, 2).show();

                                                                            DialogManager.dismiss();
                                                                            uploader.error();

                                                                        }

                                                                        @Override
                                                                        public void onNext(ResponseBody value) {
                                                                            // Once all three files are stored, their keys are
                                                                            // posted to v2/albums together with media_type
                                                                            // image. The public_url of the album entry becomes
                                                                            // the message's remote URI through uploader.success.
                                                                            TNKTouchedPlaceholderBean uploadMediadiaBean = new TNKTouchedPlaceholderBean();
                                                                            uploadMediadiaBean.setPrivate_key(recycle.getData().getPrivate_file().getKey());
                                                                            uploadMediadiaBean.setPreview_key(recycle.getData().getPreview_file().getKey());
                                                                            uploadMediadiaBean.setPublic_key(recycle.getData().getPublic_file().getKey());
                                                                            uploadMediadiaBean.setMedia_type("image");
                                                                            HttpHelper.postByJson("v2/albums", new QLEMore<JSONObject>() {
                                                                                @Override
                                                                                protected void onFailure(int errorCode, String message) {
                                                                                    new ImageToast(TTrueActivity.this, message, 2).show();

                                                                                    DialogManager.dismiss();
                                                                                    uploader.error();

                                                                                }

                                                                                @Override
                                                                                protected void onSuccess(JSONObject object, String message) {
                                                                                    super.onSuccess(object, message);
                                                                                    MediaBean jsonResponsePhotos = JsonParser.parseObject(object, MediaBean.class);
                                                                                    Uri message1 = Uri.parse(jsonResponsePhotos.getPublic_url());
                                                                                    uploader.success(message1);
                                                                                }

                                                                            }, GsonInstrumentation.toJson(new Gson(), uploadMediadiaBean));
                                                                        }

                                                                        // The onSuccess overrides in the PUT callbacks are
                                                                        // empty; the chain advances only from onNext.
                                                                        @Override
                                                                        protected void onSuccess(Object o, String s) {
                                                                        }

                                                                    }, headers, publicFile);
                                                                }

                                                                @Override
                                                                protected void onSuccess(Object o, String s) {
                                                                }

                                                            }, headers, submit);

                                                        }
                                                    }

                                                    @Override
                                                    protected void onSuccess(Object o, String s) {
                                                    }

                                                }, headers, myprofile);
                                            }
                                        } catch (IOException e) {
                                            // Reading the response body can throw IOException.
                                            // That case also dismisses the dialog and fails the
                                            // upload.
                                            e.printStackTrace();
                                            DialogManager.dismiss();
                                            uploader.error();
                                        }
                                    }

                                    @Override
                                    protected void onSuccess(Object o, String s) {
                                    }

                                };
                                Gson gson1 = fused;
                                // The body is the attribute bean serialised to JSON. Because fused
                                // is a Gson, the conditional takes the GsonInstrumentation.toJson
                                // branch.
                                HttpHelper.postBodyVideo("v2/direct_uploads", o1, !(gson1 instanceof Gson) ? gson1.toJson(o) : GsonInstrumentation.toJson(gson1, o));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error while building the attributes fails the upload without
                                // showing a toast.
                                uploader.error();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        }
    }

    // Loads the peer's profile and sets up the header, location and menu
    private void captureParse() {
        // The more-menu icon is hidden for the eva_id target and shown for every other peer.
        if (getString(R.string.eva_id).equals(mTargetId)) {
            matchsuccessParms.setVisibility(View.GONE);
        } else {
            matchsuccessParms.setVisibility(View.VISIBLE);
        }
        // GET v1/users/{mTargetId}; the handlers below run as QLEMore callbacks.
        HttpHelper.get("v1/users/" + mTargetId, new QLEMore<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        new ImageToast(TTrueActivity.this, e.toString(), 2).show();

                    }

                    @Override
                    protected void onFailure(int errorCode, String s) {
                        super.onFailure(errorCode, s);
                        // Error code 10404 removes the private conversation from the local list,
                        // shows a toast and closes the screen. Other failure codes reach only the
                        // superclass handler.
                        if (errorCode == 10404) {
                            IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId, null);
                            new ImageToast(TTrueActivity.this, "Oops! This user has left the conversation.", 2).show();

                            finish();
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onSuccess(final JSONObject result, String message) {
                        super.onSuccess(result, message);
                        // The raw JSON result feeds the avatar URL, nickname and address checks.
                        // The parsed bean goes into secPer, which drives the cache refresh, the
                        // menu and the block and unmatch checks.
                        JsonParser.parseObjectAsync(result, KEJDescriptionScaleBean.class).subscribe(new Observer<KEJDescriptionScaleBean>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(final KEJDescriptionScaleBean o) {
                                        secPer = o;
                                        // The eva_id target shows a bundled drawable. Other peers
                                        // load avatar.url, with hacky_privilleges as both
                                        // placeholder and error image.
                                        if (getString(R.string.eva_id).equals(mTargetId)) {
                                            ImageLoader.loadResourceImage(helpRotate, R.drawable.blacka_launch_textbg);
                                        } else {

                                            ImageLoader.loadImageWithTimeout(helpRotate, result.getJSONObject("avatar").getString("url"), R.drawable.hacky_privilleges, R.drawable.hacky_privilleges, true, 0);
                                        }
                                        //用来刷新List界面
                                        final UserInfo userInfo = new UserInfo(secPer.getId(), secPer.getNick_name(), Uri.parse(secPer.getAvatar().getUrl()));
                                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);

                                        // Tapping the avatar opens the user-detail route with uid
                                        // and comeType 2. Nothing happens when the target is
                                        // eva_id or the id is null.
                                        helpRotate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (mTargetId != null) {
                                                    if (!getString(R.string.eva_id).equals(mTargetId)) {
                                                        ARouter.getInstance().build("/match/userdetail_activity")
                                                                .withString("uid", mTargetId)
                                                                .withInt("comeType", 2)
                                                                .navigation();
                                                    }
                                                }
                                            }
                                        });
                                        mtvMsgName.setText(result.getString("nick_name"));

                                        // The location row is hidden when address is empty, equals
                                        // Unknown, or the target is eva_id.
                                        if (TextUtils.isEmpty(result.getString("address")) || "Unknown".equals(result.get("address")) || getString(R.string.eva_id).equals(mTargetId)) {
                                            commonMyself.setVisibility(View.GONE);
                                            squareTatto.setVisibility(View.GONE);
                                        } else {
                                            squareTatto.setVisibility(View.VISIBLE);
                                            commonMyself.setVisibility(View.VISIBLE);
                                            // With more than two comma parts, the last part
                                            // becomes a flag: for "Austin, Texas, US" the text is
                                            // "Austin, Texas" followed by CountryFlagUtil's result
                                            // for "US". With two or fewer parts, e.g. "Austin,
                                            // US", the whole address is shown with a fixed suffix
                                            // appended after a comma.
                                            if (secPer.getAddress() != null && !secPer.getAddress().isEmpty() && secPer.getAddress().contains(",") && secPer.getAddress().split(",").length > 2) {
                                                commonMyself.setText(secPer.getAddress().substring(0, secPer.getAddress().lastIndexOf(",")) + CountryFlagUtil.getCountryFlag(TTrueActivity.this, secPer.getAddress().substring(secPer.getAddress().lastIndexOf(",") + 1).trim()));
                                            } else {
                                                commonMyself.setText(secPer.getAddress() + ", \uD83C\uDDFA\uD83C\uDDF8");
                                            }

                                        }

                                        matchsuccessParms.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                if (secPer != null) {

                                                    UserMoreDialogFragment.StatusCallback o = new UserMoreDialogFragment.StatusCallback() {
                                                        @Override
                                                        public void toStatus(String type) {
                                                            if (type.equals(getString(R.string.unmatch))) {
                                                                secPer.getCan().setUnmatchable(false);

                                                                EventBus.getDefault().post(new MatchStateEvent(2, "", ""));

                                                            } else if (type.equals(getString(R.string.block))) {
                                                                secPer.getCan().setBlockable(false);

                                                            } else if (type.equals(getString(R.string.unblock))) {
                                                                secPer.getCan().setBlockable(true);
                                                            }

                                                        }
                                                    };
                                                    // The entries are View Profile, unmatch only while
                                                    // can.unmatchable holds (otherwise an empty string
                                                    // is passed in its place), report, and block or
                                                    // unblock by can.blockable. For example, unmatchable
                                                    // true and blockable false gives unmatch, report and
                                                    // unblock.
                                                    UserMoreDialogFragment ymUncheckFragment = new UserMoreDialogFragment(TTrueActivity.this,
                                                            o,
                                                            secPer.getId(),
                                                            "View Profile",
                                                            secPer.getCan().isUnmatchable() ? getString(R.string.unmatch) : "",
                                                            getString(R.string.report),
                                                            secPer.getCan().isBlockable() ? getString(R.string.block) : getString(R.string.unblock));
                                                    // The dialog is shown through the platform
                                                    // FragmentManager from getFragmentManager, not the
                                                    // support manager.
                                                    ymUncheckFragment.show(getFragmentManager(), "");


                                                }
                                            }
                                        });

                                        // If the peer has blocked or unmatched the user, the
                                        // conversation is removed and the screen closes with a
                                        // toast. block_me is checked first, so a peer flagged both
                                        // ways shows the block message.
                                        if (secPer.getStats().isBlock_me()) {
                                            IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId, null);
                                            new ImageToast(TTrueActivity.this, "This user has blocked you and left the conversation.", 2).show();
                                            finish();
                                        } else if (secPer.getStats().isUnmatch_me()) {
                                            IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId, null);
                                            new ImageToast(TTrueActivity.this, "This user has unmatched and left the conversation.", 2).show();
                                            finish();
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                    }
                }

        );
    }

    /**
     * Runs from onCreate after setContentView and after the intent is read. The observer works on
     * mTitleBar views and compares each update with mConversationType and mTargetId.
     */
    private void detachedSexualityImage() {
        viewModel = new ViewModelProvider(this).get(ConversationViewModel.class);
        // Typing status arrives through the activity-scoped ConversationViewModel, and updates for other
        // conversations are ignored. A null typingList means nobody is typing, so the name view
        // comes back.
        viewModel.getTypingStatusInfo().observe(this, new androidx.lifecycle.Observer<TypingInfo>() {
            @Override
            public void onChanged(TypingInfo spEmpty) {

                // A null value carries no conversation, so it is skipped rather than read.
                if (spEmpty == null) return;

                // Both the conversation type and the target must match. mTargetId has to be
                // non-null here, or equals throws.
                if (spEmpty.conversationType == mConversationType && mTargetId.equals(spEmpty.targetId)) {
                    if (spEmpty.typingList == null) {
                        mTitleBar.getMiddleView().setVisibility(View.VISIBLE);
                        mTitleBar.getTypingView().setVisibility(View.GONE);
                    } else {
                        mTitleBar.getMiddleView().setVisibility(View.GONE);
                        mTitleBar.getTypingView().setVisibility(View.VISIBLE);
                        // Only the newest entry, the last one in typingList, picks the label. Text
                        // shows the typing string and voice the speaking string; any other type
                        // keeps the earlier label.
                        TypingInfo.TypingUserInfo.Type type = spEmpty.typingList.get(spEmpty.typingList.size() - 1).type;
                        if (type == TypingInfo.TypingUserInfo.Type.text)
                            mTitleBar.setTyping(R.string.rc_conversation_remote_side_is_typing);
                        else if (type == TypingInfo.TypingUserInfo.Type.voice)
                            mTitleBar.setTyping(R.string.rc_conversation_remote_side_speaking);
                    }
                }
            }
        });
    }

    /**
     * Registers mUserDataObserver only for a non-empty target. onDestroy removes it under the same
     * condition, so add and remove stay paired.
     */
    private void evaluationReal() {
        if (!TextUtils.isEmpty(mTargetId)) {
            RongUserInfoManager.getInstance().addUserDataObserver(mUserDataObserver);
        }
    }

    /**
     * Binds the header views, so it has to follow setContentView. The empty click listener makes
     * the horizontalResume overlay clickable, so taps on it are consumed instead of reaching the
     * chat beneath until it is hidden.
     */
    private void initView() {


        helpRotate = super.findViewById(R.id.si_msg_head);
        mtvMsgName = super.findViewById(R.id.tv_msg_name);
        commonMyself = super.findViewById(R.id.tv_msg_location);
        squareTatto = super.findViewById(R.id.ll_location_layout);
        horizontalResume = super.findViewById(R.id.fl_click);

        layoutLayer = super.findViewById(R.id.iv_vip_tag);

        matchsuccessParms = super.findViewById(R.id.iv_msg_more);
        imageViewClose = super.findViewById(R.id.iv_msg_close);


        horizontalResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * The order matters here. The intent is read before setContentView, and when ConversationType
     * is empty the method returns early, leaving no layout, listeners, requests or observers set
     * up. Every later step needs the layout, mTargetId and mConversationType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.inChat = true;
        // The translucent bar flags are cleared because Android ignores the status and navigation
        // bar colours while they are set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // isChannelAa picks dark status and navigation bars. Otherwise the status bar is coloured,
        // the navigation bar is white and the light-navigation flag makes its icons draw dark.
        if (ScreenUtils.isChannelAa()) {
            getWindow().setStatusBarColor(Color.parseColor("#30202A"));
            getWindow().setNavigationBarColor(Color.parseColor("#30202A"));
        } else {
            getWindow().setStatusBarColor(Color.parseColor("#663EFF"));
            getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // Posts a chat event with the current epoch milliseconds; the bare QLEMore ignores the
        // reply.
        HttpHelper.post("v1/events", new QLEMore<JSONObject>(), "event_name", "chat", "ts", System.currentTimeMillis());

        if (getIntent() != null) {
            mTargetId = getIntent().getStringExtra("targetId");
            String conversationType = getIntent().getStringExtra("ConversationType");
            if (TextUtils.isEmpty(conversationType)) {
                return;
            }
            // Upper-casing with Locale.US keeps the enum name stable: "private" becomes PRIVATE,
            // whereas a Turkish default locale would give PRİVATE and valueOf would throw. A name
            // that matches no constant still throws IllegalArgumentException.
            mConversationType = Conversation.ConversationType.valueOf(conversationType.toUpperCase(Locale.US));
        }

        setContentView(R.layout.as_settings_myaccount_activity);
        setTitle();
        initView();
        EventBus.getDefault().register(this);
        // This lookup has to come after setContentView, since the fragment is declared in that
        // layout.
        mConversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        mTitleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {

            }
        });

        // The close icon works like the back key, except that the FavFeatureEvent is scheduled
        // before the fragment is asked. It is therefore sent even when the fragment consumes the
        // tap.
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (getIntent().getBooleanExtra("comeFromMatch", false)) {
                    if (matchsuccessParms != null) {
                        // When the screen was opened from a match, FavFeatureEvent(false) is
                        // posted 800 ms later on the matchsuccessParms view's queue, after finish
                        // has been requested.
                        matchsuccessParms.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new FavFeatureEvent(false));

                            }
                        }, 800);
                    }
                }

                if (mConversationFragment != null && !mConversationFragment.onBackPressed()) {
                    finish();
                }
            }
        });


        // The right title-bar view is hidden for every conversation type.
        mTitleBar.getRightView().setVisibility(View.GONE);

        // The remaining setup runs once views and ids are ready. Typing observation and the cache
        // observer come first, then the verify and profile requests; the receive listener is added
        // last.
        detachedSexualityImage();
        evaluationReal();
        aroundBorder();
        captureParse();
        IMCenter.getInstance().addOnReceiveMessageListener(mUserReceiveObserver);
    }

    /**
     * Undoes onCreate: inChat is cleared, the activity leaves EventBus, and the receive and
     * user-data listeners are removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.inChat = false;
        EventBus.getDefault().unregister(this);
        IMCenter.getInstance().removeOnReceiveMessageListener(mUserReceiveObserver);
        if (!TextUtils.isEmpty(mTargetId)) {
            RongUserInfoManager.getInstance().removeUserDataObserver(mUserDataObserver);
        }
        // closeDis is called on a new PrivateVideoMessageItemProvider created through reflection; reflective failures
        // are only logged.
        try {
            ((PrivateVideoMessageItemProvider) PrivateVideoMessageItemProvider.class.newInstance()).closeDis();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title from the cached group or user name, falling back to the raw mTargetId when
     * the cache has no entry. mConversationType must be set before this is called.
     */
    private void setTitle() {
        if (!TextUtils.isEmpty(mTargetId) && mConversationType.equals(Conversation.ConversationType.GROUP)) {

            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(mTargetId);
            mTitleBar.setTitle(groupInfo == null ? mTargetId : groupInfo.getName());
        } else {


            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            mTitleBar.setTitle(userInfo == null ? mTargetId : userInfo.getName());
        }


        // Customer-service and chatroom conversations also hide the right title-bar item.
        if (mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE) || mConversationType.equals(Conversation.ConversationType.CHATROOM)) {
            mTitleBar.setRightVisible(false);
        }
    }

    /**
     * Only the back key is handled. If the fragment does not consume it, the optional delayed
     * FavFeatureEvent is scheduled and the screen finishes. The method returns false for every
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (mConversationFragment != null && !mConversationFragment.onBackPressed()) {

                if (getIntent().getBooleanExtra("comeFromMatch", false)) {
                    if (matchsuccessParms != null) {
                        matchsuccessParms.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new FavFeatureEvent(false));

                            }
                        }, 800);
                    }
                }
                finish();
            }
        }
        return false;
    }

    /**
     * Any DeleteConversationEvent, whatever it carries, removes the private conversation with
     * mTargetId and closes the screen. With no threadMode given, it runs on the posting thread.
     */
    @Subscribe
    public void deleteConversionEvent(DeleteConversationEvent CeventBean) {

        IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId, null);
        finish();
    }


    /**
     * Handles the picker result for request code 909 with RESULT_OK. When the is_need_save
     * preference is false (its default), the first selected item is sent as a standard
     * ImageMessage with null push content and data; when it is true, nothing is sent here. The
     * selection is expected to hold at least one item for get(0).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 909 && resultCode == RESULT_OK) {

            boolean privatePhoto = PrefsProxy.getStore().getBoolean("is_need_save", false);
            ArrayList<LocalMedia> mSelect = PictureSelector.obtainSelectorList(data);
            if (!privatePhoto) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                Uri mUri = Uri.parse(mSelect.get(0).getPath());
                ImageMessage imgMsg = ImageMessage.obtain(mUri, mUri);
                Message messageImg = Message.obtain(mTargetId, conversationType, imgMsg);

                // This call has no uploader, so the upload is left to the send call itself; all
                // callbacks are empty.
                IMCenter.getInstance().sendMediaMessage(messageImg, null, null, new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message message, int i) {
                    }

                    @Override
                    public void onCanceled(Message message) {
                    }

                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });


            }
        }
    }

    /**
     * A picked photo path goes to birthdayInterceptorTarget as a local image (isVideo false), so
     * it takes the compress, blur and upload path.
     */
    @Subscribe
    public void sendPhotoPathEvent(PhotoPathEvent upDateInformationBean) {
        birthdayInterceptorTarget(upDateInformationBean.getPath(), false, upDateInformationBean.isPrivatePhoto());
    }

    /**
     * Writes bitmap as a quality-100 JPEG named after the current epoch millisecond, inside
     * blurPicture under the app's data directory, which is created when missing. Returns that
     * file, or null when opening, writing or closing fails with IOException. The finally block
     * closes the stream even when compress or flush throws.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(getDataDir() + "/blurPicture/");
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            File file1 = new File(getDataDir() + "/blurPicture/", System.currentTimeMillis() + ".jpg");//将要保存图片的路径
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            return file1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Asks the server whether this conversation may continue, passing public_id as mTargetId.
     * Success hides the horizontalResume overlay and, when notification is true, posts a
     * NotificationEvent with notification_source. Failure codes 30100, 30400 and 30600 open the
     * premium dialog, and any other code leaves the overlay as it was.
     */
    private void aroundBorder() {
        HttpHelper.get("v1/verify_conversation", new QLEMore<JSONObject>() {
            @Override
            protected void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                if (errorCode == 30100 || errorCode == 30400 || errorCode == 30600) {

                    // The limit name is chosen by code: 30600 gives chat/message_limit, while
                    // 30100 and 30400 give chat/deep_chat_limit. Paying hides the overlay and the
                    // right button closes the chat.
                    PQJChild.showPremiumDialog(TTrueActivity.this, errorCode == 30600 ? "chat/message_limit" : "chat/deep_chat_limit", 6, new PQJChild.FFGTransformationActivity() {
                        @Override
                        public void onPaySuccess() {
                            horizontalResume.setVisibility(View.GONE);
                        }
                    }, new PQJChild.YUUSelected() {
                        @Override
                        public void onLeftBack() {

                        }

                        @Override
                        public void onRightBack() {
                            finish();
                        }
                    }, mTargetId);


                }
            }

            @Override
            protected void onSuccess(JSONObject object, String message) {
                horizontalResume.setVisibility(View.GONE);
                if (object.getBooleanValue("notification")) {
                    int notificationSource = object.getIntValue("notification_source");

                    EventBus.getDefault().post(new NotificationEvent(notificationSource));

                }
            }
        }, "public_id", mTargetId);
    }

    /**
     * The one subscriber to UAMaskSwitchbtn, so an event sends its media once. Here isHasUrl
     * selects the remote-URI branch of birthdayInterceptorTarget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendPrivatePhoto(UAMaskSwitchbtn upDateInformationBean) throws Exception {
        birthdayInterceptorTarget(upDateInformationBean.getUrl(), upDateInformationBean.isHasUrl(), false);
    }

    /**
     * Saves the PromptEvent's push config through ReviewHelper and sets AppState.promptPending, on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CmMsg(PromptEvent start) throws Exception {


        ReviewHelper.savePushConfig(start);
        AppState.promptPending = true;
    }

    /**
     * Wraps the event URL as the remote URI of a PrivateImageMessage and sends it with empty
     * callbacks. Unlike birthdayInterceptorTarget, it sets no expansion.
     */
    public void sendPrivateMessage(final UAMaskSwitchbtn text) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Uri VideoUri = Uri.parse(text.getUrl());
        PrivateImageMessage mediaMessage = PrivateImageMessage.obtain();
        mediaMessage.setRemoteUri(VideoUri);
        Message messageMedia = Message.obtain(mTargetId, conversationType, mediaMessage);

        IMCenter.getInstance().sendMediaMessage(messageMedia, "", "", new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Runs on the main thread. The media send is handed to SendMediaManager with the event's path
     * and time, and only then does the typing status with object name RC:SightMsg go to the peer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendVideo(final PKSState imageEventBean) throws Exception {
        SendMediaManager.getInstance().sendMedia(IMCenter.getInstance().getContext(), Conversation.ConversationType.PRIVATE, mTargetId, imageEventBean.getPath(), imageEventBean.getTime());
        //发送正在录制视频
        RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, mTargetId, "RC:SightMsg");
    }

    /**
     * Sends a VideoMediaMessage to mTargetId. With isHasUrl set, getPath is already hosted and
     * only becomes the remote URI, with expansion state 1 and videotime. Otherwise it is a local
     * content URI: its file path is resolved and added to the expansion as localpath, and the
     * uploader callback performs the upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendPrivateVideo(final YLActionbarSure imageEventBean) throws Exception {

        if (imageEventBean.isHasUrl()) {
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            VideoMediaMessage sightMessage = VideoMediaMessage.obtain();
            sightMessage.setRemoteUri(Uri.parse(imageEventBean.getPath().toString()));
            Message messageVideo = Message.obtain(mTargetId, conversationType, sightMessage);
            messageVideo.setCanIncludeExpansion(true);
            HashMap<String, String> MessageTag = new HashMap<String, String>();
            MessageTag.put("state", "1");
            MessageTag.put("videotime", String.valueOf(imageEventBean.getTime()));

            messageVideo.setExpansion(MessageTag);
            IMCenter.getInstance().sendMediaMessage(messageVideo, null, null, new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onProgress(Message message, int i) {
                }

                @Override
                public void onCanceled(Message message) {
                }

                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                }
            });

        } else {
            //视频
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            VideoMediaMessage sightMessage = VideoMediaMessage.obtain(imageEventBean.getPath(), imageEventBean.getPath());
            final Message messageVideo = Message.obtain(mTargetId, conversationType, sightMessage);

            messageVideo.setCanIncludeExpansion(true);
            // The file path is resolved through the content resolver. An empty result is caught in
            // onAttached, which then fails the upload.
            String path = ScreenUtils.getFilePathFromUri(imageEventBean.getPath(), this.getContentResolver());

            HashMap<String, String> MessageTag = new HashMap<String, String>();
            MessageTag.put("state", "1");
            MessageTag.put("videotime", "" + imageEventBean.getTime());
            MessageTag.put("localpath", path);
            messageVideo.setExpansion(MessageTag);

            IMCenter.getInstance().sendMediaMessage(messageVideo, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                @Override
                public void onProgress(Message message, int i) {
                }

                @Override
                public void onCanceled(Message message) {
                }

                @Override
                public void onAttached(final Message message, final IRongCallback.MediaMessageUploader uploader) {
                    if (TextUtils.isEmpty(path)) {
                        uploader.error();
                        return;
                    }
                    final File videoFile = new File(path);
                    // A frame taken from the video becomes the preview, and a blurred copy of that
                    // frame becomes the public file. A missing frame or a failed blur save fails
                    // the upload.
                    final String framePath = MediaFileUtil.extractVideoFrame(TTrueActivity.this, path);
                    if (TextUtils.isEmpty(framePath)) {
                        uploader.error();
                        return;
                    }
                    final File imageFile = new File(framePath);
                    Bitmap sDrawBitmap = EasyBlur.with(TTrueActivity.this).bitmap(BitmapFactoryInstrumentation.decodeFile(imageFile.getPath())).radius(20).scale(10).policy(EasyBlur.BlurPolicy.FAST_BLUR).blur();
                    final File blurred = saveBitmapFile(sDrawBitmap);
                    if (blurred == null) {
                        uploader.error();
                        return;
                    }
                    final File blurFile = new File(blurred.getPath());

                    final Gson fused = new Gson();
                    //网络请求上传视频
                    Observable.create(new ObservableOnSubscribe<BCurvyBean>() {
                        @Override
                        public void subscribe(ObservableEmitter<BCurvyBean> e) throws Exception {
                            BCurvyBean uploadMediadiaBean = new BCurvyBean();
                            // The private attributes come from buildFileInfo on the video; the
                            // preview and public attributes come from buildFileInfoFromFile on the
                            // two images.
                            uploadMediadiaBean.setPrivate_attrs(MediaFileUtil.buildFileInfo(videoFile));
                            uploadMediadiaBean.setPreview_attrs(MediaFileUtil.buildFileInfoFromFile(imageFile));
                            uploadMediadiaBean.setPublic_attrs(MediaFileUtil.buildFileInfoFromFile(blurFile));
                            e.onNext(uploadMediadiaBean);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BCurvyBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BCurvyBean o) {


                            // Any null attribute set fails the upload before any request is made.
                            if (o.getPrivate_attrs() == null || o.getPreview_attrs() == null || o.getPublic_attrs() == null) {
                                uploader.error();
                                return;
                            }

                            QLEMore o3 = new QLEMore() {
                                @Override
                                protected void onFailure(int errorCode, String message) {
                                    new ImageToast(TTrueActivity.this, message, 2).show();

                                    DialogManager.dismiss();
                                    uploader.error();
                                }

                                @Override
                                public void onNext(ResponseBody value) {
                                    try {
                                        String json = value.string();
                                        final NZPriavteBean outog = GsonInstrumentation.fromJson(new Gson(), json, NZPriavteBean.class);

                                        {
                                            HashMap<String, Object> headers = new HashMap<>();
                                            headers.put("Content-MD5", outog.getData().getPreview_file().getDirectUpload().getHeaders().getContentMD5());
                                            headers.put("Content-Disposition", outog.getData().getPreview_file().getDirectUpload().getHeaders().getContentDisposition());
                                            headers.put("Cache-Control", outog.getData().getPreview_file().getDirectUpload().getHeaders().getCachecontrol());
                                            // The order differs from images: the preview frame
                                            // goes first with putBody, then the video and the
                                            // blurred frame with putBodyVideo. Each starts in the
                                            // previous call's onNext, so one failure stops the
                                            // rest.
                                            HttpHelper.putBody(outog.getData().getPreview_file().getDirectUpload().getUrl(), new QLEMore() {
                                                @Override
                                                protected void onFailure(int errorCode, String message) {
                                                    new ImageToast(TTrueActivity.this, message, 2).show();

                                                    DialogManager.dismiss();
                                                    uploader.error();
                                                }

                                                @Override
                                                public void onNext(ResponseBody value) {
                                                    {
                                                        HashMap<String, Object> headers = new HashMap<>();
                                                        headers.put("Content-MD5", outog.getData().getPrivate_file().getDirectUpload().getHeaders().getContentMD5());
                                                        headers.put("Content-Disposition", outog.getData().getPrivate_file().getDirectUpload().getHeaders().getContentDisposition());
                                                        headers.put("Cache-Control", outog.getData().getPrivate_file().getDirectUpload().getHeaders().getCachecontrol());
                                                        HttpHelper.putBodyVideo(outog.getData().getPrivate_file().getDirectUpload().getUrl(), new QLEMore() {
                                                            @Override
                                                            protected void onFailure(int errorCode, String message) {
                                                                new ImageToast(TTrueActivity.this, message, 2).show();

                                                                DialogManager.dismiss();
                                                                uploader.error();
                                                            }

                                                            @Override
                                                            public void onNext(ResponseBody value) {
                                                                {
                                                                    HashMap<String, Object> headers = new HashMap<>();
                                                                    headers.put("Content-MD5", outog.getData().getPublic_file().getDirectUpload().getHeaders().getContentMD5());
                                                                    headers.put("Content-Disposition", outog.getData().getPublic_file().getDirectUpload().getHeaders().getContentDisposition());
                                                                    headers.put("Cache-Control", outog.getData().getPublic_file().getDirectUpload().getHeaders().getCachecontrol());
                                                                    HttpHelper.putBodyVideo(outog.getData().getPublic_file().getDirectUpload().getUrl(), new QLEMore() {
                                                                        @Override
                                                                        protected void onFailure(int errorCode, String message) {
                                                                            new ImageToast(TTrueActivity.this, message, 2).show();

                                                                            DialogManager.dismiss();
                                                                            uploader.error();
                                                                        }

                                                                        @Override
                                                                        public void onNext(ResponseBody value) {
                                                                            TNKTouchedPlaceholderBean uploadMediadiaBean = new TNKTouchedPlaceholderBean();
                                                                            uploadMediadiaBean.setPrivate_key(outog.getData().getPrivate_file().getKey());
                                                                            uploadMediadiaBean.setPreview_key(outog.getData().getPreview_file().getKey());
                                                                            uploadMediadiaBean.setPublic_key(outog.getData().getPublic_file().getKey());
                                                                            uploadMediadiaBean.setMedia_type("video");
                                                                            // The album entry also carries duration, which is
                                                                            // the event time narrowed to int by the cast.
                                                                            uploadMediadiaBean.setDuration((int) imageEventBean.getTime());
                                                                            HttpHelper.postByJson("v2/albums", new QLEMore<JSONObject>() {
                                                                                @Override
                                                                                protected void onFailure(int errorCode, String message) {
                                                                                    // A null message skips the toast, but the dialog is
                                                                                    // still dismissed and the upload failed.
                                                                                    if (message != null) {
                                                                                        new ImageToast(TTrueActivity.this, message, 2).show();

                                                                                    }
                                                                                    DialogManager.dismiss();
                                                                                    uploader.error();
                                                                                }

                                                                                @Override
                                                                                protected void onSuccess(JSONObject value, String message) {
                                                                                    super.onSuccess(value, message);
                                                                                    MediaBean jsonResponseVideo = JsonParser.parseObject(value, MediaBean.class);
                                                                                    Uri message1 = Uri.parse(jsonResponseVideo.getPublic_url());
                                                                                    uploader.success(message1);
                                                                                }
                                                                            }, GsonInstrumentation.toJson(new Gson(), uploadMediadiaBean));
                                                                        }

                                                                        @Override
                                                                        protected void onSuccess(Object o, String s) {
                                                                        }
                                                                    }, headers, blurFile);
                                                                }

                                                            }

                                                            @Override
                                                            protected void onSuccess(Object o, String s) {
                                                            }
                                                        }, headers, videoFile);
                                                    }

                                                }

                                                @Override
                                                protected void onSuccess(Object o, String s) {
                                                }
                                            }, headers, imageFile);
                                        }


                                    } catch (IOException e) {
                                        e.printStackTrace();

                                        DialogManager.dismiss();
                                        uploader.error();
                                    }
                                }

                                @Override
                                protected void onSuccess(Object o, String s) {
                                }

                            };
                            Gson gson1 = fused;
                            HttpHelper.postBodyVideo("v2/direct_uploads", o3, !(gson1 instanceof Gson) ? gson1.toJson(o) : GsonInstrumentation.toJson(gson1, o));
                        }

                        @Override
                        public void onError(Throwable e) {
                            uploader.error();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });


                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    // A failed send shows the message of the SDK error code.
                    new ImageToast(TTrueActivity.this, errorCode.getMessage(), 2).show();

                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppConfig.inChat = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // inChat is lowered while the screen is stopped and raised again in onStart.
        AppConfig.inChat = false;
    }
}
