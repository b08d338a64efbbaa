/*
 * Shows the chat conversation list from the IM kit's ConversationListViewModel, with a header row
 * that cycles through follower avatars, a countdown banner for a discount offer, and a banner
 * asking the user to turn on notifications. onViewCreated registers with EventBus, then initViews
 * wires the RecyclerView and timer views and calls initRefreshView (footer, empty view, header)
 * and then subscribeUi (LiveData observers). Two HTTP calls feed the rest: discount info goes to
 * startPremiumTimer, and the follower list goes to showFollowerAvatars. EventBus subscribers
 * restart or hide these parts later. onDestroy unregisters, disposes the countdown and clears the
 * avatar animations.
 */
package app.conversation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.PremiumDialogEvent;
import event.WlmClickEvent;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.me.bean.FollowerBean;
import event.ConversationTabEvent;
import event.FollowersUpdatedEvent;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.base.PTWSendingLayoutFragment;
import com.galrafen.you.libs.bean.DiscountInfoBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.PQJChild;
import com.galrafen.you.libs.widget.image.AvatarImageView;

import org.greenrobot.eventbus.EventBus;

import event.PremiumStateEvent;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.common.RLog;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.event.Event;
import io.rong.imkit.event.THICodec;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imkit.widget.refresh.listener.OnLoadMoreListener;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import event.RechargeEvent;
import app.util2.EventTracker;
import app.util2.ImageLoader;
import app.util2.JsonParser;
import app.util2.NotificationChecker;
import app.util2.PrefsProxy;
import app.util2.ScreenUtils;
import app.util2.TimeFormat;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Serves as the adapter's item click listener; long clicks are not consumed.
 */
public class ConversationListFragment extends PTWSendingLayoutFragment implements BaseAdapter.OnItemClickListener {

    protected SmartRefreshLayout refreshLayout;

    protected ConversationListAdapter adapter;
    protected View noticeContainer;
    protected ImageView noticeIcon;

    protected TextView noticeText;
    protected ConversationListViewModel viewModel;
    protected RecyclerView conversationList;
    /**
     * Milliseconds to wait before applying notice content while the notice bar is hidden (4000 ms
     * = 4 s).
     */
    protected final long refreshDelay = 4000L;
    /**
     * Log lines carry the simple class name (the kit's list fragment has the same one).
     */
    private final String logTag = ConversationListFragment.class.getSimpleName();
    private TextView timerText;
    private RelativeLayout timerLayout;

    TextView emptyLikeText;
    private PAGView topTimerView;

    /**
     * Replaced as a whole by each followers response rather than filled in place.
     */
    List<FollowerBean> followers = new ArrayList<>();
    View headerView;
    TextView timeText;
    TextView contentText;
    /**
     * Index into the follower list of the avatar in the large view; it wraps back to 0 after the
     * last item.
     */
    int currentIndex;
    /**
     * URL in the large avatar; it is copied into the small avatar when the in-animation ends, so
     * the small one trails by one step.
     */
    String currentAvatarUrl = "";
    AvatarImageView avatarView;
    RelativeLayout avatarLayout;
    private Animation avatarAnimationIn;
    private Animation avatarAnimationOut;

    View emptyView;

    AvatarImageView smallAvatarView;

    private Animation smallAvatarAnimation;


    ConstraintLayout itemContainer;

    /**
     * Bound to the main looper; used to post the delayed notice update.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Subscription of the discount countdown, disposed in onDestroy so ticks stop touching views.
     */
    private Disposable timerDisposable;

    /**
     * The adapter is built at construction, before any view exists; onResolveAdapter also assigns
     * the field itself.
     */
    public ConversationListFragment() {
        adapter = onResolveAdapter();
    }

    @Override
    protected int getContentView() {
        return R.layout.lhl_admin_child_fragment;
    }

