/*
 * Fragment base where the subclass builds its root view in code through createView; initViews then
 * runs on that view, and loadData runs once, on the first onResume.
 */
package com.galrafen.you.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.you.libs.base.controller.XWBRegionController;

public abstract class TJQRouteEngine extends XWBRegionController {

    protected View contentView;
    protected boolean resumed = false;
    private boolean pendingFirstLoad = true;

    protected abstract View createView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView is called on every onCreateView, so a recreated view replaces contentView
        // with a fresh instance.
        contentView = createView();
        initViews();
        return contentView;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        // resumed is set before super.onResume and loadData, so loadData already sees the fragment
        // as resumed.
        if (pendingFirstLoad) {
            pendingFirstLoad = false;
            loadData();
        }
    }

    protected void initViews() {
    }

    protected abstract void loadData();

    @Override
    protected View getRootView() {
        return contentView;
    }
}
