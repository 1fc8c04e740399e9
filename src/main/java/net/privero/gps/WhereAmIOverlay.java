package net.privero.gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;

import net.privero.map.MapInfo;
import net.privero.map.MapManager;
import net.privero.resort.Locator;

import org.mapsforge.android.maps.MapView;
import org.mapsforge.android.maps.overlay.Marker;
import org.mapsforge.android.maps.overlay.Overlay;
import org.mapsforge.core.model.GeoPoint;

/**
 * Shows the device position on the map view: follows the location fixes, tells which map holds
 * them, centres the map on them while snapping and draws the position with its direction.
 */
public class WhereAmIOverlay extends Locator implements Overlay {
	private final MapView mapView;
	private final Drawable marker;
	private final Drawable viewDirection;
	private MapInfo mapInfo;
	private boolean centerAtNextFix;
	private boolean snapToLocation;

	public WhereAmIOverlay(Context context, MapView mapView, Drawable marker, Drawable viewDirection) {
		super(context);
		this.mapView = mapView;
		this.marker = marker;
		this.viewDirection = Marker.boundCenter(viewDirection);
	}

	/**
	 * Starts following the location; returns false when no provider is enabled.
	 */
	public synchronized boolean enableMyLocation(boolean centerAtFirstFix) {
		this.centerAtNextFix = centerAtFirstFix;
		return enableMyLocation();
	}

	public synchronized boolean isSnapToLocationEnabled() {
		return snapToLocation;
	}

	public synchronized void setSnapToLocationEnabled(boolean snapToLocation) {
		this.snapToLocation = snapToLocation;
	}

	/**
	 * Called with the map that a fix enters, and with null when a fix lies in no map.
	 */
	protected void setMapInfo(MapInfo mapInfo) {
		this.mapInfo = mapInfo;
	}

	@Override
	protected void enterResort(Long id) {
		setMapInfo(MapManager.getInstance().getMapInfo(id));
	}

	@Override
	protected void locationChanged(GeoPoint geoPoint) {
		if (mapInfo == null || !mapInfo.boundingBox.contains(geoPoint)) {
			setMapInfo(null);
		}
		if (snapToLocation || centerAtNextFix) {
			centerAtNextFix = false;
			mapView.getMapViewPosition().setCenter(geoPoint);
		}
		mapView.postInvalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		Location location = getLastLocation();
		if (location == null) {
			return;
		}
		Point point = mapView.toPixels(locationToGeoPoint(location));
		if (location.hasBearing()) {
			canvas.save();
			canvas.rotate(location.getBearing(), point.x, point.y);
			drawAt(viewDirection, canvas, point);
			canvas.restore();
		}
		drawAt(marker, canvas, point);
	}

	private static void drawAt(Drawable drawable, Canvas canvas, Point point) {
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(bounds.left + point.x, bounds.top + point.y, bounds.right + point.x, bounds.bottom + point.y);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
	}
}
