package com.syvemex.teemageprecastin;

import android.util.Log;

/**
 * Provide an easy way to change the value of the log tag.
 */

public class AppLog {

	/**
	 * The single tag used for every message logged through this class.
	 */
	static private final String APP_TAG = "AudioRecorder";

	// The Log string
	static public int logString(String message) {

		// Logs at info level and returns what Log.i returns.
		return Log.i(APP_TAG, message);
	}

}
