package net.privero;

import android.app.Activity;

import net.privero.map.MapManager;

/**
 * Base of the app's screens.
 */
public class GeneralActivity extends Activity {

	protected MapManager getMapManager() {
		return MapManager.getInstance();
	}
}
