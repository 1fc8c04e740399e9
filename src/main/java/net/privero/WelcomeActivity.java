package net.privero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;
import java.util.SortedMap;

import net.privero.act.ReportActivity;
import net.privero.google.FileExpansionDownloaderActivity;
import net.privero.map.MapInfo;
import net.privero.map.MapManager;
import net.privero.maps.LiveOpenStreetActivity;
import net.privero.maps.OpenStreetActivity;
import net.privero.preference.EditPreferences;

import org.mapsforge.core.model.GeoPoint;

public class WelcomeActivity extends IabActivity {

	private static final int SELECT_MAP_DIALOG 		= 1;
	private static final int NO_MAP_INFO_DIALOG 	= 2;
	private static final int NO_INTERNET_CONNECTION = 3;
	private static final int IO_EXCEPTION_DIALOG 	= 4;
	private static final int SELECT_REPORT_DIALOG	= 5;
	private static final int SELECT_AREA_DIALOG		= 6;
	private static final int SELECT_RESORT_DIALOG	= 7;
	private static final int INIT_MAP_DIALOG		= 8;

	/**
	 * called when this activity created
	 * set main view and check map expansions
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

		//if map delivery availability is external storage, use expansion downloader
		if (!MapManager.isLocalMapMode()) {
			// When the expansion files are missing the downloader is started and this activity
			// finishes, but the rest of onCreate still runs in the same call.
			if (!MapManager.expansionFilesDelivered(this)) {

				//open the downloader for the map expansion files
				Intent intent = new Intent(this, FileExpansionDownloaderActivity.class);
				startActivity(intent);
				//finish myself
				finish();
			}
		}

		// Trial users see a purchase button with the price in place of the map button;
		// premiumVersionConfirm switches it back after a purchase.
		if (!getPremiumVersion())
		{
			//if the trial version, show "buy now" button instead of "view button"
			ImageView ivShowMe = (ImageView)findViewById(R.id.imgShowMe);
			ivShowMe.setImageResource(R.drawable.btn_buy_now);
			TextView textView1 = (TextView)findViewById(R.id.tvWhereAmI);
			// priceTag() yields a string resource id, looked up here and shown above the buy-now
			// text.
			textView1.setText(getResources().getString(MapManager.getMapData().priceTag())+"\n"+getResources().getText(R.string.buyNow));
		}
	}

	/**
	 * Undoes the trial layout set in onCreate once the premium purchase is confirmed.
	 */
	@Override
	protected void premiumVersionConfirm()
	{
		//swith to "view button" from "buy now button"
		ImageView ivShowMe = (ImageView)findViewById(R.id.imgShowMe);
		ivShowMe.setImageResource(R.drawable.btn_showme);
		TextView textView = (TextView)findViewById(R.id.tvWhereAmI);
		textView.setText(getResources().getText(R.string.whereAmIButton));
	}

	/**
	 * invoked when "WhereAmI" clicked
	 */
	public void whereAmI(View view) {

		//if mapInfo is available then show a map 
		//otherwise show dialog
    	if (getMapManager().getMapList()==null || getMapManager().getMapList().size()==0)
    	{
    		showDialog(NO_MAP_INFO_DIALOG);
    		return;
    	}
    	
    	// Only premium users reach the live map; everyone else is sent to the purchase flow.
    	if (getPremiumVersion())
    	{
			Intent intent = new Intent(this, LiveOpenStreetActivity.class);
    		startActivity(intent);
    	} else
    	{
    		//buy the application
    		onUpgradeAppButtonClicked(view);
    	}
	}
	
	/**
	 * request the user to choose map
	 * if only one map is found, launch activity immediately
	 */
	public void browse(View v) {

		//if mapInfo is available then show a map 
		//otherwise show dialog
    	if (getMapManager().getMapList()==null || getMapManager().getMapList().size()==0)
    	{
    		showDialog(NO_MAP_INFO_DIALOG);
    		return;
    	}
    	
    	MapManager mapManager = getMapManager();
    	// With one map the picker is skipped; if that map has resorts the area and resort dialogs
    	// run first instead.
    	if (mapManager.getMapList().size() == 1) {

	        //try to select one resort in the map
	        if (!selectOneResortInTheMap()){
				getMapManager().setCurrentMapInfo(getMapManager().getMapList().get(0));

				Intent intent = new Intent(this, OpenStreetActivity.class);
	    		startActivity(intent);
	        }
        } else {
            showDialog(SELECT_MAP_DIALOG);
        }
	}

	/**
	 * show snow reports; if more than one map exists, request the user to pick one
	 */
	public void snowReports(View v) {

		//if mapInfo is available then show a map 
		//otherwise show dialog
    	if (getMapManager().getMapList()==null || getMapManager().getMapList().size()==0)
    	{
    		showDialog(NO_MAP_INFO_DIALOG);
    		return;
    	}

    	// Reports use the same single-map shortcut, without the resort step.
    	if (getMapManager().getMapList().size() == 1) {
			getMapManager().setCurrentMapInfo(getMapManager().getMapList().get(0));
			Intent intent = new Intent(this, ReportActivity.class);
    		startActivity(intent);
        } else {
            showDialog(SELECT_REPORT_DIALOG);
        }
	}

