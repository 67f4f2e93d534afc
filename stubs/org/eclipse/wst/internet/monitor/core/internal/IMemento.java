// Web Tools stand-in.
package org.eclipse.wst.internet.monitor.core.internal;

public interface IMemento {

	IMemento[] getChildren(String type);

	String getString(String key);
}
