/*
 * Tests the cooling steps. CoolingActivity lists the shared runningList and taps toggle its rows.
 * Cool kills the checked packages, drops them from the list, stores a time and a second later
 * opens CoolingScreen, which plays the fan sound unless muted and then opens TipsActivity. Back at
 * either step must stop whatever was pending.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class CoolingTest extends AppTest {

    /**
     * Adds a checked item straight to the shared list, as the scan would.
     */
    static RunningItem running(String packageName, String label) {
        RunningItem item = new RunningItem();
        item.setPak(packageName);
        item.setLabel(label);
        item.setChk(true);
        MainActivity.runningList.add(item);
        return item;
    }

    static View row(ListView list, int position) {
        // Builds a fresh row each time, so it shows the item's current state rather than a view
        // drawn earlier.
        return list.getAdapter().getView(position, null, list);
    }

    static boolean checked(ListView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.appChk)).isChecked();
    }

    static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    @Test
    public void tapsToggleAppsAndCoolKillsCheckedOnes() {
        RunningItem alpha = running("com.example.alpha", "Alpha");
        running("com.example.beta", "Beta");
        CoolingActivity cooling = start(CoolingActivity.class);
        ListView list = cooling.findViewById(R.id.mainlist);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alpha", ((TextView) row(list, 0).findViewById(R.id.appName)).getText().toString());
        assertTrue(checked(list, 0));

        // Three taps uncheck, recheck and uncheck again, so alpha ends unchecked and only beta is
        // cooled.
        tap(list, 0);
        assertFalse(alpha.isChk());
        assertFalse(checked(list, 0));
        tap(list, 0);
        assertTrue(checked(list, 0));
        tap(list, 0);

        // 1.5 s of clock lets the screen bring up its cool button before the click.
        idleFor(1500);
        assertTrue(shown(cooling, R.id.coolbtn));
        click(cooling, R.id.coolbtn);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the package passed to killBackgroundProcesses; only beta was checked.
        assertEquals("com.example.beta", shadowOf(manager).getBackgroundPackage());
        assertEquals(1, MainActivity.runningList.size());
        assertEquals(alpha, MainActivity.runningList.get(0));
        // timeChk is the time the dashboard reads to show its cooled state.
        assertTrue(pref.getLong("timeChk", 0) > 0);
        // CoolingScreen is started one second later.
        idleFor(1000);
        started(cooling, CoolingScreen.class);
        assertTrue(cooling.isFinishing());
    }

    @Test
    public void coolWithNothingCheckedAsksForSelectionAndBackOpensDashboard() {
        running("com.example.alpha", "Alpha");
        CoolingActivity cooling = start(CoolingActivity.class);
        ListView list = cooling.findViewById(R.id.mainlist);
        // Unchecks the only app, so nothing is selected.
        tap(list, 0);
        click(cooling, R.id.coolbtn);
        assertEquals("Select Item First", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        // Nothing is started after the toast, and no item was removed.
        assertNull(shadowOf(cooling).getNextStartedActivity());
        assertEquals(1, MainActivity.runningList.size());

        cooling.onBackPressed();
        started(cooling, GraphActivity.class);
    }

    List<MediaPlayer> players = new ArrayList<>();

    ActivityController<CoolingScreen> coolingScreenWithSound() {
        // Robolectric needs media info for the raw fan URI or preparing it fails; the clip is
        // 20000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.fan_sound),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Collects every MediaPlayer that is created, so the tests can check whether it plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<CoolingScreen> screen = Robolectric.buildActivity(CoolingScreen.class).setup();
        assertEquals(1, players.size());
        return screen;
    }

    @Test
    public void coolingScreenPlaysFanThenOpensTips() {
        CoolingScreen screen = coolingScreenWithSound().get();
        assertTrue(players.get(0).isPlaying());
        // 11 s of clock covers the fan run and the start of TipsActivity.
        idleFor(11000);
        assertFalse(players.get(0).isPlaying());
        started(screen, TipsActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noSoundWhenTurnedOffOrRingerSilent() {
        // Turning off the sound preference alone keeps the fan silent.
        pref.edit().putBoolean("soundchk", false).commit();
        coolingScreenWithSound();
        assertFalse(players.get(0).isPlaying());

        players.clear();
        pref.edit().putBoolean("soundchk", true).commit();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        coolingScreenWithSound();
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void backBeforeTheNextStepOpensNothingAndStopsTheFan() {
        running("com.example.alpha", "Alpha");
        ActivityController<CoolingActivity> cooling = Robolectric.buildActivity(CoolingActivity.class).setup();
        idleFor(1500);
        click(cooling.get(), R.id.coolbtn);
        // Back right after Cool still opens the dashboard, but the delayed CoolingScreen start
        // must not follow.
        back(cooling);
        started(cooling.get(), GraphActivity.class);
        idleFor(1000);
        assertNull(shadowOf(cooling.get()).getNextStartedActivity());

        ActivityController<CoolingScreen> screen = coolingScreenWithSound();
        idleFor(5000);
        // Back five seconds in must stop the fan and drop the later TipsActivity start.
        back(screen);
        assertFalse(players.get(0).isPlaying());
        idleFor(6000);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void cpuLoopEndsWhenCoolingListStops() throws Exception {
        assertCpuLoopEndsAtStop(CoolingActivity.class);
    }
}
