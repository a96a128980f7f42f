package com.syvovik.data.jdbc.query;

/**
 * Base {@link Predicate} that can be activated and deactivated and that holds
 * a link to another predicate. {@link #accepts(TargetHolder)} compares by
 * <code>equals</code>.
 */
public abstract class AbstractQueryItem implements Predicate {

    protected boolean selected = false;

    protected Predicate parent;

    /*
     * (non-Javadoc)
     * @see
     * com.syvovik.data.jdbc.query.Predicate#isActive()
     */
    @Override
    public boolean isActive() {
        return selected;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.syvovik.data.jdbc.query.Predicate#setActive(boolean)
     */
    @Override
    public void setActive(boolean active) {
        selected = active;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.syvovik.data.jdbc.query.Predicate#copy()
     */
    @Override
    public Predicate copy() {
        return parent;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.syvovik.data.jdbc.query.Predicate#setNext(com.syvovik.data.
     * com.syvovik.data.jdbc.query.Predicate)
     */
    @Override
    public void setNext(Predicate predicate) {
        parent = predicate;
    }

    /*
     * (non-Javadoc)
     * @see com.syvovik.data.jdbc.query.Predicate#accepts(com.syvovik.
     * com.syvovik.data.jdbc.query.TargetHolder)
     */
    @Override
    public boolean accepts(TargetHolder aNode) {
        return equals(aNode);
    }
}
