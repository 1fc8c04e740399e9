/*
 * Checks how MapManager judges the expansion files delivered and how it lists the map files in the
 * test map folder. Each test starts from TestMaps.clear() and writes its own files, so every
 * answer depends only on the files that test creates.
 */
package net.privero.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import net.privero.TestMaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.model.GeoPoint;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {

	@Before
	public void noMaps() {
		TestMaps.clear();
	}

	/**
	 * Only the length matters here: mode "rw" creates the file or reuses it, and setLength cuts or
	 * extends it to exactly size bytes, so a second call with the same name resizes the same file.
	 */
	private static File sized(String name, long size) throws Exception {
		File file = new File(TestMaps.mapFolder(), name);
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(size);
		}
		return file;
	}

	@Test
	public void expansionFilesMustAllBeThereWithTheirExactSizes() throws Exception {
		String suffix = ".1.net.privero.weski.whistler.obb";
		assertFalse(MapManager.expansionFilesDelivered(RuntimeEnvironment.getApplication()));

		sized("main" + suffix, 316470);
		assertFalse("Whistler needs its database too", MapManager.expansionFilesDelivered(RuntimeEnvironment.getApplication()));

		// A patch file one byte short, 285695 instead of 285696, still counts as not delivered;
		// the next call grows the same file to full size.
		sized("patch" + suffix, 285695);
		assertFalse(MapManager.expansionFilesDelivered(RuntimeEnvironment.getApplication()));

		sized("patch" + suffix, 285696);
		assertTrue(MapManager.expansionFilesDelivered(RuntimeEnvironment.getApplication()));
		assertFalse(MapManager.isLocalMapMode());
	}

	@Test
	public void localMapsAreListedByIdAndUnreadableOnesLeftOut() throws Exception {
		TestMaps.writeMap("10.map", 1, 1, 2, 2);
		TestMaps.writeWhistlerMap();
		// Maps are written out of id order beside two unusable files: 4.map has no valid header,
		// and notes.txt holds a map under a name without the .map ending.
		TestMaps.writeMap("1.map", 49.3, -123.3, 49.5, -123.1);
		try (FileOutputStream out = new FileOutputStream(new File(TestMaps.mapFolder(), "4.map"))) {
			// The text is longer than the 20 magic bytes, so reading them does not run out and the
			// magic check is what fails.
			out.write("not a map file, but long enough for a header........................".getBytes());
		}
		TestMaps.writeMap("notes.txt", 0, 0, 1, 1);

		List<MapInfo> maps = MapManager.getInstance().getMapList();
		// The order 1, 3, 10 is numeric; sorting the names as text would put 10 before 3.
		assertEquals(3, maps.size());
		assertEquals(Long.valueOf(1), maps.get(0).id);
		assertEquals("WeSki Cypress", maps.get(0).name);
		assertEquals(Long.valueOf(3), maps.get(1).id);
		assertEquals(Long.valueOf(10), maps.get(2).id);
		assertNull(maps.get(2).name);
		assertTrue(MapManager.getInstance().getIoFailReason().startsWith("invalid magic byte"));
		assertTrue(MapManager.getInstance().getDbFile().endsWith("/lineseg.db"));
		assertNull("no database, no resorts", MapManager.getResortsInMap());

		// (50.1, -123.0) is north of map 1's 49.3 to 49.5 and outside map 10's box of 1 to 2
		// degrees, so only Whistler (id 3) is left; (0, 0) lies in none.
		assertEquals(Long.valueOf(3), MapManager.getInstance().getMapInfoContains(new GeoPoint(50.1, -123.0)).id);
		assertNull(MapManager.getInstance().getMapInfoContains(new GeoPoint(0, 0)));
	}
}
