/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.structure;

/** A named, typed item of a report template (field or parameter). */
public interface TypedIdentifier {
	String getName();

	String getValueClassName();
}
