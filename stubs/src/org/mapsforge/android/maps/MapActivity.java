/*
 * Stand-in for mapsforge 0.3's MapActivity, the base activity of screens that hold a MapView.
 */
package org.mapsforge.android.maps;

import android.app.Activity;

/**
 * Unlike the mapsforge class, this passes no pause, resume or destroy to map views.
 */
public abstract class MapActivity extends Activity {
}
