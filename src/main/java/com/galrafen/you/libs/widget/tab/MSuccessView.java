/*
 * A tab-bar item view that inflates an icon, a title, a number badge and a dot, reads its setup
 * from XML styled attributes, and swaps icon and title color when selected. The constructor reads
 * the attributes, sizes the icon and sets the title, then calls setBadgeCount(0) and setSelected
 * so that both start from a known state. setSelected must do its work on its first call even when
 * the value has not changed. A click is passed to OnTabClickListener only while the tab is not
 * selected, and the view never selects itself.
 */
package com.galrafen.you.libs.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.ViewUtils;

import com.flipped.gobump.R;

public class MSuccessView extends FrameLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;
    private final View dotView;

    private int normalIconRes;
    private int selectedIconRes;
    private String label;
    private int iconHeight;
    private int titleRes;
    private int normalColor;
    private int selectedColor;

    private boolean showDot = false;
    private boolean selected = false;
    /**
     * Stays false until the first setSelected call, so that call applies the icon and color even
     * when the requested value equals the field's default.
     */
    private boolean selectionInitialized = false;
    /**
     * markActive sets this to 1 from any value other than 1 or 2, and leaves 1 or 2 as they are.
     */
    private int state = 0;

    private OnTabClickListener tabClickListener;

    public MSuccessView(Context context) {
        this(context, null);
    }

    public MSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MSuccessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.tab_item, this);

        iconView = findViewById(R.id.tabIcon);
        titleView = findViewById(R.id.tabTitle);
        badgeView = findViewById(R.id.tabBadge);
        dotView = findViewById(R.id.tabDot);

        // -1 means no size was given; only a positive size is later applied in pixels.
        int titleTextSize = -1;
        if (attrs != null) {
            TypedArray tuiTabItemStyle = null;
            try {
                // With defStyle 0 the two-argument lookup is used; otherwise defStyle is passed as
                // the default style attribute.
                if (defStyle == 0)
                    tuiTabItemStyle = context.obtainStyledAttributes(attrs, R.styleable.MSuccessView);
                else
                    tuiTabItemStyle = context.obtainStyledAttributes(attrs, R.styleable.MSuccessView, defStyle, 0);
                normalIconRes = tuiTabItemStyle.getResourceId(R.styleable.MSuccessView_tabNormalIcon, 0);
                selectedIconRes = tuiTabItemStyle.getResourceId(R.styleable.MSuccessView_tabSelectedIcon, 0);
                label = tuiTabItemStyle.getString(R.styleable.MSuccessView_tabLabel);
                iconHeight = tuiTabItemStyle.getDimensionPixelSize(R.styleable.MSuccessView_tabIconHeight, 0);
                titleRes = tuiTabItemStyle.getResourceId(R.styleable.MSuccessView_tabTitle, 0);
                normalColor = tuiTabItemStyle.getColor(R.styleable.MSuccessView_tabNormalColor, 0);
                selectedColor = tuiTabItemStyle.getColor(R.styleable.MSuccessView_tabSelectedColor, 0);
                showDot = tuiTabItemStyle.getBoolean(R.styleable.MSuccessView_tabShowDot, showDot);
                selected = tuiTabItemStyle.getBoolean(R.styleable.MSuccessView_tabSelected, selected);
                titleTextSize = tuiTabItemStyle.getDimensionPixelSize(R.styleable.MSuccessView_tabTitleSize, -1);
            }catch (Exception e){

            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute
                // throws.
                if (tuiTabItemStyle != null)
                    tuiTabItemStyle.recycle();
            }
        }

        ViewUtils.setup(this);

        setClickable(true);
        setOnClickListener(this::handleClick);

        // A height of 0, meaning the attribute is absent, keeps the inflated height; otherwise the
        // existing params object is changed in place.
        if (iconHeight > 0) {
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            lp.height = iconHeight;
        }

        // Without a tabTitle resource the title is GONE; setTitle changes only the text and does
        // not make it visible again.
        titleView.setVisibility(titleRes != 0 ? View.VISIBLE : View.GONE);
        if(titleRes != 0) titleView.setText(titleRes);
        if (titleTextSize > 0) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        // A count of 0 takes the hide branch, so the badge and dot both start hidden.
        setBadgeCount(0);
        // Passing the field to itself still applies because selectionInitialized is false here,
        // which skips the early return.
        setSelected(selected);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void markActive() {
        if (state == 1) return;
        if (state == 2) return;
        state = 1;
    }

    /**
     * With showDot set, any positive count shows only the dot. Otherwise the badge shows the
     * number capped at 99, so 5 shows "5" and 150 shows "99+". Zero or a negative count hides
     * both.
     */
    public void setBadgeCount(int count) {
        if (count > 0) {
            if (showDot) {
                badgeView.setText("");
                badgeView.setVisibility(GONE);
                dotView.setVisibility(VISIBLE);
            } else {
                String badgeText = count > 0 ? (count > 99 ? "99+" : String.valueOf(count)) : "";
                badgeView.setText(badgeText);
                badgeView.setVisibility(VISIBLE);
                dotView.setVisibility(GONE);
            }
        } else {
            badgeView.setVisibility(GONE);
            dotView.setVisibility(GONE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // After the first call, setting the same value again is a no-op.
        if (selectionInitialized && this.selected == selected) {
            return;
        }
        selectionInitialized = true;
        this.selected = selected;

        if (selected) {
            // With no label, the selected icon is shown. With a label, the icon becomes INVISIBLE,
            // so it keeps its space, and markActive runs.
            if (TextUtils.isEmpty(label)) {
                iconView.setImageResource(selectedIconRes);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.INVISIBLE);
                markActive();
            }
        } else {
            iconView.setImageResource(normalIconRes);
            iconView.setVisibility(View.VISIBLE);
        }

        titleView.setTextColor(selected ? selectedColor : normalColor);
    }

    /**
     * A click on a selected tab is ignored; the listener decides whether to select this tab.
     */
    private void handleClick(View v) {
        if (selected) {
            return;
        }
        if (tabClickListener != null) {
            tabClickListener.onTabClick(this);
        }
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(MSuccessView tabbar);
    }
}
