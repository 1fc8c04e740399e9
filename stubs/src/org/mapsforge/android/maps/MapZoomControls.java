/*
 * Stand-in for mapsforge 0.3's MapZoomControls: keeps the zoom limit, shows no controls.
 */
package org.mapsforge.android.maps;

public class MapZoomControls {
	private byte zoomLevelMin;

	public void setZoomLevelMin(byte zoomLevelMin) {
		this.zoomLevelMin = zoomLevelMin;
	}
}
