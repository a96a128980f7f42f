/*
 * copy gives a separate binding, so one item's alias can change without affecting another.
 */
package com.syvovik.data.jdbc.query;

/**
 * A name bound to an item: kind 0 an alias written after the expression, kind 1 a name written
 * before it, kind 2 a table alias.
 */
public interface Binding {
	String getName();

	void setName(String name);

	int getKind();

	void setKind(int kind);

	/** The binding's SQL text. */
	String format();

	Binding copy();

	boolean isDynamic();
}
