/*
 * Stand-in for mapsforge 0.3's BoundingBox: only the members that the app and the stand-in map
 * view call.
 */
package org.mapsforge.core.model;

public class BoundingBox {
	public final double minLatitude;
	public final double minLongitude;
	public final double maxLatitude;
	public final double maxLongitude;

	public BoundingBox(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
		this.minLatitude = minLatitude;
		this.minLongitude = minLongitude;
		this.maxLatitude = maxLatitude;
		this.maxLongitude = maxLongitude;
	}

	public boolean contains(GeoPoint geoPoint) {
		return geoPoint.latitude >= minLatitude && geoPoint.latitude <= maxLatitude
				&& geoPoint.longitude >= minLongitude && geoPoint.longitude <= maxLongitude;
	}

	public GeoPoint getCenterPoint() {
		return new GeoPoint((minLatitude + maxLatitude) / 2, (minLongitude + maxLongitude) / 2);
	}
}
