/*
 * Wraps a QueryEditModel, which must be non-null, and renders it as SQL. The label is strings[0]
 * followed by the model's current SQL, and toSqlString returns the same text.
 */
package com.syvovik.data.jdbc.query;

public class ExpressionWrapper implements TypedQueryNode {

	private QueryEditModel target;

	/**
	 * Index 0 is the label prefix and index 1 is the constructor's null message.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	/**
	 * Reverses the XOR cipher applied to the string constants of this class.
	 */
	private static String decode(String encoded) {
		// Uses the same position-cycled XOR scheme as CompositeElement, with its own five keys.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 120;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ExpressionWrapper(QueryEditModel target) {
		if (target == null) {
			throw new NullPointerException(strings[1]);
		}
		this.target = target;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.TypedQueryNode#getColumn()
	 */
	@Override
	public QueryEditModel getColumn() {
		return target;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.TypedQueryNode#toSqlString()
	 */
	@Override
	public String toSqlString() {
		return getLabel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.TypedQueryNode#getLabel()
	 */
	@Override
	public String getLabel() {
		// Rebuilt on every call, so the label follows later changes to the target's SQL.
		return new StringBuilder(strings[0]).append(target.getSql()).append("").toString();
	}
}
