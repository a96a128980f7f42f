/*
 * A rule-based scanner with no rules set here, so the text it scans comes back as tokens carrying
 * the given text attribute.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.BufferedRuleBasedScanner;
import org.eclipse.jface.text.rules.Token;

class TokenScanner extends BufferedRuleBasedScanner {

	public TokenScanner(TextAttribute trattribute) {
		setDefaultReturnToken(new Token(trattribute));
	}
}
