package com.syberex.ui.fw;

import com.syberex.common.wobject.PrivilegeData;
import com.syberex.ui.fw.action.Privilege;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A named set of PrivilegeData entries, where equal entries collapse to one.
 */
public class GroupPrivilege {

   private String groupName;
   private Set<PrivilegeData> privileges;

   /**
    * Constructor.
    *
    * @param groupName String
    * @param privileges PrivilegeData[]
    */
   public GroupPrivilege(String groupName, PrivilegeData ... privileges) {
      this.groupName = groupName;
      // The varargs are copied into a HashSet, so duplicates collapse and the given order is lost.
      this.privileges = new HashSet<PrivilegeData>(Arrays.asList(privileges));
   }

   /**
    * Constructor
    * @param groupName String
    */
   public GroupPrivilege(String groupName) {
      this.groupName = groupName;
      this.privileges = new HashSet<PrivilegeData>();
   }

   /**
    * Retrieves the name of the group.
    *
    * @return String the name of the group.
    */
   public final String getGroupName() {
      return this.groupName;
   }

   /**
    * Returns <code>true</code> if the privilege is allowed. Otherwise, <code>false</code>.
    *
    * @param privilege the privilege to be queried.
    * @return <code>true</code> if the privilege is allowed. Otherwise, <code>false</code>.
    */
   public boolean isAllowed(Privilege privilege) {
      // Matches on the exact privilege name, and an unknown name is denied. If two entries share a
      // name, HashSet order decides which one answers.
      for (PrivilegeData priv : privileges) {
         if (priv.getPrivilegeName().equals(privilege.getName())) {
            return priv.isAllowed();
         }
      }
      return false;
   }

   /**
    * Adds a privilege data to this group.
    *
    * @param privilege the privilege data to be added.
    */
   public void addPrivilegeData(PrivilegeData privilege) {
      // An entry equal to one already present is not added, so it does not replace the old one.
      this.privileges.add(privilege);
   }

   /**
    * Retrieves a parameter string representing this <code>GroupPrivilege</code> object's state.
    *
    * @return a string representing the state of this <code>GroupPrivilege</code> object.
    */
   public String paramString() {
      StringBuffer buf = new StringBuffer();
      for (PrivilegeData data : privileges) {
         buf.append(data).append("\n");
      }
      return buf.toString();
   }

   /**
    * Retrieves a string representing this <code>GroupPrivilege</code> object.
    *
    * @return a string representing this <code>GroupPrivilege</code> object.
    */
   public String toString() {
      // Gives only the group name; paramString lists the entries.
      return groupName;
   }

   /**
    * Retrieves the list of privileges data in this group.
    *
    * @return the list of privileges data in this group.
    */
   public Iterator<PrivilegeData> getPrivileges() {
      // sort the privileges by privilege name
      ArrayList<PrivilegeData> sorted = new ArrayList<PrivilegeData>(privileges);
      // Sorts a fresh copy on every call, so removing through the iterator does not change the
      // group. Privilege names must be non-null.
      Collections.sort(sorted, new Comparator<PrivilegeData>() {
         @Override
         public int compare(PrivilegeData priv1, PrivilegeData priv2) {
            return priv1.getPrivilegeName().compareTo(priv2.getPrivilegeName());
         }
      });
      return sorted.iterator();
   }

   /**
    * Retrieves the list of privileges in this group.
    *
    * @return the list of privileges in this group.
    */
   public PrivilegeData[] getPrivilegesData() {
      ArrayList<PrivilegeData> list = new ArrayList<PrivilegeData>(privileges);
      // Unsorted, in HashSet order, unlike getPrivileges.
      return list.toArray(new PrivilegeData[0]);
   }

   public PrivilegeData getPrivilege(String privKey) {
      for (PrivilegeData priv : privileges) {
         // Looks up by key and ignores case, unlike isAllowed, which compares names exactly.
         // Returns null when nothing matches.
         if (priv.getKey().equalsIgnoreCase(privKey)) return priv;
      }
      return null;
   }

}
