package com.syberex.ui.dial.tipoftheday;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.FileUtil;
import com.syberex.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.logging.Log;

/**
 * A single shared cursor over the ordered tip list. The current position lives here, not in any
 * dialog.
 */
public class TipOfTheDayResourceBundleWrapper
{
    /**
     *  Name of the file listing the tip files in display order.
     */
    private static final String SORT_BY_PREF_FILE_NAME = "TipOfTheDayOrder.properties";

    private static TipOfTheDayResourceBundleWrapper instance;

    private static final int DEFAULT_INDEX = 0;

    private static final String DEFAULT_TIP_FILE = "defaultTip.html";

    public static final String TIP_NOT_AVAILABLE = "Tip is not available.";

    /**
     *  Index of the current tip; tips are numbered from 1.
     */
    private int currentTipIndex = 0;

    /**
     *  Directory, based on locale, where the tip files are stored.
     */
    private String tipDir = null;

    /**
     *  Tip file names, keyed by their position in the display order.
     */
    private Properties fileListProps = null;

    private Log logger = ApplLog.getLogger(getClass());

    /**
     *  Get instance of this class
     *  @return instance of this class
     */
    public static synchronized TipOfTheDayResourceBundleWrapper getInstance()
    {
        // The locale and the tip list are fixed the first time this is called, for the rest of the
        // process.
        if (instance == null)
        {
            instance = new TipOfTheDayResourceBundleWrapper();
        }
        return instance;
    }

    /**
     *  Constructor
     */
    private TipOfTheDayResourceBundleWrapper()
    {
        //get the tip of the day based on the user's locale
        String locale = Locale.getDefault().getLanguage();
        //if there is a "Locale" value in the system property,
        //use it.
        String localeSystemProperty = System.getProperty("Locale");
        // The "Locale" system property takes priority over the JVM default language.
        if(localeSystemProperty != null)
        {
            locale = localeSystemProperty;
        }
        tipDir = BrandManager.getInstance().getClientTipsDir(locale);
        loadTipFilenames();

        // This restores the index of the last tip shown. The next getNextTipURL call moves past
        // it, so a reopened dialog shows a new tip.
        currentTipIndex =
            LocalSettings.getInstance().getProperties().getIntVal("TipOfTheDay.CurrentTipIndex_2");
    }

    /**
     * Get properties for order of tip of the day.
     *
     */
    private Properties getTipOrderProps()
    {
        File sortOrderFile = getTipOrderFile();
        Properties props = new Properties();
        InputStream orderStream = null;
        try
        {
            // A missing or unreadable order file silently gives empty Properties, and then only
            // the default tip is shown.
            orderStream = new FileInputStream(sortOrderFile);
            props.load(orderStream);
        }
        catch (Throwable throwable) { }
        finally
        {
            if (orderStream != null)
            {
                try { orderStream.close(); } catch (Exception e) { }
            }
        }
        return props;
    }

    private Properties getTipOrderPropsFromJar()
    {
        // The tip directory for the locale is tried first, then the base tips directory.
        InputStream isProcessor = FileUtil.getInputStreamFromResources(tipDir,SORT_BY_PREF_FILE_NAME);
        if (isProcessor == null)
        {
            isProcessor = FileUtil.getInputStreamFromResources(BrandManager.getInstance().getClientTipsDir(null),SORT_BY_PREF_FILE_NAME);
        }
        Properties props = new Properties();
        if (isProcessor != null)
        {
            try
            {
                props.load(isProcessor);
            }
            catch (Throwable throwable) { } //return an empty Properties object then
            finally
            {
                try { isProcessor.close(); } catch (Exception e) { }
            }
        }
        return props;

    }

    /**
     *  Get TIp order file.
     *  @return file containing Tip order
     */
    private File getTipOrderFile()
    {
        File file = new File(tipDir, SORT_BY_PREF_FILE_NAME);
        if (!file.exists())
        {
            file = new File(BrandManager.getInstance().getClientTipsDir(null), SORT_BY_PREF_FILE_NAME);
        }
        return file;
    }

