/*
 * Builds the preference page on which the joins of a QueryEditModel are listed and edited.
 * createContents lays out a tab holding a four-column TableViewer and Add/Remove buttons.
 * bindViewer then connects JoinTableProvider, per-column editing support, keyboard editor
 * activation and the button and selection listeners. Adding goes through JoinDialog and attaches
 * the new TableJoin to its source item; removing detaches the selected join from its source item.
 * Both actions refresh the viewer, which rereads the joins from the model. The button and viewer
 * fields are package-visible, and the listener classes read them.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.Messages;
import com.syvovik.model.data.IDataSet;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class JoinsPage extends PreferencePage {
	IJdbcDataSource datasource;
	IDataSet dataSet;
	/**
	 * Also the viewer's input, so changes made to it appear in the table only after
	 * viewer.refresh().
	 */
	QueryEditModel model;
	TableViewer viewer;
	private TableViewerColumn keyColumn;
	private TableViewerColumn valueColumn;
	private TableViewerColumn typeColumn;
	private TableViewerColumn expressionColumn;
	Button addButton;
	/**
	 * Starts disabled; JoinSelectionListener enables it only while a row is selected.
	 */
	Button removeButton;
	/**
	 * Created together with the page, before any widget exists; bindViewer registers this one
	 * instance on both buttons.
	 */
	private JoinButtonListener buttonListener = new JoinButtonListener (this);
	/**
	 * Entries are passed to Messages.getString as keys for the title, description, tab, column and
	 * button texts; entry 0 is used directly as the expression column header.
	 */
	private static final String[] messages = new String[] { decode (""),
			decode (""), decode (""), decode (""), decode (""), decode (""),
			decode (""), decode ("") };

	public JoinsPage (IJdbcDataSource datasource, IDataSet dataSet,
			QueryEditModel model) {
		super ();
		this.datasource = datasource;
		this.dataSet = dataSet;
		this.model = model;

		// Set in the constructor so the page container can show them before createContents runs.
		setTitle (Messages.getString (messages[6]));
		setDescription (Messages.getString (messages[7]));
	}

	public Control createContents (Composite container) {
		Composite composite = new Composite (container, SWT.NONE);
		composite.setLayout (new GridLayout (1, false));
		CTabFolder folder = new CTabFolder (composite, SWT.BORDER | SWT.SINGLE);
		folder.setLayoutData (new GridData (GridData.FILL, GridData.FILL, true,
				true));
		folder.setSelectionBackground (Display.getCurrent ().getSystemColor (
				SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		folder.setTabHeight (20);

		CTabItem fieldsItem = new CTabItem (folder, SWT.NONE);
		fieldsItem.setText (Messages.getString (messages[3]));
		folder.setSelection (fieldsItem);

		Composite fieldsComposite = new Composite (folder, SWT.NONE);
		fieldsComposite.setLayout (new GridLayout (1, false));
		fieldsItem.setControl (fieldsComposite);

		// FULL_SELECTION lets a click anywhere in a row select that join, and the selection drives
		// the remove button's state.
		viewer = new TableViewer (fieldsComposite, SWT.BORDER
				| SWT.FULL_SELECTION);
		viewer.getTable ().setLayoutData (new GridData (GridData.FILL,
				GridData.FILL, true, true, 2, 1));
		viewer.getTable ().setLinesVisible (true);
		viewer.getTable ().setHeaderVisible (true);

		// Columns must be created in the same order as the indexes JoinTableProvider serves: 0
		// source schema, 1 label, 2 target schema, 3 expression.
		keyColumn = new TableViewerColumn (viewer, SWT.NONE);
		keyColumn.getColumn ().setWidth (130);
		keyColumn.getColumn ().setText (Messages.getString (messages[2]));

		valueColumn = new TableViewerColumn (viewer, SWT.NONE);
		valueColumn.getColumn ().setWidth (120);
		valueColumn.getColumn ().setText (Messages.getString (messages[5]));
		valueColumn.getColumn ().setAlignment (SWT.CENTER);

		typeColumn = new TableViewerColumn (viewer, SWT.NONE);
		typeColumn.getColumn ().setWidth (130);
		typeColumn.getColumn ().setText (Messages.getString (messages[2]));

		expressionColumn = new TableViewerColumn (viewer, SWT.NONE);
		expressionColumn.getColumn ().setWidth (280);
		expressionColumn.getColumn ().setText (messages[0]);

		Composite buttons = new Composite (fieldsComposite, SWT.NONE);
		buttons.setLayoutData (new GridData (GridData.FILL, GridData.FILL, false,
				false));
		GridLayout buttonsLayout = new GridLayout ();
		buttonsLayout.numColumns = 3;
		buttons.setLayout (buttonsLayout);

		addButton = new Button (buttons, SWT.NONE);
		addButton.setLayoutData (new GridData (80, SWT.DEFAULT));
		addButton.setText (Messages.getString (messages[1]));

		removeButton = new Button (buttons, SWT.NONE);
		removeButton.setLayoutData (new GridData (80, SWT.DEFAULT));
		removeButton.setText (Messages.getString (messages[4]));
		removeButton.setEnabled (false);

		// Hides the page's Restore Defaults and Apply buttons.
		noDefaultAndApplyButton ();

		// Binding needs every column and both buttons created above, so it runs last.
		bindViewer ();
		return composite;
	}

	private void bindViewer () {
		// A single provider instance acts as both label provider and content provider.
		JoinTableProvider provider = new JoinTableProvider ();
		viewer.setLabelProvider (provider);
		viewer.setContentProvider (provider);
		// Setting the input makes the viewer call getElements on the model, which fills the rows.
		viewer.setInput (model);

		// Only three columns get CheckboxEditingSupport, so valueColumn cannot be edited in place;
		// the integer argument is handed to CheckboxEditingSupport as given.
		keyColumn.setEditingSupport (new CheckboxEditingSupport (this, viewer, 0));
		typeColumn.setEditingSupport (new CheckboxEditingSupport (this, viewer, 3));
		expressionColumn
				.setEditingSupport (new CheckboxEditingSupport (this, viewer, 5));

		EditorActivationStrategy activationSupport = new EditorActivationStrategy (
				this, viewer);
		// The flags let Tab move between editable cells along a row, wrap within it and move down
		// rows, and let the keyboard open editors when EditorActivationStrategy allows.
		TableViewerEditor.create (viewer, null, activationSupport,
				ColumnViewerEditor.TABBING_HORIZONTAL
						| ColumnViewerEditor.TABBING_CYCLE_IN_ROW
						| ColumnViewerEditor.TABBING_VERTICAL
						| ColumnViewerEditor.KEYBOARD_ACTIVATION);

		addButton.addSelectionListener (buttonListener);
		removeButton.addSelectionListener (buttonListener);

		// Keeps removeButton's enabled state in step with the table selection.
		viewer.addSelectionChangedListener (new JoinSelectionListener (
				this));
	}

	@Override
	public void setVisible (boolean state) {
		// Refreshing each time the page is shown picks up model changes made while it was hidden.
		super.setVisible (state);
		if (state)
			viewer.refresh ();
	}

	/**
	 * Opens JoinDialog modally. On OK, the chosen join is registered on its source item, the table
	 * is rebuilt from the model and the new row is selected. Any other return leaves the model
	 * untouched.
	 */
	final void addEntry () {
		JoinDialog dialog = new JoinDialog (getShell (), model,
				datasource);
		dialog.create ();
		if (dialog.open () == IDialogConstants.OK_ID) {
			TableJoin node = dialog.getSelection ();
			// Adding and removing both go through the join's source item rather than the model.
			node.getSourceItem ().addJoin (node);
			viewer.refresh ();
			viewer.setSelection (new StructuredSelection (node));
		}
	}

	final void removeSelected () {
		// Only the first selected element is removed; without SWT.MULTI the table allows a single
		// selection anyway.
		TableJoin node = (TableJoin) ((IStructuredSelection) viewer
				.getSelection ()).getFirstElement ();
		node.getSourceItem ().removeJoin (node);
		viewer.refresh ();
	}

	// strings are stored XOR-encoded
	private static String decode (String encoded) {
		// Each character is XORed with one of five keys chosen by its index modulo 5; for example,
		// index 7 uses the third key because 7 % 5 == 2.
		char[] chars = encoded.toCharArray ();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0 :
					key = 7;
					break;
				case 1 :
					key = 86;
					break;
				case 2 :
					key = 95;
					break;
				case 3 :
					key = 16;
					break;
				default :
					key = 50;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning lets equal decoded texts share one instance.
		return new String (chars).intern ();
	}

}
