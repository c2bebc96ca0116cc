/*
 * Builds three system sans-serif typefaces once, when the application starts, and keeps them in
 * static fields so the list adapter and screens can set them on text without creating new ones.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application. It holds the typefaces that every screen sets on its texts, taken from the
 * phone's own Roboto family before the first activity is created.
 */
public class AppAnaylatics extends Application {
    /**
     * Static and null until onCreate runs.
     */
    public static Typeface RobotoLight, RobotoRegular, RobotoBold;

    @Override
    public void onCreate() {
        super.onCreate();
        RobotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        RobotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        RobotoBold = Typeface.create("sans-serif", Typeface.BOLD);
    }
}
