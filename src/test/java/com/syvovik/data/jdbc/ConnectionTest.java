/*
 * Tests the connection UI and loading against an H2 database prepared by TestHost. Most tests
 * build SWT widgets on a test shell and dispose it in finally. Button clicks and double clicks are
 * driven with notifyListeners. Dialogs that would block are answered by callbacks registered with
 * TestHost.onNextShell or answerFileDialog before the triggering event. Controls are found by type
 * and by index, so a test depends on the order in which each page creates its widgets.
 */
package com.syvovik.data.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvovik.model.data.IDataSetData;
import com.syvovik.model.data.impl.QueryDataSet;
import com.syvovik.model.newds.DatasourceException;
import com.syvovik.model.structure.ReportParameterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

public class ConnectionTest {

	/**
	 * dialog.create builds the page's controls without opening the dialog, so the test can reach
	 * page.getControl() without a blocking event loop.
	 */
	private static ConnectionWizardPage openPage(Shell shell, JdbcDataSource dataSource) {
		ConnectionWizardPage page = new ConnectionWizardPage("connection", dataSource);
		Wizard wizard = new Wizard() {
			@Override
			public void addPages() {
				addPage(page);
			}

			@Override
			public boolean performFinish() {
				return true;
			}
		};
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		return page;
	}

