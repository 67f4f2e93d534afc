/*
 * Boots an Equinox framework inside the test JVM, with the class path's jars and the compiled
 * classes as bundles, and drives the plug-in through reflection. main acts as the workbench's
 * start-up: it creates each org.eclipse.ui.startup extension's class, calls earlyStartup, and
 * shuts the framework down in a finally block. start must come first, since call reaches objects
 * loaded by the framework's class loaders. One test seeds old settings and runs main twice; the
 * other builds a project naming the no-op builder.
 */
package com.quanelia.eclipse.compatibility;

import static org.junit.Assert.assertEquals;

import java.beans.Expression;
import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plug-in as Eclipse does: the start command and the tests.
 */
public class TestHost {

	/**
	 * A new workspace folder per test, shared by both runs within the preference test.
	 */
	@Rule
	public final TemporaryFolder workspace = new TemporaryFolder();

	public static void main(final String[] args) throws Exception {
		try {
			// args[0] is the workspace path; the class attribute names the class each startup
			// element creates.
			for (final Object element : (Object[]) call(start(args[0], "runtime.IExtensionRegistry"), "getConfigurationElementsFor", "org.eclipse.ui.startup"))
				call(call(element, "createExecutableExtension", "class"), "earlyStartup");
		} finally {
			EclipseStarter.shutdown();
		}
	}

	static Object start(final String workspace, final String service) throws Exception {
		// Set by an earlier start in this JVM.
		System.clearProperty("org.osgi.framework.storage");
		// A new temporary configuration area per start keeps bundle state from an earlier start
		// out.
		final var context = EclipseStarter.startup(new String[] { "-data", workspace, "-configuration", Files.createTempDirectory("configuration").toString() }, null);
		// The test classes are a stand-in org.eclipse.ui bundle made of these jars.
		for (final String entry : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator)) {
			// Such jars are not installed; their path goes into a system property named workbench,
			// jface or gtk.
			if (entry.matches(".*(workbench|jface|gtk).*"))
				System.setProperty(entry.replaceAll(".*(workbench|jface|gtk).*", "$1"), entry);
			else if (entry.endsWith(".jar") && !entry.contains("eclipse.osgi"))
				context.installBundle("reference:" + new File(entry).toURI());
		}
		context.installBundle("reference:" + new File("target/test-classes").toURI());
		context.installBundle("reference:" + new File("target/classes").toURI());
		for (final var bundle : context.getBundles())
			bundle.start();
		// The first service registered as org.eclipse.core. plus service, such as
		// runtime.IExtensionRegistry.
		return context.getService(context.getAllServiceReferences("org.eclipse.core." + service, null)[0]);
	}

	/**
	 * The platform's classes are not the class path's.
	 */
	static Object call(final Object target, final String name, final Object... args) throws Exception {
		return new Expression(target, name, args).getValue();
	}

	@Test
	public void migratesOldPreferencesOnce() throws Exception {
		final var settings = workspace.newFolder(".metadata", ".plugins", "org.eclipse.core.runtime", ".settings").toPath();
		Files.writeString(settings.resolve("com.ibm.etools.internet.prefs"), "http.proxyHost=proxy");
		Files.writeString(settings.resolve("org.eclipse.monitor.core.prefs"), "monitors=<monitors><monitor local-port='1' protocol='HTTP' remote-host='a' remote-port='2' timeout='3'/></monitors>");
		Files.writeString(settings.resolve("org.eclipse.monitor.ui.prefs"), "show-view=false");
		for (int run = 0; run < 2; run++) {
			main(new String[] { workspace.getRoot().getPath() });
			// The second start changes nothing.
			String migrated = System.getProperty("http.proxyHost") + "\n";
			for (final String node : new String[] { "org.eclipse.wst.internet.proxy", "org.eclipse.wst.internet.monitor.core", "org.eclipse.wst.internet.monitor.ui", "com.quanelia.eclipse.compatibility" })
				migrated += Files.readString(settings.resolve(node + ".prefs")).replace("eclipse.preferences.version=1\n", "");
			// Per file minus its version line: the monitor becomes node 0 with capitalised keys,
			// show-view turns into show-on-activity, and the plug-in's node records
			// preferencesMigrated.
			assertEquals("proxy\nhttp.proxyHost=proxy\n0/LocalPort=1\n0/Protocol=HTTP\n0/RemoteHost=a\n0/RemotePort=2\n0/Timeout=3\nshow-on-activity=false\npreferencesMigrated=true\n",
					migrated);
		}
	}

	@Test
	public void projectNamingTheNoOpBuilderBuildsCleanly() throws Exception {
		Files.writeString(new File(workspace.newFolder("p"), ".project").toPath(),
				"<projectDescription><buildSpec><buildCommand><name>com.quanelia.eclipse.compatibility.noOpBuilder</name></buildCommand></buildSpec></projectDescription>");
		try {
			final Object resources = start(workspace.getRoot().getPath(), "resources.IWorkspace");
			final Object project = call(call(resources, "getRoot"), "getProject", "p");
			call(project, "create", (Object) null);
			call(project, "open", (Object) null);
			// 6 and 10 are IncrementalProjectBuilder's full and incremental build kinds.
			call(project, "build", 6, null);
			call(project, "build", 10, null);
			// Only a builder created from plugin.xml keeps a build state.
			assertEquals(1, call(call(call(resources, "getBuildManager"), "createBuildersPersistentInfo", project), "size"));
		} finally {
			EclipseStarter.shutdown();
		}
	}
}
