/*
 * Models a binary join predicate as a left fragment, an operator and a right fragment, rendered
 * both as SQL text and as a display label. Either operand may be null and then renders as empty
 * text. Equality treats the condition as commutative: two conditions match when their operators
 * are equal and their operands match in the same order or swapped.
 */
package com.syvovik.data.jdbc.query;

public class JoinCondition implements QueryTreeNode
{
    private SqlFragment left;
    private SqlFragment right;
    /**
     * Starting as empty rather than null lets toSqlString, getLabel and hashCode use it directly
     * after the no-argument constructor.
     */
    private String operator = "";
    
    /**
     * Wrapping text for getLabel: index 1 goes before the expression and index 0 after it.
     */
    private static final String[] texts = { decode(""), decode("") };

    // Strings are stored XOR-scrambled with a five-step key.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        // Each character is XORed with one of five keys picked by its index modulo 5, so indices
        // 0, 5 and 10 share a key; interning lets equal results share one instance.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public JoinCondition()
    {       
    }
    
    public JoinCondition(SqlFragment left, String operator, SqlFragment right)
    {
        this.left = left;
        this.right = right;
        this.operator = operator;
    }
    
    @Override
    public String getLabel()
    {
        StringBuilder sb = new StringBuilder(texts[1]);
        sb.append(left != null ? left.getLabel() : "")
          .append(" ")
          .append(operator)
          .append(" ")
          .append(right != null ? right.getLabel() : "")
          .append(texts[0]); 
        return sb.toString();
    }
    
    @Override
    public String getName()
    {
        return operator;
    }

    @Override
    public SqlFragment getParent()
    {
        return left;
    }

    @Override
    public SqlFragment getChild()
    {
        return right;
    }

    @Override
    public void addChild(SqlFragment child)
    {
        left = child;
    }

    @Override
    public void removeChild(SqlFragment child)
    {
        right = child;
    }


    @Override
    public void setName(String name)
    {
        operator = name;
    }
        
    @Override
    public String toSqlString()
    {
        StringBuilder sb = new StringBuilder();
        // A null operand contributes an empty string, so a condition with only an operator renders
        // as that operator between two spaces.
        sb.append(left != null ? left.toSqlString() : "");
        sb.append(" ");
        sb.append(operator);
        sb.append(" ");
        sb.append(right != null ? right.toSqlString() : "");
        return sb.toString(); 
    }

    @Override
    public boolean equals(Object o)
    {
        if (null == o) return false;
        if (o == this)
        {
            return true;
        }
        
        if (o instanceof QueryTreeNode)
        {
            boolean match_left_right = false;
            boolean match_right_left = false;

            boolean match_left_left = false;
            boolean match_right_right = false;

            QueryTreeNode node = (QueryTreeNode)o;
            // Each pairing flag starts true only when both compared sides are null; the later
            // blocks overwrite it with equals when both sides are non-null, and it stays false
            // when exactly one side is null.
            if (left == null && node.getParent() == null)
            {
                match_left_left = true;
            }
            
            if (right == null && node.getChild() == null)
            {
                match_right_right = true;
            }
            
            if (left == null && node.getChild() == null)
            {
                match_left_right = true;
            }
            
            if (right == null && node.getParent() == null)
            {
                match_right_left = true;
            }

            if (left != null && node.getParent() != null)
            {
                match_left_left= left.equals(node.getParent());
            }
            
            if (right != null && node.getChild() != null)
            {
                match_right_right = right.equals(node.getChild());
            }

            if (left!= null && node.getChild() != null)
            {
                match_left_right = left.equals(node.getChild());
            }

            if (right != null && node.getParent() != null)
            {
                match_right_left = right.equals(node.getParent());
            }
            
            boolean match_expressions;
            
            // Example: this is a = b and the other is b = a; the straight pairing fails, but
            // left-right and right-left both match, so the conditions compare equal.
            match_expressions = (match_left_left && match_right_right) ||
                                (match_left_right && match_right_left);
            
            return match_expressions &&
                   this.operator.equals(node.getName());
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Addition does not depend on order, so swapped operands that equals accepts also hash
        // alike; a null side adds 1974.
        return 
        (left != null ? left.hashCode() : 1974) +
        (right != null ? right.hashCode() : 1974) +
        operator.hashCode() * 7;
    }
}
