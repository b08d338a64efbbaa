/*
 * Activity base that caches view lookups by id in a SparseArray. findViewById is overridden to go
 * through $View, so the typed $ helpers and ordinary findViewById calls share one cache, while
 * $View itself calls super.findViewById to reach the layout without recursing. The cache is
 * dropped in onDestroy, and onStart and onStop report activity visibility to New Relic's
 * ApplicationStateMonitor.
 */
package com.galrafen.you.libs.base.controller;

import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import app.util2.ViewUtils;

@Instrumented
public class KTranslateController extends AppCompatActivity implements ZPDLargeController, TraceFieldInterface {

    /**
     * Maps a view id to the view found for it; created on the first successful lookup and null
     * again after onDestroy.
     */
    private SparseArray<View> launchUfbf = null;
    public Trace _nr_trace;

    /**
     * Marks the view clickable and applies touch feedback before returning it; only the first of
     * the three lookups searches the layout, and the others hit the cache. An id not in the layout
     * throws NullPointerException here.
     */
    public View $TouchableButton(int id) {
        $View(id).setClickable(true);
        ViewUtils.applyTouchFeedback($View(id));
        return $View(id);
    }

    // Looks the view up once and caches it by id
    public <T extends View> T $View(int id) {

        View view = null;
        if (launchUfbf != null) {
            view = launchUfbf.get(id);
        }
        // Misses are not cached, so an absent id is searched again on every call; a hit stays
        // cached until onDestroy, even if setContentView later swaps the layout.
        if (view == null) {
            view = super.findViewById(id);
            if (view != null) {
                if (launchUfbf == null) {
                    launchUfbf = new SparseArray<View>();
                }
                launchUfbf.put(id, view);
            }
        }
        if (view == null) {
            return null;
        }
        // Unchecked cast: the type is inferred from the caller, so a mismatch surfaces as
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launchUfbf != null && launchUfbf.size() > 0) {
            launchUfbf.clear();
        }
        launchUfbf = null;
    }

    /**
     * Each typed helper casts the cached view; null passes through unchanged, and a view of
     * another class throws ClassCastException.
     */
    public AppBarLayout $AppBarLayout(int id) {
        return (AppBarLayout) $View(id);
    }

    public Button $Button(int id) {
        return (Button) $View(id);
    }

    public CheckBox $CheckBox(int id) {
        return (CheckBox) $View(id);
    }

    public EditText $EditText(int id) {
        return (EditText) $View(id);
    }

    public FrameLayout $FrameLayout(int id) {
        return (FrameLayout) $View(id);
    }

    public GridView $GridView(int id) {
        return (GridView) $View(id);
    }

    public ImageButton $ImageButton(int id) {
        return (ImageButton) $View(id);
    }

    public ImageView $ImageView(int id) {
        return (ImageView) $View(id);
    }

    public LinearLayout $LinearLayout(int id) {
        return (LinearLayout) $View(id);
    }

    public NestedScrollView $NestedScrollView(int id) {
        return (NestedScrollView) $View(id);
    }

    public ProgressBar $ProgressBar(int id) {
        return (ProgressBar) $View(id);
    }

    public RadioButton $RadioButton(int id) {
        return (RadioButton) $View(id);
    }

    public RadioGroup $RadioGroup(int id) {
        return (RadioGroup) $View(id);
    }

    public RecyclerView $RecyclerView(int id) {
        return (RecyclerView) $View(id);
    }

    public RelativeLayout $RelativeLayout(int id) {
        return (RelativeLayout) $View(id);
    }

    public ScrollView $ScrollView(int id) {
        return (ScrollView) $View(id);
    }

    public Switch $Switch(int id) {
        return (Switch) $View(id);
    }

    public TextView $TextView(int id) {
        return (TextView) $View(id);
    }

    public ViewPager $ViewPager(int id) {
        return (ViewPager) $View(id);
    }

    public ViewPager2 $ViewPager2(int id) {
        return (ViewPager2) $View(id);
    }

    public WebView $WebView(int id) {
        return (WebView) $View(id);
    }

    /**
     * Routing the platform method through $View makes every lookup on this activity cached,
     * including lookups made by other code.
     */
    @Override
    public <T extends View> T findViewById( int id) {
        return $View(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
