/*
 * Shows a status screen with battery temperature, battery level and CPU load as animated counters
 * and arcs. A battery broadcast receiver supplies the temperature and level, and reuses a
 * temperature cached in shared preferences while the stored "timeChk" time is less than two
 * minutes old. Worker threads started one second after creation count the labels and arcs up to
 * those values. CPU load comes from a bound ServiceReader that drawRunnable polls every five
 * seconds; each poll sets a target, and cpuRuunable's thread steps the CPU arc towards it. The
 * receiver and polling start in onResume and the binding and CPU thread in onStart, and onPause,
 * onStop and onDestroy tear them down.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class GraphActivity extends Activity {
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    private Button detectBtn;
    private TextView temptxt;
    private TextView cpuhighUse;
    private TextView tempunt;
    private TextView tempProgTxt;
    /**
     * Fahrenheit value of the Celsius reading, computed before any unit conversion or offset;
     * runableForTempProg uses it to decide where the temperature arc stops.
     */
    Float tempforn = 0.0f;
    ImageView bulbImg, snowflakImg;
    int cpuWheelProgress = 0;
    /**
     * Counters driven by tempTextRunnable and runableForTempProg. They start at 0 and are never
     * reset, so each keeps its value across re-entries to this screen.
     */
    int TempWheelProgress, TempWheelArcProg;
    int wheelProgress = 0;
    /**
     * Written by all three counter runnables, so it reflects whichever thread last changed it.
     */
    boolean wheelRunning;
    private ProgressBar TempProg, BatteryProg, cpuArcprog;
    private TextView graphTitTxt;
    private TextView batteryProgTxt, cpuProgTxt;
    private AdView adview;
    private NativeExpressAdView adViewNative, adViewNativeMedium;
    private RelativeLayout settingLay;
    private ServiceReader mSR;
    Intent serviceIntent;
    /**
     * Values the receiver writes and the counter threads read: tempAnimVal is the whole-number
     * part of the displayed temperature, tempSizedecimal its fractional digits and level the
     * battery percentage.
     */
    private int tempAnimVal, tempUnit, level, tempSizedecimal;
    private String tempSize, cpuPercentText;
    private float cpuPercentValue;
    private int cpuPercentRounded;

    // Target value the CPU progress animation moves towards
    public static int cpuTargetProgress = 0;
    /**
     * Poll period in milliseconds for drawRunnable.
     */
    private int intervalUpdate = 5000;
    private Handler mHandler = new Handler();
    private Thread cpuThread;
    /**
     * Set to 1 after the first CPU reading, so only that reading moves the arc directly.
     */
    int first = 0;
    float val;
    DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
    // For format the numbers
    private DecimalFormat mFormat = new DecimalFormat("##,###,##0", symbols);
    private DecimalFormat mFormatPercent = new DecimalFormat("##0.0",
            symbols);
    private DecimalFormat mFormatTime = new DecimalFormat("0.#", symbols);

    /**
     * Runs on each ACTION_BATTERY_CHANGED broadcast while registered in onResume. The temperature
     * extra is in tenths of a degree Celsius, so 312 becomes 31.2.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                // Defaults to -1 when the extra is absent, which would give -0.1 degrees.
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                tempUnit = pref.getInt("tempunit", 0);
                Float tempVal = 0.0f;
                long currentTime = System.currentTimeMillis();
                long previousTime = pref.getLong("timeChk", 0);
                long timeDiffer = TimeUnit.MINUTES.toMillis(2);
                // With no stored "timeChk" the stored time reads as 0, so this branch is taken and
                // a fresh reading is used. This branch also clears the "tempVal" flag, so the
                // cached value is ignored until something else sets the flag back to 1.
                if (currentTime - timeDiffer >= previousTime) {
                    editor.putInt("tempVal", 0);
                    editor.commit();
                    tempVal = temperature / 10f;
                    editor.putFloat("temperature", tempVal);
                    tempSharedpref = tempVal;
                    editor.commit();

                } else {
                    // Inside the two-minute window the stored temperature is reused only when the
                    // flag is 1. Otherwise the new reading replaces it.
                    int tempValChk = pref.getInt("tempVal", 0);
                    if (tempValChk == 1) {
                        tempVal = pref.getFloat("temperature", 0);
                        tempSharedpref = tempVal;
                    } else {
                        tempVal = temperature / 10f;
                        editor.putFloat("temperature", tempVal);
                        tempSharedpref = tempVal;
                        editor.commit();
                    }
                }
                // Read again because the first branch may have just reset the flag to 0.
                int tempValChk = pref.getInt("tempVal", 0);
                String size = "";

                // For example, 31.2 °C gives 9 * 31.2 / 5 + 32 = 88.16.
                tempforn = ((9 * tempVal) / 5) + 32;

                // Unit 1 and any value other than 2 both show Celsius. Each branch takes 0.90 off
                // only when the flag is 1, after any conversion to Fahrenheit.
                if (tempUnit == 1) {
                    tempunt.setText("°C");
                    if (tempValChk == 1)
                        tempVal = tempVal - 0.90f;
                    // mFormat has no fraction digits, so 31.2 formats as "31". A value of 1000 or
                    // more would gain a grouping comma.
                    size = mFormat.format(tempVal);
                    temptxt.setText("" + size);
                } else if (tempUnit == 2) {
                    tempunt.setText("°F");
                    tempVal = ((9 * tempVal) / 5) + 32;
                    if (tempValChk == 1)
                        tempVal = tempVal - 0.90f;
                    size = mFormat.format(tempVal);
                    temptxt.setText("" + size);
                } else {
                    tempunt.setText("°C");
                    if (tempValChk == 1)
                        tempVal = tempVal - 0.90f;
                    size = mFormat.format(tempVal);
                    temptxt.setText("" + size);
                }
                // Every unit sets tempAnimVal and tempSizedecimal, which tempTextRunnable
                // counts up to.
                if (size.contains(".")) {
                    // The dot is quoted because split takes a regular expression. If the parseInt
                    // calls throw, the catch below leaves the previous animation targets in place.
                    String[] tempArray = size.split(Pattern.quote("."));
                    tempSize = tempArray[0];
                    String temvaluechk = tempArray[1];
                    // for animating
                    tempSizedecimal = Integer.parseInt(temvaluechk);
                    tempAnimVal = Integer.parseInt(tempSize);
                } else {
                    tempSize = size;
                    // for animating
                    tempAnimVal = Integer.parseInt(tempSize);
                    tempSizedecimal = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Reposts itself before reading, so the five-second chain keeps going even if the read throws.
     * Only removeCallbacks in onPause or onDestroy ends it.
     */
    private Runnable drawRunnable = new Runnable() {

        @SuppressLint("NewApi")
        @Override
        public void run() {
            try {
                mHandler.postDelayed(drawRunnable, intervalUpdate);
                // mSR stays null until the binding from onStart connects, and it is reset to null
                // on disconnect. Until then no CPU reading is shown.
                if (mSR != null) {
                    setTextLabelCPU(
                            null,
                            cpuProgTxt,
                            mSR.getCPUTotalP());
                }
            } catch (Exception e) {
                Log.e("Exception", "GraphActivity drawRunnable: "+e.getMessage());
            }
        }
    };
    /**
     * Last Celsius temperature the receiver took or loaded, before the 0.90 offset. The detect
     * button saves it as "coolingTemp".
     */
    Float tempSharedpref;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mSR = null;
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            try {
                // The binder must be ServiceReader's own binder class. Any other binder causes a
                // ClassCastException, which is caught and leaves mSR null.
                mSR = ((ServiceReader.ServiceReaderDataBinder) arg1).getService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        bulbImg = (ImageView) findViewById(R.id.imageView6);
        snowflakImg = (ImageView) findViewById(R.id.snowflakImg);
        detectBtn = (Button) findViewById(R.id.detectBtn);
        temptxt = (TextView) findViewById(R.id.TemTxt);
        tempunt = (TextView) findViewById(R.id.unitTxt);
        cpuhighUse = (TextView) findViewById(R.id.textView7);
        graphTitTxt = (TextView) findViewById(R.id.textView3);

        tempProgTxt = (TextView) findViewById(R.id.ram_prog_text);
        batteryProgTxt = (TextView) findViewById(R.id.batter_prog_txt);
        cpuProgTxt = (TextView) findViewById(R.id.cpu_prog_txt);

        graphTitTxt.setTypeface(AppAnaylatics.RobotoRegular);
        cpuhighUse.setTypeface(AppAnaylatics.RobotoRegular);

        tempunt.setTypeface(AppAnaylatics.RobotoLight);
        temptxt.setTypeface(AppAnaylatics.RobotoLight);
        detectBtn.setTypeface(AppAnaylatics.RobotoLight);
        tempProgTxt.setTypeface(AppAnaylatics.RobotoLight);
        batteryProgTxt.setTypeface(AppAnaylatics.RobotoLight);
        cpuProgTxt.setTypeface(AppAnaylatics.RobotoLight);

        TempProg = (ProgressBar) findViewById(R.id.ram_progrees);
        BatteryProg = (ProgressBar) findViewById(R.id.battery_progrees);
        cpuArcprog = (ProgressBar) findViewById(R.id.cpu_progrees);

        settingLay = (RelativeLayout) findViewById(R.id.settingLay);

        // Each of the three ad views is made visible only from its onAdLoaded callback, once an ad
        // has arrived.
        adview = (AdView) findViewById(R.id.Ads);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);

                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());

        adViewNative = (NativeExpressAdView) findViewById(R.id.NativeLarge);
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNative.setVisibility(View.VISIBLE);

            }
        });
        adViewNative.loadAd(new AdRequest.Builder().build());

        adViewNativeMedium = (NativeExpressAdView) findViewById(R.id.NativeMedium);
        adViewNativeMedium.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNativeMedium.setVisibility(View.VISIBLE);

            }
        });
        adViewNativeMedium.loadAd(new AdRequest.Builder().build());

        // The same two-minute check on "timeChk" as in the receiver decides which state is shown.
        // With no stored time, or one more than two minutes old, the screen shows the heat message
        // and bulb. Otherwise it shows the cool message and a snowflake that spins from 500 ms
        // until it is cleared at 3000 ms.
        long currentTime = System.currentTimeMillis();
        long previousTime = pref.getLong("timeChk", 0);
        long timeDiffer = TimeUnit.MINUTES.toMillis(2);

        if (currentTime - timeDiffer >= previousTime) {
            cpuhighUse.setTextColor(ContextCompat.getColor(context, R.color.red));
            bulbImg.setVisibility(View.VISIBLE);
            snowflakImg.setVisibility(View.GONE);

            cpuhighUse.setText(getString(R.string.cpuUsesCauseHeat));
        } else {
            cpuhighUse.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            bulbImg.setVisibility(View.GONE);
            snowflakImg.setVisibility(View.VISIBLE);

            cpuhighUse.setText(getString(R.string.cpuUsesCauseCool));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation rotationAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                    rotationAnimation.setDuration(1500);
                    snowflakImg.setVisibility(View.VISIBLE);
                    snowflakImg.startAnimation(rotationAnimation);
                }
            }, 500);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    snowflakImg.clearAnimation();
                }
            }, 3000);
        }
        settingLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Setting.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        // Posts a delayed slide-in of the detect button.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
                detectBtn.setVisibility(View.VISIBLE);
                detectBtn.startAnimation(anim);
            }
        }, 1500);

        detectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the last Celsius reading before the cooling screen opens. tempSharedpref
                // stays null until the receiver has run once.
                editor.putFloat("coolingTemp", tempSharedpref);
                editor.commit();
                startActivity(new Intent(context, MainActivity.class));
            }
        });

        // The counters start one second after creation and read whatever the receiver has stored
        // by then. If it has not run yet, tempAnimVal and level are still 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(batteryProgVal).start();
                new Thread(tempTextRunnable).start();
                new Thread(runableForTempProg).start();
            }
        }, 1000);
    }

    /**
     * Counts TempWheelProgress up by one every 36 ms and shows it with the stored fraction digits.
     * For a target of 31 it shows 1.0, 2.0, and so on up to 31.0 in about 1.1 s. With a target of
     * 0 it stops after showing 1.
     */
    final Runnable tempTextRunnable = new Runnable() {

        public void run() {
            wheelRunning = true;

            while (TempWheelProgress < 140) {
                TempWheelProgress += 1;


                runOnUiThread(new Runnable() {
                    public void run() {
                        temptxt.setText(TempWheelProgress + "." + tempSizedecimal);
                    }
                });
                if (TempWheelProgress >= tempAnimVal) {
                    return;
                }
                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wheelRunning = false;
        }
    };
    /**
     * Moves the temperature arc up one step every 36 ms until the step reaches tempforn minus 26.
     * For 88.16 °F the limit is 62.16, so the arc stops at 63. Without a reading tempforn is 0 and
     * the arc stops at 1. The loop caps the arc at 120.
     */
    final Runnable runableForTempProg = new Runnable() {

        public void run() {
            wheelRunning = true;

            while (TempWheelArcProg < 120) {
                TempWheelArcProg += 1;


                runOnUiThread(new Runnable() {
                    public void run() {
                        tempProgTxt.setText(TempWheelArcProg + "%");
                        TempProg.setProgress(TempWheelArcProg);
                    }
                });
                if (TempWheelArcProg >= (tempforn - 26)) {
                    return;
                }
                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wheelRunning = false;
        }
    };
    /**
     * Fills the battery arc one percent every 10 ms and stops exactly at level. For example, 57
     * takes about 570 ms. A level of 0 never matches, so the arc runs to 100.
     */
    final Runnable batteryProgVal = new Runnable() {

        public void run() {
            wheelRunning = true;

            while (wheelProgress < 100) {
                wheelProgress += 1;
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            batteryProgTxt.setText(wheelProgress + "%");
                            BatteryProg.setProgress(wheelProgress);
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Equality rather than a range works because wheelProgress rises by exactly one
                // each pass from 0.
                if (wheelProgress == level) {
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wheelRunning = false;
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so that case is caught here.
            unregisterReceiver(batteryInfoReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Ends cpuRuunable's loop; onStart runs a new one.
        cpuThread.interrupt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registration delivers the current sticky battery broadcast at once, so the receiver
            // fills the temperature and level right away.
            context.registerReceiver(batteryInfoReceiver, new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED));
            // Removing the chain before posting it keeps each resume to a single five-second
            // polling chain.
            mHandler.removeCallbacks(drawRunnable);
            // Starts the service that onStart's binding waits for. Binding with flags 0 does not
            // create the service, so mSR arrives only after this start.
            startService(new Intent(this, ServiceReader.class));
            mHandler.post(drawRunnable);
        } catch (Exception e) {
            Log.e("Exception", "GraphActivity onResume: "+e.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            serviceIntent = new Intent(GraphActivity.this, ServiceReader.class);
            bindService(serviceIntent, mServiceConnection, 0);
            // Each onStart creates a new CPU thread, and onStop interrupts it, which ends its
            // loop.
            cpuThread = new Thread(cpuRuunable);
            cpuThread.start();
        } catch (IllegalArgumentException e) {
            Log.e("Exception", "GraphActivity onStart: "+e.getMessage());
        } catch (Exception e) {
            Log.e("Exception", "GraphActivity onStart: "+e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mHandler.removeCallbacks(drawRunnable);
            unregisterReceiver(batteryInfoReceiver);
            // Reached only if the receiver unregisters without throwing, because any exception
            // jumps straight to the catch.
            unbindService(mServiceConnection);
            stopService(serviceIntent);
        } catch (Exception e) {
            Log.e("Exception", "GraphActivity onDestroy: "+e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mHandler.removeCallbacks(drawRunnable);
            // Stops the started service when the screen leaves the foreground. The onResume that
            // follows starts it again.
            stopService(new Intent(context, ServiceReader.class));
        } catch (Exception e) {
            Log.e("Exception", "GraphActivity onPause");
        }
    }

    Runnable cpuRuunable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    // An interrupt during the sleep ends the thread. An interrupt that arrives
                    // between sleeps stays flagged, so the next sleep throws at once and the
                    // thread still ends.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    // Every 50 ms the arc moves one step towards cpuTargetProgress, e.g. from 30
                    // to 34 in about 200 ms. Targets below 1 or above 99 jump straight to 0 or
                    // 100. The loop ends when onStop interrupts its thread.
                    if (cpuTargetProgress != cpuWheelProgress) {
                        if (cpuTargetProgress < 1) {
                            cpuWheelProgress = 0;
                            setCpuProgress(cpuWheelProgress);
                        } else if (cpuTargetProgress > 99) {
                            cpuWheelProgress = 100;
                            setCpuProgress(cpuWheelProgress);
                        } else if (cpuTargetProgress < cpuWheelProgress) {
                            cpuWheelProgress--;
                            setCpuProgress(cpuWheelProgress);
                        } else if (cpuTargetProgress > cpuWheelProgress) {
                            cpuWheelProgress++;
                            setCpuProgress(cpuWheelProgress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Turns the first element of the service's CPU percentages into a label and an arc target. For
     * 23.46, the one-decimal US format gives "23.5", which parses to 23.5 and rounds to 24. The
     * label shows "24", and 10 is added to give a target of 34. An empty list or a null label
     * throws inside the try and is only logged.
     */
    private void setTextLabelCPU(TextView absolute,
                                 TextView percent,
                                 List<Float> percentval,
                                 List<Integer>... absoluteval) {
        try {
            cpuPercentText = mFormatPercent.format(percentval.get(0));
            cpuPercentValue = Float.parseFloat(cpuPercentText);
            cpuPercentRounded = Math.round(cpuPercentValue);
            percent.setText(String.valueOf(cpuPercentRounded));

            // From this point the arc target is 10 above the label value, so a reading of 95 or
            // more reaches the jump to 100 in cpuRuunable.
            cpuPercentRounded += 10;

            // Only the first reading sets the arc directly. Later readings only move the target
            // cpuTargetProgress, which cpuRuunable steps towards.
            if(first == 0){
                cpuArcprog.setProgress(cpuPercentRounded);
                cpuProgTxt.setText(cpuPercentRounded + "%");
                first = 1;
            }
            // Static field, so every instance of this screen shares one target.
            cpuTargetProgress = cpuPercentRounded;
        } catch (Exception e) {
            Log.e("Exception", "setTextLabelCPU Exception: " + e.getMessage());
        }
    }

    /**
     * Hands the value to the UI thread, because cpuRuunable calls this from its worker thread. It
     * writes the value with a percent sign over whatever bare number setTextLabelCPU last put in
     * the same label.
     */
    private void setCpuProgress(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    cpuProgTxt.setText(value + "%");
                    cpuArcprog.setProgress(value);
                } catch (Exception e) {
                    Log.e("Exception", "GraphActivity setCpuProgress: "+e.getMessage());
                }
            }
        });
    }
}
