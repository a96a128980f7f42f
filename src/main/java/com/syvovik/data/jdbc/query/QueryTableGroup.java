/*
 * Pairs a QueryTable with a label and a list of TableJoin items, and renders them as one text
 * fragment. toString writes a space, the label, a space and the table label. If there are items,
 * it then appends the first fixed string and each join's expression, with the second fixed string
 * between consecutive expressions. Both fixed strings are built once in the static initializer.
 */
package com.syvovik.data.jdbc.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryTableGroup {

    private QueryTable table = null;

    private String label = "";

    /**
     * The list is raw, but toString casts every element to TableJoin, so any other element type
     * makes toString throw ClassCastException.
     */
    private List items = new ArrayList();

    private static final String[] strings;

    public QueryTableGroup(QueryTable aTable) {
        this(aTable, "");
    }

    public QueryTableGroup(QueryTable aTable, String aLabel) {
        table = aTable;
        label = aLabel;
    }

    /**
     * @return the {@link QueryTable} table
     */
    public QueryTable getTable() {
        return table;
    }

    /**
     * @return the items
     */
    public List getItems() {
        // Returns the live list, so changes made through it appear in later toString output.
        return items;
    }

    /**
     * @param items the items to set
     */
    public void setItems(List items) {
        // A null argument is ignored and the current list is kept; otherwise the given list itself
        // is stored and is not copied.
        if (items != null) {
            this.items = items;
        }
    }

    public void addItem(TableJoin aColumn) {
        items.add(aColumn);
    }

    /**
     * Builds the text of this group from its label, its table and its items.
     * 
     * @return the string
     */
    public String toString() {
        String aString = "";
        // For example, label "JOIN" and table label "t" give " JOIN t". A null table throws
        // NullPointerException here.
        aString += " " + label + " " + table.getLabel();
        if (items.size() > 0) {
            aString += strings[0];
            boolean hasNext = false;
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                TableJoin column = (TableJoin) iterator.next();
                // The separator is written only from the second item on. For example, items a and
                // b give strings[0] + "a" + strings[1] + "b".
                aString += (hasNext ? strings[1] : "") + column.getExpression();
                hasNext = true;
            }
        }
        return aString;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    static {
        // Both entries are built the same way: each character is XORed with the same five-value
        // key, chosen by index modulo five, and the result is interned.
        strings = new String[2];

        String s0 = "".intern();
        {
            char[] sChars = s0.toCharArray();
            for (int i = 0, j = sChars.length; i < j; i++)
                sChars[i] ^= i % 5 == 0 ? 75
                        : i % 5 == 1 ? 30
                                : i % 5 == 2 ? 120 : i % 5 == 3 ? 93 : 44;
            strings[0] = new String(sChars).intern();
        }

        String s1 = "".intern();
        {
            char[] sChars = s1.toCharArray();
            for (int i = 0, j = sChars.length; i < j; i++)
                sChars[i] ^= i % 5 == 0 ? 75
                        : i % 5 == 1 ? 30
                                : i % 5 == 2 ? 120 : i % 5 == 3 ? 93 : 44;
            strings[1] = new String(sChars).intern();
        }
    }
}
