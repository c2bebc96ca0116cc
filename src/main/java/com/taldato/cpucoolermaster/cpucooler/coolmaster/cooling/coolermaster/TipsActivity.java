/*
 * Shows a tips screen after cooling: it reports a temperature drop, runs a 30-second countdown,
 * then swaps to a result layout, and also offers a learn-more screen, a feedback e-mail, the store
 * rating page and back navigation. onCreate binds views and fonts, starts the banner, native and
 * interstitial ad loads, and then picks one of two paths from the launching intent. On the
 * countdown path, three main-thread timers drive the sequence: at 1 s a background thread starts
 * counterRun, at 20.58 s the temperature layout animates away, and at 21.88 s the result layout
 * animates in. counterRun and the UI share wheelProgress, which the worker decrements and the
 * posted updates display.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class TipsActivity extends Activity implements View.OnClickListener {
	Context context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private RelativeLayout mainTempLay, afterCoolLay, tipbackLay, feedBackLay, rateUsLay,smartDeviceWorksSeeMoreLay, causeOverHeatSeeMoreLay;
	private String model;
	private String release;
	private TextView UntilCoolDownTxt, timeConterTxt, DroppedTempTxt,
	HowDoesCpuWrkTitTxt, HowDoesCpuWrkTxt, LearnMoreTxt,
	WhatCauseHeatTitTxt, WhatCauseHeatTxt, moreLearnTxt,titleTxt, feedBackTitTxt, feedBackMoreTxt, rateUSTxt,
	untilPhoneCooledTxt,feedBackTTxt;
	private AdView adview;
	private NativeExpressAdView adViewNative;
	private NativeExpressAdView adViewNativeMedium;
	private InterstitialAd interstitialAd;
	boolean wheelRunning;
	/**
	 * Seconds left on the countdown. counterRun counts it from 30 down to 0 and nothing resets it,
	 * so the countdown runs once per activity instance.
	 */
	int wheelProgress = 30;
	/**
	 * US symbols keep '.' as the decimal separator, so the shown drop reads like "2.7" whatever
	 * the device locale is.
	 */
	DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
	private DecimalFormat mFormat = new DecimalFormat("##,###,##0", symbols);
	private DecimalFormat mFormatPercent = new DecimalFormat("##0.0", symbols);
	private DecimalFormat mFormatTime = new DecimalFormat("0.#", symbols);
	/**
	 * Bounds of the random drop in degrees Celsius; onCreate draws finalX uniformly from [2, 3.5).
	 */
	float minX = 2;
	float maxX = 3.5f;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		// set global values
		context = TipsActivity.this;
		// Default preferences hold "tempunit", which is read below to choose the display unit.
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		// find lay by id
		mainTempLay = (RelativeLayout) findViewById(R.id.mainTempLay);
		afterCoolLay = (RelativeLayout) findViewById(R.id.afterCoolLay);
		tipbackLay = (RelativeLayout) findViewById(R.id.backlay);
		feedBackLay = (RelativeLayout) findViewById(R.id.feedBackLearnMoreLay);
		rateUsLay = (RelativeLayout) findViewById(R.id.rateUSLay);

		smartDeviceWorksSeeMoreLay = (RelativeLayout) findViewById(R.id.smartDeviceWorksSeeMoreLay);
		causeOverHeatSeeMoreLay = (RelativeLayout) findViewById(R.id.causeOverHeatSeeMoreLay);
		// find text view by id
		UntilCoolDownTxt = (TextView) findViewById(R.id.untilPhoneCooledTxt);
		timeConterTxt = (TextView) findViewById(R.id.timeConterTxt);
		DroppedTempTxt = (TextView) findViewById(R.id.droppedTxt);

		titleTxt = (TextView) findViewById(R.id.textView8);
		HowDoesCpuWrkTitTxt = (TextView) findViewById(R.id.textView9);
		HowDoesCpuWrkTxt = (TextView) findViewById(R.id.textView10);
		LearnMoreTxt = (TextView) findViewById(R.id.seemoreTxtsmartdeviceCooler);
		WhatCauseHeatTitTxt = (TextView) findViewById(R.id.textView11);
		WhatCauseHeatTxt = (TextView) findViewById(R.id.textView12);
		moreLearnTxt = (TextView) findViewById(R.id.seemoreTxtCauseOverHeat);
		feedBackTitTxt = (TextView) findViewById(R.id.feedBackTitTxt);
		feedBackTTxt = (TextView) findViewById(R.id.feedBackMainTxt);
		feedBackMoreTxt = (TextView) findViewById(R.id.learnMoreTxtTips);
		rateUSTxt = (TextView) findViewById(R.id.textView13);
		// set Fonts
		HowDoesCpuWrkTitTxt.setTypeface(AppAnaylatics.RobotoBold);
		LearnMoreTxt.setTypeface(AppAnaylatics.RobotoRegular);
		feedBackMoreTxt.setTypeface(AppAnaylatics.RobotoRegular);
		moreLearnTxt.setTypeface(AppAnaylatics.RobotoRegular);
		titleTxt.setTypeface(AppAnaylatics.RobotoRegular);
		UntilCoolDownTxt.setTypeface(AppAnaylatics.RobotoLight);
		HowDoesCpuWrkTxt.setTypeface(AppAnaylatics.RobotoLight);
		WhatCauseHeatTxt.setTypeface(AppAnaylatics.RobotoLight);
		timeConterTxt.setTypeface(AppAnaylatics.RobotoBold);
		feedBackTitTxt.setTypeface(AppAnaylatics.RobotoRegular);
		feedBackTTxt.setTypeface(AppAnaylatics.RobotoLight);
		rateUSTxt.setTypeface(AppAnaylatics.RobotoLight);
		DroppedTempTxt.setTypeface(AppAnaylatics.RobotoLight);
		// lay click listner
		feedBackLay.setOnClickListener(this);
		causeOverHeatSeeMoreLay.setOnClickListener(this);
		smartDeviceWorksSeeMoreLay.setOnClickListener(this);
		tipbackLay.setOnClickListener(this);
		rateUsLay.setOnClickListener(this);
		//admob
		adview = (AdView) findViewById(R.id.Ads);
		// Each ad view is made visible only once its ad has loaded, so until then it keeps
		// whatever visibility the layout gives it.
		adview.setAdListener(new AdListener() {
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
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interserial_id));
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// The interstitial is shown as soon as it finishes loading, with no user action needed.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
		Random rand = new Random();
		// An extra value of 1 means cooling already happened, so the already-cooled message is
		// shown at once and the random drop, countdown and timers are skipped. A missing extra
		// defaults to 0 and takes the countdown path.
		if (getIntent().getIntExtra("prevousActivity", 0) == 1) {
			DroppedTempTxt.setText(getString(R.string.alreadyCooled));
			DroppedTempTxt.setTextSize(18);
			mainTempLay.setVisibility(View.GONE);
			afterCoolLay.setVisibility(View.VISIBLE);
		} else {
			// Example: nextFloat 0.4 gives 0.4 × 1.5 + 2 = 2.6.
			float finalX = rand.nextFloat() * (maxX - minX) + minX;
			String StrX;
			// A "tempunit" of 2 selects Fahrenheit; any other value, including the default 0,
			// falls to Celsius.
			if (pref.getInt("tempunit", 0) == 2) {
				// temperature in Fahrenheit
				finalX = (finalX * 9) / 5;
				StrX = mFormatPercent.format(finalX);
				DroppedTempTxt.setText(getString(R.string.dropped)
						+ " " + StrX + "°F");
			} else {
				// temperature in centigrade

				StrX = mFormatPercent.format(finalX);
				DroppedTempTxt.setText(getString(R.string.dropped)
						+ " " + StrX + "°C");

			}
			// These Handlers are created on the main thread, so every delayed runnable here runs
			// on the UI thread. The countdown itself is handed to a new Thread because it sleeps.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Thread thread = new Thread(counterRun);
					thread.start();
				}

			}, 1000);
			// Delays count from onCreate, not from each other: the temperature layout leaves at
			// 20.58 s and the result layout enters 1.3 s later, at 21.88 s.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation fadeOutMiddle = AnimationUtils.loadAnimation(
							context, R.anim.down_from_middle);
					mainTempLay.setAnimation(fadeOutMiddle);
					mainTempLay.setVisibility(View.GONE);
				}
			}, 20580);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation fadeInMiddle = AnimationUtils.loadAnimation(
							context, R.anim.grow_from_middle);
					afterCoolLay.setAnimation(fadeInMiddle);
					afterCoolLay.setVisibility(View.VISIBLE);

				}
			}, 21880);
		}

	}

	/**
	 * Runs on a worker thread. Each pass decrements wheelProgress, posts a text update to the UI
	 * thread and sleeps 686 ms. Starting from 30 it shows 29 down to 0, with 29 sleeps totalling
	 * about 19.9 s.
	 */
	final Runnable counterRun = new Runnable() {
		public void run() {
			wheelRunning = true;
			while (wheelProgress > 0) {
				wheelProgress--;
				// The posted runnable reads wheelProgress when it runs, not when it is posted, so
				// it shows the value current at that moment.
				runOnUiThread(new Runnable() {
					public void run() {
						timeConterTxt.setText(
								wheelProgress+" s");
					}
				});
				// Returning at 0 skips the final sleep.
				if (wheelProgress <= 0) {
					return;

				}
				try {
					Thread.sleep(686);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			wheelRunning = false;
		}
	};

	@Override
	public void onBackPressed() {
		startActivity(new Intent(context, GraphActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlay:
			// Behaves the same as the back button.
			startActivity(new Intent(context, GraphActivity.class));
			finish();
			break;
		// Both see-more layouts open the same MoreLearn screen with a left slide.
		case R.id.causeOverHeatSeeMoreLay:
			startActivity(new Intent(context, MoreLearn.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.smartDeviceWorksSeeMoreLay:
			startActivity(new Intent(context, MoreLearn.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.feedBackLearnMoreLay:
			try {
				// The subject reads model-release.
				release = Build.VERSION.RELEASE;
				model = Build.MODEL;
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				// message/rfc822 limits the chooser to mail apps. If no app can handle the send,
				// startActivity throws and the catch shows a toast instead.
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "feedback@mail.example" });
				emailIntent.putExtra(
						Intent.EXTRA_SUBJECT,
						"Feedback - " + getResources().getString(R.string.app_ver) +
						" [" + model + "-" + release + "]");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(emailIntent);
			} catch (Exception e) {
				Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rateUSLay:
			// Opens this app's store listing by package id, with the same left slide as the
			// learn-more screens.
			Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster"));
			startActivity(rateUs);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
