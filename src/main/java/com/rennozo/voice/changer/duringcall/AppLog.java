/*
 * Writes app messages to the Android info log under one fixed tag.
 */
package com.rennozo.voice.changer.duringcall;

import android.util.Log;

public class AppLog {
	
	// For Apps Log
	
	private static final String APP_TAG = "AudioRecorder";

	public static int logString(String message){
		return Log.i(APP_TAG, message);
	}

}
