/*
 * Finds the mapped line segment nearest to a geographic point and converts that point into map
 * pixel coordinates on it. getNearest reads LineSeg rows from a read-only SQLite file whose extent
 * overlaps a square of the given range around the point. It keeps only those whose line crosses
 * that square and returns the one with the smallest squared distance after sorting.
 * calculateResortPoint then interpolates pixel x/y along the chosen segment. open must be called
 * before getNearest, and calculateResortPoint relies on the degrees-per-km values that getNearest
 * sets.
 */
package net.privero.resort;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.privero.map.MapManager;

import org.mapsforge.core.model.GeoPoint;

public class LineSegmentDatabase
{
	private SQLiteDatabase database;
	private Double referenceLat;
	private Double latPerKm, lngPerKm;
	/**
	 * Kept so getNearest can reopen a closed database; the file itself comes from MapManager, not
	 * from this id.
	 */
	private Long mapId;

	public void open(final Long mapId) throws IOException
	{
		this.mapId = mapId;
		if(database != null && database.isOpen())
			database.close();
		database = openDatabase(MapManager.getInstance().getDbFile());
	}

	public void close()
	{
		if(database != null)
		{
			database.close();
		}
	}

	private SQLiteDatabase openDatabase(final String dbfile) throws IOException
	{
		if(!new File(dbfile).exists())
			throw new IOException("no database file");
		return SQLiteDatabase.openDatabase(dbfile, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	private List<LineSeg> query(String sql)
	{
		List<LineSeg> ret = new ArrayList<LineSeg>();
		Cursor c = database.rawQuery(sql, null);
		// An empty result gives an empty list, never null.
		if(c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{
				LineSeg l = new LineSeg();
				l.x0 = c.getLong(c.getColumnIndex("x0"));
				l.y0 = c.getLong(c.getColumnIndex("y0"));
				l.lat0 = c.getDouble(c.getColumnIndex("lat0"));
				l.lng0 = c.getDouble(c.getColumnIndex("lng0"));
				l.x1 = c.getLong(c.getColumnIndex("x1"));
				l.y1 = c.getLong(c.getColumnIndex("y1"));
				l.lat1 = c.getDouble(c.getColumnIndex("lat1"));
				l.lng1 = c.getDouble(c.getColumnIndex("lng1"));
				// Boolean columns are stored as integers, with 1 meaning true.
				l.revertLat = c.getInt(c.getColumnIndex("revertLat")) == 1;
				l.revertLng = c.getInt(c.getColumnIndex("revertLng")) == 1;
				l.wayId = c.getLong(c.getColumnIndex("wayId"));
				l.mapId = c.getLong(c.getColumnIndex("mapId"));
				l.head = c.getInt(c.getColumnIndex("head")) == 1;
				l.tail = c.getInt(c.getColumnIndex("tail")) == 1;
				l.lift = c.getInt(c.getColumnIndex("lift")) == 1;
				l.z = c.getInt(c.getColumnIndex("z"));
				ret.add(l);
			} while(c.moveToNext());
		}
		c.close();
		return ret;
	}

	/**
	 * Stores degrees of latitude and of longitude per kilometre at lat; degrees of longitude per
	 * km depend on latitude, so both are tied to referenceLat.
	 */
	private void init(Double lat, Double lng)
	{
		referenceLat = lat;
		latPerKm = GeoPoint.latitudeDistance(1000);
		lngPerKm = GeoPoint.longitudeDistance(1000, lat);
	}

	public LineSeg getNearest(Double lat, Double lng, Double range) throws SQLException
	{
		Log.d("nearest", "lat/lng:" + lat + "/" + lng);
		if(!database.isOpen())
		{
			Log.d("nearest", "database is closed");
			try
			{
				if(mapId == null)
					return null;
				open(mapId);
			}
			catch(IOException e)
			{
				throw new SQLException("cant re-open the database: " + mapId);
			}

		}
		// Recomputed when the point moves more than 0.1 degree of latitude from the last
		// reference.
		if(referenceLat == null)
			init(lat, lng);
		else if(lat - referenceLat > 0.1 || lat - referenceLat < -0.1)
			init(lat, lng);

		// range is in kilometres: at about 0.009 degrees of latitude per km, a range of 0.5 gives
		// ±0.0045 degrees.
		Double maxLat = lat + (latPerKm * range);
		Double minLat = lat - (latPerKm * range);
		Double maxLng = lng + (lngPerKm * range);
		Double minLng = lng - (lngPerKm * range);

		// This overlap test matches the square only when each row stores lat0 <= lat1 and lng0 <=
		// lng1.
		String sql = "SELECT * FROM "
			 + "LineSeg"
			 + " WHERE "
			 + "lat0" + " <= " + maxLat + " AND "
			 + "lat1" + " >= " + minLat + " AND "
			 + "lng0" + " <= " + maxLng + " AND "
			 + "lng1" + " >= " + minLng;

		List<LineSeg> results = query(sql);
		Log.d("nearest", "number of sql query:" + (results == null ? 0 : results.size()));
		if(results != null)
		{
			List<NormalizeLineSeg> norLines = new ArrayList<NormalizeLineSeg>();
			for(LineSeg line : results)
			{
				// Scales latitude differences into longitude-degree units so both axes measure the
				// same ground distance.
				Double factor = lngPerKm / latPerKm;
				// Evaluates the line equation at the four corners of the search square: a zero, or
				// a sign change from the first corner, means the segment's infinite line touches
				// or crosses the square; other rows are dropped.
				Double d11 = getLineSide(line, maxLat, maxLng);
				if(d11 == 0d)
				{
					norLines.add(new NormalizeLineSeg(line, lat, lng, factor));
				}
				else
				{
					final PositiveAndNegative pan = new PositiveAndNegative(d11);
					if(pan.add(getLineSide(line, maxLat, minLng)))
						norLines.add(new NormalizeLineSeg(line, lat, lng, factor));
					else if(pan.add(getLineSide(line, minLat, maxLng)))
						norLines.add(new NormalizeLineSeg(line, lat, lng, factor));
					else if(pan.add(getLineSide(line, minLat, minLng)))
						norLines.add(new NormalizeLineSeg(line, lat, lng, factor));
				}
			}
			if(norLines.size() == 0)
				return null;
			if(norLines.size() == 1)
				return norLines.get(0).line;
			// Sorts ascending by squared distance from the point to the segment, so the first
			// entry is the nearest.
			Collections.sort(norLines);
			return norLines.get(0).line;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Implicit line equation through the segment ends, with lat as y and lng as x; it is zero on
	 * the line and has opposite signs on opposite sides. For ends (0,0) and (1,1), the point lat
	 * 0, lng 1 gives 1, and lat 1, lng 0 gives -1.
	 */
	private Double getLineSide(LineSeg lineSeg, Double latY, Double lngX)
	{
		Double y1 = lineSeg.lat0;
		Double y2 = lineSeg.lat1;
		Double x1 = lineSeg.lng0;
		Double x2 = lineSeg.lng1;
		return (y2 - y1) * lngX + (x1 - x2) * latY + (x2 * y1 - x1 * y2);
	}

	public static class PositiveAndNegative
	{
		private double init;

		public PositiveAndNegative(final double init)
		{
			this.init = init;
		}

		/**
		 * Compares only against the first value and accumulates nothing: true when either value is
		 * zero or the signs differ.
		 */
		public boolean add(final double newValue)
		{
			return init == 0d || newValue == 0d || (init < 0d && newValue > 0d) || (init > 0d && newValue < 0d);
		}
	}

	/**
	 * Haversine great-circle distance in kilometres between two lat/lng points.
	 */
	public static double distFrom(double lat1, double lng1, double lat2, double lng2)
	{
		double earthRadius = 6370.974725;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
			 * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double dist = earthRadius * c;
		return dist;
	}

	public Point calculateResortPoint(LineSeg line, Double lat, Double lng)
	{
		// The revert flags swap the geographic ends so that ptLat0/ptLng0 pair with pixel x0,y0.
		Double ptLat0 = line.revertLat ? line.lat1 : line.lat0;
		Double ptLng0 = line.revertLng ? line.lng1 : line.lng0;

		Double ptLat1 = line.revertLat ? line.lat0 : line.lat1;
		Double ptLng1 = line.revertLng ? line.lng0 : line.lng1;

		Double distLine = distanceSquare(ptLat0, ptLng0, ptLat1, ptLng1);
		Double d0 = distanceSquare(lat, lng, ptLat0, ptLng0);
		Double d1 = distanceSquare(lat, lng, ptLat1, ptLng1);

		Point point = null;
		// A point farther from the start than the whole segment, and nearer the end, lies past the
		// end and snaps to x1,y1; the next branch is the mirror case.
		if(d0 > d1 && d0 > distLine)
		{
			point = new Point(line.x1.intValue(), line.y1.intValue());
		}
		else if(d1 > d0 && d1 > distLine)
		{
			point = new Point(line.x0.intValue(), line.y0.intValue());
		}
		else
		{
			d0 = Math.sqrt(d0);
			d1 = Math.sqrt(d1);
			// Otherwise the share of the way along is d0/(d0+d1): d0 = 1 and d1 = 3 give 0.25, so
			// x0 = 100 and x1 = 200 give x = 125.
			double part = d0 / (d0 + d1);
			Long x = Math.round((line.x1 - line.x0) * part + line.x0);
			Long y = Math.round((line.y1 - line.y0) * part + line.y0);
			point = new Point(x.intValue(), y.intValue());
		}
		return point;

	}

	private double distanceSquare(double lat0, double lng0, double lat1, double lng1)
	{
		// Uses latPerKm and lngPerKm set by getNearest; the result is in squared longitude
		// degrees.
		double difLat = (lat1 - lat0) * (lngPerKm / latPerKm);
		double difLng = lng1 - lng0;
		return difLat * difLat + difLng * difLng;
	}

}
