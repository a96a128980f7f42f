package com.syvovik.data.jdbc.query;

public interface QueryPair extends Expression
{
    public abstract Expression getLeft();

    public abstract void setLeft(Expression left);

    public abstract Operand getRight();

    public abstract void setRight(Operand right);

}
