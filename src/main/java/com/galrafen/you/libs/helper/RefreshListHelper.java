/*
 * Wires a SwipeRefreshLayout, a RecyclerView and a paging loader together. createContentView must
 * run before setUpDefault, which uses the list it builds. refresh and the end-of-list scroll
 * listener both call load, which fetches one page and passes it to showPage; finish clears the
 * loading flag and the spinner on every outcome. page, hasMore and loading are the shared state
 * for paging.
 */
package com.galrafen.you.libs.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.http.api.SPEHideRelease;
import com.galrafen.you.libs.widget.list.adapter.BaseListAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import java.util.List;

import app.util2.JsonParser;
import app.util2.MmkvStorage;

/**
 * A paged list: pull-to-refresh layout (scrolling to the end loads the next page) around a RecyclerView. setUpDefault names the item class,
 * the adapter and the endpoint; pages are fetched with a "page" parameter and their "items" array
 * is parsed into the adapter. With the cache flag, the first page is stored and shown at once on
 * the next start.
 */
public class RefreshListHelper<T extends SPEHideRelease, A extends BaseListAdapter<T, BaseViewHolder>> {

    /** Gets the raw JSON of each first page. */
    public interface OnFirstPageResultListener {
        void onFirstPage(JSONObject jsonObject);
    }

    /** Runs before each refresh request. */
    public interface OnBeforeRefreshListener {
        void onBeforeRefresh();
    }

    private final Activity activity;
    private final boolean refreshEnabled;
    private final boolean cacheEnabled;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by load and cleared by finish; the scroll listener checks it so that repeated scroll
     * events start only one next-page load.
     */
    private boolean loading;
    /**
     * Starts true so the first scroll can request a page; showPage sets it to false when a page
     * comes back with no items.
     */
    private boolean hasMore = true;
    private RecyclerView recyclerView;
    private A adapter;
    private Class<T> itemClass;
    private String url;
    /**
     * The last page shown, not the last one requested. Only showPage sets it, so after a failed
     * load of page 3 it stays 2, and the next scroll to the end requests page 3 again.
     */
    private int page = 1;
    private boolean loadOnCreate;
    private OnFirstPageResultListener firstPageListener;
    private OnBeforeRefreshListener beforeRefreshListener;

    public RefreshListHelper(Activity activity, boolean refresh, boolean cache) {
        this.activity = activity;
        this.refreshEnabled = refresh;
        this.cacheEnabled = cache;
    }

    /** Builds the refresh layout and list; padding goes on the list's sides. */
    public ViewGroup createContentView(boolean loadOnCreate, int padding) {
        this.loadOnCreate = loadOnCreate;
        refreshLayout = new SwipeRefreshLayout(activity);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.addView(recyclerView);
        refreshLayout.setEnabled(refreshEnabled);
        refreshLayout.setOnRefreshListener(this::refresh);
        // Loads the next page when the list is scrolled to its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the bottom is reached. For example, with page 2 shown and more pages
                // available, reaching the end requests page 3.
                if (dy > 0 && hasMore && !loading && !view.canScrollVertically(1)) {
                    load(page + 1);
                }
            }
        });
        return refreshLayout;
    }

    /** The adapter is expected to attach itself to getRecyclerView() (the list adapters do). */
    public void setUpDefault(Class<T> itemClass, A adapter, String url) {
        this.itemClass = itemClass;
        this.adapter = adapter;
        this.url = url;
        // Skips setAdapter when the list already holds this adapter, which is the case when the
        // adapter has attached itself.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        // The cached first page is shown before any network load, so the list fills at once; a
        // later page-1 load replaces it through showPage.
        if (cacheEnabled) {
            String cached = MmkvStorage.getInstance().getStringOrDefault(cacheKey(), "");
            if (!cached.isEmpty()) {
                showPage(JSON.parseObject(cached), 1);
            }
        }
        if (loadOnCreate) {
            refresh();
        }
    }

    public void autoRefresh() {
        if (refreshLayout != null && refreshEnabled) {
            refreshLayout.setRefreshing(true);
        }
        refresh();
    }

    public void refresh() {
        if (beforeRefreshListener != null) {
            beforeRefreshListener.onBeforeRefresh();
        }
        load(1);
    }

    private void load(int pageToLoad) {
        // Without a url there is nothing to fetch, but finish still stops the spinner and clears
        // loading.
        if (url == null) {
            finish();
            return;
        }
        loading = true;
        HttpHelper.get(url, new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response, String message) {
                // Only page 1 is cached, stored as the whole response text, so later pages never
                // overwrite it.
                if (pageToLoad == 1 && cacheEnabled && response != null) {
                    MmkvStorage.getInstance().putObject(cacheKey(), response.toJSONString());
                }
                // showPage runs before finish, so loading stays true until the new items are in
                // the adapter.
                showPage(response, pageToLoad);
                finish();
            }

            @Override
            protected void onFailure(int errorState, String errorMsg) {
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finish();
            }
        }, "page", pageToLoad);
    }

    private void showPage(JSONObject response, int pageLoaded) {
        if (response == null || adapter == null) {
            return;
        }
        List<T> items = JsonParser.parseListField(response, "items", itemClass);
        page = pageLoaded;
        // Page 1 replaces the adapter's data and is the only page the first-page listener sees;
        // later pages are appended.
        if (pageLoaded == 1) {
            if (firstPageListener != null) {
                firstPageListener.onFirstPage(response);
            }
            adapter.setData(items);
        } else {
            adapter.addData(items);
        }
        // An empty or missing items array ends paging. For example, page 4 returning [] sets
        // hasMore to false, and only a page-1 load that returns items sets it back to true.
        hasMore = items != null && !items.isEmpty();
    }

    private void finish() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private String cacheKey() {
        // The key depends only on url, so two lists with the same endpoint share one cache entry.
        return "list_cache_" + url;
    }

    public A getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setOnFirstPageListener(OnFirstPageResultListener listener) {
        this.firstPageListener = listener;
    }

    public void setOnBeforeRefreshListener(OnBeforeRefreshListener listener) {
        this.beforeRefreshListener = listener;
    }
}
