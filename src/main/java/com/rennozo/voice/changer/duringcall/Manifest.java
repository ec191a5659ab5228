/*
 * Holds the package's cloud-to-device message permission name as a string constant.
 */
package com.rennozo.voice.changer.duringcall;

/* perission class*/

public final class Manifest {
    public static final class permission {
		public static final java.lang.String C2D_MESSAGE = "com.rennozo.voice.changer.duringcall.permission.C2D_MESSAGE";
    }
}
