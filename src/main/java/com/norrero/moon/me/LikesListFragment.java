/*
 * Shows a paginated, refreshable list of users from "v2/followers" inside the fragment's root
 * view, and reacts to app-wide EventBus events. loadData builds the list helper, attaches its view
 * and sets a first-page callback that stores page.total_count as the adapter's unlock count. It
 * then starts a refresh, and each later refresh posts a RefreshEvent. The fragment joins the bus
 * in onViewCreated and leaves it in onDestroy. Its handlers refresh the list, drop a swiped-away
 * user, or offer a location-permission notice.
 */
package com.norrero.moon.me;

import org.greenrobot.eventbus.EventBus;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.adapter.LikesAdapter;
import com.norrero.moon.me.bean.LikeUserBean;
import event.RefreshEvent;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.base.PTWSendingLayoutFragment;
import com.galrafen.you.libs.helper.RefreshListHelper;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import com.galrafen.you.libs.widget.list.adapter.BaseListAdapter;

import event.CheckWlmEvent;
import event.NoticeAllowEvent;
import event.SwipeLeftEvent;

import org.greenrobot.eventbus.Subscribe;

import event.FreshMeEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.libpag.R;

import event.RechargeEvent;

import app.util2.EventTracker;
import app.util2.ScreenUtils;

public class LikesListFragment extends PTWSendingLayoutFragment {

    /**
     * Null until loadData runs, so the bus handlers check it before use.
     */
    private RefreshListHelper<LikeUserBean, LikesAdapter> followerList;
    /**
     * Cached so the permission dialog is built once and only re-shown on later checks.
     */
    private AlertDialog matchDialog = null;

    /**
     * Guards UI work from bus callbacks that arrive after the activity is finishing or destroyed,
     * or once the fragment is detached.
     */
    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && isAdded();
    }

    private void showMatchNotice() {
        if (!isActivityAlive()) {
            return;
        }
        // Does nothing when location permission is already granted; otherwise it logs a
        // notice_show analytics event and then shows the dialog.
        if (!ScreenUtils.hasLocationPermission(getActivity())) {
            EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(),"notice_show","notice_scene","Match","notice_source",getResources().getString(R.string.app_name)+" nerby授权通知","notice_type","在线Push");
            if (matchDialog == null) {
                matchDialog = AppDialogKtHelperKt.showNoticePermissionDialog(getActivity(), new DialogClickBack() {
                    @Override
                    public void onAbandon() {

                    }

                    @Override
                    public void onConfirm() {
                        // Only confirming posts NoticeAllowEvent; abandoning the dialog does
                        // nothing.
                        EventBus.getDefault().post(new NoticeAllowEvent());
                    }
                },"match",true);
            } else {
                matchDialog.show();
            }
        }
    }
 /**
  * Sizes the top bar view to the full screen width and the status bar height, reserving a strip as
  * tall as the status bar.
  */
 private void initView(){
     ViewGroup.LayoutParams layoutParams = findCachedView(com.flipped.gobump.R.id.view_top_bar).getLayoutParams();
     layoutParams.width = ScreenUtils.getScreenWidth();
     layoutParams.height = ScreenUtils.getStatusBarHeight();
     findCachedView(com.flipped.gobump.R.id.view_top_bar).setLayoutParams(layoutParams);
 }

    /**
     * Delivered on the main thread because autoRefresh updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshMeFragment(FreshMeEvent event) {
        if (followerList != null) {
            followerList.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if an object registers twice, and onViewCreated can run again for a new
        // view while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Subscribe
    public void swipeLeftEvent(SwipeLeftEvent event){
        if (followerList == null) {
            return;
        }
        BaseListAdapter adapter = followerList.getAdapter();
        for (int i = 0; i < adapter.getDataItemCount(); i++) {
            LikeUserBean wlmeModel = (LikeUserBean) adapter.getItem(i);
            if(event.getUid().equals(wlmeModel.getId())){
                adapter.remove(i);
                // Removal shifts later items left, so the index steps back to re-check the slot.
                // Example: matches at 2 and 3, remove 2, the old 3 moves to 2, i goes back to 1
                // and the loop then checks 2 again.
                i--;
            }
        }
    }
    @Override
    protected void loadData() {
            //获取页面数据
            followerList = new RefreshListHelper<>(getActivity(),true,true);
            ((ViewGroup) findCachedView(io.rong.imkit.R.id.mRootView)).addView( followerList.createContentView(false,0));
            // Set before autoRefresh so the callback is in place when the first page returns.
            followerList.setOnFirstPageListener(new RefreshListHelper.OnFirstPageResultListener() {
                @Override
                public void onFirstPage(JSONObject jsonObject) {
                    ((LikesAdapter) (followerList.getAdapter())).setUnlockCount(jsonObject.getJSONObject("page").getIntValue("total_count"));
                    ((LikesAdapter) followerList.getAdapter()).notifyDataSetChanged();
                }
            });

            // The adapter's second argument is 2 here, while WhoLikesMeFragment passes 1.
            followerList.setUpDefault(LikeUserBean.class,new LikesAdapter(followerList.getRecyclerView(),2),"v2/followers");
            followerList.autoRefresh();
            // Every refresh posts a RefreshEvent, so other subscribers update along with this
            // list.
            followerList.setOnBeforeRefreshListener(() -> {
                postRefreshEvent();
            });
            findTextView(com.flipped.gobump.R.id.tv_me_top).setTypeface(ScreenUtils.loadBeaFont(getActivity()));
        // Logs a "wlm" event with the current time in milliseconds each time data loads; the empty
        // callback ignores the response.
        HttpHelper.post("v1/events", new QLEMore<>(), "event_name", "wlm", "ts", System.currentTimeMillis());
    }

    /**
     * Static because it uses no fragment state.
     */
    private static void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    protected int getContentView() {
        return com.flipped.gobump.R.layout.sdh_videoplay_method_fragment;
    }
    @Subscribe
    public void notifyCheckWlmEvent(CheckWlmEvent event) {
        showMatchNotice();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRechargeEvent(RechargeEvent event){
    }
}
