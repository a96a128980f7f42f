/*
 * Sets word boundaries for SQL scanning: a word starts with a letter and continues with letters,
 * digits or underscores, so "t_1" is one word and "1t" does not start one.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.text.rules.IWordDetector;

class SqlKeywordDetector implements IWordDetector {
	SqlKeywordDetector( final SqlCodeScanner scan ) {
		super();
        scanner = scan;
	}

	final SqlCodeScanner scanner;

	@Override
	public boolean isWordStart( char c ) {
		return Character.isLetter( c );
	}

	@Override
	public boolean isWordPart( char c ) {
		return Character.isLetterOrDigit( c ) || c == '_';
	}
}
