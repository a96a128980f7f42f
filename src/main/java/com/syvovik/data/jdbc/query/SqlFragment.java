/*
 * Marks labeled query parts that can also be rendered as SQL text.
 */
package com.syvovik.data.jdbc.query;

public interface SqlFragment extends Labeled {
	public String toSqlString();
}
