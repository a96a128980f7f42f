/*
 * ColumnsPage calls normalize whenever an added or edited item must not keep its current alias.
 */
package com.syvovik.data.jdbc.query;

/** An item of the SELECT list: an expression with an optional alias. */
public interface AliasedElement extends HolderNode {
	SqlFragment getNode();

	void setNode(SqlFragment node);

	String getAliasName();

	void setAliasName(String name, int kind);

	/** Gives the item a default alias. */
	void normalize();

	String getDisplayName();
}
