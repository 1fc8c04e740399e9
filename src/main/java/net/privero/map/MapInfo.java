package net.privero.map;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import net.privero.resort.ResortHelper;

import org.mapsforge.core.model.BoundingBox;

/**
 * One installed map file: its id, display name, file path and the area it covers.
 */
public class MapInfo {
	public Long id;
	public String name;
	public String filename;
	public BoundingBox boundingBox;

	/**
	 * True when the resort page of this map, <resort folder>/<id>.html, ships as an asset.
	 */
	public boolean isResortMapSupported(Context context) {
		return assetExists(context, id + ".html");
	}

	/**
	 * True when a second level, <id>-1.html, ships beside the first.
	 */
	public boolean hasMoreThanOneResortMap(Context context) {
		return isResortMapSupported(context) && assetExists(context, id + "-1.html");
	}

	static boolean assetExists(Context context, String page) {
		try {
			InputStream in = context.getAssets().open(ResortHelper.getResortFolder() + "/" + page);
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
