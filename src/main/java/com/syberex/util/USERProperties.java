package com.syberex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Subclasses supply defaults through setDefaults. Every set() rewrites the whole file.
 */
public abstract class USERProperties extends Properties {

	protected String sPropFile = "";

	/**
	 * Base constructor
	 */
	public USERProperties() {
		super();
	}

	/**
	 * Allows for setting the location of the properties file. Ultimately, this
	 * allows you to change the directory as well.
	 * @param propertiesName path and name of property file relative to the
	 *            Syberex.Home directory.
	 */
	public USERProperties(String propertiesName) throws IOException, FileNotFoundException {
		String homeDir = System.getProperty("Syberex.Home");
		// If the Syberex.Home property is unset, the path begins with the text "null".
		sPropFile = homeDir + File.separatorChar + propertiesName;
		// sPropFile must be assigned before initialize, because the first-run writeToFile writes
		// to it.
		initialize(sPropFile);//Initialize using the proper file structure.
	}

	private void initDefaults() throws IOException {
		// setDefaults fills a fresh table that getProperty falls back to. upgradeProperties runs
		// only after that table exists.
		defaults = setDefaults(new Properties());
		upgradeProperties();
	}

	private void initialize(String file) throws FileNotFoundException, IOException {

		File propertiesFile = new File(file);
		try {
			// On first run, setDefaults(this) stores the defaults as real entries so they are
			// written to the new file. setDefaults therefore runs twice on that path.
			if (propertiesFile.exists() == false) {
				propertiesFile.createNewFile();
				setDefaults(this);
				writeToFile();
			}
			FileInputStream propertiesInputStream = new FileInputStream(file);
			try {
				load(propertiesInputStream);
			} finally {
				propertiesInputStream.close();
			}
		} catch (FileNotFoundException e) {
			throw new FileNotFoundException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Override of Properties.load(InputStream)
	 */
	@Override
	public synchronized void load(InputStream inStream) throws IOException {
		super.load(inStream);
		// Every load, including the one in initialize, rebuilds the defaults and reruns
		// upgradeProperties.
		initDefaults();
	}

	/**
	 * An abstract method that allows the sub class to define defaults. Note
	 * that every variable explicitlytyped here will show up in the properties
	 * file. Variables given a default may show up in the properties if the user
	 * requests values.
	 * @param p
	 */
	abstract public Properties setDefaults(Properties p) throws IOException;

	/**
	 * Called after setDefaults.
	 * This can contain hard coded logic to upgrage the 
	 * properties as we see fit.
	 * This gives the ability to upgrade properties files via the software without
	 * having the user lose his or her data.
	 */
	protected void upgradeProperties(){
	}
	
	/**
	 * Method writeToFile
	 *
	 * @throws IOException
	 */
	public void writeToFile() throws IOException {
		try {
			FileOutputStream propertiesOutputStream = new FileOutputStream(sPropFile);
			try {
				store(propertiesOutputStream, "USER Properties");
			} finally {
				propertiesOutputStream.close();
			}
		} catch (IOException e) {
			throw new IOException("Error writing " + sPropFile + " " + e.getMessage());
		}
	}

	/**
	 * Method getString retrieve a string value; a value found only in the
	 * defaults is written to the property file.
	 * @param key
	 * @return String
 	 */
	public String getString(String key) {
		String retVal;
		String propVal = getProperty(key);

		// getProperty also consults defaults, but containsKey checks only the own entries. A value
		// found only in defaults is copied in and the file rewritten, so the first read of each
		// defaulted key writes to disk.
		if ((containsKey(key) == false) && (propVal != null)) { // value comes from defaults
			retVal = propVal;
			try {
				set(key, propVal);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			retVal = propVal;
		}
		return retVal;
	}

	/**
	 *
	 * Used when the property is not a string. The defaults
	 * hashtable casues trouble when trying to load a string
	 * value.
	 * @param key
	 * @return
	 */
	public Object getDefault (String key) {
		// This bypasses getProperty, which ignores non-String values.
		return defaults.get(key);
	}

	/**
	 *
	 * Used when you know you are getting a string. This is
	 * just an easy way to cast.
	 * @param key
	 * @return
	 */
	public String getDefaultProperty (String key) {
		// Throws ClassCastException if the default is not a String.
		return (String) getDefault(key);
	}

	/**
	 * Method isDefaultValue.
	 * @param key
	 * @param newInput
	 * @return boolean
	 */
	@SuppressWarnings("unchecked")
	public boolean isDefaultValue(String key, int[] newInput) {
		int[] input = newInput;
		int[] result = null;
		String str;

		str = getDefaultProperty(key);
		if (str == null) {
			return false;
		}

		ArrayList arrayList = getArrayList(str);

		result = new int[arrayList.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.parseInt((String) arrayList.get(i));
		}
		// Sorting makes order irrelevant: {3,1} matches a default of "1,3". input is the caller's
		// array itself, so the caller's array is left sorted.
		Arrays.sort(input);
		Arrays.sort(result);

		return Arrays.equals(input,result);
	}

	/**
	 * Method getString
	 * @param key
	 * @param defaultValue
	 * @return String
	 */
	public String getString(String key, String defaultValue) {
		String retVal;
		String propVal = getString(key);

		// A missing key stores defaultValue and writes the file.
		if (propVal == null) {
			retVal = defaultValue;
			try {
				set(key, retVal);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			retVal = propVal;
		}
		return retVal;
	}

	/**
	 * Method getBoolean
	 * @param key
	 * @return Boolean
	 */
	public Boolean getBoolean(String key) {
		Boolean retVal;
		String propVal = getString(key);
		if (propVal == null) {
			retVal = new Boolean(false);
		} else {
			// Only "true", ignoring case, gives true. A missing key gives false.
			retVal = Boolean.valueOf(propVal.trim());
		}
		return retVal;
	}

	/**
	 * Method getBoolean
	 * @param key
	 * @return boolean
	 */
	public boolean getBooleanVal(String key) {
		return getBoolean(key);
	}

	/**
	 * @param key
	 * @return int - the value or Integer.MIN_VALUE when an error occurs.
	 */
	public int getIntVal(String key) {
		int rval;
		Integer i;
		i = getInteger(key);
		if (i != null) {
			rval = i;
		} else {
			// A stored Integer.MIN_VALUE cannot be told apart from a missing or unparsable value.
			rval = Integer.MIN_VALUE;
		}
		return rval;
	}

	/**
	 * @param key
	 * @return Integer - the value or null when an error occurs.
	 */
	public Integer getInteger(String key) {
		Integer retVal = null;
		String str = getString(key);
		try {
			// Integer.valueOf(null) throws NumberFormatException, so a missing key also returns
			// null here.
			retVal = Integer.valueOf(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Method getInteger
	 * @param key
	 * @param defaultValue
	 * @return Integer
	 */
	public Integer getInteger(String key, int defaultValue) {
		Integer retVal;
		Integer propVal = getInteger(key);

		// An unparsable stored value also ends up here, and is then overwritten with defaultValue.
		if (propVal == null) {
			retVal = new Integer(defaultValue);
			try {
				set(key, defaultValue);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			retVal = propVal;
		}
		return retVal;
	}

	/**
	 * @param key
	 * @return Float retVal is the value or null if an error occored
	 */
	public Float getFloat(String key) {
		Float retVal = null;
		String str;
		try {
			str = getString(key);
			// Float.valueOf(null) throws NullPointerException rather than NumberFormatException,
			// which is why both are caught.
			retVal = Float.valueOf(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Method getFloat
	 * @param key
	 * @param defaultValue
	 * @return Float
	 */
	public Float getFloat(String key, float defaultValue) {
		Float retVal;
		Float propVal = getFloat(key);

		if (propVal == null) {
			retVal = new Float(defaultValue);
			try {
				set(key, defaultValue);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			retVal = propVal;
		}
		return retVal;
	}

	/**
	 * Method getIntArray
	 * @param key
	 * @return int[]
	 */
	public int[] getIntArray(String key) {
		String str;
		int[] result = null;
		str = getString(key);
		if (str == null) {
			return null;
		}
		if (str.length() == 0) {
			return new int[0];
		}
		// Items are not trimmed: "1,2" parses, but "1, 2" throws NumberFormatException to the
		// caller.
		ArrayList<String> arrayList = getArrayList(str);

		result = new int[arrayList.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.parseInt(arrayList.get(i));
		}

		return result;
	}

	/**
	 * Method getIntArray
	 * @param key
	 * @param defaultValue
	 * @return int[]
	 */
	public int[] getIntArray(String key, int[] defaultValue) {
		int[] retVal;
		int[] propVal = getIntArray(key);

		// Only a key absent from both the file and the defaults takes defaultValue. Parse errors
		// propagate instead.
		if (propVal == null) {
			retVal = defaultValue;
			try {
				set(key, defaultValue);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			retVal = propVal;
		}
		return retVal;
	}

	/**
	 * Method getFloatArray
	 * @param key
	 * @return float[]
	 */
	public float[] getFloatArray(String key) {
		String str;
		float[] result = null;
		str = getString(key);
		if (str == null) {
			return null;
		}
		ArrayList<String> arrayList = getArrayList(str);
		result = new float[arrayList.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Float.parseFloat(arrayList.get(i));
		}
		return result;
	}

	/**
	 * Method getFloatArray
	 * @param key
	 * @param defaultValue
	 * @return float[]
	 */
	public float[] getFloatArray(String key, float[] defaultValue) {
		float[] retVal;
		float[] propVal = getFloatArray(key);

		if (propVal == null) {
			retVal = defaultValue;
			try {
				set(key, defaultValue);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			retVal = propVal;
		}
		return retVal;
	}

	/**
	 * Method getStringArray
	 * @param key
	 * @return String[]
	 */
	public String[] getStringArray(String key) {
		String str;
		String[] result = null;

		str = getString(key);

		if (str == null) {
			return null;
		}
		// "a,,b" gives ["a", "", "b"]. There is no escaping, so a stored comma always splits.
		ArrayList<String> arrayList = getArrayList(str);
		result = new String[arrayList.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = arrayList.get(i);
		}
		return result;
	}

	/**
	 * Method getStringArray
	 * @param key
	 * @param defaultValue
	 * @return String[]
	 */
	public String[] getStringArray(String key, String[] defaultValue) {
		String[] retVal;
		String[] propVal = getStringArray(key);

		if (propVal == null) {
			retVal = defaultValue;
			try {
				set(key, defaultValue);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			retVal = propVal;
		}
		return retVal;
	}

	/**
	 * Method getBooleanArray
	 * @param key
	 * @return boolean[]
	 */
	public boolean[] getBooleanArray(String key) {
		String str;
		boolean[] result = null;

		str = getString(key);
		if (str == null) {
			return null;
		}

		ArrayList<String> arrayList = getArrayList(str);
		result = new boolean[arrayList.size()];
		for (int i = 0; i < result.length; i++) {
			// Items are not trimmed, so "true, true" gives [true, false].
			result[i] = Boolean.valueOf(arrayList.get(i));
		}
		return result;
	}

	/**
	 * Method getBooleanArray
	 * @param key
	 * @param defaultValue
	 * @return boolean[]
	 */
	public boolean[] getBooleanArray(String key, boolean[] defaultValue) {
		boolean[] retVal;
		boolean[] propVal = getBooleanArray(key);

		if (propVal == null) {
			retVal = defaultValue;
			try {
				set(key, defaultValue);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			retVal = propVal;
		}
		return retVal;
	}

	/**
	 * Method set
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	public void set(String key, String value) throws IOException {
		try {
			// Each call rewrites the whole file once.
			setProperty(key, value);
			writeToFile();
		} catch (IOException e) {
			throw new IOException("IOException in set()" + e.getMessage());
		}
	}

	/**
	 * Method set
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	public void set(String key, boolean value) throws IOException {
		try {
			set(key, String.valueOf(value));
		}  catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Method set
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	public void set(String key, int value) throws IOException {
		try {
			set(key, String.valueOf(value));
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Method set
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	public void set(String key, float value) throws IOException {
		try {
			set(key, String.valueOf(value));
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Method set
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	public void set(String key, int[] value) throws IOException {
		StringBuffer propValue = new StringBuffer();
		// Joined with bare commas to match getArrayList: {1,2,3} is stored as "1,2,3". An empty
		// array is stored as "".
		for (int i = 0; i < value.length; i++) {
			propValue.append(value[i]);
			if ((i + 1) != value.length) {
				propValue.append(',');
			}
		}
		try {
			set(key, propValue.toString());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Method set
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	public void set(String key, float[] value) throws IOException {
		StringBuffer propValue = new StringBuffer();
		for (int i = 0; i < value.length; i++) {
			propValue.append(value[i]);
			if ((i + 1) != value.length) {
				propValue.append(',');
			}
		}
		try {
			set(key, propValue.toString());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Method set
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	public void set(String key, String[] value) throws IOException {
		StringBuffer propValue = new StringBuffer();
		for (int i = 0; i < value.length; i++) {
			propValue.append(value[i]);
			if ((i + 1) != value.length) {
				propValue.append(',');
			}
		}
		try {
			set(key, propValue.toString());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Method set
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	public void set(String key, boolean[] value) throws IOException {
		StringBuffer propValue = new StringBuffer();
		for (int i = 0; i < value.length; i++) {
			propValue.append(value[i]);
			if ((i + 1) != value.length) {
				propValue.append(',');
			}
		}
		try {
			set(key, propValue.toString());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Method getArrayList
	 * @param propVal
	 * @return ArrayList
	 */
	private ArrayList<String> getArrayList(String propVal) {
		char[] ch = propVal.toCharArray();
		StringBuffer sb = new StringBuffer(propVal);
		// "a,b,c" gives 3 items with comma positions [-1,1,3], so the substrings are (0,1), (2,3)
		// and (4,5).
		int item = getItemCount(ch); // number of comma-separated items
		ArrayList<String> arrayList = new ArrayList<String>(item);
		int[] num = getPositionArray(ch, item);
		for (int i = 0; i < num.length; i++) {
			String tmp;
			if ((i + 1) != num.length) {
				tmp = sb.substring((num[i] + 1), num[i + 1]);
			} else {
				tmp = sb.substring((num[i] + 1), sb.length());
			}
			arrayList.add(tmp);
		}
		return arrayList;
	}

	/**
	 * Method getItemCount
	 * @param ch
	 * @return int
	 */
	private int getItemCount(char[] ch) {
		// One more item than commas, so "" gives 1 item and "a," gives "a" and "".
		int rval = 1;
		for (int i = 0; i < ch.length; i++) {
			if (ch[i] == ',') {
				rval++;
			}
		}
		return rval;
	}

	/**
	 * Method getPositionArray
	 * @param ch
	 * @param size
	 * @return int[]
	 */
	private int[] getPositionArray(char[] ch, int size) {
		int[] result = new int[size];
		// -1 makes the first item start at index 0.
		result[0] = -1;
		int index = 0;
		for (int i = 0; i < ch.length; i++) {
			if (ch[i] == ',') {
				index++;
				result[index] = i;
			}
		}
		return result;
	}

	/**
	 * writes a default vlaue if key is not present or blank
	 * @param key
	 */
	protected void writeDefaultIfNull(String key) {
		// super.get reads only the own entries, so a value present only in defaults still counts
		// as absent. A non-String value throws ClassCastException.
		String propVal = (String)super.get(key);
		if(StringUtil.isEmpty(propVal)){
			try {
				String value = (String)defaults.get(key);
				if(value==null){
					value="";
				}
				set(key, value);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes a value from the property and writes the file. If value is not
	 * present then no operation is performed.
	 * @param key
	 */
	protected void removeIfPresent(String key) {
		// Removes only the own entry. getProperty still returns any default for the key
		// afterwards.
		Object value = super.remove(key);
		if (value != null) {
			try {
				writeToFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized Enumeration keys() {
		// Returns the own keys in sorted order, without defaults. Keys must be mutually
		// comparable, or sort throws ClassCastException.
		Vector keyVector = new Vector(super.keySet());
		Collections.sort(keyVector);
		return keyVector.elements();
	}

	public boolean hasKey(String key) {
		// Ignores defaults, unlike getProperty.
		return super.containsKey(key);
	}

}
