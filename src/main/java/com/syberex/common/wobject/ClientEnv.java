package com.syberex.common.wobject;

/**
 * The client's environment as the contact web service is told it: the DCA port the client is
 * connected to, the country code of that port, the client version and the software release.
 */
public class ClientEnv {

	private String port;
	private String countryCode;
	private String version;
	private String softwareRelease;

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSoftwareRelease() {
		return softwareRelease;
	}

	public void setSoftwareRelease(String softwareRelease) {
		this.softwareRelease = softwareRelease;
	}
}
