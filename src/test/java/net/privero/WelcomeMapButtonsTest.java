package net.privero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.privero.act.ReportActivity;
import net.privero.maps.OpenStreetActivity;
import net.privero.preference.EditPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.android.maps.MapView;
import org.mapsforge.core.model.MapPosition;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The welcome screen's buttons that lead to the maps: browse, snow reports and preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkDialogsShadow.class)
public class WelcomeMapButtonsTest {

	@Before
	public void noMaps() {
		TestMaps.clear();
	}

	static void click(Activity activity, int text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of the dialog on screen, after checking the row at position and pressing OK. */
	static List<String> pick(int position) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter adapter = dialog.getListView().getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		dialog.getListView().setItemChecked(position, true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return rows;
	}

	static <T extends Activity> T startNext(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void browseWithoutMapsShowsNoMapDialog() {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		click(activity, R.string.browseMapsButton);
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(activity.getString(R.string.no_mapinfo_found), message.getText().toString());
	}

	@Test
	public void browseSeveralMapsPicksOneAndShowsIt() throws Exception {
		TestMaps.writeMap("1.map", 49.3, -123.3, 49.5, -123.1);
		TestMaps.writeWhistlerMap();
		TestMaps.writeMap("99.map", 10, 10, 11, 11);
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

		click(activity, R.string.browseMapsButton);
		assertEquals(Arrays.asList("WeSki Cypress", "WeSki Whistler", "Unknown"), pick(1));

		OpenStreetActivity map = startNext(activity, OpenStreetActivity.class);
		MapView mapView = map.findViewById(R.id.mapView);
		assertEquals("3.map", mapView.getMapFile().getName());
		assertEquals("WeSki Whistler", ((TextView) map.findViewById(R.id.browseMapName)).getText().toString());
	}

	@Test
	public void browseOneMapWithResortsPicksAreaThenResort() throws Exception {
		TestMaps.writeWhistlerMap();
		SQLiteDatabase db = TestMaps.createDatabase();
		TestMaps.addResort(db, "Whistler", "Whistler Mountain", 50.06, -122.95);
		TestMaps.addResort(db, "Whistler", "Blackcomb", 50.1, -122.89);
		TestMaps.addResort(db, "Squamish", "Sea to Sky", 50.0, -123.0);
		db.close();
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

		click(activity, R.string.browseMapsButton);
		assertEquals(Arrays.asList("Squamish", "Whistler"), pick(1));
		assertEquals(Arrays.asList("Blackcomb", "Whistler Mountain"), pick(1));

		OpenStreetActivity map = startNext(activity, OpenStreetActivity.class);
		MapPosition position = ((MapView) map.findViewById(R.id.mapView)).getMapViewPosition().getMapPosition();
		assertEquals(50.06, position.geoPoint.latitude, 1e-5);
		assertEquals(-122.95, position.geoPoint.longitude, 1e-5);
		assertEquals(15, position.zoomLevel);
	}

	@Test
	public void snowReportsPickAMapAndLoadItsReport() throws Exception {
		TestMaps.writeMap("1.map", 49.3, -123.3, 49.5, -123.1);
		TestMaps.writeWhistlerMap();
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

		click(activity, R.string.reportBtn);
		pick(1);

		ReportActivity report = startNext(activity, ReportActivity.class);
		assertEquals("http://localhost/report/3.html",
				shadowOf((android.webkit.WebView) report.findViewById(R.id.reportWebView)).getLastLoadedUrl());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void preferencesReachTheMapView() throws Exception {
		TestMaps.writeWhistlerMap();
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

		click(activity, R.string.menu_preferences);
		EditPreferences preferences = startNext(activity, EditPreferences.class);
		((CheckBoxPreference) preferences.findPreference("showScaleBar")).setChecked(true);
		((ListPreference) preferences.findPreference("textScale")).setValue("1.3");

		click(activity, R.string.browseMapsButton);
		MapView mapView = startNext(activity, OpenStreetActivity.class).findViewById(R.id.mapView);
		assertTrue(mapView.getMapScaleBar().isShowMapScaleBar());
		assertEquals(1.3f, mapView.getTextScale(), 0);
	}
}
