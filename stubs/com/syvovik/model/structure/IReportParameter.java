/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.structure;

/** A report parameter. */
public interface IReportParameter extends TypedIdentifier {
	boolean isHidden();

	Object getDefaultValue();
}
