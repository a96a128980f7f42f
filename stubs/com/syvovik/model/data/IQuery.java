/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data;

/** A data set defined by a query text in a query language. */
public interface IQuery extends IDataSet {
	String getText();

	String getLanguage();
}
