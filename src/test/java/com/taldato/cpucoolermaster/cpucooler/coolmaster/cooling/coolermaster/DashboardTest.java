/*
 * Tests GraphActivity, the dashboard. It shows battery temperature from the sticky battery
 * broadcast in the chosen unit and CPU load taken from a bound ServiceReader. It shows a cooled
 * state shortly after a cooling, and its buttons open settings and the scan. Also checks
 * ServiceReader's own list of readings.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class DashboardTest extends AppTest {

    /**
     * The broadcast is sticky, so the dashboard reads it when it registers; EXTRA_TEMPERATURE is
     * in tenths of a degree, so 312 is 31.2 °C.
     */
    void battery(int tenthsOfDegree, int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree)
                .putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    /** Steps the clock a reading at a time, with real time between for /proc/stat to move on. */
    static void readUntil(ServiceReader reader, int readings) throws InterruptedException {
        // Each pass moves the clock one reading interval, between the real 20 ms sleeps in
        // waitFor.
        waitFor(() -> {
            idleFor(1000);
            return reader.getCPUTotalP().size() >= readings;
        });
    }

    @Test
    public void showsBatteryAndBoundCpuLoadThenOpensSettingsAndScan() throws Exception {
        battery(312, 57);
        ServiceReader reader = bindableServiceReader();
        readUntil(reader, 1);
        // Stopping the reader keeps its load for the check below.
        float load = reader.getCPUTotalP().get(0);
        reader.onDestroy();
        GraphActivity dashboard = start(GraphActivity.class);

        assertEquals(app.getString(R.string.cpuUsesCauseHeat), text(dashboard, R.id.textView7));
        assertEquals("°C", text(dashboard, R.id.unitTxt));
        idleFor(1500);
        assertTrue(shown(dashboard, R.id.detectBtn));
        // The test expects 31.2 °C to be shown as 31.0 and level 57 as 57%.
        waitFor(() -> text(dashboard, R.id.TemTxt).equals("31.0")
                && text(dashboard, R.id.batter_prog_txt).equals("57%"));

        idleFor(5000);
        // The arc and its text stand 10 points above the load, 100 at most.
        int arc = Math.min(Math.round(load) + 10, 100);
        waitFor(() -> Math.abs(Integer.parseInt(text(dashboard, R.id.cpu_prog_txt).replace("%", "")) - arc) <= 1);
        idleFor(5000);
        // Ten more seconds of clock leave the shown temperature unchanged.
        assertEquals("31.0", text(dashboard, R.id.TemTxt));

        click(dashboard, R.id.settingLay);
        started(dashboard, Setting.class);
        click(dashboard, R.id.detectBtn);
        // Detect stores the current reading, 31.2, under coolingTemp before opening the scan.
        assertEquals(31.2f, pref.getFloat("coolingTemp", 0), 0.001f);
        started(dashboard, MainActivity.class);
    }

    @Test
    public void showsFahrenheitWhenChosen() throws Exception {
        pref.edit().putInt("tempunit", 2).commit();
        battery(312, 57);
        bindableServiceReader();
        GraphActivity dashboard = start(GraphActivity.class);
        assertEquals("°F", text(dashboard, R.id.unitTxt));
        idleFor(1000);
        // 31.2 °C is 88.16 °F, which the screen shows as 88.0.
        waitFor(() -> text(dashboard, R.id.TemTxt).equals("88.0"));
        idleFor(10000);
        assertEquals("88.0", text(dashboard, R.id.TemTxt));
    }

    /** Within 2 minutes of cooling: the stored reading less 0.90, the cool message, no scan. */
    @Test
    public void twoMinutesAfterCoolingShowCooledState() throws Exception {
        // A timeChk of now puts the screen inside its two-minute window, with 31.2 as the stored
        // reading.
        pref.edit().putLong("timeChk", System.currentTimeMillis()).putInt("tempVal", 1)
                .putFloat("temperature", 31.2f).commit();
        // The battery says 40.0, yet the screen shows 31.2 less 0.90, which is 30.3, as 30.0.
        battery(400, 57);
        GraphActivity dashboard = start(GraphActivity.class);
        assertEquals(app.getString(R.string.cpuUsesCauseCool), text(dashboard, R.id.textView7));
        assertEquals(View.GONE, visibility(dashboard, R.id.imageView6));
        idleFor(1000);
        waitFor(() -> text(dashboard, R.id.TemTxt).equals("30.0"));

        // A scan in the same window opens tips with prevousActivity 1 and the already-cooled
        // message instead of the cooling list.
        ScanTest.services(app, "com.example.alpha");
        ScanTest.install(app, "com.example.alpha", "Alpha");
        MainActivity scan = start(MainActivity.class);
        Intent tips = ScanTest.scanResult(scan, TipsActivity.class);
        assertEquals(1, tips.getIntExtra("prevousActivity", 0));
        TipsActivity already = start(TipsActivity.class, tips);
        assertEquals(app.getString(R.string.alreadyCooled), text(already, R.id.droppedTxt));
        assertTrue(shown(already, R.id.afterCoolLay));
        assertEquals(View.GONE, visibility(already, R.id.mainTempLay));
    }

    @Test
    public void serviceReaderKeepsLatestCpuShareWhileAlive() throws Exception {
        ServiceController<ServiceReader> controller = Robolectric.buildService(ServiceReader.class).create();
        ServiceReader reader = controller.get();
        assertTrue(reader.getCPUTotalP().isEmpty());
        readUntil(reader, 1);
        float share = reader.getCPUTotalP().get(0);
        assertTrue(String.valueOf(share), share >= 0 && share <= 100);
        readUntil(reader, 10);
        // After ten readings, one more must push out the oldest rather than grow the list.
        Thread.sleep(50);
        idleFor(1000);
        assertEquals(10, reader.getCPUTotalP().size());
        controller.destroy();
        // The list is cleared after destroy; with the loop stopped, three more seconds of clock
        // add nothing.
        reader.getCPUTotalP().clear();
        Thread.sleep(50);
        idleFor(3000);
        assertTrue(reader.getCPUTotalP().isEmpty());
    }

    @Test
    public void cpuLoopEndsWhenDashboardStops() throws Exception {
        assertCpuLoopEndsAtStop(GraphActivity.class);
    }
}
