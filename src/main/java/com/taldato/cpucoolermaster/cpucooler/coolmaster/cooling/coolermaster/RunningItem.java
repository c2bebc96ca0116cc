/*
 * Mutable holder for one running app: the scan fills it through setters, Running_Adaptor reads it
 * to draw a row, and a tap in the cooling list flips its checked flag.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.graphics.drawable.Drawable;

/**
 * One running app found by MainActivity's scan. chk marks it for cooling; size is its total PSS
 * in kB.
 */
public class RunningItem {
    /**
     * Package name; Utills.duplicateCheck compares it so each package is listed only once.
     */
    private String pak;
    private int pid;
    private CharSequence label;
    private Drawable icon;
    private boolean chk;
    /**
     * Running_Adaptor multiplies it by 1024 before formatting it as a size.
     */
    private int size;

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
