/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.datasource;

import com.syvovik.model.data.IDataSource;

import org.eclipse.jface.wizard.IWizardPage;

/** The page of the designer's data-source wizard that a data-source type gives. */
public interface IDataSourceWizardPage extends IWizardPage {
	void setDataSource(IDataSource dataSource);

	IDataSource getDataSource();

	boolean validate();
}
