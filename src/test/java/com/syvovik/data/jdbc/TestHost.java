package com.syvovik.data.jdbc;

import com.syvovik.core.shared.DesignerLauncher;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Starts the plug-in once per test run, as the designer launcher does, on a temporary state folder. */
final class TestHost {
	private static JDBCDatasourcePlugin plugin;

	private TestHost() {
	}

	static synchronized JDBCDatasourcePlugin plugin() throws Exception {
		if (plugin == null) {
			Display.getDefault();
			File state = Files.createTempDirectory("jdbc-state").toFile();
			plugin = DesignerLauncher.start(state);
		}
		return plugin;
	}

	static Shell shell() throws Exception {
		plugin();
		return new Shell(Display.getDefault());
	}

	/** H2's jar, as a user would add it to a driver definition. */
	static File h2Jar() throws Exception {
		return new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	/** The controls of a type under a root, in creation order. */
	static <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	static void flush() {
		while (Display.getDefault().readAndDispatch()) {
			// run pending events
		}
	}
}
