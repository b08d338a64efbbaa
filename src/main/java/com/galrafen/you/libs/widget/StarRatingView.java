package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars. Tapping the star at index i (0-based) lights stars 0..i, makes the rating
 * i + 1 and reports i to the listener.
 */
public class StarRatingView extends LinearLayout {

    public interface OnRatingListener {
        void onRatingSelected(int ratingNum);
    }

    private static final int STAR_COUNT = 5;

    private final ImageView[] stars = new ImageView[STAR_COUNT];
    private int rating = 0;
    private OnRatingListener listener;

    public StarRatingView(Context context) {
        this(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int index = i;
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.btn_star_big_off);
            star.setOnClickListener(v -> select(index));
            stars[i] = star;
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void select(int index) {
        rating = index + 1;
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setImageResource(i <= index ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
        if (listener != null) {
            listener.onRatingSelected(index);
        }
    }

    public void setListener(OnRatingListener listener) {
        this.listener = listener;
    }

    /**
     * The number of lit stars: 0 until a star is tapped, else 1..5.
     */
    public int getRating() {
        return rating;
    }
}
