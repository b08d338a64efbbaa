package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import core.AppSettings;

/** The profile editor (/me/editdata_activity) and its name editor, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorTest extends BackendTest {
    @Test
    public void aNameEditedInTheEditorIsWhatMeReturnsAfterSaving() throws Exception {
        String token = register("5553200001", "female", "male");
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        tap(main.findViewById(R.id.ll_avatar));   // the Me tab
        waitFor(() -> AppSettings.getInstance().getGender() != null);
        tap(main.findViewById(R.id.ll_meprofile_edit));
        Intent toEditor = nextScreen(SFChangedActivity.class);
        assertEquals(KNHelpToastActivity.class.getName(), toEditor.getComponent().getClassName());
        KNHelpToastActivity editor = Robolectric.buildActivity(KNHelpToastActivity.class, toEditor).setup().get();
        TextView name = editor.findViewById(R.id.tv_ed_name);
        waitFor(() -> "Tester0001".equals(name.getText().toString()));

        tap(editor.findViewById(R.id.ll_ed_name));
        Intent toName = nextScreen(KNHelpToastActivity.class);
        assertEquals(LSuccessTextureActivity.class.getName(), toName.getComponent().getClassName());
        LSuccessTextureActivity nameScreen = Robolectric.buildActivity(LSuccessTextureActivity.class, toName).setup().get();
        ((EditText) nameScreen.findViewById(R.id.et_ed_name)).setText("Marco");
        tap(nameScreen.findViewById(R.id.btn_submit));
        waitFor(nameScreen::isFinishing);
        assertEquals(104, shadowOf(nameScreen).getResultCode());
        shadowOf(editor).receiveResult(toName, 104, shadowOf(nameScreen).getResultIntent());
        assertEquals("Marco", name.getText().toString());

        tap(editor.findViewById(R.id.tv_ed_post));
        waitFor(editor::isFinishing);
        assertEquals("Marco", call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("nick_name").getAsString());
    }

    @Test
    public void theNameScreenRefusesAnEmptyName() throws Exception {
        String token = register("5553200002", "female", "male");
        signIn(token);
        Intent open = new Intent().putExtra("name", "Tester0002");
        LSuccessTextureActivity nameScreen = Robolectric.buildActivity(LSuccessTextureActivity.class, open).setup().get();
        ((EditText) nameScreen.findViewById(R.id.et_ed_name)).setText("   ");
        assertFalse(nameScreen.findViewById(R.id.btn_submit).isEnabled());
        tap(nameScreen.findViewById(R.id.btn_submit));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(nameScreen.isFinishing());
        assertEquals("Tester0002", call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("nick_name").getAsString());
    }
}
