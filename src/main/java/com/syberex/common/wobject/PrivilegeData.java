package com.syberex.common.wobject;

/**
 * One privilege of a contact or of a role: its name, key and description, whether it is allowed,
 * and the role (group) it belongs to. The id is the service's record id. Sorted by key, so two lists
 * of the same privileges line up.
 */
public class PrivilegeData implements Comparable<PrivilegeData> {

	private String id;
	private String privilegeName;
	private boolean allowed;
	private String key;
	private String description;
	private GroupData rolePrivilege;

	public PrivilegeData() {
	}

	public PrivilegeData(String privilegeName, boolean allowed, String key, String description) {
		this.privilegeName = privilegeName;
		this.allowed = allowed;
		this.key = key;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrivilegeName() {
		return privilegeName;
	}

	public void setPrivilegeName(String privilegeName) {
		this.privilegeName = privilegeName;
	}

	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public GroupData getRolePrivilege() {
		return rolePrivilege;
	}

	public void setRolePrivilege(GroupData rolePrivilege) {
		this.rolePrivilege = rolePrivilege;
	}

	/**
	 * Hash and equality use the privilege name, key and allowed flag, so a group holds each
	 * privilege setting once.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((privilegeName == null) ? 0 : privilegeName.hashCode());
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + (allowed ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PrivilegeData other = (PrivilegeData) obj;
		if (privilegeName == null) {
			if (other.privilegeName != null)
				return false;
		} else if (!privilegeName.equals(other.privilegeName))
			return false;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return allowed == other.allowed;
	}

	public int compareTo(PrivilegeData other) {
		return String.valueOf(key).compareTo(String.valueOf(other.key));
	}

	public String toString() {
		return privilegeName + " [" + key + "] allowed=" + allowed + " " + description;
	}
}
