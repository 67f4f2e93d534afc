// Web Tools stand-in.
package org.eclipse.wst.internet.monitor.core.internal.provisional;

public interface IMonitorWorkingCopy {

	void setLocalPort(int port);

	void setProtocol(String protocol);

	void setRemoteHost(String host);

	void setRemotePort(int port);

	void setTimeout(int timeout);

	void save() throws Exception;
}
