/*
 * Marker subtype of IDataSet that declares no members of its own.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.data.IDataSet;

public interface JdbcDataSet extends IDataSet {
	
}
