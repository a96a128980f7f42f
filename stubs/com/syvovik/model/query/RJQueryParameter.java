/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.query;

/** A parameter of a designer query. */
public interface RJQueryParameter {
}
