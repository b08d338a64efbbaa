package com.norrero.moon.match.widget.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Card stack for the match screen. It shows the adapter's first cards on top of each other, the
 * first item on top. The top card follows the finger; released far enough (or flung) to one side
 * it leaves the screen, the first item is removed from the adapter and the listener hears which
 * side it left by. A side can be blocked with setNoSwipeOutLeftTag / setNoSwipeOutRightTag: the
 * card then springs back. A tap on the top card reaches the ItemClickListener.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /** Exit and drag callbacks. */
    public interface FlingListener {
        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        /**
         * Called when a drag is released past the exit line, on either side, before the view
         * checks whether that side is blocked.
         */
        void onRightCardPreExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * progression: 0..1, how far the card is from its rest place relative to the exit line.
         * scrollXProgress: -1..1, the same on the x axis only, negative to the left.
         */
        void onScroll(float progression, float scrollXProgress, Object dataObject);
    }

    /** Changes to the cards on screen. */
    public interface DataSetListener {
        /** A new card is on top (or none is: getTopCardListener() is then null). */
        void onTopCardChanged();

        /** resetCards rebuilt the stack. */
        void onCardsReset();

        /** A card view left the stack; it may come back later for another item. */
        void onCardViewRecycled(View view);
    }

    public interface ItemClickListener {
        void onItemClick(MotionEvent event, View view, Object dataObject);
    }

    /** An adapter whose items the view removes as their cards leave. */
    public interface RemovableAdapter {
        void removeItem(int position);
    }

    private static final int MAX_VISIBLE = 4;
    private static final int MIN_ADAPTER_STACK = 6;
    private static final float ROTATION_DEGREES = 15f;
    /** View tag key holding the item a card view shows (a framework id, so no app resource). */
    private static final int R_TAG_DATA = com.flipped.gobump.R.id.swipe_view;   // any app id: keys must be application ids

    private Adapter adapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };
    private FlingListener flingListener;
    private DataSetListener dataSetListener;
    private ItemClickListener itemClickListener;
    private TopCardListener topCardListener;
    private View topCard;
    private Object lastTopData;
    private boolean needSwipe = true;
    private boolean noSwipeOutLeft;
    private boolean noSwipeOutRight;
    private boolean inLayout;
    private boolean cardMoving;
    /** Set when the adapter's items changed; the next layout pass rebuilds the cards. */
    private boolean dataChanged = true;
    /** The running exit animation of the top card, if any. */
    private Animator exitAnimator;

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnDataSetListener(DataSetListener listener) {
        this.dataSetListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** false keeps the top card still: taps still work, drags do nothing. */
    public void setIsNeedSwipe(boolean needSwipe) {
        this.needSwipe = needSwipe;
    }

    public void setNoSwipeOutLeftTag(boolean block) {
        this.noSwipeOutLeft = block;
    }

    public void setNoSwipeOutRightTag(boolean block) {
        this.noSwipeOutRight = block;
    }

    /** The top card's touch handler, or null when the stack is empty. */
    public TopCardListener getTopCardListener() {
        return topCardListener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        clearCards();
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("SwipeFlingAdapterView has no selection");
    }

    /**
     * Drops the cards on screen and builds the stack again from the adapter, with the item at
     * topPosition on top: the items before it are removed from the adapter.
     */
    public void resetCards(int topPosition) {
        if (adapter instanceof RemovableAdapter) {
            for (int i = 0; i < topPosition && adapter.getCount() > 0; i++) {
                ((RemovableAdapter) adapter).removeItem(0);
            }
        }
        clearCards();
        cardMoving = false;
        dataChanged = true;
        if (dataSetListener != null) {
            dataSetListener.onCardsReset();
        }
        requestLayout();
    }

    /** Sends the top card out to the left over duration ms, as a left swipe would. */
    public void swipeLeft(int duration) {
        if (topCardListener != null && !cardMoving) {
            topCardListener.exit(false, duration);
        }
    }

    /** Sends the top card out to the right over duration ms, as a right swipe would. */
    public void swipeRight(int duration) {
        if (topCardListener != null && !cardMoving) {
            topCardListener.exit(true, duration);
        }
    }

    private void clearCards() {
        if (exitAnimator != null) {
            Animator running = exitAnimator;
            exitAnimator = null;
            running.cancel();
            cardMoving = false;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            release(getChildAt(i));
        }
        removeAllViewsInLayout();
        topCard = null;
        topCardListener = null;
        lastTopData = null;
    }

    /** A card view leaves the stack for good. */
    private void release(View view) {
        view.setOnTouchListener(null);
        if (dataSetListener != null) {
            dataSetListener.onCardViewRecycled(view);
        }
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureCard(getChildAt(i));
        }
    }

    private void measureCard(View child) {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int marginH = 0;
        int marginV = 0;
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            marginH = mlp.leftMargin + mlp.rightMargin;
            marginV = mlp.topMargin + mlp.bottomMargin;
        }
        int w = Math.max(0, width - marginH);
        int h = Math.max(0, height - marginV);
        int widthSpec = lp != null && lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(w, lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
        int heightSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(h, lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Lays the cards out. After a change of the adapter's items (and while no card is moving) the
     * stack is rebuilt first: the adapter's first MAX_VISIBLE items, the first one added last so
     * it is drawn on top. A card whose item is still shown keeps its view (bound again); cards
     * whose items are gone leave through onCardViewRecycled.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter != null && dataChanged && !cardMoving) {
            rebuild();
        }
        for (int i = 0; i < getChildCount(); i++) {
            layoutCard(getChildAt(i));
        }
    }

    private void rebuild() {
        dataChanged = false;
        inLayout = true;
        int count = adapter.getCount();
        int shown = Math.min(count, MAX_VISIBLE);
        List<View> old = new ArrayList<>();
        List<Object> oldData = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            old.add(child);
            oldData.add(child.getTag(R_TAG_DATA));
        }
        removeAllViewsInLayout();
        topCard = null;
        topCardListener = null;

        for (int position = shown - 1; position >= 0; position--) {
            Object data = adapter.getItem(position);
            View convert = null;
            for (int i = 0; i < old.size(); i++) {
                if (oldData.get(i) == data) {
                    convert = old.remove(i);
                    oldData.remove(i);
                    break;
                }
            }
            View card = adapter.getView(position, convert, this);
            card.setTag(R_TAG_DATA, data);
            card.setTranslationX(0f);
            card.setTranslationY(0f);
            card.setRotation(0f);
            card.setOnTouchListener(null);
            ViewGroup.LayoutParams lp = card.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(card, -1, lp, true);
            measureCard(card);
            if (position == 0) {
                topCard = card;
                topCardListener = new TopCardListener(card, data);
                card.setOnTouchListener(topCardListener);
            }
        }
        for (View gone : old) {
            release(gone);
        }
        inLayout = false;

        Object topData = topCardListener == null ? null : topCardListener.getDataObject();
        if (topData != lastTopData) {
            lastTopData = topData;
            if (dataSetListener != null) {
                dataSetListener.onTopCardChanged();
            }
        }
        if (flingListener != null && count <= MIN_ADAPTER_STACK) {
            flingListener.onAdapterAboutToEmpty(count);
        }
    }

    private void layoutCard(View card) {
        int leftMargin = 0;
        int topMargin = 0;
        ViewGroup.LayoutParams lp = card.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            leftMargin = ((MarginLayoutParams) lp).leftMargin;
            topMargin = ((MarginLayoutParams) lp).topMargin;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int childLeft = getPaddingLeft() + leftMargin + Math.max(0, (available - card.getMeasuredWidth()) / 2 - leftMargin);
        int childTop = getPaddingTop() + topMargin;
        card.layout(childLeft, childTop, childLeft + card.getMeasuredWidth(), childTop + card.getMeasuredHeight());
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /** Called once the top card has left the screen. */
    private void onCardExited(boolean right, Object dataObject) {
        cardMoving = false;
        dataChanged = true;
        if (topCard != null) {
            View gone = topCard;
            removeViewInLayout(gone);
            topCard = null;
            topCardListener = null;
            release(gone);
        }
        if (adapter instanceof RemovableAdapter && adapter.getCount() > 0) {
            ((RemovableAdapter) adapter).removeItem(0);
        }
        if (flingListener != null) {
            if (right) {
                flingListener.onRightCardExit(dataObject);
            } else {
                flingListener.onLeftCardExit(dataObject);
            }
        }
        requestLayout();
    }

    /**
     * Touch handler of the top card: moves and turns the card with the finger and decides on
     * release whether it leaves, springs back or was tapped.
     */
    public class TopCardListener implements OnTouchListener {
        private final View card;
        private final Object dataObject;
        private final int touchSlop;
        private final float minFlingVelocity;
        private float downRawX;
        private float downRawY;
        private boolean dragging;
        private VelocityTracker velocityTracker;

        TopCardListener(View card, Object dataObject) {
            this.card = card;
            this.dataObject = dataObject;
            ViewConfiguration configuration = ViewConfiguration.get(card.getContext());
            this.touchSlop = configuration.getScaledTouchSlop();
            this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8f;
        }

        public Object getDataObject() {
            return dataObject;
        }

        /** The distance from the rest place at which a released card leaves. */
        private float exitLine() {
            return Math.max(1f, getWidth() / 4f);
        }

        private void report() {
            if (flingListener == null) {
                return;
            }
            float dx = card.getTranslationX();
            float dy = card.getTranslationY();
            float line = exitLine();
            float scrollX = Math.max(-1f, Math.min(1f, dx / line));
            float progression = Math.min(1f, (float) Math.sqrt(dx * dx + dy * dy) / line);
            flingListener.onScroll(progression, scrollX, dataObject);
        }

        /** Adds the event to the velocity tracker in screen coordinates. */
        private void track(MotionEvent event) {
            MotionEvent copy = MotionEvent.obtain(event);
            copy.setLocation(event.getRawX(), event.getRawY());
            velocityTracker.addMovement(copy);
            copy.recycle();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (cardMoving && !dragging) {
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    dragging = false;
                    velocityTracker = VelocityTracker.obtain();
                    track(event);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    if (velocityTracker != null) {
                        track(event);
                    }
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging && needSwipe && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        cardMoving = true;
                    }
                    if (dragging) {
                        card.setTranslationX(dx);
                        card.setTranslationY(dy);
                        card.setRotation(ROTATION_DEGREES * dx / Math.max(1, getWidth()));
                        report();
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    float velocityX = 0f;
                    if (velocityTracker != null) {
                        track(event);
                        velocityTracker.computeCurrentVelocity(1000);
                        velocityX = velocityTracker.getXVelocity();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    if (!dragging) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(event, card, dataObject);
                        }
                        return true;
                    }
                    dragging = false;
                    float dx = card.getTranslationX();
                    boolean pastLine = Math.abs(dx) > exitLine()
                            || (Math.abs(velocityX) > minFlingVelocity && Math.signum(velocityX) == Math.signum(dx));
                    if (pastLine) {
                        boolean right = dx > 0;
                        if (flingListener != null) {
                            flingListener.onRightCardPreExit(dataObject);
                        }
                        boolean blocked = right ? noSwipeOutRight : noSwipeOutLeft;
                        if (!blocked && card == topCard) {
                            exit(right, 200);
                            return true;
                        }
                    }
                    springBack();
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    if (dragging) {
                        dragging = false;
                        springBack();
                    }
                    return true;
                default:
                    return true;
            }
        }

        /** Animates the card back to its rest place. */
        private void springBack() {
            final float startX = card.getTranslationX();
            final float startY = card.getTranslationY();
            final float startRotation = card.getRotation();
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(animation -> {
                float f = (float) animation.getAnimatedValue();
                card.setTranslationX(startX * f);
                card.setTranslationY(startY * f);
                card.setRotation(startRotation * f);
                report();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    card.setTranslationX(0f);
                    card.setTranslationY(0f);
                    card.setRotation(0f);
                    cardMoving = false;
                    report();
                    if (dataChanged) {
                        requestLayout();
                    }
                }
            });
            animator.start();
        }

        /** Throws the card out of the view on one side, then hands the exit to the view. */
        void exit(final boolean right, int duration) {
            cardMoving = true;
            final float startX = card.getTranslationX();
            final float startY = card.getTranslationY();
            final float startRotation = card.getRotation();
            float distance = getWidth() + card.getWidth();
            final float endX = right ? distance : -distance;
            final float endRotation = right ? ROTATION_DEGREES : -ROTATION_DEGREES;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(Math.max(0, duration));
            animator.addUpdateListener(animation -> {
                float f = (float) animation.getAnimatedValue();
                card.setTranslationX(startX + (endX - startX) * f);
                card.setTranslationY(startY);
                card.setRotation(startRotation + (endRotation - startRotation) * f);
                report();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean done;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!done) {
                        done = true;
                        exitAnimator = null;
                        onCardExited(right, dataObject);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    done = true;
                }
            });
            exitAnimator = animator;
            animator.start();
        }
    }
}