	/**
	 * open the preferences screen
	 */
	public void preferences(View v) {
		Intent intent = new Intent(this, EditPreferences.class);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}

	/**
	 * if resorts info is available in the map, request user to pick an area and return true.
	 * otherwise return false
	 */
	private boolean selectOneResortInTheMap()
	{
        // Null and empty are treated alike: no resorts means the caller opens the single map
        // directly.
        SortedMap<String,SortedMap<String, GeoPoint>> resorts = MapManager.getResortsInMap();
        if (resorts==null || resorts.size()==0){
        	return false;
        } else {
			// The area dialog is asynchronous; returning true only means the picker was shown, not
			// that a resort was chosen.
			showDialog(SELECT_AREA_DIALOG);
        	return true;
        }
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Unknown ids return null, which the framework treats as no dialog.
		AlertDialog dialog = null;
		switch (id) {
		case INIT_MAP_DIALOG:
            // Cancelable with no cancel listener, so backing out only closes the progress dialog.
            dialog = ProgressDialog.show(this, getString(R.string.app_name), getString(R.string.initializing), true, true, null); 			
			break;
		case NO_MAP_INFO_DIALOG:
			// build the dialog
			AlertDialog.Builder noMapInfodialogBuilder = new AlertDialog.Builder(this);
			noMapInfodialogBuilder.setIcon(android.R.drawable.ic_menu_info_details);
			noMapInfodialogBuilder.setTitle(R.string.info);
			noMapInfodialogBuilder.setMessage(R.string.no_mapinfo_found);
			noMapInfodialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog = noMapInfodialogBuilder.create();
			break;
			
		case IO_EXCEPTION_DIALOG:

			// build the dialog
			AlertDialog.Builder ioExDialogBuilder = new AlertDialog.Builder(this);
			ioExDialogBuilder.setIcon(android.R.drawable.ic_menu_info_details);
			ioExDialogBuilder.setTitle(R.string.info);
			// The failure reason is read when the dialog is first created; later shows of the same
			// cached dialog keep that text.
			ioExDialogBuilder.setMessage(getResources().getString(R.string.io_exception)+":"+MapManager.getInstance().getIoFailReason());
			ioExDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// An I/O failure is fatal for this screen: confirming closes the activity.
					finish();
				}
			});
			dialog = ioExDialogBuilder.create();
			break;
			
		case NO_INTERNET_CONNECTION:
			// build the dialog
			AlertDialog.Builder nicDialogBuilder = new AlertDialog.Builder(this);
			nicDialogBuilder.setIcon(android.R.drawable.ic_menu_info_details);
			nicDialogBuilder.setTitle(R.string.info);
			nicDialogBuilder.setMessage(R.string.no_internet);
			nicDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog = nicDialogBuilder.create();
			break;

		case SELECT_MAP_DIALOG:
			// Map and report pickers share one builder and differ only in the activity started
			// once a map is chosen.
			dialog = mapPickerDialogSettings(OpenStreetActivity.class);
			break;

		case SELECT_REPORT_DIALOG:
			dialog = mapPickerDialogSettings(ReportActivity.class);
			break;

		case SELECT_AREA_DIALOG:
			dialog = mapPickerAreaSettings();
			break;

		case SELECT_RESORT_DIALOG:
			dialog = mapPickerResortSettings();
			break;
		}
		return dialog;
	}

	/**
	 * pick one map and jump new activity
	 */
	private AlertDialog mapPickerDialogSettings(final Class activity)
	{
		AlertDialog dialogDetails = null;

		//custom dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.pick_one_map))
               .setSingleChoiceItems(new CharSequence[0], 0, null)

               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					AlertDialog aDialog =(AlertDialog)dialog;

						ListView lv = aDialog.getListView();
						int i = lv.getCheckedItemPosition();

						// A negative position means nothing was checked; OK then just closes the
						// dialog without starting anything.
						if (i>=0 ) {
							getMapManager().setCurrentMapInfo(getMapManager().getMapList().get(i));

							Intent intent = new Intent(WelcomeActivity.this, activity);
							startActivity(intent);

					}

				}
			})

			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			})

			.setCancelable(true);

        dialogDetails = builder.create();

        return dialogDetails;
	}

	/**
	 * pick one area and show the resort picker for it
	 */
	private AlertDialog mapPickerAreaSettings()
	{
		AlertDialog dialogDetails = null;

		//custom dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.area))
				.setSingleChoiceItems(new CharSequence[0], 0, null)

				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						AlertDialog aDialog =(AlertDialog)dialog;

							ListView lv = aDialog.getListView();
							int i = lv.getCheckedItemPosition();

							if (i>=0 ) {

								//get the selected area
								Object obj = lv.getItemAtPosition(i);
								// Only String rows are accepted, matching the String adapter set
								// for the area dialog in onPrepareDialog.
								if (obj!=null && obj instanceof String)
								{
									Bundle bundle = new Bundle();
									bundle.putString("area", (String)obj);
									// The area travels in the Bundle so onPrepareDialog(int,
									// Dialog, Bundle) can fill the resort list for that area
									// alone.
									showDialog(SELECT_RESORT_DIALOG,bundle);
								}
						}

					}
				})

				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})

				.setCancelable(true);

		dialogDetails = builder.create();

		return dialogDetails;
	}


	/**
	 * pick one resort and show the map at it
	 */
	private AlertDialog mapPickerResortSettings()
	{
		AlertDialog dialogDetails = null;

		//custom dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.pick_resort))
				.setSingleChoiceItems(new CharSequence[0], 0, null)

				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						AlertDialog aDialog =(AlertDialog)dialog;

						ListView lv = aDialog.getListView();
						int i = lv.getCheckedItemPosition();

						if (i>=0 ) {

							//get the selected resort
							Object obj = lv.getItemAtPosition(i);
							if (obj!=null && obj instanceof String)
							{
								showMapAtResort((String)obj);
							}
						}

					}
				})

				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})

				.setCancelable(true);

		dialogDetails = builder.create();

		return dialogDetails;
	}

	/**
	 * launch map activity showing the specified location
	 */
	protected void showMapAtResort(String resort) {

        SortedMap<String,SortedMap<String,GeoPoint>> resorts = MapManager.getResortsInMap();
        // The first area containing a resort of this name wins; if none matches, preferredLocation
        // keeps whatever value it had before.
        for (String area : resorts.keySet())
        {
        	SortedMap<String,GeoPoint> areaInfo = resorts.get(area);
        	GeoPoint point = areaInfo.get(resort);
        	if (point!=null)
        	{
        		// Handed over through a static field rather than the Intent, so OpenStreetActivity
        		// reads it when it starts.
        		OpenStreetActivity.preferredLocation = point;
        		break;
        	}
        }
        // Resort browsing is only offered when exactly one map exists, so the first map is the
        // current one.
        getMapManager().setCurrentMapInfo(getMapManager().getMapList().get(0));
        
		Intent intent = new Intent(this, OpenStreetActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		
		switch (id){

		case SELECT_RESORT_DIALOG:
        {
			//customized list view dialog
			//redraw contents
            SortedMap<String,SortedMap<String,GeoPoint>> areas = MapManager.getResortsInMap();
            String area = args.getString("area");
            SortedMap<String,GeoPoint> resorts = areas.get(area);
            Set<String> keys = resorts.keySet();

            // The String array keeps the sorted key order of the SortedMap, so the list shows
            // resorts alphabetically and the checked position read by the OK handler matches this
            // order.
            String[] strkeys = keys.toArray(new String[keys.size()]);
			// Rebuilt on every show because the dialog is cached by id; the Bundle carries the
			// area picked in the area dialog, and an area missing from the map makes resorts null
			// and this step throws.
			ArrayAdapter<String> aa = new ArrayAdapter(this,
					android.R.layout.select_dialog_singlechoice, strkeys);
			((AlertDialog)dialog).getListView().setAdapter(aa);
        }
        break;
		}
	}

	/**
	 * Contents can be modified at this point
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		switch (id){
		
		case SELECT_MAP_DIALOG:
		case SELECT_REPORT_DIALOG:
        {
			//customized list view dialog
			//redraw contents
            AlertDialog ad = (AlertDialog) dialog;
            // Item i must stay at index i of the map list, because the OK handler maps the checked
            // position straight back with getMapList().get(i).
            CharSequence[] items = new CharSequence[getMapManager().getMapList().size()];

            for (int i=0;i<getMapManager().getMapList().size();i++) {
            	items[i] = getMapManager().getMapList().get(i).name;
                if (items[i]==null){
                       // A map with no name still gets a row, so positions never shift relative to
                       // the map list.
                       items[i]=getString(R.string.unknown);
                }
            };

            ArrayAdapter<CharSequence> ada = new ArrayAdapter(this,
                       android.R.layout.select_dialog_singlechoice, items);
            ad.getListView().setAdapter(ada);
        }
        break;

		case SELECT_AREA_DIALOG:
        {
			//customized list view dialog
			//redraw contents
            SortedMap<String,SortedMap<String,GeoPoint>> areas = MapManager.getResortsInMap();
            Set<String> keys = areas.keySet();

            String[] strkeys = keys.toArray(new String[keys.size()]);
			ArrayAdapter<String> aa = new ArrayAdapter(this,
					android.R.layout.select_dialog_singlechoice, strkeys);
			((AlertDialog)dialog).getListView().setAdapter(aa);
        }
        break;
		}
	}
}
