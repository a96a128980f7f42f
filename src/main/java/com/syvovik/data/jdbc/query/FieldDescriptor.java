/*
 * Holds a field's name, QueryTable type and OptionalReference owner through plain setters and
 * getters, and builds a display label from all three. getLabel dereferences name, type and owner,
 * so all three must be set first, or a NullPointerException follows. The two separator tokens it
 * uses are computed once, at class load, by the static block.
 */
package com.syvovik.data.jdbc.query;

public class FieldDescriptor implements FieldDefinition {

    @Override
    public String getName() {

        return name;
    }

    @Override
    public QueryTable getType() {

        return type;
    }

    @Override
    public OptionalReference getOwner() {

        return owner;
    }

    @Override
    public String getLabel() {

        // Builds a leading space, the upper-cased name, TOKENS[1], the type label, TOKENS[0] and
        // the owner label; toUpperCase uses the default locale.
        return " " + name.toUpperCase() + TOKENS[1] + type.getLabel() + TOKENS[0] + owner.getLabel();
    }

    @Override
    public void setOwner(OptionalReference owner) {

        this.owner = owner;
    }

    @Override
    public void setType(QueryTable type) {

        this.type = type;

    }

    @Override
    public void setName(String name) {

        this.name = name;
    }

    private String name;
    private QueryTable type;
    private OptionalReference owner;
    private static final String[] TOKENS;
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        // Each slot is processed on its own, and its result lands at the same index, so the order
        // of TOKENS matches the encoded array.
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                // The key cycles through five values by position, e.g. index 5 reuses the key for
                // index 0 and index 7 the one for index 2.
                switch (index % 5) {
                    case 0:
                        key = 39;
                        break;

                    case 1:
                        key = 104;
                        break;

                    case 2:
                        key = 110;
                        break;

                    case 3:
                        key = 55;
                        break;

                    default:
                        key = 19;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            // Interning lets equal decoded strings share one instance.
            decoded[slot] = new String(chars).intern();
        }
        TOKENS = decoded;
    }
}
