/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.structure.enums;

import java.util.ArrayList;
import java.util.List;

/** The value types a report field can have. */
public enum Type {
	STRING(String.class), INTEGER(Integer.class), LONG(Long.class), FLOAT(Float.class), DOUBLE(Double.class),
	BIG_DECIMAL(java.math.BigDecimal.class), BOOLEAN(Boolean.class), DATE(java.util.Date.class),
	TIME(java.sql.Time.class), TIMESTAMP(java.sql.Timestamp.class), INPUT_STREAM(java.io.InputStream.class),
	OBJECT(Object.class);

	private final Class<?> typeClass;

	Type(Class<?> typeClass) {
		this.typeClass = typeClass;
	}

	public Class<?> getTypeClass() {
		return typeClass;
	}

	/** The labels of the types, in values() order. */
	public static List<String> getTypes() {
		List<String> types = new ArrayList<String>();
		for (Type type : values()) {
			types.add(type.typeClass.getSimpleName());
		}
		return types;
	}

	/** The type of a class name, or null when no type holds it. */
	public static Type forClassName(String className) {
		for (Type type : values()) {
			if (type.typeClass.getName().equals(className)) {
				return type;
			}
		}
		return null;
	}
}
