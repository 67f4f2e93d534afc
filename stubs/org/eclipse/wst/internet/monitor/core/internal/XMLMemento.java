// Web Tools stand-in.
package org.eclipse.wst.internet.monitor.core.internal;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public final class XMLMemento implements IMemento {

	private final org.eclipse.ui.IMemento memento;

	private XMLMemento(org.eclipse.ui.IMemento memento) {
		this.memento = memento;
	}

	public static IMemento loadMemento(InputStream in) throws Exception {
		return new XMLMemento(org.eclipse.ui.XMLMemento.createReadRoot(new InputStreamReader(in, "UTF-8")));
	}

	public IMemento[] getChildren(String type) {
		return Arrays.stream(memento.getChildren(type)).map(XMLMemento::new).toArray(IMemento[]::new);
	}

	public String getString(String key) {
		return memento.getString(key);
	}
}
