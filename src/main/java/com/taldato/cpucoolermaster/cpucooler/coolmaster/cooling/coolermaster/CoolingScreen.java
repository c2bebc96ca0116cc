/*
 * Plays a timed cooling animation and then moves on to TipsActivity. On create it requests a
 * banner ad that becomes visible once it loads, and it may start a fan sound. It then queues
 * delayed runnables on one Handler: the snowflakes rotate, the background crossfades, the fan
 * spins and pulses, the phone and fan fade out at 10000 ms, and at 11000 ms the next screen opens.
 * The runnables share the handler, the MediaPlayer and the views. onDestroy drops any runnable
 * still pending, then releases the player and destroys the ad.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CoolingScreen extends AppCompatActivity {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * The Handler is built while the activity is constructed on the main thread, so every posted
     * runnable runs on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    private ImageView snowImg1, snowImg2, phoneImg, fanImg;
    private RelativeLayout backLay, fanLay;
    private MediaPlayer mp;
    private boolean soundEnabled;
    private AdView adview;

    Animation rotateAnim, fadeOut, pulseAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling_screen);
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        snowImg1 = (ImageView) findViewById(R.id.snowImg1);
        snowImg2 = (ImageView) findViewById(R.id.snowImg2);
        phoneImg = (ImageView) findViewById(R.id.phoneCool);
        fanImg = (ImageView) findViewById(R.id.coolFan);
        backLay = (RelativeLayout) findViewById(R.id.backGroundLay);
        fanLay = (RelativeLayout) findViewById(R.id.fanLay);
        // The ad view is shown only from onAdLoaded, so if no ad arrives it keeps whatever
        // visibility the layout gives it.
        adview = (AdView) findViewById(R.id.Ads);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        mp = MediaPlayer.create(getApplicationContext(), R.raw.fan_sound);
        // Sound plays unless "soundchk" is stored as false, and even then only when the ringer is
        // in normal mode, so silent and vibrate modes stay quiet.
        soundEnabled = pref.getBoolean("soundchk", true);
        if (soundEnabled) {
            AudioManager mManager = Utills.SoundModeStatus(context);
            if (mManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // MediaPlayer.create returns null when the player cannot be created, so every use
                // of mp is guarded.
                if (mp != null) {
                    mp.start();
                }
            }
        }

        //==========rotate the snowflakes one after the other==============//

        handler.postDelayed(new Runnable() {
            public void run() {

                Animation rotationAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                // Each flake gets its own animation instance with a 1500 ms duration, and the two
                // start 100 ms apart, at 300 and 400 ms.
                rotationAnim.setDuration(1500);
                snowImg1.startAnimation(rotationAnim);
            }
        }, 300); //delay in milliseconds

        handler.postDelayed(new Runnable() {
            public void run() {

                Animation rotationAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                rotationAnim.setDuration(1500);
                snowImg2.startAnimation(rotationAnim);
            }
        }, 400); //delay in milliseconds


        // The transition's first layer is red and its second is colorPrimary, so
        // startTransition(8000) fades from red to the primary color over 8 seconds, starting at
        // once.
        ColorDrawable[] color = {new ColorDrawable(ContextCompat.getColor(context, R.color.red)), new ColorDrawable(getResources().getColor(R.color.colorPrimary))};
        TransitionDrawable trans = new TransitionDrawable(color);
        backLay.setBackgroundDrawable(trans);
        trans.startTransition(8000);

        handler.postDelayed(new Runnable() {
            public void run() {
                rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                fanImg.startAnimation(rotateAnim);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            public void run() {
                pulseAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
                fanLay.startAnimation(pulseAnim);
            }
        }, 1500);

        handler.postDelayed(new Runnable() {
            public void run() {
                phoneImg.clearAnimation();
                fanImg.clearAnimation();
                // The views are hidden before the fade-out starts. A view that has an animation
                // running is still drawn, so they fade visibly and then stay hidden instead of
                // snapping back. Both views share one fadeOut instance.
                phoneImg.setVisibility(View.INVISIBLE);
                fanImg.setVisibility(View.INVISIBLE);
                fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                phoneImg.startAnimation(fadeOut);
                fanImg.startAnimation(fadeOut);
            }
        }, 10000);

        // At 11000 ms, one second after the fade-out starts, stop the fan sound, open the tips
        // screen and finish so Back does not return here. Leaving sooner ends it in onDestroy.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mp != null) {
                    mp.stop();
                }
                Intent in = new Intent(context, TipsActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        }, 11000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also keeps the 11000 ms runnable from calling stop on a player that has already
        // been released below.
        handler.removeCallbacksAndMessages(null);
        if (mp != null) {
            // Release is needed even after stop at 11000 ms, because stop alone does not free the
            // player.
            mp.release();
        }
        adview.destroy();
    }
}
