/*
 * Shows the likes screen in one of two layouts, chosen by isGenderRestricted from the saved gender
 * settings. When not restricted it shows a single follower list, built in loadData and fed by
 * "v2/followers". When restricted it shows a two-tab ViewPager with SpecialForYouFragment and
 * LikesTabFragment. onViewCreated joins EventBus, binds views, shows or hides the upsell header by
 * VIP state, then fetches "v1/me", saves the profile and picks the layout. Bus events keep
 * likeCount in the header and the second tab title, remove users from the list, refresh it, show a
 * loading footer, switch tabs and hide the header for VIP users.
 */
package com.norrero.moon.me;

import core.AppSettings;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.adapter.LikesAdapter;
import com.norrero.moon.me.bean.LikeUserBean;
import event.LikeCountEvent;
import event.RefreshEvent;
import event.SpecialTabEvent;
import event.TabChangeEvent;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.base.PTWSendingLayoutFragment;
import com.galrafen.you.libs.helper.RefreshListHelper;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import com.galrafen.you.libs.widget.PQJChild;

import event.CheckWlmEvent;
import event.LoadMoreEvent;
import event.NoticeAllowEvent;
import event.RemoveUidEvent;
import event.SwipeLeftEvent;
import event.UnfollowEvent;
import event.VipStatusEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import event.FreshMeEvent;
import event.WlmEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.libpag.R;

import app.util2.ClickThrottle;
import app.util2.EventTracker;
import app.util2.ScreenUtils;

public class WhoLikesMeFragment extends PTWSendingLayoutFragment {

