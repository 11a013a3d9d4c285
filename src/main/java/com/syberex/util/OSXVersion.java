/*
 * Mac-specific OSVersion that asks sw_vers for the product version and maps it to a VersionCode to
 * get the release name, the major.minor id and a short name. When no code matches, it falls back
 * to os.name and os.version. All of this runs in init, which the base constructor calls, so the
 * three fields have no initializers; an initializer would run after super() and overwrite them.
 */
package com.syberex.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OSXVersion extends OSVersion
{
  
	private String macOSVersionName;
	
	private String macOSVersionId;
	
	private String macOSShortName;
	
    
    public OSXVersion()
    {
       super();
    }
    
    protected void init()
    {
        super.init();
        
        javaOsVersion = System.getProperty(OSUtils.OS_VERSION);
        
        
        
        // An empty string from getOSVersionNative matches no code and so takes the fallback
        // branch.
        VersionCode vcode = VersionCode.getCode(getOSVersionNative());
        
        if (vcode != null)
        {
        	macOSVersionName = vcode.getOsName();
        	macOSVersionId = vcode.getVersionId();
        	macOSShortName = vcode.getShortName();
        }
        else
        {
        	// Fall back to the Java system properties
            	macOSVersionName = javaOsName;
            	macOSVersionId = javaOsVersion;
            	// getOsName at this point returns the java os.name just stored, so "Mac OS X"
            	// gives "Mac" + "OS" + "X" = "MacOSX".
            	macOSShortName = super.getShortOSName();
        }

    }

	/**
	 * Always "Ma", since getOsName here gives the release name (e.g. "Yosemite"), not "Mac OS X".
	 */
	public String getPlatformCode()
    {
        return MAC_PLATFORM;
    }

    public String getOsName()
    {
        return macOSVersionName;
    }
    
    public String getOsVersionID()
    {
    	return macOSVersionId ;
    }
    
    protected String getShortOSName()
    {
    	return macOSShortName;
    }
    
    
    
    /**
     * Product version reported by sw_vers
     * 
     * @return major.minor, e.g. 10.10, or empty
	*/
    private String getOSVersionNative()
    {
    	String rst = "";
		Process process = null;
	    try 
	    {
	      process = Runtime.getRuntime().exec("sw_vers -productVersion");
	      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	      String temp = "";
	      while ((temp = reader.readLine()) != null)
	      {
	    	  	temp = StringUtil.safeTrim(temp);
	    	  	if (StringUtil.isNotEmpty(temp))
	    	  	{
	    	  		rst = temp;
	    	  		break;
	    	  	}
	      }
	      
	      // The unescaped dot matches any character, so "10.15.7" yields "10.15", and "13.4"
	      // yields "13.4", which getCode maps to Ventura through its "13." prefix.
	      Pattern pattern = Pattern.compile("\\d+.\\d+");
	      Matcher matcher = pattern.matcher(rst); 
	      
	      rst = "";
	      if (matcher.find())
	      {
	    	  rst = matcher.group();
	      }

	    } 
	    catch (Throwable t)
	    {
	 	   t.printStackTrace();
	    }
	    finally
	    {
		   if (process != null)
		   {
			  // The child process is destroyed whether or not reading succeeded; any failure
			  // leaves the result "".
			  process.destroy();
		   }
	    }
	    return rst;
    }
}
