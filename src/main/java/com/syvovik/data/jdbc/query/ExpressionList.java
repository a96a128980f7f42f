/*
 * Keeps an ordered list of QueryTableGroup values with no duplicates and joins their text with a
 * delimiter. add appends a value only if no equal value is already present, so the first
 * occurrence keeps its place; join walks the list in that insertion order.
 */
package com.syvovik.data.jdbc.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpressionList
{

	public ExpressionList( )
	{
		super( );
	}

	public void add( QueryTableGroup n )
	{
		// contains compares with equals, so a distinct but equal group is also rejected.
		if( !items.contains( n ) )
			items.add( n );
	}

	public int size( )
	{
		return items.size( );
	}

	public boolean contains( QueryTableGroup n )
	{
		return items.contains( n );
	}

	/**
	 * The first element is written as is. Each later element gets the spaced delimiter in front
	 * only when its label is empty; otherwise its text is appended directly. Example: A then B,
	 * where B has an empty label, and delimiter AND gives A + " AND " + B.
	 */
	public String join( String delimiter )
	{
		// when the flag is set, the first element is taken without checking hasNext()
		boolean skipCheck = QueryFlags.flag != 0;
		int i = 1;
		String s = "";
		QueryTableGroup node;

		for( Iterator iterator = items.iterator( ); skipCheck || iterator.hasNext( ); )
		{
			skipCheck = false;
			node = (QueryTableGroup) iterator.next( );

			s += i != 0 ? node.toString( ) :
						node.getLabel( ).length( ) == 0 ?
						" " + delimiter + " " + node.toString( ) :
						node.toString( );
			i = 0;
		}

		return s;
	}

	private List items = new ArrayList( );
}
