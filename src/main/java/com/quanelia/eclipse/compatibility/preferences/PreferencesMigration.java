/*
 * Copies settings from other instance-scope preference nodes into the proxy and monitor plug-ins
 * on first workbench start, then sets a flag so the copy runs once. Proxy keys are copied as
 * strings into the internet plug-in's store and reapplied before monitors are handled. Saved
 * monitor definitions are parsed from XML, read through CompatibilityMonitor and recreated through
 * the monitor manager, followed by the show-view setting.
 */
package com.quanelia.eclipse.compatibility.preferences;

import com.quanelia.eclipse.compatibility.CompatibilityCore;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IStartup;
import org.eclipse.wst.internet.internal.proxy.InternetPlugin;
import org.eclipse.wst.internet.monitor.core.internal.IMemento;
import org.eclipse.wst.internet.monitor.core.internal.MonitorManager;
import org.eclipse.wst.internet.monitor.core.internal.Trace;
import org.eclipse.wst.internet.monitor.core.internal.XMLMemento;
import org.eclipse.wst.internet.monitor.core.internal.provisional.IMonitorWorkingCopy;
import org.eclipse.wst.internet.monitor.ui.internal.MonitorUIPlugin;
import org.osgi.service.prefs.BackingStoreException;

@SuppressWarnings("restriction")
public final class PreferencesMigration implements IStartup {

	/**
	 * An unset key reads as false, so migration runs at each start until this flag is stored.
	 */
	private static final String PREFERENCES_MIGRATED = "preferencesMigrated";
	
	public void earlyStartup() {
		IPreferenceStore preferenceStore = CompatibilityCore.getDefault().getPreferenceStore();
		boolean migrated = preferenceStore.getBoolean(PREFERENCES_MIGRATED);

		if(!migrated){
			updateProxy();
			updateMonitor();
			// Failures that the update methods catch and log do not prevent this, so a partly
			// failed migration is not retried.
			preferenceStore.setValue(PREFERENCES_MIGRATED, true);
		}
	}
	private void updateMonitor(){
		final InstanceScope instanceScope = new InstanceScope();

		final IEclipsePreferences monitorPrefs = instanceScope.getNode("org.eclipse.monitor.core");
		final MonitorManager monitorManager = MonitorManager.getInstance();
		final String monitorsXML = monitorPrefs.get("monitors", null);
		// A missing or empty monitors value skips parsing, but the show-view setting below is
		// still migrated.
		if (monitorsXML != null && monitorsXML.length() > 0) {
			try {
				final ByteArrayInputStream in = new ByteArrayInputStream(monitorsXML.getBytes("UTF-8"));
				final IMemento memento = XMLMemento.loadMemento(in);

				final IMemento children[] = memento.getChildren("monitor");
				if (children != null) {
					final int size = children.length;
	
					for (int i = 0; i < size; i++) {
						// Each child is loaded into a throwaway monitor only to read its ports,
						// protocol, host and timeout, which are copied onto a fresh working copy
						// from the manager.
						final CompatibilityMonitor compatibilityMonitor = new CompatibilityMonitor();
						compatibilityMonitor.load(children[i]);
						final IMonitorWorkingCopy wc = monitorManager.createMonitor();
						wc.setLocalPort(compatibilityMonitor.getLocalPort());
						wc.setProtocol(compatibilityMonitor.getProtocol());
						wc.setRemoteHost(compatibilityMonitor.getRemoteHost());
						wc.setRemotePort(compatibilityMonitor.getRemotePort());
						wc.setTimeout(compatibilityMonitor.getTimeout());
						wc.save();
					}
				}
			} catch (Exception e) {
				Trace.trace(Trace.WARNING, "Could not load monitors: " + e.getMessage());
			}
		}

		final IEclipsePreferences uiprefs = instanceScope.getNode("org.eclipse.monitor.ui");
		// The setting defaults to true when the source node lacks the key.
		MonitorUIPlugin.setShowOnActivityPreference(uiprefs.getBoolean("show-view", true)); //$NON-NLS-1$
		
	}
	private void updateProxy(){
		final IPreferenceStore destination = InternetPlugin.getInstance().getPreferenceStore();
		final InstanceScope instanceScope = new InstanceScope();
		final IEclipsePreferences source = instanceScope.getNode("com.ibm.etools.internet");
		
		copySettings(source, destination);
		// Reapplies proxy properties from the store so they reflect the values just copied.
		InternetPlugin.getInstance().updateProxyProperties();
	}
	/**
	 * Copies each key of the source node as a string, then saves; read or save failures are logged
	 * to this plug-in's log instead of thrown.
	 */
	private void copySettings(final IEclipsePreferences source, final IPreferenceStore destination) {
		try {
			final String[] keys = source.keys();
			for (int i = 0; i < keys.length; i++) {
				final String key = keys[i];
				final String value = source.get(key, null);
				destination.putValue(key, value);
			}
			// Only a persistent store can be written out; any other store keeps the copied values
			// in memory.
			if (destination instanceof IPersistentPreferenceStore)
				((IPersistentPreferenceStore)destination).save();
		} catch (BackingStoreException e) {
			final CompatibilityCore core = CompatibilityCore.getDefault();
			core.getLog().log(new Status(IStatus.ERROR, core.getBundle().getSymbolicName(), 0, "Failed to migrate preferences: " + source, e));
		} catch (IOException e) {
			final CompatibilityCore core = CompatibilityCore.getDefault();
			core.getLog().log(new Status(IStatus.ERROR, core.getBundle().getSymbolicName(), 0, "Failed to persist migrated preferences: " + source, e));
		}
	}

}
