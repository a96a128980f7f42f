package com.syvovik.data.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvovik.core.shared.utils.DatasourceUtils;
import com.syvovik.data.jdbc.query.QueryResultPanel;
import com.syvovik.data.jdbc.query.QueryWizardDialog;
import com.syvovik.model.data.IDataSetData;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.data.impl.QueryDataSet;
import com.syvovik.model.newds.DatasourceException;
import com.syvovik.model.structure.ReportParameterImpl;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

public class ConnectionTest {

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

			texts.get(0).setText("sales");
			user.setText("sa");
			url.setText(TestHost.URL);
			assertSame(dataSource, page.getDataSource());
			assertTrue(page.validate());
			assertEquals("sales", dataSource.getName());
			assertEquals("h2test", dataSource.getDriver());
			assertEquals(TestHost.URL, dataSource.getUrl());
			assertEquals("sa", dataSource.getUser());
			assertEquals("X", dataSource.getDatabaseName());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void testConnectionSucceedsOnTheDatabaseAndReportsAWrongUrl() throws Exception {
		JdbcDataSource dataSource = TestHost.h2();
		DataLoader.save(dataSource);
		dataSource.setUrl("jdbc:h2:/nonexistent/dir/db;IFEXISTS=TRUE");
		try {
			DataLoader.save(dataSource);
			fail();
		} catch (DatasourceException e) {
			assertTrue(e.getMessage(), e.getMessage().length() > 0);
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
	public void theSchemaPickerListsTheDatabaseSchemas() throws Exception {
		JdbcDataSource dataSource = TestHost.h2();
		List<String> schemas = DataLoader.load(JDBCDatasourcePlugin.getDefault().getDataSourceRegistry().findDataSource("h2test"), dataSource);
		assertTrue(schemas.toString(), schemas.contains("PUBLIC"));
		assertTrue(schemas.toString(), schemas.contains("INFORMATION_SCHEMA"));
	}

	@Test
	public void theEditorEditsTheDefinitionAndItsTestConnects() throws Exception {
		TestHost.h2();
		DataSourceDefinition definition = JDBCDatasourcePlugin.getDefault().getDataSourceRegistry().findDataSource("h2test");
		Shell shell = TestHost.shell();
		try {
			JdbcDataSourceEditorImpl editor = new JdbcDataSourceEditorImpl(shell, 0);
			editor.textField.setText("h2test");
			assertSame(definition, editor.dataSource);
			assertEquals(TestHost.URL, editor.urlText.getText());
			editor.userText.setText("SA");
			assertEquals("SA", definition.getUserName());
			editor.newDriverClassText.setText("/tmp/extra.jar");
			assertTrue(editor.addButton.isEnabled());
			assertFalse(definition.getDriverClasses().contains("/tmp/extra.jar"));
			editor.buttonSelected();
			assertTrue(definition.getDriverClasses().contains("/tmp/extra.jar"));
			definition.getDriverClasses().remove("/tmp/extra.jar");
			Tree schemas = TestHost.find(editor, Tree.class).get(0);
			editor.testConnection();
			assertEquals(2, schemas.getItemCount());
			editor.urlText.setText("jdbc:h2:/nonexistent/dir/db;IFEXISTS=TRUE");
			editor.testConnection();
			assertEquals(0, schemas.getItemCount());
			editor.urlText.setText(TestHost.URL);
			editor.userText.setText("sa");
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void theHelperFetchesFieldsPreviewsRowsAndCreatesTheWizard() throws Exception {
		JdbcDataSource dataSource = TestHost.h2();
		QueryDataSet dataSet = new QueryDataSet(JdbcConstants.TYPE);
		JdbcDataSourceHelper helper = (JdbcDataSourceHelper) DatasourceUtils.getHelper(JdbcConstants.TYPE);

		@SuppressWarnings("unchecked")
		List<IReportField> fields = helper.fetchFields(dataSource, "SELECT CID, NAME FROM CUSTOMERS", null, null);
		assertEquals(2, fields.size());
		assertEquals("CID", fields.get(0).getName());
		assertEquals(Integer.class.getName(), fields.get(0).getValueClassName());
		assertEquals(String.class.getName(), fields.get(1).getValueClassName());

		Shell shell = TestHost.shell();
		try {
			QueryResultPanel panel = (QueryResultPanel) helper.createPreview(shell, dataSource, "SELECT * FROM CUSTOMERS", null, null);
			assertEquals(3, TestHost.find(panel, Table.class).get(0).getItemCount());
			assertTrue(helper.createQueryWizard(dataSource, dataSet) instanceof QueryWizardDialog);
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void loadDataRunsTheDataSetWithItsBoundParameter() throws Exception {
		JdbcDataSource dataSource = TestHost.h2();
		QueryDataSet dataSet = new QueryDataSet(JdbcConstants.TYPE);
		dataSet.getParameters().add(new ReportParameterImpl("minAmount"));
		dataSet.setQuery("SELECT OID, AMOUNT FROM ORDERS WHERE AMOUNT > " + ParameterDoubleClickListener.prefix + "minAmount} ORDER BY OID");
		IDataSetData data = dataSource.loadData(dataSet, Collections.singletonMap("minAmount", 10));
		assertEquals(java.util.Arrays.asList("OID", "AMOUNT"), data.getFieldNames());
		assertEquals(3, data.getRowCount());
		assertEquals(10, data.getValue(0, "OID"));
		assertEquals(13, data.getValue(2, "OID"));
	}
}
