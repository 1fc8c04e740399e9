package net.privero.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import net.privero.map.mapdata.MapData;
import net.privero.resort.ResortHelper;

import org.mapsforge.core.model.GeoPoint;
import org.mapsforge.map.reader.MapDatabase;

/**
 * Finds the installed maps and their segment database in the map folder, the folder where Play
 * delivers the expansion files, and keeps the map the user is looking at.
 */
public class MapManager {
	private static final String TAG = "MapManager";
	private static final String MAIN_EXPANSION = "main";
	private static final String PATCH_EXPANSION = "patch";
	/** Maps copied in by hand are named <id>.map, with their database beside them. */
	private static final String LOCAL_MAP_SUFFIX = ".map";
	private static final String LOCAL_DB_FILE = "lineseg.db";

	private static Context context;
	private static MapManager instance;

	private List<MapInfo> mapList;
	private MapInfo currentMapInfo;
	private String ioFailReason;

	/**
	 * Called by the application when it starts: every start begins with a new manager.
	 */
	public static synchronized void init(Context applicationContext) {
		context = applicationContext;
		instance = new MapManager();
	}

	public static synchronized MapManager getInstance() {
		return instance;
	}

	/**
	 * The region data of this build, chosen by the application's package name.
	 */
	public static MapData getMapData() {
		return newMapData(MapData.packageToMap.get(context.getPackageName()));
	}

	private static MapData newMapData(Class<? extends MapData> mapDataClass) {
		try {
			return mapDataClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An expansion file as Play names it: main.<versionCode>.<package>.obb or patch.<...>.obb.
	 */
	static File expansionFile(Context context, String kind) {
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return new File(context.getObbDir(), kind + "." + versionCode + "." + context.getPackageName() + ".obb");
	}

	/**
	 * The expansion files of this region with their exact sizes: the map file, then the database
	 * when the region has one.
	 */
	public static Map<File, Long> expectedExpansionFiles(Context context) {
		MapData mapData = getMapData();
		Map<File, Long> files = new LinkedHashMap<File, Long>();
		files.put(expansionFile(context, MAIN_EXPANSION), mapData.getMapFileSize());
		if (mapData.getDbFileSize() != null) {
			files.put(expansionFile(context, PATCH_EXPANSION), mapData.getDbFileSize());
		}
		return files;
	}

	/**
	 * True when each expansion file of this region is in place with exactly its expected size.
	 */
	public static boolean expansionFilesDelivered(Context context) {
		for (Map.Entry<File, Long> entry : expectedExpansionFiles(context).entrySet()) {
			if (!hasSize(entry.getKey(), entry.getValue())) {
				return false;
			}
		}
		return true;
	}

	private static boolean hasSize(File file, long size) {
		return file.isFile() && file.length() == size;
	}

	/**
	 * True when the map folder holds maps copied in by hand.
	 */
	public static boolean isLocalMapMode() {
		return !localMapFiles().isEmpty();
	}

	private static SortedMap<Long, File> localMapFiles() {
		SortedMap<Long, File> files = new TreeMap<Long, File>();
		File folder = context.getObbDir();
		String[] names = folder == null ? null : folder.list();
		if (names != null) {
			for (String name : names) {
				if (name.matches("\\d+\\" + LOCAL_MAP_SUFFIX)) {
					files.put(Long.valueOf(name.substring(0, name.length() - LOCAL_MAP_SUFFIX.length())), new File(folder, name));
				}
			}
		}
		return files;
	}

	/**
	 * The installed maps, read on first use; a map file that cannot be read is left out.
	 */
	public synchronized List<MapInfo> getMapList() {
		if (mapList == null) {
			mapList = new ArrayList<MapInfo>();
			if (isLocalMapMode()) {
				for (Map.Entry<Long, File> entry : localMapFiles().entrySet()) {
					addMap(entry.getKey(), regionName(entry.getKey()), entry.getValue());
				}
			} else if (expansionFilesDelivered(context)) {
				MapData mapData = getMapData();
				addMap(mapData.getId(), mapData.getName(), expansionFile(context, MAIN_EXPANSION));
			}
		}
		return mapList;
	}

	private void addMap(Long id, String name, File file) {
		try {
			MapInfo mapInfo = new MapInfo();
			mapInfo.boundingBox = new MapDatabase().openFile(file);
			mapInfo.id = id;
			mapInfo.name = name;
			mapInfo.filename = file.getAbsolutePath();
			mapList.add(mapInfo);
		} catch (IOException e) {
			Log.e(TAG, "cannot read map file " + file + ": " + e.getMessage());
			ioFailReason = e.getMessage();
		}
	}

	private static String regionName(Long id) {
		for (Class<? extends MapData> mapDataClass : MapData.packageToMap.values()) {
			MapData mapData = newMapData(mapDataClass);
			if (mapData.getId().equals(id)) {
				return mapData.getName();
			}
		}
		return null;
	}

	public String getIoFailReason() {
		return ioFailReason;
	}

	public MapInfo getCurrentMapInfo() {
		return currentMapInfo;
	}

	public void setCurrentMapInfo(MapInfo currentMapInfo) {
		this.currentMapInfo = currentMapInfo;
	}

	public MapInfo getMapInfo(Long id) {
		for (MapInfo mapInfo : getMapList()) {
			if (mapInfo.id.equals(id)) {
				return mapInfo;
			}
		}
		return null;
	}

	/**
	 * The first map whose area holds the point, or null.
	 */
	public MapInfo getMapInfoContains(GeoPoint geoPoint) {
		for (MapInfo mapInfo : getMapList()) {
			if (mapInfo.boundingBox.contains(geoPoint)) {
				return mapInfo;
			}
		}
		return null;
	}

	/**
	 * Path of the segment database; the file may not exist.
	 */
	public String getDbFile() {
		File dbFile = isLocalMapMode() ? new File(context.getObbDir(), LOCAL_DB_FILE)
				: expansionFile(context, PATCH_EXPANSION);
		return dbFile.getAbsolutePath();
	}

	/**
	 * Resorts of the database by area, then by name, with their location; null without a
	 * database.
	 */
	public static SortedMap<String, SortedMap<String, GeoPoint>> getResortsInMap() {
		File dbFile = new File(getInstance().getDbFile());
		if (!dbFile.exists()) {
			return null;
		}
		SortedMap<String, SortedMap<String, GeoPoint>> areas = new TreeMap<String, SortedMap<String, GeoPoint>>();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = database.rawQuery("SELECT area, name, lat, lng FROM Resort", null);
			while (cursor.moveToNext()) {
				SortedMap<String, GeoPoint> resorts = areas.get(cursor.getString(0));
				if (resorts == null) {
					resorts = new TreeMap<String, GeoPoint>();
					areas.put(cursor.getString(0), resorts);
				}
				resorts.put(cursor.getString(1), new GeoPoint(cursor.getDouble(2), cursor.getDouble(3)));
			}
			cursor.close();
		} finally {
			database.close();
		}
		return areas;
	}

	public static String getResortHtmlFolder() {
		return "file:///android_asset/" + ResortHelper.getResortFolder();
	}

	/**
	 * The highest level z that has a resort page <id>-<z>.html; 0 when only <id>.html exists.
	 */
	public static int getMaxResortMapIndexZ() {
		int z = 0;
		while (MapInfo.assetExists(context, ResortHelper.getResortId() + "-" + (z + 1) + ".html")) {
			z++;
		}
		return z;
	}
}
