// Web Tools stand-in.
package org.eclipse.wst.internet.internal.proxy;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public final class InternetPlugin {

	/**
	 * A new object each call, unlike the real plug-in's single instance.
	 */
	public static InternetPlugin getInstance() {
		return new InternetPlugin();
	}

	public IPreferenceStore getPreferenceStore() {
		return new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.wst.internet.proxy");
	}

	public void updateProxyProperties() {
		for (String key : new String[] { "http.proxyHost", "http.proxyPort" })
			if (getPreferenceStore().getString(key).isEmpty())
				System.clearProperty(key);
			else
				System.setProperty(key, getPreferenceStore().getString(key));
	}
}
