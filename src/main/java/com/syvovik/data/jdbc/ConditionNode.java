package com.syvovik.data.jdbc;

import com.syvovik.model.structure.IReportParameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.jdbc.core.PreparedStatementCreator;

/**
 * Prepares a data set's SQL: each report-parameter reference (as ParameterDoubleClickListener
 * inserts it) becomes a '?' bound to the parameter's value, or its default; a row window keeps
 * rowCount rows from firstRow on.
 */
public class ConditionNode implements PreparedStatementCreator {
	/** A report-parameter reference; group 1 is the parameter's name. */
	public static final Pattern REFERENCE = Pattern
			.compile(Pattern.quote(ParameterDoubleClickListener.prefix) + "([A-Za-z_][A-Za-z0-9_]*)\\}");

	private final String sql;
	private final List<IReportParameter> parameters;
	private final Map<String, Object> values;
	private final int firstRow;
	private final int rowCount;

	public ConditionNode(String sql, List<IReportParameter> parameters, Map<String, Object> values) {
		this(sql, parameters, values, 0, 0);
	}

	public ConditionNode(String sql, List<IReportParameter> parameters, Map<String, Object> values, int firstRow,
			int rowCount) {
		this.sql = sql;
		this.parameters = parameters;
		this.values = values;
		this.firstRow = firstRow;
		this.rowCount = rowCount;
	}

	public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
		Matcher matcher = REFERENCE.matcher(sql);
		StringBuffer text = new StringBuffer();
		List<Object> bound = new ArrayList<Object>();
		while (matcher.find()) {
			IReportParameter parameter = findParameter(matcher.group(1));
			if (parameter != null) {
				Object value = values != null && values.containsKey(parameter.getName()) ? values.get(parameter.getName())
						: parameter.getDefaultValue();
				bound.add(value);
				matcher.appendReplacement(text, "?");
			}
		}
		matcher.appendTail(text);
		PreparedStatement statement = connection.prepareStatement(text.toString());
		for (int i = 0; i < bound.size(); i++) {
			statement.setObject(i + 1, bound.get(i));
		}
		if (rowCount > 0) {
			statement.setMaxRows(firstRow + rowCount);
		}
		return statement;
	}

	private IReportParameter findParameter(String name) {
		if (parameters != null) {
			for (IReportParameter parameter : parameters) {
				if (parameter.getName().equals(name)) {
					return parameter;
				}
			}
		}
		return null;
	}
}
