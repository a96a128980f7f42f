/*
 * Checks that starting the plug-in through the test host makes it the default instance, and that
 * the driver-definitions dialog shows the plug-in's data-source registry as a table. Each
 * definition gets one row, with its name in column 0 and its driver class in column 1.
 */
package com.syvovik.data.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

public class PluginStartTest {

	@Test
	public void startOpensDriverDefinitionsDialogListingTheRegistry() throws Exception {
		JDBCDatasourcePlugin plugin = TestHost.plugin();
		assertSame(plugin, JDBCDatasourcePlugin.getDefault());
		assertNotNull(Platform.getExtensionRegistry().getExtensionPoint("", ""));

		JdbcDataSourceSettings definition = new JdbcDataSourceSettings();
		definition.setName("listed");
		definition.setDriverClassName("org.h2.Driver");
		plugin.getDataSourceRegistry().getDataSources().add(definition);
		Shell shell = TestHost.shell();
		DataSourceListDialog dialog = new DataSourceListDialog(shell);
		// Without blocking, open() returns once the dialog shows, so the test can read its table
		// on the same thread.
		dialog.setBlockOnOpen(false);
		try {
			dialog.open();
			Table table = dialog.tableViewer.getTable();
			assertEquals(plugin.getDataSourceRegistry().getDataSources().size(), table.getItemCount());
			// The row is found by index in the registry list, not assumed to be the last one,
			// because the plug-in is shared across the run and may already hold definitions such
			// as h2test.
			int row = plugin.getDataSourceRegistry().getDataSources().indexOf(definition);
			assertEquals("listed", table.getItem(row).getText(0));
			assertEquals("org.h2.Driver", table.getItem(row).getText(1));
		} finally {
			dialog.close();
			// Removing the definition again keeps the shared registry as later tests in the same
			// run expect it.
			plugin.getDataSourceRegistry().getDataSources().remove(definition);
			shell.dispose();
		}
	}
}
