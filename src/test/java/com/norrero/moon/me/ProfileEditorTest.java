/*
 * Exercises the profile editor from the main screen's Me tab, through its sub-editors, and back to
 * the backend. openEditor reaches the editor the way a user would and keeps its ActivityController
 * in a static, so a test can recreate the editor. Sub-editors are built by hand from the Intent
 * the editor asked for, and returnTo feeds their results back through receiveResult. Photos reach
 * the tiles through the picker's result listener, and tiles are reordered with synthetic touch
 * events. Most tests then post the edits and compare what the backend stored: name, covers in
 * order, birthday, features, about me and address.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.me.adapter.AddressAdapter;
import com.norrero.moon.register.NZTextbgUnlockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import core.AppSettings;
import server.BackendServer;

/** The profile editor (/me/editdata_activity): its photo tiles, sub-editors and place search, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorTest extends BackendTest {
    /** The picker's repeated-tap guard keeps its last tap time in a static (on the per-test clock): a new process starts at 0. */
    @Before
    public void freshPicker() throws Exception {
        // Resets the static through reflection before each test, so a tap in one test cannot make
        // the picker treat the next test's first tap as a repeat.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * Set by every openEditor call, overwriting the previous value, and read by the recreate test.
     */
    static ActivityController<KNHelpToastActivity> editorScreen;

    /** Main screen → Me tab → edit: the profile editor, once it shows the user's profile. */
    static KNHelpToastActivity openEditor(String token, String name) throws Exception {
        // Signs in first because the main screen loads v1/me with this token.
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        tap(main.findViewById(R.id.ll_avatar));   // the Me tab
        // The stored gender becomes non-null once the main screen has saved the user's profile;
        // the edit button is tapped only after that.
        waitFor(() -> AppSettings.getInstance().getGender() != null);
        tap(main.findViewById(R.id.ll_meprofile_edit));
        Intent toEditor = nextScreen(SFChangedActivity.class);
        assertEquals(KNHelpToastActivity.class.getName(), toEditor.getComponent().getClassName());
        editorScreen = Robolectric.buildActivity(KNHelpToastActivity.class, toEditor).setup();
        KNHelpToastActivity editor = editorScreen.get();
        // Waits for both the expected name and all six photo slots, so the tile positions used
        // later exist.
        waitFor(() -> name.equals(editor.mTvName.getText().toString()) && editor.photoSlots.size() == 6);
        return editor;
    }

    /** Opens the sub-editor the editor started (checking its class), as the system would. */
    static <T extends Activity> T subEditor(Class<T> screen) throws Exception {
        // Reuses the Intent the editor started, so the sub-editor receives the editor's extras.
        Intent open = nextScreen(KNHelpToastActivity.class);
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** Hands the sub-editor's result back to the editor once it closes, with the code the editor checks. */
    static void returnTo(KNHelpToastActivity editor, Activity sub, int code) throws Exception {
        // Waits for the sub-editor to finish and asserts its result code. It then hands the editor
        // the sub-editor's starting Intent together with its result Intent.
        waitFor(sub::isFinishing);
        assertEquals(code, shadowOf(sub).getResultCode());
        shadowOf(editor).receiveResult(sub.getIntent(), code, shadowOf(sub).getResultIntent());
    }

    /** A tile → Albums → the picker hands back this file. */
    static void pickInto(KNHelpToastActivity editor, int tile, File file) throws Exception {
        // Tapping a tile opens photoPopup, whose item 0 is tapped. The picked file then goes
        // straight to the selector's result listener, as in PrivateAlbumTest.pick.
        tap(PrivateAlbumTest.item(editor.mRvPhotos, tile));
        tap(PrivateAlbumTest.item(editor.photoPopup.getContentView().findViewById(R.id.recycler_view), 0));
        assertEquals(PictureSelectorSupporterActivity.class.getName(), nextScreen(KNHelpToastActivity.class).getComponent().getClassName());
        LocalMedia media = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), file.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Arrays.asList(media)));
    }

    static File photo(int rgb) throws Exception {
        // Setting one pixel to the given colour makes files of different colours differ in bytes,
        // so covers can be told apart after reordering.
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, rgb);
        File file = File.createTempFile("tile", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    static void touch(View view, int action, float x, float y) {
        // Each event uses the current uptime as both its down time and its event time. The looper
        // then runs for 20 ms, so whatever the event posted can act before the next event.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** A finger holds tile {@code from} (a long press starts the drag) and moves it most of the way onto tile {@code to}. */
    static void drag(RecyclerView grid, int from, int to) {
        // Idles a second first, so the grid has settled before tile positions are read from its
        // view holders.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View a = grid.findViewHolderForAdapterPosition(from).itemView, b = grid.findViewHolderForAdapterPosition(to).itemView;
        // The finger starts at the centre of tile from. dx and dy are the offset between the two
        // tiles' top-left corners; for example, tiles at left 0 and 240 in one row give dx 240 and
        // dy 0.
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float dx = b.getLeft() - a.getLeft(), dy = b.getTop() - a.getTop();
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // Holding for a second after ACTION_DOWN lets the long-press timeout pass, which starts
        // the drag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Eight moves each advance 10% of the offset, ending at 80%, and the finger lifts there.
        // With dx 240, the moves go from x+24 to x+192.
        for (int i = 1; i <= 8; i++) {
            touch(grid, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        touch(grid, MotionEvent.ACTION_UP, x + dx * 0.8f, y + dy * 0.8f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aNameEditedInTheEditorIsWhatMeReturnsAfterSaving() throws Exception {
        String token = register("5553200001", "female", "male");
        KNHelpToastActivity editor = openEditor(token, "Tester0001");
        TextView name = editor.findViewById(R.id.tv_ed_name);

        tap(editor.findViewById(R.id.ll_ed_name));
        Intent toName = nextScreen(KNHelpToastActivity.class);
        assertEquals(LSuccessTextureActivity.class.getName(), toName.getComponent().getClassName());
        LSuccessTextureActivity nameScreen = Robolectric.buildActivity(LSuccessTextureActivity.class, toName).setup().get();
        ((EditText) nameScreen.findViewById(R.id.et_ed_name)).setText("Marco");
        tap(nameScreen.findViewById(R.id.btn_submit));
        waitFor(nameScreen::isFinishing);
        // The test expects result code 104 from the name screen. The Intent that started the name
        // screen goes back to the editor with its result.
        assertEquals(104, shadowOf(nameScreen).getResultCode());
        shadowOf(editor).receiveResult(toName, 104, shadowOf(nameScreen).getResultIntent());
        assertEquals("Marco", name.getText().toString());

        // Posting saves the edits and closes the editor; the name is then read back from v1/me.
        tap(editor.findViewById(R.id.tv_ed_post));
        waitFor(editor::isFinishing);
        assertEquals("Marco", call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("nick_name").getAsString());
    }

    @Test
    public void theFeatureDialogClosesRatherThanComeBackWithoutItsListWhenTheEditorIsRecreated() throws Exception {
        openEditor(register("5553200003", "female", "male"), "Tester0003");
        // Opens the features dialog. recreate then destroys and rebuilds the editor through the
        // same controller, and a second of looper time lets the rebuild finish.
        tap(editorScreen.get().findViewById(R.id.iv_ed_editfeatures));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        editorScreen.recreate();   // as the system does on a configuration change
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theNameScreenRefusesAnEmptyName() throws Exception {
        String token = register("5553200002", "female", "male");
        signIn(token);
        Intent open = new Intent().putExtra("name", "Tester0002");
        LSuccessTextureActivity nameScreen = Robolectric.buildActivity(LSuccessTextureActivity.class, open).setup().get();
        ((EditText) nameScreen.findViewById(R.id.et_ed_name)).setText("   ");
        // A blank name leaves submit disabled. The tap, the half-second sleep and the looper run
        // then check that nothing happened: the screen stays open and v1/me keeps the old name.
        assertFalse(nameScreen.findViewById(R.id.btn_submit).isEnabled());
        tap(nameScreen.findViewById(R.id.btn_submit));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(nameScreen.isFinishing());
        assertEquals("Tester0002", call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("nick_name").getAsString());
    }

    @Test
    public void photosAddedDeletedAndDraggedAreTheCoversSavedInOrder() throws Exception {
        String token = register("5556200001", "male", "female");
        KNHelpToastActivity editor = openEditor(token, "Tester0001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        File first = photo(0xff0000), second = photo(0x00ff00);
        // The counter goes to 2/6 after the first pick and to 3/6 after the second, each awaited
        // before the next step.
        pickInto(editor, 1, first);
        waitFor(() -> "2/6".equals(editor.mTvPhotonum.getText().toString()));
        pickInto(editor, 2, second);
        waitFor(() -> "3/6".equals(editor.mTvPhotonum.getText().toString()));

        // After the close tap the counter reads 2/6 at once, with no wait.
        tap(PrivateAlbumTest.item(editor.mRvPhotos, 0).findViewById(R.id.iv_photoselect_close));   // the registration photo
        assertEquals("2/6", editor.mTvPhotonum.getText().toString());
        // Dragging tile 2 onto tile 1 leaves the two picks in swapped order, so the saved covers
        // list the second file before the first.
        drag(editor.mRvPhotos, 2, 1);
        tap(editor.findViewById(R.id.tv_ed_post));
        waitFor(editor::isFinishing);

        // The server keys users by the number with a leading 1. photos holds the saved covers'
        // bytes in order.
        List<byte[]> covers = server.userByPhone("15556200001").photos;
        assertEquals(2, covers.size());
        assertArrayEquals(Files.readAllBytes(second.toPath()), covers.get(0));
        assertArrayEquals(Files.readAllBytes(first.toPath()), covers.get(1));
    }

    @Test
    public void aboutMeBirthdayAndFavouriteFeaturesFromTheSubEditorsAreSaved() throws Exception {
        String token = register("5556200002", "male", "female");
        KNHelpToastActivity editor = openEditor(token, "Tester0002");

        tap(editor.findViewById(R.id.tv_ed_aboutme));
        JLocationActivity about = subEditor(JLocationActivity.class);
        ((EditText) about.findViewById(R.id.about_me_input)).setText("I like long walks");
        tap(about.findViewById(R.id.save_button));
        returnTo(editor, about, 105);

        tap(editor.findViewById(R.id.ll_ed_birth));
        EditAgeActivity age = subEditor(EditAgeActivity.class);
        ShadowLooper.idleMainLooper();
        // Reads the dialog through ShadowDialog and expects it to open on 1996.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();   // opens at once with the saved date
        assertEquals(1996, picker.getDatePicker().getYear());
        // DatePicker months are zero-based, so month 0 is January and the backend stores
        // 1990-1-15.
        picker.updateDate(1990, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(age.findViewById(R.id.confirm_button));
        returnTo(editor, age, 106);

        tap(editor.findViewById(R.id.iv_ed_edit_favorite_features));
        NZTextbgUnlockActivity features = subEditor(NZTextbgUnlockActivity.class);
        tap(((ViewGroup) features.findViewById(R.id.ll_feature_3)).getChildAt(0));  // Green Eyes
        tap(features.findViewById(R.id.tv_next));
        returnTo(editor, features, 107);

        tap(editor.findViewById(R.id.tv_ed_post));
        waitFor(editor::isFinishing);
        // Birthday and favourite features are read from the server's user record, and about_me
        // from v1/me.
        BackendServer.UserView user = server.userByPhone("15556200002");
        assertEquals("1990-1-15", user.birthday);
        assertEquals(Arrays.asList("Green Eyes"), user.favfeatures);
        assertEquals("I like long walks", call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("about_me").getAsString());
    }

    @Test
    public void anAddressPickedInThePlaceSearchIsSaved() throws Exception {
        String token = register("5556200004", "male", "female");
        KNHelpToastActivity editor = openEditor(token, "Tester0004");

        tap(editor.findViewById(R.id.ll_ed_address));
        // The place search is a dialog. The wait ends only once the latest dialog has an
        // et_address field, so an earlier dialog does not match.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_address) != null);
        Dialog search = ShadowDialog.getLatestDialog();
        RecyclerView found = search.findViewById(R.id.rv_address);
        TextView tips = search.findViewById(R.id.tv_tips);
        ((EditText) search.findViewById(R.id.et_address)).setText("Atlantis");
        // A query with no matches empties the list, shows address_empty in tv_tips and hides
        // ll_address.
        waitFor(() -> editor.getString(R.string.address_empty).equals(tips.getText().toString()));
        assertEquals(0, found.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.ll_address).getVisibility());

        ((EditText) search.findViewById(R.id.et_address)).setText("mon");
        // The query mon gives exactly these two suggestions in this order. Tapping item 0 closes
        // the dialog, and the editor then shows the region with a flag in place of the country
        // code, while the backend stores the code CA.
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Montreal, Quebec, CA", "Monterrey, Nuevo León, MX"), ((AddressAdapter) found.getAdapter()).getItems());
        tap(PrivateAlbumTest.item(found, 0).findViewById(R.id.tv_address));
        assertFalse(search.isShowing());
        assertEquals("Montreal, Quebec, \uD83C\uDDE8\uD83C\uDDE6", editor.mTvAddress.getText().toString());   // the flag of Canada

        tap(editor.findViewById(R.id.tv_ed_post));
        waitFor(editor::isFinishing);
        assertEquals("Montreal, Quebec, CA", call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("address").getAsString());
    }

    @Test
    public void theAboutMeScreenRefusesAnOverLongText() throws Exception {
        String token = register("5556200003", "male", "female");
        signIn(token);
        // Opens the about-me screen directly with a name extra, skipping the editor.
        JLocationActivity about = Robolectric.buildActivity(JLocationActivity.class, new Intent().putExtra("name", "Hi")).setup().get();
        ((EditText) about.findViewById(R.id.about_me_input)).setText("x".repeat(501));
        tap(about.findViewById(R.id.save_button));
        waitFor(() -> ShadowToast.getLatestToast() != null);   // the backend's reason
        assertFalse(about.isFinishing());
        assertEquals("", call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("about_me").getAsString());
    }
}
