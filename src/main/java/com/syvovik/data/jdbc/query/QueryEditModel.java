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
    List<AliasedElement> getTables();
    void addTable(final AliasedElement c);
    boolean hasTable(final AliasedElement ref);
    boolean containsTable(AliasedElement n);
    boolean isNameTaken(final SqlFragment n, final String s);
    boolean hasName(final String s);
    void removeTable(final AliasedElement c);
    List<QueryTable> getJoins();
    void addJoin(final QueryTable n);
    boolean hasJoin(final QueryTable p);
    boolean isNameTaken(final QueryTable p, final String s);
    void removeJoin(final QueryTable p);
    List getGroups();
    void addGroup(final ElementReference n);
    boolean hasGroup(final ElementReference n);
    void removeGroup(final ElementReference n);
    List getFilters();
    void addFilter(final SqlFragment c);
    boolean hasFilter(final SqlFragment c);
    void removeFilter(final SqlFragment p);
    SqlFragment getRoot();
    void setRoot(final SqlFragment n);
    SqlFragment getSelection();
    void setSelection(final SqlFragment n);
    Endpoint findReference(final String name);
    void addParameter(IReportParameter p);
    List<IReportParameter> getParameters();
    List<String> getNames();
    String getSql();
    List<TableJoin> getColumns();
    
}
