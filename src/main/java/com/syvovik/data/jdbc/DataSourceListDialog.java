/*
 * Shows the registered JDBC data sources in a two-column table of name and URL inside a titled
 * dialog, with Add, Edit and Remove buttons beside it. The table reads its rows from the plugin's
 * DataSourceRegistry through DataSourceTableProvider. One ButtonSelectionListener, shared by all
 * three buttons, leads back into addDataSource, editDataSource and deleteDataSource. Adding and
 * editing run DataSourceWizard in a WizardDialog centred on this dialog, and removal asks for
 * confirmation first. Labels come from Messages, looked up with entries of the static strings
 * table.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.model.newds.DatasourceException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class DataSourceListDialog extends TitleAreaDialog {
	Button editButton;
	Button removeButton;
	Button addButton;
	private Composite buttonPanel;
	private TableColumn urlColumn;
	private TableColumn nameColumn;
	TableViewer tableViewer;
	private Table table;
	private Composite tableComposite;
	/**
	 * Read when the dialog object is built; the same instance is both the viewer input and the
	 * target of removals.
	 */
	private DataSourceRegistry dataSourceManager = JDBCDatasourcePlugin.getDefault().getDataSourceRegistry();
	/**
	 * Built with this dialog as its argument; setupViewer attaches this one instance to all three
	 * buttons.
	 */
	private ButtonSelectionListener buttonListener = new ButtonSelectionListener(this);

	public DataSourceListDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite panel = new Composite(composite, SWT.BORDER);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout();
		panel.setLayout(layout);
		
		// Two-column grid with no margins: the table fills the first column and takes the spare
		// space, and the button panel sits in the second column at its natural width.
		tableComposite = new Composite(panel, SWT.NONE);
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout cl = new GridLayout();
		cl.numColumns = 2;
		cl.marginWidth = 0;
		cl.marginHeight = 0;
		tableComposite.setLayout(cl);
		
		tableViewer = new TableViewer(tableComposite, SWT.BORDER|SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData td = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(td);
		// Column widths 150 + 293 = 443 pixels, which fit inside the 550-pixel initial width from
		// getInitialSize.
		nameColumn = new TableColumn(table, SWT.NONE);
		nameColumn.setWidth(150);
		nameColumn.setText(Messages.getString(strings[10]));
		urlColumn = new TableColumn(table, SWT.NONE);
		urlColumn.setWidth(293);
		urlColumn.setText(Messages.getString(strings[11]));

		buttonPanel = new Composite(tableComposite, SWT.NONE);
		buttonPanel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		buttonPanel.setLayout(gl);
		addButton = new Button(buttonPanel, SWT.NONE);
		GridData addData = new GridData(GridData.FILL, GridData.CENTER, false, false);
		addData.widthHint = 70;
		addButton.setLayoutData(addData);
		addButton.setText(Messages.getString(strings[6]));
		editButton = new Button(buttonPanel, SWT.NONE);
		GridData editData = new GridData(GridData.FILL, GridData.CENTER, false, false);
		editData.widthHint = 70;
		editButton.setLayoutData(editData);
		editButton.setText(Messages.getString(strings[8]));
		removeButton = new Button(buttonPanel, SWT.NONE);
		GridData removeData = new GridData(GridData.FILL, GridData.CENTER, false, false);
		removeData.widthHint = 70;
		removeButton.setLayoutData(removeData);
		removeButton.setText(Messages.getString(strings[9]));
		
		
		setTitle(Messages.getString(strings[7]));
		setMessage(Messages.getString(strings[5]));
		// Must run after the buttons are created, because setupViewer adds the selection listener
		// to the button fields.
		setupViewer();
		return composite;

	}

	/**
	 * The provider serves as both content and label provider, and the registry is the viewer
	 * input.
	 */
	private void setupViewer() {
		DataSourceTableProvider provider = new DataSourceTableProvider();
		tableViewer.setContentProvider(provider);
		tableViewer.setLabelProvider(provider);
		tableViewer.setInput(dataSourceManager);
		// Starts with an empty selection so no row is preselected when the dialog opens.
		tableViewer.setSelection(new StructuredSelection());
		addButton.addSelectionListener(buttonListener);
		removeButton.addSelectionListener(buttonListener);
		editButton.addSelectionListener(buttonListener);
	}

	/**
	 * Replaces the usual OK/Cancel pair with a single OK button, marked as the default button.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	protected Point getInitialSize() {
		return new Point(550, 350);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.getString(strings[0]));
	}

	/**
	 * The wizard is built with no definition here, whereas editDataSource passes the selected one.
	 */
	final void addDataSource() {
		DataSourceWizard wizard = new DataSourceWizard();
		WizardDialog dialog = new WizardDialog(this.getShell(), wizard);
		dialog.create();
		// create() must come before getShell(), since the wizard dialog's shell is built there;
		// the shell is then moved to the location SharedUtils computes from both shells.
		dialog.getShell().setLocation(SharedUtils.getCenteredLocation(this.getShell(), dialog.getShell()));
		dialog.open();
	}
	
	/**
	 * Opens the wizard on the first selected row; open() blocks until the wizard closes, so the
	 * refresh and reselection afterwards show any edits made to that row.
	 */
	final void editDataSource()
	{
		IStructuredSelection tableSelection = (IStructuredSelection) tableViewer.getSelection();
		DataSourceDefinition def = (DataSourceDefinition) tableSelection.getFirstElement();
		DataSourceWizard wizard = new DataSourceWizard(def);
		WizardDialog dialog = new WizardDialog(this.getShell(), wizard);
		dialog.create();
		dialog.getShell().setLocation(SharedUtils.getCenteredLocation(this.getShell(), dialog.getShell()));
		dialog.open();
		tableViewer.refresh(def);
		tableViewer.setSelection(tableSelection);
		
	}
	/**
	 * After a yes/no question that includes the definition's name, removes the first selected row
	 * from the registry; a DatasourceException is shown in an error box whose title carries the
	 * name and whose message carries the exception text.
	 */
	final void deleteDataSource()
	{
		IStructuredSelection tableSelection = (IStructuredSelection) tableViewer.getSelection();
		DataSourceDefinition def = (DataSourceDefinition) tableSelection.getFirstElement();
		String question = Messages.getString(strings[3]) + def.getName() + strings[2];
		if (MessageDialog.openQuestion(this.getShell(),Messages.getString(strings[1]), question)) {
			try {
				dataSourceManager.removeDataSource(def);
			} catch (DatasourceException e) {
				MessageDialog.openError(this.getShell(), Messages.getString(strings[1])+ def.getName(), Messages.getString(strings[4]) + e.getMessage());
			}
		}
		
		
	}

	/**
	 * Filled once by the static block below; each use above reads its text by index.
	 */
	private static final String[] strings;

	static {
		// Each entry becomes the strings element at the same index, so the order of entries fixes
		// which text each strings[n] use receives.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			// each character is XORed with a five-value repeating key
			while (i < chars.length) {
				int key;
				// The key depends on the position modulo 5; for example character 7 gives 7 % 5 =
				// 2 and key 106. XOR with the same key twice restores a character.
				switch (i % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 47;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			// Interned, so equal texts share one String instance.
			strings[n] = new String(chars).intern();
		}
	}
}
