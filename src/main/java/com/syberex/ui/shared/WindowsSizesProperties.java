/*
 * Keeps each window's saved size and location in a v2 properties file and migrates an older v1
 * file into it on first use. The constructor decides whether to migrate, opens the v2 file into
 * settingsProp, and then deletes the v1 file, so migration must finish before the delete. Lookups
 * try the v2 file under two key forms and then fall back to LocalSettings. Saving writes the v2
 * file and removes any matching value from LocalSettings.
 */
package com.syberex.ui.shared;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.DefaultUSERProperties;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;

public class WindowsSizesProperties
{
	//There are two files, v1 and v2. The v1 file is migrated into v2 and then deleted.
	private static String FILE_NAME_V1 = "windowSettings.properties";
	private static String FILE_NAME_V2 = "windowSettings_v2.properties";
	
	/**
	 * Shared by every instance of this class's type, since getClass() is the logger key.
	 */
	private Log logger = ApplLog.getLogger(getClass());
	
	/**
	 * Backing store for every read and write. It stays null if opening the v2 file fails and no
	 * migration created it.
	 */
	private DefaultUSERProperties settingsProp = null;
	
	public WindowsSizesProperties()
	{
		init();
	}
	
	private void init()
	{
		// Migration runs only when the v2 file is missing. An existing v2 file is never
		// overwritten from v1.
		if (!hasV2File())
		{
			upgradeProperties();
		}
		
		try
		{
			// Opens the v2 file again even after a migration, replacing the instance that
			// upgradeProperties filled. A failure is only logged.
			settingsProp = new DefaultUSERProperties(FILE_NAME_V2);
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		// Runs after the migration attempt, so v1 values are read before the file is removed.
		deleteV1File();
	}

	private boolean hasV2File()
	{
		File v2File = new File(OSUtils.getClientInstallDir(), FILE_NAME_V2);
		try
		{
			// A missing file, or any Throwable from the check, counts as no v2 file and so
			// triggers a migration attempt.
			if(!v2File.exists())
			{
				return false;
			}
		}
		catch(Throwable t) //NOSONAR Ignore null exceptions and read/write exceptions
		{
			return false;
		}
		return true;
	}
	private void deleteV1File()
	{
		File v1File = new File(OSUtils.getClientInstallDir(), FILE_NAME_V1);
		try
		{
			if(!v1File.exists())
			{
				return;
			}
		}
		catch(Throwable t) //NOSONAR Ignore null exceptions and read/write exceptions
		{
			return;
		}
		
		FileUtil.deleteFile(v1File);
	}

	/**
	 * Does nothing if the v1 file is missing, if checking for it throws, or if the v2 store cannot
	 * be created.
	 */
	private void upgradeProperties()
	{
		File v1File = new File(OSUtils.getClientInstallDir(), FILE_NAME_V1);
		try
		{
			if(!v1File.exists())
			{
				return;
			}
		}
		catch(Throwable t) //NOSONAR Ignore null exceptions and read/write exceptions
		{
			return;
		}
		
		try
		{
			//Create the new file and set its properties from the v1 file properties.
			settingsProp = new DefaultUSERProperties(FILE_NAME_V2);
		}
		catch(Throwable t) //NOSONAR Ignore null exceptions and read/write exceptions
		{
			return;
		}
		fixingLargeWidth();
	}
	
	//Copies the v1 sizes into v2, clamping widths that are larger than the default screen width.
	private void fixingLargeWidth()
	{
		try
		{
			// For example, on a 1920-wide screen a stored width of 2560 becomes 1920, while
			// height, position and the maximized flag are kept. Any Throwable stops the copy, and
			// entries already set are kept.
			int defaultScreenWidth = WindowSizesUtil.getDefaultScreenBounds().width;
			List<WindowSize> v1files = getWindowSizeList(FILE_NAME_V1);
			for(WindowSize size:v1files)
			{
				Rectangle rect = size.getRectangle();
				if(rect.width > defaultScreenWidth)
				{
					rect.width = defaultScreenWidth;
				}
				WindowSize newWindSize = new WindowSize(size.getWindowName(), rect, size.isMaximzed(), size.getDisplayName());
				settingsProp.set(size.getWindowName(), newWindSize.getWritableValue());
			}
		}
		catch(Throwable t) { }
	}
	
	private List<WindowSize> getWindowSizeList(String fileName)
	{
		List<WindowSize> list = new ArrayList<>();
		try
		{
			// Reads every key in the named file and parses each value array into a WindowSize. A
			// failure returns the entries collected so far, possibly none.
			DefaultUSERProperties props = new DefaultUSERProperties(fileName);
			for(Iterator<?> iterator = props.keySet().iterator(); iterator.hasNext();)
			{
				String key = (String) iterator.next();
				String[] propsValueArray = props.getStringArray(key);
				list.add(new WindowSize(key, propsValueArray));
			}
		}
		catch(Throwable t) { } //NOSONAR Ignore not opened
		
		return list;
	}

	public WindowSize getWindowSize(String windowName)
	{
        WindowSize windowSize = null;
        // A three-part name such as a.b.c is first looked up as given.
        if(isNewFormatKey(windowName))
        {
            String[] propsValueArray = settingsProp.getStringArray(windowName);
            if (propsValueArray != null)
            {
                windowSize = new WindowSize(windowName, propsValueArray);
                return windowSize;
            }
        }

        // Next tries the converted key, so Orders is looked up as Window.Orders.Size. Last comes
        // LocalSettings under the raw name, and null is returned when all three lookups miss.
        String sizeKey = getWindowSizeKey(windowName);
        String[] propsValueArray = settingsProp.getStringArray(sizeKey);
        if (propsValueArray != null)
        {
            windowSize = new WindowSize(windowName, propsValueArray);
            return windowSize;
        }

        //Check for older versions - settings from the Local folder.
        USERProperties locProps = LocalSettings.getInstance().getProperties();
        String[] locPropsValueArray = locProps.getStringArray(windowName);
        if (locPropsValueArray != null)
        {
            windowSize = new WindowSize(windowName, locPropsValueArray);
            return windowSize;
        }

        return null;
    }

	public int[] getSizeAndLoc(String windowName)
	{
		WindowSize windowSize = getWindowSize(windowName);
		if(windowSize != null)
		{
			// Returns null when no stored size exists, so callers must handle a missing entry.
			return windowSize.getSizeArray();
		}
		return null;
	}
	
	public void saveSizeAndLocation(WindowSize windowSize)
	{
		// The converted key is used both for the LocalSettings cleanup and for the v2 write.
		// Errors from either are logged as warnings, and the window's size is then not saved.
		String windowName =getWindowSizeKey(windowSize.getWindowName());
		try
		{
			//Remove old values located in the local settings.
			cleanOldValue(windowName);
			String newKey = windowName;
			String newValue = windowSize.getWritableValue();
			settingsProp.set(newKey, newValue);
		}
		catch (Throwable e) //NOSONAR Ignore error
		{
			logger.warn("", e);
		}
	}
	
	public void saveSizeAndLocation(String windowName, Rectangle rec)
	{
		// Always saves the window as not maximized.
		WindowSize windowSize = new WindowSize(windowName, rec, false);
		saveSizeAndLocation(windowSize);
	}
	
	public String getWindowSizeKey(String windowName)
	{
		// Splits on literal dots. Three parts stay as they are, two parts get a Window. prefix
		// (Main.Frame becomes Window.Main.Frame), and any other count gets the prefix and a .Size
		// suffix.
		String[] keyArray = windowName.split("\\.");
		if(keyArray.length == 3)
		{
			return windowName;
		}
		else if(keyArray.length == 2)
		{
			return "Window."+windowName;
		}
		else
		{
			return "Window."+windowName+".Size";
		}
	}
	
	private boolean isNewFormatKey(String windowName)
    {
        String[] keyArray = windowName.split("\\.");
        if(keyArray.length == 3)
        {
            return true;
        }
        return false;
    }
	
	private void cleanOldValue(String windowName)
	{
		USERProperties props = LocalSettings.getInstance().getProperties();
		// Leaves LocalSettings untouched when the key has no int array or only its default value.
		// Otherwise it removes the key and rewrites the file.
		int[] sizes = props.getIntArray(windowName);
		if(sizes ==null)
		{
			//Already converted.
			return;
		}
		if(props.isDefaultValue(windowName, sizes))
		{
			//Already converted.
			return;
		}
		try
		{
			props.remove(windowName);
			props.writeToFile();
		}
		catch (Throwable e) //NOSONAR Ignore error
		{
			logger.warn("", e);
		}
	}
}
