package com.syvovik.data.jdbc.query;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListBackedSet extends AbstractSet {
	
private java.util.List items=new ArrayList();

	public boolean add(Object o) {
		// if o exists then we change the original object for 
		// the more recent. 
		int index=items.indexOf(o);		
		if(index!=-1){
			items.set(index,o);
			return true;
		}
		return items.add(o);
	}

	public int size() {
		return items.size();
	}

	public Iterator iterator() {		
		return items.iterator();		
	}

	public Object get(int index) {
		if(index >=0 && items.size()>index){
			return items.get(index);
		}
		return null;	
	}
}
