/*
 * Holds the changeable state of a query under construction and renders it as SQL. Pages add and
 * remove select, table, group-by and order-by items through the list methods and set the WHERE and
 * HAVING fragments. getSql then assembles these in clause order, and getNames parses parameter
 * names out of that text with TagParser. Getters return the live lists, so changes made through
 * them bypass the duplicate checks in the add methods.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.model.structure.IReportParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The query the wizard builds over a data source: the SELECT items, the FROM selectItems with their
 * tables, the WHERE text, GROUP BY items, the HAVING text and ORDER BY items, and the report
 * parameters it adds. getSql() writes the statement.
 */
public class DefaultQueryEditModel implements QueryEditModel {
	/**
	 * Adds DISTINCT to the statement built by getSql.
	 */
	private boolean enabled;
	private boolean visible;
	private int pageSize;
	private int minRows;
	private int maxRows;
	private final List<AliasedElement> selectItems = new ArrayList<AliasedElement>();
	private final List<QueryTable> tables = new ArrayList<QueryTable>();
	private final List<ElementReference> orderByItems = new ArrayList<ElementReference>();
	private final List<SqlFragment> groupByItems = new ArrayList<SqlFragment>();
	/**
	 * getSql reads the WHERE and HAVING labels without a null check, so both fields start as empty
	 * text and must not be set to null.
	 */
	private SqlFragment where = new QueryTextValue("");
	private SqlFragment having = new QueryTextValue("");
	private final List<IReportParameter> parameters = new ArrayList<IReportParameter>();

	public DefaultQueryEditModel(IJdbcDataSource dataSource) {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int p) {
		pageSize = p;
	}

	public int getMinRows() {
		return minRows;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setRange(int s, int e) {
		minRows = s;
		maxRows = e;
	}

	public List<AliasedElement> getSelectItems() {
		return selectItems;
	}

	/**
	 * Duplicates are refused by equals, so adding the same column twice keeps one entry.
	 */
	public void addSelectItem(AliasedElement c) {
		if (!selectItems.contains(c)) {
			selectItems.add(c);
		}
	}

	public boolean hasSelectItem(AliasedElement ref) {
		return selectItems.contains(ref);
	}

	/** True when another SELECT item goes by the same name. */
	public boolean containsSelectItem(AliasedElement n) {
		return isNameTaken(n, n.getDisplayName());
	}

	/** True when a SELECT item other than n goes by the name s. */
	public boolean isNameTaken(SqlFragment n, String s) {
		// Skips n by identity and compares exact, case-sensitive display names; when hasName
		// passes null, every item counts.
		for (AliasedElement item : selectItems) {
			if (item != n && item.getDisplayName().equals(s)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasName(String s) {
		// The cast selects the SELECT-item overload of isNameTaken, not the table one.
		return isNameTaken((SqlFragment) null, s);
	}

	public void removeSelectItem(AliasedElement c) {
		selectItems.remove(c);
	}

	public List<QueryTable> getTables() {
		return tables;
	}

	public void addTable(QueryTable n) {
		if (!tables.contains(n)) {
			tables.add(n);
		}
	}

	public boolean hasTable(QueryTable p) {
		return tables.contains(p);
	}

	/** True when a table other than p goes by the name s. */
	public boolean isNameTaken(QueryTable p, String s) {
		for (QueryTable table : tables) {
			// Tables are compared by getSchema, which is the alias name when that differs from the
			// table's display text.
			if (table != p && table.getSchema().equals(s)) {
				return true;
			}
		}
		return false;
	}

	/** Removes the table with its tables to the other selectItems and its SELECT items. */
	public void removeTable(QueryTable p) {
		// The table is removed first, then joins targeting it are stripped from the remaining
		// tables, then its columns are dropped from SELECT. This leaves no join or select item
		// pointing at a removed table.
		tables.remove(p);
		for (QueryTable table : tables) {
			table.removeJoinsTo(p);
		}
		selectItems.removeAll(p.getChildren());
	}

	public List<ElementReference> getOrderByItems() {
		return orderByItems;
	}

	public void addOrderByItem(ElementReference n) {
		// ORDER BY and GROUP BY additions are not de-duplicated here, so callers check with the
		// matching has method first, as DataSetDoubleClickListener does.
		orderByItems.add(n);
	}

	public boolean hasOrderByItem(ElementReference n) {
		return orderByItems.contains(n);
	}

	public void removeOrderByItem(ElementReference n) {
		orderByItems.remove(n);
	}

	public List<SqlFragment> getGroupByItems() {
		return groupByItems;
	}

	public void addGroupByItem(SqlFragment c) {
		groupByItems.add(c);
	}

	public boolean hasGroupByItem(SqlFragment c) {
		return groupByItems.contains(c);
	}

	public void removeGroupByItem(SqlFragment p) {
		groupByItems.remove(p);
	}

	public SqlFragment getWhere() {
		return where;
	}

	public void setWhere(SqlFragment n) {
		where = n;
	}

	public SqlFragment getHaving() {
		return having;
	}

	public void setHaving(SqlFragment n) {
		having = n;
	}

	public Endpoint findReference(String name) {
		return null;
	}

	public void addParameter(IReportParameter p) {
		parameters.add(p);
	}

	public List<IReportParameter> getParameters() {
		return parameters;
	}

	/** The report parameters the statement references, in order. */
	public List<String> getNames() {
		return TagParser.parseNames(getSql());
	}

	public String getSql() {
		StringBuilder sql = new StringBuilder("SELECT ");
		// With no select items the list is *, otherwise the labels joined by comma and space;
		// enabled with items a and b gives SELECT DISTINCT a, b.
		if (enabled) {
			sql.append("DISTINCT ");
		}
		sql.append(selectItems.isEmpty() ? "*" : join(selectItems));
		// The FROM list is the trimmed text of a DependencyResolver over the tables, with a comma
		// as separator.
		sql.append(" FROM ").append(new DependencyResolver(tables, ",").toString().trim());
		// WHERE and HAVING are written only when their trimmed label is non-empty, so
		// whitespace-only text adds no clause.
		if (where.getLabel().trim().length() > 0) {
			sql.append(" WHERE ").append(where.getLabel().trim());
		}
		if (!groupByItems.isEmpty()) {
			sql.append(" GROUP BY ").append(join(groupByItems));
		}
		if (having.getLabel().trim().length() > 0) {
			sql.append(" HAVING ").append(having.getLabel().trim());
		}
		if (!orderByItems.isEmpty()) {
			sql.append(" ORDER BY ").append(join(orderByItems));
		}
		return sql.toString();
	}

	/**
	 * Joins labels with comma and space and no trailing separator: items a, b, c give "a, b, c",
	 * and an empty list gives an empty string.
	 */
	private static String join(List<? extends Labeled> items) {
		StringBuilder text = new StringBuilder();
		for (Iterator<? extends Labeled> iterator = items.iterator(); iterator.hasNext();) {
			text.append(iterator.next().getLabel());
			if (iterator.hasNext()) {
				text.append(", ");
			}
		}
		return text.toString();
	}

	/**
	 * Collects every table's joins, in table order, into a new list; the join objects themselves
	 * are shared.
	 */
	public List<TableJoin> getJoins() {
		List<TableJoin> joins = new ArrayList<TableJoin>();
		for (QueryTable table : tables) {
			joins.addAll(table.getJoins());
		}
		return joins;
	}
}
