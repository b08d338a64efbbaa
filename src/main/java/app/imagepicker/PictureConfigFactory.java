package app.imagepicker;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.StyleUtils;
import com.yalantis.ucrop.UCrop;

import io.rong.imkit.R;

import java.io.File;

public class PictureConfigFactory {

    public static UCrop.Options createConfig(Context context) {
        UCrop.Options config = new UCrop.Options();
        config.setHideBottomControls(true);
        // With free-style cropping off, the frame stays locked to the 339:454 portrait ratio set
        // below, and the user cannot resize it.
        config.setFreeStyleCropEnabled(false);
        config.setShowCropFrame(true);
        config.setShowCropGrid(false);
        config.setCircleDimmedLayer(false);
        config.withAspectRatio(339, 454);
        config.setMaxScaleMultiplier(10);
        // getSandboxPath may create the folder here, so the folder exists before any crop result
        // is written.
        config.setCropOutputPathDir(getSandboxPath(context));
        config.isCropDragSmoothToCenter(false);
        config.isForbidCropGifWebp(false);
        config.isForbidSkipMultipleCrop(true);
        config.setCompressionQuality(100);

        // The style is read from the selector's shared config each time this runs, so it must be
        // set before createConfig for its colors to apply.
        PictureSelectorStyle style = SelectorProviders.getInstance().getSelectorConfig().selectorStyle;

        // Resource colors are used when there is no style or its status bar color is 0. Otherwise each style
        // color is still checked with StyleUtils.checkStyleValidity and falls back to the same resource
        // color when it fails.
        if (style == null || style.getSelectMainStyle().getStatusBarColor() == 0) {
            config.setStatusBarColor(ContextCompat.getColor(context, R.color.colorsVerticalSaved));
            config.setToolbarColor(ContextCompat.getColor(context, R.color.colorsVerticalSaved));
            config.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.resolvedTrue_s5Bridge));
        } else {
            SelectMainStyle s1 = style.getSelectMainStyle();
            boolean s2 = s1.isDarkStatusBarBlack();
            int s3 = s1.getStatusBarColor();

            // isDarkStatusBarBlack is set only from a style, so the default branch leaves the options' default.
            config.isDarkStatusBarBlack(s2);
            if (StyleUtils.checkStyleValidity(s3)) {
                config.setStatusBarColor(s3);
                config.setToolbarColor(s3);
            } else {
                config.setStatusBarColor(ContextCompat.getColor(context, R.color.colorsVerticalSaved));
                config.setToolbarColor(ContextCompat.getColor(context, R.color.colorsVerticalSaved));
            }

            // The title text color is also used for the toolbar widgets, so their icons and text
            // match the selector's title bar.
            TitleBarStyle s4 = style.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(s4.getTitleTextColor())) {
                config.setToolbarWidgetColor(s4.getTitleTextColor());
            } else {
                config.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.resolvedTrue_s5Bridge));
            }

        }
        return config;
    }



    /**
     * Resolves a "Sandbox" folder under the app's external files root and creates it if it is
     * missing. The result of mkdirs is not checked. The returned path ends with a separator, so
     * callers can append a file name directly.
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
