/*
 * Shows another user's profile and lets the viewer like, pass, unfollow or start a flash chat with
 * them. onCreate binds views and injects the route extras. When a "data" JSON extra is present, it
 * parses that into userDetail, builds the media banner and fills the text. Every onResume then
 * fetches v1/users/{userId} again, either refreshing only the text or rebuilding covers and the
 * banner as well. userDetail, covers, videoItem and disposable are shared by these paths and by
 * the network callbacks. The action requests broadcast their outcome through EventBus and most of
 * them close the screen, while VideoPlaybackController follows the activity's pause, resume and
 * destroy.
 */
package com.norrero.moon.match;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.adapter.FeatureTagAdapter;
import com.norrero.moon.me.adapter.LikesAdapter;
import event.LikeCountEvent;
import com.norrero.moon.me.model.UserDetailBean;
import com.flipped.gobump.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lihang.ShadowLayout;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.bean.MediaBean;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.http.api.ResponseObserver;
import com.galrafen.you.libs.widget.AppBarStateListener;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.UserMoreDialogFragment;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import event.FavFeatureEvent;
import event.NoticeEvent;
import event.UserActionEvent;
import event.UserRemovedEvent;


import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.ChatRequestMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.utils.StatusBarUtil;
import io.rong.imkit.widget.TEHDelegateCircle;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.CountryFlagUtil;
import app.util2.EventTracker;
import app.util2.ImageLoader;
import app.util2.ImageToast;
import app.util2.JsonParser;
import app.util2.MmkvStorage;
import app.util2.PrefsProxy;
import app.util2.ScreenUtils;
import app.util2.TextFormatUtil;
import app.util2.ViewUtils;

import video.VideoCacheManager;

import video.manager.VideoPlaybackController;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import core.AppSettings;
import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.launcher.ARouter;

import callback.DialogClickCallback;

/**
 * Reached through this route. ARouter supplies uid, comeFromMatch, position and comeType as
 * extras, and onCreate and onResume also read an optional data extra holding the user's JSON.
 */
@Route(path = "/match/userdetail_activity")
public class UserDetailActivity extends IBYErrorActivity {
    /**
     * ButterKnife.bind in onCreate fills these from the vuc_engine layout, and the view binder's
     * unbind sets them back to null, so they are only usable between the two. Each id must be
     * present in the layout or binding throws.
     */
    @Bind(R.id.banner_ud)    BGABanner mBanner;
    @Bind(R.id.appbar)       AppBarLayout mAppbar;
    @Bind(R.id.iv_ud_back)   ImageView mIvBack;
    @Bind(R.id.iv_ud_more)   ImageView mIvMore;
    @Bind(io.rong.imkit.R.id.ll_top)       RelativeLayout mLltopbar;
    @Bind(R.id.rv_ud_features)              RecyclerView mRvFeatures;
    @Bind(R.id.rv_ud_favorite_features)     RecyclerView mRvFavoriteFeatures;
    @Bind(R.id.tv_ud_top_name)              TextView mTvTopName;
    @Bind(R.id.tv_ud_name)                  TextView mTvName;
    @Bind(R.id.tv_ud_sex)                   TextView mTvSex;
    @Bind(R.id.tv_ud_sexuality)             TextView mTvSexuality;
    @Bind(R.id.tv_ud_age)                   TextView mTvAge;
    @Bind(R.id.tv_ud_aboutme)               TextView mTvAboutMe;
    @Bind(R.id.tv_ud_address)               TextView mTvAddress;
    @Bind(R.id.iv_ud_mesex)     ImageView mIvMesex;
    @Bind(R.id.iv_ud_meseaking) ImageView mIvMeseaking;
    @Bind(R.id.ll_ud_about)     LinearLayout mLLabout;
    @Bind(R.id.ll_mytag)        LinearLayout mLLMyTags;
    @Bind(R.id.ll_like)         LinearLayout mLLLike;
    @Bind(R.id.view_ud)         View mViewAbout;
    @Bind(R.id.iv_user_flashchat)  ImageView  mIvFlashchat;
    @Bind(R.id.tv_myfeature)      TextView mTvmyfeature;
    @Bind(R.id.iv_user_nearby) ImageView ivNearby;
    @Bind(R.id.ll_flashchat_out) LinearLayout mLLoutFlashChat;
    @Bind(R.id.ll_address)    LinearLayout mLlAddress;
    @Bind(R.id.iv_flash_chat_btn)    ImageView mIvUserFlashchat;
    @Bind(R.id.ll_3) ShadowLayout llShadowLayout;
    @Bind(R.id.rl_user_like)  ImageView rlUserLike;
    @Bind(R.id.rl_user_dislike) ImageView rlUserDislike;
    @Bind(R.id.iv_user_online_active) ImageView mUserOnlineActive;
    @Bind(R.id.iv_user_online_rencent) ImageView mUserOnlineRencent;
    @Bind(R.id.iv_detail_vip_tag) ImageView  ivDetailVipTag;

