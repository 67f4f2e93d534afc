// Web Tools stand-in.
package org.eclipse.wst.internet.monitor.core.internal;

public class Monitor {

	private IMemento memento;

	protected void load(IMemento memento) {
		this.memento = memento;
	}

	public int getLocalPort() {
		return Integer.parseInt(memento.getString("local-port"));
	}

	public String getProtocol() {
		return memento.getString("protocol");
	}

	public String getRemoteHost() {
		return memento.getString("remote-host");
	}

	public int getRemotePort() {
		return Integer.parseInt(memento.getString("remote-port"));
	}

	public int getTimeout() {
		return Integer.parseInt(memento.getString("timeout"));
	}
}
