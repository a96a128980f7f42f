/*
 * Contract for anything that exposes a text label through getLabel.
 */
package com.syvovik.data.jdbc.query;

public interface Labeled
{

	String getLabel( );
}
