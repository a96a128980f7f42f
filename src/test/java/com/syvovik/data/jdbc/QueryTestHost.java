/*
 * Gives tests in the query subpackage access to the package-private TestHost helpers. Every method
 * only delegates, so those tests share the one plug-in instance and H2 database that TestHost sets
 * up.
 */
package com.syvovik.data.jdbc;

/** The test host's H2 data source, for the query package's tests. */
public final class QueryTestHost {
	private QueryTestHost() {
	}

	public static JdbcDataSource h2() throws Exception {
		return TestHost.h2();
	}

	public static org.eclipse.swt.widgets.Shell shell() throws Exception {
		return TestHost.shell();
	}

	public static <T extends org.eclipse.swt.widgets.Control> java.util.List<T> find(org.eclipse.swt.widgets.Control root, Class<T> type) {
		return TestHost.find(root, type);
	}

	public static void onNextShell(java.util.function.Consumer<org.eclipse.swt.widgets.Shell> action) {
		TestHost.onNextShell(action);
	}

	public static void press(org.eclipse.swt.widgets.Shell shell, String text) {
		TestHost.press(shell, text);
	}
}
