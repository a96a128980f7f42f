/*
 * Represents a condition over three endpoints (source, target and parent) that can be negated. Its
 * SQL text is its label: an optional negation prefix, then the three endpoint labels separated by
 * fixed strings. Those strings come from a static table that is filled once when the class is
 * initialized.
 */
package com.syvovik.data.jdbc.query;

public class TripleCondition implements QueryNodeSet
{
	private Endpoint source;
	private Endpoint target;
	private Endpoint parent;
	private boolean modified = false;
	/**
	 * Entry 0 is the constructor's null message, entry 1 is the negation prefix, and entries 2 and
	 * 3 are the separators after the source and after the target.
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
							case 0: key = 64; break;
							case 1: key = 65; break;
							case 2: key = 58; break;
							case 3: key = 24; break;
							default: key = 85; break;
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
					// The slots fill in the order 0, 1, 2, 3. The first pass runs with step -1 and
					// takes the default case, and the pass with step 2 stores the last entry and
					// leaves the loop.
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
	
	public TripleCondition(Endpoint source, Endpoint target, Endpoint parent)
	{
		// All three endpoints are required. The class has no setters for them, so they stay fixed
		// for the object's lifetime.
		if (source == null || target == null || parent == null) throw new NullPointerException(strings[0]);
		this.source = source;
		this.target = target;
		this.parent = parent;
	}
	
	@Override
	public Endpoint getSourceNode()
	{
		return source;
	}
	
	@Override
	public Endpoint getTargetNode()
	{
		return target;
	}
	
	@Override
	public Endpoint getParentNode()
	{
		return parent;
	}
	
	@Override
	public String toSqlString()
	{
		return getLabel();
	}

	@Override
	public String getLabel()
	{
		// When the condition is negated, the label starts with strings[1]; otherwise nothing comes
		// before the source label.
		return (isNegated() ? strings[1] : "") + source.getLabel() + strings[2] + target.getLabel() + strings[3] + parent.getLabel();
	}

	@Override
	public boolean isNegated()
	{
		return modified;
	}

	@Override
	public void setNegated(boolean negated)
	{
		this.modified = negated;
	}
	
}
