package net.privero;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Managed dialogs in Android's order: Activity.showDialog creates a new dialog (onCreateDialog,
 * then the dialog's own onCreate) and prepares it before every show. Robolectric's ShadowActivity
 * prepares only once, before the dialog has made its views, so a list set up in onPrepareDialog
 * is lost.
 */
@Implements(Activity.class)
public class FrameworkDialogsShadow extends ShadowActivity {
	private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

	@Implementation
	@Override
	protected void showDialog(int id) {
		showDialog(id, null);
	}

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		try {
			Dialog dialog = dialogs.get(id);
			if (dialog == null) {
				dialog = (Dialog) method("onCreateDialog", int.class, Bundle.class).invoke(realActivity, id, args);
				dialog.create();
				dialogs.put(id, dialog);
			}
			method("onPrepareDialog", int.class, Dialog.class, Bundle.class).invoke(realActivity, id, dialog, args);
			dialog.show();
			return true;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Method method(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
		Method method = Activity.class.getDeclaredMethod(name, parameterTypes);
		method.setAccessible(true);
		return method;
	}
}
