/*
 * Drives the query wizard's pages as a user would, inside a non-blocking PreferenceDialog built
 * over the shared H2 data source, then checks what each page wrote into the query model. Before
 * each test a fresh data set, model, shell and dialog are made, and nodes holds the root pages in
 * a fixed order. show(i) selects node i so the dialog creates that page before it is returned.
 * Widget actions are simulated by sending SWT events (check, click, doubleClick). Dialogs that a
 * click opens are answered through onNextShell, which must be scheduled before the click, because
 * the click blocks inside the dialog's modal loop.
 */
package com.syvovik.data.jdbc.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvovik.data.jdbc.JdbcConstants;
import com.syvovik.data.jdbc.JdbcDataSource;
import com.syvovik.data.jdbc.QueryTestHost;
import com.syvovik.model.data.impl.QueryDataSet;

import java.util.Arrays;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The wizard's pages, shown in a JFace PreferenceDialog over the manager QueryPreferencesBuilder makes. */
public class QueryPagesTest {
	private JdbcDataSource dataSource;
	private QueryDataSet dataSet;
	private DefaultQueryEditModel model;
	private Shell shell;
	private PreferenceDialog dialog;
	private IPreferenceNode[] nodes;

	@Before
	public void openPages() throws Exception {
		dataSource = QueryTestHost.h2();
		dataSet = new QueryDataSet(JdbcConstants.TYPE);
		model = new DefaultQueryEditModel(dataSource);
		shell = QueryTestHost.shell();
		// The tests index the root nodes as follows: 0 is SQL syntax, 1 tables, 2 joins, 3 columns
		// and 6 order by.
		PreferenceManager manager = new QueryPreferencesBuilder().createPreferenceManager(dataSource, dataSet, model);
		nodes = manager.getRootSubNodes();
		dialog = new PreferenceDialog(shell, manager);
		// Without blocking, open() returns once the dialog shows, so the test goes on on the same
		// thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	@After
	public void close() {
		// The dialog is closed before its parent shell is disposed; both are new for each test.
		dialog.close();
		shell.dispose();
	}

	private PreferencePage show(int node) {
		// Selecting the node in the dialog's tree makes the dialog create and show the page, so
		// getPage returns a page whose control already exists.
		dialog.getTreeViewer().setSelection(new StructuredSelection(nodes[node]));
		return (PreferencePage) nodes[node].getPage();
	}

	private static TreeItem item(TreeItem[] items, String... path) {
		for (TreeItem item : items) {
			// Matches by prefix, since a tree label may carry more text after the name; the first
			// matching item wins.
			if (item.getText().startsWith(path[0])) {
				if (path.length == 1) {
					return item;
				}
				// Expanding and firing Expand makes a lazily filled viewer create the children
				// before they are searched; without the event they would not exist yet.
				item.setExpanded(true);
				item.getParent().notifyListeners(SWT.Expand, event(item));
				// Recurses on the rest of the path, so PUBLIC, BASE TABLE, CUSTOMERS goes down
				// three levels.
				return item(item.getItems(), Arrays.copyOfRange(path, 1, path.length));
			}
		}
		throw new AssertionError(path[0]);
	}

	private static Event event(Widget item) {
		Event event = new Event();
		event.item = item;
		return event;
	}

	/** Checks an item as a click on its box does. */
	private static void check(TreeItem item) {
		item.setChecked(true);
		Event event = event(item);
		// The CHECK detail marks the event as a checkbox toggle, which is how JFace checkbox
		// viewers tell it apart from a plain selection.
		event.detail = SWT.CHECK;
		item.getParent().notifyListeners(SWT.Selection, event);
	}

	private static void check(TableItem item) {
		item.setChecked(true);
		Event event = event(item);
		event.detail = SWT.CHECK;
		item.getParent().notifyListeners(SWT.Selection, event);
	}

	private static void doubleClick(Tree tree, TreeItem item) {
		tree.setSelection(item);
		// DefaultSelection is the event that a double click or Enter sends, which viewers report
		// as a double-click.
		tree.notifyListeners(SWT.DefaultSelection, event(item));
	}

	private static void click(Widget widget) {
		// An empty Selection event runs the listeners as a button press would.
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/** The tables page: CUSTOMERS and ORDERS checked in the catalog. */
	private TablesPage addTables() {
		TablesPage tables = (TablesPage) show(1);
		Tree catalog = QueryTestHost.find(tables.getControl(), Tree.class).get(0);
		// Checking catalog items is what adds tables to the model; CUSTOMERS is checked first, so
		// it becomes getTables().get(0).
		check(item(catalog.getItems(), "PUBLIC", "BASE TABLE", "CUSTOMERS"));
		check(item(catalog.getItems(), "PUBLIC", "BASE TABLE", "ORDERS"));
		return tables;
	}

	@Test
	public void tablesCheckedInTheCatalogEnterTheModelWithTheirJoins() {
		TablesPage tables = addTables();
		// The model keeps the tables in the order they were checked and adds their foreign-key
		// join as one join.
		assertEquals(Arrays.asList("CUSTOMERS", "ORDERS"), Arrays.asList(model.getTables().get(0).getName(), model.getTables().get(1).getName()));
		assertEquals(2, tables.tableViewer.getTable().getItemCount());
		assertEquals(1, model.getJoins().size());
		assertEquals("CUSTOMER_ID = CID", model.getJoins().get(0).getExpression());
	}

	@Test
	public void aJoinIsAddedThroughTheJoinDialog() {
		addTables();
		JoinsPage joins = (JoinsPage) show(2);
		assertEquals(1, joins.viewer.getTable().getItemCount());
		// Scheduled before the click, because click() blocks in the join dialog's modal loop until
		// this action presses OK.
		QueryTestHost.onNextShell(join -> {
			java.util.List<Combo> combos = QueryTestHost.find(join, Combo.class);
			combos.get(0).setText("CUSTOMERS");
			combos.get(1).setText("ORDERS");
			java.util.List<Table> columns = QueryTestHost.find(join, Table.class);
			// Item 2 of each column table is CITY and AMOUNT, the third column of CUSTOMERS and of
			// ORDERS, as the expression asserted below shows.
			check(columns.get(0).getItem(2));
			check(columns.get(1).getItem(2));
			QueryTestHost.press(join, IDialogConstants.OK_LABEL);
		});
		click(joins.addButton);
		// The new join comes after the foreign-key join, so it sits at index 1.
		assertEquals(2, model.getJoins().size());
		TableJoin added = model.getJoins().get(1);
		assertEquals("CITY  AMOUNT", added.getExpression());
		assertEquals(2, joins.viewer.getTable().getItemCount());
	}

	@Test
	public void columnsAndAnExpressionAreSelected() {
		addTables();
		ColumnsPage columns = (ColumnsPage) show(3);
		Tree tree = QueryTestHost.find(columns.getControl(), Tree.class).get(0);
		// Checking NAME gives the first select item; the expression added next is the second.
		check(item(tree.getItems(), "CUSTOMERS", "NAME"));
		QueryTestHost.onNextShell(expression -> {
			java.util.List<Text> texts = QueryTestHost.find(expression, Text.class);
			assertEquals("", texts.get(0).getText());
			texts.get(0).setText("UPPER(NAME)");
			// The alias field is the first text other than the expression field that is neither
			// read-only nor a search box, so filter boxes are skipped.
			texts.stream().filter(text -> text != texts.get(0) && (text.getStyle() & (SWT.READ_ONLY | SWT.SEARCH)) == 0)
					.findFirst().get().setText("UNAME");
			QueryTestHost.press(expression, IDialogConstants.OK_LABEL);
		});
		click(columns.addButton);
		assertEquals(2, model.getSelectItems().size());
		// Removing ORDERS, the second table, leaves a one-table query, so the expected SQL has no
		// join.
		model.removeTable(model.getTables().get(1));
		assertEquals("SELECT NAME, UPPER(NAME)UNAME FROM CUSTOMERS", model.getSql());
	}

	@Test
	public void theOrderByPageAddsAColumnAndTogglesItsDirection() {
		addTables();
		OrderByPage order = (OrderByPage) show(6);
		Tree columns = QueryTestHost.find(order.getControl(), Tree.class).get(0);
		// A double click on a column adds it as an order-by item.
		doubleClick(columns, item(columns.getItems(), "CUSTOMERS", "CITY"));
		assertEquals(1, model.getOrderByItems().size());
		// A second page class over the same model, built in its own child shell, already shows the
		// item just added, so both pages read the one model list.
		OrderByListPage older = new OrderByListPage(model);
		older.createControl(new Shell(shell));
		assertEquals(1, older.selectionViewer.getTree().getItemCount());
		ElementReference city = model.getOrderByItems().get(0);
		order.treeViewer.setSelection(new StructuredSelection(city));
		// The direction button toggles the selected item's variant between 0 and 1.
		click(order.directionButton);
		assertEquals(1, city.getVariant());
		click(order.directionButton);
		assertEquals(0, city.getVariant());
	}

	@Test
	public void theWhereAndGroupByPagesEditTheirModelParts() throws Exception {
		addTables();
		// These two pages are built by hand, outside the dialog, over the same model.
		WherePage where = new WherePage(dataSource, dataSet, model);
		GroupByPage groups = new GroupByPage(dataSource, dataSet, model);
		Shell groupsShell = new Shell(shell);
		for (PreferencePage page : new PreferencePage[] { where, groups }) {
			try {
				// The where page goes into the test shell and the group-by page into its own child
				// shell, so the tree search below sees only the group-by page's trees.
				page.createControl(page == where ? shell : groupsShell);
				// createControl is expected to throw; the rest of the test relies on sqlText and
				// the column tree having been built before it does.
				fail();
			} catch (AssertionFailedException e) {
				// the function catalogue's first provider is selected by a hidden key (blank): none is found
			}
		}
		where.sqlText.setText("CID > 1");
		groups.sqlText.setText("COUNT(*) > 0");
		// Typing into the text fields updates the model's where and having parts directly.
		assertEquals("CID > 1", model.getWhere().getLabel());
		assertEquals("COUNT(*) > 0", model.getHaving().getLabel());
		// The column tree is the one with two roots, CUSTOMERS and ORDERS.
		Tree columns = QueryTestHost.find(groupsShell, Tree.class).stream().filter(tree -> tree.getItemCount() == 2).findFirst().get();
		doubleClick(columns, item(columns.getItems(), "CUSTOMERS", "CITY"));
		assertEquals(1, model.getGroupByItems().size());
		doubleClick(columns, item(columns.getItems(), "CUSTOMERS", "NAME"));
		doubleClick(columns, item(columns.getItems(), "CUSTOMERS", "CID"));
		// A copy of CITY, NAME, CID in the order they were added, to compare against after the
		// edits.
		java.util.List<SqlFragment> filters = new java.util.ArrayList<SqlFragment>(model.getGroupByItems());
		// with the verbose flag on too, removing with nothing selected and moving a filter up keep the list whole
		GroupByPage.verbose = true;
		try {
			groups.queryTreeViewer.setSelection(StructuredSelection.EMPTY);
			// With nothing selected, removal leaves the list unchanged.
			groups.removeSelected();
			groups.queryTreeViewer.setSelection(new StructuredSelection(filters.get(1)));
			// The argument 1 moves NAME, at index 1, up one place, so CITY, NAME, CID becomes
			// NAME, CITY, CID.
			groups.moveSelected(1);
		} finally {
			// Reset in finally because verbose is static and would stay on for later tests.
			GroupByPage.verbose = false;
		}
		assertEquals(Arrays.asList(filters.get(1), filters.get(0), filters.get(2)), model.getGroupByItems());
	}

	@Test
	public void aNewReportParameterComesBackFromTheModel() throws Exception {
		addTables();
		ExpressionDialog expression = new ExpressionDialog(shell, dataSource, dataSet, model);
		expression.setBlockOnOpen(false);
		// Opened without blocking so the test can find its tree; it is closed in finally even if
		// an assertion fails.
		expression.open();
		try {
			Tree fields = QueryTestHost.find(expression.getShell(), Tree.class).get(0);
			QueryTestHost.onNextShell(parameter -> {
				QueryTestHost.find(parameter, Text.class).get(0).setText("minCity");
				QueryTestHost.press(parameter, IDialogConstants.OK_LABEL);
			});
			// the parameters node, the last, has no label of its own (hidden)
			doubleClick(fields, fields.getItem(fields.getItemCount() - 1));
			// The parameter typed into the dialog ends up in the model, which is where the test
			// reads it.
			assertEquals("minCity", model.getParameters().get(0).getName());
		} finally {
			expression.close();
		}
	}

	@Test
	public void theSqlSyntaxPageSwitchesColumnNamesToQualified() {
		addTables();
		// Dropping ORDERS leaves one table, so the statement has no join.
		model.removeTable(model.getTables().get(1));
		for (AliasedElement column : model.getTables().get(0).getChildren()) {
			if (column.getDisplayName().equals("NAME")) {
				model.addSelectItem(column);
			}
		}
		assertEquals("SELECT NAME FROM CUSTOMERS", model.getSql());
		PreferencePage syntax = show(0);
		java.util.List<Button> choices = QueryTestHost.find(syntax.getControl(), Button.class);
		// The tests treat the first two buttons as the syntax choices: 0 for unqualified names and
		// 1 for qualified ones.
		try {
			choices.get(0).setSelection(false);
			choices.get(1).setSelection(true);
			// Setting the selection flags sends no event, so the click fires the listeners;
			// performOk then applies the choice to the model.
			click(choices.get(1));
			assertTrue(syntax.performOk());
			// names are qualified by schema and table; the separators are hidden strings (blank)
			assertEquals("SELECT PUBLICCUSTOMERSNAME FROM PUBLICCUSTOMERS", model.getSql());
		} finally {
			// Restores the first choice and applies it, so SQL is unqualified again for later
			// tests, as the last assertion confirms.
			choices.get(1).setSelection(false);
			choices.get(0).setSelection(true);
			click(choices.get(0));
			syntax.performOk();
		}
		assertEquals("SELECT NAME FROM CUSTOMERS", model.getSql());
	}

	@Test
	public void aKeywordIsFoundBeforePunctuationAndAtTheEnd() {
		org.eclipse.jface.text.rules.IToken keyword = new org.eclipse.jface.text.rules.Token("keyword");
		KeywordRule rule = new KeywordRule(new SqlKeywordDetector(null));
		// The word is registered in lower case yet matches COUNT, and the match ends at the
		// parenthesis.
		rule.addWord("count", keyword);
		org.eclipse.jface.text.rules.RuleBasedScanner scanner = new org.eclipse.jface.text.rules.RuleBasedScanner();
		scanner.setRules(new org.eclipse.jface.text.rules.IRule[] { rule });
		org.eclipse.jface.text.Document sql = new org.eclipse.jface.text.Document("COUNT(*) count");
		scanner.setRange(sql, 0, sql.getLength());
		assertEquals(keyword, scanner.nextToken());
		// Length 5 means the match stops before '(' instead of running on into the following
		// characters.
		assertEquals(5, scanner.getTokenLength());
		// The punctuation and the space come back as separate one-character tokens, because no
		// rule claims them.
		for (String other : new String[] { "(", "*", ")", " " }) {
			scanner.nextToken();
			assertEquals(other, sql.get().substring(scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength()));
		}
		assertEquals(keyword, scanner.nextToken());
		// Offset 9 is the lower-case count at the end of the 14-character text, so a keyword that
		// touches the end of the input is still found.
		assertEquals(9, scanner.getTokenOffset());
	}

	@Test
	public void thePreviewDialogShowsRows() throws Exception {
		// The preview runs the query itself against the shared database, where ORDERS holds the
		// four rows that h2() inserted.
		QueryPreviewDialog preview = new QueryPreviewDialog(shell, dataSource, "SELECT * FROM ORDERS");
		preview.setBlockOnOpen(false);
		preview.open();
		try {
			assertEquals(4, QueryTestHost.find(preview.getShell(), Table.class).get(0).getItemCount());
		} finally {
			preview.close();
		}
	}
}