	@Test
	public void thePageBuildsTheUrlFromTheDefinitionTemplateAndFillsTheDataSource() throws Exception {
		TestHost.h2();
		Shell shell = TestHost.shell();
		try {
			JdbcDataSource dataSource = new JdbcDataSource(JdbcConstants.TYPE);
			ConnectionWizardPage page = openPage(shell, dataSource);
			List<Text> texts = TestHost.find(page.getControl(), Text.class);
			Combo drivers = TestHost.find(page.getControl(), Combo.class).get(0);
			assertTrue(drivers.indexOf("h2test") >= 0);
			drivers.setText("h2test");
			// Indexes follow the page's widget creation order: 1 is the database, 5 the user and 6
			// the URL.
			Text database = texts.get(1);
			Text user = texts.get(5);
			Text url = texts.get(6);
			// the definition's default user goes into the user field; the template's placeholders are
			// hidden strings (blank), so each value entered is put between all characters of the template
			assertEquals("sa", user.getText());
			assertEquals(TestHost.URL.replace("", "sa"), url.getText());
			user.setText("");
			assertEquals(TestHost.URL, url.getText());
			database.setText("X");
			assertEquals(TestHost.URL.replace("", "X"), url.getText());

			// Text 0 is the name. The user and URL are reset to plain values before validate
			// copies the fields into the data source.
			texts.get(0).setText("sales");
			user.setText("sa");
			url.setText(TestHost.URL);
			// The page edits the data source it was given, rather than a copy.
			assertSame(dataSource, page.getDataSource());
			assertTrue(page.validate());
			assertEquals("sales", dataSource.getName());
			assertEquals("h2test", dataSource.getDriver());
			assertEquals(TestHost.URL, dataSource.getUrl());
			assertEquals("sa", dataSource.getUser());
			assertEquals("X", dataSource.getDatabaseName());

			// the schema picker lists the database's schemas; a double click picks one
			List<String> schemas = new ArrayList<String>();
			// Registered before the click, because the picker opens modally and the callback is
			// what selects a row and confirms it.
			TestHost.onNextShell(picker -> {
				Table table = TestHost.find(picker, Table.class).get(0);
				for (TableItem item : table.getItems()) {
					schemas.add(item.getText());
				}
				table.setSelection(schemas.indexOf("PUBLIC"));
				table.notifyListeners(SWT.DefaultSelection, new Event());
			});
			TestHost.find(page.getControl(), Button.class).get(1).notifyListeners(SWT.Selection, new Event());
			assertTrue(schemas.toString(), schemas.contains("PUBLIC") && schemas.contains("INFORMATION_SCHEMA"));
			// The picked schema is written into the user field.
			assertEquals("PUBLIC", user.getText());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void testConnectionSucceedsOnTheDatabaseAndReportsAWrongUrl() throws Exception {
		JdbcDataSource dataSource = TestHost.h2();
		DataLoader.testConnection(dataSource);
		javax.sql.DataSource jdbc = JdbcQueries.getDataSource(dataSource);
		// Unwrapping the DataSource returned for the connection yields the same object.
		assertSame(jdbc, jdbc.unwrap(javax.sql.DataSource.class));
		// IFEXISTS=TRUE makes H2 refuse to create a missing database, so this URL cannot connect.
		dataSource.setUrl("jdbc:h2:/nonexistent/dir/db;IFEXISTS=TRUE");
		try {
			DataLoader.testConnection(dataSource);
			fail();
		} catch (DatasourceException e) {
			assertTrue(e.getMessage(), e.getMessage().length() > 0);
		}
		// the schema picker reports the failure and is cancelled, not confirmed
		Shell shell = TestHost.shell();
		try {
			SchemaSelectionDialog picker = new SchemaSelectionDialog(shell,
					JDBCDatasourcePlugin.getDefault().getDataSourceRegistry().findDataSource("h2test"), dataSource);
			picker.create();
			// Closes the next shell that opens, before the picker is opened.
			TestHost.onNextShell(Shell::close);
			assertEquals(org.eclipse.jface.window.Window.CANCEL, picker.open());
			assertEquals("", picker.getSelectedSchema());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void aDataSourceNamingNoDefinitionIsRefused() throws Exception {
		JdbcDataSource dataSource = TestHost.h2();
		dataSource.setDriver("missing");
		try {
			JdbcQueries.getDataSource(dataSource);
			fail();
		} catch (DatasourceException expected) {
			// the definition is looked up by the name the data source holds
		}
	}

	@Test
	public void theEditorEditsTheDefinitionAndItsTestConnects() throws Exception {
		TestHost.h2();
		DataSourceDefinition definition = JDBCDatasourcePlugin.getDefault().getDataSourceRegistry().findDataSource("h2test");
		Shell shell = TestHost.shell();
		try {
			// Editing the registry's shared h2test definition, so the test restores what it
			// changes before it ends.
			JdbcDataSourceEditorImpl editor = new JdbcDataSourceEditorImpl(shell, 0);
			editor.dataSourceCombo.setText("h2test");
			// Choosing a name in the combo selects that registry definition, and user edits then
			// write through to it.
			assertSame(definition, editor.dataSource);
			assertEquals(TestHost.URL, editor.urlText.getText());
			editor.userText.setText("SA");
			assertEquals("SA", definition.getUserName());
			// Add picks a jar with the file dialog; the jar text's listener adds it to the definition
			File jar = File.createTempFile("extra", ".jar");
			jar.deleteOnExit();
			// The next file dialog answers with the temp jar's path. Button 1 is the one that
			// opens it.
			TestHost.answerFileDialog(jar.getPath(), true);
			TestHost.find(editor, Button.class).get(1).notifyListeners(SWT.Selection, new Event());
			assertEquals(jar.getPath(), editor.jarText.getText());
			assertTrue(definition.getDriverJars().contains(jar.getPath()));
			// Removed so the shared definition keeps only its original jars for later tests.
			definition.getDriverJars().remove(jar.getPath());
			Tree schemas = TestHost.find(editor, Tree.class).get(0);
			Label status = TestHost.find(editor, Label.class).get(0);
			editor.testConnection();
			// A successful test lists the two H2 schemas, PUBLIC and INFORMATION_SCHEMA, and
			// leaves the status label empty.
			assertEquals(2, schemas.getItemCount());
			assertEquals("", status.getText());
			editor.urlText.setText("jdbc:h2:/nonexistent/dir/db;IFEXISTS=TRUE");
			editor.testConnection();
			// On failure the schema tree is cleared and the status label carries the error text.
			assertEquals(0, schemas.getItemCount());
			assertTrue(status.getText().length() > 0);
			// Restores the URL and lower-case user that the other tests expect of h2test.
			editor.urlText.setText(TestHost.URL);
			editor.userText.setText("sa");
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void loadDataRunsTheDataSetWithItsBoundParameter() throws Exception {
		JdbcDataSource dataSource = TestHost.h2();
		QueryDataSet dataSet = new QueryDataSet(JdbcConstants.TYPE);
		dataSet.getParameters().add(new ReportParameterImpl("maxOid"));
		dataSet.getParameters().add(new ReportParameterImpl("minAmount"));
		String prefix = ParameterDoubleClickListener.prefix;
		// the references are bound in the order they stand in the SQL, not in the parameters' order
		dataSet.setQuery("SELECT OID, AMOUNT FROM ORDERS WHERE AMOUNT > " + prefix + "minAmount} AND OID < " + prefix
				+ "maxOid} ORDER BY OID");
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("minAmount", 10);
		values.put("maxOid", 13);
		IDataSetData data = dataSource.loadData(dataSet, values);
		assertEquals(java.util.Arrays.asList("OID", "AMOUNT"), data.getFieldNames());
		assertEquals(2, data.getRowCount());
		assertEquals(10, data.getValue(0, "OID"));
		assertEquals(12, data.getValue(1, "OID"));
	}
}
