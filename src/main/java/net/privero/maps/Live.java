/*
 * Preference file and key names shared by both live map activities.
 */
package net.privero.maps;

public interface Live {
	static final String LIVE_PREFERENCES_FILE = "LIVE_PREFERENCES";
	static final String PREF_SNAP_TO_LOCATION = "snapToLocation";
}
