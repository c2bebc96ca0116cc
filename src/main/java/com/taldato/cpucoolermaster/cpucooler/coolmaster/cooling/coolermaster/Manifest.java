/*
 * Holds the app's C2D_MESSAGE permission name as a constant scoped under its package name.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster.permission.C2D_MESSAGE";

    }
}
