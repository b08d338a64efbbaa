// Stand-in for io.rong.imkit.picture.tools.JumpUtils (RongCloud IMKit): opens the video player
// with the caller's extras ("video_path", ...). The app's player screen
// io.rong.imkit.activity.VVCLongNearActivity stands in for the kit's.
package io.rong.imkit.picture.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imkit.activity.VVCLongNearActivity;

public class JumpUtils {
    public static void startPictureVideoPlayActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VVCLongNearActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