    /**
     * Stays null when isGenderRestricted was true during loadData, because the list is only built
     * in the unrestricted branch.
     */
    private RefreshListHelper<LikeUserBean, LikesAdapter> followerList;
    private SlidingScaleTabLayout tabLayout;
    private AlertDialog matchDialog = null;
    private ViewPager viewPager;
    /**
     * titles and pages are handed to TabPagerAdapter by reference, so clearing them here and
     * setTitle there change the same lists.
     */
    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> pages = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private RelativeLayout tabContainer;
    private ConstraintLayout topLayout;
    private LinearLayout likeLayout;
    private TextView likesText;
    /**
     * Last known like count; a -1 event lowers it but never below 0.
     */
    private int likeCount;
    private ImageView unlockIcon;
    /**
     * Its overrides only call super; the same instance goes to both tab pages and to the follower
     * list.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && isAdded();
    }

    /**
     * Takes page.total_count from the first page's JSON as the adapter's unlock count, then
     * redraws.
     */
    private void onFirstPageLoaded(JSONObject jsonObject) {
        ((LikesAdapter) (followerList.getAdapter())).setUnlockCount(jsonObject.getJSONObject("page").getIntValue("total_count"));
        ((LikesAdapter) followerList.getAdapter()).notifyDataSetChanged();
    }
    /**
     * Runs before each refresh: posts RefreshEvent and clears any footer that setwlmfotter added.
     */
    private void refreshList() {
        EventBus.getDefault().post(new RefreshEvent());
        if (followerList != null) {
            ((LikesAdapter) followerList.getAdapter()).clearFooter();
            ((LikesAdapter) followerList.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * True unless gender is "other" or "female", or gender is "male" with target "male". Example:
     * "male" and "female" gives true, the tabbed layout; "male" and "male" gives false, the single
     * list. Settings are read at each call, so the result follows the profile saved by v1/me.
     */
    private boolean isGenderRestricted() {
        return !AppSettings.getInstance().getGender().equals("other") && !AppSettings.getInstance().getGender().equals("female") && (!AppSettings.getInstance().getGender().equals("male") || !AppSettings.getInstance().getTargetGender().equals("male"));
    }
    private void showMatchNotice() {
        if (!isActivityAlive()) {
            return;
        }
        if (!ScreenUtils.hasLocationPermission(getActivity())) {
            // Same notice as in LikesListFragment, but with scene "7" instead of "Match".
            EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(),"notice_show","notice_scene","7","notice_source", getString(R.string.app_name)+" nerby授权通知","notice_type","在线Push");
            if (matchDialog == null) {
                matchDialog = AppDialogKtHelperKt.showNoticePermissionDialog(getActivity(), new DialogClickBack() {
                    @Override
                    public void onAbandon() {

                    }

                    @Override
                    public void onConfirm() {
                        EventBus.getDefault().post(new NoticeAllowEvent());
                    }
                },"match",true);
            } else {
                matchDialog.show();
            }
        }
    }
    private void initView(){
        ViewGroup.LayoutParams layoutParams = findCachedView(com.flipped.gobump.R.id.view_top_bar).getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        findCachedView(com.flipped.gobump.R.id.view_top_bar).setLayoutParams(layoutParams);
    }
    /**
     * Removes entries whose id equals the event's uid, only in the single-list layout, redrawing
     * after each removal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cheUid(RemoveUidEvent event){
        if (!isGenderRestricted()) {
            LikesAdapter adapter = (LikesAdapter) followerList.getAdapter();
            for (int i = 0; i < adapter.getDataItemCount(); i++) {
                LikeUserBean wlmeModel = adapter.getItem(i);
                if(event.getUid().equals(wlmeModel.getId())){
                    adapter.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshMeFragment(FreshMeEvent event) {
        // Only the single-list layout has a follower list to refresh.
        if (!isGenderRestricted()) {
            if (followerList != null) {
                followerList.autoRefresh();

            }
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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Sizes the top bar before the views are bound and the layout is chosen.
        initView();
        viewPager = view.findViewById(com.flipped.gobump.R.id.viewpager);
        tabLayout = view.findViewById(com.flipped.gobump.R.id.tabLayout);
        tabContainer = view.findViewById(com.flipped.gobump.R.id.rl_tablayout);
        topLayout = view.findViewById(com.flipped.gobump.R.id.cl_top);
        likeLayout = view.findViewById(com.flipped.gobump.R.id.ll_like_top);
        likesText = view.findViewById(com.flipped.gobump.R.id.tv_likes);
        unlockIcon = view.findViewById(com.flipped.gobump.R.id.iv_unlock_profiles);

        // VIP users never see the upsell header; the null check covers a missing settings
        // instance.
        if (AppSettings.getInstance()!=null&&AppSettings.getInstance().isVip()) {
            topLayout.setVisibility(View.GONE);
        }else {
            topLayout.setVisibility(View.VISIBLE);
        }
        unlockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a tap that follows the previous one too quickly.
                if (ClickThrottle.isRepeatedTapShort()){
                    return;
                }
                // Opens the premium dialog for the "wlm/unlock_wlm" source; the success callback
                // is empty.
                PQJChild.showPremiumDialog(getActivity(), "wlm/unlock_wlm", 5, new PQJChild.FFGTransformationActivity() {
                    @Override
                    public void onPaySuccess() {

                    }
                }, null,"");
            }
        });
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        // The layout is decided only once the profile arrives, using the freshly fetched gender
        // values.
        HttpHelper.get("v1/me", new QLEMore<JSONObject>(){
            @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                // Saved before the alive check, so settings update even if the fragment is gone.
                AppSettings.getInstance().saveProfile(data);
                if (!isActivityAlive()) {
                    return;
                }
                // Single-list mode: shows the root list and like header, and hides the pager and
                // tabs.
                if (!isGenderRestricted()) {
                    ((ViewGroup) findCachedView(io.rong.imkit.R.id.mRootView)).setVisibility(View.VISIBLE);

                    likeLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tabContainer.setVisibility(View.GONE);
                } else {
                    ((ViewGroup) findCachedView(io.rong.imkit.R.id.mRootView)).setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    tabContainer.setVisibility(View.VISIBLE);
                    likeLayout.setVisibility(View.GONE);
                    // Cleared before re-adding so a repeated success leaves exactly two tabs.
                    titles.clear();
                    pages.clear();
                    titles.add(getString(com.flipped.gobump.R.string.special_for_you));
                    titles.add(getString(com.flipped.gobump.R.string.likes));
                    pages.add(new SpecialForYouFragment(scrollListener));
                    pages.add(new LikesTabFragment(scrollListener));
                    // Uses the child fragment manager because the pages are nested inside this
                    // fragment.
                    pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, pages);
                    viewPager.setAdapter(pagerAdapter);
                    // Bound after setAdapter so the tab strip can read the page titles.
                    tabLayout.setViewPager(viewPager);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Page 0 is the special tab: it posts SpecialTabEvent and logs
                            // click_wlm_special; any other page logs click_wlm.
                            if (position==0) {
                                EventBus.getDefault().post(new SpecialTabEvent());
                            }
                            EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(),position==0?"click_wlm_special":"click_wlm");

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void refreshWlmCountEvent(LikeCountEvent original) {
        // -1 means decrement: likeCount 3 becomes 2, and 0 stays 0. Any other value replaces the
        // count.
        if (original.getCount()== -1) {
            if (likeCount > 0) {
                likeCount--;
            }
        }else {
            likeCount = original.getCount();
        }
        if (likeCount>0) {
            // Label: 1 gives "1 Like", 5 gives "5 Likes", 0 gives plain "Likes".
            likesText.setText(likeCount+(likeCount==1?" Like":" Likes"));
        } else {
            likesText.setText("Likes");
        }

        // The header is toggled only in single-list mode; INVISIBLE keeps its space in the layout.
        if (!isGenderRestricted()) {
            if (likeCount==0) {
                likeLayout.setVisibility(View.INVISIBLE);

            } else {

                likeLayout.setVisibility(View.VISIBLE);
            }
        }
        // The same label goes to tab index 1; pagerAdapter is null in single-list mode, so this is
        // skipped there.
        if (likeCount>0) {
            if (pagerAdapter!=null) {
                pagerAdapter.setTitle(1, likeCount+(likeCount==1?" Like":" Likes"));
            }
        }else {
            if (pagerAdapter!=null) {
                pagerAdapter.setTitle(1, "Likes");
            }
        }
        // Re-binding makes the tab strip read the page titles again, so the renamed tab shows.
        if (viewPager!=null && viewPager.getAdapter()!=null) {
            tabLayout.setViewPager(viewPager);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setwlmfotter(LoadMoreEvent event) {
        // Shows the adapter's loading footer when a LoadMoreEvent arrives; refreshList removes it
        // before the next refresh.
        if (!isGenderRestricted()) {
            if (followerList != null) {
                ((LikesAdapter) followerList.getAdapter()).showLoadingFooter(followerList.getRecyclerView());
                ((LikesAdapter) followerList.getAdapter()).notifyDataSetChanged();

            }
        }
    }
    @Subscribe
    public void swipeLeftEvent(SwipeLeftEvent event){
        if (!isGenderRestricted() && followerList != null) {
            LikesAdapter adapter = (LikesAdapter) followerList.getAdapter();
            for (int i = 0; i < adapter.getDataItemCount(); i++) {
                LikeUserBean wlmeModel = (LikeUserBean) adapter.getItem(i);
                if(event.getUid().equals(wlmeModel.getId())){
                    adapter.remove(i);
                    // Steps back after a removal so the item shifted into slot i is checked too.
                    i--;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    protected void loadData() {
        // The list is built only in single-list mode; the analytics post below runs in both modes.
        if (!isGenderRestricted()) {
            //获取页面数据
            followerList = new RefreshListHelper<>(getActivity(),true,true);
            ((ViewGroup) findCachedView(io.rong.imkit.R.id.mRootView)).addView( followerList.createContentView(false,0));
            // Method references keep the first-page and pre-refresh logic in onFirstPageLoaded and
            // refreshList.
            followerList.setOnFirstPageListener(this::onFirstPageLoaded);

                followerList.setUpDefault(LikeUserBean.class,new LikesAdapter(followerList.getRecyclerView(),1),"v2/followers");
                followerList.autoRefresh();
                followerList.setOnBeforeRefreshListener(this::refreshList);

            ((ViewGroup) findCachedView(io.rong.imkit.R.id.mRootView)).setVisibility(View.VISIBLE);
            // Attaches the shared scroll listener to the list's view.
            followerList.addScrollListener(scrollListener);
        }

        HttpHelper.post("v1/events", new QLEMore<>(), "event_name", "wlm", "ts", System.currentTimeMillis());
    }
    /**
     * Logs click_wlm in single-list mode; in tab mode it logs by current tab, and logs nothing if
     * tabLayout is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upwlmevent(WlmEvent event) {
        if (!isGenderRestricted()) {
            EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(),"click_wlm");

        }else {
            if (tabLayout!=null) {
                if (tabLayout.getCurrentTab()==0) {
                    EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(),"click_wlm_special");
                }else {
                    EventTracker.Tracker.track(WMInject.getInstance().getThinkingAnalytics(),"click_wlm");
                }
            }

        }
    }
    /**
     * Shares its name with the SwipeLeftEvent handler; EventBus picks the handler by parameter
     * type, so UnfollowEvent comes here.
     */
    @Subscribe
    public void swipeLeftEvent(UnfollowEvent event){
        if (!isGenderRestricted()) {
            LikesAdapter adapter = (LikesAdapter) followerList.getAdapter();
            for (int i = 0; i < adapter.getDataItemCount(); i++) {
                LikeUserBean wlmeModel = (LikeUserBean) adapter.getItem(i);
                if(event.getUid().equals(wlmeModel.getId())){
                    adapter.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    @Override
    protected int getContentView() {
        return com.flipped.gobump.R.layout.ci_surface;
    }
    @Subscribe
    public void notifyCheckWlmEvent(CheckWlmEvent event) {
        showMatchNotice();
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wlmTabChange(TabChangeEvent storage){
        // The event's tab index selects the tab directly.
        tabLayout.setCurrentTab(storage.getTab());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wlmVip(VipStatusEvent event){
        // Only hides the header; it is shown again only by the VIP check in onViewCreated.
        topLayout.setVisibility(View.GONE);
    }


    /**
     * Inner class that serves the shared titles and pages lists to the ViewPager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        List<String> titles = new ArrayList<>();
        int position = 1;
        List<Fragment> fragments = new ArrayList<>();

        /**
         * Out-of-range indices are ignored: with two titles, index 1 is renamed and index 2 is
         * skipped. A valid rename triggers notifyDataSetChanged.
         */
        public void setTitle(int position,String s) {
            if (position >= 0 && position < titles.size()) {
                titles.set(position, s);
                notifyDataSetChanged();
            }
        }

        public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // Returns 0 pages when the list is null.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = fragments.get(i);
            return fragment;

        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }
    }
}
