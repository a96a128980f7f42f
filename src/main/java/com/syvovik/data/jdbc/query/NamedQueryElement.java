/*
 * Represents a query element that pairs a name with a QueryTextNode reference; its SQL text and
 * its label are both the name followed directly by the reference's label. The constructor rejects
 * null arguments, but the setters store whatever they are given.
 */
package com.syvovik.data.jdbc.query;

public class NamedQueryElement implements QueryElement {

	private String name;
	private QueryTextNode reference;

	/**
	 * Messages for the constructor's null checks, decoded in the static block before any instance
	 * can exist.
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
		char[] chars = encoded.toCharArray();
		// The key is chosen by index modulo 5; for example, index 6 uses the second key.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 100;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 19;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public NamedQueryElement(String name, QueryTextNode reference) {
		if (name == null) {
			// The name is checked before the reference, so when both are null the name's message
			// is the one reported.
			throw new NullPointerException(strings[1]);
		}
		if (reference == null) {
			throw new NullPointerException(strings[0]);
		}
		this.name = name;
		this.reference = reference;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.QueryElement#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.QueryElement#getReference()
	 */
	@Override
	public QueryTextNode getReference() {
		return reference;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.QueryElement#toSqlString()
	 */
	@Override
	public String toSqlString() {
		// SQL output and label are the same text.
		return getLabel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.QueryElement#getLabel()
	 */
	@Override
	public String getLabel() {
		// No separator is inserted: name "a" with a reference labelled "b" gives "ab".
		return name + reference.getLabel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.QueryElement#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.QueryElement#setReference(com.syvovik.data.jdbc
	 * .query.QueryTextNode)
	 */
	@Override
	public void setReference(QueryTextNode reference) {
		this.reference = reference;
	}

}
