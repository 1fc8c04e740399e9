package net.privero.preference;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import net.privero.R;

/**
 * The settings screen of the map views.
 */
public class EditPreferences extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
