/*
 * Wraps JdbcDriverWizardPage in a one-page wizard. On Finish it copies the page's name, driver
 * class, URL, user name and jar paths into the definition and adds it to the plug-in's registry.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.newds.DatasourceException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

/** Adds a driver definition, or edits one, through JdbcDriverWizardPage. */
public class DataSourceWizard extends Wizard {
	private final DataSourceDefinition definition;
	private JdbcDriverWizardPage page;

	public DataSourceWizard() {
		// With no argument the wizard edits a fresh JdbcDataSourceSettings.
		this(new JdbcDataSourceSettings());
	}

	public DataSourceWizard(DataSourceDefinition definition) {
		this.definition = definition;
	}

	@Override
	public void addPages() {
		page = new JdbcDriverWizardPage(definition);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		definition.setName(page.getNameText());
		definition.setDriverClassName(page.getDriverClassName());
		definition.setUrl(page.getUrlText());
		definition.setUserName(page.getUserNameText());
		definition.setDriverJars(page.getFilePaths());
		// The definition already holds the page's values if adding fails; returning false after
		// the error dialog keeps the wizard open.
		try {
			JDBCDatasourcePlugin.getDefault().getDataSourceRegistry().addDataSource(definition);
		} catch (DatasourceException e) {
			MessageDialog.openError(getShell(), page.getTitle(), e.getMessage());
			return false;
		}
		return true;
	}
}
