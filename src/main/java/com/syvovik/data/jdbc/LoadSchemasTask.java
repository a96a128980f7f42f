/*
 * Loads a dialog's schemas and is run by SchemaSelectionDialog.loadSchemas under a busy cursor. It
 * reads the dialog's definition and connection options, puts the loaded list into the dialog's
 * viewer, and on failure shows an error dialog and clears the dialog's valid flag, which makes
 * open return CANCEL. All its state lives in the owning dialog's package-private fields.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.model.newds.DatasourceException;

import java.util.List;

class LoadSchemasTask implements Runnable {

    final SchemaSelectionDialog owner;

    LoadSchemasTask(SchemaSelectionDialog owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            List list = DataLoader.loadSchemas(owner.definition, owner.connectionOptions);
            // The list becomes the viewer's input; refresh then redraws the rows from it.
            owner.viewer.setInput(list);
            owner.viewer.refresh();
        } catch (DatasourceException e) {
            // The error dialog takes strings[0] as given and passes the other two entries through
            // Messages, with the exception attached.
            SharedUtils.openErrorDialog(owner.getShell(), strings[0], Messages.getString(strings[2]), Messages.getString(strings[1]),
                    e);
            // Read back by loadSchemas as its return value.
            owner.valid = false;
        }

    }
    /**
     * Built once, in the static block below, before any run.
     */
    private static final String[] strings;

    static {
        // Every entry passes once through xorDecode when the class loads.
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = xorDecode(encoded[n]);
        }
        strings = decoded;
    }

    // Restores a literal scrambled with a repeating five-value XOR key
    private static String xorDecode(String encoded) {
        // The key repeats every five characters: the character at index 7 uses the key for 7 % 5 =
        // 2, which is 124.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 86;
                break;
            case 1:
                key = 62;
                break;
            case 2:
                key = 124;
                break;
            case 3:
                key = 88;
                break;
            default:
                key = 9;
                break;
            }
            // XOR with the same key restores the character, so scrambling and restoring use one
            // routine.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern returns the JVM's canonical instance of the restored text.
        return new String(chars).intern();
    }
}
