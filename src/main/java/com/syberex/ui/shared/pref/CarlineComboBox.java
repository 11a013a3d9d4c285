/*
 * Combo box of makes for the catalog options panel: Enter and forward navigation are passed to the
 * owning PanelOptCatalog, and a placeholder make with NONE_STR as id and description is supplied
 * and rejected as invalid.
 */
package com.syberex.ui.shared.pref;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.ui.fw.BaseComboBox;

import java.awt.Dimension;

class CarlineComboBox extends BaseComboBox
{
  
  public static final String NONE_STR = "NONE";
  
  private PanelOptCatalog panel; 
  
  public CarlineComboBox( PanelOptCatalog panelOptCatalog )
  {
    super();
    panel = panelOptCatalog; 
    setPreferredSize( new Dimension( 175, 22 ));
    setMaximumSize( new Dimension( 175, 22 ) ); 
  }
  
  public void handleEnter()
  {
    panel.processSelection();
  }
  
  public void handleNavigationForward()
  {
    panel.handleNavigationForward();  
  }
  
  protected DCAMake createFirstMake() 
  {
    return new DCAMake(NONE_STR, NONE_STR, "", "" );
  }
  
  /**
   * The id is the text before the first comma, so "NONE,x" is invalid, and so is any text with no
   * comma.
   */
  protected boolean isInvalidMake( String mdIdDsc )
  {
    int index = mdIdDsc.indexOf(",");
    if( index == -1 ) 
      return true; 
    String mdId = mdIdDsc.substring(0, index );
    if( mdId.equals(NONE_STR) )
      return true;
    return false;
  }  
  

}