    /**
     *  Loads the list of tip files that exist in the client to the tip of the day folder.
     */
    private void loadTipFilenames()
    {
        try
        {
            //retrieve list of tips in tip of the day folder
            if(ApplLog.isJNLPEnv())
            {
                fileListProps = getTipOrderPropsFromJar();
            }
            else
            {
                fileListProps = getTipOrderProps();
            }

        }
        catch (Exception e)
        {
            logger.error("Cannot retrieve list of Tip of the Day HTML files in " + tipDir + ".", e);
        }
    }

    /**
     *  Retrieve the HTML file name of the previous tip in the list.
     *
     *  @return full URL of previous filename
     */
    public String getPreviousTipURL()
    {
        // The keys must be the numbers "1" to "n" with no gaps, because size() is used as the last
        // key. With 5 tips, Previous from 1 wraps to 5.
        currentTipIndex--;
        if (currentTipIndex <= DEFAULT_INDEX)
        {
            currentTipIndex = fileListProps.size(); //set at end of list
        }
        saveCurrentIndex();
        return getFileURL(fileListProps.getProperty(currentTipIndex + ""));
    }

    /**
     *  Retrieve the HTML file name of the next tip in the list.
     *
     *  @return full URL of next filename
     */
    public String getNextTipURL()
    {
        // With 5 tips, Next from 5 wraps to 1. With an empty list the index becomes 1, no file
        // name is found, and the default tip is used.
        currentTipIndex++;
        if (currentTipIndex > fileListProps.size())
        {
            currentTipIndex = DEFAULT_INDEX + 1;  //set at beginning of list
        }
        // The index is saved before the file is looked up, so the position moves on even when that
        // tip file is missing.
        saveCurrentIndex();
        return getFileURL(fileListProps.getProperty(currentTipIndex + ""));
    }

    /**
     *  Saves the current tip index to the local properties file.
     */
    private void saveCurrentIndex()
    {
        try
        {
            LocalSettings.getInstance().getProperties().set("TipOfTheDay.CurrentTipIndex_2", currentTipIndex);
        }
        catch (Exception e)
        {
            logger.info("Cannot save Tip of the Day index " + currentTipIndex + " to properties file.", e);
        }
    }

    /**
     *  Gets the full file URL of the specified file name.
     *  @param fileToFind Name of the file to find.
     *  @return URL of the file.  If not found, returns the default tip file.
     */
    private String getFileURL(String fileToFind)
    {
        String fileURL = getFileLocation(fileToFind);
        // This falls back to defaultTip.html in the same directory. If that is also missing, null
        // is returned.
        if (StringUtil.isEmpty(fileURL))
        {
            fileURL = getFileLocation(DEFAULT_TIP_FILE);
        }
        return fileURL;
    }

    /**
     *  Retrieve file name
     *
     *  @param fileToFind -- name of file to find
     *  @return String -- Full location of file including file full
     *          path.  Null if file not found.
     */
    private String getFileLocation(String fileToFind)
    {
        if (StringUtil.isEmpty(fileToFind))
        {
            return null;
        }
        try
        {
            if(ApplLog.isJNLPEnv())
            {
                String fullPath = null;
                //check if we need to add the tip of the day dir.
                if(fileToFind.startsWith(tipDir))
                {
                    fullPath = fileToFind;
                }
                else
                {
                    fullPath = tipDir + "/" + fileToFind;
                }
                logger.info("Searching for file: "+fullPath);
                URL resource = FileUtil.getResource(fullPath);
                return ((resource != null) ? resource.toString() : null);
            }
            else
            {
                String fullPath = tipDir + File.separator + fileToFind;
                File fileSearched = new File(fullPath);
                if (!fileSearched.exists())
                {
                    return null;
                }
                // This returns a "file:" URI string, not a plain path.
                return fileSearched.toURI().toString();
            }
        }
        catch (Exception e)
        {
            logger.info("Cannot read Tip of the Day ", e);
            return null;
        }
    }

    /**
     *  Gets the directory where the tip files are located.
     *  @return Directory, based on locale, where the tip files are stored.
     */
    public String getTipDir()
    {
        return tipDir;
    }

}
