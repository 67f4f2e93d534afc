// Web Tools stand-in.
package org.eclipse.wst.internet.monitor.ui.internal;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

public final class MonitorUIPlugin {

	public static void setShowOnActivityPreference(boolean value) {
		final IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode("org.eclipse.wst.internet.monitor.ui");
		preferences.putBoolean("show-on-activity", value);
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			throw new RuntimeException(e);
		}
	}
}
