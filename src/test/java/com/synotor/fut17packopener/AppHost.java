package com.synotor.fut17packopener;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.ListView;

import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;
import com.synotor.fut17packopener.fragments.MyCardsFragment;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingFirstFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingSecondFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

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
        PlayerDatabase.goldPlayers = null;
        PlayerDatabase.specialPlayers = null;
        PlayerDatabase.totwPlayers = new ArrayList<>();
        PlayerDatabase.duplicatedPlayers = new ArrayList<>();
        PlayerDatabase.duplicateCardsCount = 0;
        PlayerDatabase.duplicateCardsPrice = 0;
        PlayerDatabase.myPlayerIdsString = "";
        MyCardsFragment.filteredCards = new ArrayList<>();
        DuplicatesFragment.duplicates = new ArrayList<>();
        MainActivity.specialPackUnlocked = false;
        MainActivity.specialPackButtonPending = false;
        AppConfig.swapHintShown = false;
        SquadBuilderFragment.usedIds = new HashSet<>();
        com.synotor.fut17packopener.fragments.sbc.PackFragment.usedIds = new HashSet<>();
        TradingFirstFragment.bluetoothAdapter = null;
        TradingSecondFragment.openedFromTrading = false;
        TradingSecondFragment.hideBottomButtons = false;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Opens the drawer and releases a finger on the row at that index, as a user picks a screen. */
    public static void openDrawerRow(MainActivity activity, int row) {
        MainActivity.drawerLayout.openDrawer(GravityCompat.START);
        slideDrawer();
        tap(((ListView) activity.findViewById(R.id.nav_list)).getChildAt(row));
        slideDrawer();
    }

    /** The drawer slides as it is drawn, frame by frame, which Robolectric does not do by itself. */
    private static void slideDrawer() {
        for (int frame = 0; frame < 60; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            MainActivity.drawerLayout.computeScroll();
        }
        idle();
    }

    /** A finger pressed and lifted at the middle of the view, as the touch listeners expect it. */
    public static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Runs what the main thread has to do in the next second, such as delayed posts and animations. */
    public static void idle() {
        idle(1);
    }

    /**
     * Runs the main thread's tasks one by one until the given time has passed. An endless animation (the
     * confetti) posts a frame for every step of the clock, so idling until nothing is due would never end.
     */
    public static void idle(int seconds) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + seconds * 1000L;
        Duration next = looper.getNextScheduledTaskTime();
        while (!next.isZero() && next.toMillis() <= end) {
            looper.runOneTask();
            next = looper.getNextScheduledTaskTime();
        }
        if (end > SystemClock.uptimeMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
    }
}
