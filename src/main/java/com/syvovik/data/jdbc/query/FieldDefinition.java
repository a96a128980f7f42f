/*
 * Read/write access to a name, a QueryTable type and an OptionalReference owner, plus Labeled.
 */
package com.syvovik.data.jdbc.query;

/** An explicit JOIN clause: join type, table and ON condition. */
public interface FieldDefinition extends Labeled {
	String getName();

	void setName(String name);

	QueryTable getType();

	void setType(QueryTable type);

	OptionalReference getOwner();

	void setOwner(OptionalReference owner);
}
