/*
 * Shared fixture for the plug-in's UI tests. plugin() starts the plug-in lazily, once per JVM, and
 * every other entry point calls it first, so whichever test runs first creates the display, the
 * state folder and the registry. h2() adds a driver definition and seeds the in-memory database on
 * first use, then hands each caller a fresh report data source that names that definition. find,
 * onNextShell and press drive SWT widgets by sending events directly, so a modal dialog can be
 * answered from inside its own event loop.
 */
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
	/**
	 * Kept for the whole run; it is null only until the first plugin() call.
	 */
	private static JDBCDatasourcePlugin plugin;

	private TestHost() {
	}

	static synchronized JDBCDatasourcePlugin plugin() throws Exception {
		if (plugin == null) {
			// Creates the default SWT display on the calling thread before the plug-in starts, so
			// the shells and dialogs made later all use that one display.
			Display.getDefault();
			// A fresh temporary state folder for each run, so no state left by earlier runs is
			// read.
			File state = Files.createTempDirectory("jdbc-state").toFile();
			plugin = DesignerLauncher.start(state);
		}
		return plugin;
	}

	/**
	 * A report data source over an in-memory H2 database, through a driver definition of the
	 * registry: CUSTOMERS(CID, NAME, CITY) with three rows, ORDERS(OID, CUSTOMER_ID, AMOUNT) with four.
	 */
	static synchronized JdbcDataSource h2() throws Exception {
		plugin();
		// The registry lookup makes setup happen once per run. DB_CLOSE_DELAY=-1 keeps the
		// in-memory database alive between connections, so a second CREATE TABLE would fail on
		// tables that already exist.
		if (JDBCDatasourcePlugin.getDefault().getDataSourceRegistry().findDataSource("h2test") == null) {
			JdbcDataSourceSettings definition = new JdbcDataSourceSettings();
			definition.setName("h2test");
			definition.setDriverClassName("org.h2.Driver");
			definition.setUrl(URL);
			definition.setUserName("sa");
			// The definition loads the driver from H2's own jar, the file that h2Jar() finds.
			definition.addDriverJar(h2Jar().getAbsolutePath());
			JDBCDatasourcePlugin.getDefault().getDataSourceRegistry().addDataSource(definition);
			// Seeds the tables through DriverManager on the test classpath, not through the
			// definition just added.
			try (java.sql.Connection connection = java.sql.DriverManager.getConnection(URL, "sa", "");
					java.sql.Statement statement = connection.createStatement()) {
				statement.execute("CREATE TABLE CUSTOMERS(CID INT PRIMARY KEY, NAME VARCHAR(40), CITY VARCHAR(40))");
				statement.execute("CREATE TABLE ORDERS(OID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES CUSTOMERS(CID), AMOUNT DECIMAL(10,2))");
				statement.execute("INSERT INTO CUSTOMERS VALUES (1,'Ada','London'),(2,'Bob','Paris'),(3,'Cy','Rome')");
				statement.execute("INSERT INTO ORDERS VALUES (10,1,25.50),(11,1,7.25),(12,2,99.00),(13,3,12.00)");
			}
		}
		// Each call builds a new data source, so a test may change it freely; it refers to the
		// definition only by the name h2test.
		JdbcDataSource dataSource = new JdbcDataSource(JdbcConstants.TYPE);
		dataSource.setName("report connection");
		dataSource.setDriver("h2test");
		dataSource.setUrl(URL);
		dataSource.setUser("sa");
		return dataSource;
	}

	static final String URL = "jdbc:h2:mem:testdb;DB_CLOSE_DELAY=-1";

	static Shell shell() throws Exception {
		plugin();
		// Each call opens a new top-level shell, which the caller must dispose.
		return new Shell(Display.getDefault());
	}

	/** H2's jar, as a user would add it to a driver definition. */
	static File h2Jar() throws Exception {
		// The code-source location of org.h2.Driver, which is the jar file when H2 is loaded from
		// a jar.
		return new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	/** The controls of a type under a root, in creation order. */
	static <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root itself is included and children follow depth-first in pre-order, so a Shell
		// passed as root and asked for Shell comes back first.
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

	/** Acts on the next shell that opens (a modal dialog), from within its event loop. */
	static void onNextShell(java.util.function.Consumer<Shell> action) {
		Display display = Display.getDefault();
		// Shells that are already open are remembered, so the poll below acts only on one that
		// opens later.
		java.util.Set<Shell> before = new java.util.HashSet<Shell>(java.util.Arrays.asList(display.getShells()));
		Runnable[] poll = new Runnable[1];
		// The one-element array lets the lambda reschedule itself, because a lambda cannot refer
		// to the variable it initialises.
		poll[0] = () -> {
			for (Shell shell : display.getShells()) {
				// Checking visibility waits until the dialog has really opened; the action then
				// runs once and polling stops.
				if (!before.contains(shell) && shell.isVisible()) {
					action.accept(shell);
					return;
				}
			}
			// Until a new shell appears, it checks again every 100 ms on the UI thread. Timers
			// also fire while a modal dialog runs its event loop, which is what lets the action
			// drive that dialog.
			display.timerExec(100, poll[0]);
		};
		display.timerExec(100, poll[0]);
	}

	/**
	 * Answers the next native file dialog with a path, as a user types it (xdotool, from another
	 * thread, while the dialog runs).
	 */
	static void answerFileDialog(String path, boolean open) {
		new Thread(() -> {
			try {
				Thread.sleep(1500);
				String window = new String(new ProcessBuilder("sh", "-c",
						"xdotool search --onlyvisible --name '' | sort -n | tail -1").start().getInputStream().readAllBytes()).trim();
				String keys = open ? "key ctrl+l" : "key ctrl+a";
				new ProcessBuilder("sh", "-c", "xdotool windowfocus " + window + " && sleep 0.5 && xdotool " + keys
						+ " && sleep 0.5 && xdotool type --delay 10 '" + path + "' && sleep 0.5 && xdotool key Return")
						.inheritIO().start().waitFor();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).start();
	}

	/** Presses the button with the text (a JFace dialog's OK, Cancel …). */
	static void press(Shell shell, String text) {
		// Only the first button whose text matches exactly is pressed.
		for (org.eclipse.swt.widgets.Button button : find(shell, org.eclipse.swt.widgets.Button.class)) {
			if (text.equals(button.getText())) {
				// A bare Selection event runs the button's listeners as a real click would.
				button.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
				return;
			}
		}
		// Throwing instead of returning quietly makes a renamed or missing button show up as a
		// test failure.
		throw new AssertionError("no button " + text);
	}

	static void flush() {
		while (Display.getDefault().readAndDispatch()) {
			// run pending events
		}
	}
}
