/*
 * Drives the live map screen and the live resort screen with simulated GPS fixes. Setup writes map
 * 1 and the Whistler map 3, grants fine location and keeps the LocationManager. fix() moves the
 * clock, feeds one fix to that manager and drains the main looper, so each assertion sees the
 * screen after it has handled the fix. The tests cover switching maps, snapping the centre to the
 * fix, the dialog shown without a provider and the trail marker on a resort page.
 */
package net.privero.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import net.privero.R;
import net.privero.TestMaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.android.maps.MapView;
import org.mapsforge.core.model.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The live map and the live resort map, fed with location fixes.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMapsTest {
	private LocationManager locationManager;

	@Before
	public void twoMapsAndLocation() throws Exception {
		TestMaps.clear();
		TestMaps.writeMap("1.map", 49.3, -123.3, 49.5, -123.1);
		TestMaps.writeWhistlerMap();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Each fix moves the clock on by two seconds and is stamped with both the advanced
		// wall-clock time and elapsed realtime, so successive fixes never share a timestamp.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(location);
		// Idling the main looper runs whatever is queued there, so work the screen posts on
		// receiving the fix is done before fix() returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GeoPoint center(MapView mapView) {
		return mapView.getMapViewPosition().getCenter();
	}

	@Test
	public void liveMapFollowsFixesAndSnapping() {
		LiveOpenStreetActivity activity = Robolectric.setupActivity(LiveOpenStreetActivity.class);
		MapView mapView = activity.findViewById(R.id.mapView);
		ToggleButton snap = activity.findViewById(R.id.snapToLocationView);

		// 50.11 is north of map 1's 49.3 to 49.5, so the screen is expected to switch to the
		// Whistler map, centre on the fix and keep snapping on.
		fix(50.11, -122.95);
		assertEquals("3.map", mapView.getMapFile().getName());
		assertEquals(50.11, center(mapView).latitude, 1e-9);
		assertEquals(-122.95, center(mapView).longitude, 1e-9);
		assertTrue(snap.isChecked());

		// A fix outside every map only raises the toast; the map shown stays 3.map.
		fix(0, 0);
		assertEquals(activity.getString(R.string.not_in_any_maps), ShadowToast.getTextOfLatestToast());
		assertEquals("3.map", mapView.getMapFile().getName());

		fix(50.11, -122.95);
		// A drag over the map is expected to switch snapping off, after which the next fix at
		// 50.12 leaves the centre at 50.11.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
		assertFalse(snap.isChecked());
		fix(50.12, -122.96);
		assertEquals(50.11, center(mapView).latitude, 1e-9);

		snap.performClick();
		assertTrue(snap.isChecked());
		fix(50.13, -122.97);
		assertEquals(50.13, center(mapView).latitude, 1e-9);
	}

	@Test
	public void liveMapWithoutProviderClosesAfterDialog() {
		// Every provider is turned off before the activity is set up, so the screen finds none
		// when it starts.
		for (String provider : locationManager.getAllProviders()) {
			shadowOf(locationManager).setProviderEnabled(provider, false);
		}
		LiveOpenStreetActivity activity = Robolectric.setupActivity(LiveOpenStreetActivity.class);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.no_location_provider_available),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click queued, so the finish it leads to has happened before isFinishing()
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void liveResortMapMarksTheNearestTrail() throws Exception {
		// One trail from (50.110, -122.960) to (50.112, -122.956); the fixes at (50.111, -122.958)
		// below lie exactly on its midpoint.
		SQLiteDatabase db = TestMaps.createDatabase();
		TestMaps.addTrail(db, 1, 1, 50.110, -122.960, 50.112, -122.956);
		db.close();

		LiveOpenStreetActivity live = Robolectric.setupActivity(LiveOpenStreetActivity.class);
		// This fix reaches the live map screen before its resort button is clicked; Robolectric
		// only records the started intent, so the resort activity is then built from it by hand.
		fix(50.111, -122.958);
		live.findViewById(R.id.toResortActButton).performClick();
		Intent intent = shadowOf(live).getNextStartedActivity();
		assertEquals(LiveResortActivity.class.getName(), intent.getComponent().getClassName());
		LiveResortActivity activity = Robolectric.buildActivity(LiveResortActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// The resort screen needs a fix of its own once it is up; the page expected for this trail
		// is level page 3-1.html.
		fix(50.111, -122.958);
		assertEquals("file:///android_asset/whistler/3-1.html", shadowOf(activity.webView).getLastLoadedUrl());
		// The marker's page point; the page scale is 0 under Robolectric, so it is not read off a drawing.
		assertEquals(200, (int) ReflectionHelpers.getField(activity.webView, "currentX"));
		assertEquals(300, (int) ReflectionHelpers.getField(activity.webView, "currentY"));
		assertTrue(activity.webView.isPaintCurrentPosition());

		// Some 4 km north and 4 km east of the trail, this fix is expected to find no trail near
		// enough.
		fix(50.15, -122.9);
		assertEquals(activity.getString(R.string.no_near_by_trail), ShadowToast.getTextOfLatestToast());

		// Outside every map the marker is unknown, and toggling snap does not bring it back.
		fix(50.111, -122.958);
		fix(0, 0);
		assertTrue(activity.webView.isUnknownLocation());
		activity.findViewById(R.id.snapToLocationView).performClick();
		assertTrue(activity.webView.isUnknownLocation());
	}
}
