/*
 * Checks the Me tab of the main screen and ProfileActivity against data set on the backend: the
 * shown name, address and flash chat counter, and the flash chat purchase dialog. Each test
 * registers a user, may change the profile through the API before sign-in, opens the screen and
 * polls its views until the server's values appear.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab (page 4 of the main screen) and the profile screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends BackendTest {
    @Test
    public void theMeTabShowsTheNameFromMeAndOpensTheSettings() throws Exception {
        signIn(register("5553100001", "female", "male"));
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        // Tapping the avatar switches the main screen to the Me tab, whose views may not exist
        // until then, hence the null check in the wait.
        tap(main.findViewById(R.id.ll_avatar));
        waitFor(() -> main.findViewById(R.id.tv_me_name) != null
                && "Tester0001,".equals(((TextView) main.findViewById(R.id.tv_me_name)).getText().toString()));

        tap(main.findViewById(R.id.ll_meprofile_settings));
        Intent next = nextScreen(SFChangedActivity.class);
        assertEquals(JHairyBothActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theProfileScreenShowsTheNameAndTheCountersFromTheServer() throws Exception {
        String token = register("5553100002", "female", "male");
        // save=true makes the nickname check also store "Rosa" as the user's name.
        call("GET", "v1/profile/check_nickname?nickname=Rosa&save=true", token, null, null);
        signIn(token);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        TextView name = profile.findViewById(R.id.tv_me_name);
        TextView flashChats = profile.findViewById(R.id.tv_me_flash_chat);
        // The flash chat counter text begins with the count, 1 for this new user, followed by a
        // space.
        waitFor(() -> "Rosa,".equals(name.getText().toString()) && flashChats.getText().toString().startsWith("1 "));
    }

    @Test
    public void anAddressWithoutACommaIsShownAsItIs() throws Exception {
        String token = register("5553100004", "female", "male");
        // The address has no comma, so the screen must show it whole.
        call("PUT", "v1/profile", token, null, "{\"nick_name\":\"Rosa\",\"address\":\"Singapore\"}");
        signIn(token);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        TextView address = profile.findViewById(R.id.tv_me_address);
        waitFor(() -> "Singapore".equals(address.getText().toString()));
    }

    @Test
    public void theProfileScreensFlashChatButtonOpensTheOneTimeDialogWithItsProducts() throws Exception {
        signIn(register("5553100003", "female", "male"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        tap(profile.findViewById(R.id.iv_me_btn_flash_chat));
        // The dialog is open at once after the tap, so it is read without waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OneTimePaymentDialog && dialog.isShowing());
        assertEquals("Flash talk", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView products = dialog.findViewById(R.id.rv_products);
        // The product list fills in after loading, so the test waits for its adapter to hold three
        // items.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
    }
}
