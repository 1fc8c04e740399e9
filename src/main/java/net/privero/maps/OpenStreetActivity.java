/*
 * Hosts a mapsforge MapView for one offline map and persists which map was shown, along with its
 * center and zoom. onCreate first picks the map from the MapManager or the stored map id, then
 * restores a position; that order matters because restoring needs the chosen map. onPause writes
 * the map id, center and zoom to this activity's own preferences file, and onResume applies scale
 * bar and text scale settings from the default preferences. When the public static
 * preferredLocation is set, it overrides the stored position once.
 */
package net.privero.maps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import net.privero.R;
import net.privero.map.MapInfo;
import net.privero.map.MapManager;
import net.privero.utils.NullSharedPreferences;

import org.mapsforge.android.maps.MapScaleBar;
import org.mapsforge.android.maps.MapView;
import org.mapsforge.core.model.GeoPoint;
import org.mapsforge.core.model.MapPosition;

/**
 * This class displays a {@link MapView} of the current map and persists the
 * map and its center position and zoom level in shared preferences.
 */
public class OpenStreetActivity extends OpenStreetActivityBase {
	private static final String TAG = "OpenStreetActivity";
	/**
	 * Defines the name of the file in which the center position and zoom level
	 * of the MapView are persisted.
	 */
	private static final String OSM_PREFERENCES_FILE = "OpenStreetActivity";
	/**
	 * Defines the legacy name for shared preferences.
	 */
	private static final String PREFERENCES_FILE = "MapActivity";
	/**
	 * Define the keys under which the map center and zoom level are persisted.
	 */
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_ZOOM_LEVEL = "zoom";
	/**
	 * Use KEY_ZOOM_LEVEL instead.
	 */
	private static final String KEY_ZOOM_LEVEL_DEPRECATED = "zoomLevel";

	private static final String KEY_CURRENT_MAP_ID = "CurrentMapID";

	/**
	 * Used only to post finish() when no map is available.
	 */
	private Handler mHandler;
	/**
	 * One-shot position: restoreLatLngZoom applies it with zoom 15 and then clears it.
	 */
	public static GeoPoint preferredLocation;

	
	protected MapView mapView;
	protected MapInfo mapInfo;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mHandler = new Handler();
		Log.i(TAG, "oncreate");
		setContentView(R.layout.open_street);

		this.mapView = (MapView) findViewById(R.id.mapView);
		configureMapView();
		
		// Must run before restoreLatLngZoom, which does nothing without mapInfo; if no map is
		// found, finish is posted and the position step has no effect.
		currentMapInfoSetting();		
		restoreLatLngZoom();
		
