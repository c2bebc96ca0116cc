/*
 * Settings screen that lets the user switch a sound flag and a temperature unit. Each choice is
 * shown as a pair of options, and the active one gets the enable border and the highlight text
 * color. Both choices are stored in default shared preferences under "soundchk" and "tempunit"
 * through one editor built in onCreate, and the unit is also mirrored in the public static
 * tempUnitMode. onCreate restores the saved state, hands every clickable row to the single onClick
 * dispatcher, and loads a banner ad and a native ad. The other rows open store pages or an email
 * composer, and back() leaves the screen for GraphActivity.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Registered as the click listener for every row, so onClick has to tell the rows apart by view
 * id.
 */
public class Setting extends Activity implements View.OnClickListener {
    private RelativeLayout okbtn, backLay, rateLay, aboutLay, feedbacklay, moreAppLay, soundLay, TempUnitLay, soundOnLay, soundOffLay;
    private RelativeLayout farronLay, degreeLay;
    SharedPreferences pref;
    private TextView farronTxt, degreeTxt;
    private TextView temptxt, soundOnText, soundOffText, soundText, title, rateUsText, aboutUsText, feedbackText;
    private boolean soundEnabled;
    private AdView adview;
    private NativeExpressAdView adViewNative;
    Context context;
    /**
     * Unit as stored in preferences: 1 for degrees and 2 for farron. Any other value, including
     * the 0 default, is treated as degrees. tempUnitMode uses 1 and 0 for the same two choices.
     */
    private int tempUnit;
    private String release, model;
    /**
     * One editor is reused for every write, and each write is committed synchronously straight
     * after the put.
     */
    SharedPreferences.Editor editor;
    private CheckBox soundChk, notificationchk;
    // 1 while degrees (Celsius) are selected, 0 while Fahrenheit is selected
    public static int tempUnitMode = 1;
    public static boolean isRunningAppActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        backLay = (RelativeLayout) findViewById(R.id.backlay);
        rateLay = (RelativeLayout) findViewById(R.id.RateUslay);
        aboutLay = (RelativeLayout) findViewById(R.id.aboutuslay);
        notificationchk = (CheckBox) findViewById(R.id.checkBox);

        feedbacklay = (RelativeLayout) findViewById(R.id.feedbackLay);
        moreAppLay = (RelativeLayout) findViewById(R.id.moreAppLay);
        soundLay = (RelativeLayout) findViewById(R.id.soundLay);
        TempUnitLay = (RelativeLayout) findViewById(R.id.temUnitlay);
        soundOnLay = (RelativeLayout) findViewById(R.id.soundOnLay);
        soundOffLay = (RelativeLayout) findViewById(R.id.soundOffLay);
        farronLay = (RelativeLayout) findViewById(R.id.farronLay);
        degreeLay = (RelativeLayout) findViewById(R.id.degreeLay);

        title = (TextView) findViewById(R.id.textView8);
        rateUsText = (TextView) findViewById(R.id.textView11);
        feedbackText = (TextView) findViewById(R.id.feedbackTxt);
        soundText = (TextView) findViewById(R.id.soundTxt);
        soundOnText = (TextView) findViewById(R.id.soundOnTxt);
        soundOffText = (TextView) findViewById(R.id.soundOffTxt);
        temptxt = (TextView) findViewById(R.id.temptxt);
        farronTxt = (TextView) findViewById(R.id.faroonTxt);
        degreeTxt = (TextView) findViewById(R.id.degreeTxt);

        title.setTypeface(AppAnaylatics.RobotoRegular);
        rateUsText.setTypeface(AppAnaylatics.RobotoRegular);
        feedbackText.setTypeface(AppAnaylatics.RobotoRegular);
        soundText.setTypeface(AppAnaylatics.RobotoRegular);
        soundOnText.setTypeface(AppAnaylatics.RobotoRegular);
        soundOffText.setTypeface(AppAnaylatics.RobotoRegular);
        temptxt.setTypeface(AppAnaylatics.RobotoRegular);
        farronTxt.setTypeface(AppAnaylatics.RobotoRegular);
        degreeTxt.setTypeface(AppAnaylatics.RobotoRegular);

        // Sound defaults to on when nothing is saved. soundOn and soundOff both repaint the pair
        // and write the flag back, so the key exists once this screen has been opened.
        soundEnabled = pref.getBoolean("soundchk", true);
        if (soundEnabled) {
            soundOn();
        } else {
            soundOff();
        }
        // Worked case: a fresh install has no "tempunit", so 0 comes back. That falls through to
        // the last branch, which writes 1, so the next read finds degrees stored explicitly. The
        // first branch and the fallback do the same thing.
        tempUnit = pref.getInt("tempunit", 0);
        if (tempUnit == 1) {
            degreeLay.setBackgroundResource(R.drawable.enable_border);
            degreeTxt.setTextColor(getResources().getColor(R.color.colorText));

            farronLay.setBackgroundResource(R.drawable.disable_border);
            farronTxt.setTextColor(getResources().getColor(R.color.textColor));
            editor.putInt("tempunit", 1);
            editor.commit();
            tempUnitMode = 1;
        } else if (tempUnit == 2) {
            farronLay.setBackgroundResource(R.drawable.enable_border);
            farronTxt.setTextColor(getResources().getColor(R.color.colorText));
            degreeLay.setBackgroundResource(R.drawable.disable_border);
            degreeTxt.setTextColor(getResources().getColor(R.color.textColor));
            editor.putInt("tempunit", 2);
            editor.commit();
            tempUnitMode = 0;
        } else {
            degreeLay.setBackgroundResource(R.drawable.enable_border);
            degreeTxt.setTextColor(getResources().getColor(R.color.colorText));

            farronLay.setBackgroundResource(R.drawable.disable_border);
            farronTxt.setTextColor(getResources().getColor(R.color.textColor));
            editor.putInt("tempunit", 1);
            editor.commit();
            tempUnitMode = 1;
        }

