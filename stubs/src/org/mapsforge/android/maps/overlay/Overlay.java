/*
 * Stand-in for mapsforge 0.3's Overlay: something the MapView draws over the map.
 */
package org.mapsforge.android.maps.overlay;

import android.graphics.Canvas;

public interface Overlay {
	void draw(Canvas canvas);
}
