/*
 * Represents one table in the query: its name, a prefix used as owner or catalog, an optional
 * alias binding, a position that tells repeated tables apart, the joins leaving it and its
 * columns. Every text form first checks a preference through isUnqualified and drops the prefix
 * when it holds. Equality uses name, prefix, position and alias, while matches ignores the alias.
 * Constructors advance the static SimpleQueryToken.mode when PluginFlags.mode is non-zero, and the
 * join scans read that mode.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.JDBCDatasourcePlugin;
import com.syvovik.data.jdbc.PluginFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPreferenceStore;

public class DefaultQueryTable implements QueryTable {
	/**
	 * Taken from the plugin at construction; isUnqualified reads it on every text call, so
	 * changing the preference changes the labels of existing tables.
	 */
	IPreferenceStore preferences;
	private String name;
	private String prefix;
	private Binding alias;
	private int order;
	/**
	 * Raw list of TableJoin objects leaving this table; setJoins stores the caller's list itself.
	 */
	private List items;
	List<AliasedElement> columns;
	/**
	 * Shared by all instances and starting at 1; withDistinct takes the next value for each
	 * generated alias.
	 */
	private static int counter;
	/**
	 * Preference key and compared value for isUnqualified, set once in the static initializer.
	 */
	private static final String[] strings;

	static {
		strings = new String[] { decode (""), decode ("") };
		counter = 1;
	}

	public DefaultQueryTable (String name, String prefix, Binding alias, int order) {
		// The static mode is read first and written back incremented only when PluginFlags.mode is
		// non-zero; when it is zero, the mode is left as it was.
		int mode = SimpleQueryToken.mode;
		this.preferences = JDBCDatasourcePlugin.getDefault ().getPreferenceStore ();
		this.name = name;
		this.prefix = "";
		this.prefix = prefix;
		this.alias = alias;
		this.order = order;
		this.items = new ArrayList ();
		this.columns = new ArrayList<AliasedElement> ();
		if (PluginFlags.mode != 0) {
			mode++;
			SimpleQueryToken.mode = mode;
		}
	}

	public DefaultQueryTable (String name, String prefix) {
		this (name, prefix, null, 1);
	}

	public DefaultQueryTable (String name, String prefix, Binding alias) {
		this (name, prefix, alias, 1);
	}

	public DefaultQueryTable (String name, int order) {
		this (name, "", null, order);
	}

	public DefaultQueryTable (String name, Binding alias) {
		this (name, "", alias, 1);
	}

	@Override
	public Binding getTarget () {
		return alias;
	}

	@Override
	public String getLabel () {
		// FROM text: the qualified SQL name plus the alias's formatted text when an alias is set.
		String result = getKind ();
		if (alias != null)
			result += alias.format ();
		return result;
	}

	@Override
	public void setSqlText (String name) {
		this.name = name;
	}

	@Override
	public void setTarget (Binding target) {
		this.alias = target;
	}

	@Override
	public void setPosition (int order) {
		this.order = order;
	}

	@Override
	public int getPosition () {
		return order;
	}

	@Override
	public void setName (String name) {
		this.name = name;
	}

	@Override
	public String getName () {
		return name;
	}

	@Override
	public String getCatalog () {
		return prefix;
	}

	@Override
	public String getRemarks () {
		// Display text for the tree: the bare name when the preference says unqualified or the
		// prefix is empty, otherwise the prefix and the name joined.
		if (isUnqualified ()) {
			return getName ();
		}

		if (prefix.length () > 0) {
			return prefix + "" + getName ();
		} else {
			return getName ();
		}
	}

	@Override
	public String getSqlText () {
		// Only a space after the first character causes wrapping, so a name whose only space is at
		// index 0 is returned unchanged.
		if (name.indexOf (' ') > 0) {
			return "" + name + "";
		} else {
			return name;
		}
	}

	@Override
	public String getOwner () {
		String result = "";
		// Rebuilds the prefix token by token, wrapping any token with a space after its first
		// character and adding the separator only once the result is non-empty. nextToken runs
		// before any hasMoreTokens check, so the prefix must yield at least one token; getKind
		// calls this only for a non-empty prefix.
		StringTokenizer tokenizer = new StringTokenizer (prefix, "");
		while (true) {
			if (result.length () > 0) {
				result += "";
			}
			String next = tokenizer.nextToken ();
			if (next.indexOf (' ') > 0) {
				next = "" + next + "";
			}
			result += next;
			if (!tokenizer.hasMoreTokens ()) {
				break;
			}
		}

		return result;
	}

	@Override
	public String getKind () {
		if (isUnqualified ()) {
			return getSqlText ();
		}

		if (prefix.length () > 0) {
			return getOwner () + "" + getSqlText ();
		} else {
			return getSqlText ();
		}
	}

	@Override
	public QueryTable withDistinct (boolean distinct) {
		// The copy keeps name, prefix and position. With distinct set, it gets a new alias built
		// from the name and the next shared counter value, and is returned at once when
		// SimpleQueryToken.mode is zero. Otherwise, or without distinct, any existing alias is
		// copied onto it, replacing the generated one.
		QueryTable result = new DefaultQueryTable (name, prefix);
		result.setPosition (order);
		if (distinct) {
			result.setTarget (new SimpleQueryToken (name + "" + counter++, 2));
			if (SimpleQueryToken.mode == 0)
				return result;
		}

		if (alias != null)
			result.setTarget (alias.copy ());
		return result;
	}

	@Override
	public int hashCode () {
		// Uses name and position only, which equal tables always share; for example, position 2
		// adds 14 to the name's hash.
		return name.hashCode () + order * 7;
	}

	@Override
	public boolean equals (Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof QueryTable)) {
			return false;
		}

		QueryTable other = (QueryTable) obj;
		// sameAlias treats two null aliases as equal and exactly one null as different.
		boolean aliasComparison = sameAlias (alias, other.getTarget ());
		if (name.equals (other.getName ()) && prefix.equals (other.getCatalog ())
				&& order == other.getPosition () && aliasComparison) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean matches (SqlFragment element) {
		if (this == element) {
			return true;
		}

		if (!(element instanceof QueryTable)) {
			return false;
		}

		QueryTable other = (QueryTable) element;
		// The same test as equals without the alias, so a copy from withDistinct still matches its
		// source.
		if (name.equals (other.getName ()) && prefix.equals (other.getCatalog ())
				&& order == other.getPosition ()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getSchema () {
		// Name used by the edit model's uniqueness check: the alias name when it differs from the
		// display text, otherwise the qualified SQL name.
		if (alias == null)
			return getKind ();

		if (alias.getName ().equals (getRemarks ()))
			return getKind ();
		else
			return alias.getName ();
	}

	@Override
	public void addJoin (TableJoin node) {
		// Joins are kept unique by TableJoin equality.
		if (!items.contains (node))
			items.add (node);
	}

	@Override
	public String toSqlString () {
		return getRemarks ();
	}

	@Override
	public List getJoins () {
		return items;
	}

	@Override
	public void removeJoin (TableJoin node) {
		items.remove (node);
	}

	@Override
	public void removeJoinsTo (QueryTable table) {
		int mode = SimpleQueryToken.mode;
		// Matches are collected first and removed in a second pass, so the join list is never
		// changed while its iterator is in use.
		if (!this.items.isEmpty ()) {
			List matches = new ArrayList ();
			Iterator iterator = this.items.iterator ();
			// with a non-zero mode the first element is read before hasNext is checked
			boolean checkNext = mode == 0;
			while (true) {
				if (checkNext) {
					if (!iterator.hasNext ())
						break;
					checkNext = false;
				} else {
					TableJoin node = (TableJoin) iterator.next ();
					// Target tables are compared with QueryTable equality, so the alias must agree
					// as well.
					if (node.getTargetItem ().equals (table)) {
						matches.add (node);
					}
					checkNext = true;
				}
			}

			Iterator columnIterator = matches.iterator ();
			checkNext = mode == 0;
			while (true) {
				if (checkNext) {
					if (!columnIterator.hasNext ())
						return;
					checkNext = false;
				} else {
					TableJoin node = (TableJoin) columnIterator.next ();
					removeJoin (node);
					checkNext = true;
				}
			}
		}
	}

	@Override
	public void setJoins (List columns) {
		this.items = columns;
	}

	@Override
	public boolean hasJoin (TableJoin column) {
		if (column != null)
			return items.contains (column);
		else
			return false;
	}

	@Override
	public List findJoinsTo (QueryTable selected) {
		int mode = SimpleQueryToken.mode;
		List result = new ArrayList ();
		// A null table gives an empty list without scanning.
		if (selected == null)
			return result;

		Iterator iterator = this.items.iterator ();
		// with a non-zero mode the first element is read before hasNext is checked
		boolean checkNext = mode == 0;
		while (true) {
			if (checkNext) {
				if (!iterator.hasNext ()) {
					break;
				}
				checkNext = false;
			} else {
				TableJoin node = (TableJoin) iterator.next ();
				if (node.getTargetItem ().equals (selected)) {
					result.add (node);
				}
				checkNext = true;
			}
		}

		return result;
	}

	@Override
	public void addChild (AliasedElement element) {
		columns.add (element);
	}

	@Override
	public List<AliasedElement> getChildren () {
		return columns;
	}

	@Override
	public void reset () {
		// reset and apply clear the columns and the joins in place, so lists obtained earlier from
		// getChildren or getJoins become empty too.
		columns.clear ();
	}

	@Override
	public void apply () {
		items.clear ();
	}

	private boolean isUnqualified () {
		// True when the preference named by the first constant holds the second; every text method
		// consults it first.
		return preferences.getString (strings[0]).equals (strings[1]);
	}

	private boolean sameAlias (Binding a, Binding b) {
		if (a == null) {
			if (b == null) {
				return true;
			} else {
				return false;
			}
		} else if (b == null) {
			return false;
		}
		return a.equals (b);
	}

	// strings are stored XOR-encoded
	private static String decode (String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5, so applying the
		// function twice returns the input; the result is interned.
		char[] chars = encoded.toCharArray ();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0 :
					key = 50;
					break;
				case 1 :
					key = 87;
					break;
				case 2 :
					key = 68;
					break;
				case 3 :
					key = 101;
					break;
				default :
					key = 25;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String (chars).intern ();
	}

}
