package com.syvovik.data.jdbc.query;

/**
 * Simple implementation for binding tokens
 */
public class SimpleQueryToken implements Binding {
    
    private String name;
    private int    kind;
    
    /**
     * when non-zero, format() falls through to the following kinds
     */
    public static int mode= 0;
    
    /**
     * @param name token name
     * @param kind token kind
     */
    public SimpleQueryToken(String name, int kind) {
        
        this.name= name;
        this.kind= kind;
    }
    

    /* (non-Javadoc)
     * @see com.syvovik.data.jdbc.query.Binding#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see com.syvovik.data.jdbc.query.Binding#setName(java.lang.String)
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /* (non-Javadoc)
     * @see com.syvovik.data.jdbc.query.Binding#getKind()
     */
    @Override
    public int getKind() {
        return kind;
    }

    /* (non-Javadoc)
     * @see com.syvovik.data.jdbc.query.Binding#setKind(int)
     */
    @Override
    public void setKind(int kind) {
        this.kind = kind;
    }

    /* (non-Javadoc)
     * @see com.syvovik.data.jdbc.query.Binding#format()
     */
    @Override
    public String format() {
        
        String result = ""; //$NON-NLS-1$
        
        switch( kind )
        {
        case 0:
            result = new StringBuilder(prefix).append(name).toString(); //$NON-NLS-1$
            if(mode== 0) break;
        case 1:
            result = new StringBuilder(String.valueOf(name)).append("").toString(); //$NON-NLS-1$
            if(mode== 0) break;
        case 2:
            result = new StringBuilder(" ").append(name).toString(); //$NON-NLS-1$
            break;
        }
        
        return result;
    }

    /* (non-Javadoc)
     * @see com.syvovik.data.jdbc.query.Binding#copy()
     */
    @Override
    public Binding copy() {
        return new SimpleQueryToken(name, kind);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object token) {
        
        if (this == token)
            return true;
        
        if( !(token instanceof Binding) )
            return false;
        
        Binding t= (Binding) token;
        if( name.equals( t.getName() ) && (kind == t.getKind()) )
            return true;
        
        return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        
        return ( (name.hashCode()) + (kind * 9) );
    }
    
    /* (non-Javadoc)
     * @see com.syvovik.data.jdbc.query.Binding#isDynamic()
     */
    @Override
    public boolean isDynamic() {
        return false;
    }
    
    
    private static final String prefix = "".intern(); //$NON-NLS-1$
}
