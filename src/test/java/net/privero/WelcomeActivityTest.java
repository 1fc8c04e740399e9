package net.privero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;

import net.privero.google.FileExpansionDownloaderActivity;
import net.privero.maps.LiveOpenStreetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void noMaps() {
		TestMaps.clear();
	}

	@After
	public void notOwned() {
		InAppBilling.setOwned(IabActivity.SKU_PREMIUM, false);
	}

	@Test
	public void trialWithoutMapsShowsPriceAndOpensDownloader() {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

		TextView text = activity.findViewById(R.id.tvWhereAmI);
		assertEquals("CA$0.99\nBuy now", text.getText().toString());
		ImageView image = activity.findViewById(R.id.imgShowMe);
		assertEquals(R.drawable.btn_buy_now, shadowOf(image.getDrawable()).getCreatedFromResId());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileExpansionDownloaderActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloaderEndsUnlicensedAndWritesNothing() {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		FileExpansionDownloaderActivity downloader = WelcomeMapButtonsTest.startNext(activity, FileExpansionDownloaderActivity.class);

		TextView status = downloader.findViewById(R.id.statusText);
		assertEquals(downloader.getString(R.string.state_failed_unlicensed), status.getText().toString());
		assertEquals(0, TestMaps.mapFolder().list().length);
		assertFalse(downloader.isFinishing());
	}

	@Test
	public void purchaseStaysTrialUntilPaidThenWhereAmIOpensLiveMap() throws Exception {
		TestMaps.writeWhistlerMap();
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		ImageView image = activity.findViewById(R.id.imgShowMe);
		TextView text = activity.findViewById(R.id.tvWhereAmI);

		image.performClick();
		assertEquals("CA$0.99\nBuy now", text.getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		InAppBilling.setOwned(IabActivity.SKU_PREMIUM, true);
		image.performClick();
		assertEquals(activity.getString(R.string.whereAmIButton), text.getText().toString());
		assertEquals(R.drawable.btn_showme, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertNull(shadowOf(activity).getNextStartedActivity());

		image.performClick();
		assertEquals(LiveOpenStreetActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
	}
}