		ImageButton toResortActBtn = (ImageButton) findViewById(R.id.toResortActButton);
		toResortActBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				toResortAct();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (this.mapView != null) {
			// Display settings come from the default preferences: the scale bar stays hidden
			// unless enabled, and only the exact value "imperial" switches units.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			MapScaleBar mapScaleBar = this.mapView.getMapScaleBar();
			mapScaleBar.setShowMapScaleBar(sharedPreferences.getBoolean("showScaleBar", false));
			String scaleBarUnitDefault = getString(R.string.preferences_scale_bar_unit_default);
			String scaleBarUnit = sharedPreferences.getString("scaleBarUnit", scaleBarUnitDefault);
			mapScaleBar.setImperialUnits(scaleBarUnit.equals("imperial"));
			try {
				String textScaleDefault = getString(R.string.preferences_text_scale_default);
				this.mapView.setTextScale(Float.parseFloat(sharedPreferences.getString("textScale", textScaleDefault)));
			} catch (NumberFormatException e) {
				// use the default text scale factor
				this.mapView.setTextScale(1.3f);
			}
		}
	}
	
	/**
	 * Opens the resort screen for the current map id; with no map the intent carries no id.
	 */
	protected void toResortAct() {
		Intent intent = new Intent(OpenStreetActivity.this, ResortActivity.class);
		if (mapInfo!=null   ) {
            intent.putExtra(ResortActivity.INTENT_EXTRA_RESORT_ID, mapInfo.id);
        }
		Log.d(TAG, "to resort act:"+(mapInfo != null ? mapInfo.id : null));
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.mapView != null) {
			// persist the current MapPosition
			SharedPreferences.Editor editor = getSharedPreferences(OSM_PREFERENCES_FILE,
					MODE_PRIVATE).edit();
			// Clearing first means that without a map the file ends up empty, so the next start
			// finds no stored map id.
			editor.clear();
			if (mapInfo!=null) {
				editor.putLong(KEY_CURRENT_MAP_ID, mapInfo.id);
				MapPosition mapPosition = this.mapView.getMapViewPosition().getMapPosition();
				GeoPoint geoPoint = mapPosition.geoPoint;
				// Coordinates are narrowed to float because SharedPreferences has no double type.
				editor.putFloat(KEY_LATITUDE, (float) geoPoint.latitude);
				editor.putFloat(KEY_LONGITUDE, (float) geoPoint.longitude);
				editor.putInt(KEY_ZOOM_LEVEL, mapPosition.zoomLevel);
			}
			editor.commit();

		}
	}

	/**
	 * Example: with stored id 7 and current map 7, the stored center and zoom are restored; with
	 * current map 9 the restore is skipped; with no stored id, the stored values, or 0 and zoom 15
	 * when missing, are used. preferredLocation is cleared once reached, even when its point falls
	 * outside the map and is not applied.
	 */
	protected void restoreLatLngZoom() {
		if (this.mapInfo!=null) {
			Long mapIdFromPreference = getMapIdFromPreference();
			// A preferredLocation is always applied; the saved position is reused only when no map
			// id is stored or the id matches the current map.
			if (preferredLocation!=null || mapIdFromPreference== null || mapInfo.id.equals(mapIdFromPreference)) {
				SharedPreferences sharedPreferences = getSharedPreferences(OSM_PREFERENCES_FILE,	MODE_PRIVATE);
				float longitude = preferredLocation==null ? sharedPreferences.getFloat(KEY_LONGITUDE, 0):(float)preferredLocation.longitude;
				float latitude = preferredLocation==null ? sharedPreferences.getFloat(KEY_LATITUDE, 0):(float)preferredLocation.latitude;
				// Zoom 15 is used for preferredLocation and whenever no zoom was stored.
				int zoomLevel = 15;
				if (preferredLocation==null) {
					zoomLevel = sharedPreferences.getInt(KEY_ZOOM_LEVEL, 15);					
				}
				preferredLocation = null;					
				GeoPoint geoPoint = new GeoPoint(latitude, longitude);
				// Points outside the map's bounding box are ignored, leaving the map view's
				// current position.
				if (this.mapInfo.boundingBox.contains(geoPoint)) {
					MapPosition mapPosition = new MapPosition(geoPoint, (byte) zoomLevel);
					mapView.getMapViewPosition().setMapPosition(mapPosition);
				}
			}			
		}
	}
	
	/**
	 * Resolution order: the MapManager's current map, then the map id stored at the last pause; if
	 * neither yields a map, the activity ends.
	 */
	protected void currentMapInfoSetting() {
		MapInfo currentMapInfo = getMapManager().getCurrentMapInfo();
        if (currentMapInfo==null) {
        	Long id = getMapIdFromPreference();
        	if (id==null) {
        		Log.w(TAG,"Does not know the map we want to render");
        		noMapAvailable();
        	}else {
        		currentMapInfo = getMapManager().getMapInfo(id);
        		if (currentMapInfo==null) {
					Log.w(TAG,"can not find the mapInfo for id from preference:"+id);
					noMapAvailable();					
				}else {
					this.setMapInfo(currentMapInfo);
				}
            }        	
        }else {
			this.setMapInfo(currentMapInfo);
		}	
		             
	}
	
	/**
	 * Posting defers finish() until the current callback, such as onCreate, has returned.
	 */
	private void noMapAvailable() {
		this.mHandler.post(new Runnable(){
			public void run() {
				OpenStreetActivity.this.finish();
			}
		});
	}
	
	
	private Long getMapIdFromPreference()
	{
		SharedPreferences sharedPreferences = getSharedPreferences(OSM_PREFERENCES_FILE,	MODE_PRIVATE);
		// contains is checked because getLong needs a default; null means nothing is stored, which
		// is distinct from a stored id of 0.
		if ( sharedPreferences.contains(KEY_CURRENT_MAP_ID)  ) {
			return sharedPreferences.getLong(KEY_CURRENT_MAP_ID, 0);
		}
		return null;
	}
	
	
	
	/**
	 * mapInfo must not be null, since its file, name and resort support are read directly; the
	 * resort button is shown only when the map supports a resort view.
	 */
	public void setMapInfo(MapInfo mapInfo) {
		this.mapInfo = mapInfo;
		mapView.setMapFile(new File(mapInfo.filename));
		TextView browseMapName = (TextView) findViewById(R.id.browseMapName);
		browseMapName.setText(mapInfo.name);
		ImageButton toResortActBtn = (ImageButton) findViewById(R.id.toResortActButton);
		toResortActBtn.setVisibility(this.mapInfo.isResortMapSupported(this) ? View.VISIBLE : View.GONE);		
	}
	
	/**
	 * Overridable access to the MapManager singleton used by currentMapInfoSetting.
	 */
	protected MapManager getMapManager() {
		return MapManager.getInstance();
	}

	/**
	 * Configures the {@link MapView}.
	 */
	private void configureMapView() {
		// Zoom controls stop at level 6, and the scale bar's unit labels come from string
		// resources.
		this.mapView.setBuiltInZoomControls(true);
		this.mapView.setClickable(true);
		this.mapView.setFocusable(true);
		this.mapView.getMapZoomControls().setZoomLevelMin((byte) 6);
		MapScaleBar mapScaleBar = this.mapView.getMapScaleBar();
		mapScaleBar.setText(MapScaleBar.TextField.KILOMETER,	getString(R.string.unit_symbol_kilometer));
		mapScaleBar.setText(MapScaleBar.TextField.METER, getString(R.string.unit_symbol_meter));
	}
	
	/*
	 * The legacy preferences file is answered with empty preferences.
	 */
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return (PREFERENCES_FILE.equals(name)) ? new NullSharedPreferences()
				: super.getSharedPreferences(name, mode);
	}
}
