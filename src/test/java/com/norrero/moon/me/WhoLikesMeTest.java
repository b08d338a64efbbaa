/*
 * Checks the likes list on the main screen for a user whom someone else has followed. Both tests
 * register two users, have the second post a following of the first, then sign in as the first and
 * tap tabMe. The list is found by searching the window's view tree for a RecyclerView whose
 * adapter is a LikesAdapter. A premium user gets an unlocked card whose like button starts the
 * matched screen with the other user's id. A user without premium sees a locked card whose tap
 * shows a product list in the paywall.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBillingForTests;
import com.flipped.gobump.R;
import com.galrafen.you.libs.widget.PaywallTest;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.MatchedActivity;
import com.norrero.moon.me.adapter.LikesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.AppSettings;
import server.PaywallEndpoints;

/** Who likes me (the likes tab of the main screen): unlocking and liking back, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WhoLikesMeTest extends BackendTest {
    @Test
    public void likingBackSomeoneWhoLikedYouOpensTheMatchedScreen() throws Exception {
        String me = register("5553500001", "female", "male");
        String him = register("5553500002", "male", "female");
        // The second user posts the first user's id to v1/followings, which puts them on the first
        // user's likes list.
        call("POST", "v1/followings", him, "id=" + userId(me), null);
        signIn(me);
        becomeVip(userId(me));

        SFChangedActivity main = openLikesTab();
        waitFor(() -> card(main, R.id.iv_wlm_like_btn) != null);   // a premium user sees the card unlocked
        tap(card(main, R.id.iv_wlm_like_btn));
        Intent next = nextScreen(SFChangedActivity.class);
        assertEquals(MatchedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId(him), next.getStringExtra("uid"));
    }

    @Test
    public void unlockingWithoutPremiumOrUnlocksOffersTheOneTimeProduct() throws Exception {
        String me = register("5553500003", "female", "male");
        String him = register("5553500004", "male", "female");
        call("POST", "v1/followings", him, "id=" + userId(me), null);
        signIn(me);

        SFChangedActivity main = openLikesTab();
        waitFor(() -> card(main, R.id.iv_wlm_vague) != null);   // the card is locked
        tap(card(main, R.id.cl_root_view));
        waitFor(() -> PaywallTest.shown(R.id.rv_products));       // v4/wlm/unlock said 30800: the unlocks to buy
    }

    private static SFChangedActivity openLikesTab() throws Exception {
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        waitFor(() -> AppSettings.getInstance().getGender() != null);   // the main screen stored v1/me
        tap(main.findViewById(R.id.tabMe));
        return main;
    }

    /** Buys a plan on the premium screen, the billing stand-in answering paid. */
    private static void becomeVip(String userId) throws Exception {
        PaidBillingForTests.paid();
        try {
            AEKUsertopActivity premium = Robolectric.buildActivity(AEKUsertopActivity.class).setup().get();
            RecyclerView plans = premium.findViewById(R.id.rv_products);
            // Waits for the three plans to load, checks the agreement box and taps ll_bottom to
            // buy. The backend's VIP flag for the user ends the wait.
            waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 3);
            tap(premium.findViewById(R.id.iv_agree_check));
            tap(premium.findViewById(R.id.ll_bottom));
            waitFor(() -> PaywallEndpoints.isVip(server, userId));
        } finally {
            PaidBillingForTests.unpaid();
        }
        // Drains every queued started activity, so nextScreen in the test only sees what the likes
        // list starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the premium screen asked for are not part of this test
        }
    }

    /** The shown view with this id on the first card of the likes list (below its header), or null. */
    private static View card(SFChangedActivity main, int id) {
        RecyclerView list = likesList(main.getWindow().getDecorView());
        // Position 1 is the first card because position 0 is the header. Each missing step yields
        // null, which lets waitFor keep polling.
        RecyclerView.ViewHolder row = list == null ? null : list.findViewHolderForAdapterPosition(1);
        View v = row == null ? null : row.itemView.findViewById(id);
        // A view that exists but is not VISIBLE also counts as absent, so waiting on an id means
        // waiting for it to be shown.
        return v != null && v.getVisibility() == View.VISIBLE ? v : null;
    }

    private static RecyclerView likesList(View v) {
        // Depth-first search from the decor view; the first RecyclerView with a LikesAdapter found
        // is returned.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof LikesAdapter) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = likesList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
