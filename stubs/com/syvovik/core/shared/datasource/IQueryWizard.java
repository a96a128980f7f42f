/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.datasource;

import com.syvovik.model.structure.IReportParameter;

import java.util.List;

/** A dialog that builds a query; read after it closes with OK. */
public interface IQueryWizard {
	String getSql();

	List<IReportParameter> getParameters();
}
