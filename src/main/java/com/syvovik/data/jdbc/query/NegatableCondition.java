/*
 * Leaf of the query tree holding one SQL fragment. It is shown by the fragment's label or by its
 * SQL text, with a prefix added when the item is active.
 */
package com.syvovik.data.jdbc.query;

/**
 * a leaf of the query tree that wraps a {@link SqlFragment}
 * 
 */
public class NegatableCondition extends AbstractQueryItem implements TargetHolder{
private static final String activePrefix;

	private SqlFragment condition;
	
	
	
	
	@Override
	public String getLabel() {
		// A null fragment makes this throw, so the constructor and setTarget must be given one.
		String desc=(isActive()?activePrefix:"")+condition.getLabel();
		return desc;
	}

	
	public NegatableCondition(SqlFragment text)
	{
		this.condition=text;
	}
	
	
	@Override
	public boolean equals(Object o) 
	{
		if (o==null) return false;
		if (o==this) return true;
		if (o instanceof TargetHolder)
		{
			TargetHolder ti=(TargetHolder)o;
			// Any TargetHolder with an equal fragment and the same active state counts as equal;
			// the xor is false only when both flags agree.
			return (ti.getTarget().equals(condition)&& !(isActive()^ti.isActive()));
			
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		
		// Only the fragment feeds the hash, which stays consistent with equals because equal items
		// share an equal fragment.
		return condition.hashCode()*7;
	}
	
	@Override
	public void setTarget(SqlFragment c)
	{
		this.condition=c;
		
	}
	
	@Override
	public SqlFragment getTarget()
	{
		return condition;
	}

	
	@Override
	public String getName() {
		String desc=(isActive()?activePrefix:"")+condition.toSqlString();
		
		return desc;
	}

	// decodes the prefix string
	static 
{
	final java.lang.StringBuilder sb=new java.lang.StringBuilder();
	final char[] cc="".toCharArray();
	for (int i = 0; i < cc.length; i++) {
		final char c =cc[i];
		cc[i]=(char)(c^((i%5==0)?0x6a:((i%5==1)?0x02:((i%5==2)?0x51:((i%5==3)?0x4b:0x77))))); 
	}
	sb.append(new String(cc));
		final String value=sb.toString().intern();
		activePrefix=value;
}
}
