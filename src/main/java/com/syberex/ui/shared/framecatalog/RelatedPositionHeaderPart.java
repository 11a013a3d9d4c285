package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.request.CTR0314;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

/**
 * A DIALPart that is a related vehicle position header, i.e., an attribute
 * usually Front or Rear. It is not selectable.
 */
public class RelatedPositionHeaderPart extends PositionHeaderPart
{

   /**
    * Constructor for RelatedPositionHeaderPart.
    * @param partKey DIALPartKey
    * @param description String
    * @param errorText String
    * @param level int
    * @param displayOrder int
    * @param catNode CTR0314
    */
   public RelatedPositionHeaderPart(DIALPartKey partKey, String description,
      String errorText, int level, int displayOrder, CTR0314 catNode)
   {

      // The superclass constructor runs first, so the unselected state forced below wins over
      // whatever selection state it leaves.
      super(partKey, description, errorText, level, displayOrder, catNode);
      //Related position headers are not selected
      setSelected(false);
   }

   /**
    * Always false, matching the unselected state forced in the constructor.
    */
   public boolean isSelectable()
   {
      return false;
   }

   public boolean isPositionHeader()
   {
      return true;
   }

   /**
    * Determine if this object is equal to parameter object.
    * @param obj an object to check for equality.
    * @return true if equals.
    * @see Object#equals(Object)
    */
   public boolean equals(Object obj)
   {
      // Equality depends only on the part key, compared with isEqualsKey. Description, level and
      // display order are ignored. A null argument fails the instanceof test and gives false.
      if (obj == this)
      {
         return true;
      }
      if (!(obj instanceof RelatedPositionHeaderPart))
      {
         return false;
      }
      DIALPartKey partKey2 =((RelatedPositionHeaderPart)obj).getDIALPartKey();
      return super.getDIALPartKey().isEqualsKey(partKey2);
   }

   public String toString()
   {
      StringBuffer result = new StringBuffer();
      result.append("Related Position Header: ");
      // The category description is preferred when a catalog node is present. The children follow
      // on a new line.
      if(catNode != null)
        result.append(catNode.getCategoryDesc());
      else
        result.append(this.getDescription());

      String debugID = getDebugID();
      if (StringUtil.isNotEmpty(debugID))
         result.append(" ").append(debugID);
      result.append("\n");

      result.append(children);

      return result.toString();
   }

}
