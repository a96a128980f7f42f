/*
 * A preference page for choosing the tables of a query. A checkable catalogue tree on the left,
 * loaded from the data source, sits beside an ordered table of the tables chosen in the
 * QueryEditModel, with an editable alias column. Listeners attached after loading call back into
 * addTables, addTable, detachItems, moveSelected, removeSelected and showDetails. Those methods
 * change the model, load joins and columns through DataLoader, and refresh the table viewer. All
 * user-facing text is looked up through Messages, using keys from a static string table that is
 * filled when the class loads.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.DataLoader;
import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.Messages;
import com.syvovik.model.newds.DatasourceException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

public class TablesPage extends PreferencePage {
	Button treeActionButton;
	private Composite treeButtonBar;
	private Tree tree;
	private Composite bottomBar;

	IJdbcDataSource datasource;
	QueryEditModel model;

	private CTabFolder treeTabFolder;
	private CTabFolder tableTabFolder;
	private CTabItem treeTab;
	private CTabItem tableTab;

	private ContainerCheckedTreeViewer treeViewer;
	TableViewer tableViewer;
	private TableViewerColumn nameColumn;
	private TableViewerColumn aliasColumn;

	Button upButton;
	Button downButton;
	Button removeButton;

	/**
	 * One listener instance serves all four buttons and tells them apart by comparing the event
	 * widget.
	 */
	private TablesButtonListener buttonListener = new TablesButtonListener(this);

	/**
	 * S is a static table, so its keys are already filled when the constructor reads them.
	 */
	public TablesPage(IJdbcDataSource datasource, QueryEditModel model) {
		setSize(new Point(500, 500));
		setMessage(Messages.getString(S[4]));
		setDescription(Messages.getString(S[6]));
		this.datasource = datasource;
		this.model = model;

		setTitle(Messages.getString(S[5]));
	}

	/**
	 * Builds the page as a sash that holds two tab folders. The left folder holds the checkable
	 * tree with its action button. The right folder holds a two-column grid: the table viewer and
	 * an up/down button bar, with the remove button in a bottom bar that spans both columns.
	 */
	@Override
	public Control createContents(Composite parent) {

		SashForm mainForm = new SashForm(parent, SWT.NONE);

		treeTabFolder = new CTabFolder(mainForm, SWT.SINGLE | SWT.BORDER);
		treeTabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		treeTabFolder.setTabHeight(20);

		treeTab = new CTabItem(treeTabFolder, SWT.NONE);
		treeTab.setText(Messages.getString(S[16]));

		Composite treeComposite = new Composite(treeTabFolder, SWT.NONE);
		GridLayout treeLayout = new GridLayout(1, false);
		treeLayout.verticalSpacing = 0;
		treeLayout.marginWidth = 0;
		treeLayout.horizontalSpacing = 0;
		treeLayout.marginHeight = 0;
		treeComposite.setLayout(treeLayout);

		treeViewer = new ContainerCheckedTreeViewer(treeComposite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		tree = treeViewer.getTree();
		GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tree.setLayoutData(treeData);

		treeTab.setControl(treeComposite);

		treeButtonBar = new Composite(treeComposite, SWT.NONE);
		GridLayout treeButtonBarLayout = new GridLayout();
		treeButtonBar.setLayout(treeButtonBarLayout);

		treeActionButton = new Button(treeButtonBar, SWT.NONE);
		GridData treeButtonData = new GridData(80, SWT.DEFAULT);
		treeActionButton.setLayoutData(treeButtonData);
		treeActionButton.setText(Messages.getString(S[15]));
		// The details and remove buttons start disabled, and this class never enables them itself.
		treeActionButton.setEnabled(false);

		treeTabFolder.setSelection(treeTab);

		tableTabFolder = new CTabFolder(mainForm, SWT.SINGLE | SWT.BORDER);
		tableTabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		tableTabFolder.setTabHeight(20);

		tableTab = new CTabItem(tableTabFolder, SWT.NONE);
		tableTab.setText(Messages.getString(S[10]));

		Composite tableComposite = new Composite(tableTabFolder, SWT.NONE);
		GridLayout tableLayout = new GridLayout(2, false);
		tableLayout.verticalSpacing = 0;
		tableLayout.marginWidth = 0;
		tableLayout.horizontalSpacing = 0;
		tableLayout.marginHeight = 0;
		tableComposite.setLayout(tableLayout);
		tableTab.setControl(tableComposite);
		tableTabFolder.setSelection(tableTab);

		tableViewer = new TableViewer(tableComposite,
				SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		tableViewer.getTable().setLayoutData(tableData);

		nameColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		nameColumn.getColumn().setWidth(170);
		nameColumn.getColumn().setText(Messages.getString(S[12]));

		aliasColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		aliasColumn.getColumn().setWidth(100);
		aliasColumn.getColumn().setText(Messages.getString(S[14]));
		// Column index 1 is the alias column, the only one that can be edited in place.
		aliasColumn.setEditingSupport(new AliasEditingSupport(this, tableViewer, 1));

		Composite buttonBar1Composite = new Composite(tableComposite, SWT.NONE);
		GridData buttonBar1GridData = new GridData(SWT.LEFT, SWT.TOP, false, true, 1, 1);
		buttonBar1Composite.setLayoutData(buttonBar1GridData);
		buttonBar1Composite.setLayout(new GridLayout(1, false));

		upButton = new Button(buttonBar1Composite, SWT.NONE);
		GridData upData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		upButton.setLayoutData(upData);
		upButton.setText(Messages.getString(S[13]));

		downButton = new Button(buttonBar1Composite, SWT.NONE);
		GridData downData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		downButton.setLayoutData(downData);
		downButton.setText(Messages.getString(S[9]));

		bottomBar = new Composite(tableComposite, SWT.NONE);
		GridData bottomBarData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		bottomBar.setLayoutData(bottomBarData);
		bottomBar.setLayout(new GridLayout());

		removeButton = new Button(bottomBar, SWT.NONE);
		removeButton.setLayoutData(new GridData(80, SWT.DEFAULT));
		removeButton.setText(Messages.getString(S[11]));
		removeButton.setEnabled(false);

		// Called inside createContents so that PreferencePage skips its own Restore Defaults and
		// Apply buttons when it adds buttons after the contents.
		noDefaultAndApplyButton();

		// Data is loaded before listeners are attached, so the initial selection of the root node
		// fires no selection listener.
		loadData();
		addListeners();

		return mainForm;
	}

	private void loadData() {
		CatalogTreeProvider treeProvider = new CatalogTreeProvider();
		treeViewer.setLabelProvider(treeProvider);
		treeViewer.setContentProvider(treeProvider);
		// If loading fails or finds no root, an error dialog is shown and the tree stays empty.
		// The chosen-tables viewer below is still set up, so the page stays usable.
		try {
			ConfigNode root = DataLoader.loadRoot(datasource);
			if (root != null) {
				treeViewer.setInput(root);
				treeViewer.setSelection(new StructuredSelection(root));
			} else {
				MessageDialog.openError(getShell(), Messages.getString(S[0]),
						Messages.getString(S[1]));
			}
		} catch (Exception e) {

			e.printStackTrace();
			MessageDialog.openError(getShell(), Messages.getString(S[0]),
					Messages.getString(S[1]) + e.getMessage());
		}

		TableListProvider tableProvider = new TableListProvider(model);
		tableViewer.setLabelProvider(tableProvider);
		tableViewer.setContentProvider(tableProvider);
		tableViewer.setInput(model);
	}

	private void addListeners() {
		treeViewer.addSelectionChangedListener(new TreeSelectionListener(this));
		treeViewer.addCheckStateListener(new TreeCheckListener(this));
		tableViewer.addSelectionChangedListener(new SelectionEnabler(this));
		upButton.addSelectionListener(buttonListener);
		downButton.addSelectionListener(buttonListener);
		removeButton.addSelectionListener(buttonListener);
		treeActionButton.addSelectionListener(buttonListener);
	}

	/**
	 * Runs the job in a progress dialog, forked and cancelable. Failures and cancellation are only
	 * printed, and the table refresh runs in every case.
	 */
	void addTables(QueryTable[] checked) {
		AddTablesJob progressJob = new AddTablesJob(this, checked);

		try {
			new ProgressMonitorDialog(getShell()).run(true, true, progressJob);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		tableViewer.refresh();
	}

	/**
	 * For each table already in the model that is not matched by the new one, join columns are
	 * loaded and attached to the existing table. A failure for one table shows an error and the
	 * loop goes on with the next. The new table's items are loaded next, and it is added to the
	 * model last, so the join loop never visits it.
	 */
	void addTable(QueryTable checked) {
		for (Object fragment : model.getTables()) {
			QueryTable table = (QueryTable) fragment;
			try {
				// test if it is fully matched.
				if (!checked.matches((SqlFragment) table)) {
					for (Object join : DataLoader.loadJoinColumns(datasource, table, checked)) {
						table.addJoin((TableJoin) join);
					}
				}
			} catch (DatasourceException e) {
				MessageDialog.openError(getShell(), Messages.getString(S[3]), e.getMessage());
			}
		}

		try {

			DataLoader.loadItems(datasource, new QueryTable[] { checked });
		} catch (DatasourceException e) {
			MessageDialog.openError(getShell(), Messages.getString(S[2]), e.getMessage());
		}
		model.addTable(checked);
		tableViewer.refresh();
	}

	/**
	 * Each table is removed from the model, then reset and applied. Its tree check is cleared only
	 * when uncheck is true, because callers whose tree state already changed pass false.
	 */
	void detachItems(QueryTable[] checked, boolean uncheck) {
		for (QueryTable item : checked) {
			model.removeTable(item);

			item.reset();
			item.apply();

			if (uncheck)
				treeViewer.setChecked(item, false);
		}

		tableViewer.refresh();
	}

	/**
	 * Moves an element of the list one position up or down.
	 * 
	 * @param source
	 *            the list to reorder
	 * @param replacee
	 *            the element to move
	 * @param direction
	 *            1 moves the element up, 2 moves it down
	 */
	private void moveItem(List source, Object replacee, int direction) {
		// The size is taken before any change. Elements not in the list and unknown directions
		// leave the list untouched, and indexOf means only the first occurrence of a duplicate
		// moves.
		int size = source.size();
		if (source.contains(replacee)) {
			int idx = source.indexOf(replacee);

			switch (direction) {
			case 1: {
				// not first item.
				if (idx != 0) {
					// Inserting first shifts the original one place right. For example, moving C
					// up in [A,B,C] gives [A,C,B,C], and removing index 3 gives [A,C,B].
					source.add(idx - 1, replacee);
					source.remove(idx + 1);
				}
				return;
			}
			case 2: {
				// not last item.
				if (idx != size - 1) {
					// Removing first shifts later elements left. For example, moving A down in
					// [A,B,C] gives [B,C], and adding at index 1 gives [B,A,C].
					source.remove(idx);
					source.add(idx + 1, replacee);
				}
				return;
			}
			default:
			}
		}
	}

	void moveSelected(int direction) {
		ISelection selection = tableViewer.getSelection();
		if (selection instanceof StructuredSelection) {
			StructuredSelection tableSelection = (StructuredSelection) selection;
			// With nothing selected the element is null. moveItem then finds nothing to move, and
			// the viewer is only refreshed.
			QueryTable item = (QueryTable) tableSelection.getFirstElement();
			moveItem(model.getTables(), item, direction);
			tableViewer.refresh();
		}
	}

	final void removeSelected() {
		IStructuredSelection tableSelection = (IStructuredSelection) tableViewer.getSelection();
		if (tableSelection != null) {
			QueryTable item = (QueryTable) tableSelection.getFirstElement();
			detachItems(new QueryTable[] { item }, true);
		}
	}

	/**
	 * Flattens a nested group depth first. Tables are kept in order, and every child that is not a
	 * QueryTable is treated as a nested QueryGroupCollection, so any other type fails the cast.
	 * For example, [T1, group[T2, group[T3]], T4] gives T1, T2, T3, T4.
	 */
	QueryTable[] collectItems(QueryGroupCollection root) {
		List<QueryTable> items = new ArrayList<QueryTable>();
		for (Object child : root.getItems()) {
			if (child instanceof QueryTable) {
				items.add((QueryTable) child);
			} else {
				for (QueryTable item : collectItems((QueryGroupCollection) child)) {
					items.add(item);
				}
			}
		}
		return items.toArray(new QueryTable[items.size()]);
	}

	@Override
	public void setVisible(boolean visible) {
		// Each time the page is shown, the tree is opened one level and the table is refreshed, so
		// changes made on other pages appear.
		if (visible) {
			treeViewer.expandToLevel(1);
			tableViewer.refresh();
		}
		super.setVisible(visible);
	}

	private static final String[] S = new String[17];
	static {
		// decodes the XOR-masked string table
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Each entry's characters are XORed with a mask that repeats every five positions, and the
		// result is interned into the same slot of S.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int mask;
				switch (position % 5) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 27;
					break;
				default:
					mask = 15;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			}
			S[index] = new String(chars).intern();
		}
	}

	/**
	 * The dialog text defaults to one fixed message. When the first selected tree node is a table,
	 * a second message with that table's remarks appended is used instead.
	 */
	final void showDetails() {
		QueryPreviewDialog dialog;
		String msg = S[7];

		IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
		Object node = selection.getFirstElement();

		if (node instanceof QueryTable) {
			msg = S[8] + ((QueryTable) node).getRemarks();
		}

		(dialog = new QueryPreviewDialog(getShell(), datasource, msg)).open();
	}
}
