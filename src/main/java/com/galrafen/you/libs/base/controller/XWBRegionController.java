/*
 * Fragment base that caches view lookups by id, searching the subclass's root view first and the
 * fragment's own view otherwise. The cache is emptied in onDestroyView and discarded in onDestroy,
 * so a recreated view hierarchy is searched afresh. The New Relic trace field is set through
 * _nr_setTrace.
 */
package com.galrafen.you.libs.base.controller;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public abstract class XWBRegionController extends Fragment implements ZPDLargeController, TraceFieldInterface {
    public Trace _nr_trace;

    private SparseArray<View> viewCache = null;

    /**
     * May return null, for example before the subclass has inflated its layout; findCachedView
     * then falls back to getView.
     */
    protected abstract View getRootView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is also cleared in onDestroyView, so views cached from an earlier
        // view hierarchy are not reused.
        if (viewCache != null && viewCache.size() > 0) {
            viewCache.clear();
        }
        viewCache = null;
    }

    // Searches the root view first, then the fragment's view, and caches hits by id
    public <T extends View> T findCachedView(int id) {

        View view = null;
        if (viewCache != null) {
            view = viewCache.get(id);
        }
        if (view == null) {
            // getRootView is called twice on this path, so it should return the same view each
            // time without side effects.
            if (getRootView() != null) {
                view = getRootView().findViewById(id);
            } else if (getView() != null) {
                view = getView().findViewById(id);
            }
            if (view != null) {
                if (viewCache == null) {
                    viewCache = new SparseArray<View>();
                }
                viewCache.put(id, view);
            }
        }
        if (view == null) {
            return null;
        }
        return (T) view;
    }

    /**
     * The typed helpers cast on return; null passes through, and a view of another class throws
     * ClassCastException.
     */
    public FrameLayout findFrameLayout(int id) {
        return findCachedView(id);
    }

    public LinearLayout findLinearLayout(int id) {
        return findCachedView(id);
    }

    public TextView findTextView(int id) {
        return findCachedView(id);
    }

    public ImageView findImageView(int id) {
        return findCachedView(id);
    }

    public ImageButton findImageButton(int id) {
        return findCachedView(id);
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            this._nr_trace = trace;
        } catch (Exception e) {

        }
    }
}
