/*
 * Tests the launcher entry. The activity the manifest marks MAIN/LAUNCHER runs under
 * AppAnaylatics, shows its title after one second and opens the dashboard five seconds in, unless
 * Back was pressed first.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTest {

    @Test
    public void launcherSplashShowsTitleThenOpensDashboard() throws Exception {
        // Resolving by intent rather than naming Splash checks the manifest's launcher entry
        // itself.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Activity splash = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // The application class comes from the manifest, and its onCreate runs before any
        // activity, so the typefaces are already set.
        assertTrue(splash.getApplication() instanceof AppAnaylatics);

        assertFalse(shown(splash, R.id.splashTit));
        idleFor(1000);
        assertTrue(shown(splash, R.id.splashTit));
        idleFor(4000);
        started(splash, GraphActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnSplashOpensNothingLater() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        back(splash);
        // The clock is past the five seconds, so a late start would have been recorded.
        idleFor(5000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
