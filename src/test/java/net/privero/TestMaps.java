package net.privero;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;


import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Puts maps in the map folder as a person copying them in by hand would: header-only map files
 * and a segment database made from the shipped schema.
 */
public final class TestMaps {
	public static final double WHISTLER_LAT = 50.1129, WHISTLER_LNG = -122.9538;

	private TestMaps() {
	}

	public static File mapFolder() {
		ShadowEnvironment.addExternalDir("sdcard");
		File folder = RuntimeEnvironment.getApplication().getObbDir();
		folder.mkdirs();
		return folder;
	}

	/** Empties the map folder, which Robolectric keeps from one test to the next. */
	public static void clear() {
		for (File file : mapFolder().listFiles()) {
			file.delete();
		}
	}

	/** A mapsforge map file header covering the box, with nothing after it. */
	public static File writeMap(String name, double minLat, double minLng, double maxLat, double maxLng) throws IOException {
		File file = new File(mapFolder(), name);
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.write("mapsforge binary OSM".getBytes(StandardCharsets.US_ASCII));
			out.writeInt(60);
			out.writeInt(3);
			out.writeLong(60);
			out.writeLong(0);
			out.writeInt((int) (minLat * 1e6));
			out.writeInt((int) (minLng * 1e6));
			out.writeInt((int) (maxLat * 1e6));
			out.writeInt((int) (maxLng * 1e6));
		}
		return file;
	}

	/** Whistler's map (id 3) around the resort centre, as a local map. */
	public static File writeWhistlerMap() throws IOException {
		return writeMap("3.map", 50.0, -123.1, 50.2, -122.8);
	}

	/** A new segment database in the map folder, made from src/main/sql/lineseg.sql. */
	public static SQLiteDatabase createDatabase() throws IOException {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(mapFolder(), "lineseg.db"), null);
		String schema = new String(Files.readAllBytes(Paths.get("src/main/sql/lineseg.sql")), StandardCharsets.UTF_8);
		for (String statement : schema.replaceAll("--[^\n]*", "").split(";")) {
			if (!statement.trim().isEmpty()) {
				db.execSQL(statement);
			}
		}
		return db;
	}

	/** A trail from pixel (100,200) at (lat0,lng0) to pixel (300,400) at (lat1,lng1). */
	public static void addTrail(SQLiteDatabase db, long wayId, int z, double lat0, double lng0, double lat1, double lng1) {
		ContentValues values = new ContentValues();
		values.put("x0", 100);
		values.put("y0", 200);
		values.put("x1", 300);
		values.put("y1", 400);
		values.put("lat0", lat0);
		values.put("lng0", lng0);
		values.put("lat1", lat1);
		values.put("lng1", lng1);
		values.put("wayId", wayId);
		values.put("z", z);
		db.insertOrThrow("LineSeg", null, values);
	}

	public static void addResort(SQLiteDatabase db, String area, String name, double lat, double lng) {
		ContentValues values = new ContentValues();
		values.put("area", area);
		values.put("name", name);
		values.put("lat", lat);
		values.put("lng", lng);
		db.insertOrThrow("Resort", null, values);
	}
}
