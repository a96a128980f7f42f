package com.syvovik.data.jdbc.query;

import com.syvovik.model.query.RJQuery;

/**
 * represents an item of a query.
 */
public interface QueryItem extends RJQuery {

	/**
	 * returns the position of this item.
	 */
	public int getPosition();

	/**
	 * sets the position of this item.
	 */
	public void setPosition(int newPosition);

	/**
	 * returns a copy.
	 */
	public QueryItem getCopy();
	
	public void insertAfter(QueryItem element);

	public final int POSITION_DEFAULT = 0;
	public final int LEVEL_DEFAULT = 0;
}
