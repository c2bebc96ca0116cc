/*
 * Abstract Robolectric base that every screen test extends. Its @Before resets shared state. Its
 * static helpers move the paused main-looper clock, poll for work done on real threads, click
 * views and read their text, and check which activity was started last. They also hand a live
 * ServiceReader to bindService and find the threads a screen starts, to prove that its CPU loop
 * ends when the screen stops.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the app, its preferences, the main looper and the phone's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;
    SharedPreferences pref;

    @Before
    public void setUpApp() {
        // Frames of the app's endless animations run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        pref = PreferenceManager.getDefaultSharedPreferences(app);
        // Both lists are static and outlive a test, so without this the scan results of one test
        // would appear in the next.
        MainActivity.runningList.clear();
        MainActivity.ListforDisplayIcons.clear();
    }

    /**
     * Runs every main-looper task due within millis of fake time; idleFor(1000) runs posts delayed
     * by one second.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the app's worker threads have brought about the condition. The
     * clock moves a millisecond a step: a pending layout pass holds back their posts until then.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 15 s limit is in real time, since the workers run on their own threads whatever the
        // fake clock does.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(20);
        }
        // The condition is checked again after the loop, so a timeout fails with this message.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs what is due now but does not move the clock, so delayed posts still wait for
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The Intent that the activity started last, checked to open the given screen. */
    static Intent started(Activity activity, Class<?> screen) {
        // Removes the intent it returns, so each start can be taken only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        assertTrue(intent.getComponent().getClassName(), new ComponentName(activity, screen).equals(intent.getComponent()));
        return intent;
    }

    /** Does the system's part for a bound ServiceReader: creates it and hands out its binder. */
    ServiceReader bindableServiceReader() {
        // Only create runs, so the service's read loop is already posted and moves forward as the
        // test advances the clock.
        ServiceReader service = Robolectric.buildService(ServiceReader.class).create().get();
        // Any bindService for this component then receives the real binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceReader.class), service.onBind(null));
        return service;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static boolean shown(Activity activity, int id) {
        return visibility(activity, id) == View.VISIBLE;
    }

    /** The user presses Back and the screen goes through to its end. */
    static void back(ActivityController<? extends Activity> controller) {
        // Back comes before teardown, so anything the screen starts on Back is recorded.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
    }

    /** Waits for threads that were not running before to run code of the given screen. */
    static List<Thread> threadsOf(Class<?> screen, Set<Thread> before) throws InterruptedException {
        List<Thread> threads = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s and stops at the first pass that finds a new thread;
        // returns an empty list on timeout.
        while (threads.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                if (before.contains(entry.getKey())) {
                    continue;
                }
                for (StackTraceElement frame : entry.getValue()) {
                    // The '$' matches the screen's inner and anonymous classes, where its Runnable
                    // code runs.
                    if (frame.getClassName().startsWith(screen.getName() + "$")) {
                        threads.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        return threads;
    }

    /** The screen runs one CPU bar loop while started: stopping ends it and a restart runs one again. */
    static void assertCpuLoopEndsAtStop(Class<? extends Activity> screen) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        List<Thread> loops = threadsOf(screen, before);
        assertEquals(1, loops.size());
        controller.pause().stop();
        loops.get(0).join(1000);
        assertFalse(loops.get(0).isAlive());
        // The ended thread is added to before, so the count after the restart finds only a new
        // loop.
        before.add(loops.get(0));
        controller.restart().resume();
        assertEquals(1, threadsOf(screen, before).size());
        controller.pause().stop().destroy();
    }
}
