/*
 * A negatable SQL fragment that exposes two endpoints, a primary and a secondary.
 */
package com.syvovik.data.jdbc.query;

public interface QueryNode extends SqlFragment, Negatable {
	Endpoint getPrimary ();

	Endpoint getSecondary ();
}
