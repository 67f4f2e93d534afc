// Web Tools stand-in.
package org.eclipse.wst.internet.monitor.core.internal;

import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.wst.internet.monitor.core.internal.provisional.IMonitorWorkingCopy;
import org.osgi.service.prefs.Preferences;

public final class MonitorManager {

	/**
	 * A new manager per call here; Web Tools returns one shared instance.
	 */
	public static MonitorManager getInstance() {
		return new MonitorManager();
	}

	public IMonitorWorkingCopy createMonitor() throws Exception {
		final Preferences monitors = InstanceScope.INSTANCE.getNode("org.eclipse.wst.internet.monitor.core");
		final Preferences monitor = monitors.node("" + monitors.childrenNames().length);
		return (IMonitorWorkingCopy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IMonitorWorkingCopy.class }, (copy, method, args) -> {
			if (args == null)
				monitor.flush();
			else
				monitor.put(method.getName().substring(3), "" + args[0]);
			return null;
		});
	}
}
