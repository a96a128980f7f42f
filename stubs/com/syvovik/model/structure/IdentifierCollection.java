/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.structure;

import java.util.ArrayList;

/** A list of identifiers. */
public class IdentifierCollection extends ArrayList<TypedIdentifier> {
	private static final long serialVersionUID = 1L;
}
