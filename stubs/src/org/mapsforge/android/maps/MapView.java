/*
 * Stand-in for mapsforge 0.3's MapView. It renders no map: it keeps the map file, the position,
 * the scale bar and zoom control settings and the overlays, moves the centre into a newly set
 * map's bounding box when it lies outside, and draws its overlays.
 */
package org.mapsforge.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.mapsforge.android.maps.overlay.Overlay;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.GeoPoint;
import org.mapsforge.map.reader.MapDatabase;

public class MapView extends View {
	private static final int TILE_SIZE = 256;

	private File mapFile;
	private float textScale = 1;
	private final MapViewPosition mapViewPosition = new MapViewPosition();
	private final MapScaleBar mapScaleBar = new MapScaleBar();
	private final MapZoomControls mapZoomControls = new MapZoomControls();
	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();

	public MapView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public File getMapFile() {
		return mapFile;
	}

	public void setMapFile(File mapFile) {
		BoundingBox boundingBox;
		try {
			boundingBox = new MapDatabase().openFile(mapFile);
		} catch (IOException e) {
			Log.e("MapView", "cannot open map file: " + e.getMessage());
			return;
		}
		this.mapFile = mapFile;
		if (!boundingBox.contains(mapViewPosition.getCenter())) {
			mapViewPosition.setCenter(boundingBox.getCenterPoint());
		}
		invalidate();
	}

	public MapViewPosition getMapViewPosition() {
		return mapViewPosition;
	}

	public MapScaleBar getMapScaleBar() {
		return mapScaleBar;
	}

	public MapZoomControls getMapZoomControls() {
		return mapZoomControls;
	}

	/** The stand-in shows no zoom controls. */
	public void setBuiltInZoomControls(boolean builtInZoomControls) {
	}

	public float getTextScale() {
		return textScale;
	}

	public void setTextScale(float textScale) {
		this.textScale = textScale;
		invalidate();
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** The view pixel of a point, by the spherical Mercator projection at the current zoom level. */
	public Point toPixels(GeoPoint geoPoint) {
		GeoPoint center = mapViewPosition.getCenter();
		long mapSize = (long) TILE_SIZE << mapViewPosition.getMapPosition().zoomLevel;
		double x = (longitudeToPixel(geoPoint.longitude) - longitudeToPixel(center.longitude)) * mapSize;
		double y = (latitudeToPixel(geoPoint.latitude) - latitudeToPixel(center.latitude)) * mapSize;
		return new Point((int) Math.round(x) + getWidth() / 2, (int) Math.round(y) + getHeight() / 2);
	}

	private static double longitudeToPixel(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double latitudeToPixel(double latitude) {
		double sinLatitude = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas);
		}
	}
}
