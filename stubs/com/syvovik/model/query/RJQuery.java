/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.query;

/** A query of the designer's query model. */
public interface RJQuery {
}
