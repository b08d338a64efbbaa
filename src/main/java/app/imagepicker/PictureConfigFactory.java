package app.imagepicker;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.config.BDimen;
import com.luck.picture.lib.style.IOllisionCross;
import com.luck.picture.lib.style.TKFMagicalRegression;
import com.yalantis.ucrop.a_2.a_3;

import app.style.SelectorStyle;

import app.util.ColorUtils;

import io.rong.imkit.R;

import java.io.File;

public class PictureConfigFactory {

    public static a_3 createConfig(Context context) {
        a_3 config = new a_3();
        config.j(true);
        config.i(false);
        config.l(true);
        config.m(false);
        config.f(false);
        config.q(339, 454);
        config.g(10);
        config.h(getSandboxPath(context));
        config.b(false);
        config.d(false);
        config.e(true);
        config.k(100);

        SelectorStyle style = BDimen.g1;

        // Resource colors are used when there is no style or its S() is 0. Otherwise each style
        // color is still checked with ColorUtils.isValidColor and falls back to the same resource
        // color when it fails.
        if (style == null || style.c().S() == 0) {
            config.n(ContextCompat.getColor(context, R.color.colorsVerticalSaved));
            config.o(ContextCompat.getColor(context, R.color.colorsVerticalSaved));
            config.p(ContextCompat.getColor(context, R.color.resolvedTrue_s5Bridge));
        } else {
            TKFMagicalRegression s1 = BDimen.g1.c();
            boolean s2 = s1.V();
            int s3 = s1.S();

            // c is set only from a style, so the default branch leaves it as the new a_3 has it.
            config.c(s2);
            if (ColorUtils.isValidColor(s3)) {
                config.n(s3);
                config.o(s3);
            } else {
                config.n(ContextCompat.getColor(context, R.color.colorsVerticalSaved));
                config.o(ContextCompat.getColor(context, R.color.colorsVerticalSaved));
            }

            IOllisionCross s4 = BDimen.g1.d();
            if (ColorUtils.isValidColor(s4.p())) {
                config.p(s4.p());
            } else {
                config.p(ContextCompat.getColor(context, R.color.resolvedTrue_s5Bridge));
            }

        }
        return config;
    }



    /**
     * Returns the Sandbox folder inside the app's external files dir and creates it on first use.
     * The path ends with a separator, so a file name can be appended directly.
     */
    public static String getSandboxPath(Context context) {
        File externalFilesDir = context.getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath()  + File.separator;
    }
}
