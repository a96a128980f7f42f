/*
 * SQL fragment with start and end endpoints and a list of QueryPair children that can be added and
 * removed.
 */
package com.syvovik.data.jdbc.query;

import java.util.List;

public interface QueryRangeNode extends SqlFragment
{

	Endpoint getStart( );

	void setStart( final Endpoint n );

	List getChildren( );

	void addChild( final QueryPair p );

	void removeChild( final QueryPair p );

	Endpoint getEnd( );

	void setEnd( final Endpoint n );
}
