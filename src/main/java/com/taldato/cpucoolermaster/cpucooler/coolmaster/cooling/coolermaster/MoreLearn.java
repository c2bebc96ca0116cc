/*
 * Shows a help page of four tips, each a title and a description under an overall title, together
 * with two ads. onCreate requests a native express ad and a banner, each shown only after its own
 * listener reports a loaded ad, then applies the shared Roboto typefaces and makes a tap on the
 * back layout close the screen. Nothing is stored beyond the view references.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class MoreLearn extends Activity {

    private NativeExpressAdView adViewNative;
    private AdView adview;
    Context context;
    private RelativeLayout LearnBackLay;
    private TextView Tip1TitTxt,Tip1DesTxt,Tip2TitTxt,Tip2DesTxt,Tip3TitTxt,Tip3DesTxt,Tip4TitTxt,Tip4DesTxt,titleTxt;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_learn);

        adViewNative=(NativeExpressAdView)findViewById(R.id.NativeLarge);

        // The native ad keeps its layout visibility until onAdLoaded fires; a failed load leaves
        // it unchanged.
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adViewNative.setVisibility(View.VISIBLE);
            }
        });
        AdRequest nativerequest = new AdRequest.Builder().build();
        adViewNative.loadAd(nativerequest);

        // The banner is loaded with its own request, independent of the native ad.
        adview = (AdView) findViewById(R.id.banner_ad);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        adview.loadAd(request);

        titleTxt=(TextView)findViewById(R.id.textView8);
        Tip1TitTxt=(TextView)findViewById(R.id.textView9);
        Tip1DesTxt=(TextView)findViewById(R.id.textView10);
        Tip2TitTxt=(TextView)findViewById(R.id.causeOverheatTitHelp);
        Tip2DesTxt=(TextView)findViewById(R.id.causeOverheatTitHelpDetail);
        Tip3TitTxt=(TextView)findViewById(R.id.damageOverHeatHeplTit);
        Tip3DesTxt=(TextView)findViewById(R.id.damageOverHeatDetailHelp);
        Tip4TitTxt=(TextView)findViewById(R.id.consequenceOverHeatTitHelp);
        Tip4DesTxt=(TextView)findViewById(R.id.consequenceOverHeatDetailHelp);

        // Titles take the bold Roboto face and descriptions the light one, both read from static
        // fields of AppAnaylatics.
        titleTxt.setTypeface(AppAnaylatics.RobotoBold);
        Tip1TitTxt.setTypeface(AppAnaylatics.RobotoBold);
        Tip1DesTxt.setTypeface(AppAnaylatics.RobotoLight);
        Tip2TitTxt.setTypeface(AppAnaylatics.RobotoBold);
        Tip2DesTxt.setTypeface(AppAnaylatics.RobotoLight);
        Tip3TitTxt.setTypeface(AppAnaylatics.RobotoBold);
        Tip3DesTxt.setTypeface(AppAnaylatics.RobotoLight);
        Tip4TitTxt.setTypeface(AppAnaylatics.RobotoBold);
        Tip4DesTxt.setTypeface(AppAnaylatics.RobotoLight);

        LearnBackLay=(RelativeLayout)findViewById(R.id.Learnbacklay);
        // Tapping the back layout finishes this activity, returning to whichever screen lies below
        // it.
        LearnBackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
