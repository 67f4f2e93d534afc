/*
 * Re-exposes the superclass memento loader so PreferencesMigration can read a saved monitor's
 * fields.
 */
package com.quanelia.eclipse.compatibility.preferences;

import org.eclipse.wst.internet.monitor.core.internal.IMemento;
import org.eclipse.wst.internet.monitor.core.internal.Monitor;

@SuppressWarnings("restriction")
public class CompatibilityMonitor extends Monitor {

	public void load(IMemento memento) {
		super.load(memento);
	}
}
