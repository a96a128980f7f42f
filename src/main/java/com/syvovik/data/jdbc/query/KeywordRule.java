package com.syvovik.data.jdbc.query;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * A word rule that returns a specified token if an associated key is
 * successfully identified in the text to be scanned.
 */
public class KeywordRule implements IRule {
    /** Internal setting for the unsuccesful case */
    protected static final int NO_COLUMN= -1;
    /** The word detector used by this rule */
    protected IWordDetector wordDetector;
    /** The default token to be returned on success and if nothing else has been specified. */
    protected IToken defaultToken;
    /** The collection of keywords and their associated tokens */
    protected Map keywords = new HashMap();
    /** Buffer used for pattern detection */
    private StringBuffer buffer = new StringBuffer();
    protected int column = NO_COLUMN;

    /**
     * Creates a rule which, with the help of an word detector, will return the token
     * associated with the detected word. If no token has been associated, the scanner
     * will be rolled back and an undefined token will be returned in order to allow
     * any subsequent rules to analyze the characters.
     *
     * @param detector the word detector to be used by this rule, may not be <code>null</code>
     *
     * @see #addWord(String, IToken)
     */
    public KeywordRule(IWordDetector detector) {
        this(detector, Token.UNDEFINED);
    }

    /**
     * Creates a rule which, with the help of an word detector, will return the token
     * associated with the detected word. If no token has been associated, the specified
     * default token will be returned.
     *
     * @param detector the word detector to be used by this rule, may not be <code>null</code>
     * @param defaultToken the default token to be returned on success
     * if nothing else is specified, may not be <code>null</code>
     *
     * @see #addWord(String, IToken)
     */
    public KeywordRule(IWordDetector detector, IToken defaultToken) {
        Assert.isNotNull(detector);
        Assert.isNotNull(defaultToken);

        this.wordDetector = detector;
        this.defaultToken = defaultToken;
    }

    /**
     * Adds a word and the token to be returned if it is detected.
     *
     * @param word the word this rule will search for, may not be <code>null</code>
     * @param token the token to be returned if the word has been found, may not be <code>null</code>
     */
    public void addWord(String word, IToken token) {
        Assert.isNotNull(word);
        Assert.isNotNull(token);

        keywords.put(word, token);
    }

    /**
     * Sets a column constraint for this rule. If set, the rule's token
     * will only be returned if the pattern is detected starting at the
     * specified column. If the column is smaller then 0, the column
     * constraint is considered removed.
     *
     * @param column the column in which the pattern starts
     */
    public void setColumn(int column) {
        if(column < 0)
            column = NO_COLUMN;
        this.column = column;
    }

    /*
     * @see IRule#evaluate(ICharacterScanner)
     */
    public IToken evaluate(ICharacterScanner scanner) {

        int c= scanner.read();
        if (wordDetector.isWordStart((char) c)) {
            if (column == NO_COLUMN || (column == (scanner.getColumn()-1))) {

                buffer.setLength(0);
                do {
                    buffer.append((char) c);
                    c= scanner.read();
                } while (c != ICharacterScanner.EOF && wordDetector.isWordPart((char) c));
                scanner.unread();

                IToken token= (IToken) keywords.get(buffer.toString().toLowerCase());
                if (token != null)
                    return token;

                if (defaultToken.isUndefined())
                    unreadBuffer(scanner);

                return defaultToken;
            }
        }

        scanner.unread();
        return Token.UNDEFINED;
    }

    /**
     * Returns the characters in the buffer to the scanner.
     *
     * @param scanner the scanner to be used
     */
    protected void unreadBuffer(ICharacterScanner scanner) {
		for (int i= buffer.length() - 1; i >= 0; i--)
			scanner.unread();
    }
}
