package com.syberex.dca.igcatalog;

/**
 * A restriction key (a restriction name or value id) with its display description. The
 * description may be filled in later; equality and hashing use the key alone.
 */
public class RestrictionKeyVal {
	private String key;
	private String desc;

	public RestrictionKeyVal(String key, String desc) {
		this.key = key;
		this.desc = desc;
	}

	public String getKey() {
		return key;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String debugParam() {
		return key + "=" + desc;
	}

	@Override
	public int hashCode() {
		return (key == null) ? 0 : key.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		RestrictionKeyVal other = (RestrictionKeyVal) obj;
		return (key == null) ? other.key == null : key.equals(other.key);
	}

	@Override
	public String toString() {
		return debugParam();
	}
}
