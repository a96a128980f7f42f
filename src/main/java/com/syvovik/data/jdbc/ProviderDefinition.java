/*
 * A named holder of FunctionEntry key/value pairs. The list is created on first access, so a
 * definition that is never given entries holds none.
 */
package com.syvovik.data.jdbc;

import java.util.ArrayList;
import java.util.List;

public class ProviderDefinition {
   private List<FunctionEntry> entries;
   private final String name;

   public ProviderDefinition(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   /**
    * Duplicates are kept, and entries stay in the order they were added.
    */
   public void addEntry(FunctionEntry entry) {
      this.getEntries().add(entry);
   }

   public void addEntry(String key, String value) {
      this.addEntry(new FunctionEntry(key, value));
   }

   /**
    * Returns the live list, so a caller's changes alter this definition.
    */
   public List<FunctionEntry> getEntries() {
      if(this.entries == null) {
         this.entries = new ArrayList<FunctionEntry>();
      }

      return this.entries;
   }
}
