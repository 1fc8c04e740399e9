/*
 * Shows a resort's HTML map in a ResortView and lets the user step through numbered map levels (z)
 * with previous/next buttons, or leave through the street view button. On create it reads the
 * resort id from the intent and loads that resort's level file. If the saved preferences belong to
 * the same resort, it then restores scroll and zoom. On pause it overwrites those preferences with
 * the current scroll, scale, resort and level. The level index mapZ is shared by the buttons, the
 * file name builder and the save step, and subclasses choose the first level through
 * generateInitialMapZ.
 */
package net.privero.maps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import net.privero.GeneralActivity;
import net.privero.R;
import net.privero.map.MapInfo;
import net.privero.map.MapManager;
import net.privero.resort.ResortView;

public class ResortActivity extends GeneralActivity
{
	protected Long resortId;
	protected ResortView webView;
	protected static final String CURRENT_RESORT_ID = "currentResortId";
	protected static final String CURRENT_X = "currentX";
	protected static final String CURRENT_Y = "currentY";
	protected static final String CURRENT_Z = "currentZ";
	protected static final String CURRENT_ZOOM = "currentZoom";
	private static final String RESORT_PREFERENCES_FILE = "ResortActivity";
	public static final String INTENT_EXTRA_RESORT_ID = "RESORT_ID";
	protected static final String SNAP_TO_POSITION = "snapToResortMapPosition";
	private static final String TAG = "ResortActivity";
	/**
	 * Current level index; null until getMapZ fills it, and enterResort resets it so each resort
	 * starts at generateInitialMapZ.
	 */
	private Integer mapZ;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resort);
		webView = (ResortView) findViewById(R.id.mapWebView);
		ImageButton imageButton = (ImageButton) findViewById(R.id.toStreetViewButton);
		imageButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		// Posted to the view's queue so the intent is read and the map loaded after onCreate
		// returns and the view is attached.
		webView.post(new Runnable()
		{
			public void run()
			{
				currentResortSetting();
			}
		});

		ImageButton previousZ = (ImageButton) findViewById(R.id.toPreviousZ);
		previousZ.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				toPreviousZ();
			}
		});
		ImageButton nextZ = (ImageButton) findViewById(R.id.toNextZ);
		nextZ.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				toNextZ();
			}
		});
	}

	protected void currentResortSetting()
	{
		// -1 marks a missing extra, and then nothing is loaded.
		long rid = getIntent().getExtras().getLong(INTENT_EXTRA_RESORT_ID, -1L);
		Log.d(TAG, "resort id from intent:" + rid);
		if(rid != -1L)
		{
			enterResort(rid);
			final SharedPreferences sharedPreferences = getSharedPreferences(RESORT_PREFERENCES_FILE, MODE_PRIVATE);
			if(sharedPreferences.contains(CURRENT_RESORT_ID))
			{
				long prid = sharedPreferences.getLong(CURRENT_RESORT_ID, -1L);
				if(rid == prid)
				{
					// Posted again so the saved scale and scroll are applied after enterResort has
					// started loading the page.
					webView.post(new Runnable()
					{
						public void run()
						{
							int x = sharedPreferences.getInt(CURRENT_X, -1);
							int y = sharedPreferences.getInt(CURRENT_Y, -1);
							float zoom = sharedPreferences.getFloat(CURRENT_ZOOM, -1);
							// -1 is the default for each key, so restoring happens only when all
							// three values were saved.
							if(x != -1 && y != -1 && zoom != -1)
							{
								// The saved scale is a factor while setInitialScale takes a
								// percentage, so a saved 1.5 becomes 150.
								webView.setInitialScale((int) (100f * zoom));
								webView.scrollTo(x, y);
								Log.d(TAG, "scroll to " + x + "/" + y);
							}
						}
					});
				}
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(webView != null && resortId != null)
		{
			SharedPreferences.Editor editor = getSharedPreferences(RESORT_PREFERENCES_FILE, MODE_PRIVATE).edit();
			// Clearing first leaves saved state for only the last resort viewed.
			editor.clear();
			editor.putInt(CURRENT_X, webView.getScrollX());
			editor.putInt(CURRENT_Y, webView.getScrollY());
			editor.putFloat(CURRENT_ZOOM, webView.getScale());
			editor.putLong(CURRENT_RESORT_ID, resortId);
			editor.putInt(CURRENT_Z, mapZ);
			editor.commit();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public void enterResort(Long resortId)
	{
		this.resortId = resortId;
		mapZ = null;
		getMapZ();
		MapInfo mapInfo = MapManager.getInstance().getMapInfo(resortId);
		View zController = findViewById(R.id.zController);
		// The level buttons are hidden when the resort has a single map.
		zController.setVisibility(mapInfo.hasMoreThanOneResortMap(this) ? View.VISIBLE : View.GONE);
		mapZChanged();
	}

	protected void toNextZ()
	{
		int z = mapZ + 1;
		// Wraps past the top: with a maximum index of 2, level 2 goes to 0.
		if(z > MapManager.getMaxResortMapIndexZ())
			z = 0;
		mapZ = z;
		mapZChanged();

	}

	protected void toPreviousZ()
	{
		int z = mapZ - 1;
		// Wraps below zero: level 0 goes to the maximum index.
		if(z < 0)
			z = MapManager.getMaxResortMapIndexZ();
		mapZ = z;
		mapZChanged();
	}

	protected void mapZChanged()
	{
		try
		{
			// Read before loading so the new level opens at the same zoom; a scale of 1.25 gives
			// an initial scale of 125.
			float originalScale = webView.getScale();
			MapManager.getInstance().getMapInfo(resortId);
			webView.loadUrl(MapManager.getResortHtmlFolder() + "/" + getFilename(mapZ));
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setBuiltInZoomControls(true);
			int initScale = (int) (100f * originalScale);
			webView.setInitialScale(initScale);
		}
		catch(Exception e)
		{
			Log.e(TAG, "failed to load resort map:" + MapManager.getResortHtmlFolder() + "/" + getFilename(mapZ));
			e.printStackTrace();
		}
	}

	void showToastOnUiThread(final int text, final int duration)
	{
		// A toast must be shown from the UI thread, so other threads hand it over through
		// runOnUiThread.
		if(currentThreadIsUiThread())
		{
			Toast toast = Toast.makeText(this, text, duration);
			toast.show();
		}
		else
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast toast = Toast.makeText(ResortActivity.this, text, duration);
					toast.show();
				}
			});
		}
	}

	public static boolean currentThreadIsUiThread()
	{
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	private String getFilename(int z)
	{
		// Level 0 has no suffix: resort 7 gives "7.html" at level 0 and "7-2.html" at level 2.
		return resortId + (z == 0 ? "" : "-" + z) + ".html";
	}

	protected Integer generateInitialMapZ()
	{
		return 0;
	}

	public Integer getMapZ()
	{
		if(mapZ == null)
			mapZ = generateInitialMapZ();
		return mapZ;
	}

	public void setMapZ(Integer mapZ)
	{
		// Reloads the page for the new level straight away.
		this.mapZ = mapZ;
		mapZChanged();
	}
}
