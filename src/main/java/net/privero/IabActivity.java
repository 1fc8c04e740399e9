package net.privero;

import android.os.Bundle;
import android.view.View;

import com.android.vending.billing.InAppBilling;

import net.privero.map.MapManager;

/**
 * Screen that knows whether the premium version is bought and sells it through Google Play
 * in-app billing.
 */
public class IabActivity extends GeneralActivity {
	static final String SKU_PREMIUM = "premium";

	private boolean premiumVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		premiumVersion = InAppBilling.isOwned(MapManager.getMapData().getPublicKey(), SKU_PREMIUM);
	}

	protected boolean getPremiumVersion() {
		return premiumVersion;
	}

	/**
	 * Called once a purchase of the premium version completes.
	 */
	protected void premiumVersionConfirm() {
	}

	public void onUpgradeAppButtonClicked(View view) {
		InAppBilling.purchase(MapManager.getMapData().getPublicKey(), SKU_PREMIUM,
				new InAppBilling.OnPurchaseFinishedListener() {
					@Override
					public void onPurchaseFinished(String sku, boolean paid) {
						if (paid) {
							premiumVersion = true;
							premiumVersionConfirm();
						}
					}
				});
	}
}
