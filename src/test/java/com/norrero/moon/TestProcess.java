package com.norrero.moon;

import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import app.util2.PrefsProxy;
import core.AppConfig;

/**
 * Robolectric runs every test in one JVM, where a device starts each launch in a new process:
 * this clears what a new process wouldn't have (the event bus with the last test's screens
 * still registered, their timers still polling, the signed-in token held in memory, the key-value store of the
 * last test's installation).
 */
public final class TestProcess {
    private TestProcess() {
    }

    public static void reset() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AppConfig.token = "";
        PrefsProxy.getStore().clearAll();
        io.rong.imlib.RongIMClient.getInstance().logout();   // the IM connection and the messages on this device
        Schedulers.shutdown();
        Schedulers.start();
    }
}
