package com.norrero.moon;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowView;

/**
 * Robolectric setting shared by the tests and the README's start (loaded through META-INF/services): view
 * animations run as a device runs them, on drawing, in place of Robolectric's own runner. That runner plays an
 * animation whether or not its view is drawn and, with the looper's frames each moving the clock on at once, an
 * endless chain of them (the chat list's header fading its fans' avatars in and out, each animation starting
 * the next) kept the main looper from ever going idle. Robolectric draws no frame here, so a view animation
 * stays at its start; layout, frames and animators run as before.
 */
public class RealViewAnimations implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowView.setUseRealViewAnimations(true);
    }
}
