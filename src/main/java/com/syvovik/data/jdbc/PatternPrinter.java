/*
 * Prints every match of a regular expression in an input string, each followed by a separator and
 * the match's first capture group. The static initializer fills the separator, pattern and input
 * once. Pattern and input stay public and writable, so callers can replace them before calling
 * printMatches.
 */
package com.syvovik.data.jdbc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternPrinter {
    public static void printMatches(String[] args) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);

        while (m.find()) {
            // group(1) throws IndexOutOfBoundsException if the pattern has no capture group, and
            // prints null when group 1 took no part in the match.
            System.out.println(m.group() + separator + m.group(1));         
        }
    }

    /** regex pattern */
    public static String pattern;
    
    /** target string */
    public static String input;

	private static final String separator;
	
	// decodes the separator, pattern and input texts
	static {
		String[] encoded = { "", "", "" };
		String[] values = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();

			for (int i = 0; i < chars.length; i++) {
				int key;

				// The key cycles through five values by character position, so the sixth character
				// reuses the first key.
				switch (i % 5) {
				case 0:
					key = 73;
					break;

				case 1:
					key = 1;
					break;

				case 2:
					key = 69;
					break;

				case 3:
					key = 24;
					break;

				default:
					key = 87;
					break;
				}

				chars[i] = (char) (chars[i] ^ key);
			}

			values[index] = new String(chars).intern();
		}

		separator = values[0];
		pattern = values[1];
		input = values[2];
	}
}
