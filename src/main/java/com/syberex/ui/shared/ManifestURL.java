package com.syberex.ui.shared;

/**
 * The Bootstrap.Manifest URL, whose path segment 5 (counting the pieces split on "/") names the
 * release, as LocalSettings reads it.
 */
public class ManifestURL
{
	private static final int RELEASE_INDEX = 5;

	private String[] urlParts;

	public ManifestURL(String manifestURL)
	{
		urlParts = manifestURL.split("/", -1);
	}

	public void setRelease(String release)
	{
		urlParts[RELEASE_INDEX] = release;
	}

	public String toString()
	{
		return String.join("/", urlParts);
	}
}
