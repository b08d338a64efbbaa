/*
 * Drives the swipe-card match screen: discover cards are loaded over HTTP into a MatchAdapter
 * shown by a SwipeFlingAdapterView, and each card that leaves the stack sends a follow, pass or
 * flash-chat request. Remaining likes, matches and flash chats live in static SFChangedActivity
 * fields; card exits decrement them locally and v1/privileges responses overwrite them. Those
 * counts and the VIP flag decide, for each top card, which swipe direction is blocked, and a
 * blocked swipe opens a premium, payment or flash-chat dialog. EventBus events and activity
 * results trigger swipes, reloads and refreshes from elsewhere.
 */
package app.chat.panel;

import core.AppConfig;
import core.AppSettings;
import org.greenrobot.eventbus.EventBus;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import app.matchlist.MatchAdapter;
import app.util2.CrushLog;
import app.util2.EventTracker;
import app.util2.ImageLoader;
import app.util2.ImageToast;
import app.util2.JsonParser;
import app.util2.MmkvStorage;
import app.util2.PrefsProxy;
import app.util2.ScreenUtils;
import app.util2.ClickThrottle;
import app.util2.TimeFormat;
import app.util2.ViewUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.UserDetailActivity;
import com.norrero.moon.match.adapter.CoverPagerAdapter;
import com.norrero.moon.match.model.MatchUser;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;
import com.norrero.moon.me.bean.SVCTransform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.base.PTWSendingLayoutFragment;
import com.galrafen.you.libs.bean.ConfigBean;
import com.galrafen.you.libs.bean.DiscountInfoBean;
import com.galrafen.you.libs.bean.FeatureTagBean;
import com.galrafen.you.libs.bean.YUfab;
import com.galrafen.you.libs.bean.PrivilegesBean;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.CardViewPager;
import com.galrafen.you.libs.widget.CountdownTextView;
import com.galrafen.you.libs.widget.DialogClickBack;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.MatchProgressBar;

import event.WlmClickEvent;

import event.BoostNotifyEvent;
import event.FavFeatureEvent;
import event.FreshCycleViewEvent;
import event.GoToChatEvent;
import event.NoticePermissionEvent;
import event.PremiumStateEvent;
import event.SwipeLeftDelayEvent;
import event.SwipeLeftEvent;

import com.alibaba.android.arouter.launcher.ARouter;

import callback.DialogClickCallback;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.ChatRequestMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.Subscribe;

import video.VideoCacheIndex;
import video.VideoCacheManager;

import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;

import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import event.CheckNotifyDialogEvent;
import event.FreshMeEvent;
import event.GiftEvent;

import event.BoostEvent;
import event.FlashChatEvent;
import event.FreshCacheEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * initView registers this fragment as the fling, data-set and item-click listener of swipeView, so
 * card exits, drags, top-card changes and taps all come back to the methods below.
 */
public class MatchFragment extends PTWSendingLayoutFragment implements SwipeFlingAdapterView.FlingListener, SwipeFlingAdapterView.DataSetListener, SwipeFlingAdapterView.ItemClickListener {

    SwipeFlingAdapterView swipeView;
    MatchAdapter cardAdapter;
    LinearLayout noDataLayout;
    private RequestOptions requestOptions;
    private MatchProgressBar progressBar;
    PAGView loadingView;

    private Disposable premiumTimerDisposable;
    private Disposable boostTimerDisposable;
    private PAGView timerView;
    private PAGView boostView;
    private PAGView emptyView;
    private PAGView emptyFilterView;
    private Disposable countdownDisposable;
    private TextView pickFeatureButton;
    private RelativeLayout timerLayout;
    private ViewStub noCountStub;
    private TextView timerText;
    private TextView labelText;
    private TextView contentText;
    private ImageView iconView;
    ImageView filterButton;
    private ViewStub limitStub;
    private View limitView;
    private View noCountView;
    /**
     * Daily match allowance read by updateProgress from the VIP or non-VIP configuration key, plus
     * giftCount after a gift; the bar shows maxCount minus the remaining
     * SFChangedActivity.matchCount as used.
     */
    private int maxCount;
    private MatchLimitPopup popupTip;
    private OneTimePaymentDialog paymentDialog;
    private AlertDialog limitDialog;
    private AlertDialog flashDialog;
    /**
     * True after a filter is submitted and false again after resetAndLoad; it selects the filtered
     * request in loadDiscover and the filter wording and animation of the empty state.
     */
    boolean filterActive;
    String features;
    /**
     * Filter bounds sent by loadDiscover while filterActive is true; resetAndLoad restores 18 to
     * 45 years and distance 100.
     */
    int minAge;
    int maxAge;
    int maxDistance;
    /**
     * Tag lists handed to the filter dialog; initTags fills them once, after the first profile
     * response.
     */
    ArrayList<FeatureTagBean> featureTags = new ArrayList();
    ArrayList<FeatureTagBean> bodyTags = new ArrayList();
    /**
     * Request codes for the body-detail and about-me screens; onActivityResult branches on result
     * codes, not on these.
     */
    private final int bodyRequestCode = 17;
    private final int aboutMeRequestCode = 34;
    /**
     * Set by the swipe events so the next card exit sends no follow, pass or flash-chat request;
     * both exit handlers clear it after every exit.
     */
    private boolean skipNextSwipe = false;
    AlertDialog filterDialog = null;
    String sexuality = "";
    private AlertDialog notifyDialog = null;
    /**
     * Playback errors on the current top card; onTopCardChanged resets it, and onVideoError
     * retries only while it is 0.
     */
    private int videoErrorCount = 0;
    /**
     * True when a flash chat comes from a click rather than a swipe; sent as page_action and
     * cleared as soon as sendFlashChat issues its request.
     */
    private boolean flashCardPending = false;
    /**
     * Set from FavFeatureEvent so the next flash chat is reported with the Profile_FlashChatCard
     * source; cleared by sendFlashChat.
     */
    private boolean fromProfileFlash = false;
    /**
     * Last horizontal drag direction from onScroll, -1 for left and 1 for right; it keeps its
     * value when the drag returns to 0 and is read by onRightCardPreExit.
     */
    private int swipeDirection = 0;
    /**
     * Set when an unfiltered discover response has notification true; checkNotifyDialog posts
     * BoostNotifyEvent(1) once and clears it.
     */
    private boolean notificationPending = false;
    /**
     * Extra matches granted by a gift, read from the activity result with 10 as the default.
     */
    private int giftCount = 10;
    /**
     * Read from preferences in loadData; when false, VIP users get no progress bar and never see
     * the out-of-matches view.
     */
    private boolean oldVipVersion = true;
    /**
     * Records that the switch to VIP has been handled, so checkVip resets the stack only once.
     */
    boolean vipChecked = false;

    @Override
    protected int getContentView() {
        return R.layout.yc_volume_fragment;
    }

