/*
 * Tracks the device position from the best enabled fine-accuracy provider, requesting updates
 * every second with no minimum distance. Each fix is stored. When a fix falls outside the current
 * map's bounding box, the map containing it is looked up from MapManager and enterResort is called
 * with its id. locationChanged then receives every fix. Both are empty hooks for subclasses and
 * are called while the instance lock is held.
 */
package net.privero.resort;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import net.privero.map.MapInfo;
import net.privero.map.MapManager;

import org.mapsforge.core.model.GeoPoint;

public class Locator implements LocationListener
{
	private static final int UPDATE_DISTANCE = 0;
	private static final int UPDATE_INTERVAL = 1000;

	private final LocationManager locationManager;

	private boolean myLocationEnabled;
	private Location lastLocation;

	private MapInfo currentMapInfo;

	public Locator(Context context)
	{
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private synchronized boolean enableBestAvailableProvider()
	{
		// Drops any earlier registration so updates never come from two providers at once.
		disableMyLocation();
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		String bestAvailableProvider = locationManager.getBestProvider(criteria, true);
		if(bestAvailableProvider == null)
		{
			return false;
		}
		locationManager.requestLocationUpdates(bestAvailableProvider, UPDATE_INTERVAL, UPDATE_DISTANCE, this);
		// Seeds lastLocation, which stays null if the provider has no cached fix.
		lastLocation = locationManager.getLastKnownLocation(bestAvailableProvider);
		myLocationEnabled = true;
		return true;
	}

	public synchronized void disableMyLocation()
	{
		if(myLocationEnabled)
		{
			myLocationEnabled = false;
			locationManager.removeUpdates(this);
		}
	}

	public synchronized boolean enableMyLocation()
	{
		return enableBestAvailableProvider();
	}

	public synchronized boolean isMyLocationEnabled()
	{
		return myLocationEnabled;
	}

	public static GeoPoint locationToGeoPoint(Location location)
	{
		return new GeoPoint(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onLocationChanged(Location location)
	{
		synchronized(this)
		{
			lastLocation = location;
			GeoPoint geoPoint = locationToGeoPoint(location);
			// The bounding box check avoids a map lookup on every fix; a failed lookup leaves
			// currentMapInfo null, so the next fix searches again.
			if(currentMapInfo == null || !currentMapInfo.boundingBox.contains(geoPoint))
			{
				currentMapInfo = MapManager.getInstance().getMapInfoContains(geoPoint);
				if(currentMapInfo != null)
				{
					enterResort(currentMapInfo.id);
				}
			}
			locationChanged(geoPoint);
		}
	}

	protected void enterResort(Long id)
	{

	}

	protected void locationChanged(GeoPoint geoPoint)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		// Re-selects the provider whenever one is enabled or disabled, which also turns updates on
		// when any provider is available.
		enableBestAvailableProvider();
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		enableBestAvailableProvider();
	}

	public Location getLastLocation()
	{
		return lastLocation;
	}
}
