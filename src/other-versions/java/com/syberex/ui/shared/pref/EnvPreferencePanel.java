/*
 * Environment settings page with two editable combo boxes, one for the release and one for the DCA
 * port, laid out in a JGoodies form. The port goes through the base panel's property handling
 * under the FrameLogon.Port key. The release is added to the current and default value maps and is
 * saved through LocalSettings.changeRelease instead. Edits in either combo's text enable the
 * change buttons through one shared listener.
 */
package com.syberex.ui.shared.pref;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.DialConstants;
import com.syberex.ui.fw.NonZeroNumericDocument;
import com.syberex.ui.shared.CodeBase;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class EnvPreferencePanel extends AbstractPreferencePanel
{
  private static final String RELEASE_KEY = "Release";
  
  /**
   * Passed to NonZeroNumericDocument for the port editor.
   */
  public static final int PORT_LEN = 4;
  
  public static final String ENVIRONMENT_SETTINGS = "Environment Settings";  
   
  protected JComboBox dcaPortTextField;
  protected JComboBox codebaseComboBox;
  /**
   * Every event it receives only enables the change buttons; addListeners registers it solely as a
   * document listener.
   */
  protected UIControlChangeListener buttonChangeListener = new UIControlChangeListener(); 
  
  public EnvPreferencePanel( JDialog dialog )
  {
    super( dialog );
    construct();
  }

  protected Map<String, Object> getCurrentValues()
  {
      Map retVal = super.getCurrentValues();
      retVal.put( RELEASE_KEY, LocalSettings.getInstance().getRelease() );
      return retVal;
  }
  
  /**
   * Restoring defaults sets the release to a fixed literal.
   */
  protected Map<String, Object> getDefaultValues()
  {
      Map retVal = super.getDefaultValues();
      retVal.put( RELEASE_KEY, "tryme" );
      return retVal;
  }
  
  /**
   * Both combos are editable, so a stored value missing from their lists is still shown.
   */
  protected void setCurrentProperties( Map<String, Object> currProps )
  {
    logger.info( currProps );
    String dcaStr = getStringValue( currProps, "FrameLogon.Port" ); 
    dcaPortTextField.setSelectedItem( dcaStr );
    
    String codebase = getStringValue( currProps, RELEASE_KEY );
    codebaseComboBox.setSelectedItem( codebase );
  }
  
  protected Map<String, String> getChangedValues()
  {
    Map valueMap = new HashMap();
    valueMap.put( "FrameLogon.Port", dcaPortTextField.getSelectedItem().toString() ); 
    // The release is written only when the release combo holds a value, so with nothing selected
    // it is left out of the map.
    Object item = codebaseComboBox.getSelectedItem();
    if( item != null )
    {
        valueMap.put( RELEASE_KEY, item.toString() );
    }
    return valueMap; 
  }
  
  /**
   * Lists only the port; the release enters through the value-map overrides and saveProperty.
   */
  protected String []getPropertyKeys()
  {
     String[] keys = {"FrameLogon.Port"};
     return keys;
  }
    
  protected JComponent createSeparator(String heading)
  {
    DefaultComponentFactory factory  = DefaultComponentFactory.getInstance();
    return factory.createSeparator(heading);
  }
  
  protected void constructOptionsPanel()
  {
    // Six columns: labels sit right-aligned in column 3, fields sit left-aligned in column 5, and
    // separators span all six; the even rows hold content, with 2dlu gaps between them.
    FormLayout layout = new FormLayout(
    		"f:d, 2dlu, r:max(d;60dlu), 3dlu, l:max(d;80dlu):g, 0dlu:g",
    		"2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu");
    pnlOptions = new JPanel( layout ); 
    CellConstraints cc = new CellConstraints();
    JComponent comp = createSeparator( "Codebase" );
    pnlOptions.add(comp, cc.xyw( 1, 2, 6 ));
    String currRelease = LocalSettings.getInstance().getRelease();
    List releases = CodeBase.getCodeBaseList();
    // The current release is appended when the codebase list lacks it, so the combo can offer it.
    if( !releases.contains( currRelease ))
    {
        releases.add( currRelease );
    }
    codebaseComboBox = new JComboBox( releases.toArray() );
    codebaseComboBox.setEditable( true );
    // The selection starts empty and is filled from the stored values by setCurrentProperties.
    codebaseComboBox.setSelectedIndex( -1 );
    pnlOptions.add(new JLabel( "Release" ), cc.xy( 3, 4 ));
    pnlOptions.add( codebaseComboBox, cc.xy( 5, 4 ));   
    
    comp = createSeparator( "DCA Port" );
    pnlOptions.add(comp, cc.xyw( 1, 6, 6 ));
    
    dcaPortTextField = new JComboBox( DialConstants.PORT_LIST );
    dcaPortTextField.setEditable( true );
    dcaPortTextField.setSelectedIndex( -1 );
    // addListeners attaches to the editor's current document, so this replacement has to come
    // first for typed port edits to enable the change buttons.
    JTextField textField = (JTextField)dcaPortTextField.getEditor().getEditorComponent();
    textField.setDocument( new NonZeroNumericDocument( PORT_LEN ));    
    pnlOptions.add(new JLabel( "Port" ), cc.xy( 3, 8 ));
    pnlOptions.add( dcaPortTextField, cc.xy( 5, 8 ));     
  }
  
  protected boolean saveProperty( String key, String val )
  {
    // Release values bypass the base save and go to LocalSettings, always reporting success; other
    // keys fall through to the base.
    if( RELEASE_KEY.equals( key ))
    {
        LocalSettings.getInstance().changeRelease( val );
        return true;
    }
    return super.saveProperty( key, val );
  }
  
  protected String getHeaderTitle()
  {
    return ENVIRONMENT_SETTINGS; 
  }  
 
  
  
  public String getTreeNodeName()
  {
    return ENVIRONMENT_SETTINGS; 
  }
  
  protected USERProperties getUserProperties()
  {
    return LocalSettings.getInstance().getProperties(); 
  }
  
  public JComponent getFirstFocusComponent()
  {
    return (JComponent)dcaPortTextField; 
  }
  
  /**
   * Listening on the editor documents catches typed text and list picks alike, since a pick
   * rewrites the editor text.
   */
  protected void addListeners()
  {
    Object editorComp = dcaPortTextField.getEditor().getEditorComponent();
    Document doc = ((JTextField)editorComp).getDocument();
    doc.addDocumentListener( buttonChangeListener );
    editorComp = codebaseComboBox.getEditor().getEditorComponent();
    doc = ((JTextField)editorComp).getDocument();
    doc.addDocumentListener( buttonChangeListener );
  }
  
  private class UIControlChangeListener implements ActionListener, DocumentListener, ItemListener
  {
    public void actionPerformed( ActionEvent evt )
    {
      updateChangeButtons( true );
    }  

    public void insertUpdate( DocumentEvent evt )
    {
      updateChangeButtons( true );
    }
    
    public void removeUpdate( DocumentEvent evt )
    {
      updateChangeButtons( true );
    }

    public void changedUpdate( DocumentEvent docEvt )
    {
      updateChangeButtons( true );
    }
    
    public void itemStateChanged( ItemEvent evt )
    {
      updateChangeButtons( true );
    }
  }  
}
