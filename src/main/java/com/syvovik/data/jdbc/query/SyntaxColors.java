/*
 * Holds the RGB values for SQL syntax highlighting and creates one SWT Color per distinct RGB,
 * caching it so that repeated lookups share it. getColor must run on a thread with a current
 * Display, and disposeColors releases every cached Color.
 */
package com.syvovik.data.jdbc.query;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SyntaxColors {

	public static final RGB COMMENT_COLOR = new RGB(72, 164, 120);
	public static final RGB DOC_COMMENT_COLOR = new RGB(72, 164, 120);
	public static final RGB KEYWORD_COLOR = new RGB(0, 0, 128);
	public static final RGB TYPE_COLOR = new RGB(0, 0, 128);
	public static final RGB METHOD_COLOR = new RGB(0, 0, 128);
	public static final RGB CONSTANT_COLOR = new RGB(127, 0, 85);
	public static final RGB STRING_COLOR = new RGB(42, 0, 255);
	public static final RGB DEFAULT_COLOR = new RGB(0, 0, 0);

	protected Map colorCache = new HashMap(10);

	public void disposeColors() {
		Iterator j;
		Color color;
		// The update clause disposes each color right after the loop body assigns it, so every
		// cached value is disposed once.
		for (j = colorCache.values().iterator(); j.hasNext(); color.dispose())
			color = (Color) j.next();
	}

	public Color getColor(RGB rgb) {
		Color color = (Color) colorCache.get(rgb);
		if (color == null) {
			color = new Color(Display.getCurrent(), rgb);
			colorCache.put(rgb, color);
		}
		return color;
	}
}
