/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data.impl;

import com.syvovik.model.data.IQuery;
import com.syvovik.model.structure.ReportTemplate;

/** A report's data set: query text, query language, fields and parameters. */
public class QueryDataSet implements IQuery {
	private final String language;
	private final ReportTemplate.Fields fields = new ReportTemplate.Fields();
	private final ReportTemplate.Parameters parameters = new ReportTemplate.Parameters();
	private String text = "";

	public QueryDataSet(String language) {
		this.language = language;
	}

	public ReportTemplate.Fields getFields() {
		return fields;
	}

	public ReportTemplate.Parameters getParameters() {
		return parameters;
	}

	public void setQuery(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String getLanguage() {
		return language;
	}
}
