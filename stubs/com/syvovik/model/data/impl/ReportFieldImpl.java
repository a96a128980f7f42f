/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data.impl;

import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.enums.Type;

import java.util.Properties;

/** A field bean. */
public class ReportFieldImpl implements IReportField {
	private String name;
	private String valueClassName = String.class.getName();
	private String description;
	private Object expression;
	private Properties properties;

	public ReportFieldImpl() {
	}

	public ReportFieldImpl(String name, String valueClassName, String description) {
		this.name = name;
		this.valueClassName = valueClassName;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValueClassName() {
		return valueClassName;
	}

	public void setValueClassName(String className) {
		if (Type.forClassName(className) == null) {
			throw new IllegalArgumentException(className);
		}
		this.valueClassName = className;
	}

	public void setTypeClassName(String className) {
		setValueClassName(className);
	}

	public int getTypeIndex() {
		Type type = Type.forClassName(valueClassName);
		return type == null ? -1 : type.ordinal();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Object getExpression() {
		return expression;
	}

	public void setExpression(Object expression) {
		this.expression = expression;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	@Override
	public String toString() {
		return name;
	}
}
