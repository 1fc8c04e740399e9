/*
 * Stand-in for mapsforge 0.3's MapScaleBar: keeps its settings, draws nothing.
 */
package org.mapsforge.android.maps;

import java.util.EnumMap;
import java.util.Map;

public class MapScaleBar {
	public enum TextField {
		KILOMETER, METER
	}

	private boolean showMapScaleBar;
	private boolean imperialUnits;
	private final Map<TextField, String> texts = new EnumMap<TextField, String>(TextField.class);

	public boolean isShowMapScaleBar() {
		return showMapScaleBar;
	}

	public void setShowMapScaleBar(boolean showMapScaleBar) {
		this.showMapScaleBar = showMapScaleBar;
	}

	public void setImperialUnits(boolean imperialUnits) {
		this.imperialUnits = imperialUnits;
	}

	public void setText(TextField textField, String value) {
		texts.put(textField, value);
	}
}
