/*
 * Holds one join link between two query tables: the two endpoints, an outer flag for each side and
 * a condition string. getLabel turns the two flags into SQL join keywords, and findTarget walks
 * from one endpoint to the other.
 */
package com.syvovik.data.jdbc.query;

/** A join link between two tables. */
public class DefaultTableJoin implements TableJoin {
	private QueryTable sourceItem;
	private QueryTable targetItem;
	private boolean sourceOuter;
	private boolean targetOuter;
	/**
	 * Empty rather than null after the no-argument constructor; the three-argument constructor
	 * keeps whatever it is given, null included.
	 */
	private String expression = "";

	public DefaultTableJoin() {
	}

	public DefaultTableJoin(QueryTable sourceItem, QueryTable targetItem, String expression) {
		this.sourceItem = sourceItem;
		this.targetItem = targetItem;
		this.expression = expression;
	}

	public QueryTable getSourceItem() {
		return sourceItem;
	}

	public void setSourceItem(QueryTable source) {
		this.sourceItem = source;
	}

	public QueryTable getTargetItem() {
		return targetItem;
	}

	public void setTargetItem(QueryTable target) {
		this.targetItem = target;
	}

	public boolean isSourceOuter() {
		return sourceOuter;
	}

	public void setSourceOuter(boolean outer) {
		this.sourceOuter = outer;
	}

	public boolean isTargetOuter() {
		return targetOuter;
	}

	public void setTargetOuter(boolean outer) {
		this.targetOuter = outer;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String condition) {
		this.expression = condition;
	}

	/**
	 * The source flag maps to LEFT and the target flag to RIGHT, so sourceOuter=false with
	 * targetOuter=true yields RIGHT OUTER JOIN.
	 */
	public String getLabel() {
		if (sourceOuter && targetOuter) {
			return "FULL OUTER JOIN";
		}
		if (sourceOuter) {
			return "LEFT OUTER JOIN";
		}
		return targetOuter ? "RIGHT OUTER JOIN" : "INNER JOIN";
	}

	/**
	 * Matches by identity, not equals, and returns the opposite endpoint, or null when the table
	 * is neither. If both endpoints are the same object, the target is returned.
	 */
	public QueryTable findTarget(QueryTable table) {
		if (table == sourceItem) {
			return targetItem;
		}
		return table == targetItem ? sourceItem : null;
	}
}
