/*
 * Three fixed lists of lower-case words used for SQL colouring: reserved keywords, function names
 * that each end in an opening parenthesis, and column type names. Interface fields are implicitly
 * public static final, so the arrays cannot be replaced, but their elements can still be changed.
 */
package com.syvovik.data.jdbc.query;

/**
 * The words SqlCodeScanner colours, lower case as KeywordRule looks them up; a function is
 * matched with the '(' that follows its name.
 */
public interface SqlTokenTypes {
	String[] keywords = { "select", "distinct", "from", "where", "group", "by", "having", "order", "asc", "desc",
			"and", "or", "not", "in", "between", "like", "is", "null", "as", "on", "join", "inner", "left", "right",
			"full", "outer", "cross", "union", "all", "exists", "case", "when", "then", "else", "end" };

	String[] functions = { "count(", "sum(", "avg(", "min(", "max(", "upper(", "lower(", "substring(", "trim(",
			"coalesce(", "cast(", "abs(", "round(" };

	String[] types = { "char", "varchar", "integer", "int", "smallint", "bigint", "decimal", "numeric", "float",
			"double", "real", "date", "time", "timestamp", "boolean", "blob", "clob" };
}
