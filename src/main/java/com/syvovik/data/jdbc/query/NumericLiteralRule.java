package com.syvovik.data.jdbc.query;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

public class NumericLiteralRule implements IRule
{
	/** Internal setting for the un-initialized column constraint */
	protected static final int NO_COLUMN = -1;
	/* Token to be returned on success */
	protected IToken token;
	/** The column constraint */
	protected int column = NO_COLUMN;


	public NumericLiteralRule(IToken token)
	{
		Assert.isNotNull(token);
		this.token = token;
	}

	/**
	 * Sets a column constraint for this rule. If set, the rule's token
	 * will only be returned if the pattern is detected starting at the
	 * specified column. If the column is smaller then 0, the column
	 * constraint is considered removed.
	 *
	 * @param column the column in which the pattern starts
	 */
	public void setColumn(int column)
	{
		if (column < 0)
			column = NO_COLUMN;
		this.column = column;
	}

	/*
	 * (non-Javadoc)
	 * Method declared on IRule
	 */
	@Override
	public IToken evaluate(ICharacterScanner scanner)
	{
		int c = scanner.read();
		boolean letterBeforeDigit = false;
		if(Character.isDigit((char)c))
		{
			scanner.unread();
			scanner.unread();
			if(Character.isLetter((char)scanner.read())) letterBeforeDigit = true;
			scanner.read();
			if(column == NO_COLUMN || column == scanner.getColumn() - 1)
			{
				int digits = 0;
				while(Character.isDigit((char)(c = scanner.read()))) digits++;
				if(!(Character.isLetter((char)c) || letterBeforeDigit))
				{
					scanner.unread(); /* give back the last character read */
					return token;
				}
				for(; digits >= 0; digits--) scanner.unread(); /* give back the digits and the character after them */
			}
		}
		scanner.unread(); /* give back the last character read */
		return Token.UNDEFINED;
	}

	
}
