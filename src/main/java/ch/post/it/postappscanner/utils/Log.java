/*
 * Wraps android.util.Log's i, w, d and e. Each call writes only while BuildConfig.DEBUG_MODE is
 * true and does nothing otherwise.
 */
package ch.post.it.postappscanner.utils;

import ch.post.it.postappscanner.BuildConfig;

/**
 * Writes through android.util.Log only while BuildConfig.DEBUG_MODE is set.
 */
public class Log {

	/**
	 * Callers still build the message string even when nothing is written.
	 */
	public static void i(String tag, String message) {
		if (BuildConfig.DEBUG_MODE)
			android.util.Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		if (BuildConfig.DEBUG_MODE)
			android.util.Log.w(tag, message);
	}

	public static void d(String tag, String message) {
		if (BuildConfig.DEBUG_MODE)
			android.util.Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		if (BuildConfig.DEBUG_MODE)
			android.util.Log.e(tag, message);
	}
}
