/*
 * Route statuses with numeric codes 1 to 6 and display text. Lookup by code returns null for an
 * unknown code. Only ETA and Arrived are displayable.
 */
package com.syberex.dca.request;

public enum RouteStatus
{
   Released(1, "Released"),
   Loaded(2, "Loaded"),
   ReleasedAndLoaded(3, "Released and Loaded"),
   ETA(4, "ETA"),
   Arrived(5, "Arrived"),
   Canceled(6, "Canceled");
   

   private RouteStatus(int statusVal, String desc)
   {
      this.statusVal = statusVal;
      this.desc = desc;
   }

   private int statusVal;
   private String desc;

   public String getDesc()
   {
      return desc;
   }

   public int getStatusVal()
   {
      return statusVal;
   }
   
   public static RouteStatus getRouteStatus(int status)
   {
      for (RouteStatus rs : RouteStatus.values())
      {
         if (rs.getStatusVal() == status)
         {
            return rs;
         }
      }
      return null;
   }

   public static boolean isDisplayable(RouteStatus status)
   {
      if (status == null) return false;
      if (RouteStatus.Arrived.equals(status) || RouteStatus.ETA.equals(status))
      {
         return true;
      }
      return false;
   }

   public boolean isUpToETAStatus()
   {
      // True for Released, Loaded and ReleasedAndLoaded (codes 1 to 3). False for ETA and every
      // later status.
      if (this.statusVal < ETA.getStatusVal()) { return true; }
      return false;
   }

}
