/*
 * Builds a label for a group made of one required Endpoint followed by a list of SqlFragments,
 * with a prefix added when the group is negated. getLabel joins the optional prefix, the
 * endpoint's label, a separator string and the item labels with another separator between them;
 * toSqlString returns the same text. Items keep their insertion order, and getItems exposes the
 * list itself, so callers can change it directly.
 */
package com.syvovik.data.jdbc.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NegatableItemGroup implements ItemGroup{

	
	private Endpoint endpoint;
	private final List items = new ArrayList();
	private boolean negated = false;
	
	public NegatableItemGroup(Endpoint endpoint) {
		// Rejecting a null endpoint here means getLabel never has to check for it.
		if(endpoint==null){
			throw new NullPointerException(strings[0]);
		}
		this.endpoint=endpoint;
	
	}

	public Endpoint getFirst() {
		return endpoint;
	}

	public  List getItems(){
		return items;
	}

	public String toSqlString() {		
		return getLabel();
	}
	
	public String getLabel() {
		String s=(isNegated()?strings[2]:"")+
		endpoint.getLabel()+strings[1]+ joinItems() + "";
		return s;
	}

	public void addItem(SqlFragment item) {
		items.add(item);			
	}
	
	private String joinItems(){
		// The flag places the separator only between items: three items give label1, sep, label2,
		// sep, label3, and no items add nothing.
		boolean needsComma=false;
		String s="";	
		Iterator it= items.iterator();
		while(it.hasNext()){
			SqlFragment fragment=(SqlFragment)it.next();			
			s=s+(needsComma?strings[3]:"")+ fragment.getLabel();
			needsComma=true;
		}		
		return s;
		
	}
	
	public boolean isNegated(){
		return negated;
	}
	
	public void setNegated(boolean b) {
		this.negated=b;		
	}
	
	private static final String[] strings;

	static {
		String[] decoded=new String[4];
		decoded[0]=decode("");
		decoded[1]=decode("");
		decoded[2]=decode("");
		decoded[3]=decode("");
		strings=decoded;
	}

	/**
	 * Reverses the XOR masking applied to the string literals of this class.
	 */
	private static String decode(String s){
		char[] chars=s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i%5){
				case 0:
					key=27;
					break;
				case 1:
					key=67;
					break;
				case 2:
					key=100;
					break;
				case 3:
					key=40;
					break;
				default:
					key=43;
					break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
	
}
