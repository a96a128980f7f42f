/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data;

import com.syvovik.model.structure.ReportTemplate;

/** A data set of a report: its fields and parameters. */
public interface IDataSet {
	ReportTemplate.Fields getFields();

	ReportTemplate.Parameters getParameters();

	void setQuery(String text);
}
