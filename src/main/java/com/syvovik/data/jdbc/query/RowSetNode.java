/*
 * Wraps a non-null Endpoint with a selection flag and presents it as a NullTest whose label is
 * derived from the endpoint's label. The label is rebuilt on every getLabel call, so calling
 * setSelected changes it immediately.
 */
package com.syvovik.data.jdbc.query;

public class RowSetNode implements NullTest {

    public RowSetNode(Endpoint operand) {
        selected = false;
        // A null operand is rejected with a NullPointerException carrying strings[3], so node is
        // never null after construction.
        if (operand == null) {
            throw new NullPointerException(strings[3]);
        } else {
            node = operand;
            return;
        }
    }

    @Override
    public Endpoint getNode() {
        return node;
    }

    @Override
    public String getLabel() {
        return buildLabel();
    }

    @Override
    public String buildLabel() {
        try {
            // The label is built from the endpoint label, then strings[1], then strings[2] only
            // while selected, then strings[0]. String.valueOf turns a null endpoint label into the
            // text null instead of failing.
            return (new StringBuilder(String.valueOf(node.getLabel()))).append(strings[1]).append(isSelected() ? strings[2] : "").append(strings[0]).toString();
        } catch (NullPointerException e) {
            throw e;
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private Endpoint node;
    private boolean selected;
    /**
     * Filled once at class load by decode below.
     */
    private static final String[] strings;
    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // reverses the XOR scrambling of a stored string
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its position modulo five, and
        // the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 101;
                break;
            case 1:
                key = 12;
                break;
            case 2:
                key = 22;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 47;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
