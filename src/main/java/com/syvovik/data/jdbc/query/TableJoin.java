/*
 * Declares the accessors of one join in a query model. It holds both tables, an outer flag for
 * each side, and the ON text, and it is shown through the Labeled label.
 */
package com.syvovik.data.jdbc.query;

/**
 * A join between two tables of a query: the source table that holds it, the target table, whether
 * all rows of either side are kept (outer join), and the ON condition. getLabel() is the join
 * keyword the flags choose.
 */
public interface TableJoin extends Labeled {
	QueryTable getSourceItem();

	void setSourceItem(QueryTable source);

	QueryTable getTargetItem();

	void setTargetItem(QueryTable target);

	/**
	 * The two outer flags are independent, so either side, both or neither can keep unmatched
	 * rows.
	 */
	boolean isSourceOuter();

	void setSourceOuter(boolean outer);

	boolean isTargetOuter();

	void setTargetOuter(boolean outer);

	String getExpression();

	void setExpression(String condition);

	/** The other table of the join, or null when the given one takes no part. */
	QueryTable findTarget(QueryTable table);
}
