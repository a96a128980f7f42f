/*
 * A text-scanner rule that matches one keyword and returns the given success token for it. The
 * keyword is computed once when the class loads. The constructor registers the keyword with
 * WordRule, using a SqlWordDetector to find word boundaries. evaluate delegates to WordRule, so
 * the rule can also serve as an IPredicateRule.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.WordRule;

class PartitionKeywordRule extends WordRule implements IPredicateRule
{
    private IToken successToken;
    private static final String keyword = decode("");
    final SqlPartitionScanner factory;

    // Strings are stored XOR-scrambled with a five-step key.
    private static String decode(String value)
    {
        // Each character takes its key from its position modulo 5, so positions 3 and 8 both use
        // key 120.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public PartitionKeywordRule(SqlPartitionScanner factory, IToken successToken)
    {
        super(new SqlWordDetector(factory));
        this.factory = factory;
        this.successToken = successToken;
        // When the scanned word equals the keyword, WordRule returns successToken; any other word
        // gets WordRule's default token.
        addWord(keyword, this.successToken);
    }
    
    public IToken evaluate(ICharacterScanner scanner, boolean resume)
    {
        // The resume flag is ignored; every call scans from the current position as a fresh word.
        return super.evaluate(scanner);
    }

    public IToken getSuccessToken() 
    {
        return successToken;
    }   
}
