/*
 * Collects part notes keyed by application id and keeps two derived display lists: product strings
 * and non-empty formatted note texts. Every add or remove rebuilds both lists from the map, so
 * they always reflect its current contents in insertion order. A LinkedHashMap keeps that order,
 * and re-adding an existing id replaces the note but keeps its original position. The getters
 * return fresh arrays and lists, so callers cannot change the internal state through them.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WizardPartNotesList {
    private List<String> infoList = new ArrayList<String>();
    private List<String> productNumberList = new ArrayList<String>();
    /**
     * Keyed by PartNotes.getAppID(), so one note is kept per application id.
     */
    private Map<String, PartNotes> partNotesList = new LinkedHashMap<String, PartNotes>();
    
    public WizardPartNotesList(){
        
    }
    
    public String[] getInfoList(){
        String[] values = new String[infoList.size()];
        return infoList.toArray(values);
    }
    
    public String[] getProductNumberList(){
        String[] values = new String[productNumberList.size()];
        return productNumberList.toArray(values);
    }
    
    
    private void addProductNumberStr(final String productNumberStr){
        productNumberList.add(productNumberStr);
    }
    
    private void addInfoStr(final String infoStr){
        infoList.add(infoStr);
    }
    
    private boolean hasInfoList(){
        return !infoList.isEmpty();
    }
    
    public boolean hasDisplayableNotes(){
        return hasInfoList();
    }
    
    public void addPartNotes(final PartNotes partNotes){
        final String key = partNotes.getAppID();
        partNotesList.put(key, partNotes);
        // Both display lists are rebuilt after each change.
        updateNotesLists();
    }
    
    public void removePartNotes(final String key){
        partNotesList.remove(key);
        updateNotesLists();
    }
    
    private void updateNotesLists(){
        infoList.clear();
        productNumberList.clear();
        
        // Every note contributes a product string, but only notes with non-empty text add an info
        // entry, so the two arrays can differ in length and their indexes need not line up.
        for(PartNotes partNotes : partNotesList.values()){
            addProductNumberStr(partNotes.getProductDisplayStr());
            final String noteText = partNotes.getFormattedText();
            if(StringUtil.isNotEmpty(noteText)){
                addInfoStr(noteText);
            }
        }
    }
    
    public void clearPartNotes(){
        infoList.clear();
        productNumberList.clear();
        partNotesList.clear();
    }
    
    /**
     * Replaces this list's contents with copies of the other list's notes in the other list's
     * order; a null argument just leaves this list empty.
     */
    public void updateNotes(final WizardPartNotesList wizardNotesList){
        clearPartNotes();
        
        if(wizardNotesList == null){
            return;
        }
        for(final PartNotes partNotes : wizardNotesList.getPartNotes() ){
            addPartNotes(partNotes);
        }        
    }
    
    public List<PartNotes> getPartNotes(){
        List<PartNotes> partNotesList = new ArrayList<PartNotes>();
        for(PartNotes noteList : this.partNotesList.values()){
            partNotesList.add(noteList);
        }
        return partNotesList;
    }

}
