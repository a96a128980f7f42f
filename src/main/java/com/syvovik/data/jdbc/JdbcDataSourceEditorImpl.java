/*
 * Keeps one shown definition (dataSource) in step with the read-only combo. Choosing another name
 * runs updateStatus, which first saves pending edits through apply and then copies the new
 * definition's values into the text fields. markChanged records an edit, and apply registers the
 * definition with the plug-in's registry only while that record is set: on a switch, before a
 * connection test and on dispose. A test takes URL and user from connectionInfo and the password
 * straight from its field, then fills the schema tree or shows the failure message in the status
 * label.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.newds.DatasourceException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Edits a driver definition: its driver class, URL template, default user, password and driver
 * jars; tests a connection with the entered URL and user and lists the schemas it reaches. The
 * changes are registered and saved when another definition is chosen and when the panel closes.
 */
public class JdbcDataSourceEditorImpl extends Composite {
	/**
	 * True only while updateStatus writes a newly chosen definition's values into the fields, so
	 * the fields' modify listeners fire with it set.
	 */
	boolean updating;
	Combo dataSourceCombo;
	Text driverClassText;
	Text urlText;
	Text userText;
	Text passwordText;
	Text jarText;
	private final Label statusLabel;
	private final Tree schemaTree;
	/**
	 * The definition the fields show; null when the combo has no items or its text names no
	 * registered definition.
	 */
	DataSourceDefinition dataSource;
	/**
	 * A separate settings object rather than the definition itself: updateStatus seeds its URL and
	 * user from the fields on every switch, and refreshTree connects with them.
	 */
	DataSourceDefinition connectionInfo = new JdbcDataSourceSettings();
	/**
	 * Set by markChanged, cleared by apply; when it is false, apply does nothing.
	 */
	private boolean changed;
	/**
	 * Looked up once, when the editor is built, from the plug-in's default instance.
	 */
	private final DataSourceRegistry registry = JDBCDatasourcePlugin.getDefault().getDataSourceRegistry();

	public JdbcDataSourceEditorImpl(Composite parent, int style) {
		super(parent, style);
		// Two columns: the combo and a button, then four full-width fields, the jar text with its
		// button, the status label with the test button, and the schema tree spanning both columns
		// and taking the spare height.
		setLayout(new GridLayout(2, false));
		dataSourceCombo = new Combo(this, SWT.READ_ONLY);
		dataSourceCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button driversButton = new Button(this, SWT.PUSH);
		driverClassText = field(SWT.BORDER);
		urlText = field(SWT.BORDER);
		userText = field(SWT.BORDER);
		passwordText = field(SWT.BORDER | SWT.PASSWORD);
		jarText = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		jarText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button addButton = new Button(this, SWT.PUSH);
		statusLabel = new Label(this, SWT.WRAP);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button testButton = new Button(this, SWT.PUSH);
		schemaTree = new Tree(this, SWT.BORDER);
		schemaTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// The URL and user fields each get two listeners, and both run on every change to that
		// field.
		dataSourceCombo.addModifyListener(new EditorModifyListener(this));
		driversButton.addSelectionListener(new EditorDriversListener(this));
		driverClassText.addModifyListener(new EditorDriverClassListener(this));
		urlText.addModifyListener(new EditorUrlListener(this));
		urlText.addModifyListener(new UrlFieldListener(this));
		userText.addModifyListener(new EditorUserListener(this));
		userText.addModifyListener(new UserFieldListener(this));
		passwordText.addModifyListener(new EditorPasswordListener(this));
		jarText.addModifyListener(new EditorJarListener(this));
		addButton.addSelectionListener(new EditorButtonListener(this));
		testButton.addSelectionListener(new TestConnectionListener(this));
		// Pending changes are registered when the panel is disposed, so closing it does not lose
		// an edit.
		addDisposeListener(e -> apply());
		// Runs last because it reads and fills the widgets created above; its updateStatus call
		// loads the first shown definition.
		reloadDataSources();
	}

