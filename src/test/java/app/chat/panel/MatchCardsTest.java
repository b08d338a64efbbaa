package app.chat.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.flipped.gobump.R;
import com.google.gson.JsonElement;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.MatchedActivity;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;

import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The main screen's match cards against the backend stand-in: like, mutual match, pass, quota, top-up. */
@RunWith(RobolectricTestRunner.class)
public class MatchCardsTest extends BackendTest {
    @Test
    public void likingSomeoneWhoLikesBackOpensTheMatchedScreen() throws Exception {
        signIn(register("5550105001", "male", "female"));
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = waitForCards(main);
        assertEquals("Emma", topName(cards));   // the seed user who likes everyone back

        tap(main.findViewById(R.id.out_swipe_right));
        Intent next = nextScreen(SFChangedActivity.class);
        assertNotNull(next);
        assertEquals(MatchedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("uid"));
    }

    @Test
    public void aPassedCardGoesAndIsNotOfferedAgain() throws Exception {
        String token = register("5550105002", "male", "female");
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = waitForCards(main);
        assertEquals("Emma", topName(cards));

        tap(main.findViewById(R.id.out_swipe_left));
        waitFor(() -> !"Emma".equals(topName(cards)));
        Thread.sleep(200);   // the pass reaches the stand-in
        // Emma must be gone from discovers while Olivia stays, so the pass excluded only the
        // passed card.
        assertFalse(discoveredNames(token).contains("Emma"));
        assertTrue(discoveredNames(token).contains("Olivia"));
    }

    @Test
    public void runningOutOfLikesShowsTheLimitDialog() throws Exception {
        String token = register("5550105003", "male", "female");
        // 19 of the 20 daily likes go on other users first (not the sex this user seeks)
        for (int i = 0; i < 19; i++) {
            // Each number is 55501060 plus two digits, e.g. i = 7 gives 5550106007, so every pass
            // of the loop registers a distinct user.
            String other = register("55501060" + String.format("%02d", i), "male", "male");
            // Each following posted by id spends one like, so after 19 posts one like remains for
            // the first swipe right.
            call("POST", "v1/followings", token, "id=" + userId(other), null);
        }
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = waitForCards(main);

        tap(main.findViewById(R.id.out_swipe_right));   // the last like
        waitFor(() -> !"Emma".equals(topName(cards)));
        // This second swipe right goes past the daily likes, so the app must show a dialog instead
        // of liking.
        tap(main.findViewById(R.id.out_swipe_right));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
    }

    @Test
    public void theTopUpAddsOnlyPeopleNotYetDealtPassedOrLiked() throws Exception {
        String token = register("5550105004", "male", "female");
        for (int i = 0; i < 22; i++) {   // 26 women in all: more than a page of 20
            register("55501070" + String.format("%02d", i), "female", "male");
        }
        call("POST", "v1/favfeatures/add", token, null, "{\"favfeatures\": [\"Freckles\"]}");   // no pick-features card
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = waitForCards(main);
        // Waits for a full first page of 20, which leaves six women for the top-up.
        waitFor(() -> cards.getAdapter().getCount() == 20);

        Set<String> swiped = new HashSet<>();
        for (int i = 0; i < 12; i++) {   // down to 8 cards left, where the app asks for its top-up
            String top = topName(cards);
            swiped.add(top);
            // i % 3 == 1 picks right for i = 1, 4, 7 and 10: four likes and eight passes, so both
            // kinds of swiped card are checked against the top-up.
            tap(main.findViewById(i % 3 == 1 ? R.id.out_swipe_right : R.id.out_swipe_left));
            waitFor(() -> !top.equals(topName(cards)));
        }
        // The count rises above 8 only once the top-up has arrived.
        waitFor(() -> cards.getAdapter().getCount() > 8);
        Thread.sleep(500);   // a second top-up would land by now
        List<String> stack = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            stack.add(((com.norrero.moon.match.model.MatchUser) cards.getAdapter().getItem(i)).getNick_name());
        }
        assertEquals(14, stack.size());   // the 8 left and the 6 women not yet dealt
        // Fourteen distinct names means no card is dealt twice.
        assertEquals(14, new HashSet<>(stack).size());
        // No swiped name reappears, whether it was liked or passed.
        assertTrue(Collections.disjoint(swiped, stack));
    }

    /**
     * Polls until the stack is visible and has a named top card, then returns the same view the
     * test taps through.
     */
    private static SwipeFlingAdapterView waitForCards(SFChangedActivity main) throws InterruptedException {
        SwipeFlingAdapterView cards = main.findViewById(R.id.swipe_view);
        waitFor(() -> cards != null && cards.getVisibility() == View.VISIBLE && topName(cards) != null);
        return cards;
    }

    private static String topName(SwipeFlingAdapterView cards) {
        // Null for a missing adapter or an empty stack, so waits can call it before cards load.
        Object top = cards.getAdapter() == null || cards.getAdapter().getCount() == 0 ? null : cards.getAdapter().getItem(0);
        return top == null ? null : ((com.norrero.moon.match.model.MatchUser) top).getNick_name();
    }

    /**
     * Reads items.items from GET v1/discovers with this user's token and collects each nick_name.
     */
    private static List<String> discoveredNames(String token) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement e : call("GET", "v1/discovers", token, null, null).getAsJsonObject("items").getAsJsonArray("items")) {
            names.add(e.getAsJsonObject().get("nick_name").getAsString());
        }
        return names;
    }
}
