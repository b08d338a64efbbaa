/*
 * Abstract list screen that inflates a layout with a back button, a title and a list container,
 * then builds a RefreshListHelper from the subclass's refresh and cache switches and adds the
 * helper's content view into that container. Subclasses pick the item and adapter types through
 * the type parameters and may override the layout, bar colour, list padding, initial loading and
 * the action-button hook.
 */
package com.galrafen.you.libs.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.flipped.gobump.R;
import com.galrafen.you.libs.helper.RefreshListHelper;
import com.galrafen.you.libs.http.api.SPEHideRelease;
import com.galrafen.you.libs.widget.list.adapter.BaseListAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

public abstract class BSCrushActivity<T extends SPEHideRelease, A extends BaseListAdapter<T, BaseViewHolder>>
        extends IBYErrorActivity implements View.OnClickListener {
    protected RefreshListHelper<T, A> listHelper;

    protected int getLayoutId() {
        return R.layout.listActivity;
    }

    protected abstract boolean isRefreshEnabled();

    protected abstract boolean isCacheEnabled();

    protected int getStatusBarColor() {
        return R.color.navigationBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        super.setStatusMode(false);
        super.setNavigationBarColor(getStatusBarColor());
        $TouchableButton(R.id.backButton).setOnClickListener(this);
        // The helper is built after setContentView so the container looked up next already exists;
        // isRefreshEnabled and isCacheEnabled are read once here, so later changes to their
        // results have no effect.
        listHelper = new RefreshListHelper<T, A>(this, isRefreshEnabled(), isCacheEnabled());
        ViewGroup panel = (ViewGroup) $View(R.id.listContainer);
        panel.addView(listHelper.createContentView(isLoadOnCreate(), getListPadding()));
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getResources().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        $TextView(R.id.titleText).setText(title);
    }

    protected void onActionButtonClick() {
    }

    protected int getListPadding() {
        return 0;
    }

    protected boolean isLoadOnCreate() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored; only backButton gets this listener here, so a
        // subclass has to attach this activity to actionButton for onActionButtonClick to run.
        if (view.getId() == R.id.backButton) {
            onBackPressed();
        } else if (view.getId() == R.id.actionButton) {
            onActionButtonClick();
        }
    }
}
