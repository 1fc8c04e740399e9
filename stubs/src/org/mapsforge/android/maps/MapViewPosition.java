/*
 * Stand-in for mapsforge 0.3's MapViewPosition: the centre and zoom level of a MapView.
 */
package org.mapsforge.android.maps;

import org.mapsforge.core.model.GeoPoint;
import org.mapsforge.core.model.MapPosition;

public class MapViewPosition {
	private MapPosition mapPosition = new MapPosition(new GeoPoint(0, 0), (byte) 0);

	public synchronized MapPosition getMapPosition() {
		return mapPosition;
	}

	public synchronized void setMapPosition(MapPosition mapPosition) {
		this.mapPosition = mapPosition;
	}

	public synchronized GeoPoint getCenter() {
		return mapPosition.geoPoint;
	}

	public synchronized void setCenter(GeoPoint geoPoint) {
		mapPosition = new MapPosition(geoPoint, mapPosition.zoomLevel);
	}
}
