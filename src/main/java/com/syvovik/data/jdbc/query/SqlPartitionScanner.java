/*
 * Splits SQL editor text into partitions so that delimited regions get their own content type. The
 * static block fills startToken, which is the type of the shared token, and the delimiter pair in
 * messages before any instance exists; partitionTypes lists only that one type. Each instance
 * registers a PartitionKeywordRule and a multi-line rule, and both return the same token.
 */
package com.syvovik.data.jdbc.query;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

public class SqlPartitionScanner extends RuleBasedPartitionScanner
{

	public static final String startToken;
	public static final String endToken;
	public static final String[] partitionTypes;
	private static final String[] messages;

	public SqlPartitionScanner( )
	{
		super( );
		final Token commentToken = new Token( startToken );
		final List rules = new ArrayList( );
		rules.add( new PartitionKeywordRule( this, commentToken ) );
        // The region runs from messages[0] to messages[1]. A '\0' escape means no escape
        // character, and true lets an unclosed region still match up to the end of input.
        rules.add( new MultiLineRule( messages[0], messages[1], commentToken, '\0', true ) );

		// setPredicateRules needs an array, so the list is copied into one of the same size.
		final IPredicateRule[ ] result = new IPredicateRule[ rules.size( ) ];

		rules.toArray( result );

		setPredicateRules( result );
	}

	static 
	{
		startToken = decode( "" );
		endToken = decode( "" );
		messages = new String[] { decode( "" ), decode( "" ) };
		// Holds only startToken, matching the single token type the rules return.
		partitionTypes = new String[]{startToken};
	}

	/** XOR-decodes an obfuscated string constant. */
	private static String decode( String s )
	{
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch( i % 5 )
			{
				case 0:
					key = 101;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 115;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String( chars ).intern();
	}
}
