/*
 * Holds an optional Predicate and renders it as SQL or label text, giving an empty string while no
 * predicate is set.
 */
package com.syvovik.data.jdbc.query;

public class OptionalCondition implements OptionalReference {
    
	public OptionalCondition() {
        super();
    }
    public OptionalCondition( Predicate refd ) {
        this();
        this.value = refd;
    }

    @Override
    public Predicate getValue() {
        return value;
    }
    @Override
    public void setValue( Predicate n ) {
        this.value = n;
    }
    @Override
    public String getLabel() {
        return value != null ? value.getLabel() : "";
    }
    @Override
    public boolean isEmpty() {
        return value == null ? true : false;
    }
    @Override
    public boolean equals(Object o) {
        if ( o == null )
            return false;
        if ( o == this )
            return true;
        // Compares against any OptionalReference: two empty references are equal, two filled ones
        // are equal when their predicates are, and an empty one never equals a filled one.
        if ( o instanceof OptionalReference ) {
            OptionalReference nr2 = (OptionalReference)o;
            if ( this.value == null && nr2.getValue() == null )
                return true;
            if ( this.value != null && nr2.getValue() != null )
                return this.value.equals(nr2.getValue());
        }
        return false;
    }
    @Override
    public int hashCode() {
        // Empty references hash to 0 and filled ones to seven times the predicate's hash, so
        // values that are equal within this class give equal hashes.
        return ( this.value != null ? this.value.hashCode() * 7 : 0 );
    }

	@Override
	public String toSqlString() { return getLabel(); }

    private Predicate value;
}
