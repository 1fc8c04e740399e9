package net.privero.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.ExpansionDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.privero.R;
import net.privero.WelcomeActivity;
import net.privero.map.MapManager;

/**
 * Fetches the map expansion files from Google Play and shows how the download goes.
 */
public class FileExpansionDownloaderActivity extends Activity implements ExpansionDownloader.Client {
	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_expansion_main);
		statusText = (TextView) findViewById(R.id.statusText);
		List<String> fileNames = new ArrayList<String>();
		for (File file : MapManager.expectedExpansionFiles(this).keySet()) {
			fileNames.add(file.getName());
		}
		ExpansionDownloader.start(MapManager.getMapData().getPublicKey(), fileNames, this);
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		switch (newState) {
		case ExpansionDownloader.STATE_CONNECTING:
			statusText.setText(R.string.state_connecting);
			break;
		case ExpansionDownloader.STATE_COMPLETED:
			statusText.setText(R.string.state_completed);
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			break;
		case ExpansionDownloader.STATE_FAILED_UNLICENSED:
			statusText.setText(R.string.state_failed_unlicensed);
			break;
		default:
			statusText.setText(R.string.state_unknown);
		}
	}
}
