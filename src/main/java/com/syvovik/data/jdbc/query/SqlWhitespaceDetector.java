/*
 * Tells the scanner's whitespace rule which characters to skip, using Character.isWhitespace, so
 * spaces, tabs and line breaks all count.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

class SqlWhitespaceDetector implements IWhitespaceDetector {
	
	SqlWhitespaceDetector( final SqlCodeScanner scan ) {
		
		super();
		scanner = scan;
	}
	
	final SqlCodeScanner scanner;

    public boolean isWhitespace(char c) {
    	
        return Character.isWhitespace(c);
    }
}
