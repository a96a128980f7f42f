/*
 * State that a query editor works on: enabled and visible flags, page size and row range, select
 * items, tables, order-by and group-by items, where and having fragments, report parameters and
 * joins. Each list has add, has and remove methods. Two isNameTaken overloads check a proposed
 * name against a fragment or against a table. getSql renders the model to SQL text, and
 * findReference resolves a name to an Endpoint.
 */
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
    List<AliasedElement> getSelectItems();
    void addSelectItem(final AliasedElement c);
    boolean hasSelectItem(final AliasedElement ref);
    boolean containsSelectItem(AliasedElement n);
    boolean isNameTaken(final SqlFragment n, final String s);
    boolean hasName(final String s);
    void removeSelectItem(final AliasedElement c);
    List<QueryTable> getTables();
    void addTable(final QueryTable n);
    boolean hasTable(final QueryTable p);
    boolean isNameTaken(final QueryTable p, final String s);
    void removeTable(final QueryTable p);
    List getOrderByItems();
    void addOrderByItem(final ElementReference n);
    boolean hasOrderByItem(final ElementReference n);
    void removeOrderByItem(final ElementReference n);
    List getGroupByItems();
    void addGroupByItem(final SqlFragment c);
    boolean hasGroupByItem(final SqlFragment c);
    void removeGroupByItem(final SqlFragment p);
    SqlFragment getWhere();
    void setWhere(final SqlFragment n);
    SqlFragment getHaving();
    void setHaving(final SqlFragment n);
    Endpoint findReference(final String name);
    void addParameter(IReportParameter p);
    List<IReportParameter> getParameters();
    List<String> getNames();
    String getSql();
    List<TableJoin> getJoins();
    
}
