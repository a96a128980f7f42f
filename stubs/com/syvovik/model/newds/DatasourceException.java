/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.newds;

/** A failure while reaching or reading a data source (unchecked). */
public class DatasourceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DatasourceException(String message) {
		super(message);
	}

	public DatasourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
