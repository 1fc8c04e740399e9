/*
 * Stand-in for mapsforge 0.3's MapPosition: a centre and a zoom level.
 */
package org.mapsforge.core.model;

public class MapPosition {
	public final GeoPoint geoPoint;
	public final byte zoomLevel;

	public MapPosition(GeoPoint geoPoint, byte zoomLevel) {
		this.geoPoint = geoPoint;
		this.zoomLevel = zoomLevel;
	}
}
