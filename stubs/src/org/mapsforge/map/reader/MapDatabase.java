/*
 * Stand-in for mapsforge 0.3's map file reader. It reads only the header of a mapsforge binary
 * map file: magic bytes, header size, file version, file size, date, then the bounding box as
 * minimum latitude, minimum longitude, maximum latitude and maximum longitude in microdegrees.
 */
package org.mapsforge.map.reader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.mapsforge.core.model.BoundingBox;

public class MapDatabase {
	public static final String MAGIC = "mapsforge binary OSM";

	/**
	 * Reads the header of the map file and returns its bounding box; fails with the reason when
	 * the file is not a map file.
	 */
	public BoundingBox openFile(File mapFile) throws IOException {
		// This throws where mapsforge's openFile reports failure in a FileOpenResult.
		try (DataInputStream in = new DataInputStream(new FileInputStream(mapFile))) {
			byte[] magic = new byte[MAGIC.length()];
			in.readFully(magic);
			if (!MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
				throw new IOException("invalid magic byte: " + mapFile);
			}
			in.readInt(); // header size
			in.readInt(); // file version
			long fileSize = in.readLong();
			if (fileSize != mapFile.length()) {
				throw new IOException("invalid file size: " + fileSize + " in " + mapFile);
			}
			in.readLong(); // date of creation
			double minLatitude = in.readInt() / 1e6;
			double minLongitude = in.readInt() / 1e6;
			double maxLatitude = in.readInt() / 1e6;
			double maxLongitude = in.readInt() / 1e6;
			return new BoundingBox(minLatitude, minLongitude, maxLatitude, maxLongitude);
		}
	}
}
