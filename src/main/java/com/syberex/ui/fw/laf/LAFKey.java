/*
 * Typed keys for Swing UIManager defaults, grouped by component. Each nested enum lists the
 * property names of one component. Every constant's getKey() joins the enum's simple name and the
 * constant name with a dot, so LAFKey.Table.selectionBackground yields
 * "Table.selectionBackground". LAFKeys reads values under these strings and LAFThemes writes them,
 * so both sides agree on the key text only through this naming scheme.
 */
package com.syberex.ui.fw.laf;

public interface LAFKey {
    /**
     * Returns the UIManager key string for this constant; callers pass it straight to UIManager
     * lookups and to UIDefaults.put.
     */
    String getKey();
    
    /**
     * Renaming this enum or any constant changes the generated key, so the new text must still
     * match a key the look and feel uses.
     */
    public enum TableHeader implements LAFKey {
        background, cellBorder, focusCellBackground, font, foreground;
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    }
    
    enum Label implements LAFKey {
        font;
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum ComboBox implements LAFKey {
        background, foreground, font, selectionBackground, selectionForeground;
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum Table implements LAFKey {
        background, foreground, focus, font, selectionBackground, selectionForeground;
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    /**
     * Inside LAFKey this enum's name hides java.util.List, so List here means this enum.
     */
    enum List implements LAFKey {
        background, foreground, font, selectionBackground, selectionForeground;
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum CheckBox implements LAFKey {
        background, focus, font;
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
        
    };
    
    enum RadioButton implements LAFKey {
        focus, font; 
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum ToggleButton implements LAFKey {
        focus; 
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum Slider implements LAFKey {
        focus; 
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum Tree implements LAFKey {
        selectionBorderColor; 
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum ToolTip implements LAFKey {
        background, foreground;
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum TabbedPane implements LAFKey {
        focus; 
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum TextField implements LAFKey {
        font; 
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum Menu implements LAFKey {
        font; 
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum MenuItem implements LAFKey {
        font; 
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum TitledBorder implements LAFKey {
        font; 
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
    
    enum Button implements LAFKey {
        background, border, focus, font;
        @Override
        public String getKey() { return this.getClass().getSimpleName()+"."+name(); }
    };
}
