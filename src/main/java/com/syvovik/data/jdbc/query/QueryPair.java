/*
 * A SQL fragment pairing a left fragment with a right endpoint, each with a getter and setter.
 */
package com.syvovik.data.jdbc.query;

public interface QueryPair extends SqlFragment
{
    public abstract SqlFragment getLeft();

    public abstract void setLeft(SqlFragment left);

    public abstract Endpoint getRight();

    public abstract void setRight(Endpoint right);

}
