/*
 * Shows a list of strings in a full-width popup whose height fits its content, inside a vertical
 * RecyclerView. The constructor stores the context and items, then builds everything at once: it
 * inflates the layout, wires the adapter with the items and sets the window options. A touch
 * outside the popup closes it. Callers can reach the adapter through getAdapter to change the rows
 * after construction.
 */
package com.norrero.moon.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrero.moon.register.adapter.BZHBigimageIdle;
import com.flipped.gobump.R;

import java.util.List;

public class AttentionPopup extends PopupWindow {

    private final Context context;
    private final List<String> items;
    private RecyclerView recyclerView;
    private BZHBigimageIdle adapter;

    public AttentionPopup(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        // This must come after both fields are assigned, because initViews reads context and
        // items.
        initViews();
    }


    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.p_attention_sheet, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BZHBigimageIdle(context);
        adapter.appendItems(items);
        recyclerView.setAdapter(adapter);
        configure(view);
    }

    private void configure(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Focusable plus outside-touchable lets the popup take key input and receive
        // ACTION_OUTSIDE events for touches beyond its bounds.
        setFocusable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                }
                // Returning false leaves every touch to the popup's normal handling. Only
                // ACTION_OUTSIDE is acted on.
                return false;
            }
        });
    }

    public BZHBigimageIdle getAdapter() {
        return adapter;
    }
}
