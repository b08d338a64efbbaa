/*
 * Shows a vertical list of followers and opens a user's detail page when an unlocked card is
 * tapped. initViews builds the list and its adapter and attaches the optional scroll listener.
 * loadData asks "v2/followers" for page 1 and replaces the adapter's items with the parsed "items"
 * array. loadData writes to the adapter field, so initViews must run before it.
 */
package com.norrero.moon.me;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.PTWSendingLayoutFragment;
import com.galrafen.you.libs.bean.SpecialForYouBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.norrero.moon.me.adapter.SpecialForYouAdapter;

import java.util.List;

import app.util2.JsonParser;

/**
 * Tab 0 of the likes screen ("special for you"): the likers as SpecialForYouAdapter cards. The likes
 * screen passes its shared scroll listener.
 */
public class SpecialForYouFragment extends PTWSendingLayoutFragment {
    /**
     * This is null when the no-arg constructor is used, and then no listener is attached.
     */
    private final RecyclerView.OnScrollListener scrollListener;
    private SpecialForYouAdapter adapter;

    public SpecialForYouFragment() {
        this(null);
    }

    public SpecialForYouFragment(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected int getContentView() {
        return R.layout.special_for_you_fragment;
    }

    @Override
    protected void initViews() {
        RecyclerView list = (RecyclerView) getRootView().findViewById(R.id.rv_special);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SpecialForYouAdapter(getActivity());
        // The click position indexes adapter.getItems() directly, so the list must have no header
        // or offset rows.
        adapter.setOnItemViewClickListener((view, position) -> openUser(adapter.getItems().get(position)));
        list.setAdapter(adapter);
        if (scrollListener != null) {
            list.addOnScrollListener(scrollListener);
        }
    }

    private void openUser(SpecialForYouBean bean) {
        // Locked entries ignore taps, so nothing opens.
        if (bean.getLocked()) {
            return;
        }
        ARouter.getInstance().build("/match/userdetail_activity").withString("uid", bean.getId()).withInt("comeType", 1).navigation();
    }

    @Override
    protected void loadData() {
        // The "page" and 1 after the callback are sent with the request, so only the first page is
        // ever loaded.
        HttpHelper.get("v2/followers", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response, String message) {
                List<SpecialForYouBean> items = JsonParser.parseListField(response, "items", SpecialForYouBean.class);
                // The list is cleared first, so a reload replaces the rows instead of duplicating
                // them. A null parse result leaves the list empty.
                adapter.clearItems();
                if (items != null) {
                    adapter.appendItems(items);
                }
            }
        }, "page", 1);
    }
}
