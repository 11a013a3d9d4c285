/*
 * Specializes OSVersion for macOS by mapping os.version to a known release through VersionCode.
 * For example, "10.15.7" gives name "Catalina", id "10.15" and short name "CA". The overridden
 * init runs from the OSVersion constructor, before this class's own field setup, so these fields
 * must not get initializers, which would overwrite the values set there.
 */
package com.syberex.util;

/**
 * MAC OS X Version
 */
class OSXVersion extends OSVersion {
    private String macOSVersionName;
    private String macOSVersionId;
    private String macOSShortName;

    public OSXVersion() {
        super();
    }

    @Override
    protected void init() {
        super.init();
        String osVersionId = System.getProperty(OSUtils.OS_VERSION);
        OSVersion.VersionCode code = OSVersion.VersionCode.getCode(osVersionId);

        if (code != null) {
            macOSVersionName = code.getOsName();
            macOSVersionId   = code.getVersionId();
            macOSShortName   = code.getShortName();
        } else {
            macOSVersionName = this.javaOsName;
            macOSVersionId = this.javaOsVersion;
            // The name is assigned first because the inherited method reads it through the
            // overridden getOsName. For example, "Mac OS X" then gives "MacOSX".
            macOSShortName = super.getShortOSName();
        }
    }


    @Override
    public String getOsName() {
        return macOSVersionName;
    }

    @Override
    public String getOsVersionID() {
        return macOSVersionId;
    }

    @Override
    protected String getShortOSName() {
        return macOSShortName;
    }

    @Override
    public String getPlatformCode() {
        // Fixed at "Ma", whatever the resolved name is.
        return MAC_PLATFORM;
    }
}
