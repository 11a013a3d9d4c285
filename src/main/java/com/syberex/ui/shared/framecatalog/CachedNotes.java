/*
 * Holds three separate note caches: product notes keyed by product plus brand, application notes
 * keyed by a product key, and manufacturer notes keyed by manufacturer code. Each cache follows
 * the same has, get and cache pattern, so callers can check for a stored note before loading and
 * storing it. Each map is a LimitSizeLinkedHashMap given the same size limit. clearCachedNotes
 * empties all three at once.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.util.LimitSizeLinkedHashMap;

import java.util.Map;

public class CachedNotes {
     
     /**
      * The same limit is passed to each of the three maps, not shared across them.
      */
     private final static int CACHED_NOTES_MAX_SIZE = 500;     
     
     // Cached Notes
     
     private Map<String,String> cachedProductNotes;
     private Map<String,String> cachedApplicationNotes;
     private Map<String,String> cachedMfrNotes;
     
     public CachedNotes() {
          cachedProductNotes = new LimitSizeLinkedHashMap<String,String>(CACHED_NOTES_MAX_SIZE);
          cachedApplicationNotes = new LimitSizeLinkedHashMap<String,String>(CACHED_NOTES_MAX_SIZE);
          cachedMfrNotes = new LimitSizeLinkedHashMap<String,String>(CACHED_NOTES_MAX_SIZE);         
     }
     
     public void clearCachedNotes() {
          cachedProductNotes.clear();
          cachedApplicationNotes.clear();
          cachedMfrNotes.clear();
     }

     /**
      * Builds the same key as getProductNote and cacheProductNote, so all three must keep using
      * createProductNoteKey.
      */
     public boolean hasProductNote(String productID, String brandID) {
       
          String key = createProductNoteKey(productID,brandID);
          return cachedProductNotes.containsKey(key);
     }
   
     public String getProductNote(String productID, String brandID) {
   
          String key = createProductNoteKey(productID,brandID);
          return cachedProductNotes.get(key);
     }

     public void cacheProductNote(String productID, String brandID, String note) {
         
          String key = createProductNoteKey(productID,brandID);
          cachedProductNotes.put(key, note);
          
     }
   
     /**
      * Joins the two IDs with no separator: productID "A1" and brandID "B" give key "A1B". A null
      * part is appended as the text "null".
      */
     private String createProductNoteKey(String productID, String brandID) {
         StringBuilder sb = new StringBuilder();
         sb.append(productID);
         sb.append(brandID);
         return sb.toString();
     }

     public boolean hasApplicationNote(String aggregateProductId) {
      
          return cachedApplicationNotes.containsKey(aggregateProductId);   
     }

     /**
      * Reads the same map that cacheApplicationNote fills, so the argument must be the key used
      * when the note was stored.
      */
     public String getApplicationNote(String partOENumber) {
   
          return cachedApplicationNotes.get(partOENumber);
     }

     public void cacheApplicationNote(String aggregateProductId, String note) {
       
          cachedApplicationNotes.put(aggregateProductId, note);
     }

     public boolean hasManufacturerNote(String manufacturerCode) {
       
          return cachedMfrNotes.containsKey(manufacturerCode);   
     }

     public String getManufacturerNote(String manufacturerCode) {
       
          return cachedMfrNotes.get(manufacturerCode);
     }

     public void cacheManufacturerNote(String manufacturerCode, String note) {
       
          cachedMfrNotes.put(manufacturerCode, note);
     }

}
