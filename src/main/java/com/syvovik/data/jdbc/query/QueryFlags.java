/*
 * Holds two mutable static settings shared by all callers; the private constructor blocks
 * instantiation.
 */
package com.syvovik.data.jdbc.query;

public final class QueryFlags {
	public static int flag;
	public static boolean enabled;

	private QueryFlags() {
	}
}
