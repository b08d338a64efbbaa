/*
 * Drives the private album screen under Robolectric against the test backend. A signed-in user
 * opens the album, and the Add button either raises the paywall or, after a paid purchase, opens
 * the add menu. The picker's result callback is then invoked directly with a generated image. The
 * helpers must run in order: signedInUser gives the app a token and a stored profile,
 * openAlbumAndPay returns the screen with its add menu showing, and pick needs that menu open.
 * Tests compare the adapter's items with the album the backend returns, including the uploaded
 * bytes, and follow the viewer's delete path.
 */
package com.norrero.moon.me;

import static com.galrafen.you.libs.widget.PaywallTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBillingForTests;
import com.flipped.gobump.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.norrero.moon.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import core.AppSettings;

/** The private album (/me/private_photo_activity) and its image viewer against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivateAlbumTest extends BackendTest {
    /** The picker's repeated-tap guard keeps its last tap time in a static (on the per-test clock): a new process starts at 0. */
    @Before
    public void freshPicker() throws Exception {
        // Resets the static through reflection before each test, so a tap in one test cannot make
        // the picker treat the next test's first tap as a repeat.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** A registered, signed-in user whose profile the app holds; returns the token. */
    static String signedInUser(String number) throws Exception {
        // Registers with the given number and two gender values, then signs the app in with the
        // returned token.
        String token = register(number, "male", "female");
        signIn(token);
        // Saves the items object from v1/me as the app's profile, so screens that read the saved
        // profile have it without first passing through the main screen.
        AppSettings.getInstance().saveProfile(call("GET", "v1/me", token, null, null).getAsJsonObject("items").toString());
        return token;
    }

    /**
     * Idling the main looper lets pending adapter updates run, and the explicit 720-wide measure
     * and layout make the list bind view holders, since nothing else lays it out in the test. A
     * position with no bound holder makes findViewHolderForAdapterPosition return null, and this
     * then throws NullPointerException.
     */
    static View item(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads page 1 of the user's albums and unwraps the nested items.items array.
     */
    static JsonArray album(String token) throws Exception {
        return call("GET", "v2/albums?page=1", token, null, null).getAsJsonObject("items").getAsJsonArray("items");
    }

    /** A user without VIP opens the album, taps Add and buys a plan in the paywall it offers (the billing stand-in answering paid): the add menu opens. */
    static PrivatePhotoActivity openAlbumAndPay() throws Exception {
        PrivatePhotoActivity screen = Robolectric.buildActivity(PrivatePhotoActivity.class, new Intent()).setup().get();
        // Waits until the Add label reads own_a_private before tapping it.
        waitFor(() -> screen.getString(R.string.own_a_private).contentEquals(screen.mTvAdd.getText()));
        // Billing answers paid only between paid() and unpaid(). The finally block restores unpaid
        // even when a wait times out, so later tests start unpaid.
        PaidBillingForTests.paid();
        try {
            tap(screen.mTvAdd);
            waitFor(() -> shown(R.id.rv_price));
            Dialog paywall = ShadowDialog.getLatestDialog();
            // In the paywall, iv_more and then bt_left complete the purchase; success is judged by
            // morePopup, the add menu, showing.
            tap(paywall.findViewById(R.id.iv_more));
            tap(paywall.findViewById(R.id.bt_left));
            waitFor(() -> screen.morePopup.isShowing());
        } finally {
            PaidBillingForTests.unpaid();
        }
        return screen;
    }

    /** Albums in the add menu → the picker hands back this file. */
    static void pick(PrivatePhotoActivity screen, File file) throws Exception {
        // Grants the media read permissions before Albums is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        tap(item(screen.morePopup.getContentView().findViewById(R.id.recycler_view), 0));
        // The picker activity is only checked, not started. Its result listener in the shared
        // selector config is called instead, with one LocalMedia built from the file.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), nextScreen(PrivatePhotoActivity.class).getComponent().getClassName());
        LocalMedia media = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), file.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Arrays.asList(media)));
    }

    @Test
    public void aPayingUserAddsAPickedPhotoAndDeletesItInTheViewer() throws Exception {
        String token = signedInUser("5555090101");
        PrivatePhotoActivity screen = openAlbumAndPay();

        // A 40x60 PNG with one pixel set, so the file is non-empty and its bytes can be compared
        // with what the backend later serves.
        File file = File.createTempFile("private", ".png");
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xff8800);
        ImageIO.write(image, "png", file);
        pick(screen, file);

        // Position 0 is the add tile, so a count of 2 means the picked photo was added. The test
        // also waits for that item's uploading value to reach 3 before it reads the album from the
        // backend.
        waitFor(() -> screen.photoAdapter.getItemCount() == 2 && screen.photoAdapter.getItems().get(1).getUploading() == 3);
        JsonArray held = album(token);
        assertEquals(1, held.size());
        JsonObject photo = held.get(0).getAsJsonObject();
        // Downloads private_url and compares it byte for byte with the file that was picked.
        try (InputStream in = new URL(photo.get("private_url").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }

        // the photo opens the viewer, whose delete removes it
        tap(item(screen.mRvPhoto, 1).findViewById(R.id.ll_photoselect));
        Intent viewer = nextScreen(PrivatePhotoActivity.class);
        assertEquals(BigImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is built from the Intent the album started. Its delete asks for confirmation,
        // and bt_right confirms. The album's adapter dropping back to 1 item shows that the
        // deletion reached the album screen.
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, viewer).setup().get();
        tap(big.mIvDelete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        waitFor(() -> screen.photoAdapter.getItemCount() == 1);
        assertEquals(0, album(token).size());
    }

    @Test
    public void withoutVipAddingOffersThePaywall() throws Exception {
        signedInUser("5555090102");
        PrivatePhotoActivity screen = Robolectric.buildActivity(PrivatePhotoActivity.class, new Intent()).setup().get();
        waitFor(() -> screen.getString(R.string.own_a_private).contentEquals(screen.mTvAdd.getText()));

        tap(screen.mTvAdd);
        waitFor(() -> shown(R.id.rv_price));
        // Without a purchase the paywall appears, and the add menu stays closed.
        assertFalse(screen.morePopup.isShowing());
    }

    @Test
    public void aPickedEmptyFileIsRefused() throws Exception {
        String token = signedInUser("5555090103");
        PrivatePhotoActivity screen = openAlbumAndPay();
        // createTempFile leaves the file with zero bytes, which the app refuses with the toast
        // checked below.
        pick(screen, File.createTempFile("private", ".png"));   // a file with no bytes
        ShadowLooper.idleMainLooper();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals("Picture not available", toast.getText().toString());
        assertEquals(1, screen.photoAdapter.getItemCount());   // the add tile only
        // Waits half a second before asking the backend, so an upload that had been started would
        // have had time to arrive; an empty album then shows nothing was sent.
        Thread.sleep(500);
        assertEquals(0, album(token).size());
    }
}
