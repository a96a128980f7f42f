/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data;

import com.syvovik.model.structure.TypedIdentifier;

import java.util.Properties;

/** A field of a data set. */
public interface IReportField extends TypedIdentifier {
	void setName(String name);

	/** @throws IllegalArgumentException when no field type holds the class */
	void setValueClassName(String className);

	void setTypeClassName(String className);

	int getTypeIndex();

	String getDescription();

	void setDescription(String description);

	Object getExpression();

	void setExpression(Object expression);

	Properties getProperties();

	void setProperties(Properties properties);
}
