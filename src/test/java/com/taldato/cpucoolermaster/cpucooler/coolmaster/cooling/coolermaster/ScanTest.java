/*
 * Tests MainActivity's scan. Running services, or running tasks on older releases, are matched
 * against installed packages. Each match lands once, checked, in the shared runningList, and the
 * scan then opens CoolingActivity, or TipsActivity when nothing matched. Back during the scan must
 * stop that later start.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ScanTest extends AppTest {

    /** The phone's running services: one per process name, pids from 100 up. */
    static void services(Context context, String... processes) {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String process : processes) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.process = process;
            // Pids count up with the list: the first service gets 100, the second 101.
            info.pid = 100 + running.size();
            running.add(info);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    static void install(Context context, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Installs through the shadow PackageManager, so installed-app queries and label lookups
        // find the package.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Waits for the scan's worker thread to end and returns the screen it opened. */
    static Intent scanResult(MainActivity scan, Class<? extends Activity> next) throws InterruptedException {
        // The scan finishes itself once it has moved on, so isFinishing marks its end.
        waitFor(scan::isFinishing);
        return started(scan, next);
    }

    @Test
    public void listsEachInstalledRunningAppOnceThenOpensCooling() throws Exception {
        install(app, "com.example.alpha", "Alpha");
        install(app, "com.example.beta", "Beta");
        // Alpha twice, this app, a package that is not installed, then beta: only alpha and beta
        // should be listed, once each, in service order.
        services(app, "com.example.alpha", app.getPackageName(), "com.example.alpha", "com.example.gone", "com.example.beta");
        MainActivity scan = start(MainActivity.class);
        scanResult(scan, CoolingActivity.class);

        List<String> found = new ArrayList<>();
        for (RunningItem item : MainActivity.runningList) {
            found.add(item.getPak());
            assertTrue(item.isChk());
        }
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), found);
        // Alpha keeps the pid of its first service, 100, not the 102 of its repeat.
        assertEquals(100, MainActivity.runningList.get(0).getPid());
        // The label text is left on the last app found.
        assertEquals("Beta", text(scan, R.id.appsNameTxt));
        assertTrue(shown(scan, R.id.appsNameTxt));
    }

    @Test
    public void nothingRunningOpensTips() throws Exception {
        services(app);
        MainActivity scan = start(MainActivity.class);
        // prevousActivity 1 is the same extra that the cooled-state scan in DashboardTest sends.
        assertEquals(1, scanResult(scan, TipsActivity.class).getIntExtra("prevousActivity", 0));
    }

    @Test
    public void olderReleasesListAppsOfRunningTasks() throws Exception {
        install(app, "com.example.alpha", "Alpha");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.alpha", "com.example.alpha.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to be release 19, where apps come from running tasks; finally restores the real
        // value so later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            scanResult(start(MainActivity.class), CoolingActivity.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("com.example.alpha", MainActivity.runningList.get(0).getPak());
    }

    @Test
    public void backDuringScanOpensNothingAfterIt() throws Exception {
        install(app, "com.example.alpha", "Alpha");
        services(app, "com.example.alpha");
        ActivityController<MainActivity> scan = Robolectric.buildActivity(MainActivity.class).setup();
        back(scan);
        // The worker keeps filling the list after Back; once it has, the clock moves past any
        // delayed start.
        waitFor(() -> !MainActivity.runningList.isEmpty());
        Thread.sleep(300);
        idleFor(1500);
        // Nothing is opened, even though the scan itself ran to the end.
        assertNull(shadowOf(scan.get()).getNextStartedActivity());
    }

    @Test
    public void duplicateCheckFindsPackageAlreadyListed() {
        ArrayList<RunningItem> list = new ArrayList<>();
        // An empty list never holds the name, so the answer is 1.
        assertEquals(1, Utills.duplicateCheck(list, "com.example.alpha"));
        RunningItem alpha = new RunningItem();
        alpha.setPak("com.example.alpha");
        list.add(alpha);
        assertEquals(0, Utills.duplicateCheck(list, "com.example.alpha"));
        assertEquals(1, Utills.duplicateCheck(list, "com.example.beta"));
    }
}
