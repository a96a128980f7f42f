package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.model.structure.IReportParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The query the wizard builds over a data source: the SELECT items, the FROM tables with their
 * joins, the WHERE text, GROUP BY items, the HAVING text and ORDER BY items, and the report
 * parameters it adds. getSql() writes the statement.
 */
public class DefaultQueryEditModel implements QueryEditModel {
	private boolean enabled;
	private boolean visible;
	private int pageSize;
	private int minRows;
	private int maxRows;
	private final List<AliasedElement> tables = new ArrayList<AliasedElement>();
	private final List<QueryTable> joins = new ArrayList<QueryTable>();
	private final List<ElementReference> groups = new ArrayList<ElementReference>();
	private final List<SqlFragment> filters = new ArrayList<SqlFragment>();
	private SqlFragment root = new QueryTextValue("");
	private SqlFragment selection = new QueryTextValue("");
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

	public List<AliasedElement> getTables() {
		return tables;
	}

	public void addTable(AliasedElement c) {
		if (!tables.contains(c)) {
			tables.add(c);
		}
	}

	public boolean hasTable(AliasedElement ref) {
		return tables.contains(ref);
	}

	/** True when another SELECT item goes by the same name. */
	public boolean containsTable(AliasedElement n) {
		return isNameTaken(n, n.getDisplayName());
	}

	/** True when a SELECT item other than n goes by the name s. */
	public boolean isNameTaken(SqlFragment n, String s) {
		for (AliasedElement item : tables) {
			if (item != n && item.getDisplayName().equals(s)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasName(String s) {
		return isNameTaken((SqlFragment) null, s);
	}

	public void removeTable(AliasedElement c) {
		tables.remove(c);
	}

	public List<QueryTable> getJoins() {
		return joins;
	}

	public void addJoin(QueryTable n) {
		if (!joins.contains(n)) {
			joins.add(n);
		}
	}

	public boolean hasJoin(QueryTable p) {
		return joins.contains(p);
	}

	/** True when a table other than p goes by the name s. */
	public boolean isNameTaken(QueryTable p, String s) {
		for (QueryTable table : joins) {
			if (table != p && table.getSchema().equals(s)) {
				return true;
			}
		}
		return false;
	}

	/** Removes the table with its joins to the other tables and its SELECT items. */
	public void removeJoin(QueryTable p) {
		joins.remove(p);
		for (QueryTable table : joins) {
			table.addRelated(p);
		}
		tables.removeAll(p.getChildren());
	}

	public List<ElementReference> getGroups() {
		return groups;
	}

	public void addGroup(ElementReference n) {
		groups.add(n);
	}

	public boolean hasGroup(ElementReference n) {
		return groups.contains(n);
	}

	public void removeGroup(ElementReference n) {
		groups.remove(n);
	}

	public List<SqlFragment> getFilters() {
		return filters;
	}

	public void addFilter(SqlFragment c) {
		filters.add(c);
	}

	public boolean hasFilter(SqlFragment c) {
		return filters.contains(c);
	}

	public void removeFilter(SqlFragment p) {
		filters.remove(p);
	}

	public SqlFragment getRoot() {
		return root;
	}

	public void setRoot(SqlFragment n) {
		root = n;
	}

	public SqlFragment getSelection() {
		return selection;
	}

	public void setSelection(SqlFragment n) {
		selection = n;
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
		if (enabled) {
			sql.append("DISTINCT ");
		}
		sql.append(tables.isEmpty() ? "*" : join(tables));
		sql.append(" FROM ").append(new DependencyResolver(joins, ",").toString().trim());
		if (root.getLabel().trim().length() > 0) {
			sql.append(" WHERE ").append(root.getLabel().trim());
		}
		if (!filters.isEmpty()) {
			sql.append(" GROUP BY ").append(join(filters));
		}
		if (selection.getLabel().trim().length() > 0) {
			sql.append(" HAVING ").append(selection.getLabel().trim());
		}
		if (!groups.isEmpty()) {
			sql.append(" ORDER BY ").append(join(groups));
		}
		return sql.toString();
	}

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

	public List<TableJoin> getColumns() {
		List<TableJoin> columns = new ArrayList<TableJoin>();
		for (QueryTable table : joins) {
			columns.addAll(table.getColumns());
		}
		return columns;
	}
}
