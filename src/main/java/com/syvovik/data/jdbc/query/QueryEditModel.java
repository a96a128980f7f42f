package com.syvovik.data.jdbc.query;

import com.syvovik.model.structure.IReportParameter;

import java.util.List;

public interface QueryEditModel {
	
    boolean isEnabled();
    void setEnabled(boolean e);
    boolean isVisible();
    void setVisible(final boolean v);
    int getPageSize();
    void setPageSize(final int p);
    int getMinRows();
    int getMaxRows();
    void setRange(int s, int e);
    List<QueryColumn> getTables();
    void addTable(final QueryColumn c);
    boolean hasTable(final QueryColumn ref);
    boolean containsTable(QueryColumn n);
    boolean addNode(final Expression n, final String s);
    boolean hasName(final String s);
    void removeTable(final QueryColumn c);
    List<QueryItem2> getJoins();
    void addJoin(final QueryItem2 n);
    boolean hasJoin(final QueryItem2 p);
    boolean addJoinNamed(final QueryItem2 p, final String s);
    void removeJoin(final QueryItem2 p);
    List getGroups();
    void addGroup(final QueryItem n);
    boolean hasGroup(final QueryItem n);
    void removeGroup(final QueryItem n);
    List getFilters();
    void addFilter(final Expression c);
    boolean hasFilter(final Expression c);
    void removeFilter(final Expression p);
    Expression getRoot();
    void setRoot(final Expression n);
    Expression getSelection();
    void setSelection(final Expression n);
    Endpoint findReference(final String name);
    void addParameter(IReportParameter p);
    List<IReportParameter> getParameters();
    List<String> getNames();
    String getSql();
    List<ColumnNode> getColumns();
    
}
