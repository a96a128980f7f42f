/*
 * Holds an ordered list of property entries, each with a key, name, value and label, and looks up
 * defaults by key. Both lookups scan from the start and use the first entry whose key matches.
 * getDefaultName returns that entry's value and getDefaultUrl returns its label.
 */
package com.syvovik.data.jdbc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JdbcPropertyList {

    private List<PropertyEntry> entries;

    public JdbcPropertyList() {
        super();
        this.entries = new ArrayList();
    }

    public void addEntry(final String key, final String name, final String value, final String label) {
        this.entries.add(new PropertyEntry(key, name, value, label));
    }

    public List<PropertyEntry> getEntries() {
        // Returns the live list, so changes made by callers alter this object's entries.
        return this.entries;
    }

    public String getDefaultName(final String key) {
        final Iterator<PropertyEntry> iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            final PropertyEntry next = iterator.next();
            if (next.getKey().equals(key)) {
                return next.getValue();
            }
        }
        // An unknown or null key yields an empty string rather than null.
        return "";
    }

    public String getDefaultUrl(final String key) {
        final Iterator<PropertyEntry> iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            final PropertyEntry next = iterator.next();
            if (next.getKey().equals(key)) {
                return next.getLabel();
            }
        }
        return "";
    }
}
