/*
 * Tests the Setting screen. The sound row flips soundchk, and the unit row switches tempunit
 * between 1 and 2, where 2 shows °F on the dashboard. The chosen option's text takes colorText
 * while the other takes textColor, and Back opens the dashboard.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class SettingTest extends AppTest {

    int colour(Setting setting, int id) {
        return ((TextView) setting.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void rowsSwitchSoundAndUnitThenBackOpensDashboard() {
        Setting setting = start(Setting.class);
        int chosen = app.getColor(R.color.colorText);
        int other = app.getColor(R.color.textColor);
        // The preference already holds 1 once the screen is up, although nothing in the test wrote
        // it.
        assertEquals(1, pref.getInt("tempunit", 0));
        assertEquals(chosen, colour(setting, R.id.degreeTxt));

        click(setting, R.id.soundLay);
        // Because the default passed to getBoolean is true, a false here can only come from the
        // tap.
        assertFalse(pref.getBoolean("soundchk", true));
        assertEquals(chosen, colour(setting, R.id.soundOffTxt));
        click(setting, R.id.soundLay);
        assertTrue(pref.getBoolean("soundchk", false));
        assertEquals(chosen, colour(setting, R.id.soundOnTxt));

        click(setting, R.id.temUnitlay);
        assertEquals(2, pref.getInt("tempunit", 0));
        assertEquals(chosen, colour(setting, R.id.faroonTxt));
        assertEquals(other, colour(setting, R.id.degreeTxt));
        click(setting, R.id.temUnitlay);
        assertEquals(1, pref.getInt("tempunit", 0));
        assertEquals(chosen, colour(setting, R.id.degreeTxt));

        click(setting, R.id.backlay);
        started(setting, GraphActivity.class);
        assertTrue(setting.isFinishing());
    }
}
