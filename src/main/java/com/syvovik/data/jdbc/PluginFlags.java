/*
 * Non-instantiable holder of one mutable static int, mode.
 */
package com.syvovik.data.jdbc;

public final class PluginFlags {
	public static int mode;

	private PluginFlags() {
	}
}
