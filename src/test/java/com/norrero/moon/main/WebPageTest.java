/*
 * Taps the privacy link on the launcher and follows the intent it records to WebActivity. It then
 * checks that the screen's WebView last loaded the privacy URL string resource.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page screen (/main/web_activity) that the terms, privacy and help links open. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends BackendTest {
    @Test
    public void thePrivacyLinkOpensItsPageInTheWebScreen() throws Exception {
        YMSelectageInsertActivity launcher = Robolectric.buildActivity(YMSelectageInsertActivity.class).setup().get();
        tap(launcher.findViewById(R.id.tv_privacy));
        Intent next = nextScreen(YMSelectageInsertActivity.class);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView page = web.findViewById(R.id.wv_web);
        // Robolectric's WebView fetches nothing; its shadow records the URL last passed to it, and
        // that is what is compared.
        assertEquals(launcher.getString(R.string.url_pravicy), shadowOf(page).getLastLoadedUrl());
    }
}
