package com.syvovik.data.jdbc.query;

import com.syvovik.model.query.RJQueryParameter;

/**
 * Binding for sql statement parameterization
 *
 */
public interface JdbcQueryParameter extends RJQueryParameter, SqlFragment
{

}
