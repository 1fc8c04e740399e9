/*
 * Holds the app wake lock while the activity is resumed if the "wakeLock" preference is on, and
 * releases it on every pause when it is held.
 */
package net.privero.maps;

import android.preference.PreferenceManager;

import net.privero.PriveRoApp;

import org.mapsforge.android.maps.MapActivity;

public class OpenStreetActivityBase extends MapActivity {

	@Override
	protected void onResume() {
		super.onResume();
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("wakeLock", false)) {
			if (!PriveRoApp.getWakeLock(this).isHeld()) {
				PriveRoApp.getWakeLock(this).acquire();
			}  
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (PriveRoApp.getWakeLock(this).isHeld()) {
			PriveRoApp.getWakeLock(this).release();
		}
	}

}
