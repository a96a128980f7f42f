/* Stand-in for the report designer (not part of the plug-in): the host's part of starting it. */
package com.syvovik.core.shared;

import com.syvovik.data.jdbc.DataSourceListDialog;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import java.io.File;
import java.io.InputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts the plug-in as the designer does: a display and a main window, plugin.xml in the
 * extension registry, the plug-in object on its state folder (system property jdbc.state),
 * and a button per plug-in screen.
 */
public final class DesignerLauncher {
	private DesignerLauncher() {
	}

	public static void main(String[] args) throws Exception {
		Display display = Display.getDefault();
		start(new File(System.getProperty("jdbc.state", new File(System.getProperty("user.home"), ".jdbc-designer").getPath())));
		Shell shell = new Shell(display);
		shell.setText("Report designer");
		shell.setLayout(new RowLayout(SWT.VERTICAL));
		button(shell, "Drivers…", () -> new DataSourceListDialog(shell).open());
		shell.setSize(400, 300);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	private static void button(Shell shell, String text, Runnable action) {
		Button button = new Button(shell, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, e -> action.run());
	}

	/** Loads plugin.xml into the default extension registry (once) and creates the plug-in object. */
	public static JDBCDatasourcePlugin start(File stateFolder) throws Exception {
		if (RegistryFactory.getRegistry() == null) {
			Object token = new Object();
			IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
			try (InputStream in = DesignerLauncher.class.getResourceAsStream("/plugin.xml")) {
				registry.addContribution(in, ContributorFactorySimple.createContributor(""), false, "plugin.xml", null, token);
			}
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
		}
		return new JDBCDatasourcePlugin(stateFolder);
	}
}
