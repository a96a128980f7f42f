/*
 * Declares add, remove and lookup operations for a node's child groups and items; findGroup finds
 * a group by name, and getItems returns the items as a raw Set.
 */
package com.syvovik.data.jdbc.query;

import java.util.Set;

/**
 * A configuration node holding child groups and items.
 */
public interface QueryGroupCollection extends ConfigNode
{    
    public abstract void addGroup(ConfigNode group);
    
    public abstract void removeGroup(ConfigNode group);
    
    public abstract void addItem(Object item);

    public abstract void removeItem(Object item);
    
    public abstract ConfigNode findGroup(String name);
    
    public abstract Set getItems();
}
