// Web Tools stand-in.
package org.eclipse.wst.internet.monitor.core.internal;

public final class Trace {

	public static final int WARNING = 2;

	public static void trace(int level, String message) {
		System.out.println(message);
	}
}
