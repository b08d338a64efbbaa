/*
 * Shows the followers list in the fl_likes_list container when the base class asks for data. The
 * container holds a paged RefreshListHelper that loads v2/followers into LikeUserBean items shown
 * as LikesAdapter cards. The first page's page.total_count becomes the adapter's unlock count.
 */
package com.norrero.moon.me;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.galrafen.you.libs.base.PTWSendingLayoutFragment;
import com.galrafen.you.libs.helper.RefreshListHelper;
import com.norrero.moon.me.adapter.LikesAdapter;
import com.norrero.moon.me.bean.LikeUserBean;

/**
 * Tab 1 of the likes screen ("likes"): the v2/followers list as LikesAdapter cards, like
 * LikesListFragment. The likes screen passes its shared scroll listener.
 */
public class LikesTabFragment extends PTWSendingLayoutFragment {
    private final RecyclerView.OnScrollListener scrollListener;
    private RefreshListHelper<LikeUserBean, LikesAdapter> followerList;

    /**
     * Passes null, so no scroll listener is attached.
     */
    public LikesTabFragment() {
        this(null);
    }

    public LikesTabFragment(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected int getContentView() {
        return R.layout.likes_tab_fragment;
    }

    @Override
    protected void loadData() {
        followerList = new RefreshListHelper<>(getActivity(), true, true);
        ((ViewGroup) getRootView().findViewById(R.id.fl_likes_list)).addView(followerList.createContentView(false, 0));
        // The callback reads the adapter created at setUpDefault below. It only fires after
        // autoRefresh, so that adapter already exists by then.
        followerList.setOnFirstPageListener(jsonObject -> {
            followerList.getAdapter().setUnlockCount(jsonObject.getJSONObject("page").getIntValue("total_count"));
            followerList.getAdapter().notifyDataSetChanged();
        });
        followerList.setUpDefault(LikeUserBean.class, new LikesAdapter(followerList.getRecyclerView(), 2), "v2/followers");
        if (scrollListener != null) {
            followerList.addScrollListener(scrollListener);
        }
        // Runs last, so the first request starts only after the adapter, endpoint and scroll
        // listener are in place.
        followerList.autoRefresh();
    }
}
