/*
 * Follows a report from the reason chooser to the report screen and checks what the backend
 * stored. Choosing scam on the chooser for uid 1 starts the report screen. Sending the report
 * closes that screen and then the chooser, and the backend's list holds one entry joining the
 * reporter's id, the reported uid, the reason and the text with colons.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.MeEndpoints;

/** Reporting a user: the reason chooser and the report screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends BackendTest {
    @Test
    public void aReportIsStoredWithItsReasonAndClosesTheChooser() throws Exception {
        String token = register("5553400001", "female", "male");
        signIn(token);
        TBEDisabledActivity chooser = Robolectric.buildActivity(TBEDisabledActivity.class, new Intent().putExtra("uid", "1")).setup().get();
        tap(chooser.findViewById(R.id.btn_scam));
        Intent toReport = nextScreen(TBEDisabledActivity.class);
        assertEquals(XIDObservableActivity.class.getName(), toReport.getComponent().getClassName());
        XIDObservableActivity report = Robolectric.buildActivity(XIDObservableActivity.class, toReport).setup().get();
        ((EditText) report.findViewById(R.id.et_report)).setText("Asked me for money");
        tap(report.findViewById(R.id.btn_report));
        waitFor(report::isFinishing);
        // The list must hold exactly this one entry. The chooser is awaited only after the report
        // screen has finished.
        assertEquals(List.of(userId(token) + ":1:scam:Asked me for money"), MeEndpoints.reports(server));
        waitFor(chooser::isFinishing);
    }
}
