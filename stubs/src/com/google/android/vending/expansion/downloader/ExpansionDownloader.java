/*
 * Stand-in for Google Play's expansion-file downloader and the licence server behind it, which
 * cannot be had here. The licence check always refuses, so a download reports the unlicensed
 * state and writes no file.
 */
package com.google.android.vending.expansion.downloader;

import java.util.List;

public final class ExpansionDownloader {
	public static final int STATE_CONNECTING = 3;
	public static final int STATE_COMPLETED = 5;
	public static final int STATE_FAILED_UNLICENSED = 15;

	public interface Client {
		void onDownloadStateChanged(int newState);
	}

	private ExpansionDownloader() {
	}

	/** The licence server's answer for this app: never licensed. */
	static boolean checkLicense(String publicKey) {
		return false;
	}

	/** Fetches the named expansion files once the licence check allows it. */
	public static void start(String publicKey, List<String> fileNames, Client client) {
		client.onDownloadStateChanged(STATE_CONNECTING);
		if (!checkLicense(publicKey)) {
			client.onDownloadStateChanged(STATE_FAILED_UNLICENSED);
		}
	}
}
