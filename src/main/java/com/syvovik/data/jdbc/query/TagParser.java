/*
 * Extracts the distinct values of the first capturing group from every match of one fixed pattern,
 * in order of first appearance.
 */
package com.syvovik.data.jdbc.query;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * collects the distinct first groups of the pattern's matches in the input text
 *
 */
public final class TagParser {
	
private static final String pattern;
	private TagParser(){}
	
	public static List parseNames(String text)
	{
		List names=new LinkedList();
		if (text==null) return names;
		// The pattern is compiled on every call and must have at least one capturing group, or
		// group(1) throws.
		java.util.regex.Pattern pattn=Pattern.compile(pattern);		
		java.util.regex.Matcher m=pattn.matcher(text);
		while (m.find())
		{
			String name=m.group(1);
			// Repeated names are dropped by a linear contains check.
			if (!names.contains(name)) names.add(name);
		}
		return names;
	}

// decodes the pattern string
static 
{
	final java.lang.StringBuilder sb=new java.lang.StringBuilder();
	final char[] cc="".toCharArray();
	for (int i = 0; i < cc.length; i++) {
		final char c =cc[i];
		cc[i]=(char)(c^((i%5==0)?0x64:((i%5==1)?0x70:((i%5==2)?0x5b:((i%5==3)?0x7b:0x77))))); 
	}
	sb.append(new String(cc));
		final String value=sb.toString().intern();
		pattern=value;
}
}
