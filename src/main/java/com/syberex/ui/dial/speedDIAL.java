/*
 * Starts the dial desktop client. main installs a thread-checking repaint manager and copies
 * positional launch arguments into system properties. It then builds this class, whose constructor
 * runs start-up in a fixed order: logging, locale, OS details, the bundle cache clear, the JIDE
 * license, the look and feel, exception handlers and the brand manager. A guarded block follows
 * that merges the old catalog settings, then initializes shared constants, local settings, client
 * constants, the web service connector and the image cache. Any failure in that block shows an
 * error dialog and ends the process; otherwise the logon frame opens on the event thread. Progress
 * is reported only in a JNLP environment.
 */
package com.syberex.ui.dial;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.jnlp.ProgressIndicator;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.CheckThreadViolationRepaintManager;
import com.syberex.ui.fw.ExceptionHandler;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.fw.table.JideLicense;
import com.syberex.ui.shared.CatalogUSERProperties;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.ui.shared.sms.BaseSmsManager;
import com.syberex.ui.shared.webservice.ContactServiceConnector;
import com.syberex.ui.shared.webservice.ContactServiceEndpoint;
import com.syberex.util.FileUtil;
import com.syberex.util.LocaleUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;

public class speedDIAL
{
    /**
     * Set to "true" before settings are merged, so sorting through Arrays and Collections uses the
     * legacy merge sort.
     */
    private static final String LEGACY_MERGE_SORT_KEY = "java.util.Arrays.useLegacyMergeSort";
    
    /**
     * Swing's basic resource bundle; setDefaultLocale copies its entries into UIManager defaults.
     */
    private static final String RESOURCES_BASIC = "com.sun.swing.internal.plaf.basic.resources.basic";
    private static final String USER_PROPERTIES_NAME = "USER.properties";

    /**
     * Created on the first progress update, and only in a JNLP environment.
     */
    private ProgressIndicator progressIndicator = null;
    
    public speedDIAL()
    {
        this(true);
    }

    // clears the ResourceBundle cache so the messages bundle is reloaded
    private void reloadResoureundle(){
    	
    	// This bundle is loaded only to reach its superclass, from which the static cacheList
    	// field is read by reflection.
    	ResourceBundle bundle = ResourceBundle.getBundle("com.syberex.resourceBundle.MessagesBundle",new Locale( LocaleUtil
                .getDefaultLocale().getLanguage() , ""));
    	Class claszz =  bundle.getClass().getSuperclass();
    	Field field = null;
    	try {
    		// If the field does not exist, the stack trace is printed and the cache is left
    		// untouched.
    		field = claszz.getDeclaredField("cacheList");
    	} catch (NoSuchFieldException e1) {
    		e1.printStackTrace();
    		return;
    	}

    	field.setAccessible(true);
    	Map map = null;
    	try {
    		// The argument is null because cacheList is a static field.
    		map = (Map)field.get(null);
    	} catch (IllegalAccessException e) {
    		e.printStackTrace();
    		field.setAccessible(false);
    		return;
    	} // Nullsafe, static field

    	// Empties the whole cache, so every bundle is dropped, not just the messages bundle.
    	map.clear();
    	field.setAccessible(false);
    }

    
    /**
     * doLogon decides whether a logon frame opens at the end; passing false runs start-up without
     * any UI after it.
     */
    public speedDIAL(boolean doLogon)
    {
    	updateProgressIndicator(1);
        //Set up logging
        ApplLog.initialize();
        ApplLog.redirectSytemOut();
        
        // The locale is captured before setDefaultLocale changes it, so both can be logged once
        // logging is ready.
        Locale osLocale = Locale.getDefault();
        setDefaultLocale();
        Locale newLocale = Locale.getDefault();
        updateProgressIndicator(10);
        
        // initialize the OS version at the beginning
        OSUtils.initOSNameAndVersion();

        
        // Runs after the locale change, so bundles cached under the earlier locale are dropped
        // before UI text is loaded.
        reloadResoureundle();
        updateProgressIndicator(20);
        
        updateProgressIndicator(40);
        
        //Initialize the jide license before it is used
        JideLicense.initLicense();

        //everything is ready to set the look and feel
        setLookAndFeel();
        updateProgressIndicator(60);
        
        Log logger = ApplLog.getLogger(getClass());
        logger.info("osLocale "+osLocale+ " newLocale "+newLocale);

        // The handler must be initialized before getInstance installs it as the default for
        // uncaught exceptions on every thread.
        ExceptionHandler.initialized(new DialExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler.getInstance());
        updateProgressIndicator(80);
        // AWT instantiates the named class to handle exceptions thrown on the event dispatch
        // thread.
        System.getProperties().put("sun.awt.exception.handler", DialExceptionHandlerHook.class.getName());

    
        BrandManagerHelper.reloadBrandManager();

        try
        {
            System.setProperty(LEGACY_MERGE_SORT_KEY, "true");
            // Runs before step 2, so any values merged into USER.properties are read when
            // LocalSettings loads.
            mergeCatalogPropertiesToUserProperties();

            BaseSmsManager.init(SmsManager.getInstance());

            //1.Initialize the shared constants
            SharedConstants.init();
            
            //2.initilize LocalSettings from USER.properties 
            initLocalSettingsProperties();
            
            //3.Init dial clinet constants
            DialClientConstants.init();

            //4.Now we finally applied the default value(since the first two init have read the default value into LocalSettings
            SharedConstants.setDefaultProperties();

           
            // Initialize the Web Services
            String port = DialClientConstants.getDCAPort() + "";
            // Needs step 3 first, because the port comes from DialClientConstants.
            ContactServiceConnector.init( new ContactServiceEndpoint(), port);
            ImageCache.initCache();
           
        }
        catch (Exception e)
        {
        	// Progress is completed first so the indicator does not stay behind the error dialog.
        	updateProgressIndicator(100);
        	
            logger.error("", e);
            String errMsg = MessageFormat.format(UIMessages.getString("startErrorMsg"), e.getMessage());
            JOptionPane.showMessageDialog(new JFrame(), 
                        				errMsg,  
                        				UIMessages.getString("DialProblem"), 
                        				JOptionPane.ERROR_MESSAGE);
            // Exits with status 1, so the constructor never returns after a start-up failure.
            System.exit(1);
        }
        updateProgressIndicator(90);
        
        if(doLogon)
        {
        	// The frame is built on the event dispatch thread, and progress reaches 100 only after
        	// the frame is constructed.
        	SwingUtilities.invokeLater(
    				new Runnable() {
    		    		public void run()
    		    		{
    		    			new FrameLogon(false);
    		    			updateProgressIndicator(100);
    		    		}
    				}
        	);
        }
        else
        {
        	updateProgressIndicator(100);
        }
    }
    
