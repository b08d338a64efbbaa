/*
 * Tests the match filter dialog opened from the main screen's filter button. One test taps the VIP
 * lock and buys a plan through the paywall with billing answering paid. It then narrows the age
 * range and expects only Emma and Sophia on the cards. A second test confirms the same range
 * without VIP and expects the paywall, one filter toast counted by the backend, and Olivia still
 * present. A third drags the age bar's right thumb open from a 18-to-18 range. The helpers open
 * the filter once the unfiltered cards have loaded, and read card nick names into a sorted set.
 */
package com.galrafen.you.libs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBillingForTests;
import com.flipped.gobump.R;
import com.galrafen.you.libs.widget.rangeseekbar.QXReceiverPortrait;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.model.MatchUser;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.util.Set;
import java.util.TreeSet;

import server.MainEndpoints;

/** The match filter on the main screen: its locks sell VIP, and a VIP's age range narrows the cards; without VIP nothing is filtered. */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest extends BackendTest {
    /** Up to a year younger than the seed user Olivia (born 1995-9-3): of the women, Emma and Sophia are, Olivia and Mia not. */
    private static final int MAX_AGE = Period.between(LocalDate.of(1995, 9, 3), LocalDate.now()).getYears() - 1;

    @Test
    public void aLockOpensThePaywallAndOnceVipTheAgeRangeNarrowsTheCards() throws Exception {
        signIn(register("5552101001", "male", "female"));
        SwipeFlingAdapterView cards = openFilterOnMainScreen();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Without VIP the lock icon is visible on the filter.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.iv_level_vip).getVisibility());

        // Billing answers paid only inside the try block; finally restores the unpaid default, so
        // later tests start unpaid even when an assertion fails.
        PaidBillingForTests.paid();
        try {
            tap(filter.findViewById(R.id.iv_level_vip));
            waitFor(() -> PaywallTest.shown(R.id.rv_price));
            Dialog paywall = ShadowDialog.getLatestDialog();
            RecyclerView plans = paywall.findViewById(R.id.rv_price);
            waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0);
            tap(paywall.findViewById(R.id.iv_more));   // the payment agreement
            tap(paywall.findViewById(R.id.bt_left));   // purchase
            // The lock disappearing from the still-open filter shows the purchase has taken effect
            // there.
            waitFor(() -> filter.findViewById(R.id.iv_level_vip).getVisibility() == View.GONE);
        } finally {
            PaidBillingForTests.unpaid();
        }

        ((QXReceiverPortrait) filter.findViewById(R.id.seekbar_age)).setProgress(18, MAX_AGE);
        // Confirming applies the range. Waiting also for a non-empty set means the names are read
        // after the new cards have arrived.
        tap(filter.findViewById(R.id.iv_filter_confirm));
        waitFor(() -> !filter.isShowing() && !names(cards).isEmpty());
        // With progress 18 to MAX_AGE, only women younger than Olivia remain. For example, if
        // Olivia is 30 the range is 18 to 29.
        assertEquals(Set.of("Emma", "Sophia"), names(cards));
    }

    @Test
    public void withoutVipConfirmingOpensThePaywallAndFiltersNothing() throws Exception {
        String token = register("5552101002", "male", "female");
        signIn(token);
        SwipeFlingAdapterView cards = openFilterOnMainScreen();
        Dialog filter = ShadowDialog.getLatestDialog();

        ((QXReceiverPortrait) filter.findViewById(R.id.seekbar_age)).setProgress(18, MAX_AGE);
        tap(filter.findViewById(R.id.iv_filter_confirm));
        // Without VIP, confirming opens the paywall instead of applying the range.
        waitFor(() -> PaywallTest.shown(R.id.rv_price));
        String uid = userId(token);
        // The backend counts one filter toast for this user, identified by the id from v1/me.
        waitFor(() -> MainEndpoints.filterToasts(server, uid) == 1);
        assertTrue(filter.isShowing());
        // The filter stays open and Olivia, outside the chosen range, is still on the cards, so
        // nothing was filtered.
        assertTrue(names(cards).contains("Olivia"));
    }

    @Test
    public void anAgeRangeClosedAtItsYoungestEndOpensAgainByDraggingRight() throws Exception {
        signIn(register("5552101003", "male", "female"));
        openFilterOnMainScreen();
        QXReceiverPortrait age = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_age);
        // Both thumbs at 18 close the range at its youngest end.
        age.setProgress(18, 18);
        // Touch coordinates depend on a laid-out width, so the test waits until the bar has been
        // measured.
        waitFor(() -> age.getWidth() > 0);
        float y = age.getHeight() / 2f;
        // The touch starts just inside the left padding, where both thumbs sit, then moves to
        // mid-width. Only a right thumb above 18 passes the assertion below.
        age.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, age.getPaddingLeft() + 1, y, 0));
        age.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, age.getWidth() / 2f, y, 0));
        age.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, age.getWidth() / 2f, y, 0));
        assertTrue(age.getRightSeekBar().getProgress() > 18);
    }

    /** Opens the main screen, waits for its cards and taps the filter button; returns the cards. */
    private static SwipeFlingAdapterView openFilterOnMainScreen() throws InterruptedException {
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = main.findViewById(R.id.swipe_view);
        View filterButton = main.findViewById(R.id.iv_filter_btn);
        // Olivia among the cards shows the unfiltered stack has loaded, and a click listener shows
        // the button is wired; both are needed before the tap.
        waitFor(() -> names(cards).contains("Olivia") && filterButton.hasOnClickListeners());
        tap(filterButton);
        return cards;
    }

    private static Set<String> names(SwipeFlingAdapterView cards) {
        Set<String> names = new TreeSet<>();
        // A missing adapter gives an empty set instead of an exception, which lets waitFor keep
        // polling.
        for (int i = 0; cards.getAdapter() != null && i < cards.getAdapter().getCount(); i++) {
            names.add(((MatchUser) cards.getAdapter().getItem(i)).getNick_name());
        }
        return names;
    }
}
