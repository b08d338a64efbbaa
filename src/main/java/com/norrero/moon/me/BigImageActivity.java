/*
 * A pager shows a JSON list of media items, starting at a given position, with per-item delete and
 * video play controls and an optional send action when opened from a chat. onCreate binds views,
 * injects the route extras and registers with EventBus before initView parses urls and sets up the
 * pager, so the extras must be in place first. Delete and send do not change the list here. Delete
 * posts DeleteMediaEvent with the item's signed id, and send hands a message to IMCenter and posts
 * MediaSentEvent; both then finish the screen. A CloseEvent posted elsewhere also finishes it.
 */
package com.norrero.moon.me;

import org.greenrobot.eventbus.EventBus;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norrero.moon.me.adapter.UMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.bean.MediaBean;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.MediaViewPager;

import org.greenrobot.eventbus.Subscribe;

import event.CloseEvent;
import event.DeleteMediaEvent;

import io.rong.imkit.IMCenter;
import io.rong.imkit.PrivateImageMessage;
import io.rong.imkit.R;
import io.rong.imkit.VideoMediaMessage;
import io.rong.imkit.event.MediaSentEvent;
import io.rong.imkit.picture.tools.JumpUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util2.ScreenUtils;


@Route(path = "/me/bigimage_activity")
public class BigImageActivity extends IBYErrorActivity {
    @Bind(com.flipped.gobump.R.id.view)
    View mView;
    @Bind(com.flipped.gobump.R.id.pv)
    MediaViewPager mViewPager;
    @Bind(com.flipped.gobump.R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(com.flipped.gobump.R.id.iv_videoplay)
    ImageView mIvPlay;

    @Bind(R.id.ll_send_btn)
    LinearLayout llSendBtn;
    @Bind(com.flipped.gobump.R.id.iv_msg_send_btn)
    ImageView mIvSendImage;

    @Autowired(name = "uid")
    String userId;
    /**
     * When true, initView hides the send row at the very end, overriding comeFromMessage.
     */
    @Autowired(name = "goneSend")
    Boolean goneSend = false;

    /**
     * Marks an opening from a chat: the send row is shown and the delete icon stays hidden on
     * every page.
     */
    @Autowired
    Boolean comeFromMessage = false;

    /**
     * The index shown first. It is updated on each page change, and the delete and play handlers
     * use it to pick the item.
     */
    @Autowired(name = "currentPosition")
    int currentPosition;
    UMain adapter;
    /**
     * A JSON array of MediaBean that initView parses. If it parses to null, the screen finishes.
     */
    @Autowired(name = "urls")
    String urls;

    /**
     * The conversation id the send action addresses as a private chat.
     */
    @Autowired
    String mTargetId;
    ArrayList<MediaBean> mediaList = new ArrayList<>();

    ArrayList<MediaBean> mediaListCopy = new ArrayList<>();

    /**
     * Sizes the preview view as a square with the screen's width on each side, picks the send icon
     * by channel, parses urls into mediaList, then sets up the pager and the controls for the
     * current item.
     */
    private void initView() {

        LinearLayout.LayoutParams laparams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        laparams.height = ScreenUtils.getScreenWidth();
        laparams.width = ScreenUtils.getScreenWidth();
        mView.setLayoutParams(laparams);

        if (!ScreenUtils.isChannelAa()) {
            mIvSendImage.setImageResource(com.flipped.gobump.R.drawable.enter_builder_corner);
        } else {
            mIvSendImage.setImageResource(com.flipped.gobump.R.drawable.collector_friend_1t_amap);
        }
        mediaList = new Gson().fromJson(urls, new TypeToken<ArrayList<MediaBean>>() {
        }.getType());


        adapter = new UMain(mediaList, this, 0);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentPosition, false);
        if (mediaList == null) {
            finish();
            return;
        }
        // Hides delete for the starting item when it has no signed id, because that id is what
        // DeleteMediaEvent carries.
        if (mediaList.get(currentPosition) == null || mediaList.get(currentPosition).getSigned_id() == null || mediaList.get(currentPosition).getSigned_id().isEmpty()) {
            mIvDelete.setVisibility(View.GONE);
        }

        // In chat mode, send takes the place of delete.
        if (comeFromMessage) {
            llSendBtn.setVisibility(View.VISIBLE);
            mIvDelete.setVisibility(View.GONE);
            llSendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                    // Send always uses item 0 of the list. A video becomes a VideoMediaMessage
                    // with its duration in the expansion; anything else becomes a
                    // PrivateImageMessage, which is sent only when a public URL exists.
                    if (mediaList.get(0).getMedia_type() != null && mediaList.get(0).getMedia_type().equals("video")) {

                        VideoMediaMessage videoMessage = VideoMediaMessage.obtain();
                        if (mediaList.get(0).getPublic_url() != null) {
                            videoMessage.setRemoteUri(Uri.parse(mediaList.get(0).getPublic_url()));
                        }

                        Message mMessage = Message.obtain(mTargetId, conversationType, videoMessage);
                        mMessage.setCanIncludeExpansion(true);
                        // Puts state "1" into the expansion, plus videotime as the decimal text of
                        // the duration, for example "15" for a duration of 15.
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("state", "1");
                        extra.put("videotime", mediaList.get(0).getDuration() + "");
                        mMessage.setExpansion(extra);

                        // The send callbacks are empty, so the screen does not wait for the
                        // result.
                        IMCenter.getInstance().sendMediaMessage(mMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onProgress(Message message, int i) {

                            }

                            @Override
                            public void onSuccess(Message message) {

                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode e) {

                            }

                            @Override
                            public void onCanceled(Message message) {

                            }
                        });
                    } else {
                        if (mediaList != null && mediaList.size() > 0) {

                            Uri localPath = null;

                            if (mediaList.get(0).getPublic_url() != null) {
                                localPath = Uri.parse(mediaList.get(0).getPublic_url());

                                PrivateImageMessage imageMessage = PrivateImageMessage.obtain();
                                imageMessage.setRemoteUri(localPath);
                                Message mMessage = Message.obtain(mTargetId, conversationType, imageMessage);
                                mMessage.setCanIncludeExpansion(true);
                                HashMap<String, String> extra = new HashMap<>();
                                extra.put("state", "1");
                                mMessage.setExpansion(extra);
                                IMCenter.getInstance().sendMediaMessage(mMessage, "", "", new IRongCallback.ISendMediaMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onProgress(Message message, int i) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {

                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode e) {

                                    }

                                    @Override
                                    public void onCanceled(Message message) {

                                    }
                                });

                            }
                        }

                    }