    /**
     * Filled by the ARouter injector in onCreate; each field keeps its default when the intent
     * lacks the key. comeType 1 switches request sources to "wlm_profile", counts down
     * LikesAdapter.unlockCount and turns dislike into unfollow. Any other value only changes the
     * analytics source and the pass path.
     */
    @Autowired(name = "uid")  String  userId;
    @Autowired                boolean comeFromMatch;
    @Autowired(name = "position")     int   position;
    @Autowired(name = "comeType")      int   comeType;
    /**
     * Banner pages in display order. onCreate replaces this list with the parsed bean's covers,
     * and captureParse clears and refills it. When a flash-chat video exists, videoItem sits at
     * index 0, the page that onPageSelected resumes playback on.
     */
    List<MediaBean> covers = new ArrayList<>();
    /**
     * genderAdapter ends up showing myfeatures in mRvFeatures, and sexualityAdapter shows
     * favfeatures in mRvFavoriteFeatures. bindUserInfo creates both anew on each call, passing the
     * gender or sexuality string with 1 or 2.
     */
    FeatureTagAdapter genderAdapter,sexualityAdapter;
    /**
     * App bar offset recorded on the last collapse. It stays 0 until the first collapse, and the
     * Math.abs(topOffset) > 0 test in onOffsetUpdate keeps the top bar untinted until then.
     */
    int topOffset;
    /**
     * Null until parsed from the data extra or fetched, and each fetch replaces it with a new
     * object. The action callbacks read the avatar from whichever instance is current when they
     * run.
     */
    UserDetailBean userDetail;
    private AlertDialog         alertDialog = null;
    /**
     * Holds only the most recent fetch subscription, since both fetch methods overwrite it;
     * onDestroy disposes that one.
     */
    Disposable disposable;
    /**
     * Likes the viewed user by posting to v1/followings, with source wlm_profile when comeType is
     * 1 and Profile otherwise. Success broadcasts a type 1 UserActionEvent and then either opens
     * the matched screen or just closes this one. An error shows its message in a toast. Failure
     * codes 30100, 30101 and 30102 open the premium dialog, with like_limit for 30101 and
     * match_limit for the other two.
     */
    private void follow() {
        QLEMore<JSONObject> anonymousClass7 = new QLEMore<JSONObject>() {
            public void onError(Throwable th) {
                super.onError(th);
                new ImageToast(UserDetailActivity.this, th.getMessage(),2).show();
            }


            protected void onSuccess(JSONObject jSONObject, String str) {
                super.onSuccess(jSONObject, str);
                // The avatar URL is read from userDetail, so a like only completes once the
                // profile has been parsed or fetched. location_check is passed on as read from the
                // response, and it is false when the key is absent.
                EventBus.getDefault().post(
                        new UserActionEvent(1, userId, UserDetailActivity.this.userDetail.getAvatar().getUrl(), jSONObject.getBooleanValue("location_check")));
                // When the screen was opened with comeType 1, the shared static
                // LikesAdapter.unlockCount drops by one. The two events report that drop of one
                // and this user's removal to their listeners.
                if (comeType == 1) {
                    LikesAdapter.unlockCount--;
                    EventBus.getDefault().post(new LikeCountEvent(-1));
                    EventBus.getDefault().post(new UserRemovedEvent(userId));
                }
                // NoticeEvent(2) is posted before any navigation, so it goes out on both the
                // matched and the unmatched path.
                if (jSONObject.getBooleanValue("notification")) {
                    EventBus.getDefault().post(new NoticeEvent(2));
                }
                // On a match, the matched screen receives this user's id, the viewer's avatar from
                // AppSettings and this user's avatar. The early return keeps finish from being
                // called twice.
                if (jSONObject.getBooleanValue("matched")) {
                    ARouter.getInstance().build("/match/matched_activity").withString("uid", userId).withString("avatar", AppSettings.getInstance().getAvatar()).withString("target_avatar", UserDetailActivity.this.userDetail.getAvatar().getUrl()).navigation();
                    (UserDetailActivity.this).finish();
                    return;
                }
                (UserDetailActivity.this).finish();
            }

            protected void onFailure(int i, String str) {
                super.onFailure(i, str);
                if (i == 30100 || i == 30101 || i == 30102) {
                    PQJChild.showPremiumDialog(UserDetailActivity.this.getActivity(), i == 30101 ? "profile/like_limit" : "profile/match_limit", 6, null, null, UserDetailActivity.this.userId);
                }
            }
        };
        if (comeType == 1) {
            HttpHelper.post("v1/followings", anonymousClass7, "id", this.userId, "source", "wlm_profile");
        } else {
            HttpHelper.post("v1/followings", anonymousClass7, "id", this.userId, "source", "Profile");
        }
    }

