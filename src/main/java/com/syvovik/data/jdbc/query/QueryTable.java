/*
 * Declares a table source of a query with a kind code, naming and descriptive properties, SQL text
 * and a position. It also holds joins to other QueryTable instances and a list of AliasedElement
 * children. Joins can be added, removed singly or by target table, searched, checked and replaced
 * as a whole list.
 */
package com.syvovik.data.jdbc.query;

import java.util.List;

public interface QueryTable extends HolderNode
{
    /**
     * Integer kind codes; the third one marks a subquery.
     */
    public static final int TYPE_TABLE = 1;
    public static final int TYPE_VIEW = 2;
    
    public static final int TYPE_SUBQUERY = 3;
    
    public abstract String getName();

    public abstract String getSchema();

    public abstract String getCatalog();
    
    public abstract String getRemarks();
    
    public abstract String getSqlText();
    
    public abstract String getOwner();

    public abstract String getKind();

    public abstract int getPosition();
    
    public abstract void setSqlText(String value);

    public abstract void setName(String name);
    
    public abstract void setPosition(int pos);

    public abstract QueryTable withDistinct(boolean v);

    public abstract boolean matches(SqlFragment pat);
    
    public abstract void addJoin(TableJoin column);

    public abstract List getJoins();

    /**
     * Returns the joins that lead to the given table; removeJoinsTo drops the same set.
     */
    public abstract List findJoinsTo(QueryTable item);
        
    public abstract void setJoins(List list);
    
    public abstract void removeJoin(TableJoin column);
    
    public abstract void removeJoinsTo(QueryTable item);
    
    public abstract boolean hasJoin(TableJoin join);
    
    public abstract List<AliasedElement> getChildren();

    public abstract void addChild(AliasedElement node);

    public abstract void reset();

    public abstract void apply();

}
