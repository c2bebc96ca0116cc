/*
 * Lists running apps the user can tick, animates RAM and CPU gauges and a stored cooling
 * temperature, then kills the ticked apps' background processes and moves on to CoolingScreen.
 * LoadActivityOnCreate builds the screen and schedules staggered start-up steps. Worker threads
 * count the RAM percentage and the temperature up to their targets, posting each step to the UI
 * thread. For CPU, drawRunnable polls the bound ServiceReader every intervalUpdate milliseconds
 * and sets the static cpuTargetProgress, which cpuRuunable approaches one step at a time. The
 * service is bound in onStart, started in onResume, stopped in onPause, and unbound in onDestroy.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

/**
 * Implements both listener interfaces itself, so one object handles the cool button (onClick) and
 * taps on list rows (onItemClick).
 */
public class CoolingActivity extends Activity implements  View.OnClickListener , AdapterView.OnItemClickListener {

    /**
     * Set to this in LoadActivityOnCreate and used wherever a Context is needed, including inside
     * anonymous runnables.
     */
    Context context;
    Running_Adaptor rAdaptor;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Created in onStart and reused by onDestroy to stop the same service.
     */
    Intent serviceIntent;
    private ListView runningListView;
    private RelativeLayout coolBtn,headlay;
    private RelativeLayout FirstLayout,firstheadlay;
    private Animation fadein;
    private ActivityManager am;
    private ImageView waterRipple;
    private TextView percentTxt,CpuTxtPercent,CooldownTxt,tempVal,temptxt,tempunt,titleTxt;
    private AdView adview;
    /**
     * RAM used as a percentage of total; ramProgRunnable stops counting once it reaches this
     * value.
     */
    private float percentagevalue;
    private float tempforn,coolingTemp;
    public float tempValue =0f;
    private String valueText;
    private float valueFloat;
    private int roundedValue;
    /**
     * Holds the formatted temperature in LoadActivityOnCreate and is later overwritten by
     * ramProgRunnable with the RAM percentage.
     */
    private String size,tempSize;
    /**
     * Digit shown after the point in the temperature label; tempTextRunnable appends it unchanged
     * to each count.
     */
    private int tempSizedecimal;
    private ProgressBar ramArcProgress,CpuProgress;
    private Animation growFromMiddleAnim,topToBottomFadeInnAnim,topBottom,topanim;
    private float ramUsed;
    private float total_memory;
    private static final int INITIAL_DELAY_MILLIS = 400;
    private ImageView shadowImg;
    /**
     * tempUnit 2 selects Fahrenheit and any other value Celsius; tempAnimVal is the whole-degree
     * target for tempTextRunnable.
     */
    private int tempUnit,tempAnimVal;
    private ServiceReader mSR ;
    /**
     * Current value of the CPU bar as cpuRuunable last set it; it only changes on that thread.
     */
    int cpuWheelProgress =0;
    int TempWheelProgress =0,TempWheelArcProg=0;
    /**
     * Starts at MainActivity.runningList.size() in LoadActivityOnCreate and changes by one per tap
     * in onItemClick; while it is zero the cool button only shows a toast.
     */
    public int chkNoItm = 0;
    /**
     * Polling period for drawRunnable, in milliseconds.
     */
    private int intervalUpdate = 5000 ;
    /**
     * Created while the activity is constructed, so its runnables run on the main thread;
     * onDestroy clears everything posted to it.
     */
    private Handler mHandler = new Handler();
    private Thread cpuThread;
    /**
     * first stays 0 until the first CPU reading arrives; wheelProgress is the RAM counter that
     * ramProgRunnable raises.
     */
    int first = 0,wheelProgress;
    boolean wheelRunning;
    private SwingLeftInAnimationAdapter animationAdapter;
    /**
     * US symbols keep '.' as the decimal separator under any device locale, which Float.parseFloat
     * in setTextLabelCPU relies on.
     */
    DecimalFormatSymbols symbols =  DecimalFormatSymbols.getInstance(Locale.US);
    /**
     * No fraction digits and comma grouping, so 36.6 formats as "37".
     */
    private DecimalFormat mFormat= new DecimalFormat("##,###,##0", symbols);
    private DecimalFormat mFormatPercent= new DecimalFormat("##0.0", symbols);
    private DecimalFormat mFormatTime= new DecimalFormat("0.#", symbols);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookup and setup is done in LoadActivityOnCreate.
        LoadActivityOnCreate();
    }




    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.coolbtn:
                // The same timestamp is stored under two keys, and all four values are saved
                // before the selection is checked, so a press with nothing ticked still records
                // them.
                long time = System.currentTimeMillis();
                editor.putLong("timeChk" ,time);
                editor.putLong("unixTime" ,time);
                editor.putInt("tempVal",1);
                editor.putInt("afterCool",1);
                editor.commit();
                topToBottomFadeInnAnim = AnimationUtils.loadAnimation(context, R.anim.topbottom_fadein);

                if(chkNoItm==0){
                    Toast.makeText(context,"Select Item First",Toast.LENGTH_LONG).show();
                }else {
                    // i advances only when an entry is kept, because remove(i) shifts the next
                    // entry into slot i. With ticks at 0 and 1, entry 0 is killed and removed, the
                    // old entry 1 becomes entry 0, and it is killed and removed on the next pass.
                    int i = 0;
                    while (i < MainActivity.runningList.size()) {
                        if (MainActivity.runningList.get(i).isChk()) {
                            // killBackgroundProcesses takes a package name, supplied here by
                            // getPak.
                            am.killBackgroundProcesses(MainActivity.runningList.get(i).getPak());
                            MainActivity.runningList.remove(i);
                        }
                        else{
                            i++;
                        }
                    }

                    // Waits one second on mHandler before opening CoolingScreen; finish then
                    // removes this screen from the back stack.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(context, CoolingScreen.class));
                            overridePendingTransition (R.anim.push_right_in, R.anim.push_right_out);
                            finish();

                        }
                    }, 1000);

                }

                break;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // This guards only against an empty list; position comes from the adapter and indexes the
        // same list.
        if(MainActivity.runningList.size() > 0){
            if(MainActivity.runningList.get(position).isChk()){
                MainActivity.runningList.get(position).setChk(false);
                // Unticking decrements and ticking increments, so the count follows the toggles
                // made here.
                chkNoItm --;
            }
            else{
                MainActivity.runningList.get(position).setChk(true);
                chkNoItm++;
            }

        }

        // Redraws the rows so each row shows its new tick state.
        rAdaptor.notifyDataSetChanged();
    }



    @Override
    public void onBackPressed() {
        // Back opens GraphActivity and finishes this screen instead of returning to the previous
        // one.
        startActivity(new Intent(context,GraphActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    public float getTotalMemory() {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        // Returns -1 if the file cannot be read; total_memory then keeps its earlier value.
        float num=-1;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // 读取meminfo第一行，系统内存大小
            str2 = localBufferedReader.readLine();
            arrayOfString = str2.split("\\s+");
            // The first line of /proc/meminfo looks like "MemTotal: 3891200 kB". Splitting on
            // whitespace puts the kB figure at index 1, and integer division by 1024 gives MB,
            // e.g. 3891200 / 1024 = 3800. The result is also kept in total_memory, which
            // ramProgRunnable divides by.
            total_memory = Integer.parseInt(arrayOfString[1]) / 1024;
            localBufferedReader.close();
            num = total_memory;

            return num;
        } catch (IOException e) {
            return num;
        }
    }

    public long available(){
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes, and dividing by 1048576 gives MB, for example 2147483648 becomes
        // 2048. This matches getTotalMemory's MB, so ramProgRunnable can subtract the two.
        long availableMegs = mi.availMem / 1048576L;

        return availableMegs;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends cpuRuunable's loop; onStart runs a new one.
        cpuThread.interrupt();
    }

    /**
     * Callback shape for a click and a long click reported by row position.
     */
    public interface ClickListener{
        void onClick(View v, int position);
        void onLongClick(View view,int position);
    }


    public void LoadActivityOnCreate() {

        // One try covers the whole setup, so any exception skips every later step, such as the
        // delayed animations, listeners and adapter.
        try {


            context = this;
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            editor = pref.edit();
            // The layout must be set before any findViewById call below.
            setContentView(R.layout.activity_cooling);
            shadowImg = (ImageView) findViewById(R.id.shadowimg);
            runningListView = (ListView) findViewById(R.id.mainlist);

            coolBtn = (RelativeLayout) findViewById(R.id.coolbtn);

            temptxt = (TextView) findViewById(R.id.TempTxt);
            tempunt = (TextView) findViewById(R.id.textView2);
            percentTxt = (TextView) findViewById(R.id.percentTxt);
            CpuTxtPercent = (TextView) findViewById(R.id.CpuTxtPercent);
            waterRipple = (ImageView) findViewById(R.id.waterRipple);
            headlay = (RelativeLayout) findViewById(R.id.subHeaderLay);
            firstheadlay = (RelativeLayout) findViewById(R.id.headerlay);
            ramArcProgress = (ProgressBar) findViewById(R.id.ram_progress);
            CpuProgress   = (ProgressBar) findViewById(R.id.cpu_progress);
            titleTxt = (TextView) findViewById(R.id.textView);
            CooldownTxt = (TextView) findViewById(R.id.coolDwnTxt);

            growFromMiddleAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);


            // Typefaces are read from static fields of AppAnaylatics.
            temptxt.setTypeface(AppAnaylatics.RobotoLight);
            tempunt.setTypeface(AppAnaylatics.RobotoLight);
            percentTxt.setTypeface(AppAnaylatics.RobotoLight);
            CpuTxtPercent.setTypeface(AppAnaylatics.RobotoLight);
            CooldownTxt.setTypeface(AppAnaylatics.RobotoBold);
            titleTxt.setTypeface(AppAnaylatics.RobotoLight);

            runningListView.setOnItemClickListener(this);



            chkNoItm = MainActivity.runningList.size();
            // setting temperature
            coolingTemp = pref.getFloat("coolingTemp",0);
            // Defaults to 0, which falls into the Celsius branch below.
            tempUnit = pref.getInt("tempunit",0);

            // A stored 0 skips this block, leaving tempAnimVal at 0, so tempTextRunnable's loop
            // never runs and the label keeps its layout text.
            if(coolingTemp!=0) {
                try {
                    tempforn = coolingTemp * 9 / 5 + 32;

                    if (tempUnit == 2) {
                        tempunt.setText("°F");
                        // Converts Celsius to Fahrenheit, for example 40 * 9 / 5 + 32 = 104.
                        coolingTemp = coolingTemp * 9 / 5 + 32;
                        size = mFormat.format(coolingTemp);
                        // The label starts at "0" and tempTextRunnable counts it up.
                        temptxt.setText("0");
                    } else {
                        tempunt.setText("°C");
                        size = mFormat.format(coolingTemp);
                        temptxt.setText("0");
                    }
                    if (size.contains(".")) {
                        String tempArray[] = size.split(".");
                        tempSize = tempArray[0];
                        String tempDecimalText = tempArray[1];
                        tempSizedecimal = Integer.parseInt(tempDecimalText);
                        tempAnimVal = Integer.parseInt(tempSize);
                    } else {
                        // With no point, the whole string is the target and the decimal is 0, so
                        // "104" ends on screen as "104.0".
                        tempSize = size;
                        tempAnimVal = Integer.parseInt(tempSize);
                        tempSizedecimal = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }




            // Start-up steps are staggered: ripple at 500 ms, counting threads at 1000 ms, cool
            // button at 1500 ms. They use fresh Handlers, so onDestroy's clearing of mHandler does
            // not cancel them.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation rippleAnim = AnimationUtils.loadAnimation(context, R.anim.pulse_low);
                    waterRipple.setVisibility(View.VISIBLE);
                    waterRipple.startAnimation(rippleAnim);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both counters run at the same time on separate threads and post their label
                    // updates to the UI thread.
                    new Thread(ramProgRunnable).start();
                    new Thread(tempTextRunnable).start();
                }
            }, 1000);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation bottomtopAnim = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                    coolBtn.setVisibility(View.VISIBLE);
                    coolBtn.startAnimation(bottomtopAnim);
                }
            }, 1500);

            // The banner becomes visible only after an ad loads.
            adview = (AdView) findViewById(R.id.banner_ad);
            adview.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adview.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
            adview.loadAd(new AdRequest.Builder().build());

            FirstLayout = (RelativeLayout) findViewById(R.id.firstlay);
            fadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);

            coolBtn.setOnClickListener(this);

            am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

            try {
                rAdaptor = new Running_Adaptor(context);
                // Wrapping the adapter makes rows slide in from the left, starting
                // INITIAL_DELAY_MILLIS (400 ms) after display; setAbsListView must come before the
                // list gets the adapter.
                animationAdapter = new SwingLeftInAnimationAdapter(rAdaptor);
                animationAdapter.setAbsListView(runningListView);

                animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                runningListView.setAdapter(animationAdapter);
            }  catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalFormatException e) {
                e.printStackTrace();
            } catch( IllegalStateException e){
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Elevation exists only from API 21; older devices show a shadow image instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                headlay.setElevation(10);
            }else{
                shadowImg.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Adds one degree every 36 ms until reaching tempAnimVal, with 140 as a ceiling. A target of
     * 37 takes 37 steps, about 1.3 s, and ends on "37.0"; a target of 150 stops at 140.
     */
    final Runnable tempTextRunnable = new Runnable() {
        public void run() {
            wheelRunning = true;
            while (TempWheelProgress < 140 && TempWheelProgress < tempAnimVal) {
                TempWheelProgress++;

                runOnUiThread(new Runnable() {
                    public void run() {

                        temptxt.setText(TempWheelProgress+"."+tempSizedecimal);
                    }
                });

                if(TempWheelProgress >= tempAnimVal){
                    return;
                }else{
                    try {
                        Thread.sleep(36);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


            }
            wheelRunning = false;

        }
    };

    /**
     * Reads memory once, then raises wheelProgress by one every 36 ms until it reaches
     * percentagevalue.
     */
    final Runnable ramProgRunnable = new Runnable() {
        public void run() {
            wheelRunning = true;
            // Both values are in MB, so the difference is used RAM in MB.
            ramUsed = getTotalMemory()-available();
            // With 3800 MB total and 1900 MB available, used is 1900 and the percentage is 50.
            percentagevalue = (ramUsed *100)/total_memory;
            size = String.format("%.0f",(ramUsed*100)/total_memory);


            while (wheelProgress < 100) {
                wheelProgress++;

                runOnUiThread(new Runnable() {
                    public void run() {

                        ramArcProgress.setProgress(wheelProgress);
                        percentTxt.setText("" + wheelProgress);
                    }
                });

                // Stops at the first whole number not below the target, so 49.3 % ends at 50 and
                // exactly 50 % ends at 50.
                if(wheelProgress >= percentagevalue){
                    return;
                }else{
                    try {
                        Thread.sleep(36);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


            }
            wheelRunning = false;

        }
    };

    /**
     * Reschedules itself before reading, so polling continues every intervalUpdate ms even if the
     * reading throws.
     */
    private Runnable drawRunnable = new Runnable(){
        @SuppressLint("NewApi")
        public void run(){
            try {
                mHandler.postDelayed(drawRunnable, intervalUpdate);
                // mSR is null until the service connection arrives, and it becomes null again on
                // disconnect; those ticks skip the update.
                if(mSR!=null) {
                    // The first argument is null, and setTextLabelCPU uses only the percent view
                    // and the first value in the list.
                    setTextLabelCPU(null, CpuTxtPercent, mSR.getCPUTotalP());

                }
            }catch (Exception e){Log.e("Exception", "GraphActivity drawRunnable: "+e.getMessage());}
        }};

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Removing any pending run before posting keeps a single polling loop when onResume
            // runs again.
            mHandler.removeCallbacks(drawRunnable);
            // The bind in onStart passes flags 0, which does not create the service; it connects
            // once this start creates it.
            startService(new Intent(this, ServiceReader.class));
            mHandler.post(drawRunnable);
        }catch (Exception e){Log.e("Exception", "GraphActivity onResume: "+e.getMessage());}
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            serviceIntent = new Intent(this, ServiceReader.class);
            bindService(serviceIntent, mServiceConnection, 0);
            // A new thread is made on every start because onStop interrupts the previous one,
            // which then returns.
            cpuThread = new Thread(cpuRuunable);
            cpuThread.start();
        }catch (Exception e){Log.e("Exception", "GraphActivity onStart: "+e.getMessage());}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Also drops the CoolingScreen step when Back comes within its second.
            mHandler.removeCallbacksAndMessages(null);
            // Unbinding and stopping are in one try, so if unbinding throws, stopService is
            // skipped.
            unbindService(mServiceConnection);
            stopService(serviceIntent);
        }catch (Exception e){Log.e("Exception", "GraphActivity onDestroy: "+e.getMessage());}
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Polling and the service stop while paused; the binding made in onStart stays until
            // onDestroy.
            mHandler.removeCallbacks(drawRunnable);
            stopService(new Intent(context, ServiceReader.class));
        }catch (Exception e){Log.e("Exception", "GraphActivity onPause");}
    }

    /**
     * Shows the CPU percentage rounded to a whole number and sets cpuTargetProgress to that value
     * plus 10. For example, 23.46 formats as "23.5" and rounds to 24 on screen, so
     * cpuTargetProgress becomes 34. Only the first call sets the bar directly; later calls leave
     * the bar to cpuRuunable.
     */
    private void setTextLabelCPU(TextView absolute, TextView percent,List<Float> values, List<Integer>... valuesInteger) {
        try{
            // Only the first value in the list is shown; it is formatted to one decimal before
            // rounding.
            valueText = mFormatPercent.format(values.get(0));
            valueFloat = Float.parseFloat(valueText);
            roundedValue = Math.round(valueFloat);
            percent.setText("" + roundedValue);
            roundedValue +=10;
            if(first == 0) {
                // Only the first reading sets the bar directly; first then stays 1 for the life of
                // this activity.
                CpuProgress.setProgress(roundedValue);
                first = 1;
            }
            // cpuTargetProgress is static, so every instance shares it, and cpuRuunable reads it on
            // its own thread.
            cpuTargetProgress = roundedValue;

        }catch (Exception e){Log.e("Exception", "setTextLabelCPU Exception: "+e.getMessage());}
    }
    // target CPU progress, approached step by step by cpuRuunable
    public static int cpuTargetProgress = 0;

    Runnable cpuRuunable = new Runnable() {

        @Override
        public void run() {

           // Every 50 ms this moves cpuWheelProgress one step toward cpuTargetProgress, so the CPU
           // bar moves at most 20 points per second. Targets below 1 snap straight to 0 and
           // targets above 99 snap straight to 100. The loop ends when onStop interrupts its
           // thread.
           while(true){
               try {
                   // An interrupt during the sleep ends the thread; this is how onStop stops it.
                   Thread.sleep(50);
               } catch (InterruptedException e1) {
                   return;
               }
                   try {

                       if(cpuTargetProgress!=cpuWheelProgress){

                           // For a target between 1 and 99, the bar moves one point per 50 ms
                           // step; for example, from 30 to a target of 34 it shows 31, 32, 33, 34
                           // over 200 ms.
                           if(cpuTargetProgress<1){
                               cpuWheelProgress = 0;
                               setCpuProgress(cpuWheelProgress);

                           }else if(cpuTargetProgress>99){
                               cpuWheelProgress = 100;
                               setCpuProgress(cpuWheelProgress);

                           }else{
                               if(cpuTargetProgress<cpuWheelProgress){
                                   cpuWheelProgress--;
                                   setCpuProgress(cpuWheelProgress);

                               }else if(cpuTargetProgress>cpuWheelProgress){
                                   cpuWheelProgress++;
                                   setCpuProgress(cpuWheelProgress);

                               }
                           }

                       }

                   } catch (Exception e) {
                       e.printStackTrace();
                   }

           }

        }
    };

    /**
     * Called from cpuRuunable's background thread, so the bar update is posted to the UI thread,
     * where views must be changed.
     */
    private void setCpuProgress(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    CpuProgress.setProgress(value);
                }catch (Exception e){Log.e("Exception", "GraphActivity setCpuProgress: "+e.getMessage());}
            }
        });
    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            try{
                // The binder is cast to ServiceReader's own binder type to reach the service
                // instance.
                mSR = ((ServiceReader.ServiceReaderDataBinder) binder).getService();
            }catch (Exception e){e.printStackTrace();}
        }
        public void onServiceDisconnected(ComponentName className) {
            // Clearing mSR makes drawRunnable skip readings until the service connects again.
            mSR = null;
        }
    };


}