    /**
     * Prepares the top bar and how it reacts to app bar scrolling. The bar's background starts
     * fully transparent, and its top margin is set to the status bar height so it sits below the
     * status bar. The listener then raises the bar's alpha as the app bar scrolls past its
     * collapsed offset, and resets it whenever the bar leaves the collapsed state.
     */
    private void initView() {
        mLltopbar.getBackground().setAlpha(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mLltopbar.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight();
        this.mLltopbar.setLayoutParams(layoutParams);
        this.mAppbar.addOnOffsetChangedListener(new AppBarStateListener() {

            public void onOffsetUpdate(int i, boolean z) {
                // Tints only after a collapse has been recorded and while the offset i is past it.
                // Alpha is the distance past topOffset capped at 155, plus 100, so it lies between
                // 101 and 255. For example, topOffset -600 and i -650 give min(50, 155) + 100 =
                // 150.
                if (Math.abs(topOffset) > 0 && i < topOffset) {
                    mLltopbar.getBackground().setAlpha(Math.min(Math.abs(topOffset - i), 155) + 100);
                }
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.State state, int i) {

                // 201326592: translucent status and navigation bar flags
                if (state == AppBarStateListener.State.COLLAPSED) {
                    // Collapse stores the offset that onOffsetUpdate compares against and shows
                    // the name title in the bar. Both branches leave the status bar black with the
                    // translucent flags cleared.
                    topOffset = i;
                    getWindow().clearFlags(201326592);
                    StatusBarUtil.setStatusBarColor(UserDetailActivity.this, Color.parseColor("#000000"));
                    mTvTopName.setVisibility(View.VISIBLE);
                    return;
                }
                // Any other state hides the title and makes the bar transparent again, while
                // topOffset keeps its last collapsed value.
                mTvTopName.setVisibility(View.GONE);
                mLltopbar.getBackground().setAlpha(0);
                getWindow().clearFlags(201326592);
                StatusBarUtil.setStatusBarColor(UserDetailActivity.this, Color.parseColor("#000000"));
            }
        });
    }

    /**
     * Fills the banner from covers. Each page inflates ndf_fragment, and fillBannerItem shows
     * either a looping video player or an image in it. Selecting a page other than 0 pauses the
     * shared video controller and page 0 resumes it, and the banner then jumps to the page at
     * position. onCreate and captureParse both call this, and each call sets the data, adapter and
     * page listener afresh.
     */
    private void setupBanner() {
        if (this.mBanner != null) {
            this.mBanner.setData(R.layout.ndf_fragment, this.covers, null);
            // With the data extra present, the offscreen limit equals the cover count, so every
            // page is kept alive once created.
            if (getIntent().getStringExtra("data") != null) {
                this.mBanner.getViewPager().setOffscreenPageLimit(this.covers.size());
            }
            this.mBanner.setAdapter(new BGABanner.Adapter<RelativeLayout, MediaBean>() {
                // state 5 resumes playback, any other state pauses it
                private static void toggleVideoPlayback(TEHDelegateCircle player, View v) {
                    if (player.getCurrentState() == 5) {
                        VideoPlaybackController.resume();
                    } else {
                        VideoPlaybackController.pause();
                    }
                }

                // Called for each page with its MediaBean. A fresh ImageView is made each time to
                // serve as the video thumbnail. A tap on the player's thumb view pauses or resumes
                // playback through toggleVideoPlayback.
                public void fillBannerItem(BGABanner bGABanner, RelativeLayout relativeLayout, MediaBean item, int position) {
                    ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_image);
                    final TEHDelegateCircle videoPlayer = (TEHDelegateCircle) relativeLayout.findViewById(R.id.videoplayer);

                    ImageView thumb = videoPlayer.findViewById(R.id.thumbImage);

                    ImageView vcover = new ImageView(UserDetailActivity.this);
                    vcover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (thumb != null) {
                        thumb.setOnClickListener(v -> toggleVideoPlayback(videoPlayer, v));
                    }

                    // Type 1 is the video item that onCreate or captureParse inserts at index 0.
                    // Every other type is shown as a still image with the player hidden.
                    if (item.getType() == 1) {
                        if (!TextUtils.isEmpty(item.getVideo_cover())) {
                            ImageLoader.loadImage(UserDetailActivity.this.getApplicationContext(), vcover, item.getVideo_cover(), 0, 0, false, 0);
                        }
                        videoPlayer.setVisibility(View.VISIBLE);
                        // 使用缓存管理器获取视频路径
                        if (TextUtils.isEmpty(VideoCacheManager.getInstance().getCachedPath(UserDetailActivity.this.getActivity(), item.getUrl()))) {
                            videoPlayer.setUp(item.getUrl(),
                                    true, "");
                        } else {
                            videoPlayer.setUp(VideoCacheManager.getInstance().getCachedPath(UserDetailActivity.this.getActivity(), item.getUrl()),
                                    true, "");
                        }
                        // The cover ImageView becomes the thumbnail, and startPlayLogic starts
                        // looping playback as soon as the page is filled.
                        videoPlayer.setThumbImageView(vcover);
                        videoPlayer.setLooping(true);

                        videoPlayer.startPlayLogic();

                        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
                            @Override
                            public void onStartPrepared(String url, Object... objects) {

                            }

                            @Override
                            public void onPrepared(String url, Object... objects) {

                            }

                            @Override
                            public void onClickStartIcon(String url, Object... objects) {

                            }

                            @Override
                            public void onClickStartError(String url, Object... objects) {

                            }

                            @Override
                            public void onClickStop(String url, Object... objects) {

                            }

                            @Override
                            public void onClickStopFullscreen(String url, Object... objects) {

                            }

                            @Override
                            public void onClickResume(String url, Object... objects) {

                            }

                            @Override
                            public void onClickResumeFullscreen(String url, Object... objects) {

                            }

                            @Override
                            public void onClickSeekbar(String url, Object... objects) {

                            }

                            @Override
                            public void onClickSeekbarFullscreen(String url, Object... objects) {

                            }

                            @Override
                            public void onClickStartThumb(String url, Object... objects) {

                            }

                            @Override
                            public void onClickBlank(String url, Object... objects) {

                            }

                            @Override
                            public void onClickBlankFullscreen(String url, Object... objects) {

                            }

                            @Override
                            public void onAutoComplete(String url, Object... objects) {

                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {

                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {

                            }

                            @Override
                            public void onQuitSmallWidget(String url, Object... objects) {

                            }

                            @Override
                            public void onEnterSmallWidget(String url, Object... objects) {

                            }

                            @Override
                            public void onTouchScreenSeekVolume(String url, Object... objects) {

                            }

                            @Override
                            public void onTouchScreenSeekPosition(String url, Object... objects) {

                            }

                            @Override
                            public void onTouchScreenSeekLight(String url, Object... objects) {

                            }

                            @Override
                            public void onPlayError(String url, Object... objects) {
                                // Retries once with the remote url, which also applies when a
                                // cached file was the one that failed. videoRetried is a single
                                // field on the activity that is never reset, so only the first
                                // error on any page triggers a retry.
                                if (item.getUrl() != null && !videoRetried) {
                                    videoPlayer.setUp(item.getUrl(), true, "");
                                    videoPlayer.setLooping(true);
                                    videoPlayer.startPlayLogic();
                                    videoRetried = true;
                                }
                            }

                            @Override
                            public void onComplete(String url, Object... objects) {

                            }
                        });
                    } else {
                        videoPlayer.setVisibility(View.GONE);
                        ImageLoader.loadImage(UserDetailActivity.this.getApplicationContext(), imageView, item.getUrl(), 0,0,false,0);
                    }
                }


            });
            this.mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Only page 0, where the video item is inserted, resumes playback; any later page
                // pauses it.
                public void onPageSelected(int position) {
                    if (position > 0) {
                        VideoPlaybackController.pause();
                    } else {
                        VideoPlaybackController.resume();
                    }
                }
            });
            this.mBanner.setCurrentItem(position);
        }
    }

    /**
     * The guide dialog appears once, and only while SFChangedActivity.flashChatCount > 0. The flag is
     * cleared before the dialog shows, so dismissing it with the first option still uses up the
     * guide. The second option continues to the chat.
     */
    private void startFlashChat() {
        // getBoolean defaults to true, so a missing first_flash_chat flag counts as the first
        // time.
        if (!PrefsProxy.getStore().getBoolean("first_flash_chat", true) || SFChangedActivity.flashChatCount <= 0) {
            handleFlashChat();
        } else {
            PrefsProxy.getStore().putBoolean2("first_flash_chat", false);
            PQJChild.showCurrentDialog(getActivity(), false, new PQJChild.JIDCurrent() {
                @Override
                public void onOptionOne() {

                }

                @Override
                public void onOptionTwo() {
                    handleFlashChat();
                }
            });
        }
    }

    /**
     * Sends a custom message that carries the viewed user's nickname in its expansion, then opens
     * the private conversation. Expansion is enabled on the message before it is set. A send error
     * still opens the conversation.
     */
    private void sendChatRequest() {
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        ChatRequestMessage aERAlpha = ChatRequestMessage.obtain();
        Message obtain = Message.obtain(this.userId, conversationType, aERAlpha);
        obtain.setCanIncludeExpansion(true);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("nickName", this.userDetail.getNick_name());
        obtain.setExpansion(hashMap);
        // The second argument is the push content shown to the receiver, and no push data is
        // attached.
        RongIMClient.getInstance().sendMessage(obtain, "You receive a chat request", null, new IRongCallback.ISendMessageCallback() {
            public void onAttached(Message message) {
            }

            // Success opens the conversation with comeFromMatch set to true in its bundle. It
            // closes this screen only when the screen was itself opened with comeFromMatch. The
            // error path opens the conversation without that bundle and does not close this
            // screen.
            public void onSuccess(Message message) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("comeFromMatch", true);

                RouteUtils.routeToConversationActivity(UserDetailActivity.this.getActivity(), Conversation.ConversationType.PRIVATE, UserDetailActivity.this.userId, bundle);
                if (UserDetailActivity.this.comeFromMatch) {
                    UserDetailActivity.this.finish();
                }
            }

            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                RouteUtils.routeToConversationActivity(UserDetailActivity.this.getActivity(), Conversation.ConversationType.PRIVATE, UserDetailActivity.this.userId);
            }
        });
    }


    /**
     * Removes the follow with a DELETE to v1/followings/{userId}, and does nothing while
     * userDetail is null. The source is wlm_profile for comeType 1. Otherwise it is
     * Profile_FlashChatCard when the user has flash chat on, and Profile when not. Success repeats
     * follow's bookkeeping with a type 2 UserActionEvent and then closes the screen. Failures use
     * the same code-to-dialog mapping as follow.
     */
    private void unfollow() {
        if (this.userDetail != null) {
            QLEMore<JSONObject> anonymousClass8 = new QLEMore<JSONObject>() {

                protected void onSuccess(JSONObject jSONObject, String str) {
                    super.onSuccess(jSONObject, str);
                    EventBus.getDefault().post(new UserActionEvent(2, userId, UserDetailActivity.this.userDetail.getAvatar().getUrl(), jSONObject.getBooleanValue("location_check")));
                    if (comeType == 1) {
                        LikesAdapter.unlockCount--;
                        EventBus.getDefault().post(new LikeCountEvent(-1));
                        EventBus.getDefault().post(new UserRemovedEvent(userId));
                    }
                    UserDetailActivity.this.finish();
                }

                public void onError(Throwable th) {
                    super.onError(th);
                    new ImageToast(UserDetailActivity.this, th.getMessage(),2).show();
                }

                protected void onFailure(int i, String str) {
                    super.onFailure(i, str);
                    if (i == 30100 || i == 30101 || i == 30102) {
                        PQJChild.showPremiumDialog(UserDetailActivity.this.getActivity(), i == 30101 ? "profile/like_limit" : "profile/match_limit", 6, null, null, UserDetailActivity.this.userId);
                    }
                }
            };
            HashMap hashMap = new HashMap();
            if (comeType == 1) {
                hashMap.put("source", "wlm_profile");
            } else {
                hashMap.put("source", this.userDetail.getFlashchat() ? "Profile_FlashChatCard" : "Profile");
            }
            HttpHelper.delete("v1/followings/" + userId, anonymousClass8, hashMap);
        }
    }

    /**
     * A null or false flashchat flag requests a flash chat. A true flag schedules a
     * FavFeatureEvent(true) 800 ms later on mLLoutFlashChat's handler and closes the screen at
     * once, so the event is scheduled for after finish has been called.
     */
    private void handleFlashChat() {
        if (this.userDetail.getFlashchat() == null || !this.userDetail.getFlashchat()) {
            requestFlashChat();
            return;
        }
        this.mLLoutFlashChat.postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new FavFeatureEvent(true));
            }
        }, 800);
        finish();
    }




    /**
     * Fills the text, tag lists and button rows from userDetail, which must already be set. i is 1
     * when the data comes from the launch extra and 0 after a fetch, and only 0 updates the online
     * indicators. Each call builds new adapters and layout managers, so repeated calls replace the
     * lists rather than add to them.
     */
    @SuppressLint("SetTextI18n")
    private void bindUserInfo(int i) {
        this.genderAdapter = new FeatureTagAdapter(this, this.userDetail.getGender(), 1);
        this.sexualityAdapter = new FeatureTagAdapter(this, this.userDetail.getSexuality(), 2);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        FlowLayoutManager flowLayoutManager2 = new FlowLayoutManager();
        flowLayoutManager2.setAutoMeasureEnabled(true);
        this.mRvFeatures.setNestedScrollingEnabled(false);
        this.mRvFeatures.setLayoutManager(flowLayoutManager);
        this.mRvFeatures.setAdapter(this.genderAdapter);
        this.mRvFavoriteFeatures.setNestedScrollingEnabled(false);
        this.mRvFavoriteFeatures.setLayoutManager(flowLayoutManager2);
        this.mRvFavoriteFeatures.setAdapter(this.sexualityAdapter);
        this.mTvName.setText(this.userDetail.getNick_name()+", ");
        this.mTvAge.setText(this.userDetail.getAge());
        this.mTvAge.setTypeface(ScreenUtils.loadBeaFont2(this));
        this.mTvTopName.setText(this.userDetail.getNick_name());
        this.ivDetailVipTag.setVisibility(this.userDetail.getVip() ? View.VISIBLE : View.GONE);
        if (this.userDetail.getAddress() == null || this.userDetail.getAddress().isEmpty()) {
            this.mTvAddress.setVisibility(View.GONE);
        } else {
            // Addresses with at least three comma-separated parts lose their last part, which is
            // shown as a country flag instead. For example, "Austin, Texas, US" shows "Austin,
            // Texas" followed by the flag for "US". Addresses with fewer parts keep their text and
            // get a fixed suffix.
            if (this.userDetail.getAddress() != null && !this.userDetail.getAddress().isEmpty() && this.userDetail.getAddress().contains(",") && this.userDetail.getAddress().split(",").length > 2) {
                this.mTvAddress.setText(this.userDetail.getAddress().substring(0, this.userDetail.getAddress().lastIndexOf(",")) + CountryFlagUtil.getCountryFlag(this, this.userDetail.getAddress().substring(this.userDetail.getAddress().lastIndexOf(",") + 1).trim()));
            } else {
                this.mTvAddress.setText(this.userDetail.getAddress() + ", \uD83C\uDDFA\uD83C\uDDF8");
            }
            this.mTvAddress.setVisibility(View.VISIBLE);
        }
        // A nearby user hides the whole address row and shows the nearby icon in its place.
        if (this.userDetail.getNearby() == null || !this.userDetail.getNearby()) {
            this.ivNearby.setVisibility(View.GONE);
        } else {
            this.mLlAddress.setVisibility(View.GONE);
            this.ivNearby.setVisibility(View.VISIBLE);
        }
        // Only fetched data sets the indicators. Recently active shows only when the user is not
        // online, so after a fetch at most one of the two is visible.
        if (i == 0) {
            this.mUserOnlineActive.setVisibility(this.userDetail.getOnline() ? View.VISIBLE : View.GONE);
            if (!this.userDetail.getOnline()) {
                this.mUserOnlineRencent.setVisibility(this.userDetail.getRecently_active() ? View.VISIBLE : View.GONE);
            } else {
                this.mUserOnlineRencent.setVisibility(View.GONE);
            }
        }
        // When isChannelAa is true the about text is white, and otherwise it is black. In both
        // cases an empty about text shows the about_empty placeholder at a lower alpha (7A) than
        // real text (CC).
        if (ScreenUtils.isChannelAa()) {
            if (this.userDetail.getAbout_me() == null || this.userDetail.getAbout_me().isEmpty()) {
                this.mTvAboutMe.setTextColor(Color.parseColor("#7AFFFFFF"));
                this.mTvAboutMe.setText(R.string.about_empty);
            } else {
                this.mTvAboutMe.setText(this.userDetail.getAbout_me());
                this.mTvAboutMe.setTextColor(Color.parseColor("#CCFFFFFF"));
            }
        } else if (this.userDetail.getAbout_me() == null || this.userDetail.getAbout_me().isEmpty()) {
            this.mTvAboutMe.setTextColor(Color.parseColor("#7A000000"));
            this.mTvAboutMe.setText(R.string.about_empty);
        } else {
            this.mTvAboutMe.setText(this.userDetail.getAbout_me());
            this.mTvAboutMe.setTextColor(Color.parseColor("#CC000000"));
        }
        // This listener is set on every bind and replaces the previous one, and isFastClick drops
        // quick repeat taps.
        this.mIvUserFlashchat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    UserDetailActivity.this.startFlashChat();
                }
            }
        });
        // The shadow card is shown only when can.flashchatable is true; a null at any level hides
        // it.
        if (this.userDetail != null && this.userDetail.getCan() != null && this.userDetail.getCan().getFlashchatable() != null && this.userDetail.getCan().getFlashchatable()) {
            llShadowLayout.setVisibility(View.VISIBLE);
        }else {
            llShadowLayout.setVisibility(View.GONE);
        }

        this.mTvSex.setText(TextFormatUtil.getGenderLabel(this.userDetail.getGender(), 1));
        if (this.userDetail.getGender().equals("female")) {
        } else if (this.userDetail.getGender().equals("male")) {
        }
        if (this.userDetail.getSexuality() != null) {
            this.mTvSexuality.setText(TextFormatUtil.getGenderLabel(this.userDetail.getSexuality(), 2));
            if (this.userDetail.getSexuality().equals("female")) {
            } else if (this.userDetail.getSexuality().equals("male")) {
            }
        }
        // A missing or empty myfeatures list hides the feature list and shows the
        // this_user_did_not_tell text instead.
        if (this.userDetail.getMyfeatures() == null || this.userDetail.getMyfeatures().size() <= 0) {
            this.mTvmyfeature.setText(R.string.this_user_did_not_tell);
            this.mTvmyfeature.setVisibility(View.VISIBLE);
            this.mRvFeatures.setVisibility(View.GONE);
        } else {
            this.genderAdapter.clearItems();
            this.genderAdapter.appendItems(this.userDetail.getMyfeatures());
        }
        if (this.userDetail.getFavfeatures() != null) {
            this.sexualityAdapter.clearItems();
            this.sexualityAdapter.appendItems(this.userDetail.getFavfeatures());
        }
        if (this.userDetail.getFlashchat() != null && this.userDetail.getFlashchat()) {
            this.mIvFlashchat.setVisibility(View.VISIBLE);
        }

        // There are three outcomes. A user who is not likable hides both the like row and the
        // flash chat row. A likable user without flash chat shows the like row. A likable user
        // with flash chat shows the flash chat row in place of the like row.
        if (this.userDetail == null || this.userDetail.getCan() == null || !this.userDetail.getCan().isLikable()) {
            this.mLLLike.setVisibility(View.GONE);
            this.mLLoutFlashChat.setVisibility(View.GONE);
        } else if (this.userDetail.getFlashchat() == null || !this.userDetail.getFlashchat()) {
            this.mLLLike.setVisibility(View.VISIBLE);
        } else {
            this.mLLoutFlashChat.setVisibility(View.VISIBLE);
            this.mLLLike.setVisibility(View.GONE);
        }

        ViewUtils.applyStyle(llShadowLayout);
    }

    /**
     * Handles the five ids wired by the view binder's debouncing listeners, and most cases also
     * check isFastClick. Back uses finishAfterTransition. The more button opens an options dialog
     * only once userDetail and its can flags are loaded.
     */
    @OnClick({R.id.iv_ud_back, R.id.iv_ud_more, R.id.ll_flashchat, R.id.rl_user_like, R.id.rl_user_dislike})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ud_back:
                finishAfterTransition();
                return;
            case R.id.iv_ud_more:
                if (!(this.userDetail == null || this.userDetail.getCan() == null)) {
                    // The dialog's labels are the localized unmatch (empty when not unmatchable),
                    // report, and block or unblock according to isBlockable. The callback matches
                    // the chosen label against the same strings.
                    DialogFragment fragment = new UserMoreDialogFragment(this, new UserMoreDialogFragment.StatusCallback() {
                        @Override
                        public void toStatus(String str) {
                            if (str.equals(UserDetailActivity.this.getString(R.string.unmatch))) {
                                UserDetailActivity.this.finish();
                            } else if (str.equals(UserDetailActivity.this.getString(R.string.block))) {
                                new ImageToast(UserDetailActivity.this, UserDetailActivity.this.getString(io.rong.imkit.R.string.addablacklist), 1).show();
                                EventBus.getDefault().post(new UserActionEvent(2, userId, UserDetailActivity.this.userDetail.getAvatar().getUrl(), false));
                                UserDetailActivity.this.finish();
                            } else if (str.equals(UserDetailActivity.this.getString(R.string.unblock))) {
                                UserDetailActivity.this.userDetail.getCan().setBlockable(true);
                            }
                        }
                    }, this.userId, "" , this.userDetail.getCan().isUnmatchable() ? getString(R.string.unmatch):"", getString(R.string.report),getString(this.userDetail.getCan().isBlockable()?R.string.block:R.string.unblock));
                    fragment.show(getFragmentManager(), "");
                    return;
                }
                return;
            case R.id.ll_flashchat:
                if (!ViewUtils.isFastClick()) {
                    startFlashChat();
                    return;
                }
                return;
            case R.id.rl_user_dislike:
                if (!ViewUtils.isFastClick()) {
                    if (this.comeType == 1) {
                        unfollow();
                        return;
                    } else {
                        passUser();
                        return;
                    }
                } else {
                    return;
                }
            case R.id.rl_user_like:
                if (!ViewUtils.isFastClick()) {
                    follow();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The order matters here. The layout must be set before ButterKnife binds its views. The route
     * extras must be injected before userId, position or comeType are read. initView needs the
     * bound top bar and app bar. The ExoPlayer-based manager is chosen before any banner player is
     * set up.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vuc_engine);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setStatusMode();
        initView();

        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        if (getIntent().getStringExtra("data") != null) {
            // The data extra is parsed into userDetail, and covers takes the list its getCovers
            // returns. The video item is added only when video, video_cover and a true flashchat
            // are all present.
            this.userDetail = JsonParser.parseObject(JSON.parseObject(getIntent().getStringExtra("data")), UserDetailBean.class);
            this.covers = userDetail.getCovers();
            UserDetailBean userDetail = this.userDetail;
            if (!(userDetail == null || userDetail.getVideo() == null || userDetail.getVideo_cover() == null || userDetail.getFlashchat() == null || !userDetail.getFlashchat())) {
                videoItem.setUrl(userDetail.getVideo());
                videoItem.setVideo_cover(userDetail.getVideo_cover());
                videoItem.setType(1);
                covers.add(0, videoItem);
                mIvFlashchat.setVisibility(View.VISIBLE);
            }
            List<MediaBean> list = this.covers;
            // The banner is built only for a non-empty list large enough for position, for example
            // positions 0 to 2 with 3 covers.
            if (list != null && list.size() > 0 && this.position + 1 <= this.covers.size()) {
                setupBanner();
            }
            UserDetailBean detail = this.userDetail;
            if (detail != null) {
                bindUserInfo(1);
            }

        }
        // The page-show event records the source as wlm for comeType 1, match for 3 and im for any
        // other value, along with the viewed user's id.
        if (comeType == 1) {
            EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(), "profile_page_show", "profile_page_source", "wlm", "model_id", this.userId);
        } else if (comeType == 3) {
            EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(), "profile_page_show", "profile_page_source", "match", "model_id", this.userId);
        } else {
            EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(), "profile_page_show", "profile_page_source", "im", "model_id", this.userId);
        }
    }

    /**
     * Releases the shared video controller and disposes the last stored fetch. An earlier fetch
     * whose disposable was overwritten is not disposed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlaybackController.release();
        if (disposable != null){
            disposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlaybackController.pause();
    }

    /**
     * Runs on every resume, including the first one right after onCreate, so each return to the
     * screen fetches the profile again. The data extra is parsed anew to choose the path. When it
     * holds a non-empty covers list, loadUserDetail refreshes only the text and leaves the banner
     * built in onCreate. Otherwise captureParse rebuilds covers and the banner too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.getIntent().getStringExtra("data") != null && JsonParser.parseObject(JSON.parseObject(this.getIntent().getStringExtra("data")), UserDetailBean.class).getCovers() != null && JsonParser.parseObject(JSON.parseObject(this.getIntent().getStringExtra("data")), UserDetailBean.class).getCovers().size() > 0) {
            loadUserDetail();
        } else {
            captureParse();
        }
        // The fetch is asynchronous, so this check sees the userDetail already present. On the
        // first resume that is the one parsed from the data extra, or null.
        if (userDetail != null && !TextUtils.isEmpty(userDetail.getVideo())) {
            VideoPlaybackController.resume();
        }
    }

    /**
     * One MediaBean reused as the banner's video page. onCreate and captureParse both put this
     * same instance at index 0, overwriting its url, cover and type.
     */
    MediaBean videoItem = new MediaBean();

    /**
     * Set after the first playback retry and never cleared, so it limits retries for the
     * activity's whole lifetime, across pages and banner rebuilds.
     */
    boolean videoRetried;

    /**
     * Fetches the profile and rebuilds both the banner and the text from it. covers is cleared
     * first. The video item is then prepended when flash chat is on and a video url exists,
     * without the video_cover check that onCreate makes. The fetched covers are appended after it.
     * The banner is only rebuilt while the activity is alive, but bindUserInfo(0) runs either way.
     */
    private void captureParse() {
        HttpHelper.singleGet("v1/users/" + this.userId, new ResponseObserver<JSONObject>() {

            @Override
            protected void onSuccess(JSONObject jSONObject, String str) {

                userDetail = JsonParser.parseObject(jSONObject, UserDetailBean.class);
                covers.clear();

                if (userDetail.getFlashchat() != null && userDetail.getFlashchat() && userDetail.getVideo() != null) {
                    videoItem.setUrl(userDetail.getVideo());
                    videoItem.setVideo_cover(userDetail.getVideo_cover());
                    videoItem.setType(1);
                    covers.add(0, videoItem);
                }

                covers.addAll(userDetail.getCovers());

                if (ScreenUtils.isActivityAlive(UserDetailActivity.this.getActivity())) {
                    setupBanner();
                }

                bindUserInfo(0);
            }

            @Override
            protected void onFailure(int code, String msg) {
                new ImageToast(UserDetailActivity.this, msg, 2).show();
            }

            @Override
            protected void onSubscribeOuter(Disposable d) {
                disposable = d;
            }
        });
    }

    /**
     * Passes on the user by posting to v1/passings, always with source Profile. Success broadcasts
     * a type 2 UserActionEvent and a UserRemovedEvent and closes the screen, without changing
     * LikesAdapter.unlockCount. Errors show a toast, and failure codes use the same premium dialog
     * mapping as follow.
     */
    private void passUser() {
        HttpHelper.post("v1/passings", new QLEMore<JSONObject>() {


            protected void onSuccess(JSONObject jSONObject, String str) {
                super.onSuccess(jSONObject, str);
                EventBus.getDefault().post(new UserActionEvent(2, UserDetailActivity.this.userId, UserDetailActivity.this.userDetail.getAvatar().getUrl(), jSONObject.getBooleanValue("location_check")));
                EventBus.getDefault().post(new UserRemovedEvent(UserDetailActivity.this.userId));
                UserDetailActivity.this.finish();
            }

            public void onError(Throwable th) {
                super.onError(th);
                new ImageToast(UserDetailActivity.this, th.getMessage(),2).show();
            }

            protected void onFailure(int i, String str) {
                super.onFailure(i, str);
                if (i == 30100 || i == 30101 || i == 30102) {
                    PQJChild.showPremiumDialog(UserDetailActivity.this.getActivity(), i == 30101 ? "profile/like_limit" : "profile/match_limit", 6, null, null, UserDetailActivity.this.userId);
                }
            }
        }, "id", this.userId, "source", "Profile");
    }

    /**
     * Asks the server for a flash chat with this user. On success the user is announced as
     * removed. A match sends the chat request message before opening the conversation; otherwise
     * the conversation opens directly, and this method never closes the screen itself. Failure
     * 30100 opens the premium dialog for flash_limit and 30500 opens the one-time payment dialog.
     * Other codes get nothing beyond the base handler.
     */
    private void requestFlashChat() {
        HttpHelper.post("v1/flashchats", new QLEMore<JSONObject>() {

            protected void onSuccess(JSONObject jSONObject, String str) {
                super.onSuccess(jSONObject, str);
                EventBus.getDefault().post(new UserRemovedEvent(userId));
                if (jSONObject.getBooleanValue("matched")) {
                    sendChatRequest();
                } else {
                    RouteUtils.routeToConversationActivity(UserDetailActivity.this.getActivity(), Conversation.ConversationType.PRIVATE, UserDetailActivity.this.userId);
                }
            }

            public void onError(Throwable th) {
                super.onError(th);
                new ImageToast(UserDetailActivity.this, th.getMessage(),2).show();
            }

            protected void onFailure(int i, String str) {
                super.onFailure(i, str);
                if (i == 30100) {
                    PQJChild.showPremiumDialog(UserDetailActivity.this.getActivity(), "profile/flash_limit", 1, null, null, UserDetailActivity.this.userId);
                } else if (i == 30500) {
                    OneTimePaymentDialog oneTimePaymentDialog = new OneTimePaymentDialog(UserDetailActivity.this.getActivity(), "match/flash_limit", 3, UserDetailActivity.this.userId);
                    oneTimePaymentDialog.show();
                    // The dialog's buttons open the web screen: the right one with the terms URL
                    // and the left one with the privacy URL. Each URL is read from MMKV, with a
                    // string resource as the fallback.
                    oneTimePaymentDialog.setDialogClickCallBack(new DialogClickCallback() {
                        @Override
                        public void onRightBack() {
                            ARouter.getInstance().build("/main/web_activity").withString("url",
                                            MmkvStorage.getInstance().getStringOrDefault("terms_url",UserDetailActivity.this.getString(R.string.url_agreement)))
                                    .navigation();
                        }

                        @Override
                        public void onLeftBack() {
                            ARouter.getInstance().build("/main/web_activity").withString("url",MmkvStorage.getInstance().getStringOrDefault("privacy_url",UserDetailActivity.this.getString( R.string.url_pravicy))).navigation();
                        }
                    });

                }
            }
        }, "id", this.userId, "source", "Profile");
    }


    /**
     * Fetches the profile and refreshes only the text and button rows through bindUserInfo(0),
     * leaving covers and the banner as onCreate built them. Like captureParse, it stores its
     * subscription for onDestroy and shows a toast on failure.
     */
    private void loadUserDetail() {
        HttpHelper.singleGet("v1/users/" + this.userId, new ResponseObserver<JSONObject>() {

            @Override
            protected void onSuccess(JSONObject jSONObject, String str) {
                userDetail = JsonParser.parseObject(jSONObject, UserDetailBean.class);
                bindUserInfo(0);
            }

            @Override
            protected void onFailure(int code, String msg) {
                new ImageToast(UserDetailActivity.this, msg, 2).show();
            }

            @Override
            protected void onSubscribeOuter(Disposable d) {
                disposable = d;
            }
        });
    }

}
