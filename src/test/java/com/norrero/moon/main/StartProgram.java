/*
 * Starts the test backend on port 8765 and builds YMSelectageInsertActivity with native graphics.
 * It prints the visible views as an indented tree and renders the window into target/screen.png.
 * The server is stopped in finally, so the port is freed even when a step fails.
 */
package com.norrero.moon.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import server.BackendServer;

/**
 * The README's start command (not part of the test run): starts the backend stand-in and the
 * program's launcher, prints what the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(8765);
        try {
            Activity activity = Robolectric.buildActivity(YMSelectageInsertActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // The decor view is the window's root, so the tree and the picture include the window
            // decor as well as the screen's layout.
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // Measured and laid out again at exactly 720 by 1280 so the drawing fills a bitmap of
            // the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the stream fails if the target
            // folder is missing.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped with all its children. Otherwise a text view with
        // text prints its text, else a clickable view prints as a button, and groups recurse two
        // spaces deeper.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.isClickable()) {
            System.out.println(indent + view.getClass().getSimpleName() + " (button)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
