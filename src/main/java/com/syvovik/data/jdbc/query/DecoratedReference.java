/*
 * Wraps a SqlFragment target with an integer variant to serve as an ElementReference. The label
 * and display name come from the target, with TEXT[0] appended whenever the variant is nonzero.
 * Equality and hashing combine target and variant.
 */
package com.syvovik.data.jdbc.query;

public class DecoratedReference implements ElementReference {
	
	private static final String[] TEXT = { decode( "" ), decode( "" ) }; //$NON-NLS-1$ //$NON-NLS-2$
	
	private SqlFragment	target;
	private int variant = 0;
	
	public DecoratedReference(SqlFragment target) {
		if( target == null ) {
			throw new NullPointerException( TEXT[1] );
		}
		this.target = target;
	}
	
	
	/**
	 * Unlike the one-argument constructor, this one accepts a null target without checking.
	 */
	public DecoratedReference(SqlFragment target, int variant) {
		this.target = target;
		this.variant = variant;
	}

	// Literals are kept XOR-masked and unmasked when the class loads.
	private static String decode( String masked ) {
		char[] chars = masked.toCharArray();
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			// The key repeats every five characters by position: for example, index 7 uses key 7,
			// because 7 % 5 = 2.
			switch( i % 5 ) {
			case 0 : key = 30; break;
			case 1 : key = 90; break;
			case 2 : key = 7; break;
			case 3 : key = 66; break;
			default : key = 93; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars ).intern();
	}

	@Override
	public SqlFragment getTarget() {
		return target;		
	}
	
	@Override
	public void setTarget(SqlFragment target) {
		this.target = target;
	}



	@Override
	public void setVariant(int variant) {
		this.variant = variant;
	}



	@Override
	public String getLabel() {
		String targetLabel = null;		
		boolean fromTable = false;
		// In mode 0, an AliasedElement whose own target is non-null is labelled by that target's
		// name. Otherwise, the fragment's own label is used.
		if( SimpleQueryToken.mode == 0 ) {
			if( target instanceof AliasedElement ) {
				AliasedElement ec = (AliasedElement) target;
				if( ec.getTarget() != null ) {
					targetLabel = ec.getTarget().getName();					
					fromTable = true;
				}
			}
		}
		if( !fromTable ) {
			targetLabel = target.getLabel();
		}
		return targetLabel + ( (variant == 0) ? "" : TEXT[0]);//$NON-NLS-1$
	}
	

	@Override
	public int getVariant() {
		return variant;
	}



	@Override
	public boolean equals(Object obj) {
		if( obj instanceof ElementReference ) {
			ElementReference other = (ElementReference) obj;
			// Matches any ElementReference implementation, not only this class.
			return target.equals(other.getTarget()) && variant == other.getVariant();
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return 3 * target.hashCode() + 5 * variant;
	}


	@Override
	public String getDisplayName() {
		return target.toSqlString() + ( (variant == 0) ? "" : TEXT[0]); //$NON-NLS-1$
	}

	
	

}
