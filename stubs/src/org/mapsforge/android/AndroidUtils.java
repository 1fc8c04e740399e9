/*
 * Stand-in for mapsforge 0.3's AndroidUtils: only the member that the app calls.
 */
package org.mapsforge.android;

import android.os.Looper;

public final class AndroidUtils {
	private AndroidUtils() {
	}

	public static boolean currentThreadIsUiThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}
}
