/*
 * Tests the query data set editor against the H2 data source, which is set as current before each
 * test. The editor works on its own copy of fields and parameters. The data set changes only when
 * the command from buildCommand is executed, and the tests check both sides of that step. Modal
 * dialogs the editor opens are answered by callbacks registered with TestHost.onNextShell before
 * the click that opens them.
 */
package com.syvovik.data.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvovik.core.shared.utils.DatasourceUtils;
import com.syvovik.data.jdbc.query.QueryResultPanel;
import com.syvovik.data.jdbc.query.QueryWizardDialog;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.data.impl.QueryDataSet;
import com.syvovik.model.data.impl.ReportFieldImpl;
import com.syvovik.model.structure.ReportParameterImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataSetEditorTest {
	private Shell shell;
	private QueryDataSet dataSet;
	private QueryDataSetEditor editor;

	@Before
	public void openEditor() throws Exception {
		DatasourceUtils.setCurrentDataSource(TestHost.h2());
		dataSet = new QueryDataSet(JdbcConstants.TYPE);
		// A pre-existing field shows that the data set keeps its old fields until the command
		// runs.
		dataSet.getFields().add(-1, new ReportFieldImpl("OLD", String.class.getName(), "kept until OK"));
		shell = TestHost.shell();
		editor = new QueryDataSetEditor(shell, dataSet);
	}

	@After
	public void close() {
		shell.dispose();
	}

	private static void click(org.eclipse.swt.widgets.Widget widget) {
		widget.notifyListeners(SWT.Selection, new Event());
	}

	private List<String> fieldNames() {
		List<String> names = new ArrayList<String>();
		for (Object field : dataSet.getFields().getItems()) {
			names.add(((IReportField) field).getName());
		}
		return names;
	}

	/** The items of the fields table's context menu (the FieldActionGroup's actions). */
	private MenuItem[] fieldActions() {
		Menu menu = editor.fieldsViewer.getTable().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		return menu.getItems();
	}

	@Test
	public void fieldsAreEditedAndOkAppliesThemAsCommands() throws Exception {
		TestHost.onNextShell(dialog -> {
			TestHost.find(dialog, Text.class).get(0).setText("TOTAL");
			// Index 5 of the type combo is asserted below to give BigDecimal.
			TestHost.find(dialog, Combo.class).get(0).select(5);
			TestHost.press(dialog, IDialogConstants.OK_LABEL);
		});
		click(editor.addButton);
		assertEquals(2, editor.fields.size());
		IReportField total = (IReportField) editor.fields.get(1);
		assertEquals("TOTAL", total.getName());
		assertEquals(java.math.BigDecimal.class.getName(), total.getValueClassName());

		// Column 1 is the type column. Its value is a combo index, and index 2 is asserted to give
		// Long.
		FieldEditingSupport typeColumn = new FieldEditingSupport(editor, editor.fieldsViewer, 1);
		typeColumn.setValue(total, Integer.valueOf(2));
		assertEquals(Long.class.getName(), total.getValueClassName());
		new FieldEditingSupport(editor, editor.fieldsViewer, 2).setValue(total, "sum of orders");
		assertEquals("sum of orders", total.getDescription());

		// Edits so far touched only editor.fields; the data set still holds only OLD.
		assertEquals(java.util.Arrays.asList("OLD"), fieldNames());
		new CommandStack().execute(editor.buildCommand());
		assertEquals(java.util.Arrays.asList("OLD", "TOTAL"), fieldNames());

		// Table.select fires no selection event, so the viewer's selection is set again so that
		// the actions see row 0.
		editor.fieldsViewer.getTable().select(0);
		editor.fieldsViewer.setSelection(editor.fieldsViewer.getSelection());
		MenuItem[] actions = fieldActions();
		assertEquals(4, actions.length);
		// Action 1 removes the selected field and action 3 clears the list, as the sizes asserted
		// after each click show.
		click(actions[1]);
		assertEquals(1, editor.fields.size());
		click(fieldActions()[3]);
		assertTrue(editor.fields.isEmpty());
		new CommandStack().execute(editor.buildCommand());
		assertTrue(fieldNames().isEmpty());
	}

	@Test
	public void doubleClickingAParameterInsertsItsReference() {
		ReportParameterImpl hidden = new ReportParameterImpl("secret");
		hidden.setHidden(true);
		dataSet.getParameters().add(hidden);
		dataSet.getParameters().add(new ReportParameterImpl("city"));
		// The editor reads parameters when it is built, so it is rebuilt after they are added. The
		// hidden one must not be listed.
		shell.dispose();
		shell = new Shell();
		editor = new QueryDataSetEditor(shell, dataSet);
		Tree parameters = TestHost.find(editor, Tree.class).get(0);
		assertEquals(1, parameters.getItemCount());
		assertEquals("city", parameters.getItem(0).getText());
		editor.queryText.setText("SELECT * FROM CUSTOMERS WHERE CITY = ");
		editor.queryText.setSelection(editor.queryText.getText().length());
		parameters.setSelection(parameters.getItem(0));
		// DefaultSelection is SWT's double-click event. The reference is inserted at the caret,
		// followed by a space.
		parameters.notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals("SELECT * FROM CUSTOMERS WHERE CITY = " + ParameterDoubleClickListener.prefix + "city} ",
				editor.queryText.getText());
		// The query text is copied into the data set as it is edited.
		assertEquals(editor.queryText.getText(), dataSet.getText());
	}

	@Test
	public void retrievingFieldsAsksTheParameterValuesAndBindsThem() {
		editor.queryText.setText("SELECT CID, NAME, AMOUNT FROM CUSTOMERS JOIN ORDERS ON CID = CUSTOMER_ID WHERE AMOUNT > "
				+ ParameterDoubleClickListener.prefix + "minAmount}");
		List<String> asked = new ArrayList<String>();
		// Reading fields asks for a value for each referenced parameter. The dialog's first label
		// holds the parameter's name.
		TestHost.onNextShell(dialog -> {
			Text value = TestHost.find(dialog, Text.class).get(0);
			asked.add(((org.eclipse.swt.widgets.Label) TestHost.find(dialog, org.eclipse.swt.widgets.Label.class).get(0)).getText());
			value.setText("10");
			TestHost.press(dialog, IDialogConstants.OK_LABEL);
		});
		click(editor.readFieldsButton);
		assertEquals(java.util.Arrays.asList("minAmount"), asked);
		List<String> names = new ArrayList<String>();
		List<String> types = new ArrayList<String>();
		for (Object field : editor.fields) {
			names.add(((IReportField) field).getName());
			types.add(((IReportField) field).getValueClassName());
		}
		assertEquals(java.util.Arrays.asList("CID", "NAME", "AMOUNT"), names);
		// The value classes come from the result's column types: integer, text and decimal.
		assertEquals(java.util.Arrays.asList(Integer.class.getName(), String.class.getName(),
				java.math.BigDecimal.class.getName()), types);
		assertEquals(3, editor.fieldsViewer.getTable().getItemCount());

		TestHost.onNextShell(dialog -> {
			TestHost.find(dialog, Text.class).get(0).setText("20");
			TestHost.press(dialog, IDialogConstants.OK_LABEL);
		});
		click(editor.readFieldsButton);
		Tree parameters = TestHost.find(editor, Tree.class).get(0);
		// A second read with a new value still leaves one parameter, so the referenced parameter
		// is added once, and the command carries it to the data set.
		assertEquals(1, parameters.getItemCount());
		new CommandStack().execute(editor.buildCommand());
		assertEquals(1, dataSet.getParameters().getItems().size());
	}

	/**
	 * Collects one column's texts, row by row, as the table currently shows them.
	 */
	private static List<String> column(Table rows, int index) {
		List<String> texts = new ArrayList<String>();
		for (org.eclipse.swt.widgets.TableItem row : rows.getItems()) {
			texts.add(row.getText(index));
		}
		return texts;
	}

	@Test
	public void thePreviewShowsTheRowsAndAHeaderClickSortsThem() throws Exception {
		// a BIGINT column sorts through the comparator for other types; an SQL NULL sorts first
		editor.queryText.setText("SELECT CAST(OID AS BIGINT) AS OID, NULLIF(AMOUNT, 25.50) AS AMOUNT FROM ORDERS ORDER BY OID DESC");
		click(editor.previewButton);
		QueryResultPanel preview = TestHost.find(editor, QueryResultPanel.class).get(0);
		Table rows = TestHost.find(preview, Table.class).get(0);
		// Four rows, in descending OID order, so 13 comes first.
		assertEquals(4, rows.getItemCount());
		assertEquals("13", rows.getItem(0).getText(0));
		// The first header click sorts ascending, with the NULL shown as an empty cell. A second
		// click on the same header reverses the order.
		click(rows.getColumn(1));
		assertEquals(java.util.Arrays.asList("", "7.25", "12.00", "99.00"), column(rows, 1));
		click(rows.getColumn(1));
		assertEquals("99.00", rows.getItem(0).getText(1));
		click(rows.getColumn(0));
		assertEquals(java.util.Arrays.asList("10", "11", "12", "13"), column(rows, 0));

		// a panel already laid out shows the error of a failing query
		QueryResultPanel failing = new QueryResultPanel(shell, TestHost.h2(), "SELECT * FROM NOWHERE", null,
				new java.util.HashMap<String, Object>());
		// Laying out the panel before executing checks that the error text becomes visible on a
		// panel that is already shown.
		shell.layout(true, true);
		failing.execute();
		assertTrue(TestHost.find(failing, Text.class).get(0).getVisible());
	}

	@Test
	public void theSqlIsSavedToAFileAndLoadedBack() throws Exception {
		java.io.File file = java.io.File.createTempFile("query", ".sql");
		// The temp file is deleted so that only the save creates it again. false answers a save
		// dialog and true an open dialog.
		file.delete();
		editor.queryText.setText("SELECT NAME FROM CUSTOMERS");
		TestHost.answerFileDialog(file.getPath(), false);
		click(editor.saveFileButton);
		// The file holds exactly the query text, with no trailing line break.
		assertEquals("SELECT NAME FROM CUSTOMERS", new String(java.nio.file.Files.readAllBytes(file.toPath())));
		editor.queryText.setText("");
		TestHost.answerFileDialog(file.getPath(), true);
		click(editor.loadFileButton);
		// lines are joined with a hidden separator (blank)
		assertEquals("SELECT NAME FROM CUSTOMERS", editor.queryText.getText());
		file.delete();
	}

	@Test
	public void theQueryBuilderButtonCreatesTheHelpersWizard() {
		try {
			click(editor.queryWizardButton);
			fail();
		} catch (IllegalStateException e) {
			// the wizard is a workbench dialog and no workbench runs here
			assertTrue(java.util.Arrays.stream(e.getStackTrace())
					.anyMatch(frame -> frame.getClassName().equals(QueryWizardDialog.class.getName())));
		}
	}
}