	private Text field(int style) {
		Text text = new Text(this, style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return text;
	}

	/** Refills the definitions from the registry, keeping the chosen one. */
	final void reloadDataSources() {
		// The chosen name is kept before removeAll, which also clears the combo's text.
		String selected = dataSourceCombo.getText();
		dataSourceCombo.removeAll();
		for (DataSourceDefinition definition : registry.getDataSources()) {
			dataSourceCombo.add(definition.getName());
		}
		// When the kept name is no longer listed, no item ends up selected, and the check below
		// falls back to the first definition.
		dataSourceCombo.setText(selected);
		if (dataSourceCombo.getSelectionIndex() < 0 && dataSourceCombo.getItemCount() > 0) {
			dataSourceCombo.select(0);
		}
		// Loads the definition for whatever name the combo now shows.
		updateStatus();
	}

	/** Shows the definition chosen in the combo, then its status. */
	final void updateStatus() {
		// Lookup by the shown name; null when the combo is empty or the name is unknown.
		DataSourceDefinition selected = registry.findDataSource(dataSourceCombo.getText());
		// Compared by identity, so the fields are reloaded only when a different definition object
		// is chosen; re-choosing the same one keeps what was typed.
		if (selected != dataSource) {
			// Must run before dataSource is reassigned, so pending edits are registered for the
			// definition they were made on.
			apply();
			dataSource = selected;
			updating = true;
			// With no definition, every field is emptied.
			driverClassText.setText(selected == null ? "" : selected.getDriverClassName());
			urlText.setText(selected == null ? "" : selected.getUrl());
			userText.setText(selected == null ? "" : selected.getUserName());
			passwordText.setText(selected == null ? "" : selected.getPassword());
			// The jar field only ever shows a jar picked for the current definition, so it is
			// cleared on each switch.
			jarText.setText("");
			// connectionInfo is seeded from the fields just filled, so a test right after a switch
			// uses the new definition's URL and user.
			connectionInfo.setUrl(urlText.getText());
			connectionInfo.setUserName(userText.getText());
			schemaTree.removeAll();
			updating = false;
		}
		// The status text is cleared on every call, even when the definition stays the same.
		updateStatus(dataSource);
	}

	/** Clears the last test's message once the definition or the connection changes. */
	final void updateStatus(DataSourceDefinition definition) {
		statusLabel.setText("");
	}

	/**
	 * Only clears the status text, through updateStatus(definition).
	 */
	final void updateDataSource(DataSourceDefinition definition) {
		updateStatus(definition);
	}

	/**
	 * Records that the shown definition has unsaved edits; apply reads and clears this.
	 */
	final void markChanged() {
		changed = true;
	}

	/** Picks a driver jar; the jar text's listener adds it to the definition's jars. */
	final void addJar() {
		// With no definition shown, no file dialog is opened.
		if (dataSource != null) {
			String path = new FileDialog(getShell(), SWT.OPEN).open();
			// The dialog returns null when the user cancels.
			if (path != null) {
				// Marked before the text is set, so the jar the listener adds is registered by the
				// next apply.
				markChanged();
				jarText.setText(path);
			}
		}
	}

	final void testConnection() {
		// BusyIndicator runs the runnable on the calling thread and shows a busy cursor until it
		// returns.
		BusyIndicator.showWhile(getDisplay(), new EditorRefreshRunnable(this));
	}

	/** Connects with the entered URL and user and lists the database's schemas. */
	final void refreshTree() {
		// Cleared first, so with no definition or a failed connection the tree stays empty.
		schemaTree.removeAll();
		if (dataSource == null) {
			return;
		}
		// Registers pending edits before connecting, so the loader sees the current definition.
		apply();
		JdbcDataSource connection = new JdbcDataSource(JdbcConstants.TYPE);
		connection.setUrl(connectionInfo.getUrl());
		connection.setUser(connectionInfo.getUserName());
		// The password comes from the field directly; connectionInfo carries only URL and user.
		connection.setPassword(passwordText.getText());
		try {
			// One top-level tree item per schema, in the order the loader returns them.
			for (String schema : DataLoader.loadSchemas(dataSource, connection)) {
				new TreeItem(schemaTree, SWT.NONE).setText(schema);
			}
			// A successful test removes the message of an earlier failure.
			statusLabel.setText("");
		} catch (DatasourceException e) {
			// The exception's message becomes the status; the tree keeps no items.
			statusLabel.setText(e.getMessage());
		}
	}

	/** Registers and saves the definition when it was changed. */
	private void apply() {
		// The flag is cleared before addDataSource, so one batch of edits leads to a single
		// registration.
		if (changed && dataSource != null) {
			changed = false;
			registry.addDataSource(dataSource);
		}
	}
}
