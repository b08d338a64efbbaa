package com.norrero.moon.register;

import static com.norrero.moon.register.Screens.open;
import static com.norrero.moon.register.Screens.signInNewPhone;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.norrero.moon.main.SFChangedActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.BackendServer;

/** A new phone user walks the registration screens to the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends BackendTest {
    /** Location prompt (accepted) → name → sex and sought sex; returns the age screen. */
    private static SCBCommentActivity ageScreenFor(String number, String name) throws Exception {
        // The number is signed in as a new phone, and the screen it starts must be the location
        // prompt or open fails its class check.
        MOCoordinatorPlusActivity nearby = open(MOCoordinatorPlusActivity.class, signInNewPhone(server, number));
        // the person accepts the location prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant comes before the tap, so both location permissions are already held when the
        // confirm button runs.
        tap(nearby.findViewById(R.id.confirm_button));

        // nextScreen takes the intent the last tap started, and open builds that activity, since
        // started activities are not launched on their own under Robolectric.
        CCWBlackActivity nameScreen = open(CCWBlackActivity.class, nextScreen());
        ((EditText) nameScreen.findViewById(R.id.et_register_name)).setText(name);
        tap(nameScreen.findViewById(R.id.btn_next));

        YHeaderActivity sexScreen = open(YHeaderActivity.class, nextScreen());
        // item lays the list out first, so rows 1 (top) and 0 (bottom) have view holders; the
        // final asserts expect these to be stored as male and female.
        tap(item(sexScreen.findViewById(R.id.rv_sexselect_top), 1));     // I am: Boy
        tap(item(sexScreen.findViewById(R.id.rv_sexselect_bottom), 0));  // I seek: Girl
        tap(sexScreen.findViewById(R.id.tv_sexselet_save));
        // The sex screen's save must lead to the age screen, which is what both age tests need.
        return open(SCBCommentActivity.class, nextScreen());
    }

    /** Picks a date in the age screen's date dialog. */
    private static void pickDate(LocalDate date) {
        // Idling lets the date dialog the age screen posted be shown before getLatestDialog reads
        // it.
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months are zero-based while LocalDate's run 1 to 12, so March (3) is passed
        // as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second of idle looper time lets the work posted by the positive button run, such as
        // updating the next button.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * The list is measured at exactly 720 pixels wide and at most 1280 high and laid out at that
     * size, so view holders exist only for rows that fit. A position outside the laid-out rows
     * gives a null holder, and reading itemView then throws; feature row 8 below must therefore
     * fall inside that height.
     */
    private static View item(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A small real PNG in a temp file, as a picked gallery image. */
    private static File photo() throws Exception {
        // A 40 by 60 RGB image with one coloured pixel is written as a real PNG, so the picker and
        // the upload handle actual image bytes that the final byte comparison reads back.
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xff8800);
        // createTempFile gives each call a distinct name, so photos from separate calls do not
        // overwrite each other.
        File file = File.createTempFile("picked", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * After the full run, the stored user is looked up by the number with a leading 1, the same
     * prefix signInNewPhone adds when it fetches the issued code.
     */
    @Test
    public void newPhoneUserRegistersAndReachesTheMainScreen() throws Exception {
        SCBCommentActivity ageScreen = ageScreenFor("5550003333", "ann lee");
        // Twenty-five years and three days back keeps well clear of the 18-year cutoff that the
        // refusal test probes.
        LocalDate birthday = LocalDate.now().minusYears(25).minusDays(3);
        pickDate(birthday);
        tap(ageScreen.findViewById(R.id.next_button));

        // photos: first slot → Albums → the picker hands back one image
        XCarouselActionbarActivity photoScreen = open(XCarouselActionbarActivity.class, nextScreen());
        // Slot 0 is the first photo slot; tapping it opens the source popup read below.
        tap(item(photoScreen.findViewById(R.id.rv_register_photos), 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(   // the person allows photo access
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // sourcePopup is a field of the photo screen; row 0 of its list is the Albums source.
        RecyclerView sources = photoScreen.sourcePopup.getContentView().findViewById(R.id.recycler_view);
        tap(item(sources, 0));
        // Only the start of the picker activity is checked. The pick is then delivered by calling
        // the selector config's result listener directly with one LocalMedia.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), nextScreen().getComponent().getClassName());
        File file = photo();
        LocalMedia media = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), file.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Arrays.asList(media)));

        // the first photo opens the tag screen with its feature dialog
        RREWrapperWorkaroundActivity tagScreen = open(RREWrapperWorkaroundActivity.class, nextScreen());
        // The tag screen shows its feature dialog as it opens, and idling lets that dialog appear
        // before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog features = ShadowDialog.getLatestDialog();
        tap(features.findViewById(R.id.iv_next));
        RecyclerView featureList = features.findViewById(R.id.rv_edit_features);
        // Rows 0 and 8 are clicked through their rl_bg child; the final assert expects them to be
        // stored as Freckles and Tattoo.
        tap(item(featureList, 0).findViewById(io.rong.imkit.R.id.rl_bg));   // Freckles
        tap(item(featureList, 8).findViewById(io.rong.imkit.R.id.rl_bg));   // Tattoo
        tap(features.findViewById(R.id.tv_edit_features_ok));
        tap(tagScreen.findViewById(R.id.tv_editphoto_save));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // upload: direct_uploads, then PUT of the bytes
        for (int i = 0; i < 500 && !photoScreen.findViewById(R.id.tv_selectage_next).isEnabled(); i++) {
            // The loop polls up to 500 times, each with 10 ms of looper time and 10 ms of real
            // sleep, so it waits roughly 10 seconds at most. The sleep gives the upload's
            // background work time to reach the backend before the next button is enabled.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        tap(photoScreen.findViewById(R.id.tv_selectage_next));

        FYPopupwindowBlackaActivity tip = open(FYPopupwindowBlackaActivity.class, nextScreen());
        tap(tip.findViewById(R.id.iv_next));

        NZTextbgUnlockActivity featureScreen = open(NZTextbgUnlockActivity.class, nextScreen());
        // The first child of each feature row is tapped; the final assert expects Green Eyes and
        // Long Legs.
        tap(((ViewGroup) featureScreen.findViewById(R.id.ll_feature_3)).getChildAt(0));  // Green Eyes
        tap(((ViewGroup) featureScreen.findViewById(R.id.ll_feature_11)).getChildAt(0)); // Long Legs
        tap(featureScreen.findViewById(R.id.tv_next));

        Intent main = nextScreen();
        assertNotNull(main);
        assertEquals(SFChangedActivity.class.getName(), main.getComponent().getClassName());

        BackendServer.UserView user = server.userByPhone("15550003333");
        assertTrue(user.activated);
        // The name was typed as "ann lee", so the backend is expected to store it capitalised word
        // by word.
        assertEquals("Ann Lee", user.name);
        assertEquals("male", user.gender);
        assertEquals("female", user.sexuality);
        // Month and day are joined as plain ints with no zero padding, so for example 7 March 2000
        // becomes "2000-3-7".
        assertEquals(birthday.getYear() + "-" + birthday.getMonthValue() + "-" + birthday.getDayOfMonth(), user.birthday);
        assertEquals(Arrays.asList("Freckles", "Tattoo"), user.myfeatures);
        assertEquals(Arrays.asList("Green Eyes", "Long Legs"), user.favfeatures);
        assertEquals(1, user.photos.size());
        // The single stored photo must match the temp file byte for byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), user.photos.get(0));
    }

    /** When the picker crops (its crop engine is set), the crop screen hands the picked image back as the output. */
    @Test
    public void cropScreenHandsBackThePickedImage() throws Exception {
        File in = photo();
        // The output sits beside the input in the same temp directory, with a CROP_ prefix on the
        // name.
        File out = new File(in.getParent(), "CROP_" + in.getName());
        Intent crop = UCrop.of(Uri.fromFile(in), Uri.fromFile(out), new ArrayList<>()).getIntent(RuntimeEnvironment.getApplication());
        // setup runs the crop screen's creation; the asserts expect it to have set RESULT_OK and
        // started finishing by then.
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Uri.fromFile(out), shadowOf(screen).getResultIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        // The output bytes equal the input bytes, so the image is handed back unchanged.
        assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ageUnder18IsRefused() throws Exception {
        SCBCommentActivity ageScreen = ageScreenFor("5550004444", "Bo");
        // Eighteen years back plus one day is one day short of an 18th birthday, the oldest age
        // that is still under 18.
        pickDate(LocalDate.now().minusYears(18).plusDays(1));
        View next = ageScreen.findViewById(R.id.next_button);
        // The next button stays disabled, so the tap below starts no screen and the age screen
        // does not finish.
        assertFalse(next.isEnabled());
        tap(next);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(ageScreen.isFinishing());
    }
}
