/*
 * Holds an array of return reasons exactly as given and renders it as text through each element's
 * toString, which for ReturnReason is its label.
 */
package com.syberex.dca.returns;

public class ReturnReasons
{
   private ReturnReason[] reasons;

   public ReturnReasons(ReturnReason[] reasons)
   {
      this.reasons = reasons;
   }

   public ReturnReason[] getReasons()
   {
      return this.reasons;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      
      sb.append("ReturnReasons = {");
      sb.append("reasons: [");
      // A null array prints as empty brackets: ReturnReasons = {reasons: []}.
      if (this.reasons != null)
      {
         int size = this.reasons.length;
         for (int index = 0; index < size; index++)
         {
            sb.append(this.reasons[index]);
            if (index < size - 1)
            sb.append(", ");
         }
      }
      sb.append("]");
      sb.append("}");

      return sb.toString();
   }
}
