package com.syberex.dca.request;

/**
 * Layout version of a DCA record. Later versions carry more fields at the end of the record.
 */
public enum DCAVersion
{
	VERSION_1_0(1),
	VERSION_2_0(2);

	private final int versionIndex;

	private DCAVersion(int versionIndex)
	{
		this.versionIndex = versionIndex;
	}

	public int getVersionIndex()
	{
		return versionIndex;
	}

	public boolean isSameVersion(DCAVersion version)
	{
		return version != null && version.getVersionIndex() == versionIndex;
	}
}
