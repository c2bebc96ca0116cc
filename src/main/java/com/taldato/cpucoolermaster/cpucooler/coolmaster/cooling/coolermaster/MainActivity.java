/*
 * Scans other installed apps that are running, shows each one's name and icon as it is found, then
 * moves on to a result screen. onCreate sets up the views, a banner ad and a delayed scanning
 * sound, then starts Longoperation. Its doInBackground fills the static runningList and
 * ListforDisplayIcons, hands each new item to onProgressUpdate on the UI thread, and calls
 * process_memory to attach memory sizes. onPostExecute picks CoolingActivity or TipsActivity from
 * the list size and the "timeChk" preference, then finishes this screen. The MediaPlayer in mp is
 * started by the delayed runnable, stopped before leaving and released in onDestroy.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity {

    /**
     * Holds this activity itself; the background task uses it for system services, package lookups
     * and intents.
     */
    Context context;
    PackageManager mPackManager;
    List<ActivityManager.RunningAppProcessInfo> running;
    ActivityManager manager;
    private AdView  adview;
    /**
     * Rewritten on each pass of the Lollipop-and-later service loop; holds the service entry being
     * examined.
     */
    private ActivityManager.RunningServiceInfo serviceInfo;
    /**
     * icon and labl are filled only by the pre-Lollipop running-task loop, one task at a time,
     * before being copied into each RunningItem.
     */
    private Drawable icon;
    private CharSequence labl;
    private RelativeLayout innerAnimLay;
    private TextView  titleTxt,scanningTxt;
    ImageView appImage;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    private boolean soundEnabled;
    /**
     * Created by the delayed runnable in onCreate, so it stays null for the first 1.5 seconds and
     * if the screen finishes before then; every use checks for null.
     */
    private MediaPlayer mp;

    /**
     * Results of the latest scan, public and static so they outlive this activity and can be
     * reached from any class; each Longoperation run clears both before filling them, and both
     * receive every accepted item.
     */
    public static ArrayList<RunningItem> runningList = new ArrayList<RunningItem>();
    public static ArrayList<RunningItem> ListforDisplayIcons = new ArrayList<RunningItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The inner layout is the block animated in by onPreExecute when the scan starts.
        innerAnimLay=(RelativeLayout)findViewById(R.id.innerLay);

        context = MainActivity.this;

        // pref supplies "soundchk" and "timeChk", and editor writes "tempVal" in onPostExecute.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        titleTxt = (TextView) findViewById(R.id.appsNameTxt);
        scanningTxt=(TextView)findViewById(R.id.ScanningTxt);
        appImage = (ImageView) findViewById(R.id.appImage);

        titleTxt.setTypeface(AppAnaylatics.RobotoLight);
        scanningTxt.setTypeface(AppAnaylatics.RobotoLight);

        // The banner keeps its layout visibility until an ad actually arrives; the listener then
        // shows it, so a failed load leaves it unchanged.
        adview = (AdView) findViewById(R.id.Ads);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        adview.loadAd(request);

        // The Handler posts to the main thread, so the sound starts 1.5 s after the screen opens
        // while the scan is already under way.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A scan that ended first has closed the screen: no sound after it.
                if (isFinishing()) {
                    return;
                }

                //start scnning sound
                mp = MediaPlayer.create(getApplicationContext(), R.raw.scanning_sound);
                // Sound plays only when "soundchk" is true (true if never stored) and the ringer
                // mode from Utills.SoundModeStatus is normal, so silent and vibrate modes stay
                // quiet.
                soundEnabled = pref.getBoolean("soundchk",true);

                if(soundEnabled) {
                    AudioManager mManager = Utills.SoundModeStatus(context);
                    if (mManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        if (mp != null) {
                            mp.start();
                        }
                    }
                }
            }
        }, 1500);

        // The scan starts at once; the delayed sound and the scan run side by side.
        new Longoperation().execute();

    }

    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and doInBackground on
     * a worker thread; publishProgress passes one RunningItem at a time between them.
     */
    public class Longoperation extends AsyncTask<String,RunningItem,String>{

        @Override
        protected void onPreExecute() {
            // The bottomtofix_position animation starts on the inner layout before any background
            // work begins.
            Animation sgAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtofix_position);
            innerAnimLay.startAnimation(sgAnimation);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(RunningItem... values) {

            //check previous and current time difference to show scanning view
            long totalCurrentTime = System.currentTimeMillis();
            long previousTime = pref.getLong("timeChk", 0);

            long checkTotalTime=TimeUnit.MINUTES.toMillis(2);
            long chktim=totalCurrentTime-checkTotalTime;

            // The app is shown only if at least two minutes have passed since the time stored
            // under "timeChk"; with nothing stored the default 0 always passes. Example: timeChk
            // stored 90,000 ms ago gives chktim = now - 120,000, which is below timeChk, so the
            // name and icon are cleared instead.
            if (chktim >= previousTime) {

                super.onProgressUpdate(values);

                // Only the first value is read; each publishProgress call in doInBackground passes
                // exactly one item.
                final RunningItem itm=values[0];

                titleTxt.setVisibility(View.VISIBLE);
                titleTxt.setText(itm.getLabel());
                appImage.setBackgroundDrawable(itm.getIcon());

                // Clears whatever is on screen 10 s later, so an app shown after this one is also
                // wiped when this timer fires.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        titleTxt.setText("");
                        appImage.setBackgroundDrawable(null);
                    }
                }, 10000);
            } else {
                titleTxt.setText("");
                appImage.setBackgroundDrawable(null);
            }

        }

        /**
         * Runs the scan on the worker thread; the result string is always null and is not used by
         * onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                // Clearing first keeps a new scan from holding items of the previous one.
                runningList.clear();
                ListforDisplayIcons.clear();

                manager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);


                Utills.InstallApp(context);

                mPackManager = context.getPackageManager();

                // From Lollipop on the scan reads running services; older versions read running
                // app processes and then running tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    List<ActivityManager.RunningServiceInfo> runningServices;
                    // Integer.MAX_VALUE asks for every service with no count limit.
                    runningServices = manager.getRunningServices(Integer.MAX_VALUE);

                    if (runningServices != null) {

                        for (int k = 0; k < runningServices.size(); k++) {

                            serviceInfo = runningServices.get(k);

                            RunningItem app = new RunningItem();

                            // The service at index 10 is only tagged with the package "Ads" and is
                            // neither added to either list nor published.
                            if(k==10){
                                app.setPak("Ads");
                            }else {

                                PackageInfo packageInfo = null;
                                try {
                                    // Only process names that resolve to an installed package
                                    // pass; NameNotFoundException leaves packageInfo null and the
                                    // entry is skipped, as is this app's own package.
                                    packageInfo = getPackageManager().getPackageInfo(serviceInfo.process, 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                if (packageInfo != null && !serviceInfo.process.equalsIgnoreCase("com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster")) {

                                    app.setPak(serviceInfo.process);
                                    // A pid of 0 makes the service's uid stand in as the item's
                                    // pid; process_memory later passes these values to
                                    // getProcessMemoryInfo.
                                    if (serviceInfo.pid == 0) {
                                        app.setPid(serviceInfo.uid);
                                    } else {
                                        app.setPid(serviceInfo.pid);
                                    }
                                    CharSequence m = null;
                                    try {
                                        m = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA));

                                    } catch (PackageManager.NameNotFoundException e1) {
                                        e1.printStackTrace();
                                    }
                                    // A failed label lookup leaves m null, so the item gets a null
                                    // label.
                                    app.setLabel(m);


                                    try {
                                        app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA)));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Utills.duplicateCheck compares the process name against
                                    // runningList as built so far; only a result of 1 adds the
                                    // item, so the check has to run before the add.
                                    int ch = Utills.duplicateCheck(runningList, serviceInfo.process);
                                    if (ch == 1) {
                                        app.setChk(true);
                                        try {
                                            // The 100 ms pause spaces out published items so each
                                            // name and icon stays visible for a moment.
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        ListforDisplayIcons.add(app);
                                        runningList.add(app);

                                        //to displays apps over ui
                                        publishProgress(app);

                                    }


                                }
                            }

                        }
                    }

                } else {

                    // for versions below Lollipop


                    List<ActivityManager.RunningTaskInfo> runningTasks;
                    // Both lists are requested up front; app processes are scanned first, then
                    // tasks, each checked by duplicateCheck against the runningList built so far.
                    runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);

                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
                    runningAppProcesses = manager.getRunningAppProcesses();



                    if (runningAppProcesses != null) {

                        for (int k = 0; k < runningAppProcesses.size(); k++) {

                            ActivityManager.RunningAppProcessInfo pInfo = runningAppProcesses.get(k);

                            RunningItem app = new RunningItem();

                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo.processName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            if (packageInfo != null && !pInfo.processName.equalsIgnoreCase("com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster")) {


                                app.setPak(pInfo.processName);
                                // Here the pid comes straight from the process entry, with no uid
                                // fallback.
                                app.setPid(pInfo.pid);

                                CharSequence m = null;
                                try {
                                    m = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningAppProcesses.get(k).processName, PackageManager.GET_META_DATA));

                                } catch (PackageManager.NameNotFoundException e1) {
                                    e1.printStackTrace();
                                }
                                app.setLabel(m);


                                try {
                                    app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningAppProcesses.get(k).processName, PackageManager.GET_META_DATA)));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }


                                int ch=Utills.duplicateCheck(runningList,pInfo.processName);
                                if(ch==1) {
                                    app.setChk(true);
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // In this loop the item is published before it joins the
                                    // lists; onProgressUpdate reads only the item itself, so the
                                    // order does not change what is shown.
                                    publishProgress(app);

                                    runningList.add(app);
                                    ListforDisplayIcons.add(app);
                                }

                            }


                        }

                    }     //end running app process
                    if (runningTasks != null) {

                        for (int k = 0; k < runningTasks.size(); k++) {

                            ActivityManager.RunningTaskInfo pInfo = runningTasks.get(k);


                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo.topActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            if (packageInfo != null && !pInfo.topActivity.getPackageName().equalsIgnoreCase("com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster")) {


                                RunningItem app = new RunningItem();
                                // Tasks store the task id as the pid; process_memory sends it to
                                // getProcessMemoryInfo like any other value.
                                app.setPid(pInfo.id);

                                app.setPak(pInfo.topActivity.getPackageName());
                                try {

                                    icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningTasks.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));

                                } catch (PackageManager.NameNotFoundException e2) {
                                    e2.printStackTrace();
                                }

                                app.setIcon(icon);


                                try {
                                    labl = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningTasks.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e1) {
                                    e1.printStackTrace();
                                }

                                app.setLabel(labl.toString());

                                int ch=Utills.duplicateCheck(runningList,pInfo.topActivity.getPackageName());
                                if(ch==1) {
                                    // Besides duplicateCheck, runningList.contains is tested,
                                    // which depends on how RunningItem defines equality.
                                    if (!runningList.contains(app)) {

                                        try {
                                            // Tasks use a shorter 50 ms pause between published
                                            // items.
                                            Thread.sleep(50);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        app.setChk(true);
                                        runningList.add(app);
                                        ListforDisplayIcons.add(app);
                                        publishProgress(app);
                                    }
                                }

                            }

                        }
                        try {
                            // After the task loop the worker sleeps 3.3 s more, holding the scan
                            // screen before onPostExecute runs; this only happens when
                            // runningTasks is non-null.
                            Thread.sleep(3300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // Memory sizes are filled only after all loops end, since process_memory reads the
                // final runningList by index.
                process_memory();

        } catch(java.lang.NullPointerException e){

            // A NullPointerException anywhere in the scan ends it early: items already added stay
            // in the lists, process_memory is skipped, and onPostExecute still runs because null
            // is returned normally.
            e.printStackTrace();
        }

        return null;
    }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            // Back during the scan closed the screen, so the result opens nothing.
            if (isFinishing()) {
                return;
            }

            long totalCurrentTime = System.currentTimeMillis();
            long previousTime = pref.getLong("timeChk", 0);

            long checkTotalTime=TimeUnit.MINUTES.toMillis(2);

            long chktim=totalCurrentTime-checkTotalTime;

            // Same two-minute rule as onProgressUpdate: past it, "tempVal" is reset to 0 and the
            // screen goes to CoolingActivity if any app was found, else to TipsActivity; within
            // two minutes it always goes to TipsActivity.
            if(chktim>=previousTime){

                editor.putInt("tempVal", 0);
                // commit writes synchronously, so the value is stored before the next activity
                // starts.
                editor.commit();

                if(runningList.size() > 0){
                    startActivity(new Intent(context, CoolingActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    // The sound is stopped before finish so it does not carry into the next
                    // screen; the player is released later in onDestroy.
                    if(mp!=null){
                        mp.stop();
                    }
                    finish();
                }
                else{
                    Intent intnt = new Intent(context,TipsActivity.class);
                    // Each route to TipsActivity from here sets the "prevousActivity" extra to 1.
                    intnt.putExtra("prevousActivity",1);
                    startActivity(intnt);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    if(mp!=null){
                        mp.stop();
                    }
                    finish();
                }
            }else{
                Intent intnt = new Intent(context,TipsActivity.class);
                intnt.putExtra("prevousActivity",1);
                startActivity(intnt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                if(mp!=null){
                    mp.stop();
                }
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player made by the delayed runnable; if the screen closed before that
        // runnable ran, mp is null and nothing is released.
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * Builds a pid array in runningList order, asks ActivityManager for one Debug.MemoryInfo per
     * pid and writes getTotalPss, in kilobytes, into the item at the same index. Example: items
     * with pids 1200 and 1350 give pids {1200, 1350}, and procsMemInfo[1] sets the size of
     * runningList.get(1). Any Throwable is swallowed, leaving sizes unset, and the return value is
     * always 0.
     */
    public int process_memory(){


        try {
            ActivityManager localActivityManager = (ActivityManager) getSystemService(
                    ACTIVITY_SERVICE);
            int[] pids = new int[MainActivity.runningList.size()];
            for (int i = 0; i < MainActivity.runningList.size(); i++) {
                pids[i] = runningList.get(i).getPid();
            }
            final Debug.MemoryInfo[] procsMemInfo = localActivityManager
                    .getProcessMemoryInfo(pids);
            for (int idx = 0; idx < procsMemInfo.length; idx++) {
                runningList.get(idx).setSize( procsMemInfo[idx]
                        .getTotalPss());


            }
        }
        catch (Throwable e) {
        }
        return 0;
    }
}
