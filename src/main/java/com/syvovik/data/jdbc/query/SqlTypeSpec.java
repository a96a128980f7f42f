/*
 * QueryTableRef implementation that pairs an Endpoint with a label and two ints, and renders them
 * as one text. The constructor throws NullPointerException for a null endpoint or label. The
 * setters do not check, so an endpoint set to null later makes getLabel throw. toSqlString returns
 * the same text as getLabel.
 */
package com.syvovik.data.jdbc.query;

public class SqlTypeSpec implements QueryTableRef {
	
	public SqlTypeSpec( Endpoint n, String l, int s, int e) {
        
		if (n == null) {
            throw new NullPointerException(messages[1]);
        }
        if (l == null) {
            throw new NullPointerException(messages[0]);
        }
        reference = n;
        label = l;
        size = s;
        scale = e;
	}
    
    @Override
    public Endpoint getTable() {
        
    	return reference;
    }
    @Override
    public void setTable(final Endpoint n) { this.reference = n; }
    @Override
    public String getAlias() { return label; }
    @Override
    public void setAlias(String l) { this.label = l; }
    /**
     * The start and end accessors read and write the size and scale fields, so callers see the
     * same numbers getLabel prints.
     */
    @Override
    public int getStart() { return size; }
    @Override
    public void setStart(int s) { this.size = s; }
    @Override
    public int getEnd() { return scale; }
    @Override
    public void setEnd(int e) { this.scale = e; }

    @Override
    public String toSqlString() { return getLabel(); }
    
    @Override
    public String getLabel() { 
        
    	String se = "";
        // Scale is printed only when size is positive as well: with size 0 nothing is appended,
        // even if scale is set.
        if (size > 0) {
            
        	se = se + "" + size + (scale > 0 ? "" + scale : "") + "";
        }
        return reference.getLabel() + messages[2] + label + se; 
    }

	private Endpoint reference;

	private String label;

	private int size;

	private int scale;
	
	/**
	 * Filled in the static block. Indexes 1 and 0 are the messages for the null checks, and index
	 * 2 is the separator used in getLabel.
	 */
	private static final String[] messages;
	static
	{
		messages = new String[] { decode( "" ), decode( "" ), decode( "" ) };
	}

	/** XOR-decodes an obfuscated string constant. */
	private static String decode( String s )
	{
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			// Position picks the key: index modulo 5 selects one of five XOR values.
			switch( i % 5 )
			{
				case 0:
					key = 125;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 105;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String( chars ).intern();
	}
	
}
