/*
 * Represents a two-part condition that pairs a SQL fragment with an endpoint and renders it as
 * text by joining their labels with fixed strings from a static table. The table is filled once
 * when the class is initialized. The constructor and getLabel then read entries from it by index.
 */
package com.syvovik.data.jdbc.query;

public class BinaryCondition implements QueryPair
{
	
	SqlFragment left;
	Endpoint right;
	/**
	 * Holds four entries. Entries 0 and 1 are the messages for a null left or right argument.
	 * Entries 2 and 3 are the text placed before the left label and between the two labels.
	 */
	private static final String[] strings;

	// Builds the string table by XOR-decoding its encoded entries
	static
	{
		String[] decoded = new String[4];
		String[] table = decoded;
		int slot = 0;
		String encoded = "";
		int step = -1;
		outer:
		while (true)
		{
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1)
				state = 0;
			else
				state = 1;
			while (true)
			{
				if (state == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						switch (pos % 5)
						{
							case 0: key = 24; break;
							case 1: key = 27; break;
							case 2: key = 43; break;
							case 3: key = 75; break;
							default: key = 52; break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0)
							break;
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos)
				{
					String value = new String(buffer).intern();
					// Each pass stores its value and picks the next slot, so the slots fill in the
					// order 0, 1, 2, 3. The first pass runs with step -1 and takes the default
					// case, and the step 2 pass ends the loop.
					switch (current)
					{
						case 0:
							table[slot] = value;
							table = decoded;
							slot = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							table[slot] = value;
							table = decoded;
							slot = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							table[slot] = value;
							break outer;
						default:
							table[slot] = value;
							table = decoded;
							slot = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
		strings = decoded;
	}

	public BinaryCondition(SqlFragment left, Endpoint right)
	{
		if (left == null) throw new IllegalArgumentException(strings[0]);
		if (right == null) throw new IllegalArgumentException(strings[1]);
		this.left = left;
		this.right = right;
	}
	
	@Override
	public SqlFragment getLeft()
	{
		return left;
	}
	
	/**
	 * The setters assign without the constructor's null checks. Once left or right is set to null,
	 * getLabel throws a NullPointerException.
	 */
	@Override
	public void setLeft(SqlFragment left)
	{
		this.left = left;
	}
	
	@Override
	public Endpoint getRight()
	{
		return right;
	}
	
	@Override
	public void setRight(Endpoint right)
	{
		this.right = right;
	}
	
	@Override
	public String toSqlString()
	{
		return getLabel();
	}

	@Override
	public String getLabel()
	{
		return strings[2] + left.getLabel() + strings[3] + right.getLabel();
	}
	
}
