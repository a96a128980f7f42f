/*
 * Groups query predicates into a tree node whose children are joined by a connective chosen by the
 * join mode. Labels are built recursively from leaf and nested-group labels, and accepts searches
 * the tree depth-first for a matching leaf.
 */
package com.syvovik.data.jdbc.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConditionGroup extends AbstractQueryItem implements ChildContainer {
	private List items=new ArrayList();
	private int joinType;
	private static final String[] labels;
	
	
	
	@Override
	public String getLabel() {
		String desc="";
		
		// Children are joined in order with the connective between neighbours, so children A and B
		// in mode 2 give A, then labels[2], then B. A child that is neither a leaf nor a container
		// ends the text there.
		for (Iterator iter=items.iterator(); iter.hasNext();)
		{
			Object next=iter.next();
			if (next instanceof TargetHolder)
			{
				desc+=((TargetHolder) next).getLabel();
			}else if (next instanceof ChildContainer)
			{
				desc+=""+((ChildContainer)next).getLabel()+"";
				
			}else break;
			if (iter.hasNext())
				desc+=connectiveText();

		}
		if (isActive() ) desc=labels[1]+desc+"";
		
		return desc;
	}
	
	public ConditionGroup(int mode)
	{
		this(mode,false);
	}
	
	public ConditionGroup(int mode,boolean active)
	{
		joinType=mode;
		this.selected=active;
	}

	


	@Override
	public void addChild(Predicate p)
	{
		// Equality decides what counts as a duplicate, so an equal predicate already present is
		// not added again.
		if (!items.contains(p))
		items.add(p);		
	}

	@Override
	public void removeChild(Predicate p)
	{
		items.remove(p);
		
	}
	
	@Override
	public List getChildren() 
	{
		// The live list is returned, so changes made by the caller alter this group.
		return items;
	}
	
	/**
	 * @return the join mode
	 */
	@Override
	public int getChildCount()
	{
		return joinType;
		
	}

	@Override
	public void setMode(int i) {
		this.joinType=i;
		
	}
	
	// text placed between two children, chosen by the join mode
	private String connectiveText() 
	{
		// Mode 1 and any mode other than 2 share the same connective.
		switch (joinType)
		{
		case 2: return labels[2];
		case 1:return labels[3];
		}
		return labels[3];
	}


	
	@Override
	public String getName() {
		String desc=connectiveText();
		if (isActive() ) desc=labels[0]+desc;
		
		return desc;
	}
	
	@Override
	public boolean equals(Object o) 
	{
		if (o==null){
			return false;
		}
		if (o==this) 
		{
			return true;
		}
		if (o instanceof ChildContainer)
		{
			ChildContainer n=(ChildContainer)o;
			// getChildCount returns the join mode here, so two containers are equal only with the
			// same mode and equal child lists in the same order.
			if (joinType!=n.getChildCount()) return false;
			return items.equals(n.getChildren());
			
		}
		return false;
		
	}

	@Override
	public int hashCode()
	{
		return joinType+items.hashCode();
		
	}

	@Override
	public boolean accepts(TargetHolder newNode) 
	{
		boolean ok=false;
		for (Iterator iter=items.iterator(); iter.hasNext();)
		{
			// Each child must be a Predicate. Nested containers are searched recursively, and the
			// first match returns true; an empty group gives false.
			Predicate next=(Predicate)iter.next();
			if (next instanceof TargetHolder)
			{
				ok=next.equals(newNode);
			}else
			{
				ok=((ChildContainer)next).accepts(newNode);
			}
			if (ok) return ok;
		}
		return ok;
	}

	// decodes the label strings
	static 
{
	final String[] encoded={"","","",""};
	final String[] values=new String[encoded.length];
	for (int k = 0; k < encoded.length; k++) {
		final char[] cc=encoded[k].toCharArray();
		for (int i = 0; i < cc.length; i++) {
			final char c =cc[i];
			cc[i]=(char)(c^((i%5==0)?0x09:((i%5==1)?0x47:((i%5==2)?0x52:((i%5==3)?0x08:0x58))))); 
		}
		values[k]=new String(cc).intern();
	}
	labels=values;
}
}
