/*
 * file() derives an image file name from a constant's name, lower-cased with ".gif" added.
 */
package com.syvovik.data.jdbc;

/** The plug-in's overlay icons, registered under their names. */
public enum OverlayImageKey {
	;

	public String file() {
		return name().toLowerCase() + ".gif";
	}
}
