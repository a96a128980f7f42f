/*
 * Word detector where a word must begin with a slash and may continue with slashes or asterisks,
 * so it matches runs made of those two characters.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.text.rules.IWordDetector;

class SqlWordDetector implements IWordDetector {

	SqlWordDetector( final SqlPartitionScanner scan ) {

		super();
        scanner = scan;
	}

	final SqlPartitionScanner scanner;

	@Override
	public boolean isWordStart( char c ) {
	    
		if( c == '/')
			return true;
		return false;
	}

	/**
	 * Any other character, letters included, ends the word.
	 */
	@Override
	public boolean isWordPart( char c ) {
        
		if( c == '*' || c == '/')
			return true;
		return false;
	}
}
