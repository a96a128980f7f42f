/*
 * Holds a required label, an ordered list of SqlFragment items, and an expanded flag for display.
 * getLabel and toSqlString both build text from the label followed by each item's label in
 * insertion order. getLabel2 returns only the bare label, and getChildren exposes the list itself,
 * so callers can change it directly.
 */
package com.syvovik.data.jdbc.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleSelection implements Selection {
	
	
	private String label;
	private List items;
	private boolean expanded=false;
	
	public SimpleSelection(String label2){
		// Refusing a null label here means getLabel never has to deal with a missing label.
		if(label2==null) throw new IllegalArgumentException(message);
		this.label=label2;
		items=new ArrayList();
	}

	public void addItem(SqlFragment fragment) {
		items.add(fragment);		
	}

	public String getLabel() {
		String s="";
		s=s+label+"";			
		Iterator it=items.iterator();
		boolean needsComma=false;
		while(it.hasNext()){			
			SqlFragment fragment=(SqlFragment)it.next();
			// needsComma is false only for the first item, so the separator is appended only
			// between items, never before the first one.
			if(needsComma) s=s+"";
			needsComma=true;
			s=s+fragment.getLabel();
		}
		return s+"";
	}

	public String getLabel2() {		
		return label;
	}

	public List getChildren() {
		return items;
	}

	public void removeItem(SqlFragment item) {
		// Removes only the first item equal to the argument; a fragment that is absent leaves the
		// list unchanged.
		items.remove(item);
	}

	public String toSqlString() {		
		return getLabel();
	}


	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	private static final String message = decode("");

	/**
	 * Reverses the XOR masking applied to the string literals of this class.
	 */
	private static String decode(String s){
		char[] chars=s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i%5){
				case 0:
					key=82;
					break;
				case 1:
					key=40;
					break;
				case 2:
					key=107;
					break;
				case 3:
					key=116;
					break;
				default:
					key=65;
					break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
}
