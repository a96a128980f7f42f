/*
 * Tests the registry of JDBC driver definitions, the jar scanner and its class loader, using the
 * H2 jar that TestHost locates. Adding a definition registers a DelegatingDriver with
 * DriverManager, and the tests count those drivers before and after. Each test removes the
 * definitions it adds in finally, because the registry belongs to the shared plugin.
 */
package com.syvovik.data.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class DriverDefinitionsTest {

	/**
	 * Each name gets its own in-memory H2 URL, so definitions made by different tests never share
	 * a database.
	 */
	private static JdbcDataSourceSettings h2Definition(String name) throws Exception {
		JdbcDataSourceSettings definition = new JdbcDataSourceSettings();
		definition.setName(name);
		definition.setDriverClassName("org.h2.Driver");
		definition.setUrl("jdbc:h2:mem:" + name);
		definition.setUserName("sa");
		definition.addDriverJar(TestHost.h2Jar().getAbsolutePath());
		return definition;
	}

	private static int delegatingDrivers() {
		// Counts only DelegatingDriver instances, so drivers registered directly with
		// DriverManager don't affect the before-and-after comparison.
		return (int) Collections.list(DriverManager.getDrivers()).stream().filter(d -> d instanceof DelegatingDriver).count();
	}

	@Test
	public void scanningTheH2JarFindsItsDriver() throws Exception {
		List<String> drivers = new DriverScanner().findDriverClasses(Collections.singletonList(TestHost.h2Jar().toURI().toURL()));
		assertTrue(drivers.toString(), drivers.contains("org.h2.Driver"));
	}

	@Test
	public void addingADefinitionRegistersADriverThatOpensH2() throws Exception {
		DataSourceRegistry registry = TestHost.plugin().getDataSourceRegistry();
		JdbcDataSourceSettings definition = h2Definition("added");
		int before = delegatingDrivers();
		registry.addDataSource(definition);
		try {
			assertEquals(before + 1, delegatingDrivers());
			// The driver taken is the last one in DriverManager's enumeration, which the test
			// takes to be the one just added.
			Driver registered = Collections.list(DriverManager.getDrivers()).stream()
					.filter(d -> d instanceof DelegatingDriver).reduce((a, b) -> b).get();
			try (Connection connection = registered.connect("jdbc:h2:mem:added", new Properties())) {
				assertFalse(connection.isClosed());
			}
			assertEquals(definition, registry.findDataSource("added"));
		} finally {
			registry.removeDataSource(definition);
		}
		// After removal, a lookup by name returns null.
		assertEquals(null, registry.findDataSource("added"));
	}

	@Test
	public void editingThroughTheWizardChangesTheDefinitionInTheRegistry() throws Exception {
		DataSourceRegistry registry = TestHost.plugin().getDataSourceRegistry();
		JdbcDataSourceSettings definition = h2Definition("before");
		registry.addDataSource(definition);
		Shell shell = TestHost.shell();
		DataSourceWizard wizard = new DataSourceWizard(definition);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		try {
			dialog.create();
			// Texts in creation order: name, URL and user. The driver combo lists the scanned
			// classes and preselects the definition's class.
			List<Text> texts = TestHost.find(dialog.getShell(), Text.class);
			assertEquals("before", texts.get(0).getText());
			assertEquals("jdbc:h2:mem:before", texts.get(1).getText());
			assertEquals("sa", texts.get(2).getText());
			Combo drivers = TestHost.find(dialog.getShell(), Combo.class).get(0);
			assertTrue(drivers.indexOf("org.h2.Driver") >= 0);
			assertEquals("org.h2.Driver", drivers.getText());
			texts.get(0).setText("after");
			texts.get(1).setText("jdbc:h2:mem:after");
			assertTrue(wizard.performFinish());
			// Finishing renames the same object in place: it is found under the new name and
			// appears once in the registry.
			assertEquals(definition, registry.findDataSource("after"));
			assertEquals("jdbc:h2:mem:after", definition.getUrl());
			assertEquals(1, registry.getDataSources().stream().filter(d -> d == definition).count());
		} finally {
			dialog.close();
			shell.dispose();
			registry.removeDataSource(definition);
		}
	}

	@Test
	public void theClassLoaderAddsEachJarOnce() throws Exception {
		URL jar = TestHost.h2Jar().toURI().toURL();
		DriverScanner scanner = new DriverScanner();
		// Each call returns the same loader. The jar, whether passed again or added directly,
		// stays in it once, as the final count of 1 shows, even for a call with no URLs.
		scanner.getLoader(new URL[] { jar });
		scanner.getLoader(new URL[] { jar }).addURL(jar);
		assertEquals(1, scanner.getLoader(new URL[0]).getURLs().length);
	}
}
