/*
 * Stand-in for mapsforge 0.3's Marker: only the member that the app calls.
 */
package org.mapsforge.android.maps.overlay;

import android.graphics.drawable.Drawable;

public final class Marker {
	private Marker() {
	}

	/** Sets the bounds of the drawable so that its centre lies on the marker's point. */
	public static Drawable boundCenter(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawable.setBounds(width / -2, height / -2, width - width / 2, height - height / 2);
		return drawable;
	}
}
