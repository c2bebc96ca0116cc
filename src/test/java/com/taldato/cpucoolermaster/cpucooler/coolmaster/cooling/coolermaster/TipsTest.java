/*
 * Robolectric tests for TipsActivity, using helpers inherited from AppTest. They check the
 * "dropped" degrees in Celsius and Fahrenheit, and the countdown that swaps the temperature layout
 * for the after-cool layout. They also check where each row leads, and the toast shown when no
 * mail app exists, on both TipsActivity and Setting.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TipsTest extends AppTest {

    /** The degrees after "dropped", checked to end with the unit and to lie in [low, high]. */
    void assertDropped(TipsActivity tips, String unit, float low, float high) {
        String dropped = text(tips, R.id.droppedTxt);
        String prefix = app.getString(R.string.dropped) + " ";
        assertTrue(dropped, dropped.startsWith(prefix) && dropped.endsWith(unit));
        // Cuts the prefix and unit off the text and parses the rest, so a text of prefix + "2.7" +
        // "°C" yields 2.7f.
        float degrees = Float.parseFloat(dropped.substring(prefix.length(), dropped.length() - unit.length()));
        assertTrue(dropped, degrees >= low && degrees <= high);
    }

    @Test
    public void countdownEndsInCelsiusResultAndRowsOpenTheirScreens() {
        TipsActivity tips = start(TipsActivity.class);
        assertDropped(tips, "°C", 2f, 3.5f);
        assertTrue(shown(tips, R.id.mainTempLay));
        assertEquals(View.GONE, visibility(tips, R.id.afterCoolLay));
        // The layouts only swap after the countdown ends, so the clock is advanced 22 s before the
        // layouts are checked again.
        idleFor(22000);
        assertEquals(View.GONE, visibility(tips, R.id.mainTempLay));
        assertTrue(shown(tips, R.id.afterCoolLay));

        click(tips, R.id.smartDeviceWorksSeeMoreLay);
        started(tips, MoreLearn.class);
        click(tips, R.id.causeOverHeatSeeMoreLay);
        started(tips, MoreLearn.class);
        click(tips, R.id.rateUSLay);
        Intent store = shadowOf(tips).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // The back row must both open GraphActivity and finish TipsActivity.
        click(tips, R.id.backlay);
        started(tips, GraphActivity.class);
        assertTrue(tips.isFinishing());
    }

    @Test
    public void droppedInFahrenheitWhenChosen() {
        // The value has to be committed before the activity starts, because the unit is read when
        // the activity starts.
        pref.edit().putInt("tempunit", 2).commit();
        // These bounds are the Celsius range 2–3.5 times 1.8: 2 × 1.8 = 3.6 and 3.5 × 1.8 = 6.3.
        assertDropped(start(TipsActivity.class), "°F", 3.6f, 6.3f);
    }

    @Test
    public void feedbackWithoutMailAppSaysSo() {
        // With this set, an intent that no activity resolves throws ActivityNotFoundException, as
        // on a device with no mail app.
        shadowOf(app).checkActivities(true);
        click(start(TipsActivity.class), R.id.feedBackLearnMoreLay);
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());
        // Clearing the toast keeps the Setting check from passing on TipsActivity's toast.
        ShadowToast.reset();
        click(start(Setting.class), R.id.feedbackLay);
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void learnMoreBackRowCloses() {
        MoreLearn learn = start(MoreLearn.class);
        click(learn, R.id.Learnbacklay);
        assertTrue(learn.isFinishing());
    }
}
