/*
 * Wraps a piece of SQL text as a fragment whose label and SQL form are both that text, unchanged.
 * Equality compares the text with the SQL string of any other fragment, whatever its class.
 */
package com.syvovik.data.jdbc.query;

public class QueryTextValue implements SqlFragment
{


    private String text;
    
    /**
     * Message for the exception the constructor throws on null text.
     */
    private static final String nullMessage = decode("");

    // Strings are stored XOR-scrambled with a five-step key.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
	public QueryTextValue(String text)
    {
        // Rejecting null up front lets getLabel, toSqlString, equals and hashCode use the text
        // without null checks.
        if (text == null)
        {
            throw new NullPointerException(nullMessage);
        }
        this.text=text;
    }

    @Override
	public String getLabel() 
    {
        return text;
    }

    @Override
	public String toSqlString() 
    {
        return text;
    }
    
    public void setText(String text)
    {
        this.text = text;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (null == o) 
        {
            return false;
        }
        if (o == this)
        {
            return true;
        }
        if (o instanceof SqlFragment)
        {
            // Because this compares against toSqlString rather than a field, a fragment of another
            // type that renders the same SQL counts as equal.
            return this.text.equals(((SqlFragment)o).toSqlString());
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        return text.hashCode() * 7;
    }
   
}
