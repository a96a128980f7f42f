package com.syvovik.data.jdbc.query;

/** An explicit JOIN clause: join type, table and ON condition. */
public interface FieldDefinition extends Labeled {
	String getName();

	void setName(String name);

	QueryItem2 getType();

	void setType(QueryItem2 type);

	OptionalReference getOwner();

	void setOwner(OptionalReference owner);
}
