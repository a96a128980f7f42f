/*
 * Spring calls createPreparedStatement with a connection. The SQL is scanned once, left to right,
 * building the rewritten text and the ordered list of values together; the values are then bound
 * by position and never written into the SQL text.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.structure.IReportParameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.PreparedStatementCreator;

/**
 * Prepares a data set's SQL: each reference to one of the given report parameters (as
 * ParameterDoubleClickListener inserts it) becomes a '?' bound to the parameter's value, or its
 * default, in the order the references stand; with a row count, the statement returns at most
 * firstRow + rowCount rows.
 */
public class ParameterStatementCreator implements PreparedStatementCreator {
	/**
	 * The text as written, with parameter references still in it.
	 */
	private final String sql;
	private final List<IReportParameter> parameters;
	private final Map<String, Object> values;
	private final int firstRow;
	private final int rowCount;

	public ParameterStatementCreator(String sql, List<IReportParameter> parameters, Map<String, Object> values) {
		// A row count of 0 means no row limit.
		this(sql, parameters, values, 0, 0);
	}

	public ParameterStatementCreator(String sql, List<IReportParameter> parameters, Map<String, Object> values, int firstRow,
			int rowCount) {
		this.sql = sql;
		this.parameters = parameters;
		this.values = values;
		this.firstRow = firstRow;
		this.rowCount = rowCount;
	}

	public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
		StringBuilder text = new StringBuilder();
		List<Object> bound = new ArrayList<Object>();
		int position = 0;
		while (position < sql.length()) {
			IReportParameter parameter = null;
			String reference = "";
			// With no parameter list, every character is copied and nothing is bound.
			if (parameters != null) {
				for (IReportParameter candidate : parameters) {
					// A reference is the prefix, the parameter's name and a closing brace.
					String candidateReference = ParameterDoubleClickListener.prefix + candidate.getName() + "}";
					// The longest reference that starts here wins; between equal lengths, the
					// first parameter in the list is kept, because the comparison is strict.
					if (candidateReference.length() > reference.length() && sql.startsWith(candidateReference, position)) {
						parameter = candidate;
						reference = candidateReference;
					}
				}
			}
			// Text that is not a reference is copied one character at a time.
			if (parameter == null) {
				text.append(sql.charAt(position++));
				continue;
			}
			// A key present in the map wins even when its value is null; only a missing key falls
			// back to the parameter's default.
			bound.add(values != null && values.containsKey(parameter.getName()) ? values.get(parameter.getName())
					: parameter.getDefaultValue());
			text.append('?');
			// The scan resumes right after the closing brace.
			position += reference.length();
		}
		PreparedStatement statement = connection.prepareStatement(text.toString());
		for (int i = 0; i < bound.size(); i++) {
			// JDBC parameter indexes start at 1, so the first value goes to index 1.
			statement.setObject(i + 1, bound.get(i));
		}
		if (rowCount > 0) {
			// With firstRow 20 and rowCount 10 the statement returns at most 30 rows; the
			// statement itself does not skip the first 20.
			statement.setMaxRows(firstRow + rowCount);
		}
		return statement;
	}
}
