/*
 * Shows the resort map live. A Locator delivers positions, and each one is matched to the nearest
 * line segment in a per-resort database; the segment's level and a resort-map point decide what
 * the web view paints. positionZ holds the level of the latest matched position, and
 * snap-to-location decides whether the displayed level follows it. Manual level changes and drags
 * stop snapping, and entering a resort starts it. The database is opened in enterResort and closed
 * in onPause or when another resort is entered, and the snap flag is saved in the shared live
 * preferences file.
 */
package net.privero.maps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.sql.SQLException;

import net.privero.R;
import net.privero.map.MapInfo;
import net.privero.map.MapManager;
import net.privero.resort.LineSeg;
import net.privero.resort.LineSegmentDatabase;
import net.privero.resort.Locator;

import org.mapsforge.core.model.GeoPoint;

public class LiveResortActivity extends ResortActivity implements Live {
	private static final String TAG = "LiveResortActivity";
	private ToggleButton snapToLocationView;
	private Locator locator;
	/**
	 * Level of the last matched segment; it stays 0 until a position matches.
	 */
	private int positionZ = 0;
	private LineSegmentDatabase database;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so the field is already set for any overridden method,
		// such as enterResort, that the superclass setup reaches.
		this.database = new LineSegmentDatabase();
		super.onCreate(savedInstanceState);
		// Locator callbacks route new positions and resort entries into this activity; the
		// Locator's own locationChanged handling runs first.
		this.locator = new Locator(this){
			@Override
			protected void locationChanged(GeoPoint gp) {
				super.locationChanged(gp);
				LiveResortActivity.this.locationChanged(gp);
			}
			@Override
			protected void enterResort(Long id) {
				LiveResortActivity.this.enterResort(id.longValue());
			}			
		};
		this.snapToLocationView = (ToggleButton) findViewById(R.id.snapToLocationView);
		this.snapToLocationView.setVisibility(View.VISIBLE);
		this.snapToLocationView.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				invertSnapToLocation();							
			}
		});
		// Posted so it runs on the UI thread after onCreate; replaying the last known location
		// paints a position before a fresh fix arrives.
		webView.post(new Runnable() {
			public void run() {
				Location lastLocation = locator.getLastLocation();
				if (lastLocation != null) {
				    locator.onLocationChanged(lastLocation);
				}
			}
		});
		// Restores the snap flag after onCreate; a missing value defaults to snapping on, and the
		// false argument keeps both paths silent.
		webView.post(new Runnable() {
			public void run() {
				SharedPreferences sharedPreferences = getSharedPreferences(LIVE_PREFERENCES_FILE, Context.MODE_PRIVATE);
				boolean snapToLocationValue = sharedPreferences.getBoolean(PREF_SNAP_TO_LOCATION, true);
				if (snapToLocationValue) {
					enableSnapToLocation(false);
				}else {
					disableSnapToLocation(false);
				}				
			}
		});		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The database is open only while a resort is entered.
		if (this.resortId !=null) {
			database.close();
		}
		locator.disableMyLocation();
		SharedPreferences sharedPreferences = getSharedPreferences(LIVE_PREFERENCES_FILE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Clearing drops the other keys in the shared live file; the stored flag is the web view's
		// snap state.
		editor.clear();
		editor.putBoolean(PREF_SNAP_TO_LOCATION, webView.isSnapToView());
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		locator.enableMyLocation();	
	}
	
	@Override
	public void enterResort(Long resortId) {
		if (this.resortId != null) {
			database.close();
		}
		try {
			database.open(resortId);			
		} catch (IOException e) {
			Log.e("FATAL", "open database error, "+e.getMessage() + ", resort id: "+resortId);
			this.resortId = null;
			return;
		}
		super.enterResort(resortId);
		enableSnapToLocation(false);
	}
	
	/**
	 * Stepping levels by hand stops snapping first; otherwise the next fix would switch the view
	 * back to positionZ.
	 */
	protected void toPreviousZ() {
		disableSnapToLocation(false);
		super.toPreviousZ();
	}
	
	protected void toNextZ() {
		disableSnapToLocation(false);
		super.toNextZ();
	}	
	
	@Override
	protected void mapZChanged() {
		// The position marker is painted only while the displayed level equals positionZ: for
		// example, level 1 is on screen and the position is on level 2, so the marker is hidden.
		if (getMapZ() == this.positionZ) {
			this.webView.setPaintCurrentPosition(true);
		}else {
			this.webView.setPaintCurrentPosition(false);
		}
		super.mapZChanged();
	}
	
	/**
	 * Starts on the level of the segment nearest the last known location. No location, no segment
	 * within the search limit, or a database error each give level 0.
	 */
	protected Integer generateInitialMapZ() {
		Location location = this.locator.getLastLocation();
		if (location != null) {
			try {
				LineSeg line = this.getNearest(location.getLatitude(), location.getLongitude());
				if (line != null) {
					return line.z;
				}
			} catch (SQLException e) {
				Log.e(TAG, "can't get the initial Z");
			}			
		}
		return 0;
	}
	
	
	private LineSeg getNearest(Double latitude, Double longitude) throws SQLException {
		// The fixed 0.1 limit is passed to the database; a null result means no segment within it.
		return database.getNearest(latitude, longitude, 0.1);
	}
	
	/**
	 * Ignored until a resort is entered. Example: a position matches on level 2 while level 1 is
	 * shown. With snapping, the view switches to 2 and paints the point; without it, the view
	 * stays on 1 and the point is not painted. A null resort point leaves the view's location
	 * unchanged.
	 */
	protected synchronized void locationChanged(GeoPoint gp) {
		if (resortId!=null) {
			try {
				LineSeg line = getNearest(gp.latitude, gp.longitude);				
				if (line!=null) {
					positionZ = line.z;
					if (getMapZ().intValue() != line.z.intValue() && webView.isSnapToView()) {						
						this.setMapZ(line.z);
					}
					Point p = database.calculateResortPoint(line, gp.latitude, gp.longitude);
					if (p !=null ) {
						if (getMapZ() == this.positionZ) {
							this.webView.setPaintCurrentPosition(true);
						}else {
							this.webView.setPaintCurrentPosition(false);
						}
						webView.newLocation(p.x, p.y);
					}

				}else {
					// No segment lies near the fix: the view marks the location unknown, and
					// unknownPosition decides which message applies.
					webView.setUnknownLocation(true);
					this.unknownPosition(gp);
				}				
			} catch (SQLException e) {
				Log.e("ResortActivity",e.getMessage());
			}
		}
	}

	/**
	 * Separates a position outside every known map, handled by the outSideMaps hook, from one
	 * inside a map but away from any trail, which passes -1,-1 to the view and shows a toast. The
	 * view is redrawn in every case.
	 */
	protected void unknownPosition(GeoPoint gp) {
		MapManager mapManager  = MapManager.getInstance();
		if (mapManager != null) {
			MapInfo currentMapInfo = null;
			if (currentMapInfo==null || !currentMapInfo.boundingBox.contains(gp)) {
				MapInfo mapInfo = mapManager.getMapInfoContains(gp);
				if (mapInfo == null) {
					this.outSideMaps();
				}else {
					webView.newLocation(-1, -1);
					this.showToastOnUiThread(R.string.no_near_by_trail, Toast.LENGTH_SHORT);					
					Log.d("ResortActivity","no near by line seg");
				}
			}
		}
		webView.invalidate();	
	}
	
	/**
	 * Empty hook for positions outside every map.
	 */
	protected void outSideMaps(){
	}
	
	/**
	 * Checks the button first. If snapping is not already on, it moves the view to positionZ
	 * before enabling snap, so the displayed level matches the position.
	 */
	void enableSnapToLocation(boolean showToast) {
		this.snapToLocationView.setChecked(true);
		if (!webView.isSnapToView()) {
			Integer currentZ = getMapZ();
			if (currentZ.intValue() != this.positionZ) {
				this.setMapZ(this.positionZ);
			}			
			webView.setSnapToView(true);
			if (showToast) {
				showToastOnUiThread(R.string.snap_to_location_enabled, Toast.LENGTH_LONG);
			}
		}
	}
	
	/**
	 * Unchecks the button in every case so it matches after its own click toggle; the toast
	 * appears only on an actual change.
	 */
	void disableSnapToLocation(boolean showToast) {
		this.snapToLocationView.setChecked(false);
		if (webView.isSnapToView()){
			webView.setSnapToView(false);
			this.snapToLocationView.setChecked(false);
			if (showToast) {
				showToastOnUiThread(R.string.snap_to_location_disabled, Toast.LENGTH_LONG);
			}			
		}		
	}
	
	void invertSnapToLocation() {
		if (this.webView.isSnapToView()) {
			this.disableSnapToLocation(true);
		}else {
			this.enableSnapToLocation(true);
		}
	}

	/**
	 * Normal dispatch runs first; afterwards any move gesture anywhere in the activity silently
	 * ends snapping, and the original return value is kept.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean value = super.dispatchTouchEvent(ev);
		if (ev.getAction()==MotionEvent.ACTION_MOVE && webView.isSnapToView()) {
			disableSnapToLocation(false);
		}
		return value;
	}

}