    /**
     * The order matters: requestOptions must exist before loadDiscover, since prefetchCovers
     * passes it to ImageLoader, and oldVipVersion and the views must be set up before
     * updateProgress reads progressBar.
     */
    @Override
    protected void loadData() {
        this.vipChecked = AppSettings.getInstance().isVip();
        this.initGlideOptions();
        this.oldVipVersion = PrefsProxy.getStore().getBoolean("old_vip_version", true);
        this.initView();
        this.updateProgress(false);
        this.loadDiscover(false);
        // The same transition name is used for the shared-element launch of UserDetailActivity in
        // onItemClick.
        ViewCompat.setTransitionName(this.swipeView, "testImg");
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "match_page_show");
        HttpHelper.post("v1/events", new QLEMore(), "event_name", "match", "ts", System.currentTimeMillis());
        ViewUtils.pulseView(this.findImageView(R.id.iv_flash_chat_btn));
        this.loadDiscountInfo();
        this.loadConfig();
    }

    private void initGlideOptions() {
        this.requestOptions = (new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    /**
     * Resumes the image requests that onScroll pauses during a drag; the activity check keeps a
     * detached fragment from touching a dead activity. Called before almost every dialog.
     */
    private void dismissLoading() {
        if (this.isActivityValid()) {
            ImageLoader.resumeLoading(this.getActivity());
        }

    }

    /**
     * Looks up and configures all views. Later methods use swipeView and cardAdapter directly, so
     * the swipe_view lookup must succeed for the screen to work.
     */
    private void initView() {
        this.swipeView = (SwipeFlingAdapterView)this.findCachedView(R.id.swipe_view);
        if (this.swipeView != null) {
            this.swipeView.setIsNeedSwipe(true);
            this.swipeView.setFlingListener(this);
            this.swipeView.setOnDataSetListener(this);
            this.swipeView.setOnItemClickListener(this);
            // Clicks inside a card are passed to onLimitViewClick, which reacts only to the
            // view_premium button.
            this.cardAdapter = new MatchAdapter(this.getActivity(), (view)->{
                this.onLimitViewClick(view);
            });
            this.swipeView.setAdapter(this.cardAdapter);
        }

        this.noDataLayout = (LinearLayout)this.findCachedView(R.id.ll_match_no_data_layout);
        this.progressBar = (MatchProgressBar)this.findCachedView(R.id.cm_match_progress_bar);
        // A count of 0 leaves the bar's default maximum in place; updateProgress sets the
        // configured maximum right after.
        if (SFChangedActivity.matchCount != 0) {
            this.progressBar.setMaxProgress(SFChangedActivity.matchCount);
        }

        // Pairs with refreshCards, which never shows the out-of-matches view to VIP users when
        // oldVipVersion is false.
        if (!this.oldVipVersion && AppSettings.getInstance().isVip()) {
            this.progressBar.setVisibility(8);
        }

        this.timerLayout = (RelativeLayout)this.findCachedView(R.id.ll_match_timer);
        this.pickFeatureButton = (TextView)this.findCachedView(R.id.tv_pick_featrue_btn);
        this.noCountStub = (ViewStub)this.findCachedView(R.id.vs_match_no_count);
        this.timerText = (TextView)this.findCachedView(R.id.tv_match_timer);
        this.labelText = this.findTextView(io.rong.imkit.R.id.id_label);
        this.contentText = this.findTextView(R.id.tv_content);
        this.filterButton = this.findImageView(R.id.iv_filter_btn);
        this.limitStub = (ViewStub)this.findCachedView(R.id.vs_match_limit);
        this.iconView = this.findImageView(io.rong.imkit.R.id.id_icon);
        // The top spacer gets the full screen width and the status bar height, so the content
        // starts below the status bar.
        ViewGroup.LayoutParams topLayoutParams = this.findCachedView(R.id.view_top_bar).getLayoutParams();
        topLayoutParams.width = ScreenUtils.getScreenWidth();
        topLayoutParams.height = ScreenUtils.getStatusBarHeight();
        this.findCachedView(R.id.view_top_bar).setLayoutParams(topLayoutParams);
        TextView textView = this.findTextView(R.id.tv_match_bone);
        Typeface bea = ScreenUtils.loadBeaFont(this.getActivity());
        textView.setTypeface(bea);
        // The outer swipe buttons start fully transparent; onScroll raises their alpha with the
        // drag and the exit handlers set it back to 0.
        this.findImageButton(R.id.out_swipe_left).setImageAlpha(0);
        this.findImageButton(R.id.out_swipe_right).setImageAlpha(0);
        this.boostView = (PAGView)this.getActivity().findViewById(R.id.pv_boost_top);
        this.boostView.setRepeatCount(0);
        this.boostView.setPath("assets://bea_time.pag");
        this.loadingView = (PAGView)this.getActivity().findViewById(R.id.iv_loading_gif);
        this.loadingView.setPath("assets://match_load.pag");
        this.loadingView.setRepeatCount(0);
        this.loadingView.play();
        this.timerView = (PAGView)this.getActivity().findViewById(R.id.iv_top_timer);
        this.timerView.setPath("assets://match_timer.pag");
        this.timerView.setRepeatCount(0);
        this.timerView.play();
        this.bindListeners();
    }

    private void bindListeners() {
        this.findImageView(R.id.si_match_top_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/me/profile_activity").navigation();
            }
        });
        this.findImageButton(R.id.out_swipe_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRepeatedTapShort drops rapid repeated taps before any limit check runs.
                if (!ClickThrottle.isRepeatedTapShort()) {
                    // A non-VIP user with no matches left gets the limit dialog and left flings
                    // stay blocked; otherwise the block is lifted and the top card is flung left.
                    if (!AppSettings.getInstance().isVip() && SFChangedActivity.matchCount <= 0) {
                        HttpHelper.post("v1/events", new QLEMore(), "event_name", "match/match_limit", "ts", System.currentTimeMillis());
                        MatchFragment.this.showLimitDialog("match/match_limit");
                        MatchFragment.this.swipeView.setNoSwipeOutLeftTag(true);
                    } else {
                        MatchFragment.this.swipeView.setNoSwipeOutLeftTag(false);
                        MatchFragment.this.swipeView.swipeLeft(250);
                    }
                }

            }
        });
        this.findImageButton(R.id.out_swipe_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isRepeatedTapShort()) {
                    // Right needs VIP, or both a like and a match left. Example: a non-VIP user
                    // with likeCount 3 and matchCount 0 fails and gets match/match_limit;
                    // likeCount 0 and matchCount 2 fails and gets match/like_limit for both the
                    // event and the dialog.
                    if ((AppSettings.getInstance().isVip() || SFChangedActivity.likeCount > 0) && (AppSettings.getInstance().isVip() || SFChangedActivity.matchCount > 0)) {
                        MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                        MatchFragment.this.swipeView.swipeRight(250);
                    } else {
                        HttpHelper.post("v1/events", new QLEMore(), "event_name", SFChangedActivity.matchCount <= 0 ? "match/match_limit" : "match/like_limit", "ts", System.currentTimeMillis());
                        MatchFragment.this.showLimitDialog(SFChangedActivity.matchCount > 0 ? "match/like_limit" : "match/match_limit");
                        MatchFragment.this.swipeView.setNoSwipeOutRightTag(true);
                    }
                }

            }
        });
        this.findImageView(R.id.iv_flash_chat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isRepeatedTap()) {
                    // No top card means the stack is empty, so there is no one to flash-chat.
                    if (MatchFragment.this.swipeView.getTopCardListener() == null) {
                        return;
                    }

                    final MatchUser cardInfo = (MatchUser)MatchFragment.this.swipeView.getTopCardListener().getDataObject();
                    // On the first flash chat while credits remain, the preference is cleared
                    // before the intro dialog so it appears only once, and only option one sends
                    // the flash chat; later taps send it directly.
                    if (PrefsProxy.getStore().getBoolean("first_flash_chat", true) && SFChangedActivity.flashChatCount > 0) {
                        PrefsProxy.getStore().putBoolean("first_flash_chat", false);
                        MatchFragment.this.dismissLoading();
                        PQJChild.showCurrentDialog(MatchFragment.this.getActivity(), false, new PQJChild.JIDCurrent() {
                            @Override
                            public void onOptionOne() {
                                if (cardInfo != null) {
                                    MatchFragment.this.sendFlashChat(cardInfo, true);
                                }

                            }

                            @Override
                            public void onOptionTwo() {
                            }
                        });
                    } else if (cardInfo != null) {
                        MatchFragment.this.sendFlashChat(cardInfo, true);
                    }
                }

            }
        });
        this.pickFeatureButton.setOnClickListener((view)->{
            this.openBodyDetail(view);
        });
    }

    /**
     * Runs only while the activity is usable and location permission is missing. The dialog is
     * created on the first call and re-shown after that; confirming posts NoticePermissionEvent.
     */
    private void checkNoticePermission() {
        if (this.isActivityValid() && !ScreenUtils.hasLocationPermission(this.getActivity())) {
            this.dismissLoading();
            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "notice_show", "notice_scene", "Match", "notice_source", this.getResources().getString(org.libpag.R.string.app_name) + " nerby授权通知", "notice_type", "在线Push");
            if (this.notifyDialog == null) {
                this.notifyDialog = AppDialogKtHelperKt.showNoticePermissionDialog(this.getActivity(), new DialogClickBack() {
                    @Override
                    public void onAbandon() {
                    }

                    @Override
                    public void onConfirm() {
                        EventBus.getDefault().post(new NoticePermissionEvent());
                    }
                }, "match", true);
            } else {
                this.notifyDialog.show();
            }
        }

    }

    /**
     * Tag names come from the JSON array stored in AppSettings and are passed as a string list.
     * LogisticsCenter.completion resolves the route's destination class and extras, so the
     * fragment itself starts the screen with a request code and receives the result in
     * onActivityResult.
     */
    private void openBodyDetail(View view) {
        List<SVCTransform> tagList = JSON.parseArray(AppSettings.getInstance().getTags(), SVCTransform.class);
            ArrayList<String> tags = new ArrayList();

            for(int i = 0; i < tagList.size(); ++i) {
                tags.add((tagList).get(i).getName());
            }

            Postcard postcard = ARouter.getInstance().build("/register/select_body_detail_activity").withBoolean("fromTag", true).withString("sexuality", AppSettings.getInstance().getSexuality()).withStringArrayList("tags", tags);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(this.getContext(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        this.startActivityForResult(intent, this.bodyRequestCode);
    }

    private static void openEditData(View view) {
        ARouter.getInstance().build("/me/editdata_activity").navigation();
    }

    /**
     * Callback after a one-time purchase: a flash-chat purchase lifts the right-fling block, and
     * in every case the counts are reloaded without rebuilding the card stack.
     */
    private void onPaySuccessRefresh(Boolean flashChat) {
        if (flashChat) {
            this.swipeView.setNoSwipeOutRightTag(false);
        }

        this.loadPrivilegesState(false);
    }

    private void onLimitViewClick(View view) {
        if (view.getId() == R.id.view_premium) {
            this.dismissLoading();
            this.showLimitDialog("match/view_limiter");
        }

    }

    /**
     * Does nothing while a previous limit dialog is still showing. The scene view_limiter is sent
     * as match/match_limit, the numeric argument is 1 for flash_chat_card and 6 for every other
     * scene, and the top card's id, or an empty string, goes last.
     */
    private void showLimitDialog(final String scene) {
        if (this.limitDialog == null || !this.limitDialog.isShowing()) {
            MatchUser cardInfo = null;
            if (this.swipeView.getTopCardListener() != null) {
                cardInfo = (MatchUser)this.swipeView.getTopCardListener().getDataObject();
            }

            this.dismissLoading();
            this.limitDialog = PQJChild.showPremiumDialog(this.getActivity(), scene.equals("match/view_limiter") ? "match/match_limit" : scene, "flash_chat_card".equals(scene) ? 1 : 6, new PQJChild.FFGTransformationActivity() {
                @Override
                public void onPaySuccess() {
                    MatchFragment.this.vipChecked = true;
                    MatchFragment.this.swipeView.setNoSwipeOutLeftTag(false);
                    MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                    // Read before loadPrivilegesState, whose request is asynchronous, so this is
                    // the pre-payment count. A user who was at exactly 0 matches, or came from the
                    // view limiter, gets the limit overlay hidden and a fresh unfiltered stack.
                    int needReset = (SFChangedActivity.matchCount == 0) ? 1 : 0;
                    MatchFragment.this.loadPrivilegesState(false);
                    if (needReset != 0 || scene.equals("match/view_limiter")) {
                        if (MatchFragment.this.limitView != null) {
                            MatchFragment.this.limitView.setVisibility(8);
                        }

                        MatchFragment.this.resetAndLoad();
                    }

                }

                @Override
                public void showLimit(String content) {
                    super.showLimit(content);
                    // The stub has a parent only until its first inflate, so the overlay is built
                    // and its premium button bound just once.
                    if (MatchFragment.this.limitStub.getParent() != null) {
                        if (MatchFragment.this.limitView == null) {
                            MatchFragment.this.limitView = MatchFragment.this.limitStub.inflate();
                            MatchFragment.this.limitView.findViewById(R.id.view_premium).setOnClickListener((view)->{
                                this.openViewLimiter(view);
                            });
                            MatchFragment.this.limitView.setOnTouchListener((view,event)->{
                               return onTouch(view,event);
                            });
                        } else {
                            MatchFragment.this.limitView.setVisibility(0);
                        }

                        ((TextView)MatchFragment.this.limitView.findViewById(R.id.tv_tip)).setText(content);
                    }

                }

                private void openViewLimiter(View view) {
                    MatchFragment.this.dismissLoading();
                    MatchFragment.this.showLimitDialog("match/view_limiter");
                }

                // Swallows touches so the cards underneath the limit overlay cannot be swiped.
                private boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            }, null, cardInfo == null ? "" : cardInfo.getId());
        }
    }

    /**
     * Returns to the unfiltered stack: the filter fields get their defaults, the loading frame
     * replaces the cards, the adapter and stack are emptied, and an unfiltered non-prefetch page
     * is requested. Called after payments, on the switch to VIP and from the empty-state button.
     */
    final void resetAndLoad() {
        this.minAge = 18;
        this.maxAge = 45;
        this.maxDistance = 100;
        this.features = "";
        if (this.loadingView != null) {
            this.loadingView.play();
        }

        this.findLinearLayout(R.id.ll_right).setVisibility(8);
        this.findFrameLayout(R.id.fl_loading_layout).setVisibility(0);
        this.findCachedView(R.id.swipe_view).setVisibility(8);
        this.noDataLayout.setVisibility(8);
        this.filterActive = false;
        this.cardAdapter.clearItems();
        this.swipeView.resetCards(0);
        this.loadDiscover(false);
    }

    /**
     * Any previous popup is dismissed first, so at most one is on screen. Empty content builds the
     * popup from the remaining match count instead of text; the popup sits above the progress bar
     * and is dismissed after 5000 ms.
     */
    private void showPopupTip(String content) {
        if (this.popupTip != null) {
            this.popupTip.dismiss();
            this.popupTip = null;
        }

        this.popupTip = TextUtils.isEmpty(content) ? new MatchLimitPopup(this.getActivity(), SFChangedActivity.matchCount) : new MatchLimitPopup(this.getActivity(), content);
        this.popupTip.setAnimationStyle(R.style.gestureAuthCity);
        this.popupTip.setOutsideTouchable(false);
        this.popupTip.setFocusable(false);
        this.popupTip.showAboveView(this.progressBar);
        if (this.progressBar != null) {
            this.progressBar.postDelayed(()->{
                this.dismissPopup();
            }, 5000L);
        }

    }

    private void dismissPopup() {
        if (this.popupTip != null) {
            this.popupTip.dismiss();
            this.popupTip = null;
        }

    }

    private void disposeCountdown() {
        if (this.countdownDisposable != null) {
            this.countdownDisposable.dispose();
            this.countdownDisposable = null;
        }

    }

    /**
     * Only flash-chat cards with a video are played. The local path from VideoCacheManager is used
     * when there is one, otherwise the remote URL; listeners are attached before setVideoPath so
     * the prepare and error callbacks reach this fragment.
     */
    private void playVideo(MatchUser cardInfo) {
        if (cardInfo != null && cardInfo.isFlashchat()) {
            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "match_page_show", "card_type", "Flash Chat card", "page_source", "match", "active_user_id", AppSettings.getInstance() != null && !TextUtils.isEmpty(AppSettings.getInstance().getUserId()) ? AppSettings.getInstance().getUserId() : "", "passive_user_id", cardInfo.getId());
            if (!TextUtils.isEmpty(cardInfo.getVideo())) {
                VideoView videoView = (VideoView)this.swipeView.getSelectedView().findViewById(R.id.vv_match_player);
                if (videoView != null) {
                    ImageView videoCover = (ImageView)this.swipeView.getSelectedView().findViewById(R.id.iv_match_video_holder);
                    if (videoCover != null) {
                        if (ScreenUtils.isActivityAlive(this.getActivity())) {
                            videoView.onWindowFocusChanged(true);
                            String localPath = VideoCacheManager.getInstance().getCachedPath(this.getActivity(), cardInfo.getVideo());
                            this.setupVideo(videoView, videoCover, cardInfo);
                            videoView.setVideoPath(TextUtils.isEmpty(localPath) ? cardInfo.getVideo() : localPath);
                            videoView.requestFocus();
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs on resume and on FreshCycleViewEvent. It acts only the first time VIP is seen while
     * vipChecked is false: both swipe blocks are lifted, counts reloaded and the stack reset, then
     * vipChecked stops any repeat.
     */
    private void checkVip() {
        if (!this.vipChecked && AppSettings.getInstance().isVip()) {
            this.vipChecked = AppSettings.getInstance().isVip();
            this.swipeView.setNoSwipeOutLeftTag(false);
            this.swipeView.setNoSwipeOutRightTag(false);
            this.loadPrivilegesState(false);
            this.resetAndLoad();
        }

    }

    private void checkNotifyDialog() {
        if (this.notificationPending) {
            this.notificationPending = false;
            EventBus.getDefault().post(new BoostNotifyEvent(1));
        }

    }

    /**
     * Guard used before dialogs and navigation in asynchronous callbacks, which can arrive after
     * the fragment is detached or while the activity is finishing.
     */
    private boolean isActivityValid() {
        return this.getActivity() != null && !this.getActivity().isDestroyed() && !this.getActivity().isFinishing() && this.isAdded();
    }

    /**
     * Binds the three playback callbacks for the top card; onCardViewRecycled removes them again
     * when the card view is recycled.
     */
    private void setupVideo(VideoView videoView, final ImageView videoCover, final MatchUser cardInfo) {
        videoView.setOnPreparedListener((Mediaplayer)->{
            this.onVideoPrepared(videoCover,videoView,Mediaplayer);
        });
        videoView.setOnCompletionListener((Mediaplayer)->{
            this.onVideoCompletion(videoView,videoCover,Mediaplayer);
        });
        videoView.setOnErrorListener((Mediaplayer,what,extra)->{
            return this.onVideoError(videoCover,videoView,cardInfo,Mediaplayer,what,extra);
        });
    }


    /**
     * Refreshes only the out-of-matches view, and only after it has been inflated; unlike
     * loadPrivilegesState it leaves the static counts unchanged.
     */
    private void loadPrivileges() {
        HttpHelper.get("v1/privileges", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                PrivilegesBean privileges = JsonParser.parseObject(response, PrivilegesBean.class);
                if (MatchFragment.this.isActivityValid() && MatchFragment.this.noCountView != null) {
                    MatchFragment.this.bindPrivileges(privileges);
                }

            }
        }, new Object[0]);
    }

    /**
     * Configures the out-of-matches view. With likes received, the liked-you row shows and exactly
     * one of the edit and fill-in buttons appears, depending on whether about-me is filled. With
     * none, the row is hidden, edit always shows, and fill-in shows only while about-me is empty.
     * The fill-in image depends on about_me_fill_gift.
     */
    private void bindPrivileges(PrivilegesBean privileges) {
        this.findLinearLayout(R.id.ll_right).setVisibility(8);
        this.noCountView.findViewById(R.id.iv_match_check_like).setOnClickListener(scene->onRunoutWlmClick(scene));
        ImageView editData = (ImageView)this.noCountView.findViewById(R.id.iv_match_edit_btn);
        ImageView fillInData = (ImageView)this.noCountView.findViewById(R.id.iv_match_fill_in_btn);
        View scAllGone = this.noCountView.findViewById(R.id.sc_all_gone);
        View scAllTopGone = this.noCountView.findViewById(R.id.sc_all_top_gone);
        if (privileges.isAbout_me_fill_gift()) {
            fillInData.setImageResource(io.rong.imkit.R.drawable.defaults_privilleges_bigbooty);
        } else {
            fillInData.setImageResource(io.rong.imkit.R.drawable.photoselect_uploading);
        }

        if (privileges.getLike_me_count() > 0) {
            this.noCountView.findViewById(R.id.ll_match_wlm_count).setVisibility(0);
            scAllGone.setVisibility(8);
            scAllTopGone.setVisibility(8);
            if (privileges.isAbout_me_filled()) {
                editData.setVisibility(0);
                fillInData.setVisibility(8);
            } else {
                editData.setVisibility(8);
                fillInData.setVisibility(0);
            }
        } else {
            this.noCountView.findViewById(R.id.ll_match_wlm_count).setVisibility(8);
            if (privileges.isAbout_me_filled()) {
                editData.setVisibility(0);
                scAllGone.setVisibility(8);
                scAllTopGone.setVisibility(8);
                fillInData.setVisibility(8);
            } else {
                scAllGone.setVisibility(8);
                scAllTopGone.setVisibility(8);
                editData.setVisibility(0);
                fillInData.setVisibility(0);
            }
        }

        fillInData.setOnClickListener(scene->onCompleteBioClick(scene));
        editData.setOnClickListener(view->{
            openEditData(view);
        });
        ((TextView)this.noCountView.findViewById(R.id.tv_match_like_count)).setText(privileges.getLike_me_count() + " people already liked you!");
        this.noCountView.findViewById(R.id.tv_match_no_count).setVisibility(0);
    }

    /**
     * Posts WlmClickEvent, which chooseWLMEvent in this class also receives in order to close an
     * open filter dialog.
     */
    private static void onRunoutWlmClick(View view) {
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "premium_match_runout_wlm_click");
        EventBus.getDefault().post(new WlmClickEvent());
    }

    /**
     * Uses the same manual route completion as openBodyDetail, so the about-me editor returns its
     * result to onActivityResult.
     */
    private void onCompleteBioClick(View view) {
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "premium_match_runout_complete_bio");
        Postcard postcard = ARouter.getInstance().build("/me/editaboutme_activity").withBoolean("comeFromMatch", true);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(this.getContext(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        this.startActivityForResult(intent, this.aboutMeRequestCode);
    }

    /**
     * Requests 20 cards. While filterActive, the stored filter bounds are sent and the loading
     * animation is stopped on success; otherwise only the prefetch flag and page size are sent.
     * isPrefetch is true only from checkAdapterCount, when 8 cards remain, and addItems appends
     * the new cards to the stack in use.
     */
    private void loadDiscover(boolean isPrefetch) {
        if (this.filterActive) {
            HttpHelper.get("v1/discovers", new QLEMore<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    (new ImageToast(MatchFragment.this.getContext(), e.toString(), 2)).show();
                }

                @Override
                protected void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    (new ImageToast(MatchFragment.this.getContext(), msg, 2)).show();
                }

                @Override
                protected void onSuccess(JSONObject response, String msg) {
                    super.onSuccess(response, msg);
                    MatchFragment.this.findFrameLayout(R.id.fl_loading_layout).setVisibility(8);
                    MatchFragment.this.findCachedView(R.id.swipe_view).setVisibility(0);
                    List<MatchUser> cards = JsonParser.parseListField(response, "items", MatchUser.class);
                    MatchFragment.this.prefetchCovers(cards);
                    MatchFragment.this.cardAdapter.addItems(cards);
                    MatchFragment.this.findLinearLayout(R.id.ll_right).setVisibility(0);
                    MatchFragment.this.refreshCards(false);
                    if (MatchFragment.this.loadingView != null) {
                        MatchFragment.this.loadingView.stop();
                    }

                }
            }, new Object[]{"prefetch", isPrefetch, "age_min", this.minAge, "age_max", this.maxAge, "distance_max", this.maxDistance, "features", this.features, "per", 20});
        } else {
            HttpHelper.get("v1/discovers", new QLEMore<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    (new ImageToast(MatchFragment.this.getContext(), e.toString(), 2)).show();
                }

                @Override
                protected void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    (new ImageToast(MatchFragment.this.getContext(), msg, 2)).show();
                }

                @Override
                protected void onSuccess(JSONObject response, String msg) {
                    super.onSuccess(response, msg);
                    MatchFragment.this.findFrameLayout(R.id.fl_loading_layout).setVisibility(8);
                    MatchFragment.this.findCachedView(R.id.swipe_view).setVisibility(0);
                    MatchFragment.this.findLinearLayout(R.id.ll_right).setVisibility(0);
                    // notificationPending keeps the notice for checkNotifyDialog; when the
                    // boost_show preference is false, the event is also posted at once.
                    if (response.getBooleanValue("notification")) {
                        MatchFragment.this.notificationPending = true;
                        if (!PrefsProxy.getStore().getBoolean("boost_show", true)) {
                            EventBus.getDefault().post(new BoostNotifyEvent(1));
                        }
                    }

                    List<MatchUser> cards = JsonParser.parseListField(response, "items", MatchUser.class);
                    MatchFragment.this.prefetchCovers(cards);
                    MatchFragment.this.cardAdapter.addItems(cards);
                    // showRest false means an empty result shows the end-of-stack wording, not the
                    // reset button.
                    MatchFragment.this.refreshCards(false);
                }
            }, new Object[]{"prefetch", isPrefetch, "per", 20});
        }

    }

    /**
     * Returns true, after showing a dialog, only when flashChatCount is exactly 0: non-VIP users
     * get the premium dialog and VIP users the one-time payment dialog. Callers fling right only
     * when it returns false.
     */
    private boolean checkFlashChatLimit(FlashChatEvent event) {
        if (SFChangedActivity.flashChatCount == 0) {
            if (!AppSettings.getInstance().isVip()) {
                this.dismissLoading();
                if (this.isActivityValid()) {
                    PQJChild.showPremiumDialog(this.getActivity(), "match/flash_card_limit", 1, new PQJChild.FFGTransformationActivity() {
                        @Override
                        public void onPaySuccess() {
                            MatchFragment.this.swipeView.setNoSwipeOutLeftTag(false);
                            MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                            MatchFragment.this.loadPrivilegesState(false);
                        }
                    }, null, event.getUserId());
                }
            } else {
                this.showPaymentDialog(event.isFlashChat(), event.getUserId());
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the flash-chat intro without stacking dialogs. Its flag is false on the very first
     * showing and true afterwards; option one lifts the right block and flings right, option two
     * flings left. Each showing moves the preferences one step: first first_flash_chat is cleared,
     * then first_flash_chat_consume, after which updateSwipeFlags stops blocking right flings for
     * this reason.
     */
    private void showFlashTip() {
        if (this.flashDialog == null || !this.flashDialog.isShowing()) {
            this.dismissLoading();
            this.flashDialog = PQJChild.showCurrentDialog(this.getActivity(), !PrefsProxy.getStore().getBoolean("first_flash_chat", true), new PQJChild.JIDCurrent() {
                @Override
                public void onOptionOne() {
                    MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                    MatchFragment.this.swipeView.swipeRight(250);
                }

                @Override
                public void onOptionTwo() {
                    MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                    MatchFragment.this.swipeView.swipeLeft(250);
                }
            });
            if (PrefsProxy.getStore().getBoolean("first_flash_chat", true)) {
                PrefsProxy.getStore().putBoolean("first_flash_chat", false);
            } else {
                PrefsProxy.getStore().putBoolean("first_flash_chat_consume", false);
            }
        }

    }

    /**
     * Opens at most one payment dialog at a time. Paying calls onPaySuccessRefresh with the
     * flash-chat flag; the two link buttons open the privacy and terms pages, using URLs from MMKV
     * with string resources as the fallback.
     */
    private void showPaymentDialog(final Boolean flashChat, String userId) {
        if (this.isActivityValid() && (this.paymentDialog == null || !this.paymentDialog.isShowing())) {
            this.dismissLoading();
            this.paymentDialog = new OneTimePaymentDialog(this.getActivity(), "match/flash_limit", 3, userId);
            this.paymentDialog.show();
            this.paymentDialog.setDialogPayCallBack(()->{
                onPaySuccessRefresh(flashChat);
            });
            this.paymentDialog.setDialogClickCallBack(new DialogClickCallback() {
                @Override
                public void onLeftBack() {
                    ARouter.getInstance().build("/main/web_activity").withString("url", MmkvStorage.getInstance().getStringOrDefault("privacy_url", MatchFragment.this.getString(R.string.url_pravicy))).navigation();
                }

                @Override
                public void onRightBack() {
                    ARouter.getInstance().build("/main/web_activity").withString("url", MmkvStorage.getInstance().getStringOrDefault("terms_url", MatchFragment.this.getString(R.string.url_agreement))).navigation();
                }
            });
        }
    }

    /**
     * Fills the filter tag lists for the user's sexuality: one set when it equals the female
     * string resource, another for the male string, and a combined set for any other value,
     * including the initial empty string. It appends without clearing, so ProfileCallback calls it
     * only while featureTags is empty.
     */
    final void initTags() {
        if (this.sexuality.equals(this.getString(R.string.female))) {
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.thread_conversion, "Dimples"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.index_choose, "Green Eyes"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.vague_conversationlist_initializer, "Bald"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.elper_radius, "Freckles"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.filter_recycler, "Canine Tooth"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.styles_body, "Long Lashes"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.boost_follow_realtime, "Full Lip"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.rectangle_unselected_work, "Plus Sized"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.voice_open_shape, "Curvy"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.styles_body, "Long Legs"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.arrays_myself, "Tattoo"));
        } else if (this.sexuality.equals(this.getString(R.string.male))) {
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.attrs_affffff_recyclerview, "Dimples"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.strings_glide_frature, "Green Eyes"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.proxy_strings_modal, "Bald"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.ufda_movement_favorite, "Hairy"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.selectage_ellipsize, "Freckles"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.page_detail, "Canine Tooth"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.bigbooty_modity, "Full Beard"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.emoticon_editdata_parser, "V Lines"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.handler_action, "Broad Shoulders"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.keyboard_values, "Plus Sized"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.process_speed, "Tattoo"));
        } else {
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.ufda_press, "Dimples"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.benefits_lockable_xxbg, "Green Eyes"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.fans_proguard, "Bald"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.observable_close_permission, "Hairy"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.news_switch_n_visit, "Freckles"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.delay_broken, "Canine Tooth"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.selcet_enter_carousel, "Long Lashes"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.selector_conner, "Full Lip"));
            this.featureTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.canine_wind, "Full Beard"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.decoration_code_toolbar, "Plus Sized"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.gradlew_bigbooty_translate, "Curvy"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.selcet_enter_carousel, "Long Legs"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.mytags_vague_backgroud, "V Lines"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.remind_watcher_take, "Broad Shoulders"));
            this.bodyTags.add(new FeatureTagBean(io.rong.imkit.R.drawable.press_commit, "Tattoo"));
        }

    }

    /**
     * Same request as the filtered branch of loadDiscover, but with explicit bounds and prefetch
     * false. refreshCards(true) makes an empty result show the reset-filter wording and a reset
     * button.
     */
    final void loadFiltered(int minAge, int maxAge, int maxDistance, String features) {
        HttpHelper.get("v1/discovers", new QLEMore<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                (new ImageToast(MatchFragment.this.getContext(), e.toString(), 2)).show();
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                (new ImageToast(MatchFragment.this.getContext(), msg, 2)).show();
            }

            @Override
            protected void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                MatchFragment.this.findFrameLayout(R.id.fl_loading_layout).setVisibility(8);
                MatchFragment.this.findCachedView(R.id.swipe_view).setVisibility(0);
                MatchFragment.this.findLinearLayout(R.id.ll_right).setVisibility(0);
                List<MatchUser> cards = JsonParser.parseListField(response, "items", MatchUser.class);
                MatchFragment.this.prefetchCovers(cards);
                MatchFragment.this.cardAdapter.addItems(cards);
                MatchFragment.this.refreshCards(true);
                if (MatchFragment.this.loadingView != null) {
                    MatchFragment.this.loadingView.stop();
                }

            }
        }, new Object[]{"prefetch", false, "age_min", minAge, "age_max", maxAge, "distance_max", maxDistance, "features", features, "per", 20});
    }

    /**
     * Overwrites all four static counts from the server and redraws the progress bar. With
     * needCheckAvatar true, as when the refresh countdown ends, refreshCards also runs, so the
     * out-of-matches view can give way to cards.
     */
    final void loadPrivilegesState(final boolean needCheckAvatar) {
        HttpHelper.get("v1/privileges", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                PrivilegesBean privileges = JsonParser.parseObject(response, PrivilegesBean.class);
                SFChangedActivity.likeCount = privileges.getLike_count();
                SFChangedActivity.matchCount = privileges.getMatch_count();
                SFChangedActivity.flashChatCount = privileges.getFlash_chat_count();
                SFChangedActivity.unlockWlmCount = privileges.getUnlock_wlm_count();
                MatchFragment.this.updateProgress(false);
                if (needCheckAvatar) {
                    MatchFragment.this.refreshCards(false);
                }

            }
        }, new Object[0]);
    }

    /**
     * Counts down to endTime in whole seconds on the main thread. Example: endTime 90.4 s ahead
     * gives timeNeed 90; intervalRange emits 0 to 89 one second apart, the text shows 89 down to
     * 0, and completion calls onCountdownFinish. An endTime already past starts nothing.
     */
    private void startCountdown(long endTime, final CountdownTextView timeText) {
        if (endTime > System.currentTimeMillis()) {
            final long timeNeed = (endTime - System.currentTimeMillis()) / 1000L;
            this.countdownDisposable = Flowable.intervalRange(0L, timeNeed, 0L, 1L, TimeUnit.SECONDS).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).doOnNext((aLong)->{
               updateCountdownText(timeText,timeNeed,aLong);
            }).doOnComplete(()->onCountdownFinish())
                    .subscribe();
        }

    }

    /**
     * Shows the discount timer for timeNeed seconds. Tapping it opens the premium dialog; a
     * purchase hides the timer, posts PremiumStateEvent(false) and lets checkVip reset the stack.
     * onDestroy disposes the timer.
     */
    private void startPremiumTimer(final int timeNeed) {
        this.timerLayout.setVisibility(0);
        this.timerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpHelper.post("v1/events", new QLEMore(), "event_name", "vip_discount_time_click", "ts", System.currentTimeMillis());
                PQJChild.showPremiumDialog(MatchFragment.this.getActivity(), "", 0, new PQJChild.FFGTransformationActivity() {
                    @Override
                    public void onPaySuccess() {
                        MatchFragment.this.timerLayout.setVisibility(8);
                        MatchFragment.this.checkVip();
                        EventBus.getDefault().post(new PremiumStateEvent(false));
                        MatchFragment.this.checkVip();
                    }
                }, null, "");
            }
        });
        this.premiumTimerDisposable = Flowable.intervalRange(0L, timeNeed, 0L, 1L, TimeUnit.SECONDS).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).doOnNext((aLong)->{
            updateTimerText(timeNeed,aLong);
        }).doOnComplete(()->hideTimerLayout())
                .subscribe();
    }

    /**
     * Chooses between the card stack and the out-of-matches view. VIP users with oldVipVersion
     * false always get cards. VIP users on the old scheme with matchCount at or below 0 get the
     * no-count view, inflated once from its stub, with its privileges and countdown loaded.
     * Everyone else, including non-VIP users at 0, gets cards, and the swipe blocks and dialogs
     * enforce their limit.
     */
    private void refreshCards(boolean showRest) {
            if (!this.oldVipVersion && AppSettings.getInstance().isVip()) {
                this.showCards(showRest);
            } else if (SFChangedActivity.matchCount <= 0 && AppSettings.getInstance().isVip() && this.oldVipVersion) {
                if (this.noCountStub.getParent() != null) {
                    this.noCountView = this.noCountStub.inflate();
                    this.noCountStub.setVisibility(0);
                }

                this.findLinearLayout(R.id.ll_right).setVisibility(8);
                this.filterButton.setVisibility(8);
                this.boostView.setVisibility(8);
                if (this.noCountView != null) {
                    this.noCountView.setVisibility(0);
                    this.loadPrivilegesForView(this.noCountView);
                }

                this.swipeView.setVisibility(8);
                this.noDataLayout.setVisibility(8);
            } else {
                this.showCards(showRest);
            }
    }

    /**
     * Shows the stack and decides which controls appear for the current top card and for an empty
     * stack.
     */
    private void showCards(boolean showRest) {
        this.filterButton.setVisibility(0);
        String tip;
            if (AppSettings.getInstance().isVip()) {
                // For VIP users, the five-left flag is cleared once and no popup is shown.
                if (SFChangedActivity.matchCount == 5 && PrefsProxy.getStore().getBoolean("configuration_count_five_tag", true)) {
                    PrefsProxy.getStore().putBoolean("configuration_count_five_tag", false);
                }
            } else if (!this.oldVipVersion && SFChangedActivity.matchCount == 5) {
                // A non-VIP user on the new scheme with exactly 5 matches left sees a usage popup.
                // Example: maxCount 20 gives the tip 15/20, formatted into premium_pop_tip.
                tip = this.maxCount - 5 + "/" + this.maxCount;
                this.showPopupTip(String.format(this.getString(R.string.premium_pop_tip), tip));
            }

            if (this.noCountView != null) {
                this.noCountView.setVisibility(8);
            }

            this.disposeCountdown();
            this.swipeView.setVisibility(0);
            // A placeholder top card (pick-features or view_limiter) or a flash-chat card hides
            // the three manual buttons and the empty layout.
            if (this.cardAdapter.getCount() > 0 && (!this.isNormalCard(this.cardAdapter.getItem(0).getId()) || this.cardAdapter.getItem(0).isFlashchat())) {
                this.findImageButton(R.id.out_swipe_left).setVisibility(8);
                this.findImageButton(R.id.out_swipe_right).setVisibility(8);
                this.findImageView(R.id.iv_flash_chat_btn).setVisibility(8);
                this.noDataLayout.setVisibility(8);
            } else if (this.cardAdapter.getCount() == 0) {
                    // The empty-stack texts depend on showRest and filterActive. With showRest the
                    // button always resets the filters; without it, the button resets only while
                    // filtered and otherwise keeps the openBodyDetail listener from bindListeners.
                    int icon = R.drawable.config_subscribe;
                    int textId = R.string.no_more_people;
                    String title;
                    String content;
                    if (showRest) {
                        title = this.filterActive ? this.getString(R.string.reset_filter_for_new_friends) : this.getString(R.string.pick_more_favorite_features);
                        this.pickFeatureButton.setText(title);
                        // On the Aa channel the label keeps one fixed text and the content line is
                        // hidden; other channels show both.
                        if (ScreenUtils.isChannelAa()) {
                            this.labelText.setText(this.getString(R.string.match_empty_lab));
                            content = this.filterActive ? this.getString(R.string.no_more_filter) : this.getString(R.string.no_match_data_bottom_tip);
                            this.contentText.setText(content);
                            this.contentText.setVisibility(8);
                        } else {
                            content = this.filterActive ? "Oops, something went wrong!" : this.getString(R.string.no_more_people);
                            this.labelText.setText(content);
                            content = this.filterActive ? this.getString(R.string.no_more_filter) : this.getString(R.string.no_match_data_bottom_tip);
                            this.contentText.setText(content);
                            this.contentText.setVisibility(0);
                        }

                        this.iconView.setImageResource(R.drawable.config_subscribe);
                        this.pickFeatureButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MatchFragment.this.resetAndLoad();
                            }
                        });
                    } else {
                        // Without showRest, a filtered empty stack uses hit_the_end and the
                        // config_subscribe icon; an unfiltered one uses no_more_people and the
                        // other icon.
                        title = this.filterActive ? this.getString(R.string.reset_filter_for_new_friends) : this.getString(R.string.pick_more_favorite_features);
                        this.pickFeatureButton.setText(title);
                        textId = this.filterActive ? R.string.hit_the_end : textId;
                        this.labelText.setText(this.getString(textId));
                        content = this.filterActive ? this.getString(R.string.no_more_filter) : this.getString(R.string.no_match_data_bottom_tip);
                        this.contentText.setText(content);
                        this.contentText.setVisibility(0);
                        icon = this.filterActive ? R.drawable.config_subscribe : R.drawable.crop_privatephoto_location;
                        this.iconView.setImageResource(icon);
                        if (this.filterActive) {
                            this.pickFeatureButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MatchFragment.this.resetAndLoad();
                                }
                            });
                        }
                    }

                    this.noDataLayout.setVisibility(0);
                    // Exactly one of the two looping empty animations is visible: the filter one
                    // while filtered, the other one otherwise.
                    if (this.filterActive) {
                        this.emptyView.setVisibility(8);
                        this.emptyFilterView.setVisibility(0);
                    } else {
                        this.emptyView.setVisibility(0);
                        this.emptyFilterView.setVisibility(8);
                    }

                    this.findImageButton(R.id.out_swipe_left).setVisibility(8);
                    this.findImageButton(R.id.out_swipe_right).setVisibility(8);
                    this.findImageView(R.id.iv_flash_chat_btn).setVisibility(8);
            } else {
                // A normal top card: the manual buttons and the right column are shown and the
                // empty layout hidden.
                this.noDataLayout.setVisibility(8);
                this.findLinearLayout(R.id.ll_right).setVisibility(0);
                this.findImageButton(R.id.out_swipe_left).setVisibility(0);
                this.findImageButton(R.id.out_swipe_right).setVisibility(0);
                this.findImageView(R.id.iv_flash_chat_btn).setVisibility(0);
            }
    }

    /**
     * While boost is active, the boost animation plays until the expiry time. Example: an expiry
     * 120,000 ms ahead gives 120 one-second ticks, and the view is hidden when the range
     * completes; an expiry less than a second away gives 0 ticks, so the range completes and hides
     * it at once.
     */
    private void loadConfig() {
        HttpHelper.get("v4/config", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                ConfigBean bean = JsonParser.parseObject(response, ConfigBean.class);
                if (bean.isIs_boost()) {
                    if (MatchFragment.this.boostView != null) {
                        int expireSeconds = (int)((bean.getBoost_expired_time() - System.currentTimeMillis()) / 1000L);
                        MatchFragment.this.boostView.setVisibility(0);
                        MatchFragment.this.boostView.play();
                        MatchFragment.this.boostTimerDisposable = Flowable.intervalRange(0L, expireSeconds, 0L, 1L, TimeUnit.SECONDS).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).doOnComplete(()->hideBoostView()).subscribe();
                    }
                }
            }

            private void hideBoostView() throws Throwable {
                if (MatchFragment.this.boostView != null) {
                    MatchFragment.this.boostView.setVisibility(8);
                }

            }
        }, new Object[0]);
    }

    /**
     * Stores the discount end time in preferences so premiumTimerEvent can restart the timer
     * later, and starts it now if the end is still ahead. Example: an end 300,500 ms ahead gives a
     * 300-second timer.
     */
    private void loadDiscountInfo() {
        HttpHelper.get("v2/discount_info", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                DiscountInfoBean bean = JsonParser.parseObject(response, DiscountInfoBean.class);
                PrefsProxy.getStore().putObject("premium_time", bean.getResidue_time());
                long currentTime = System.currentTimeMillis();
                if (bean.getResidue_time() > currentTime && ScreenUtils.isActivityAlive(MatchFragment.this.getActivity())) {
                    MatchFragment.this.startPremiumTimer((int)((PrefsProxy.getStore().getLong("premium_time", 0L) - System.currentTimeMillis()) / 1000L));
                }

            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        }, new Object[0]);
    }

    /**
     * Reloads the profile through ProfileCallback on every resume and on FreshCacheEvent.
     */
    private void loadMe() {
        HttpHelper.get("v1/me", new ProfileCallback(this));
    }

    /**
     * Sets the bar's width and maximum from the VIP or non-VIP allowance in preferences. With
     * isGift, the gift is added to the maximum and progress is left to the caller; otherwise
     * progress is the maximum minus remaining matches, for example 20 and 15 give 5 used. A
     * maximum of 0 keeps the bar's previous maximum.
     */
    @SuppressLint("ResourceAsColor")
    private void updateProgress(boolean isGift) {
        if (!ScreenUtils.isChannelAa()) {
            this.progressBar.setBackgroundColor(Color.parseColor("#EEEBF5"));
            this.progressBar.setGradientColors(Color.parseColor("#663EFF"), Color.parseColor("#663EFF"));
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.progressBar.getLayoutParams();
        if (AppSettings.getInstance().isVip()) {
            params.width = this.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.selectdUnselected);
            this.maxCount = PrefsProxy.getStore().getInt("configuration_vip_count", 0);
        } else {
            params.width = this.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.bothSpeedObject);
            this.maxCount = PrefsProxy.getStore().getInt("configuration_count", 0);
        }

        this.progressBar.setLayoutParams(params);
        if (isGift) {
            this.maxCount += this.giftCount;
        }

        if (this.maxCount != 0) {
            this.progressBar.setMaxProgress(this.maxCount);
        }

        if (!isGift) {
            this.progressBar.setProgress(this.maxCount - SFChangedActivity.matchCount, false);
        }

    }

    /**
     * Called on every top-card change; a prefetch page is requested each time the stack shrinks to
     * exactly 8 cards, before it runs out.
     */
    private void checkAdapterCount() {
        if (this.swipeView.getAdapter().getCount() == 8) {
            this.loadDiscover(true);
        }

    }

    /**
     * Brief rotation about the Y axis. CycleInterpolator(1) runs one sine period over 100 ms, so
     * the view tilts by action degrees, then the other way, and returns to 0; it signals the first
     * or last photo in onItemClick.
     */
    private void shakeView(View view, float action) {
        ObjectAnimator gestureLeftInAnimator = ObjectAnimator.ofFloat(view, View.ROTATION_Y.getName(), new float[]{action});
        gestureLeftInAnimator.setAutoCancel(true);
        gestureLeftInAnimator.setDuration(100L);
        gestureLeftInAnimator.setInterpolator(new CycleInterpolator(1.0F));
        gestureLeftInAnimator.start();
    }

    /**
     * Sends an IM message carrying the card's nickname in its expansion. The conversation opens
     * once the send succeeds or fails.
     */
    private void sendChatRequest(String userId, final MatchUser cardInfo, final boolean flashChat) {
        List<ConversationIdentifier> conversationIdentifiers = new ArrayList();
        conversationIdentifiers.add(new ConversationIdentifier(Conversation.ConversationType.PRIVATE, userId));
        Message msg = Message.obtain(userId, Conversation.ConversationType.PRIVATE, ChatRequestMessage.obtain());
        msg.setCanIncludeExpansion(true);
        HashMap<String, String> expansionModel = new HashMap();
        expansionModel.put("nickName", cardInfo.getNick_name());
        msg.setExpansion(expansionModel);
        String push = "You receive a chat request";
        RongIMClient.getInstance().sendMessage(msg, push, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("comeFromMatch", flashChat);
                if (MatchFragment.this.isActivityValid()) {
                    RouteUtils.routeToConversationActivity(MatchFragment.this.getActivity(), Conversation.ConversationType.PRIVATE, cardInfo.getId(), bundle);
                }

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("comeFromMatch", flashChat);
                if (MatchFragment.this.isActivityValid()) {
                    RouteUtils.routeToConversationActivity(MatchFragment.this.getActivity(), Conversation.ConversationType.PRIVATE, cardInfo.getId(), bundle);
                }
            }
        });
    }

    /**
     * Posts the flash chat. The source is Profile_FlashChatCard after a FavFeatureEvent, Match for
     * the button (flashChat true) and Match_FlashChatCard for a swiped card; page_action is click
     * while flashCardPending is set. Both flags are cleared as soon as the request is issued, not
     * when it completes.
     */
    private void sendFlashChat(final MatchUser cardInfo, final boolean flashChat) {
        HttpHelper.post("v1/flashchats", new QLEMore<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                (new ImageToast(MatchFragment.this.getContext(), e.getMessage(), 2)).show();
            }

            @Override
            protected void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                // A matched response first sends the chat request message; otherwise the
                // conversation opens directly.
                AppConfig.flashChatSent = true;
                if (response.getBooleanValue("matched")) {
                    String uid = cardInfo.getId();
                    MatchFragment.this.sendChatRequest(uid, cardInfo, flashChat);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("comeFromMatch", flashChat);
                    if (MatchFragment.this.isActivityValid()) {
                        RouteUtils.routeToConversationActivity(MatchFragment.this.getActivity(), Conversation.ConversationType.PRIVATE, cardInfo.getId(), bundle);
                    }
                }

            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Failure codes: 10404 flings the card right, 30100 opens the premium dialog and
                // 30500 the one-time payment dialog. After any failure the counts are reloaded.
                if (code == 10404) {
                    MatchFragment.this.swipeView.swipeRight(250);
                } else if (code == 30100) {
                    MatchFragment.this.dismissLoading();
                    if (MatchFragment.this.isActivityValid()) {
                        PQJChild.showPremiumDialog(MatchFragment.this.getActivity(), flashChat ? "match/flash_limit" : "match/flash_card_limit", flashChat ? 1 : 6, new PQJChild.FFGTransformationActivity() {
                            @Override
                            public void onPaySuccess() {
                                MatchFragment.this.swipeView.setNoSwipeOutLeftTag(false);
                                MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                                MatchFragment.this.loadPrivilegesState(false);
                            }
                        }, null, cardInfo.getId());
                    }
                } else if (code == 30500) {
                    MatchFragment.this.showPaymentDialog(cardInfo.isFlashchat(), cardInfo.getId());
                }

                MatchFragment.this.loadPrivilegesState(false);
            }
        }, new Object[]{"id", cardInfo.getId(), "source", this.fromProfileFlash ? "Profile_FlashChatCard" : (flashChat ? "Match" : "Match_FlashChatCard"), "page_action", this.flashCardPending ? "click" : "swipe"});
        this.fromProfileFlash = false;
        this.flashCardPending = false;
    }

    /**
     * Sets the swipe blocks for the new top card. For a normal card, left is blocked for non-VIP
     * users with matchCount at or below 0, and right is allowed only when matchCount is above 0
     * and either likeCount is above 0 or the user is VIP. For a flash-chat card, right is blocked
     * with no credits, or while either first-flash-chat preference is still true, so
     * onRightCardPreExit can show the tip instead.
     */
    private void updateSwipeFlags(MatchUser cardInfo) {
        if (!cardInfo.isFlashchat()) {
            if (SFChangedActivity.matchCount <= 0 && !AppSettings.getInstance().isVip()) {
                this.swipeView.setNoSwipeOutLeftTag(true);
            } else {
                this.swipeView.setNoSwipeOutLeftTag(false);
            }

            if (SFChangedActivity.matchCount > 0 && (SFChangedActivity.likeCount > 0 || AppSettings.getInstance().isVip())) {
                this.swipeView.setNoSwipeOutRightTag(false);
            } else {
                this.swipeView.setNoSwipeOutRightTag(true);
            }
        }

        if (SFChangedActivity.flashChatCount <= 0 && cardInfo.isFlashchat()) {
            this.swipeView.setNoSwipeOutRightTag(true);
        }

        if (cardInfo.isFlashchat() && (PrefsProxy.getStore().getBoolean("first_flash_chat", true) || !PrefsProxy.getStore().getBoolean("first_flash_chat", true) && PrefsProxy.getStore().getBoolean("first_flash_chat_consume", true))) {
            this.swipeView.setNoSwipeOutRightTag(true);
        }

    }

    /**
     * Starts loading each card's first cover with the shared request options; for flash-chat
     * videos missing from VideoCacheIndex it calls getCachedPath and ignores the result.
     */
    private void prefetchCovers(List<MatchUser> cards) {
        for(int i = 0; i < cards.size(); ++i) {
            MatchUser cardInfo = (MatchUser)cards.get(i);
            if (cardInfo.getCovers() != null && cardInfo.getCovers().size() > 0) {
                ImageLoader.loadGif(this.getActivity(), ((YUfab)cardInfo.getCovers().get(0)).getUrl(), this.requestOptions);
            }

            if (cardInfo.isFlashchat() && !TextUtils.isEmpty(cardInfo.getVideo()) && !VideoCacheIndex.getInstance().getKeys().contains(cardInfo.getVideo())) {
                VideoCacheManager.getInstance().getCachedPath(this.getActivity(), cardInfo.getVideo());
            }
        }

    }

    /**
     * pick-features and view_limiter are the ids of placeholder cards; every other id counts as a
     * user card.
     */
    private boolean isNormalCard(String id) {
        return !id.equals("pick-features") && !id.equals("view_limiter");
    }

    /**
     * Records the drag direction, pauses image loading while a card moves and resumes it at rest,
     * and fades in the stamps on the card and the outer buttons. Example: scrollXProgress 0.5
     * gives alpha 127, and progression 1 scales the stamp to 1.2.
     */
    @Override
    public void onScroll(float progression, float scrollXProgress, Object dataObject) {
        if (scrollXProgress < 0.0F) {
            this.swipeDirection = -1;
        } else if (scrollXProgress > 0.0F) {
            this.swipeDirection = 1;
        }

        if (this.isActivityValid()) {
            if (progression == 0.0F && scrollXProgress == 0.0F) {
                ImageLoader.resumeLoading(this.getActivity());
            } else if (!ImageLoader.isLoadingPaused(this.getActivity())) {
                ImageLoader.pauseLoading(this.getActivity());
            }
        }

        if (this.swipeView.getSelectedView() != null) {
            ImageView viewRight = (ImageView)this.swipeView.getSelectedView().findViewById(R.id.swipeRight);
            ImageView viewLeft = (ImageView)this.swipeView.getSelectedView().findViewById(R.id.swipeLeft);
            if (viewLeft != null && viewRight != null) {
                if (scrollXProgress == 0.0F) {
                    this.findImageButton(R.id.out_swipe_right).setImageAlpha(0);
                    this.findImageButton(R.id.out_swipe_left).setImageAlpha(0);
                    viewRight.setScaleY(1.0F);
                    viewLeft.setScaleY(1.0F);
                    viewRight.setScaleX(1.0F);
                    viewLeft.setScaleX(1.0F);
                    viewLeft.setImageAlpha(0);
                    viewRight.setImageAlpha(0);
                } else if (scrollXProgress > 0.0F) {
                    this.findImageButton(R.id.out_swipe_right).setImageAlpha(scrollXProgress > 0.0F ? (int)(Math.abs(scrollXProgress) * 255.0F) : 0);
                    viewRight.setImageAlpha(scrollXProgress > 0.0F ? (int)(Math.abs(scrollXProgress) * 255.0F) : 0);
                    viewRight.setScaleX(1.0F + 0.2F * progression);
                    viewRight.setScaleY(1.0F + 0.2F * progression);
                } else {
                    this.findImageButton(R.id.out_swipe_left).setImageAlpha(scrollXProgress < 0.0F ? (int)(Math.abs(scrollXProgress) * 255.0F) : 0);
                    viewLeft.setImageAlpha(scrollXProgress < 0.0F ? (int)(Math.abs(scrollXProgress) * 255.0F) : 0);
                    viewLeft.setScaleX(1.0F + 0.2F * progression);
                    viewLeft.setScaleY(1.0F + 0.2F * progression);
                }
            }

        }
    }

    /**
     * Runs after a card leaves to the right. Counts drop locally before the server replies: a
     * normal card costs one match and one like, a flash card one flash credit, each only while
     * that count is not negative. Placeholder cards cost nothing and send no request, and neither
     * does an exit caused by a swipe event.
     */
    @Override
    public void onRightCardExit(Object dataObject) {
        MatchUser cardInfo = (MatchUser)dataObject;
        if (!cardInfo.getId().equals("pick-features")) {
            if (SFChangedActivity.matchCount >= 0 && !cardInfo.isFlashchat()) {
                --SFChangedActivity.matchCount;
            }

            if (SFChangedActivity.likeCount >= 0 && !cardInfo.isFlashchat()) {
                --SFChangedActivity.likeCount;
            }

            if (cardInfo.isFlashchat() && SFChangedActivity.flashChatCount >= 0) {
                --SFChangedActivity.flashChatCount;
            }
        }

        // The progress change is animated; example: maxCount 20 and matchCount 14 give 6.
        if (this.progressBar != null) {
            this.progressBar.setProgress(this.maxCount - SFChangedActivity.matchCount, true);
        }

        this.dismissLoading();
        this.findImageButton(R.id.out_swipe_right).setImageAlpha(0);
        if (!cardInfo.getId().equals("pick-features") && !this.skipNextSwipe) {
            if (cardInfo.isFlashchat()) {
                this.sendFlashChat(cardInfo, false);
            } else {
                this.sendFollowing(cardInfo);
            }
        }

        this.skipNextSwipe = false;
        // Skipped once the fragment is detached, because refreshCards reads string resources and
        // views.
        if (this.isAdded()) {
            this.refreshCards(false);
        }

    }

    /**
     * Posts a like. The response can ask for a boost notice (BoostNotifyEvent(2)) or a location
     * permission check, or report a match, which opens the matched screen with both avatars.
     */
    private void sendFollowing(final MatchUser cardInfo) {
        HttpHelper.post("v1/followings", new QLEMore<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                if (response.getBooleanValue("notification")) {
                    EventBus.getDefault().post(new BoostNotifyEvent(2));
                }

                if (response.getBooleanValue("location_check")) {
                    MatchFragment.this.checkNoticePermission();
                }

                if (response.getBooleanValue("matched")) {
                    ARouter.getInstance().build("/match/matched_activity").withString("uid", cardInfo.getId()).withString("avatar", AppSettings.getInstance().getAvatar()).withString("target_avatar", cardInfo.getAvatar().getUrl()).navigation();
                }

            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Code 30104 replaces the stack with the out-of-matches view, inflated once, and
                // loads its privileges and countdown; any other failure reloads the counts.
                if (code == 30104) {
                    MatchFragment.this.swipeView.setVisibility(8);
                    MatchFragment.this.noDataLayout.setVisibility(8);
                    if (MatchFragment.this.noCountStub.getParent() != null) {
                        MatchFragment.this.noCountView = MatchFragment.this.noCountStub.inflate();
                        MatchFragment.this.noCountStub.setVisibility(0);
                        MatchFragment.this.findLinearLayout(R.id.ll_right).setVisibility(8);
                    }

                    MatchFragment.this.filterButton.setVisibility(8);
                    MatchFragment.this.boostView.setVisibility(8);
                    if (MatchFragment.this.noCountView != null) {
                        MatchFragment.this.noCountView.setVisibility(0);
                        MatchFragment.this.loadPrivilegesForView(MatchFragment.this.noCountView);
                    }
                } else {
                    MatchFragment.this.loadPrivilegesState(false);
                }

            }
        }, new Object[]{"id", cardInfo.getId(), "source", "Match"});
    }

    /**
     * Suspends playback and detaches the listeners, so a recycled card view no longer calls back
     * for the card it showed, then empties the video container.
     */
    @Override
    public void onCardViewRecycled(View view) {
        if (view != null) {
            VideoView videoView = (VideoView)view.findViewById(R.id.vv_match_player);
            FrameLayout videoCover = (FrameLayout)view.findViewById(R.id.cv_match_video);
            if (videoView != null && videoCover != null) {
                videoView.suspend();
                videoView.setOnErrorListener(null);
                videoView.setOnPreparedListener(null);
                videoView.setOnCompletionListener(null);
                videoCover.removeAllViews();
            }

        }
    }

    /**
     * Handles taps on the top card. Outside the detail band, a tap pages photos: the right half of
     * the screen goes forward, the left half back, with a shake at either end. Inside the band, a
     * user card opens UserDetailActivity with the current photo as the shared element. Example:
     * with 3 photos on index 2, a right tap shakes by 1; on index 0, a left tap gives -1 and
     * shakes the other way.
     */
    @Override
    public void onItemClick(MotionEvent event, View view, Object dataObject) {
        ViewPager viewPager = (CardViewPager)this.swipeView.getSelectedView().findViewById(R.id.mListView);
        RelativeLayout rl_match_detail_layout = (RelativeLayout)this.swipeView.getSelectedView().findViewById(R.id.rl_match_detail_layout);
        MatchUser currentObj = (MatchUser)dataObject;
        if (viewPager != null && viewPager.getAdapter() != null) {
            int cnt = viewPager.getAdapter().getCount();
            int nowPosition = viewPager.getCurrentItem();
            int halfWidth = ScreenUtils.getScreenWidth() / 2;
            if (!(event.getY() >= (float)rl_match_detail_layout.getTop()) || !(event.getY() <= (float)rl_match_detail_layout.getBottom())) {
                if (event.getRawX() >= (float)halfWidth) {
                    if (nowPosition >= cnt - 1) {
                        this.shakeView(view, 1.0F);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                    }
                } else {
                    --nowPosition;
                    if (nowPosition == -1) {
                        this.shakeView(view, -1.0F);
                    } else {
                        viewPager.setCurrentItem(nowPosition, false);
                    }
                }
            } else if (!"pick-features".equals(currentObj.getId())) {
                Intent intent = new Intent(this.getActivity(), UserDetailActivity.class);
                intent.putExtra("position", nowPosition);
                intent.putExtra("uid", currentObj.getId());
                intent.putExtra("data", JSON.toJSONString(dataObject));
                intent.putExtra("comeFromMatch", true);
                intent.putExtra("comeType", 3);
                CoverPagerAdapter adapter = (CoverPagerAdapter)((CardViewPager)this.swipeView.getSelectedView().findViewById(R.id.mListView)).getAdapter();
                this.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.getActivity(), adapter.getCurrentView(), "testImg").toBundle());
            }
        } else if (currentObj.isFlashchat()) {
            // Flash-chat cards have no photo pager; a tap in the detail band opens the detail
            // screen with the video container as the shared element.
            View coverView = this.swipeView.getSelectedView().findViewById(R.id.cv_match_video);
            if (coverView != null && event.getY() >= (float)rl_match_detail_layout.getTop() && event.getY() <= (float)rl_match_detail_layout.getBottom() && this.isNormalCard(currentObj.getId())) {
                Intent intent = new Intent(this.getActivity(), UserDetailActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("uid", currentObj.getId());
                intent.putExtra("data", JSON.toJSONString(dataObject));
                intent.putExtra("comeFromMatch", true);
                intent.putExtra("comeType", 3);
                this.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.getActivity(), coverView, "testImg").toBundle());
            }
        }

    }

    /**
     * Left empty; prefetching is driven by checkAdapterCount instead.
     */
    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
    }

    /**
     * Keeps the adapter's current position in line with the stack after resetCards(0).
     */
    @Override
    public void onCardsReset() {
        this.cardAdapter.setCurrentPosition(0);
    }

    /**
     * Works like onRightCardExit: a normal card costs one match while the count is not negative,
     * and a non-VIP user at 0 gets left flings blocked for the next card. The pass is posted
     * unless the card is a placeholder or the exit came from a swipe event.
     */
    @Override
    public void onLeftCardExit(Object dataObject) {
        MatchUser cardInfo = (MatchUser)dataObject;
        if (!cardInfo.getId().equals("pick-features") && SFChangedActivity.matchCount >= 0 && !cardInfo.isFlashchat()) {
            --SFChangedActivity.matchCount;
        }

        if (SFChangedActivity.matchCount <= 0 && !AppSettings.getInstance().isVip()) {
            this.swipeView.setNoSwipeOutLeftTag(true);
        }

        this.dismissLoading();
        this.findImageButton(R.id.out_swipe_left).setImageAlpha(0);
        CrushLog.debug(CrushLog.tag, "SFChangedActivity.match_count:" + this.maxCount + ":" + SFChangedActivity.matchCount);
        if (this.progressBar != null) {
            this.progressBar.setProgress(this.maxCount - SFChangedActivity.matchCount, true);
        }

        if (!cardInfo.getId().equals("pick-features") && !this.skipNextSwipe) {
            HttpHelper.post("v1/passings", new QLEMore<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                protected void onSuccess(JSONObject response, String msg) {
                    super.onSuccess(response, msg);
                    if (response.getBooleanValue("location_check")) {
                        MatchFragment.this.checkNoticePermission();
                    }

                }

                @Override
                protected void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    // Same 30104 handling as in sendFollowing: the out-of-matches view replaces
                    // the stack; any other failure reloads the counts.
                    if (code == 30104) {
                        MatchFragment.this.swipeView.setVisibility(8);
                        MatchFragment.this.noDataLayout.setVisibility(8);
                        if (MatchFragment.this.noCountStub.getParent() != null) {
                            MatchFragment.this.noCountView = MatchFragment.this.noCountStub.inflate();
                            MatchFragment.this.noCountStub.setVisibility(0);
                            MatchFragment.this.findLinearLayout(R.id.ll_right).setVisibility(8);
                        }

                        MatchFragment.this.filterButton.setVisibility(8);
                        MatchFragment.this.boostView.setVisibility(8);
                        if (MatchFragment.this.noCountView != null) {
                            MatchFragment.this.noCountView.setVisibility(0);
                            MatchFragment.this.loadPrivilegesForView(MatchFragment.this.noCountView);
                        }
                    } else {
                        MatchFragment.this.loadPrivilegesState(false);
                    }

                }
            }, new Object[]{"id", cardInfo.getId(), "source", cardInfo.isFlashchat() ? "Match_FlashChatCard" : "Match"});
        }

        this.skipNextSwipe = false;
        if (this.isAdded()) {
            this.refreshCards(false);
        }

    }

    /**
     * Overwrites the static counts, then fills the out-of-matches view and starts the countdown to
     * refresh_match_count_time, whose end reloads the counts and rechecks the stack.
     */
    private void loadPrivilegesForView(final View view) {
        HttpHelper.get("v1/privileges", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                PrivilegesBean privileges = JsonParser.parseObject(response, PrivilegesBean.class);
                SFChangedActivity.likeCount = privileges.getLike_count();
                SFChangedActivity.matchCount = privileges.getMatch_count();
                SFChangedActivity.flashChatCount = privileges.getFlash_chat_count();
                SFChangedActivity.unlockWlmCount = privileges.getUnlock_wlm_count();
                if (MatchFragment.this.isActivityValid() && view != null) {
                    MatchFragment.this.bindPrivileges(privileges);
                    MatchFragment.this.startCountdown(privileges.getRefresh_match_count_time(), (CountdownTextView)view.findViewById(R.id.tv_match_no_count));
                }

            }
        }, new Object[0]);
    }

    /**
     * Each new top card resets the retry counter, may trigger a prefetch and resumes image
     * loading, then sets the swipe blocks and starts the card's video.
     */
    @Override
    public void onTopCardChanged() {
        this.videoErrorCount = 0;
        this.checkAdapterCount();
        this.dismissLoading();
        if (this.swipeView.getTopCardListener() == null) {
            return;
        }

        MatchUser cardInfo = (MatchUser)this.swipeView.getTopCardListener().getDataObject();
        this.updateSwipeFlags(cardInfo);
        this.playVideo(cardInfo);
    }

    /**
     * The cover stays visible until the info listener reports the first rendered frame; playback
     * starts at once and loops.
     */
    private static void onVideoPrepared(ImageView videoCover, VideoView videoView, MediaPlayer mp) {
        mp.setVideoScalingMode(2);
        mp.setOnInfoListener((mediaPlayer,what,extra)->{
            return onVideoInfo(videoCover,mediaPlayer,what,extra);
        });
        videoView.start();
        mp.setLooping(true);
    }

    // Hides the cover once the first video frame is rendered.
    private static boolean onVideoInfo(ImageView videoCover, MediaPlayer mp, int what, int extra) {
        if (what == 3) {
            videoCover.setVisibility(8);
        }

        return true;
    }

    /**
     * When playback ends, the video is paused and the cover shown again.
     */
    private static void onVideoCompletion(VideoView videoView, ImageView videoCover, MediaPlayer mp) {
        videoView.pause();
        videoCover.setVisibility(0);
    }

    /**
     * Shows the cover and, on the first error for this card, retries once with the remote URL,
     * replacing a local cached path if one was used. The counter rises even if setVideoPath
     * throws, so a second error is not retried. Returning true marks the error as handled, so
     * VideoView shows no error dialog and skips the completion listener.
     */
    private boolean onVideoError(ImageView videoCover, VideoView videoView, MatchUser cardInfo, MediaPlayer mp, int what, int extra) {
        videoCover.setVisibility(0);
        if (this.videoErrorCount == 0) {
            try {
                videoView.setVideoPath(cardInfo.getVideo());
            } catch (Exception var9) {
            } finally {
                ++this.videoErrorCount;
            }
        }

        return true;
    }

    /**
     * Runs before a fling completes and shows the dialog for a blocked case; an early return
     * leaves the fling alone. Right on a flash card: with no credits, VIP users get the payment
     * dialog and others the flash_chat_card limit dialog, while the first-use preferences bring up
     * the tip. Right on a normal card needs VIP or both counts above 0; left needs VIP or a match
     * left. The direction is the last one seen by onScroll.
     */
    @Override
    public void onRightCardPreExit(Object data) {
        MatchUser flashChatInfo;
        if (this.swipeDirection > 0) {
            if (data != null) {
                flashChatInfo = (MatchUser)data;
                if (flashChatInfo.isFlashchat()) {
                    if (SFChangedActivity.flashChatCount <= 0) {
                        if (AppSettings.getInstance().isVip()) {
                            this.showPaymentDialog(flashChatInfo.isFlashchat(), flashChatInfo.getId());
                        } else {
                            this.dismissLoading();
                            this.showLimitDialog("flash_chat_card");
                        }
                    } else if (PrefsProxy.getStore().getBoolean("first_flash_chat", true) || !PrefsProxy.getStore().getBoolean("first_flash_chat", true) && PrefsProxy.getStore().getBoolean("first_flash_chat_consume", true)) {
                        // Holds whenever either preference is still true; example:
                        // first_flash_chat false with first_flash_chat_consume true still shows
                        // the tip.
                        this.showFlashTip();
                        return;
                    }
                } else if ((AppSettings.getInstance().isVip() || SFChangedActivity.likeCount > 0) && (AppSettings.getInstance().isVip() || SFChangedActivity.matchCount > 0)) {
                    return;
                } else {
                    HttpHelper.post("v1/events", new QLEMore(), "event_name", SFChangedActivity.matchCount <= 0 ? "match/match_limit" : "match/like_limit", "ts", System.currentTimeMillis());
                    this.dismissLoading();
                    this.showLimitDialog(SFChangedActivity.matchCount > 0 ? "match/like_limit" : "match/match_limit");
                }
            }
        } else if (AppSettings.getInstance().isVip() || SFChangedActivity.matchCount > 0) {
            return;
        } else {
            HttpHelper.post("v1/events", new QLEMore(), "event_name", "match/match_limit", "ts", System.currentTimeMillis());
            this.dismissLoading();
            this.showLimitDialog("match/match_limit");
        }

    }

    /**
     * Shows the seconds left: tick aLong of timeNeed shows timeNeed - aLong - 1, so 300 ticks
     * count from 299 down to 0.
     */
    private void updateTimerText(int timeNeed, Long aLong) throws Throwable {
        if (this.timerText != null) {
            this.timerText.setText(this.getResources().getString(io.rong.imkit.R.string.limited_special) + " " + TimeFormat.formatHms(Long.valueOf(String.valueOf(timeNeed - aLong.longValue() - 1L))));
        }

    }

    private void hideTimerLayout() throws Throwable {
        if (this.timerLayout != null) {
            this.timerLayout.setVisibility(8);
        }

    }

    /**
     * Same arithmetic as updateTimerText; colons are removed from the formatted time before it
     * goes to the CountdownTextView.
     */
    private static void updateCountdownText(CountdownTextView timeText, long timeNeed, Long aLong) throws Throwable {
        if (timeText != null) {
            timeText.setTextContent(TimeFormat.formatHms(timeNeed - aLong - 1L).replace(":", ""));
        }

    }

    /**
     * Reloads the counts with a stack refresh, so restored matches can bring the cards back.
     */
    private void onCountdownFinish() throws Throwable {
        this.loadPrivilegesState(true);
    }

    /**
     * Registers with EventBus here, and onDestroy unregisters. Both empty-state animations start
     * playing now; showCards only shows or hides them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        this.emptyView = (PAGView)view.findViewById(R.id.pag_match_empty);
        this.emptyView.setPath("assets://crush_heart.pag");
        this.emptyView.setRepeatCount(-1);
        this.emptyView.play();
        this.emptyFilterView = (PAGView)view.findViewById(R.id.pag_match_empty_filter);
        this.emptyFilterView.setPath("assets://match_nodata_filter.pag");
        this.emptyFilterView.setRepeatCount(-1);
        this.emptyFilterView.play();
    }

    /**
     * Another screen asks for a VIP recheck; checkVip acts only on the first switch to VIP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshCycleViewEvent(FreshCycleViewEvent event) {
        this.checkVip();
    }

    /**
     * Flings the top card right; fromProfileFlash makes sendFlashChat report the profile as the
     * source if it is a flash card.
     */
    @Subscribe
    public void swipeEvent(FavFeatureEvent event) {
        this.fromProfileFlash = event.isFromProfile();
        this.swipeView.swipeRight(250);
    }

    /**
     * An active state restarts the discount timer from the stored end time if that is still ahead;
     * an inactive state hides the timer.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void premiumTimerEvent(PremiumStateEvent event) {
        if (event.isActive()) {
            if (PrefsProxy.getStore().getLong("premium_time", 0L) > System.currentTimeMillis()) {
                this.startPremiumTimer((int)((PrefsProxy.getStore().getLong("premium_time", 0L) - System.currentTimeMillis()) / 1000L));
            }
        } else {
            this.timerLayout.setVisibility(8);
        }

    }

    /**
     * Refreshes the out-of-matches view only while it is visible.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void freshMeFragment(FreshMeEvent event) {
        if (this.noCountView != null && this.noCountView.getVisibility() == 0) {
            this.loadPrivileges();
        }

    }

    /**
     * Each resume rechecks the switch to VIP and reloads the profile, which also refreshes the
     * avatar and the tag setup.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.checkVip();
        this.loadMe();
    }

    /**
     * Disposes all three timers so none keeps ticking against a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.premiumTimerDisposable != null) {
            this.premiumTimerDisposable.dispose();
            this.premiumTimerDisposable = null;
        }

        if (this.boostTimerDisposable != null) {
            this.boostTimerDisposable.dispose();
            this.boostTimerDisposable = null;
        }

        this.disposeCountdown();
    }

    /**
     * Result 103 can carry a gift: giftCount is read, the maximum grows and the gift is added to
     * matchCount. Example: maxCount 20, matchCount 0 and gift 10 give maxCount 30, matchCount 10
     * and progress 20. The stack is then rechecked. Result 107 shows the loading frame and appends
     * a page for the current filter state without clearing the adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103) {
            if (data.getBooleanExtra("giftTag", false)) {
                EventBus.getDefault().post(new GiftEvent());
                this.giftCount = data.getIntExtra("giftCount", 10);
                this.updateProgress(true);
                int count = SFChangedActivity.matchCount += this.giftCount;
                this.progressBar.setProgress(this.maxCount - count, false);
            }

            this.refreshCards(false);
        } else if (resultCode == 107) {
            if (this.loadingView != null) {
                this.loadingView.play();
            }

            this.findFrameLayout(R.id.fl_loading_layout).setVisibility(0);
            this.findCachedView(R.id.swipe_view).setVisibility(8);
            this.noDataLayout.setVisibility(8);
            this.loadDiscover(false);
        }

    }

    /**
     * Reloads the boost state and posts any pending boost notice.
     */
    @Subscribe
    public void boostEvent(BoostEvent event) {
        this.loadConfig();
        this.checkNotifyDialog();
    }

    /**
     * A flash chat requested from elsewhere. On first use with credits left, the intro dialog is
     * shown once, and option one marks a click and flings right unless checkFlashChatLimit steps
     * in. On the second use, the consume preference is cleared and the other dialog variant shown.
     * After that, the click is marked and the card flung right directly when the limit check
     * passes.
     */
    @Subscribe
    public void useFlashChatEvent(final FlashChatEvent event) {
        if (PrefsProxy.getStore().getBoolean("first_flash_chat", true) && SFChangedActivity.flashChatCount > 0) {
            PrefsProxy.getStore().putBoolean("first_flash_chat", false);
            this.dismissLoading();
            PQJChild.showCurrentDialog(this.getActivity(), false, new PQJChild.JIDCurrent() {
                @Override
                public void onOptionOne() {
                    MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                    MatchFragment.this.flashCardPending = true;
                    if (!MatchFragment.this.checkFlashChatLimit(event)) {
                        MatchFragment.this.swipeView.swipeRight(250);
                    }

                }

                @Override
                public void onOptionTwo() {
                    MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                    MatchFragment.this.swipeView.swipeLeft(250);
                }
            });
        } else if (PrefsProxy.getStore().getBoolean("first_flash_chat_consume", true) && SFChangedActivity.flashChatCount > 0) {
            PrefsProxy.getStore().putBoolean("first_flash_chat_consume", false);
            PrefsProxy.getStore().putBoolean("first_flash_chat", false);
            PQJChild.showCurrentDialog(this.getActivity(), true, new PQJChild.JIDCurrent() {
                @Override
                public void onOptionOne() {
                    if (!MatchFragment.this.checkFlashChatLimit(event)) {
                        MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                        MatchFragment.this.flashCardPending = true;
                        MatchFragment.this.swipeView.swipeRight(250);
                    }

                }

                @Override
                public void onOptionTwo() {
                    MatchFragment.this.swipeView.setNoSwipeOutRightTag(false);
                    MatchFragment.this.swipeView.swipeLeft(250);
                }
            });
        } else {
            this.flashCardPending = true;
            if (!this.checkFlashChatLimit(event)) {
                this.swipeView.swipeRight(250);
            }
        }

    }

    /**
     * Closes an open filter dialog when the liked-you entry is chosen.
     */
    @Subscribe
    public void chooseWLMEvent(WlmClickEvent event) {
        if (this.filterDialog != null && this.filterDialog.isShowing() && this.isActivityValid()) {
            this.filterDialog.dismiss();
        }

    }

    @Subscribe
    public void freshCacheEvent(FreshCacheEvent event) {
        this.loadMe();
    }

    /**
     * Opens a private conversation with the event's user, marked as not coming from the match
     * screen.
     */
    @Subscribe
    public void goToChatEvent(GoToChatEvent event) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("comeFromMatch", false);
        if (this.isActivityValid()) {
            RouteUtils.routeToConversationActivity(this.getActivity(), Conversation.ConversationType.PRIVATE, event.getUserId(), bundle);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void checkNotifyDialogEvent(CheckNotifyDialogEvent event) {
        this.checkNotifyDialog();
    }

    /**
     * A swipe triggered elsewhere: skipNextSwipe is set first so the exit handler sends no
     * request; direction 1 flings right and any other value flings left.
     */
    @Subscribe
    public void swipeLeftEvent(SwipeLeftEvent event) {
        this.skipNextSwipe = true;
        if (event.getDirection() == 1) {
            this.swipeView.swipeRight(250);
        } else {
            this.swipeView.swipeLeft(250);
        }

    }

    /**
     * Same as swipeLeftEvent, but after 800 ms; swipeView is checked again inside the runnable.
     * For left swipes, shouldNotify also logs the notice and runs checkNoticePermission.
     */
    @Subscribe
    public void swipeLeftDelayEvent(final SwipeLeftDelayEvent event) {
        this.skipNextSwipe = true;
        if (event.getDirection() == 1) {
            this.swipeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MatchFragment.this.swipeView != null) {
                        MatchFragment.this.swipeView.swipeRight(250);
                    }

                }
            }, 800L);
        } else {
            this.swipeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MatchFragment.this.swipeView != null) {
                        MatchFragment.this.swipeView.swipeLeft(250);
                    }

                    if (event.shouldNotify()) {
                        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "notice_show", "notice_scene", "Match", "notice_source", MatchFragment.this.getResources().getString(org.libpag.R.string.app_name) + " nerby授权通知", "notice_type", "在线Push");
                        MatchFragment.this.checkNoticePermission();
                    }

                }
            }, 800L);
        }

    }
}
