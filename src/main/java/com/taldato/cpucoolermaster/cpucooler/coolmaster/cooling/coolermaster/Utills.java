/*
 * Static helpers the screens call without an instance; installAppList is shared global state that
 * is refilled in place.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;

import java.util.ArrayList;

public class Utills {

    /** The apps installed on the phone, filled by InstallApp. */
    public static ArrayList<ApplicationInfo> installAppList = new ArrayList<ApplicationInfo>();

    /** The AudioManager whose ringer mode decides whether a sound may play. */
    public static AudioManager SoundModeStatus(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void InstallApp(Context context) {
        // The list is cleared first, so a second call replaces it rather than adding duplicates;
        // flag 0 asks for no extra metadata.
        installAppList.clear();
        installAppList.addAll(context.getPackageManager().getInstalledApplications(0));
    }

    /** Returns 1 when no item of list has the package name name yet, and 0 when one has. */
    public static int duplicateCheck(ArrayList<RunningItem> list, String name) {
        // name must not be null, since equals is called on it; the scan is linear, so each check
        // costs the length of the list.
        for (RunningItem item : list) {
            if (name.equals(item.getPak())) {
                return 0;
            }
        }
        return 1;
    }
}
