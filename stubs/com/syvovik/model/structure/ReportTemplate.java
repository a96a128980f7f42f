/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.structure;

import com.syvovik.model.data.IReportField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The report template's collections of fields and parameters. */
public class ReportTemplate {

	/** Fields of a data set; getItems() is a copy, changes go through the commands. */
	public static class Fields {
		private final List<IReportField> items = new ArrayList<IReportField>();

		@SuppressWarnings("rawtypes")
		public List getItems() {
			return new ArrayList<IReportField>(items);
		}

		public void add(int index, IReportField field) {
			items.add(index < 0 || index > items.size() ? items.size() : index, field);
		}

		public int remove(IReportField field) {
			int index = items.indexOf(field);
			if (index >= 0) {
				items.remove(index);
			}
			return index;
		}
	}

	/** Parameters of a data set; getItems() is a copy, changes go through the commands. */
	public static class Parameters {
		private final List<IReportParameter> items = new ArrayList<IReportParameter>();

		@SuppressWarnings("rawtypes")
		public Collection getItems() {
			return new ArrayList<IReportParameter>(items);
		}

		public IReportParameter findParameter(String name) {
			for (IReportParameter parameter : items) {
				if (parameter.getName().equals(name)) {
					return parameter;
				}
			}
			return null;
		}

		public void add(IReportParameter parameter) {
			items.add(parameter);
		}

		public void remove(IReportParameter parameter) {
			items.remove(parameter);
		}
	}
}
