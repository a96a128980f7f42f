/*
 * On the first call, getProviders builds a map, sorted by key, from the extension registry. Each
 * configuration element of the extension point gives one ProviderDefinition, keyed by its id
 * attribute, and each child element adds an entry to it. The map is cached in a static field and
 * the same instance is returned on every later call. Attribute names, the point id and the
 * namespace come from the strings table.
 */
package com.syvovik.data.jdbc;

import java.util.TreeMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public final class ProviderRegistry {
   /**
    * Null until the first getProviders call fills it.
    */
   private static TreeMap<String, ProviderDefinition> providers;
   private static final String[] strings;

   private static IExtensionPoint findExtensionPoint(String pointId) {
      // The namespace is strings[4]; the point id is passed in.
      return Platform.getExtensionRegistry().getExtensionPoint(strings[4], pointId);
   }

   public static TreeMap<String, ProviderDefinition> getProviders() {
      // FunctionEntry.guardFlag is read once, on entry.
      int guard = FunctionEntry.guardFlag;
      if(providers == null) {
         providers = new TreeMap<String, ProviderDefinition>();
         // The extension point whose extensions are read is strings[3].
         IExtension[] extensions = findExtensionPoint(strings[3]).getExtensions();
         int extensionCount = extensions.length;

         for(int i = 0; (guard != 0 && i == 0) || i < extensionCount; ++i) {
            IConfigurationElement[] elements = extensions[i].getConfigurationElements();
            int elementCount = elements.length;

            for(int j = 0; (guard != 0 && j == 0) || j < elementCount; ++j) {
               IConfigurationElement element = elements[j];
               // The element's strings[1] attribute becomes the map key; its strings[0] attribute
               // is passed to the definition's constructor.
               String id = element.getAttribute(strings[1]);
               ProviderDefinition definition = new ProviderDefinition(element.getAttribute(strings[0]));
               IConfigurationElement[] children = element.getChildren();

               for(int k = 0; (guard != 0 && k == 0) || k < children.length; ++k) {
                  IConfigurationElement child = children[k];
                  // Each child gives an entry from its strings[0] and strings[2] attributes.
                  definition.addEntry(child.getAttribute(strings[0]), child.getAttribute(strings[2]));
               }

               // A later element with an id already present replaces the earlier definition.
               providers.put(id, definition);
            }
         }
      }

      // The cached map itself is returned, so a change a caller makes to it is seen by every later
      // caller.
      return providers;
   }

   static {
      // each entry is XOR-encoded with a five-value repeating key
      String[] table = new String[]{"", "", "", "", ""};
      // Each entry is XORed with a key chosen by character position and then interned.
      for(int i = 0; i < table.length; ++i) {
         char[] chars = table[i].toCharArray();
         for(int j = 0; j < chars.length; ++j) {
            int key;
            // The character at index 6 uses the key for 6 % 5 = 1, which is 76.
            switch(j % 5) {
            case 0:
               key = 32;
               break;
            case 1:
               key = 76;
               break;
            case 2:
               key = 43;
               break;
            case 3:
               key = 112;
               break;
            default:
               key = 26;
            }
            chars[j] = (char)(chars[j] ^ key);
         }
         table[i] = (new String(chars)).intern();
      }

      strings = table;
      // Left null so the first getProviders call builds the map.
      providers = null;
   }
}
