/*
 * Provides an Eclipse incremental project builder whose build step does no work.
 */
package com.quanelia.eclipse.compatibility;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public final class NoOpBuilder extends IncrementalProjectBuilder {

	/** (non-Javadoc)
	 * @see org.eclipse.core.resources.IncrementalProjectBuilder#build(int, Map, IProgressMonitor)
	 */
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		// Returning null asks the platform for no other projects' resource deltas on the next
		// build.
		return null;
	}
}
