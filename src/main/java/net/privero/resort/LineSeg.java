/*
 * Plain mutable holder for one LineSeg database row, filled field by field in
 * LineSegmentDatabase.query.
 */
package net.privero.resort;

public class LineSeg
{
	public Long x0, y0, x1, y1, mapId = 0L, wayId = 0L;
	public Double lat0, lng0, lat1, lng1;
	public boolean revertLat, revertLng;
	public Integer z = 0;
	public Boolean head = false, tail = false, lift = false;
}
