/*
 * Stand-in for mapsforge 0.3's GeoPoint (mapsforge 0.3 is not served by Maven Central):
 * only the members that the app calls.
 */
package org.mapsforge.core.model;

public class GeoPoint {
	/** WGS84 equatorial radius in metres. */
	public static final double EQUATORIAL_RADIUS = 6378137.0;

	public final double latitude;
	public final double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Degrees of latitude that span the given number of metres. */
	public static double latitudeDistance(int meters) {
		return (meters * 360) / (2 * Math.PI * EQUATORIAL_RADIUS);
	}

	/** Degrees of longitude that span the given number of metres at the given latitude. */
	public static double longitudeDistance(int meters, double latitude) {
		return latitudeDistance(meters) / Math.cos(Math.toRadians(latitude));
	}
}
