/*
 * Tests LineSegmentDatabase on the Whistler map, id 3: the nearest-trail lookup within a range,
 * placing a location on a trail's page points, and the distance formula. Setup stores two parallel
 * trails and opens the database.
 */
package net.privero.resort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import net.privero.TestMaps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineSegmentDatabaseTest {
	private final LineSegmentDatabase database = new LineSegmentDatabase();

	@Before
	public void twoParallelTrails() throws Exception {
		TestMaps.clear();
		TestMaps.writeWhistlerMap();
		SQLiteDatabase db = TestMaps.createDatabase();
		TestMaps.addTrail(db, 1, 0, 50.1100, -122.960, 50.1120, -122.956);
		// Trail 2 is trail 1 moved 0.0004 degrees north; at longitude -122.958 trail 1 passes
		// 50.1110 and trail 2 passes 50.1114.
		TestMaps.addTrail(db, 2, 1, 50.1104, -122.960, 50.1124, -122.956);
		db.close();
		database.open(3L);
	}

	@After
	public void close() {
		database.close();
	}

	@Test
	public void nearestTrailWithinRange() throws Exception {
		// 50.1109 is 0.0001 degrees below trail 1 and 50.1113 is 0.0001 below trail 2, so each
		// point picks its own trail; (50.13, -122.9) is kilometres from both.
		assertEquals(Long.valueOf(1), database.getNearest(50.1109, -122.958, 0.1).wayId);
		assertEquals(Long.valueOf(2), database.getNearest(50.1113, -122.958, 0.1).wayId);
		assertNull(database.getNearest(50.13, -122.9, 0.1));

		database.close();
		assertEquals(Long.valueOf(1), database.getNearest(50.1109, -122.958, 0.1).wayId);
	}

	private static LineSeg trail(boolean revert) {
		LineSeg line = new LineSeg();
		line.x0 = 100L;
		line.y0 = 200L;
		line.x1 = 300L;
		line.y1 = 400L;
		line.lat0 = 50.110;
		line.lng0 = -122.960;
		line.lat1 = 50.112;
		line.lng1 = -122.956;
		line.revertLat = revert;
		line.revertLng = revert;
		return line;
	}

	@Test
	public void resortPointFollowsTheTrailAndItsEnds() throws Exception {
		database.getNearest(50.111, -122.958, 0.1);

		// Points past either end clamp to that end's page point; (50.1105, -122.959) is a quarter
		// along both axes, so 100 + 200/4 = 150 and 200 + 200/4 = 250.
		assertEquals(new Point(100, 200), database.calculateResortPoint(trail(false), 50.1095, -122.961));
		assertEquals(new Point(300, 400), database.calculateResortPoint(trail(false), 50.1125, -122.955));
		assertEquals(new Point(150, 250), database.calculateResortPoint(trail(false), 50.1105, -122.959));

		// Reversed, the quarter is measured from the other end: 300 - 50 = 250 and 400 - 50 = 350.
		assertEquals(new Point(100, 200), database.calculateResortPoint(trail(true), 50.1125, -122.955));
		assertEquals(new Point(250, 350), database.calculateResortPoint(trail(true), 50.1105, -122.959));
	}

	@Test
	public void distanceOfOneDegreeOfLatitude() {
		// distFrom answers in kilometres: one degree of latitude comes to about 111.19 km.
		assertEquals(111.1945, LineSegmentDatabase.distFrom(50, -123, 51, -123), 1e-4);
	}
}
