/*
 * Builds a JFace wizard page where the user enters a JDBC connection (name, driver, database,
 * host, port, user, password and URL) and keeps those fields in step with one IJdbcDataSource.
 * createControl lays out the widgets, fills the driver combo from the plugin registry, loads the
 * fields from the data source and then attaches listeners. getDataSource writes the fields back
 * into that same object, and the schema dialog and connection test read it from there. Driver
 * definitions are stored as combo item data keyed by display name, and the driver, schema and URL
 * methods look the selection up that way. Page texts come from the strings table built by the
 * static initializer.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.datasource.IDataSourceWizardPage;
import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.model.data.IDataSource;
import com.syvovik.model.newds.DatasourceException;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ConnectionWizardPage extends WizardPage implements
		IDataSourceWizardPage {
	/**
	 * The object the fields are loaded from and written back into; it is replaced only by
	 * setDataSource.
	 */
	private IJdbcDataSource dataSource;

	private Text urlText;

	private Button schemaButton;

	Button browseButton;

	private Text userText;

	private Text passwordText;

	private Text portText;

	private Text hostText;

	private Text databaseText;

	/**
	 * Read-only combo; fillDriverList stores each item's DataSourceDefinition as data under its
	 * display name.
	 */
	Combo driverCombo;

	private Text nameText;

	private Button testButton;

	/**
	 * Mirrors the page's visibility, set by setVisible.
	 */
	private boolean complete = false;

	public static boolean suppressed = false;

	/**
	 * Page texts by index. Most are keys for Messages.getString, but indexes 13 and 15 to 18 are
	 * used directly.
	 */
	private static final String[] strings;

	public ConnectionWizardPage(String pageName, IDataSource dataSource) {
		super(pageName);
		setTitle(Messages.getString(strings[22]));
		setDescription(Messages.getString(strings[23]));
		// Throws ClassCastException unless the given data source is an IJdbcDataSource.
		this.dataSource = (IJdbcDataSource) dataSource;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.wizard.IWizardPage#createControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));
		GridLayout layout = new GridLayout();
		layout.marginTop = 5;
		// Two columns, label then input, for the name row outside the group.
		layout.numColumns = 2;
		composite.setLayout(layout);

		// Name input
		new Label(composite, SWT.NONE).setText(Messages.getString(strings[1]));
		nameText = new Text(composite, SWT.BORDER);
		GridData data = new GridData(GridData.FILL, SWT.CENTER, true,
				false);
		data.widthHint = 200;
		nameText.setLayoutData(data);

		// Placeholder cell. The group spans both columns and cannot fit beside it, so the group
		// starts on the following row.
		new Label(composite, SWT.NONE);

		final Group group = new Group(composite, SWT.NONE);
		group.setText(Messages.getString(strings[9]));
		data = new GridData(GridData.FILL, SWT.CENTER, false, false);
		data.horizontalSpan = 2;
		group.setLayoutData(data);

		GridLayout glayout = new GridLayout();
		// Each group row holds a label, an input, and a button or a filler label in the third
		// column.
		glayout.numColumns = 3;
		group.setLayout(glayout);

		// Driver 
		Label label = new Label(group, SWT.NONE);
		label.setText(Messages.getString(strings[0]));

		driverCombo = new Combo(group, SWT.READ_ONLY);
		driverCombo.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,
				false, false));

		browseButton = new Button(group, SWT.NONE);
		browseButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,
				false, false));
		browseButton.setText(Messages.getString(strings[5]));
		// filler
		new Label(group, SWT.NONE);
		new Label(group, SWT.NONE);
		new Label(group, SWT.NONE);

		// DB
		label = new Label(group, SWT.NONE);
		label.setText(Messages.getString(strings[2]));

		databaseText = new Text(group, SWT.BORDER);
		data = new GridData(GridData.FILL, SWT.CENTER, false, false);
		data.widthHint = 330;
		databaseText.setLayoutData(data);

		// filler
		new Label(group, SWT.NONE);

		// Host
		label = new Label(group, SWT.NONE);
		label.setText(Messages.getString(strings[10]));

		hostText = new Text(group, SWT.BORDER);
		data = new GridData(GridData.FILL, SWT.CENTER, false, false);
		data.widthHint = 100;
		hostText.setLayoutData(data);

		// filler
		new Label(group, SWT.NONE);

		// Port
		label = new Label(group, SWT.NONE);
		label.setText(Messages.getString(strings[8]));

		portText = new Text(group, SWT.BORDER);
		data = new GridData(GridData.FILL, SWT.CENTER, false, false);
		data.widthHint = 200;
		portText.setLayoutData(data);

		// filler
		new Label(group, SWT.NONE);

		// Password 
		label = new Label(group, SWT.NONE);
		label.setText(Messages.getString(strings[7]));

		passwordText = new Text(group, SWT.BORDER | SWT.PASSWORD);
		passwordText.setEchoChar('*');
		data = new GridData(GridData.FILL, SWT.CENTER, false, false);
		data.widthHint = 200;
		passwordText.setLayoutData(data);

		// filler
		new Label(group, SWT.NONE);

		// Username 
		label = new Label(group, SWT.NONE);
		label.setText(Messages.getString(strings[6]));

		userText = new Text(group, SWT.BORDER);
		data = new GridData(GridData.FILL, SWT.CENTER, false, false);
		data.widthHint = 200;
		userText.setLayoutData(data);

		// Fills the third column of the user row in place of a filler.
		schemaButton = new Button(group, SWT.NONE);
		data = new GridData(GridData.FILL, SWT.CENTER, false, false);
		data.widthHint = 60;
		schemaButton.setLayoutData(data);
		schemaButton.setText(Messages.getString(strings[4]));

		// filler
		new Label(group, SWT.NONE);
		new Label(group, SWT.NONE);
		new Label(group, SWT.NONE);

		// JDBC Url
		label = new Label(group, SWT.NONE);
		data = new GridData(GridData.FILL, SWT.CENTER, false, false);
		// Spanning all three columns puts the URL text on its own row below the label.
		data.horizontalSpan = 3;
		label.setLayoutData(data);
		label.setText(Messages.getString(strings[3]));

		urlText = new Text(group, SWT.BORDER);
		data = new GridData(GridData.FILL, SWT.CENTER, true, false);
		// The URL text spans two columns and the test button takes the third.
		data.horizontalSpan = 2;
		data.widthHint = 300;

		urlText.setLayoutData(data);

		testButton = new Button(group, SWT.NONE);
		testButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,
				false, false));
		testButton.setText(Messages.getString(strings[11])); //$NON-NLS-1$
		// filler
		new Label(group, SWT.NONE);
		new Label(group, SWT.NONE);
		new Label(group, SWT.NONE);

		// A read-only combo's setText only selects an existing item, so drivers must be added
		// before loadFields. Listeners are attached last, so the initial field loading does not
		// trigger them.
		fillDriverList();
		loadFields();
		registerListeners();

		setControl(composite);
	}

	public void setDataSource(IDataSource dataSource) {
		// The fields are not reloaded here; the new values show on the next setVisible(true).
		this.dataSource = (IJdbcDataSource) dataSource;
	}

	/**
	 * Copies the field values into the datasource of this wizard page.
	 * 
	 * @return the datasource associated with this wizard page.
	 */
	public IDataSource getDataSource() {
		// Copies every field, the password as plain text included, into the held object on each
		// call and returns that same object.
		dataSource.setName(nameText.getText());
		dataSource.setDriver(driverCombo.getText());
		dataSource.setDatabaseName(databaseText.getText());
		dataSource.setHost(hostText.getText());
		dataSource.setUser(userText.getText());
		dataSource.setUrl(urlText.getText());
		dataSource.setPort(portText.getText());
		dataSource.setPassword(passwordText.getText());

		return dataSource;
	}

	void loadFields() {
		// SWT setText rejects null with IllegalArgumentException, so every getter of the data
		// source must return a non-null string.
		nameText.setText(dataSource.getName());
		driverCombo.setText(dataSource.getDriver());
		databaseText.setText(dataSource.getDatabaseName());
		hostText.setText(dataSource.getHost());
		userText.setText(dataSource.getUser());
		urlText.setText(dataSource.getUrl());
		portText.setText(dataSource.getPort());
		passwordText.setText(dataSource.getPassword());
	}

	public boolean isPageComplete() {
		if (isComplete() ||  true) {
			return true;
		}

		return true;
	}

	public boolean validate() {
		// validate name

		if (nameText.getText().length() == 0) {
			setErrorMessage(strings[16]);

			return false;
		}

		// validate driver
		if (driverCombo.getText().length() == 0) {
			setErrorMessage(strings[17]);

			return false;
		}

		// validate URL
		if (urlText.getText().length() == 0) {
			setErrorMessage(strings[15]);

			return false;
		}

		// Clearing the message once all checks pass removes an error left by an earlier call.
		setErrorMessage(null);

		return true;
	}

	/*******************************************************************************
	 * Event handling
	 ******************************************************************************/
	private void registerListeners() {
		// validate on user inputs
		nameText.addModifyListener(new WizardTextChangeListener(this));

		driverCombo.addModifyListener(new DriverComboListener(this));

		databaseText.addModifyListener(new DatabaseTextListener(this));

		hostText.addModifyListener(new HostTextListener(this));

		userText.addModifyListener(new UserTextListener(this));
		urlText.addModifyListener(new UrlTextListener(this));

		browseButton.addSelectionListener(new OpenDialogListener(this));

		schemaButton
				.addSelectionListener(new SchemaButtonListener(this));

		// validate on user inputs
		portText.addModifyListener(new WizardTextChangeListener(this));

		// This listener only refreshes the wizard buttons; password edits do not rebuild the URL.
		passwordText.addModifyListener(new PasswordTextListener(this));

		testButton.addSelectionListener(new TestButtonListener(this));
	}

	/**
	 * Fill the drivers list.
	 */
	final void fillDriverList() {
		// Clearing first keeps a repeated call from listing each driver twice.
		driverCombo.removeAll();

		Iterator<DataSourceDefinition> iterator = JDBCDatasourcePlugin.getDefault().getRegistry()
				.getDataSources().iterator();
		while (iterator.hasNext()) {
			DataSourceDefinition ds = iterator.next();
			driverCombo.add(ds.getName());
			// The data key is the display name. With two definitions of the same name, both names
			// are listed, but the later definition overwrites the shared key.
			driverCombo.setData(ds.getName(), ds);
		}
	}

	final void openSchemaDialog() {
		// No matching definition, as with an empty selection, means no dialog is opened.
		DataSourceDefinition def = (DataSourceDefinition) driverCombo
				.getData(driverCombo.getText());

		if (def != null) {
			SchemaSelectionDialog dialog = new SchemaSelectionDialog(
					this.getShell(), def, (IJdbcDataSource) getDataSource());
			dialog.create();

			dialog.getShell().setLocation(
					SharedUtils.getCenteredLocation(getShell(), dialog.getShell()));
			dialog.open();

			// Only a non-empty result replaces the user field. A null result would throw
			// NullPointerException here.
			if (dialog.getSelectedSchema().length() > 0) {
				userText.setText(dialog.getSelectedSchema());
			}
		}
	}

	final void onDriverSelected() {
		DataSourceDefinition def = (DataSourceDefinition) driverCombo
				.getData(driverCombo.getText());

		if (def != null) {
			// Sets the raw template and the driver's default user. updateUrl then fills the
			// template's placeholders from the current database, host and user fields.
			urlText.setText(def.getUrl());
			userText.setText(def.getUserName());
		}

		updateUrl();
	}

	final void updateUrl() {
		DataSourceDefinition def = (DataSourceDefinition) driverCombo
				.getData(driverCombo.getText());

		if (def != null) {
			// Starts from the template on each call, so earlier substitutions never build up.
			// String.replace swaps every literal occurrence. The order matters because text put in
			// for the database is then scanned for the host and user tokens.
			String url = def.getUrl()
					.replace(Messages.getString(strings[14]),
							databaseText.getText())
					.replace(Messages.getString(strings[12]),
							hostText.getText())
					.replace(strings[13],
							userText.getText());
			urlText.setText(url);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {
		// Returning null makes this the last page of the wizard.
		return null;
	}

	@Override
	public void setVisible(boolean visible) {
		// The fields reload from the data source whenever the page is shown. Edits not yet written
		// back through getDataSource are lost.
		setComplete(visible);

		if (visible) {
			loadFields();
		}

		super.setVisible(visible);
	}

	final void refreshDrivers() {
		// showWhile runs RefreshRunnable on the calling thread and shows a busy cursor until it
		// returns.
		BusyIndicator.showWhile(Display.getCurrent(), new RefreshRunnable(this));
	}

	final void testConnection() {
		try {
			// Tests the values currently on screen, because getDataSource copies the fields in
			// first.
			DataLoader.testConnection((IJdbcDataSource) getDataSource());
			MessageDialog.openInformation(Display.getDefault()
					.getActiveShell(),
					Messages.getString(strings[21]),
					Messages.getString(strings[20]));
		} catch (DatasourceException dsException) {
			// Only DatasourceException is shown in an error dialog; other exceptions propagate to
			// the caller.
			SharedUtils.showError(getShell(), strings[18],
					Messages.getString(strings[21]),
					Messages.getString(strings[19]), dsException);
		}
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	
	// decodes the page texts
	static {
		// Twenty-four entries, one for each index 0 to 23 used above.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();

			for (int i = 0; i < chars.length; i++) {
				int key;

				// Each character is XORed with one of five keys picked by position modulo 5, so
				// positions 0, 5 and 10 share a key.
				switch (i % 5) {
				case 0:
					key = 125;
					break;

				case 1:
					key = 40;
					break;

				case 2:
					key = 12;
					break;

				case 3:
					key = 111;
					break;

				default:
					key = 20;
					break;
				}

				chars[i] = (char) (chars[i] ^ key);
			}

			// Interned, so equal texts share one instance.
			strings[index] = new String(chars).intern();
		}
	}
}
