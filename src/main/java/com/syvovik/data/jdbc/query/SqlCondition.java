/*
 * Holds a list of QueryPair children between an optional start and end Endpoint and renders them
 * as one SQL condition string. The text pieces it joins come from a string table decoded once when
 * the class loads. getLabel returns an empty string when there are no children. Otherwise it joins
 * the start label, each child label in list order, the end label if one is set, and a trailing
 * table entry.
 */
package com.syvovik.data.jdbc.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SqlCondition implements QueryRangeNode {

	private Endpoint prefix;
	/**
	 * Kept in insertion order; getChildren returns this same list, so changes made through it
	 * affect what getLabel renders.
	 */
	private final List conditions = new ArrayList();
	private Endpoint suffix;
	private static final String[] messages;

	static {
		String[] encoded = { "", "", "" };
		messages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			// Filled once at class load; getLabel reads entries 0, 1 and 2.
			messages[n] = decode(encoded[n]);
		}
	}

	/** Reverses the XOR scrambling of a string table entry. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			chars[n] = (char) (chars[n] ^ keyAt(n));
		}
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 5) {
			case 0:
				return 91;
			case 1:
				return 41;
			case 2:
				return 12;
			case 3:
				return 123;
			default:
				return 127;
		}
	}

	@Override
	public Endpoint getStart() {
		return prefix;
	}

	@Override
	public void setStart(Endpoint start) {
		this.prefix = start;
	}

	@Override
	public List getChildren() {
		return conditions;
	}

	@Override
	public void addChild(QueryPair pair) {
		conditions.add(pair);
	}

	@Override
	public void removeChild(QueryPair pair) {
		conditions.remove(pair);
	}

	@Override
	public Endpoint getEnd() {
		return suffix;
	}

	@Override
	public void setEnd(Endpoint end) {
		this.suffix = end;
	}

	@Override
	public String toSqlString() {
		return getLabel();
	}

	@Override
	public String getLabel() {
		String sql = "";
		if (conditions != null && conditions.size() != 0) {
			sql = SqlCondition.messages[0] + (prefix != null ? prefix.getLabel() + " " : "");
			Iterator i = conditions.iterator();
			boolean printed = false;
			while (i.hasNext()) {
				QueryPair pair = (QueryPair) i.next();
				if (printed) {
					sql = sql + "";
				}
				printed = true;
				sql = sql + pair.getLabel();
			}
			if (suffix != null)
				sql = sql + messages[2] + suffix.getLabel();
			sql = sql + messages[1];
		}
		return sql;
	}
}
