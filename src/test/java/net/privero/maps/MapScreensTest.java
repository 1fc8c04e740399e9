/*
 * Exercises the browse map screen and the resort page screen with map 1 and the Whistler map 3 in
 * place. browse() picks the current map in MapManager and then sets up a fresh OpenStreetActivity,
 * and resort() opens ResortActivity on resort 3. Tests tear a screen down fully and build a new
 * one to check what it keeps: the position per map, the page scroll and the one-off
 * preferredLocation.
 */
package net.privero.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import net.privero.PriveRoApp;
import net.privero.R;
import net.privero.TestMaps;
import net.privero.map.MapManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.android.maps.MapView;
import org.mapsforge.core.model.GeoPoint;
import org.mapsforge.core.model.MapPosition;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The browse map screen and the resort map screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

	@Before
	public void twoMaps() throws Exception {
		TestMaps.clear();
		TestMaps.writeMap("1.map", 49.3, -123.3, 49.5, -123.1);
		TestMaps.writeWhistlerMap();
	}

	private static ActivityController<OpenStreetActivity> browse(long mapId) {
		// The current map is chosen before the activity is built, so the screen already sees it
		// from onCreate, and setup() runs it through create, start and resume.
		MapManager.getInstance().setCurrentMapInfo(MapManager.getInstance().getMapInfo(mapId));
		return Robolectric.buildActivity(OpenStreetActivity.class).setup();
	}

	private static MapPosition position(OpenStreetActivity activity) {
		return ((MapView) activity.findViewById(R.id.mapView)).getMapViewPosition().getMapPosition();
	}

	@Test
	public void browseScreenKeepsPositionPerMap() {
		ActivityController<OpenStreetActivity> first = browse(3);
		((MapView) first.get().findViewById(R.id.mapView)).getMapViewPosition()
				.setMapPosition(new MapPosition(new GeoPoint(50.15, -122.9), (byte) 12));
		// The position (50.15, -122.9, zoom 12) must survive this full teardown; the next browse
		// of map 3 expects it back exactly.
		first.pause().stop().destroy();

		MapPosition again = position(browse(3).get());
		assertEquals(50.15, again.geoPoint.latitude, 1e-5);
		assertEquals(-122.9, again.geoPoint.longitude, 1e-5);
		assertEquals(12, again.zoomLevel);

		MapPosition other = position(browse(1).get());
		// 49.4 is the middle of map 1's 49.3 to 49.5: the MapView used here starts at (0, 0), zoom
		// 0, and moves a centre outside a newly set map into the middle of its box.
		assertEquals(49.4, other.geoPoint.latitude, 1e-5);
		assertEquals(0, other.zoomLevel);

		// The map saved at the last pause (3) is not the current one: the chosen resort still wins, once.
		OpenStreetActivity.preferredLocation = new GeoPoint(49.45, -123.2);
		MapPosition preferred = position(browse(1).get());
		assertEquals(49.45, preferred.geoPoint.latitude, 1e-5);
		// The preferred point opens at zoom 15 and the field is cleared, so it serves one screen
		// only.
		assertEquals(15, preferred.zoomLevel);
		assertNull(OpenStreetActivity.preferredLocation);
	}

	@Test
	public void resortButtonOnlyForMapsWithResortPages() {
		// Map 1 has no resort pages, so its button is hidden; for map 3 the click is expected to
		// start ResortActivity with resort id 3, the map's id.
		assertEquals(View.GONE, browse(1).get().findViewById(R.id.toResortActButton).getVisibility());

		OpenStreetActivity whistler = browse(3).get();
		View button = whistler.findViewById(R.id.toResortActButton);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Intent intent = shadowOf(whistler).getNextStartedActivity();
		assertEquals(ResortActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3L, intent.getLongExtra(ResortActivity.INTENT_EXTRA_RESORT_ID, -1));
	}

	@Test
	public void browseScreenHoldsWakeLockWhileResumed() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("wakeLock", true).commit();
		ActivityController<OpenStreetActivity> controller = browse(3);
		assertTrue(PriveRoApp.getWakeLock(controller.get()).isHeld());
		controller.pause();
		assertFalse(PriveRoApp.getWakeLock(controller.get()).isHeld());
	}

	private static ActivityController<ResortActivity> resort() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResortActivity.class)
				.putExtra(ResortActivity.INTENT_EXTRA_RESORT_ID, 3L);
		ActivityController<ResortActivity> controller = Robolectric.buildActivity(ResortActivity.class, intent).setup();
		// Runs whatever setup queued on the main looper, so a posted page load has happened before
		// the URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static String page(ResortActivity activity) {
		return shadowOf(activity.webView).getLastLoadedUrl();
	}

	@Test
	public void resortScreenWrapsLevelsAndKeepsScroll() {
		ActivityController<ResortActivity> controller = resort();
		ResortActivity activity = controller.get();
		assertEquals("file:///android_asset/whistler/3.html", page(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zController).getVisibility());

		// Resort 3 has two level pages: next goes from 3.html to 3-1.html and wraps back to
		// 3.html, and previous from 3.html wraps round to 3-1.html.
		activity.findViewById(R.id.toNextZ).performClick();
		assertEquals("file:///android_asset/whistler/3-1.html", page(activity));
		activity.findViewById(R.id.toNextZ).performClick();
		assertEquals("file:///android_asset/whistler/3.html", page(activity));
		activity.findViewById(R.id.toPreviousZ).performClick();
		assertEquals("file:///android_asset/whistler/3-1.html", page(activity));

		// The scroll must come back as (40, 70) on a new screen for the same resort after this
		// full teardown.
		activity.webView.scrollTo(40, 70);
		controller.pause().stop().destroy();
		ResortActivity again = resort().get();
		assertEquals(40, again.webView.getScrollX());
		assertEquals(70, again.webView.getScrollY());
	}
}
