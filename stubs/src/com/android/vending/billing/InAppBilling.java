/*
 * Stand-in for Google Play in-app billing, which cannot be had here. Nothing is owned and every
 * purchase ends unpaid; only a test's own call to setOwned marks an item owned, and then the
 * ownership query and a purchase of it answer paid.
 */
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public final class InAppBilling {
	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(String sku, boolean paid);
	}

	private static final Set<String> OWNED = new HashSet<String>();

	private InAppBilling() {
	}

	/** For tests only: what the store would answer for this item. */
	public static synchronized void setOwned(String sku, boolean owned) {
		if (owned) {
			OWNED.add(sku);
		} else {
			OWNED.remove(sku);
		}
	}

	public static synchronized boolean isOwned(String publicKey, String sku) {
		return OWNED.contains(sku);
	}

	public static void purchase(String publicKey, String sku, OnPurchaseFinishedListener listener) {
		listener.onPurchaseFinished(sku, isOwned(publicKey, sku));
	}
}
