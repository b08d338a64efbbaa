// Stand-in for PictureSelector's camerax module (com.luck.lib.camerax.SimpleCameraX), which is not
// served: the options are kept and start() opens the system camera for a picture.
package com.luck.lib.camerax;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class SimpleCameraX {
    private boolean autoRotation;
    private boolean displayRecordChangeTime;
    private boolean manualFocus;
    private boolean zoomPreview;
    private boolean aroundState;
    private int cameraMode;
    private int videoFrameRate;
    private int videoBitRate;
    private CameraImageEngine imageEngine;

    public static SimpleCameraX of() {
        return new SimpleCameraX();
    }

    public SimpleCameraX isAutoRotation(boolean value) {
        autoRotation = value;
        return this;
    }

    public SimpleCameraX setCameraAroundState(boolean value) {
        aroundState = value;
        return this;
    }

    public SimpleCameraX setCameraMode(int mode) {
        cameraMode = mode;
        return this;
    }

    public SimpleCameraX setVideoFrameRate(int rate) {
        videoFrameRate = rate;
        return this;
    }

    public SimpleCameraX setVideoBitRate(int rate) {
        videoBitRate = rate;
        return this;
    }

    public SimpleCameraX isDisplayRecordChangeTime(boolean value) {
        displayRecordChangeTime = value;
        return this;
    }

    public SimpleCameraX isManualFocusCameraPreview(boolean value) {
        manualFocus = value;
        return this;
    }

    public SimpleCameraX isZoomCameraPreview(boolean value) {
        zoomPreview = value;
        return this;
    }

    public SimpleCameraX setImageEngine(CameraImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    /**
     * Every option set above and the activity argument are ignored. The system camera opens for
     * one picture, unlike the library, which opens its own CameraX screen with these options.
     */
    public void start(Activity activity, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }
}
