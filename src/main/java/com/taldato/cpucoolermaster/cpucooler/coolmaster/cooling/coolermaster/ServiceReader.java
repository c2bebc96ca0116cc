/*
 * Runs a read loop on a main-thread Handler from onCreate until onDestroy. Each pass compares the
 * /proc/stat totals with the previous pass and puts the busy percentage at the front of a list
 * capped at ten. Clients bind, call getService on the binder and read the list itself, so they see
 * it change.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads /proc/stat once a second while it lives and keeps the share of non-idle CPU time since
 * the previous reading, in percent, at the front of getCPUTotalP().
 */
public class ServiceReader extends Service {
    private static final int READ_INTERVAL = 1000;
    private static final int KEPT_READINGS = 10;
    private final List<Float> cpuTotalP = new ArrayList<Float>();
    private final IBinder binder = new ServiceReaderDataBinder();
    private final Handler handler = new Handler();
    /**
     * A previousTotal of -1 means no reading yet, so the first pass only records a baseline and
     * adds nothing.
     */
    private long previousTotal = -1, previousIdle;

    private final Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            readCpu();
            // Reposting from inside run keeps the loop going; removeCallbacks in onDestroy ends
            // it.
            handler.postDelayed(this, READ_INTERVAL);
        }
    };

    public class ServiceReaderDataBinder extends Binder {
        public ServiceReader getService() {
            return ServiceReader.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(readRunnable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(readRunnable);
        super.onDestroy();
    }

    public List<Float> getCPUTotalP() {
        return cpuTotalP;
    }

    /**
     * The first line of /proc/stat reads "cpu user nice system idle iowait irq softirq steal ...",
     * in clock ticks since boot; idle and iowait count as idle.
     */
    private void readCpu() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            // Sums the eight fields after the label, up to steal, or fewer if the line is shorter.
            for (int i = 1; i <= 8 && i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            // Totals of 1000 then 1200 with idle 800 then 950 give 50 busy ticks out of 200, so 25
            // is added. A total that did not grow is skipped, so there is never a division by
            // zero.
            if (previousTotal >= 0 && total > previousTotal) {
                float busy = (total - previousTotal) - (idle - previousIdle);
                cpuTotalP.add(0, busy * 100 / (total - previousTotal));
                // The eleventh entry, at index 10, is the oldest; removing it keeps the newest
                // ten.
                if (cpuTotalP.size() > KEPT_READINGS) {
                    cpuTotalP.remove(KEPT_READINGS);
                }
            }
            previousTotal = total;
            previousIdle = idle;
        } catch (IOException | RuntimeException e) {
            Log.e("Exception", "ServiceReader readCpu: " + e.getMessage());
        }
    }
}
