package com.syberex.boot.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Class USERProperties extends java.util.Properties to add several methods to obtain
 * values from the property file.  If a property does not exist, then a provision is
 * provided for setDefaults() to set them automatically.
 *
 */
public abstract class USERProperties extends Properties {
  /**
   * Directory where the property file resides.
   */
  public String sPropDir = "";
  /**
   * Full path of the property file (property dir + file name).
   */
  public String sPropFile = "";
  /**
   * Constructor - Read the property file, creating it with default values if it is missing.
   * @param filename  name of the property file.
   * @exception FileNotFoundException  if the property file cannot be opened.
   * @exception IOException
   */
  public USERProperties (final String filename)
  throws IOException, FileNotFoundException {
    // Obtain the directory from System Property.
    sPropDir = System.getProperty("Syberex.Home");
    // set the full path
    sPropFile = sPropDir + File.separatorChar + filename;
    // open the property file
    File propertyFile;
    // make sure the file exists
    propertyFile = new File(sPropFile);
    // The Syberex.Home system property must be set before construction; if it is unset, string
    // concatenation makes the path start with the text "null".
    try {
      if (!propertyFile.exists()) {
        // createNewFile makes an empty file and throws IOException if the parent directory does
        // not exist.
        propertyFile.createNewFile();
        
        // Fills this object itself with the defaults, so the write that follows stores them as the
        // new file's contents.
        setDefaults(this);
        
        writeToFile();
      }
      // The file is read even when it was just written, so values on disk replace any that
      // setDefaults put in memory. The defaults table is assigned only after loading, so getString
      // can use containsKey to tell file values from default ones.
      FileInputStream in = new FileInputStream(sPropFile);
      try {
        load(in);
      } finally {
        in.close();
      }
    }
    catch (FileNotFoundException e) {
      throw new FileNotFoundException(e.getMessage());
    }
    catch (IOException e) {
      throw new IOException(e.getMessage());
    }
    // now set up the default settings used for missing keys
    defaults = setDefaults(new Properties());
  }
  /**
   * Set default values of properties so that it can be included in the property file later.
   *
   * @param properties  object into which the default properties are to be used
   * @return Properties object with default settings
   * @exception IOException
   */
  public abstract Properties setDefaults(final Properties properties) throws IOException;
  /**
   * Write Properties to the property file.
   * @exception IOException  if cannot write to the file, e.g. read only
   */
  public void writeToFile () throws IOException {
    try {
      // store writes only this object's own entries, never the defaults table, under the header
      // "USER Properties" and a timestamp. The whole file is replaced, so any comments or layout
      // in it are lost.
      FileOutputStream out = new FileOutputStream(sPropFile);
      try {
        store(out, "USER Properties");
      } finally {
        out.close();
      }
    }
    catch (IOException e) {
      throw new IOException("IOException in setDefaults()");
    }
  }
  /**
   * Obtain String value defined by key.  Defaults are used as well as is included in the
   * property file.
   *
   * @param sKey Key to the property
   * @return Value defined by key
   */
  public String getString (final String sKey) {
    // Retrieve the value out from the mem map.
    String propertyValue = getProperty(sKey);
    // Check to see if the value only comes from the defaults.
    if ((!containsKey(sKey)) && (propertyValue != null)) {
      // Write the default key and value pair into the file.
      try {
        set(sKey, propertyValue);
      }
      catch (IOException e) {
        // A failed write is only printed and the value is still returned. The key is already in
        // memory by then, so later calls do not retry the write.
        e.printStackTrace();
      }
    }
    // Return the value
    return propertyValue;
  }
  /**
   * Obtain String value defined by key.  Defaults are used as well as is included in the
   * property file.
   *
   * @param sKey Key to the property
   * @param sValue Default value defined by key
   * @return Value defined by key
   */
  public String getString (final String sKey, final String sValue) {
    // Retrieve the value out of the map.
    String propertyValue = getString(sKey);
    // null here means the key is in neither the file nor the defaults, and sValue is then written
    // to the file. If the key exists, sValue is ignored.
    if (propertyValue == null) {
      try {
        set(sKey, sValue);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      return sValue;
    }
    else {
      return propertyValue;
    }
  }
  /**
   * Obtain Boolean value defined by key.  The value in the property file is
   * read as String and converted automatically.
   * @param sKey Key to the property
   * @return Boolean value defined by key
   */
  public Boolean getBoolean (final String sKey) {
    String propertyValue = getString(sKey);
    // A missing key reads as false. After trimming, any text other than "true" in any letter case
    // also reads as false, e.g. "yes" or "1".
    if (propertyValue == null) {
      return new Boolean(false);
    }
    else {
      // trim is done for safe measure
      return Boolean.valueOf(propertyValue.trim());
    }
  }
  /**
   * Obtain Boolean value defined by key.  The value in the property file is
   * read as String and converted automatically.
   * @param sKey Key to the property
   * @return Boolean value defined by key
   */
  public Boolean getBoolean (final String sKey, final boolean bValue) {
    // getBoolean(sKey) never returns null, so check for a missing key first
    Boolean propertyValue = getString(sKey) == null ? null : getBoolean(sKey);
    // null only when the key is in neither the file nor the defaults. A stored value that is not
    // "true" reads as false and is kept, not replaced by bValue.
    if (propertyValue == null) {
      try {
        set(sKey, bValue);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      return new Boolean(bValue);
    }
    else {
      return propertyValue;
    }
  }
  /**
   * Obtain Integer value defined by key.  The same restrictions of Integer
   * conversion applies here.
   * @param sKey Key to the property
   * @return Integer value defined by key
   */
  public Integer getInteger (final String sKey) {
    try {
      // Integer.valueOf throws NumberFormatException for a null string, so a missing key also ends
      // here and returns null. There is no trimming, so " 5" is rejected.
      return Integer.valueOf(getString(sKey));
    }
    catch (NumberFormatException e) {
      e.printStackTrace();
      return null;
    }
  }
  /**
   * Obtain Integer value defined by key.
   * @param sKey Key to the property
   * @return Integer value defined by key
   */
  public Integer getInteger (final String sKey, final int iVal) {
    Integer propertyValue = getInteger(sKey);
    // null covers both a missing key and text that does not parse, so in the second case iVal
    // overwrites the stored value in the file.
    if (propertyValue == null) {
      try {
        set(sKey, iVal);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      return new Integer(iVal);
    }
    else {
      return propertyValue;
    }
  }
  /**
   * Obtain float value defined by key.
   * @param sKey Key to the property
   * @return float value defined by key
   */
  public Float getFloat (final String sKey) {
    try {
      // Float.valueOf trims surrounding whitespace, so " 1.5" parses.
      return Float.valueOf(getString(sKey));
    }
    catch (NumberFormatException e) {
      e.printStackTrace();
      return null;
    }
    catch (NullPointerException e) {
      // Float.valueOf throws NullPointerException rather than NumberFormatException for a null
      // string, which is what a missing key gives.
      e.printStackTrace();
      return null;
    }
  }
  /**
   * Obtain float value defined by key.
   * @param sKey Key to the property
   * @return float value defined by key
   */
  public Float getFloat (final String sKey, final float iVal) {
    Float propertyValue = getFloat(sKey);
    // As in getInteger, unparsable text is replaced on disk by iVal.
    if (propertyValue == null) {
      try {
        set(sKey, iVal);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      return new Float(iVal);
    }
    else {
      return propertyValue;
    }
  }
  /**
   * Obtain an Integer array value defined by key.  The values are held as a comma delimited String
   * in the property file e.g. key: 1,2,3,4,5.
   * @param sKey Key to the property
   * @return Integer array defined by key
   */
  public int[] getIntArray (final String sKey) {
    String temp = getString(sKey);
    // check for non-existent array
    if (temp == null) {
      // null only for a missing key; an empty value is not null and reads as an empty array.
      return null;
    }
    if (temp.length() == 0) {
      return new int[0];
    }
    // split each item
    ArrayList al = getArrayList(temp);
    // now convert the result into an array of integers
    int[] output = new int[al.size()];
    for (int ii = 0; ii < output.length; ++ii) {
      // Items are not trimmed, and a NumberFormatException here reaches the caller, so "1, 2"
      // throws.
      output[ii] = Integer.parseInt((String)al.get(ii));
    }
    return output;
  }
  /**
   * Obtain an Integer array value defined by key.  The values are held as a comma delimited String
   * in the property file e.g. key: 1,2,3,4,5.
   * @param sKey Key to the property
   * @return Integer array defined by key
   */
  public int[] getIntArray (final String sKey, final int[] iArray) {
    int[] temp = getIntArray(sKey);
    // check to see if array exists in map (properties file)
    if (temp == null) {
      // Reached only for a missing key, since bad items throw instead of returning null. iArray
      // must then be non-null because set() reads its length.
      try {
        set(sKey, iArray);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      return iArray;
    }
    else {
      return temp;
    }
  }
  /**
   * Obtain a float array value defined by key.  The values are held as a comma delimited String
   * in the property file e.g. key: 1,2,3,4,5.
   * @param sKey Key to the property
   * @return float array defined by key
   */
  public float[] getFloatArray (final String sKey) {
    String temp = getString(sKey);
    // check for non-existent array
    if (temp == null) {
      return null;
    }
    // split each item
    ArrayList al = getArrayList(temp);
    // now convert the result into an array of floats
    float[] output = new float[al.size()];
    for (int ii = 0; ii < output.length; ++ii) {
      // Float.parseFloat trims, so "1.1, 2.2" is accepted, but an empty item throws
      // NumberFormatException to the caller.
      output[ii] = Float.parseFloat((String)al.get(ii));
    }
    return output;
  }
  /**
   * Obtain a float array value defined by key.  The values are held as a comma delimited String
   * in the property file e.g. key: 1.1,2.2,3.3,4.4,5.5.
   * @param sKey Key to the property
   * @return float array defined by key
   */
  public float[] getFloatArray (final String sKey, final float[] fArray) {
    float[] temp = getFloatArray(sKey);
    // check to see if array exists in map (properties file)
    if (temp == null) {
      try {
        set(sKey, fArray);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      return fArray;
    }
    else {
      return temp;
    }
  }
  /**
   * Obtain a String array value defined by key.  The values are held as a comma delimited String
   * in the property file e.g. key: a,2,3,4,b.
   * @param sKey  Key to the property
   * @return String array defined by key
   */
  public String[] getStringArray (final String sKey) {
    String temp = getString(sKey);
    // check for non-existent array
    if (temp == null) {
      return null;
    }
    // split each item
    ArrayList al = getArrayList(temp);
    // now convert the result into an array of strings
    String[] output = new String[al.size()];
    for (int ii = 0; ii < output.length; ++ii) {
      // Items are kept as written, spaces included: "a,,b" gives "a", "", "b", and an empty value
      // gives one empty string.
      output[ii] = (String)al.get(ii);
    }
    return output;
  }
  /**
   * Obtain a String array value defined by key.  The values are held as a comma delimited String
   * in the property file e.g. key: a,b,c,d,e.
   * @param sKey Key to the property
   * @return String array defined by key
   */
  public String[] getStringArray (final String sKey, final String[] sArray) {
    String[] temp = getStringArray(sKey);
    if (temp == null) {
      try {
        set(sKey, sArray);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      return sArray;
    }
    else {
      return temp;
    }
  }
  /**
   * Obtain a Boolean array value defined by key.  The values are held as a comma delimited String
   * in the property file e.g. key: true,false,false,true,true.
   * @param sKey Key to the property
   * @return Boolean array defined by key
   */
  public boolean[] getBooleanArray (final String sKey) {
    String temp = getString(sKey);
    // check for non-existent array
    if (temp == null) {
      return null;
    }
    // split each item
    ArrayList al = getArrayList(temp);
    // now convert the result into an array of booleans
    boolean[] output = new boolean[al.size()];
    for (int ii = 0; ii < output.length; ++ii) {
      // There is no trimming here, so " true" reads as false. Only "true" in any letter case gives
      // true.
      output[ii] = (Boolean.valueOf(((String)al.get(ii)))).booleanValue();
    }
    return output;
  }
  /**
   * Obtain a Boolean array value defined by key.  The values are held as a comma delimited String
   * in the property file e.g. key: true,false,false,true,true.
   * @param sKey Key to the property
   * @return Boolean array defined by key
   */
  public boolean[] getBooleanArray (final String sKey, final boolean[] bArray) {
    boolean[] temp = getBooleanArray(sKey);
    // check if array exists
    if (temp == null) {
      try {
        set(sKey, bArray);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      return bArray;
    }
    else {
      return temp;
    }
  }
  /**
   * Insert a property into the property file specified by key.  If the key already exists,
   * replace with new value.
   * @param sKey Key to the property
   * @param sVal Value defined by key
   * @exception IOException  if cannot write to the file, e.g. read only
   */
  public void set (final String sKey, final String sVal) throws IOException {
    // Memory is updated before the write, so if the write fails the new value stays in memory but
    // not on disk. Each call rewrites the whole file.
    try {
      // Now insert into props
      setProperty(sKey, sVal);
      // Insert property into file.
      FileOutputStream out = new FileOutputStream(sPropFile);
      try {
        store(out, "USER Properties");
      } finally {
        out.close();
      }
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new IOException("IOException in set()");
    }
  }
  /**
   * Insert a property into the property file specified by key.  If the key already exists,
   * replace with new value.
   *
   * @param sKey  Key to the property
   * @param bValue Value defined by key
   * @exception IOException  if cannot write to the file, e.g. read only
   */
  public void set (final String sKey, final boolean bValue) throws IOException {
    try {
      // Now insert into props
      set(sKey, String.valueOf(bValue));
    }
    catch (IOException e) {
      throw new IOException(e.getMessage());
    }
  }
  /**
   * Insert a property into the property file specified by key.  If the key already exists,
   * replace with new value.
   * @param  sKey Key to the property
   * @param  iVal Value defined by key
   * @exception IOException  if cannot write to the file, e.g. read only
   */
  public void set (final String sKey, final int iVal) throws IOException {
    // Now insert into props
    try {
      set(sKey, String.valueOf(iVal));
    }
    catch (IOException e) {
      throw new IOException(e.getMessage());
    }
  }
  /**
   * Insert a property into the property file specified by key.  If the key already exists,
   * replace with new value.
   * @param  sKey Key to the property
   * @param  fVal Value defined by key
   * @exception IOException  if cannot write to the file, e.g. read only
   */
  public void set (final String sKey, final float fVal) throws IOException {
    // Now insert into props
    try {
      set(sKey, String.valueOf(fVal));
    }
    catch (IOException e) {
      throw new IOException(e.getMessage());
    }
  }
  /**
   * Insert a property into the property file specified by key.  If the key already exists,
   * replace with new value.  The int array is stored into a comman delimited string e.g. key: 1,2,3,4,5
   * @param  sKey Key to the property
   * @param  iArray Value defined by key
   * @exception IOException  if cannot write to the file, e.g. read only
   */
  public void set (final String sKey, final int[] iArray) throws IOException {
    // Now insert into props
    StringBuffer sb = new StringBuffer();
    // An empty array is stored as an empty string, which getIntArray reads back as an empty
    // array.
    for (int ii = 0; ii < iArray.length; ++ii) {
      sb.append(iArray[ii]);
      if (ii+1 != iArray.length) {
        // don't insert ',' at the end of array
        sb.append(',');
      }
    }
    try {
      set(sKey, sb.toString());
    }
    catch (IOException e) {
      throw new IOException(e.getMessage());
    }
  }
  /**
   * Insert a property into the property file specified by key.  If the key already exists,
   * replace with new value.  The float array is stored into a comman delimited string e.g. key: 1.1,2.2,3.3,4.4,5.5
   * @param  sKey  Key to the property
   * @param  fArray Value defined by key
   * @exception IOException  if cannot write to the file, e.g. read only
   */
  public void set (final String sKey, final float[] fArray) throws IOException {
    // Now insert into props
    StringBuffer sb = new StringBuffer();
    for (int ii = 0; ii < fArray.length; ++ii) {
      // Uses the Float.toString form, e.g. 1.1f is written as "1.1".
      sb.append(fArray[ii]);
      if (ii+1 != fArray.length) {
        // leave off the last comma
        sb.append(',');
      }
    }
    try {
      set(sKey, sb.toString());
    }
    catch (IOException e) {
      throw new IOException(e.getMessage());
    }
  }
  /**
   * Insert a property into the property file specified by key.  If the key already exists,
   * replace with new value.  The String array is stored into a comman delimited string e.g. key: a,b,c,d,e
   * @param  sKey  Key to the property
   * @param  sArray Value defined by key
   * @exception IOException  if cannot write to the file, e.g. read only
   */
  public void set (final String sKey, final String[] sArray) throws IOException {
    // Now insert into props
    StringBuffer sb = new StringBuffer();
    for (int ii = 0; ii < sArray.length; ++ii) {
      // An item that itself contains a comma reads back as more than one item.
      sb.append(sArray[ii]);
      if (ii+1 != sArray.length) {
        // don't include the last comma
        sb.append(',');
      }
    }
    try {
      set(sKey, sb.toString());
    }
    catch (IOException e) {
      throw new IOException(e.getMessage());
    }
  }
  /**
   * Insert a property into the property file specified by key.  If the key already exists,
   * replace with new value.  The boolean array is stored into a comman delimited string e.g. key: true,false,false,true
   * @param  sKey  Key to the property
   * @param  bArray Value defined by key
   * @exception IOException  if cannot write to the file, e.g. read only
   */
  public void set (final String sKey, final boolean[] bArray) throws IOException {
    // Now insert into props
    StringBuffer sb = new StringBuffer();
    for (int ii = 0; ii < bArray.length; ++ii) {
      // Written as "true" or "false", which getBooleanArray reads back unchanged.
      sb.append(bArray[ii]);
      if (ii+1 != bArray.length) {
        sb.append(',');
      }
    }
    try {
      set(sKey, sb.toString());
    }
    catch (IOException e) {
      throw new IOException(e.getMessage());
    }
  }
  /**
   * Break the string into the individual fields based on the delimiter character.
   * @param stringToSplit  String to be split up
   * @return an ArrayList of Strings each of its own element
   */
  private ArrayList getArrayList (final String stringToSplit) {
    // Worked example for "a,b,c": getItemCount gives 3 and getPositionArray gives {-1, 1, 3}. The
    // substrings (0,1), (2,3) and (4,5) then yield "a", "b" and "c".
    char[] charArray = stringToSplit.toCharArray();
    StringBuffer sb = new StringBuffer(stringToSplit);
    // get number of items
    int countArray = getItemCount(charArray);
    // initialize the array list
    ArrayList finalList = new ArrayList(countArray);
    int[] positionArray = getPositionArray(charArray, countArray);
    for (int ii = 0; ii < positionArray.length; ++ii) {
      String temp = null;
      if (ii+1 != positionArray.length) {
        // value runs from after this delimiter up to the next delimiter
        temp = sb.substring((positionArray[ii]+1), positionArray[ii+1]);
      }
      else {
        // last value runs from after this delimiter to the end of the buffer
        temp = sb.substring((positionArray[ii]+1), sb.length());
      }
      finalList.add(temp);
    }
    return finalList;
  }
  /**
   * Obtain the exact number of fields in the string to be split up.
   * @param chars  Contents to be split up.
   * @return Number of items to be returned and used.
   */
  private int getItemCount (final char[] chars) {
    // number of items will always be one item more than the number of comas
    int count = 1;
    for (int ii=0; ii<chars.length; ++ii) {
      if (chars[ii] == ',') {
        ++count;
      }
    }
    // Equals the slot count getPositionArray needs: one for the leading -1 plus one per comma.
    return count;
  }
  /**
   * Obtain the position of each comma delimiter within the contents to be split up.
   * @param chars  Contents to be split up.
   * @param countArray  Number of items to be found.
   * @return Positions of the delimiters, starting with -1 for the first item.
   */
  private int[] getPositionArray (final char[] chars, final int countArray) {
    // first time's position "offset" is the first char
    int[] tempArray = new int[countArray];
    // With -1 in slot 0, the first item starts at index 0 under the same +1 offset used after each
    // comma.
    tempArray[0] = -1;
    // must start with one LESS than Possible number of items
    int count = 0;
    for (int ii=0; ii<chars.length; ++ii) {
      if (chars[ii] == ',') {
        // keep track at which position each comma is found
        ++count;
        // count is the number of commas seen so far, so the n-th comma goes in slot n.
        tempArray[count] = ii;
      }
    }
    return tempArray;
  }
} // end of class USERProperties
