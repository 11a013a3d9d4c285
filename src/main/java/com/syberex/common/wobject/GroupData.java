/*
 * Holds one group's id, name and role type, with value equality over id and name only, so two
 * instances of the same group match in hash-based collections whatever their role type. Null ids
 * or names are allowed and compare equal to each other.
 */
package com.syberex.common.wobject;

public class GroupData {
    private String groupId;
    private String groupName;
    private String roleType;

    public GroupData() {

    }

    public GroupData(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * @return the groupId
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * Combines groupId and groupName with the usual 31-multiplier scheme, a null field counting as
     * 0; roleType is left out to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
        result = prime * result
                + ((groupName == null) ? 0 : groupName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a subclass instance never equals a GroupData.
        if (getClass() != obj.getClass())
            return false;
        GroupData other = (GroupData) obj;
        if (groupId == null) {
            if (other.groupId != null)
                return false;
        } else if (!groupId.equals(other.groupId))
            return false;
        if (groupName == null) {
            if (other.groupName != null)
                return false;
        } else if (!groupName.equals(other.groupName))
            return false;
        return true;
    }
    

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param roleType the roleType to set
     */
    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * @return the roleType
     */
    public String getRoleType() {
        return roleType;
    }

	/**
	 * Returns the same value as getGroupId.
	 */
	public String getId() {
		return groupId;
	}

}
