/*
 * Shows the street map following the device position: a location overlay reports fixes and the map
 * containing them, and the activity switches maps and turns snap-to-location on or off in
 * response. The toggle button, a drag on the map and newly reported maps all change snapping
 * through enableSnapToLocation or disableSnapToLocation, which keep the overlay flag and the
 * button state in step. A progress view is visible from startup until a fix arrives, and it
 * reappears when the provider is disabled or out of service. Location updates start in onCreate
 * and onResume and stop in onPause, where the snap flag is written to the shared live preferences
 * file.
 */
package net.privero.maps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import net.privero.R;
import net.privero.gps.WhereAmIOverlay;
import net.privero.map.MapInfo;

import org.mapsforge.android.AndroidUtils;
import org.mapsforge.android.maps.overlay.Marker;

public class LiveOpenStreetActivity extends OpenStreetActivity implements Live {
	private WhereAmIOverlay myLocationOverlay;
	private ToggleButton snapToLocationView;
	private View progressContainer;
	private static final int DIALOG_LOCATION_PROVIDER_DISABLED = 2;
	private static final int DIALOG_WAITING_FOR_GPS_SIGNAL = 3;
	/**
	 * Created on the first out-of-map report and then reused, so repeated reports re-show one
	 * toast and a later map hit can cancel it.
	 */
	private Toast outMapToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView browseMapName = (TextView)findViewById(R.id.browseMapName);
		browseMapName.setVisibility(View.GONE);
		this.snapToLocationView = (ToggleButton)findViewById(R.id.snapToLocationView);
		this.snapToLocationView.setVisibility(View.VISIBLE);
		this.snapToLocationView.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				invertSnapToLocation();
			}
		});
		// A drag on the map ends snapping without a toast; returning false leaves the event to the
		// map view so panning still works.
		mapView.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_MOVE) {
					if (myLocationOverlay.isSnapToLocationEnabled()) {
						disableSnapToLocation(false);
					}
				}				
				return false;
			}
		});
		Drawable wai = this.getResources().getDrawable(R.drawable.ic_maps_indicator_current_position_anim1);
		Drawable viewDirection = getResources().getDrawable(
				R.drawable.viewing_direction);
		// boundCenter sets the drawable's bounds so the marker is centred on the location point.
		wai = Marker.boundCenter(wai);
		// The anonymous subclass hooks the overlay's callbacks: a reported map is forwarded to the
		// activity, and fix or provider status changes show or hide the progress view.
		myLocationOverlay = new WhereAmIOverlay(this, this.mapView, wai,
				viewDirection) {
			@Override
			protected void setMapInfo(MapInfo mapInfo) {
				super.setMapInfo(mapInfo);
				LiveOpenStreetActivity.this.setMapInfo(mapInfo);
			}

			@Override
			public synchronized void onLocationChanged(Location location) {
				super.onLocationChanged(location);
				progressContainer.setVisibility(View.GONE);
			}

			@Override
			public void onProviderDisabled(String provider) {
				super.onProviderDisabled(provider);
				progressContainer.setVisibility(View.VISIBLE);				
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				super.onStatusChanged(provider, status, extras);
				switch (status) {
				// Both unavailable states show the progress view again; AVAILABLE leaves it as is,
				// because only an actual fix hides it in onLocationChanged.
				case LocationProvider.OUT_OF_SERVICE: // FALL THROUGH
				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					progressContainer.setVisibility(View.VISIBLE);
					break;
				case LocationProvider.AVAILABLE:
					break;
				}	
			}
		};	
		// loading progress				
		this.progressContainer = findViewById(R.id.progressContainer);
		this.progressContainer.setVisibility(View.VISIBLE);
		// true asks the overlay to centre on the first fix; the enabled check inside makes the
		// later onResume call a no-op right after creation.
		this.enableShowMyLocation(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts location after onPause without recentring the map.
		this.enableShowMyLocation(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		disableShowMyLocation();
		SharedPreferences sharedPreferences = getSharedPreferences(LIVE_PREFERENCES_FILE, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		// clear() empties the whole live preferences file, which LiveResortActivity also writes,
		// before only the snap flag is stored.
		edit.clear();
		boolean snapToLocation = myLocationOverlay.isSnapToLocationEnabled();
		edit.putBoolean(PREF_SNAP_TO_LOCATION, snapToLocation);
		edit.commit();
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_LOCATION_PROVIDER_DISABLED:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_menu_info_details);
			builder.setTitle(R.string.error);
			builder.setMessage(R.string.no_location_provider_available);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							LiveOpenStreetActivity.this.finish();
						}
					});
			return builder.create();
		case DIALOG_WAITING_FOR_GPS_SIGNAL:
			return ProgressDialog.show(this, getString(R.string.info),
					getString(R.string.wait_for_gps_signal), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							LiveOpenStreetActivity.this.finish();
						}
					});
		default:
			return null;
		}
	}	

	/**
	 * Starts location updates once. If the overlay cannot enable a provider, the error dialog
	 * appears; otherwise the overlay is added to the map only if absent, so repeated resumes don't
	 * stack it, and the snap toggle is shown.
	 */
	private void enableShowMyLocation(boolean centerAtFirstFix) {
		if (!myLocationOverlay.isMyLocationEnabled()) {
			if (!myLocationOverlay.enableMyLocation(centerAtFirstFix)) {
				showDialog(DIALOG_LOCATION_PROVIDER_DISABLED);
			} else {
				if (!mapView.getOverlays().contains(this.myLocationOverlay)) {
					mapView.getOverlays().add(this.myLocationOverlay);
				}
				this.snapToLocationView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Guarded so that a pause without an earlier enable does not call disableMyLocation.
	 */
	private void disableShowMyLocation() {
		if (myLocationOverlay.isMyLocationEnabled()) {
			myLocationOverlay.disableMyLocation();
		}
	}



	/**
	 * Receives the overlay's map report. null means the position lies in no known map: a toast is
	 * shown and the current map stays. A map is loaded through the superclass, snapping is
	 * switched on with a toast, and any out-of-map toast is cancelled.
	 */
	@Override
	public void setMapInfo(MapInfo mapInfo) {
		if (mapInfo==null) {
			if (this.outMapToast==null) {
				this.outMapToast = Toast.makeText(this, getString(R.string.not_in_any_maps), Toast.LENGTH_SHORT);
			}
			outMapToast.show();			
		}else {
			super.setMapInfo(mapInfo);
			this.enableSnapToLocation(true);
			if (this.outMapToast != null) {
				this.outMapToast.cancel();
			}						
		}
	}	
	
	/**
	 * Empty, so the superclass onCreate picks no map from the map manager or the preferences; a
	 * map arrives only through setMapInfo from the location overlay.
	 */
	@Override
	protected void currentMapInfoSetting() {
		
	}
	
	/**
	 * Empty, so no stored or preferred position is applied at startup.
	 */
	@Override
	protected void restoreLatLngZoom() {
		
	}
	

	
	/**
	 * Opens the live resort screen, passing the current map id only once a map has been reported.
	 */
	@Override
	protected void toResortAct() {
		Intent intent = new Intent(this, LiveResortActivity.class);
		if (mapInfo!=null) {
			intent.putExtra(ResortActivity.INTENT_EXTRA_RESORT_ID, mapInfo.id);
		}
		startActivity(intent);
		
	}
	
	/**
	 * Same toast and snap handling as setMapInfo but without loading a map: true shows the
	 * out-of-map toast, false enables snapping and cancels the toast.
	 */
	void setOutsideMap(boolean status) {		
		if (status) {
			if (this.outMapToast==null) {
				this.outMapToast = Toast.makeText(this, getString(R.string.not_in_any_maps), Toast.LENGTH_SHORT);
			}
			outMapToast.show();
		}else {
			this.enableSnapToLocation(true);
			if (this.outMapToast != null) {
				this.outMapToast.cancel();
			}			
		}
	}
	
	private void invertSnapToLocation() {
		if (this.myLocationOverlay.isSnapToLocationEnabled()) {
			this.disableSnapToLocation(true);
		}else {
			this.enableSnapToLocation(true);
		}
	}
	
	/**
	 * Only an actual change updates the overlay and shows a toast. The button is unchecked in
	 * every case, because a ToggleButton flips itself on click and must be brought back in line
	 * with the overlay.
	 */
	void disableSnapToLocation(boolean showToast) {
		if (myLocationOverlay.isSnapToLocationEnabled()) {
			myLocationOverlay.setSnapToLocationEnabled(false);
			this.snapToLocationView.setChecked(false);
			if (showToast) {
				showToastOnUiThread(getString(R.string.snap_to_location_disabled), Toast.LENGTH_LONG);
			}
		}
		this.snapToLocationView.setChecked(false);
	}
	
	/**
	 * Mirror of disableSnapToLocation: the toast appears only on an actual change, and the button
	 * is forced to checked either way.
	 */
	void enableSnapToLocation(boolean showToast) {
		if (!myLocationOverlay.isSnapToLocationEnabled()) {
			myLocationOverlay.setSnapToLocationEnabled(true);
			if (showToast) {
				showToastOnUiThread(getString(R.string.snap_to_location_enabled), Toast.LENGTH_LONG);
			}
		}
		this.snapToLocationView.setChecked(true);
	}
	
	
	/**
	 * Toasts have to be created on the UI thread, so calls from other threads are reposted there
	 * with runOnUiThread.
	 */
	void showToastOnUiThread(final String message, final int duration) {
		if (AndroidUtils.currentThreadIsUiThread()) {
			Toast  toast = Toast.makeText(this, message, duration);
			toast.show();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast toast = Toast.makeText(LiveOpenStreetActivity.this, message, duration);
					toast.show();
				}
			});
		}
	}

}
