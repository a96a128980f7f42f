/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.query;

/** Told when a designer query changes or is refreshed. */
public interface RJQueryRefreshListener {
	void queryChanged(RJQuery query);

	void queryRefreshed(RJQuery query);
}
