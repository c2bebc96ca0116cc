/*
 * Splash screen that spins the fan image right away, fades the title in after one second, and
 * after five seconds opens GraphActivity with a slide transition and finishes itself. Both delayed
 * steps are posted to the handler field, and onDestroy clears that handler so neither step runs
 * after the screen is gone.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class Splash extends Activity {
    Context context;
    private ImageView fanBackImg, fanImg;
    private TextView title, splashBottomTxt;
    private Animation rotateAnim, fadeInAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        fanImg = (ImageView) findViewById(R.id.fanImgSplash);
        fanBackImg = (ImageView) findViewById(R.id.fanBackImg);
        title = (TextView) findViewById(R.id.splashTit);
        splashBottomTxt = (TextView) findViewById(R.id.splashBottomTxt);
        // The rotation starts immediately, while the title is only set visible inside the first
        // delayed task.
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        fanImg.startAnimation(rotateAnim);
        title.setTypeface(AppAnaylatics.RobotoLight);
        splashBottomTxt.setTypeface(AppAnaylatics.RobotoLight);

        // Uses the handler field declared at the end of the class. Field initializers run when the
        // activity is constructed, before onCreate, so it is already set. A no-argument Handler
        // binds to the looper of the thread creating it, here the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);

                title.setVisibility(View.VISIBLE);
                title.startAnimation(fadeInAnim);

            }
        }, 1000);
        // At 5000 ms, which is 4 s after the fade, GraphActivity starts. finish removes the
        // splash, so Back from there does not return to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(context, GraphActivity.class));
                // The transition is set right after startActivity so that it applies to this
                // launch.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


                finish();
            }
        }, 5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back during the splash leaves the app; nothing opens after it.
        handler.removeCallbacksAndMessages(null);
    }

    Handler handler = new Handler();

}