	private void updateProgressIndicator(int progress)
	{
		// Outside a JNLP environment this does nothing and no indicator is created.
		if(ApplLog.isJNLPEnv())
		{
			if(progressIndicator == null)
			{
				progressIndicator = new ProgressIndicator();
			}
			
			progressIndicator.updateProgressUI(progress);
		}
	}
    

    private void initLocalSettingsProperties()
	    throws FileNotFoundException, IOException
    {
	    //2.Initialize LocalSettings fromUSER/properties file
	    try
	    {
	        // Initialize the user properties definition to properties file
	        LocalSettings.init(new DialUSERProperties(USER_PROPERTIES_NAME), "sDevBuild");
	    }
	    catch (FileNotFoundException fnfe)
	    {
	        // Both failures are rethrown with the same fixed message, which the constructor's
	        // catch then shows in the error dialog.
	        throw new FileNotFoundException("Cannot instantiate " + "USERProperties.");
	    }
	    catch (IOException ioe)
	    {
	        throw new IOException("Cannot instantiate " + "USERProperties.");
	    }

        String version = LocalSettings.getInstance().getVersionID();
        String release = LocalSettings.getInstance().getRelease();
        
        Log logger = ApplLog.getLogger(getClass());
        logger.info("Release: " + release + " Version: " + version);
    }

    /**
     * Set LAF across different platform.
     */
    private void setLookAndFeel()
    {
        // Any failure is only logged, so start-up continues with the look and feel already in
        // place.
        try
        {
        	Log logger = ApplLog.getLogger(getClass());
            LookAndFeel lookAndFeel = LAFThemes.getOptimalLookAndFeel();
            logger.info("Selecting LAF " + lookAndFeel);
            // Platform set-up comes before the look and feel is applied. On Windows the JIDE
            // defaults and extension are installed; on macOS the menu bar and the application name
            // come from system properties.
            if (OSUtils.isWindowsPlatform()){
                // since this is default on Windows,  we just need to activate it.
                LookAndFeelFactory.installDefaultLookAndFeel();         
                LookAndFeelFactory.installJideExtension();
            }
            else if(OSUtils.isMacOSX()){
                System.setProperty("apple.laf.useScreenMenuBar", "true");
                System.setProperty("com.apple.mrj.application.apple.menu.about.name", BrandManager.getInstance().getAppName());
            }
            
            if(lookAndFeel != null)
            {
                javax.swing.UIManager.setLookAndFeel(lookAndFeel);
                LAFThemes.setUITheme(lookAndFeel.getClass().getName());
            }
            else
            {
                // If LAFThemes offers no look and feel, the platform's system look and feel is
                // used, and the theme is recorded under that class name.
                String lafClassName = UIManager.getSystemLookAndFeelClassName();
                UIManager.setLookAndFeel(lafClassName);
                LAFThemes.setUITheme(lafClassName);
            }
        }
        catch (Exception e)
        {
        	ApplLog.getLogger(getClass()).error("", e);
        }
    }


