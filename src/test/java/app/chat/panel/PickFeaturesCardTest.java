/*
 * Drives the main screen's card stack against the test backend. A new male user seeking women
 * passes on the four women, leaving a single card whose id is pick-features. Tapping that card's
 * first feature image must empty the stack and store that feature as his only favourite, read back
 * through v1/me.
 */
package app.chat.panel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.model.MatchUser;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pick-features card among the main screen's match cards, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PickFeaturesCardTest extends BackendTest {
    @Test
    public void aFeatureTappedOnThePickFeaturesCardBecomesAFavouriteAndTheCardGoes() throws Exception {
        String token = register("5557001001", "male", "female");
        for (String seen : new String[]{"1", "2", "3", "4"}) {   // every woman passed: the card is all that's left
            call("POST", "v1/passings", token, "id=" + seen, null);
        }
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = main.findViewById(R.id.swipe_view);
        // Waits for three things: the stack is visible, its adapter holds exactly one item, and
        // that card's feature image is inflated. The id check below needs the single item and the
        // tap needs the view.
        waitFor(() -> cards.getVisibility() == View.VISIBLE && cards.getAdapter() != null && cards.getAdapter().getCount() == 1
                && cards.findViewById(R.id.iv_match_featrue) != null);
        assertEquals("pick-features", ((MatchUser) cards.getAdapter().getItem(0)).getId());

        tap(cards.findViewById(R.id.iv_match_featrue));   // the first offered feature: Emma's Freckles
        // The card leaving the adapter shows the pick was handled, so the backend is asked for
        // favfeatures only after that.
        waitFor(() -> cards.getAdapter().getCount() == 0);
        assertEquals("[{\"name\":\"Freckles\"}]", call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("favfeatures").toString());
    }
}
