package net.privero.resort;

public class NormalizeLineSeg implements Comparable<NormalizeLineSeg>
{
	public static final int LIFT_ADD_DISTANCE = 2;
	public LineSeg line;
	public Double lat0, lat1, lng0, lng1;
	private Double distance;

	/**
	 * Stores the end points relative to the query point, so the point becomes the origin. Latitude
	 * is multiplied by factor so both axes use equal ground units.
	 */
	public NormalizeLineSeg(final LineSeg l, final Double lat, final Double lng, final double factor)
	{
		Double ptLat0 = l.revertLat ? l.lat1 : l.lat0;
		Double ptLat1 = l.revertLat ? l.lat0 : l.lat1;
		Double ptLng0 = l.revertLng ? l.lng1 : l.lng0;
		Double ptLng1 = l.revertLng ? l.lng0 : l.lng1;
		this.line = l;
		this.lat0 = (ptLat0 - lat) * factor;
		this.lat1 = (ptLat1 - lat) * factor;
		this.lng0 = (ptLng0 - lng);
		this.lng1 = (ptLng1 - lng);

		System.out.println("line distance : " + l.wayId + ":" + l.lat0 + "/" + l.lng0 + "====>" + l.lat1 + "/" + l.lng1 + " to the Geo point : " + lat + "/" + lng);

	}

	/*
	 * Squared distance from the origin (the normalized geo point) to the segment (x1,y1)-(x2,y2).
	 */
	public double ptSegDistSq()
	{
		// The result is cached, since sorting calls it many times.
		double lenSq;
		if(distance != null)
			lenSq = distance;
		else
		{
			double x = 0d;
			double y = 0d;
			double x1 = lng0;
			double x2 = lng1;
			double y1 = lat0;
			double y2 = lat1;
			x2 -= x1;
			y2 -= y1;
			/*
			 * Adjust vectors relative to x1,y1; x2,y2 becomes relative vector from x1,y1 to end of segment
			 */
			x -= x1;
			y -= y1;
			double projlenSq;
			if(x * x2 + y * y2 <= 0d)
			{
				// x,y is on the side of x1,y1 away from x2,y2
				projlenSq = 0d;
			}
			else
			{
				// Adjust x,y relative to x2,y2
				x = x2 - x;
				y = y2 - y;
				final double dotprod = x * x2 + y * y2;
				if(dotprod <= 0d)
				{
					// x,y is on the side of x2,y2 away from x1,y1
					projlenSq = 0d;
				}
				else
				{
					projlenSq = dotprod * dotprod / (x2 * x2 + y2 * y2);
				}
			}
			lenSq = x * x + y * y - projlenSq;
			// Clamped to zero because floating-point rounding can push the result slightly
			// negative.
			if(lenSq < 0)
				lenSq = 0d;
			distance = lenSq;
		}
		return lenSq;
	}

	@Override
	public int compareTo(NormalizeLineSeg o)
	{
		return new Double(ptSegDistSq()).compareTo(o.ptSegDistSq());
	}
}
