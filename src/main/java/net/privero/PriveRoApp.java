package net.privero;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import net.privero.map.MapManager;

/**
 * The application: starts the map manager and owns the wake lock of the map screens.
 */
public class PriveRoApp extends Application {
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate() {
		super.onCreate();
		MapManager.init(this);
	}

	/**
	 * The one screen wake lock of the application, made on first use.
	 */
	@SuppressWarnings("deprecation")
	public static PowerManager.WakeLock getWakeLock(Context context) {
		PriveRoApp app = (PriveRoApp) context.getApplicationContext();
		synchronized (app) {
			if (app.wakeLock == null) {
				PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
				app.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "weski:map");
			}
			return app.wakeLock;
		}
	}
}
