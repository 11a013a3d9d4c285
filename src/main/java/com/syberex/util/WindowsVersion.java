package com.syberex.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WindowsVersion extends OSVersion {

    private String windowsOsName;
    private String windowsOsVersion;
    private String windowsShortName;

    @Override
    protected void init() {
        super.init();
        windowsOsVersion = getWindowsVersionID();
        OSVersion.VersionCode version = OSVersion.VersionCode.getCode(windowsOsVersion);
        if( version != null) {
            windowsOsName = version.getOsName();
            windowsOsVersion = version.getVersionId();
            windowsShortName = version.getShortName();
        } else {
            windowsOsName = javaOsName;
            // createWindowsShortName reads getOsName, so windowsOsName must be assigned first.
            windowsShortName = createWindowsShortName();
        }
    }

    @Override
    public String getOsName() {
        return windowsOsName;
    }

    @Override
    public String getOsVersionID() {
        return windowsOsVersion;
    }

    @Override
    protected String getShortOSName() {
        return windowsShortName;
    }

    /**
     * If none of the known OS types are returned, then derive a short entry for the Windows OS type.
     * This depends on how Microsoft defines their own os strings,
     * like Windows XP, Windows NT. Anything other than the 'Windows' string is picked up to create the short
     * hand version.
     */
    private String createWindowsShortName(){
        StringBuffer shortName = new StringBuffer();
        // Keeps up to two chars of each word except "Windows": "Windows XP" gives "XP", "Windows
        // Server 2008" gives "Se20".
        String [] sa = getOsName().split(" ");
        for (String name : sa) {
            if("Windows".equals(name)==false){
                int length = name.length()>2 ? 2 : name.length();
                shortName.append(name.substring(0, length));
            }
        }
        return shortName.toString();
    }

    /**
     * Runs the "ver" DOS command and reads the version number from the first
     * non-empty line of its output.
     * Output could read any of the below strings.
     *    Microsoft Windows XP [Version 5.1.2600]
     *    <empty>
     *    Microsoft Windows [Version 6.1.7600]
     *
     * @return windows version string such as "5.1"
     *         empty if can't find Windows version
     */
    private String getWindowsVersionID() {
        String version = "";
        Process proc = null;
        try {
            // Any failure, including a missing cmd, is caught below and leaves the result "". The
            // process is destroyed in finally.
            proc = Runtime.getRuntime().exec("cmd /C ver");
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line = "";
            // Skips blank lines. If every line is blank, line ends as null, the matcher call
            // throws, and the result stays "".
            while((line = reader.readLine()) != null){
                line = StringUtil.safeTrim(line);
                if(StringUtil.isNotEmpty(line)){
            		break;
            	}
            }
            // Takes the first two numbers joined by one char: "[Version 6.1.7600]" gives "6.1".
            Matcher m = Pattern.compile("\\d+.\\d+").matcher(line);
            if(m.find()){
            	version =  m.group();
            }  
        } catch (Throwable e) {
            e.printStackTrace();
        }finally{
        	if(proc!=null) proc.destroy();
        }
        return version;
    }

	@Override
	public String getPlatformCode() {
		return "Wi";
	}
}
