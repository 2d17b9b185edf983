package com.synotor.fut17packopener;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts MainActivity as a device would, in a fresh process: Robolectric keeps static fields between tests,
 * so the statics a process start leaves empty are emptied first. AsyncTasks run on the main thread when
 * executed, so the player database loads before the remote values arrive, as it does on a device.
 */
public class AppHost {

    public static MainActivity start() {
        return launch().get();
    }

    public static ActivityController<MainActivity> launch() {
        AppConfig.dbLoaded = false;
        PlayerDatabase.totwPlayers = new ArrayList<>();
        PlayerDatabase.duplicatedPlayers = new ArrayList<>();
        PlayerDatabase.ownedCardsCount = 0;
        PlayerDatabase.ownedCardsPoints = 0;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what the main thread has to do in the next second, such as delayed posts and animations. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
