/*
 * A callout part entry that passes the unknown layer to its superclass and tags itself with
 * WP_LAYER_ID. It decides when a layer id is displayed, looking at its children's WP layer ids. It
 * matches parts under a see-notes position by the position that note wraps. In the test
 * environment it also builds a debug summary of layer, category, part type, position and related
 * flag.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.PartPosition;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;

public class WPCallOutAppPart extends CallOutAppPart {
    private String wpLayerId = "";
    
    public WPCallOutAppPart(DIALPartKey key, String sPart, String acesPartTypeId, PartPosition position, String assetName, String assetBrand, String assetSource)
    {
      super( key, 
             sPart, 
             Layer.UNKNOWN_LAYER, 
             acesPartTypeId, 
             position, 
             null, 
             assetName, 
             assetBrand, 
             assetSource
      );
      this.wpLayerId = WP_LAYER_ID;
    }
    
    public String getWPLayerId() {
      return this.wpLayerId;
    }
    
    public boolean isWPLayerId() {
      return ( (StringUtil.isNotEmpty(this.wpLayerId)) && (WP_LAYER_ID.equals(this.wpLayerId)) );
    }

    /**
     * With positions, the layer id is shown only if every child carries WP_LAYER_ID, and each
     * child must be a CallOutAppPart or the cast throws; without positions it is always shown.
     */
    protected boolean shouldShowLayerId() {
      if (hasPositions()) {
        for (DIALPart part : this.children) {
          CallOutAppPart callOutPart = (CallOutAppPart)part;
          if (!WP_LAYER_ID.equals(callOutPart.getWPLayerId())) {
            return false;
          }
        }
        return true;
      } 
      return true;
    }
    
    /**
     * An entry whose wpLayerId equals WP_LAYER_ID shows no layer id at all; otherwise the layer's
     * id appears only when shouldShowLayerId allows it.
     */
    public String getDisplayLayerId() {
      if (WP_LAYER_ID.equals(this.wpLayerId))
        return ""; 
      return shouldShowLayerId() ? this.layer.getLayerId() : "";
    }
    
    public boolean isMatch(DIALPart part) {
        String partTypeId = part.getACESPartTypeId();
        // A see-notes position matches on ACES part type and the position it wraps, not on the
        // see-notes position itself; the other part's position must not be null here.
        if (this.partPosition instanceof DiagramPositionSeeNotes) {
          PartPosition partPosition = part.getPartPosition();
          PartPosition originalPosition = ((DiagramPositionSeeNotes)this.partPosition).getOriginalPosition();
          return (getACESPartTypeId().equals(partTypeId) && partPosition.equals(originalPosition));
        } 
        return super.isMatch(part);
      }
      
      /**
       * Empty outside the test environment. Example: unknown layer, position int -1, category
       * prefix 12, part type 5 and not related give " ( # - 12 - 5 - # -  )".
       */
      public String getDebugID() {
        StringBuffer stringBuffer = new StringBuffer();
        if (ApplLog.isTestEnv()) {
          String relatedFlag = "";
          MessageFormat messageFormat = new MessageFormat(" ( {0} - {1} - {2} - {3} - {4} )");
          String positionID = getPositionID();
          if (-1 == getPositionIDInt())
            positionID = "#"; 
          String catIDPrefix = this.sCatIDPrefix;
          if (!DisplayCodes.isEnabled())
            catIDPrefix = getCategorySourceID(); 
          String layerId = getLayerId();
          if (this.layer.isUnknownLayer())
            layerId = "#"; 
          if (isRelatedLayer())
            relatedFlag = "R"; 
          stringBuffer.append(messageFormat.format(new Object[] { layerId, catIDPrefix,this.acesPartTypeId, positionID, relatedFlag }));
        } 
        return stringBuffer.toString();
      }
}