                    // Posted and followed by finish right after the send is queued, including when
                    // no image message was built.
                    EventBus.getDefault().post(new MediaSentEvent());
                    finish();
                }
            });
        }

        // Shows the play icon only when the current item's media type is "video".
        if (mediaList.get(currentPosition).getMedia_type() != null && mediaList.get(currentPosition).getMedia_type().equals("video")) {
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            mIvPlay.setVisibility(View.GONE);
        }

        // Applied again so that openings not from a chat explicitly hide the send row.
        if (comeFromMessage) {
            llSendBtn.setVisibility(View.VISIBLE);
        } else {
            llSendBtn.setVisibility(View.GONE);
        }

        // On each page change, stores the new position and recomputes both icons for that item.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                currentPosition = position;
                // Boolean.TRUE.equals treats a null comeFromMessage as false. Delete shows only
                // outside chat mode and only when the signed id is non-empty.
                if (Boolean.TRUE.equals(comeFromMessage) || mediaList.get(position).getSigned_id() == null || mediaList.get(currentPosition).getSigned_id().isEmpty()) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }

                if (mediaList.get(currentPosition).getMedia_type() != null && mediaList.get(currentPosition).getMedia_type().equals("video")) {
                    mIvPlay.setVisibility(View.VISIBLE);
                } else {
                    mIvPlay.setVisibility(View.GONE);
                }
            }
        });
        // Opens the video player only when the current item has a non-empty private URL. The
        // bundle carries that path, the duration, the public URL when present, and needsend copied
        // from comeFromMessage.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (mediaList.get(currentPosition).getPrivate_url() != null && !mediaList.get(currentPosition).getPrivate_url().isEmpty()) {
                    bundle.putString("video_path", mediaList.get(currentPosition).getPrivate_url());
                    bundle.putLong("time", mediaList.get(currentPosition).getDuration());
                    if (mediaList.get(currentPosition).getPublic_url() != null) {
                        bundle.putString("public_url", mediaList.get(currentPosition).getPublic_url());
                    }
                    if (comeFromMessage != null) {
                        bundle.putBoolean("needsend", comeFromMessage);
                    }
                    JumpUtils.startPictureVideoPlayActivity(BigImageActivity.this, bundle);
                }

            }
        });
        // Runs last so goneSend wins over the chat-mode visibility set above.
        if (goneSend) {
            llSendBtn.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound and extras injected before initView reads them.
        // The isRegistered check avoids registering with EventBus twice.
        super.onCreate(savedInstanceState);
        setContentView(com.flipped.gobump.R.layout.db_voice);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setStatusMode();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters so that closeEvent is not delivered after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({com.flipped.gobump.R.id.iv_back, com.flipped.gobump.R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.flipped.gobump.R.id.iv_back:
                finish();
                break;
            case com.flipped.gobump.R.id.iv_delete:
                if (getActivity() == null || isDestroyed() || isFinishing())
                    return;
                if (mediaList.get(currentPosition) == null || mediaList.get(currentPosition).getMedia_type() == null || mediaList.get(currentPosition).getSigned_id() == null)
                    return;
                PQJChild.showTwoButtonDialog(this, true, mediaList.get(currentPosition).getMedia_type().equals("video") ? 2 : 1, getString(com.flipped.gobump.R.string.delete_media_title), getString(com.flipped.gobump.R.string.delete_media_message), "Cancel", "Delete", new PQJChild.YUUSelected() {
                    @Override
                    public void onRightBack() {
                        // Confirming posts the signed id so the deletion happens elsewhere, then
                        // closes the screen; choosing Cancel does nothing.
                        EventBus.getDefault().post(new DeleteMediaEvent(mediaList.get(currentPosition).getSigned_id()));
                        finish();
                    }

                    @Override
                    public void onLeftBack() {

                    }
                });
                break;
        }
    }

    /**
     * Any CloseEvent posted on EventBus closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(CloseEvent event) throws Exception {
        finish();
    }

}
