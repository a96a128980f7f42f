/*
 * A title-area dialog that lists the schemas one definition reaches with the given connection
 * options and returns the name picked. open first runs loadSchemas, which runs LoadSchemasTask
 * synchronously under a busy cursor; that task fills the viewer and clears valid on failure, in
 * which case the dialog is closed and CANCEL returned without being shown. OK starts disabled, and
 * the selection and double-click listeners are handed the dialog. Window, title and OK texts come
 * from the strings table through Messages.
 */
package com.syvovik.data.jdbc;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class SchemaSelectionDialog extends TitleAreaDialog {

	/**
	 * Package-private so LoadSchemasTask and the listeners can reach it.
	 */
	TableViewer viewer;

	DataSourceDefinition definition;
	IJdbcDataSource connectionOptions;
	private Table table;
	/**
	 * Package-private so the listeners can reach it; created disabled.
	 */
	Button okButton;
	/**
	 * Stays empty unless OK is pressed.
	 */
	private String selectedSchema = "";
	private static final String[] strings;
/**
 * Indexes into strings for the window text, the title and the OK label.
 */
private static final int SHELL_TEXT = 0;
private static final int TITLE = 1;
private static final int OK_TEXT = 2;
	/**
	 * Starts true; only a failed load in LoadSchemasTask sets it to false.
	 */
	boolean valid = true;

	public SchemaSelectionDialog(Shell parent, DataSourceDefinition definition,
			IJdbcDataSource connectionOptions) {
		super(parent);
		this.definition = definition;
		this.connectionOptions = connectionOptions;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		Composite comp = new Composite(composite, SWT.NONE);
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer = new TableViewer(comp, SWT.BORDER | SWT.FULL_SELECTION);
		// One provider object serves as both content and label provider.
		SchemaNameLabelProvider provider = new SchemaNameLabelProvider();
		viewer.setContentProvider(provider);
		viewer.setLabelProvider(provider);
		table = viewer.getTable();
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		

		setTitle(Messages.getString(strings[TITLE]));
		addListeners();
		return composite;
	}

	private void addListeners() {
		viewer.addSelectionChangedListener(new SelectionEnableListener(this));
		viewer.addDoubleClickListener(new DoubleClickOkListener(this));

	}

	protected void createButtonsForButtonBar(Composite parent) {
		okButton = createButton(parent, IDialogConstants.OK_ID, Messages
				.getString(strings[OK_TEXT]), true);
		// OK cannot be pressed until it is enabled from outside this method.
		okButton.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	protected Point getInitialSize() {
		// The dialog opens at 412 by 333 pixels.
		return new Point(412, 333);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.getString(strings[SHELL_TEXT]));
	}

	public boolean loadSchemas() {
		// The task has finished when showWhile returns, so valid reflects this load.
		BusyIndicator.showWhile(Display.getCurrent(),new LoadSchemasTask(this));
		return valid;
	}

	@Override
	public int open() {
		// On a failed load the error dialog has already been shown, so the dialog closes and is
		// never displayed.
		if (!loadSchemas()) {
			this.close();
			return CANCEL;
		} else {
			return super.open();
		}
	}

	public String getSelectedSchema() {
		return selectedSchema;
	}
	
	@Override
	protected void okPressed() {
		// Only the first selected element is taken and cast to String.
		selectedSchema = (String) ((IStructuredSelection)viewer.getSelection()).getFirstElement();
		super.okPressed();
	}

	static {
		// Each entry is restored by XORing every character with the key for its position, then
		// interned.
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			// each character is XORed with a five-value repeating key
			while (i < chars.length) {
				int key;
				// The character at index 8 uses the key for 8 % 5 = 3, which is 74.
				switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 57;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			strings[n] = new String(chars).intern();
		}
	}
}