        backLay.setOnClickListener(this);
        rateLay.setOnClickListener(this);
        aboutLay.setOnClickListener(this);
        moreAppLay.setOnClickListener(this);
        feedbacklay.setOnClickListener(this);
        soundLay.setOnClickListener(this);
        TempUnitLay.setOnClickListener(this);


       // The banner is made visible only from onAdLoaded, so a load that never succeeds leaves it
       // with the visibility the layout gives it.
       adview = (AdView) findViewById(R.id.banner_ad);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());


        // Same pattern as the banner: the native ad view is revealed only after a successful load.
        adViewNative = (NativeExpressAdView) findViewById(R.id.NativeLarge);
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNative.setVisibility(View.VISIBLE);
            }
        });
        adViewNative.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onClick(View v) {
        // Dispatch by id. Ids without a case reach default and do nothing.
        switch (v.getId()) {
            case R.id.backlay:

                back();
                break;

            case R.id.RateUslay:
                // ACTION_VIEW with the store URL lets whichever installed app handles that link
                // open the listing.
                Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster"));
                startActivity(rateUs);
                break;

            case R.id.feedbackLay:
                // The catch handles startActivity failing when no installed app accepts the send
                // intent, and shows a toast instead.
                try {
                    // The subject reads like "Feedback - <app_ver> [<model>-<release>]".
                    release = android.os.Build.VERSION.RELEASE;
                    model = android.os.Build.MODEL;
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - " + getResources().getString(R.string.app_ver) + " [" + model + "-" + release + "]");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.moreAppLay:
                Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=CorePower+Apps&hl=en_GB"));
                startActivity(moreApps);
                break;
            case R.id.soundLay:
                // This false default differs from the one in onCreate. onCreate has already
                // committed the key through soundOn or soundOff, so the saved value drives the
                // toggle: true switches sound off, and false switches it on.
                boolean soundCheck = pref.getBoolean("soundchk", false);
                if (soundCheck) {
                    soundOff();
                } else {
                    soundOn();
                }
                break;
            case R.id.temUnitlay:
                // Toggles from the static mode set in onCreate. Mode 0 (farron) switches to
                // degrees and stores 1. Mode 1 switches to farron and stores 2.
                if (tempUnitMode == 0) {

                    degreeLay.setBackgroundResource(R.drawable.enable_border);
                    degreeTxt.setTextColor(getResources().getColor(R.color.colorText));
                    farronLay.setBackgroundResource(R.drawable.disable_border);
                    farronTxt.setTextColor(getResources().getColor(R.color.textColor));
                    editor.putInt("tempunit", 1);
                    editor.commit();
                    tempUnitMode = 1;
                } else {
                    farronLay.setBackgroundResource(R.drawable.enable_border);
                    farronTxt.setTextColor(getResources().getColor(R.color.colorText));
                    degreeLay.setBackgroundResource(R.drawable.disable_border);
                    degreeTxt.setTextColor(getResources().getColor(R.color.textColor));
                    editor.putInt("tempunit", 2);
                    editor.commit();
                    tempUnitMode = 0;

                }
                break;

            default:
                break;
        }

    }


    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and back() then still starts GraphActivity,
        // so Back leads there.
        super.onBackPressed();
        back();

    }
    public void back(){
        // Finishing after the start keeps this screen out of the back stack. Any exception here is
        // dropped without a message.
        try {
            Intent intent = new Intent(context, GraphActivity.class);
            startActivity(intent);
            finish();
        }
        catch (Exception e){

        }
    }

    /**
     * Highlights the on option, dims the off option and commits true. soundOff is its mirror, and
     * these two methods are the only writers of "soundchk" in this class.
     */
    public void soundOn() {
        soundOnLay.setBackgroundResource(R.drawable.enable_border);
        soundOnText.setTextColor(getResources().getColor(R.color.colorText));
        soundOffLay.setBackgroundResource(R.drawable.disable_border);
        soundOffText.setTextColor(getResources().getColor(R.color.textColor));
        editor.putBoolean("soundchk", true);
        editor.commit();
    }

    public void soundOff() {
        soundOffLay.setBackgroundResource(R.drawable.enable_border);
        soundOffText.setTextColor(getResources().getColor(R.color.colorText));
        soundOnLay.setBackgroundResource(R.drawable.disable_border);
        soundOnText.setTextColor(getResources().getColor(R.color.textColor));
        editor.putBoolean("soundchk", false);
        editor.commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
