/*
 * Wraps a SqlFragment with an optional alias and renders both as SQL text; the generic text
 * accessors read and write the alias, and the node accessors read and write the wrapped fragment.
 */
package com.syvovik.data.jdbc.query;

public class AliasedExpression implements QueryTextNode {
	private String alias;
	private SqlFragment expression;

	public AliasedExpression (SqlFragment expression) {
		this.alias = "";
		this.expression = expression;
	}

	@Override
	public String getText () {
		return alias;
	}

	@Override
	public void setText (String name) {
		alias = name;
	}

	@Override
	public SqlFragment getNode () {
		return expression;
	}

	@Override
	public void setNode (SqlFragment node) {
		expression = node;
	}

	@Override
	public String toSqlString () {
		return getLabel ();
	}

	@Override
	public String getLabel () {
		// A null or empty alias yields just the fragment's label; alias "max" over label "price"
		// yields "max(price)".
		if (alias != null && alias.length () > 0)
			return alias + "(" + expression.getLabel () + ")";
		else
			return expression.getLabel ();
	}
}
