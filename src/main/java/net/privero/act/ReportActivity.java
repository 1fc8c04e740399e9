package net.privero.act;

import android.os.Bundle;
import android.webkit.WebView;

import net.privero.GeneralActivity;
import net.privero.R;

/**
 * Shows the snow report page of the current map.
 */
public class ReportActivity extends GeneralActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		WebView reportWebView = (WebView) findViewById(R.id.reportWebView);
		reportWebView.loadUrl(getString(R.string.report_url, getMapManager().getCurrentMapInfo().id));
	}
}
