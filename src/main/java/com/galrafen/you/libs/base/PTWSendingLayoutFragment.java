/*
 * Base fragment that inflates a subclass layout id, runs initViews on it and exposes it as the
 * root view, then calls loadData once, on the first onResume instead of at creation.
 */
package com.galrafen.you.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.you.libs.base.controller.XWBRegionController;

public abstract class PTWSendingLayoutFragment extends XWBRegionController {

    protected boolean resumed = false;
    /**
     * Cleared on the first resume and never reset, so loadData runs once per fragment instance
     * even when its view is recreated.
     */
    private boolean pendingFirstLoad = true;
    private View contentView;

    protected abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not applied; the
        // container argument is not used.
        contentView = LayoutInflater.from(getActivity()).inflate(getContentView(), null);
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
