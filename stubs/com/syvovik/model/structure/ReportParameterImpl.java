/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.structure;

/** A report parameter bean. */
public class ReportParameterImpl implements IReportParameter {
	private final String name;
	private String valueClassName = String.class.getName();
	private boolean hidden;

	public ReportParameterImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValueClassName() {
		return valueClassName;
	}

	public void setValueClassName(String valueClassName) {
		this.valueClassName = valueClassName;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public Object getDefaultValue() {
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