    /**
     * Left empty: data comes from the view model and from the HTTP calls started in onViewCreated.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy (not onDestroyView), so subscribers stay live
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        initViews(view);
        loadPremiumInfo();
        // Calls the subscriber directly so followers load once at start, by the same path a
        // FollowersUpdatedEvent takes.
        update(new FollowersUpdatedEvent());
    }

    private void initViews(View view) {
        // Sizes the top bar to full screen width and status bar height, so the content below it
        // starts under the status bar.
        ViewGroup.LayoutParams layoutParams = findCachedView(R.id.view_top_bar).getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        findCachedView(R.id.view_top_bar).setLayoutParams(layoutParams);

        if (ScreenUtils.isChannelAa()) {
            TextView tvMsg = findTextView(R.id.tv_msg_chat);
            Typeface typeface = ScreenUtils.loadBeaFont(getActivity());
            tvMsg.setTypeface(typeface);
        }

        // If the kit is not initialized, everything below is skipped: no list, timer views, header
        // or observers. viewModel and those view fields then stay null.
        if (!IMCenter.getInstance().isInitialized()) {
            RLog.e(logTag, "Please init SDK first!");
            return;
        }
         conversationList = (RecyclerView) view.findViewById(R.id.rc_conversation_list);
         refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.rc_refresh);
        adapter.setItemClickListener(this);
        LinearLayoutManager layoutManager =  new LinearLayoutManager(getActivity());
        conversationList.setLayoutManager(layoutManager);
        conversationList.setAdapter(adapter);

        noticeContainer = view.findViewById(R.id.rc_conversationlist_notice_container);
        noticeText = view.findViewById(R.id.rc_conversationlist_notice_tv);
        noticeIcon = view.findViewById(R.id.rc_conversationlist_notice_icon_iv);

        timerLayout = (RelativeLayout) findCachedView(R.id.ll_msg_timer);
        timerText = (TextView) findCachedView(R.id.tv_msg_timer);
        topTimerView = view.findViewById(R.id.iv_top_timer);
        // Loads a PAG animation from the app assets; with libpag a repeat count of 0 plays it
        // endlessly.
        topTimerView.setPath("assets://match_timer.pag");
        topTimerView.setRepeatCount(0);
        topTimerView.play();

        // The adapter's empty view is set three times: in onResolveAdapter, here, and again in
        // initRefreshView, which runs after this.
        emptyView = View.inflate(getContext(), R.layout.yk_anticipate_view, null);
        emptyLikeText = emptyView.findViewById(io.rong.imkit.R.id.tv_pick_like_btn);

        emptyLikeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like button in the empty view only posts PremiumDialogEvent; another
                // subscriber opens the dialog.
                EventBus.getDefault().post(new PremiumDialogEvent());
            }
        });
        adapter.setEmptyView(emptyView);
        // initRefreshView must run before subscribeUi so the footer, header and load listeners
        // exist before list data arrives.
        initRefreshView();
        subscribeUi();
    }

    /**
     * Shows the banner and counts totalTime seconds down. intervalRange emits 0 to totalTime-1,
     * one per second, starting at once, and each tick shows totalTime-n-1. For totalTime 3 that
     * shows 2, 1, 0, and completion then hides the banner. With totalTime 0 nothing is emitted and
     * the banner hides at once. onBackpressureDrop drops ticks if the main thread falls behind.
     */
    private void startPremiumTimer(int totalTime) {
        timerLayout.setVisibility(View.VISIBLE);
        timerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a click event with the current timestamp, then opens the premium dialog.
                HttpHelper.post("v1/events", new QLEMore(), "event_name", "vip_discount_time_click", "ts", System.currentTimeMillis());
                PQJChild.showPremiumDialog(getActivity(), "", 0, new PQJChild.FFGTransformationActivity() {
                    @Override
                    public void onPaySuccess() {
                        // After payment, hides the banner and posts PremiumStateEvent(false),
                        // which premiumTimerEvent also handles by hiding it.
                        timerLayout.setVisibility(View.GONE);
                        EventBus.getDefault().post(new PremiumStateEvent(false));
                    }
                }, null, "");
            }
        });
        timerDisposable = Flowable.intervalRange(0, totalTime, 0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    updateTimerText(totalTime, aLong);
                })
                .doOnComplete(() -> {
                    hideTimer();
                })
                .subscribe();
    }

    /**
     * Remaining seconds are totalTime-aLong-1, so with totalTime 120 the first tick (aLong 0)
     * shows 119, formatted by formatHmsOptionalHours after the label string. The value goes
     * through a String on its way back to Long.
     */
    private void updateTimerText(int totalTime, Long aLong) throws Throwable {
        if (timerText != null) {
            timerText.setText(getResources().getString(io.rong.imkit.R.string.limited_special) + " " + TimeFormat.formatHmsOptionalHours(Long.valueOf(String.valueOf(totalTime - aLong - 1))));
        }
    }

    /**
     * Null check in case the countdown completes when initViews never set timerLayout.
     */
    private void hideTimer() throws Throwable {
        if (timerLayout != null) {
            timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only acts when hosted by SFChangedActivity; other hosts ignore the tap.
     */
    private void onEmptyViewClick(View view) {
        if (getActivity() instanceof SFChangedActivity) {
            ((SFChangedActivity) getActivity()).selectTab(0);
        }
    }
    /**
     * Pull-to-refresh is turned off, so only load-more at the bottom triggers a request; the
     * footer reuses the header widget class.
     */
    protected void initRefreshView() {
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setRefreshHeader(new RongRefreshHeader(getContext()));
        // 不让列表刷新
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new RongRefreshHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onConversationListRefresh(refreshLayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onConversationListLoadMore();
            }
        });

        // Appends a blank footer whose height comes from a kit dimension, adding empty space after
        // the last row.
        Space space = new Space(getActivity());
        int h = ScreenUtils.getDimenPx(io.rong.imkit.R.dimen.layerNextOperation);
        space.setLayoutParams(new ViewGroup.LayoutParams(0, h));
        adapter.addFootView(space);

        // This local emptyView shadows the field. Width is match_parent (-1) and height is
        // wrap_content (-2), and only this instance gets the rc_empty_tv tap handler below.
        View emptyView = View.inflate(getContext(), R.layout.yk_anticipate_view, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        emptyView.setLayoutParams(params);
        adapter.setEmptyView(emptyView);
        // The header is inflated once and kept; showFollowerAvatars adds it or removes it
        // depending on how many followers there are.
        headerView = View.inflate(getContext(), io.rong.imkit.R.layout.yxt_progress_float, null);
        timeText = headerView.findViewById(io.rong.imkit.R.id.tv_msg_time);
        avatarView = headerView.findViewById(R.id.iv_image);
        contentText = headerView.findViewById(io.rong.imkit.R.id.tv_msg_content);
        smallAvatarView = headerView.findViewById(io.rong.imkit.R.id.iv_image_small);
        avatarLayout = headerView.findViewById(io.rong.imkit.R.id.rl_avatar);
        itemContainer = headerView.findViewById(io.rong.imkit.R.id.rc_conversation_item);

        // The three animations are loaded once and reused for the avatar cycle; their listeners
        // are attached in showFollowerAvatars.
        avatarAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.r_spec_utils);
        avatarAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.e_black_oice);
        smallAvatarAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.w_matrix_auto);

        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the header posts a click event and a tab event for index 0, then logs
                // an analytics event.
                EventBus.getDefault().post(new WlmClickEvent());
                EventBus.getDefault().post(new ConversationTabEvent(0));
                EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "im_wlm");
            }
        });

        View tvEmpty = emptyView.findViewById(io.rong.imkit.R.id.rc_empty_tv);
        // A tap on the empty text goes to onEmptyViewClick.
        tvEmpty.setOnClickListener(v -> onEmptyViewClick(v));
    }

    /**
     * While notifications are disabled, the banner shows at most once per calendar day. The stored
     * "notice_time" is compared with today's date: if they differ, the banner shows and today is
     * saved; otherwise it stays hidden. The click handlers are rebound on each event so the
     * analytics use this event's source. When notifications are enabled, the banner is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeMsgNoticeEvent(THICodec msgEvent) {
        if (!NotificationChecker.areNotificationsEnabled(getActivity())) {
            if (!TimeFormat.getCurrentDate().equals(PrefsProxy.getStore().getString("notice_time", ""))) {
                findCachedView(R.id.msg_cv_notify).setVisibility(View.VISIBLE);
                EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "notice_show", "notice_scene", String.valueOf(msgEvent.getSource()), "notice_source", "固定Banner", "notice_type", "在线Push");
                PrefsProxy.getStore().put("notice_time", TimeFormat.getCurrentDate());
            } else {
                findCachedView(R.id.msg_cv_notify).setVisibility(View.GONE);
            }

            findTextView(R.id.msg_tv_turn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system app settings and hides the banner; onResume also hides it
                    // once notifications are found enabled.
                    ScreenUtils.openAppSettings(getActivity());
                    findCachedView(R.id.msg_cv_notify).setVisibility(View.GONE);
                    EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_notice_allow", "notice_scene", String.valueOf(msgEvent.getSource()), "notice_source", "固定Banner", "notice_type", "在线Push");
                }
            });

            findImageView(R.id.msg_iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findCachedView(R.id.msg_cv_notify).setVisibility(View.GONE);
                    EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_notice_reject", "notice_scene", String.valueOf(msgEvent.getSource()), "notice_source", "固定Banner", "notice_type", "在线Push");
                }
            });
        } else {
            findCachedView(R.id.msg_cv_notify).setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRechargeEvent(RechargeEvent startRechargeEvent) {

    }

    /**
     * "premium_time" holds an epoch time in milliseconds (stored by loadPremiumInfo). The
     * remaining time is divided by 1000 and truncated, so 90500 ms left starts a 90-second
     * countdown. A non-premium event hides the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void premiumTimerEvent(PremiumStateEvent premiumStateEvent) {
        if (premiumStateEvent.isPremium()) {
            if (PrefsProxy.getStore().getLong("premium_time", 0) > System.currentTimeMillis()) {
                startPremiumTimer((int) ((PrefsProxy.getStore().getLong("premium_time", 0) - System.currentTimeMillis()) / 1000));
            }
        } else {
            timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when viewModel is null, which happens when initViews returned early; differs
     * from load-more only in the first flag.
     */
    protected void onConversationListRefresh(RefreshLayout refreshLayout) {

        if (viewModel != null) {
            viewModel.getConversationList(false, true);
        }

    }

    protected void onConversationListLoadMore() {

        // Asks the view model for the list with the first flag true; the finish signal comes back
        // through the refresh-event LiveData.
        if (viewModel != null) {
            viewModel.getConversationList(true, true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timerDisposable != null) {
            // Set to null after disposing so a second pass does not touch it again.
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (smallAvatarView != null) {
            smallAvatarView.clearAnimation();
        }
        if (avatarView != null) {
            avatarView.clearAnimation();
        }
        // Nulling the animations makes the pending listeners' null checks skip any restart after
        // destruction.
        avatarAnimationIn = null;
        avatarAnimationOut = null;
        smallAvatarAnimation = null;
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

        // Negative positions, such as RecyclerView's NO_POSITION (-1), are ignored.
        if (position < 0) {
            return;
        }

        BaseUiConversation conversationInfo = adapter.getItem(position);
        EventTracker.Tracker analytics = EventTracker.tracker;
        analytics.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_wlm");
        // The configured listener gets the click first; if it returns true, the app has handled it
        // and default routing is skipped.
        ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getListener();
        if (listener == null || !listener.onConversationClick(view.getContext(), view, conversationInfo)) {
            // An item without mCore cannot be routed and is only logged.
            if (conversationInfo.mCore != null) {
                analytics.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_dialog_box", "model_id", conversationInfo.mCore.getTargetId());
                // GatheredConversation items open a sub-list by mGatheredType; all others open the single
                // conversation.
                if (conversationInfo instanceof GatheredConversation) {
                    GatheredConversation unSupportItem = (GatheredConversation) conversationInfo;

                    RouteUtils.routeToSubConversationListActivity(view.getContext(), unSupportItem.mGatheredType,
                            conversationInfo.mCore.getConversationTitle());
                } else {

                    RouteUtils.routeToConversationActivity(view.getContext(),
                            conversationInfo.mCore.getConversationType(),
                            conversationInfo.mCore.getTargetId());
                }
            } else {
                RLog.e(logTag, "invalid conversation.");
            }
        } else {
            RLog.d(logTag, "ConversationList item click event has been intercepted by App.");
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returns false so the long click is not consumed.
        return false;
    }

    /**
     * Called from the constructor, so an override runs before any view exists and before the
     * subclass's own field initializers.
     */
    protected ConversationListAdapter onResolveAdapter() {
        adapter = new ConversationListAdapter();
        adapter.setEmptyView(R.layout.yk_anticipate_view);
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears notifications via the view model when it exists; the banner is then hidden if
        // notifications were turned on, for example after a return from settings.
        if (viewModel != null) {
            viewModel.clearAllNotification();
        }
        if (NotificationChecker.areNotificationsEnabled(getActivity())) {
            findCachedView(R.id.msg_cv_notify).setVisibility(View.GONE);
        }
    }

    protected void subscribeUi() {
        // Scoped to this fragment. The first load passes false for both flags.
        viewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        viewModel.getConversationList(false, false);

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed even
        // though the fragment lives on.
        viewModel.getConversationListLiveData().observe(getViewLifecycleOwner(), new Observer<List<BaseUiConversation>>() {
            @Override
            public void onChanged(final List<BaseUiConversation> conversationInfos) {
                RLog.d(logTag, "conversation list onChanged.");
                adapter.setDataCollection(conversationInfos);
            }
        });

        viewModel.getNoticeContentLiveData().observe(getViewLifecycleOwner(), new Observer<NoticeContent>() {
            @Override
            public void onChanged(NoticeContent content) {
                // While the bar is hidden, the update waits refreshDelay (4 s) and then reads the
                // LiveData's latest value rather than the one passed in, so changes during the
                // wait apply as the newest one. A visible bar updates at once.
                if (noticeContainer.getVisibility() == View.GONE) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateNoticeContent(viewModel.getNoticeContentLiveData().getValue());
                        }
                    }, refreshDelay);
                } else {
                    updateNoticeContent(content);
                }
            }
        });

        viewModel.getRefreshEventLiveData().observe(getViewLifecycleOwner(), new Observer<Event.RefreshEvent>() {
            @Override
            public void onChanged(Event.RefreshEvent refreshEvent) {
                // Ends the footer or header spinner that matches the reported state; other states
                // are ignored.
                if (refreshEvent.state.equals(RefreshState.LoadFinish)) {
                    refreshLayout.finishLoadMore();
                } else if (refreshEvent.state.equals(RefreshState.RefreshFinish)) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Null content is ignored. The icon is replaced only for a non-zero resource id; otherwise the
     * previous icon stays.
     */
    protected void updateNoticeContent(NoticeContent content) {
        if (content == null) {
            return;
        }

        if (content.isShowNotice()) {
            noticeContainer.setVisibility(View.VISIBLE);
            noticeText.setText(content.getContent());

            if (content.getIconResId() != 0) {
                noticeIcon.setImageResource(content.getIconResId());
            }
        } else {
            noticeContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Saves residue_time under "premium_time" whatever its value, so premiumTimerEvent can read it
     * later. The value is compared with the current epoch milliseconds, and a future time starts
     * the countdown with the remaining seconds. Failure does nothing beyond the base callback.
     */
    private void loadPremiumInfo() {
        HttpHelper.get("v2/discount_info", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String errorMsg) {
                super.onSuccess(result, errorMsg);
                DiscountInfoBean discountInfoBean = JsonParser.parseObject(result, DiscountInfoBean.class);
                PrefsProxy.getStore().put("premium_time", discountInfoBean.getResidue_time());
                long currentTime = System.currentTimeMillis();
                if (discountInfoBean.getResidue_time() > currentTime) {
                    // convert millisecond to second
                    startPremiumTimer((int) ((PrefsProxy.getStore().getLong("premium_time", 0) - currentTime) / 1000));
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);

            }
        });
    }

    public void addHeaderView(View header) {
        adapter.addHeaderView(header);
    }

    /**
     * Fetches followers from the "items" field and replaces the list. The reply is asynchronous,
     * so avatars are shown only if the fragment is still attached and its activity is neither
     * destroyed nor finishing. A missing wlm_timestamp becomes "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(FollowersUpdatedEvent event) {
        HttpHelper.get("v1/im/followers", new QLEMore<JSONObject>() {

            @Override
            protected void onSuccess(JSONObject result, String errorMsg) {
                super.onSuccess(result, errorMsg);
                followers.clear();
                followers = JsonParser.parseListField(result, "items", FollowerBean.class);
                if (getContext() != null && isAdded() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    showFollowerAvatars(followers, result.getString("wlm_timestamp") != null ? result.getString("wlm_timestamp") : "");
                }
            }
        });
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 for the date formatter. An empty or
     * null list removes the header. Otherwise the header is added once and the first follower is
     * shown. With more than one follower, the two big-avatar animations form a loop: the
     * in-animation ending loads the small avatar and starts the out-animation; the out-animation
     * ending moves to the next follower and starts the in-animation again. The loop runs until the
     * animations are cleared.
     */
    private void showFollowerAvatars(List<FollowerBean> items, String wlm_timestamp) {
        if (avatarView != null) {
            // Stops any running cycle before new data is bound.
            avatarView.clearAnimation();
        }
        if (smallAvatarView != null) {
            smallAvatarView.clearAnimation();
        }
        if (timeText != null && !TextUtils.isEmpty(wlm_timestamp)) {
            timeText.setText(RongDateUtils.getConversationListFormatDate(Long.parseLong(wlm_timestamp) * 1000, getContext()));
        }
        // The timestamp text is still set before this emptiness check.
        if (items == null || items.size() == 0) {
            adapter.removeHeaderView();
            return;
        }
        // Checking the header count keeps the header from being added twice on repeated updates.
        if (adapter != null && adapter.getHeadersCount() == 0) {
            addHeaderView(headerView);
            adapter.notifyDataSetChanged();
        }
        // The first follower shows at once, before any animation runs.
        ImageLoader.loadUrlSized(this.avatarView, items.get(0).getAvatar_url(), getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.renderLarge));
        contentText.setText(items.get(0).getSpecial_text());
        currentAvatarUrl = items.get(0).getAvatar_url();
        if (items.size() > 1) {
            if (avatarAnimationIn != null) {
                // The listener is set on the shared Animation object, so each call replaces the
                // one from the previous update.
                avatarAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The guard stops work after the fragment detaches, since animation
                        // callbacks can still arrive.
                        if (getContext() == null || !isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                            return;
                        }
                        // The small avatar gets the URL just shown large, so it shows the previous
                        // follower.
                        ImageLoader.loadUrlSized(smallAvatarView, currentAvatarUrl, getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.renderLarge));
                        if (avatarAnimationOut != null) {
                            avatarView.startAnimation(avatarAnimationOut);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            if (avatarAnimationOut != null) {
                avatarAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (getContext() == null || !isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                            return;
                        }
                        // Wraps around: with 3 followers the index goes 2 to 3, which is reset to
                        // 0.
                        currentIndex++;
                        if (currentIndex > items.size() - 1) {
                            currentIndex = 0;
                        }
                        if (currentIndex < items.size()) {
                            ImageLoader.loadUrlSized(avatarView, items.get(currentIndex).getAvatar_url(), getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.renderLarge));
                            currentAvatarUrl = items.get(currentIndex).getAvatar_url();
                            // The special text is replaced only when non-null; otherwise the
                            // previous follower's text stays.
                            if (items.get(currentIndex).getSpecial_text() != null) {
                                contentText.setText(items.get(currentIndex).getSpecial_text());
                            }
                        }
                        if (smallAvatarView != null && smallAvatarAnimation != null) {
                            smallAvatarView.startAnimation(smallAvatarAnimation);
                        }
                        if (avatarView != null && avatarAnimationIn != null) {
                            avatarView.startAnimation(avatarAnimationIn);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
            }

            // Starts the loop with the in-animation, only while the fragment is attached and its
            // activity is alive.
            if (getContext() != null && avatarView != null && isAdded() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                if (avatarAnimationIn != null) {
                    avatarView.startAnimation(avatarAnimationIn);
                }
            }
        } else {
            // A single follower needs no cycling, so any animations are cleared.
            if (avatarView != null) {
                avatarView.clearAnimation();
            }
            if (smallAvatarView != null) {
                smallAvatarView.clearAnimation();
            }
        }
    }
}
