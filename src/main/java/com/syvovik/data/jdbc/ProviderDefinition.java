package com.syvovik.data.jdbc;

import java.util.ArrayList;
import java.util.List;

public class ProviderDefinition {
   private List<QueryElement> entries;
   private final String name;

   public ProviderDefinition(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   public void addEntry(QueryElement entry) {
      this.getEntries().add(entry);
   }

   public void addEntry(String key, String value) {
      this.addEntry(new QueryElement(key, value));
   }

   public List<QueryElement> getEntries() {
      if(this.entries == null) {
         this.entries = new ArrayList<QueryElement>();
      }

      return this.entries;
   }
}
