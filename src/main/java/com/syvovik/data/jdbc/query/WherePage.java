/*
 * A preference page for editing a query's WHERE text. It stacks an SQL text field above a panel
 * that holds a filterable tree of the data set's tables and a functions tab. The functions tab
 * pairs a function tree with a column tree and a read-only description. createContents builds the
 * widgets, binds providers and the model, attaches listeners, then selects a default function, in
 * that order. Listeners call back into insertText to drop names into the SQL at the caret. Page
 * titles and message keys come from a static string table that is filled when the class loads.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.ProviderRegistry;
import com.syvovik.data.jdbc.Messages;
import com.syvovik.model.data.IDataSet;

import java.util.TreeMap;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class WherePage extends PreferencePage {


	QueryEditModel model;
	private IJdbcDataSource connection;
	IDataSet dataSet;

	Text sqlText;
	private SashForm tableSash;
	FilteredTree tableTree;
	private TreeViewer functionViewer;
	TreeViewer columnViewer;
	private CTabItem functionsTab;
	private CTabItem tablesTab;
	private CTabItem sqlTab;
	private Composite rightPanel;
	private SashForm mainSash;
	private CTabFolder sqlFolder;
	private CTabFolder functionFolder;
	private CTabFolder tablesFolder;
	Text descriptionText;
	/**
	 * Six entries, filled once by the static block. Index 0 is the constructor title, and the rest
	 * are message keys for tab texts, the later title and the page message.
	 */
	private static final String[] messages;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			messages[n] = decode(encoded[n]);
		}
	}

	/** Reverses the XOR scrambling of a string table entry. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			chars[n] = (char) (chars[n] ^ keyAt(n));
		}
		return new String(chars).intern();
	}

	/**
	 * The key repeats every five positions. For example, index 7 gives 7 % 5 = 2 and returns 98.
	 */
	private static int keyAt(int index) {
		switch (index % 5) {
			case 0:
				return 116;
			case 1:
				return 59;
			case 2:
				return 98;
			case 3:
				return 27;
			default:
				return 79;
		}
	}

	public WherePage(IJdbcDataSource connection, IDataSet dataSet, QueryEditModel model) {
		this.connection = connection;
		this.dataSet = dataSet;
		this.model = model;
		// This title is replaced in createContents by the one looked up through Messages.
		setTitle(WherePage.messages[0]);
	}

	public Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL
				| GridData.GRAB_HORIZONTAL));

		// A vertical sash with the SQL text on top and the tables and functions panel below. The
		// later weights of 1 to 3 give the text a quarter of the height.
		mainSash = new SashForm(container, SWT.VERTICAL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		mainSash.setLayoutData(data);

		sqlFolder = new CTabFolder(mainSash, SWT.SINGLE | SWT.BORDER);
		sqlFolder.setSelectionBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		sqlFolder.setTabHeight(20);

		sqlTab = new CTabItem(sqlFolder, SWT.NONE);
		sqlTab.setText(Messages.getString(messages[4]));
		sqlFolder.setSelection(sqlTab);

		Composite sqlComposite = new Composite(sqlFolder, SWT.NONE);

		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		sqlComposite.setLayout(gridLayout);

		sqlTab.setControl(sqlComposite);

		sqlText = new Text(sqlComposite, SWT.BORDER);
		GridData sqlTextData = new GridData(SWT.FILL, SWT.FILL, true, true);
		sqlText.setLayoutData(sqlTextData);

		rightPanel = new Composite(mainSash, SWT.NONE);
		GridLayout rightPanelLayout = new GridLayout();
		rightPanelLayout.verticalSpacing = 0;
		rightPanelLayout.marginWidth = 0;
		rightPanelLayout.marginHeight = 0;
		rightPanelLayout.horizontalSpacing = 0;
		rightPanelLayout.makeColumnsEqualWidth = true;
		rightPanel.setLayout(rightPanelLayout);

		tableSash = new SashForm(rightPanel, SWT.SMOOTH);
		GridData tableSashData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableSash.setLayoutData(tableSashData);

		tablesFolder = new CTabFolder(tableSash, SWT.SINGLE | SWT.BORDER);
		tablesFolder.setSelectionBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		tablesFolder.setTabHeight(20);

		tablesTab = new CTabItem(tablesFolder, SWT.NONE);
		tablesTab.setText(Messages.getString(messages[3]));
		tablesFolder.setSelection(tablesTab);

		tableTree = new FilteredTree(tablesFolder, SWT.BORDER, new PatternFilter(), true);
		tablesTab.setControl(tableTree);

		functionFolder = new CTabFolder(tableSash, SWT.SINGLE | SWT.BORDER);
		functionFolder.setSelectionBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		functionFolder.setTabHeight(20);

		functionsTab = new CTabItem(functionFolder, SWT.NONE);
		functionsTab.setText(Messages.getString(messages[2]));
		functionFolder.setSelection(functionsTab);

		SashForm functionsAndColumns = new SashForm(functionFolder, SWT.NONE);
		functionViewer = new TreeViewer(functionsAndColumns, SWT.BORDER);
		functionsTab.setControl(functionsAndColumns);

		Composite columnComposite = new Composite(functionsAndColumns, SWT.NONE);
		GridLayout columnCompositeLayout = new GridLayout();
		columnCompositeLayout.verticalSpacing = 0;
		columnCompositeLayout.marginWidth = 0;
		columnCompositeLayout.marginHeight = 0;
		columnCompositeLayout.horizontalSpacing = 0;
		columnComposite.setLayout(columnCompositeLayout);

		columnViewer = new TreeViewer(columnComposite, SWT.BORDER);
		columnViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		descriptionText = new Text(columnComposite, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
		GridData descriptionTextData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		descriptionTextData.heightHint = 50;
		descriptionText.setLayoutData(descriptionTextData);

		// Weights are set once all children exist, one weight per child. The tables and functions
		// sash splits 3 to 5, so the table tree gets three eighths of the width.
		functionsAndColumns.setWeights(new int[] { 1, 1 });
		mainSash.setWeights(new int[] { 1, 3 });
		tableSash.setWeights(new int[] { 3, 5 });
		setTitle(Messages.getString(messages[5]));
		setMessage(Messages.getString(messages[1]));
		noDefaultAndApplyButton();

		// Listeners are attached after binding, so setting the initial SQL text does not fire the
		// modify listener. selectDefault runs after them, so the function selection listener does
		// see the default selection.
		bindData();
		addListeners();
		selectDefault();
		return container;
	}

	private void bindData() {
		DataSetContentProvider ldp = new DataSetContentProvider(dataSet);
		tableTree.getViewer().setContentProvider(ldp);
		tableTree.getViewer().setLabelProvider(ldp);
		tableTree.getViewer().setInput(model);
		TreeContentLabelProvider funcDrawer = new TreeContentLabelProvider();
		functionViewer.setContentProvider(funcDrawer);
		functionViewer.setLabelProvider(funcDrawer);
		// The function tree's input is the provider registry's map, which selectDefault later
		// reads back as a TreeMap.
		functionViewer.setInput(ProviderRegistry.getProviders());
		sqlText.setText(model.getWhere().getLabel());
		ItemTreeProvider itp = new ItemTreeProvider();
		columnViewer.setContentProvider(itp);
		columnViewer.setLabelProvider(itp);
		sqlText.setText(model.getWhere().getLabel());
	}

	private void addListeners() {
		sqlText.addModifyListener(new WhereTextListener(this));
		tableTree.getViewer().addDoubleClickListener(new ParameterDoubleClickListener(this));
		columnViewer.addSelectionChangedListener(new SelectionTextListener(this));
		columnViewer.addDoubleClickListener(new QueryDoubleClickListener(this));
		functionViewer.addSelectionChangedListener(new FunctionSelectionListener(this));
	}

	private void selectDefault() {
		// Assumes the function viewer's input is a TreeMap, and selects the entry stored under the
		// fixed key used here.
		TreeMap input = ((TreeMap) functionViewer.getInput());
		functionViewer.setSelection(new StructuredSelection(input.get("")));
	}

	/**
	 * The caret target is the start of the current selection plus offset, and one more for the
	 * trailing space. For example, with the caret at 10 and text NAME with offset 4, NAME and a
	 * space are inserted and the caret lands at 15. Text.insert replaces any selected text.
	 */
	final void insertText(String text, int offset) {
		int location = sqlText.getSelection().x + offset;
		sqlText.insert(text + " ");
		sqlText.setSelection(location + 1);
		sqlText.setFocus();
	}

	@Override
	public void setVisible(boolean visible) {
		// The table tree is refreshed each time the page is shown, so tables chosen on other pages
		// appear.
		if (visible) {
			tableTree.getViewer().refresh();
		}
		super.setVisible(visible);
	}
}
