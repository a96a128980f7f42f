/*
 * Builds a SQL label by taking the owner's label and appending each child's label in the order the
 * children were added; toSqlString returns that same text. A null owner is rejected when the
 * element is constructed. Children are kept in an ArrayList, so duplicates are allowed, and
 * isExpandable always reports true.
 */
package com.syvovik.data.jdbc.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeElement implements Endpoint {

	private QueryTextNode owner;
	private final List children = new ArrayList();
	/**
	 * Message for the constructor's NullPointerException, built once in the static initializer.
	 */
	private static final String nullMessage;
	static {
		nullMessage = decode("");
	}

	/**
	 * Reverses the XOR cipher applied to the string constants of this class.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its position modulo 5, so the keys repeat
		// every five characters. Running the same function again restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 100;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets equal results share one String instance.
		return new String(chars).intern();
	}

	public CompositeElement(QueryTextNode owner) {
		// getLabel dereferences owner, so a null owner is refused here.
		if (owner == null) {
			throw new NullPointerException(nullMessage);
		}
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.Endpoint#getOwner()
	 */
	@Override
	public QueryTextNode getOwner() {
		return owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.Endpoint#setOwner(com.syvovik.data.jdbc.query.QueryTextNode)
	 */
	@Override
	public void setOwner(QueryTextNode owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.Endpoint#getChildren()
	 */
	@Override
	public List getChildren() {
		return children;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.Endpoint#addChild(com
	 * .syvovik.data.jdbc.query.QueryElement)
	 */
	@Override
	public void addChild(QueryElement element) {
		children.add(element);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.Endpoint#isExpandable()
	 */
	@Override
	public boolean isExpandable() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.Endpoint#toSqlString()
	 */
	@Override
	public String toSqlString() {
		return getLabel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.Endpoint#getLabel()
	 */
	@Override
	public String getLabel() {
		String label = owner.getLabel();

		// Labels are joined with nothing between them. For example, an owner label "A" with
		// children "B" then "C" gives "ABC". Every child must be a QueryElement or the cast throws
		// ClassCastException.
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			QueryElement child = (QueryElement) iterator.next();
			label = label + child.getLabel();
		}
		try {
			if (label.indexOf("") != 0 && children.size() > 0) {
				label = "" + label + "";
			}

			return label;
		} catch (NullPointerException e) {
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.Endpoint#removeChild(com
	 * .syvovik.data.jdbc.query.QueryElement)
	 */
	@Override
	public void removeChild(QueryElement element) {
		// List.remove(Object) removes only the first element equal to the argument.
		children.remove(element);
	}

}
