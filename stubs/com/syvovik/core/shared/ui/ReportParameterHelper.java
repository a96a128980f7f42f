/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.ui;

import com.syvovik.model.data.IDataSet;
import com.syvovik.model.structure.IReportParameter;
import com.syvovik.model.structure.ReportParameterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the report parameters a query names. A reference is the plug-in's prefix, the name and
 * a closing brace; the prefix is one of the plug-in's hidden strings (blank), so a reference
 * reads as a name followed by '}'.
 */
public final class ReportParameterHelper {
	private static final Pattern REFERENCE = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)\\}");

	private ReportParameterHelper() {
	}

	/** The distinct parameter names referenced in the SQL, in order. */
	public static List<String> getParameterNames(String sql) {
		List<String> names = new ArrayList<String>();
		Matcher matcher = REFERENCE.matcher(sql);
		while (matcher.find()) {
			if (!names.contains(matcher.group(1))) {
				names.add(matcher.group(1));
			}
		}
		return names;
	}

	public static List<IReportParameter> getParameters(IDataSet dataSet, List<IReportParameter> known, List<String> names) {
		return getReportParameters(dataSet, known, names);
	}

	/** For each name: the data set's parameter, else one of the known ones, else a new String parameter. */
	public static List<IReportParameter> getReportParameters(IDataSet dataSet, List<IReportParameter> known, List<String> names) {
		List<IReportParameter> parameters = new ArrayList<IReportParameter>();
		for (String name : names) {
			IReportParameter parameter = dataSet.getParameters().findParameter(name);
			for (int i = 0; parameter == null && known != null && i < known.size(); i++) {
				if (known.get(i).getName().equals(name)) {
					parameter = known.get(i);
				}
			}
			parameters.add(parameter != null ? parameter : new ReportParameterImpl(name));
		}
		return parameters;
	}

	/** True when a parameter has no default value, so the user must give one. */
	public static boolean requiresDefinition(List<IReportParameter> parameters) {
		for (IReportParameter parameter : parameters) {
			if (parameter.getDefaultValue() == null) {
				return true;
			}
		}
		return false;
	}

	public static boolean needsPrompt(List<IReportParameter> parameters) {
		return requiresDefinition(parameters);
	}
}
