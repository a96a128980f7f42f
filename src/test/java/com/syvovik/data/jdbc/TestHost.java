package com.syvovik.data.jdbc;

import com.syvovik.core.shared.DesignerLauncher;

import java.io.File;
import java.nio.file.Files;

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

	static void flush() {
		while (Display.getDefault().readAndDispatch()) {
			// run pending events
		}
	}
}
