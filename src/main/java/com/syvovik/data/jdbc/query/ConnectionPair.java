/*
 * Holds two endpoints as one query node and renders them as a single label: an optional negation
 * prefix, the first endpoint's label, a separator, then the second's. The negation flag is the
 * only mutable state, so toSqlString and getLabel reflect the latest setNegated call. Prefix and
 * separator come from a static table filled once at class load.
 */
package com.syvovik.data.jdbc.query;

public class ConnectionPair implements QueryNode {

    private Endpoint first, second;

    private boolean checked = false;
    
    public ConnectionPair(Endpoint first, Endpoint second) {
        // Both endpoints are rejected here when null, so getLabel can call them without checks.
        if (first == null)
            throw new NullPointerException(strings[3]);
        if (second == null)
            throw new NullPointerException(strings[2]);
        this.first = first;
        this.second = second;
    }
    
    @Override
    public Endpoint getPrimary() {
        return first;
    }

    @Override
    public Endpoint getSecondary() {
        return second;
    }

    @Override
    public String toSqlString() {
        return getLabel();
    }

    @Override
    public String getLabel() {
        // strings[0] is prepended only while negated; otherwise the label starts directly with the
        // first endpoint.
        return new StringBuilder(isNegated() ? strings[0] : "")
               .append(first.getLabel())
               .append(strings[1])
               .append(second.getLabel())
               .toString();
    }

    @Override
    public boolean isNegated() {
        return checked;
    }

    @Override
    public void setNegated(boolean b) {
        checked = b;
    }
    
    private static final String strings[];

    static {
        String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        // Each entry is decoded once at class initialization, so strings[n] always matches
        // encoded[n].
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            // The key index cycles with n % 5, so for example n = 7 uses the same mask as n = 2.
            switch (n % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 100;
                    break;
                default:
                    mask = 22;
                    break;
            }
            // XOR is its own inverse, so the same key both masks and unmasks a string.
            chars[n] ^= mask;
        }
        return new String(chars).intern();
    }
}
