package com.syvovik.data.jdbc.query;

/** A join link between two tables. */
public class SelectionModel implements ColumnNode {
	private QueryItem2 sourceItem;
	private QueryItem2 targetItem;
	private boolean sourceOuter;
	private boolean targetOuter;
	private String expression = "";

	public SelectionModel() {
	}

	public SelectionModel(QueryItem2 sourceItem, QueryItem2 targetItem, String expression) {
		this.sourceItem = sourceItem;
		this.targetItem = targetItem;
		this.expression = expression;
	}

	public QueryItem2 getSourceItem() {
		return sourceItem;
	}

	public void setSourceItem(QueryItem2 source) {
		this.sourceItem = source;
	}

	public QueryItem2 getTargetItem() {
		return targetItem;
	}

	public void setTargetItem(QueryItem2 target) {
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

	public String getLabel() {
		if (sourceOuter && targetOuter) {
			return "FULL OUTER JOIN";
		}
		if (sourceOuter) {
			return "LEFT OUTER JOIN";
		}
		return targetOuter ? "RIGHT OUTER JOIN" : "INNER JOIN";
	}

	public QueryItem2 findTarget(QueryItem2 table) {
		if (table == sourceItem) {
			return targetItem;
		}
		return table == targetItem ? sourceItem : null;
	}
}