    /**
     * Set this program to default process locale and most of the GUI Resource Manager's messages for different locale.
     */
    @SuppressWarnings({
        "  unchecked"
    })
    private void setDefaultLocale()
    {
        // The default locale is set first, so the bundle below loads in the client's chosen
        // locale.
        Locale.setDefault(LocaleUtil.getDefaultLocale());
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(RESOURCES_BASIC, Locale.getDefault(), UIManager.class.getModule());
            Enumeration enumr = bundle.getKeys();
            while (enumr.hasMoreElements())
            {
                String key = (String) enumr.nextElement();
                // Every key in the bundle is copied into UIManager, so standard Swing dialogs and
                // components show text in that locale.
                UIManager.put(key, bundle.getString(key));
            }
        }
        catch (MissingResourceException mre)
        {
            mre.printStackTrace();
        }
    }
 
    /**
     * Merging happens only if CatalogUSER.properties exists and both property files load.
     * Afterwards the catalog file is renamed to CatalogUSER.properties.bak, so the merge does not
     * run again at the next start.
     */
    private void mergeCatalogPropertiesToUserProperties()
    {
        if  ( !isCatalogUserPropExists() ) { return; }
        
        CatalogUSERProperties catUserProp = getCatalogUserProperties();
        DialUSERProperties prop    = getDialUserProperties();
        if ( catUserProp == null || prop == null ) { return; }
        
        mergeProperties(catUserProp, prop );
        
        renameCatalogUserProperties();
    }
    
    // can not copy the Servers property
    // FrameLogon.Server
    // FrameLogon.Port
    // as this will mess up the logon for users with integrated catalog.
    private void mergeProperties(CatalogUSERProperties catProp, DialUSERProperties prop)
    {
        
        // Copies each catalog key into USER.properties except the server and port keys, whose
        // names match case-insensitively. A failed write is printed and that key is skipped.
        for ( Iterator iter = catProp.keySet().iterator(); iter.hasNext(); )
        {
            String key = (String) iter.next();
            String value = catProp.getProperty(key);
            
            if ( "FrameLogon.Server".equalsIgnoreCase(key) ||
                 "FrameLogon.Port".equalsIgnoreCase(key) 
              )
            {
                continue;
            }

            try
            {
                prop.set(key, value);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private void renameCatalogUserProperties()
    {
        File f = getCatalogUserPropFile("CatalogUSER.properties");
        File f1 =  getCatalogUserPropFile("CatalogUSER.properties.bak");
        FileUtil.renameToForce(f, f1);
    }

    
    /**
     * Returns null if loading fails, which makes the merge skip itself.
     */
    private DialUSERProperties getDialUserProperties(){
        DialUSERProperties ret = null;
        try {
            ret = new DialUSERProperties("USER.properties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Returns null on any failure, which makes the merge skip itself.
     */
    private CatalogUSERProperties getCatalogUserProperties()
    {
        CatalogUSERProperties prop= null;
        try
        {
            prop = new CatalogUSERProperties("CatalogUSER.properties");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return prop;
    }
    
    private boolean isCatalogUserPropExists()
    {
        File f = getCatalogUserPropFile("CatalogUSER.properties");
        try
        {
            // Only the file's existence is tested, and any exception counts as absent.
            if ( !f.exists() )
            {
                return false;
            }
            
            // TODO file exists, but no content...return false as well.
            
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
   
    private File getCatalogUserPropFile(String fileName)
    {
        // If Syberex.Home is unset, home is null and the path begins with the text "null"
        // followed by the separator.
        String home = System.getProperty("Syberex.Home");
        // For example, with Syberex.Home set to /opt/sx on Unix, this gives
        // /opt/sx/CatalogUSER.properties.
        String filePathName = home + File.separatorChar + fileName;
        return new File(filePathName);
    }

    // Main entry point.
    public static void main(String[] args)
    {
    	// Installed before any component exists, so every later repaint goes through the
    	// thread-checking manager.
    	RepaintManager.setCurrentManager(new CheckThreadViolationRepaintManager());
    	// Runs before the constructor, so the properties are already set when start-up reads them.
    	setJNLPSystemProperties(args);
    	
        new speedDIAL(true);
    }

    
    public static void setJNLPSystemProperties(String[] args)
    {
    	//Setup JNLP system properties if needed
    	if(args != null && args.length > 0)
    	{
    		setJnlpProperty("JnlpEnv", "false", args, 0);
	    	
	    	if(ApplLog.isJNLPEnv())
	    	{
	    		setJnlpProperty("FrameLogon.Port", "2010", args, 1);
	    		setJnlpProperty("JNLP.Dir", "SYBEREX_speedDIAL", args, 2);
	    		setJnlpProperty("Release.Environment", "tryme", args, 3);
	    		setJnlpProperty("Syberex.VersionID", "Syberex.VersionID", args, 4);
	    	}
    	}
    }
    
    /**
     * An empty, blank or "*" argument takes the default. Any exception, such as an index past the
     * end of args, is printed and leaves the property unchanged.
     */
    private static void setJnlpProperty(String property, String defaultValue,String[] args,  int argIndex_N)
	{
		try
		{
			String value = StringUtil.safeTrim(args[argIndex_N]);
			if(StringUtil.isEmpty(value) || value.equals("*"))
			{
				value = defaultValue;
			}
			System.setProperty(property, value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
}
