/*
 * Base for fixed-width response messages. The constructor lets the subclass register its fields,
 * offers a hook to detect the version, then cuts each field's substring out of the raw data using
 * the field's start and end index. Fields live in an insertion-ordered map keyed by field id, so
 * the text, JSON and XML dumps follow registration order. Every typed getter reads through
 * getValue and getTrimValue, so a subclass that overrides getValue changes all of them. Dates are
 * parsed and formatted in the server time zone, and a subclass may swap the parser after
 * construction.
 */
package com.syberex.dca.request;

import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Response implements java.io.Serializable
{
   /**
    * Default parse pattern for raw eight-digit date fields. Display output uses the
    * slash-separated pattern below.
    */
   private static final String DATE_PARSER_FORMAT = "yyyyMMdd";
   private static final String DATE_FORMATTER = "yyyy/MM/dd";
   
   protected String data;
   protected String id;

   /**
    * These four members are transient and are not restored on deserialization. Only data, id,
    * version and totalLength are serialized.
    */
   private transient Map<String, DataField> fieldsMap = new LinkedHashMap<String, DataField>();
   private transient Log logger = LogFactory.getLog(this.getClass());
   protected transient SimpleDateFormat dateParser = null;
   private transient SimpleDateFormat dateFormatter = null;
   
   // captures the version and returned in the data object
   private DCAVersion version = DCAVersion.VERSION_1_0;

   /**
    * After initFields, this length is automatically set.
    */
   protected int totalLength;

   public Response(String id, String data)
   {
      this.data = data;
      this.id = id;
      // Both formatters are built before the fields are parsed. SOR0001 replaces dateParser only
      // after this constructor has returned.
      this.dateParser = createDateParser(DATE_PARSER_FORMAT);
      this.dateFormatter = createDateParser(DATE_FORMATTER);
      // initFields runs from this constructor before the subclass's own instance fields are
      // initialized, so it may rely only on static state. The map must be filled before parseData
      // walks it.
      initFields();
      // Runs after the fields are registered and before they are parsed, so any version a subclass
      // sets here is already in place for parsing.
      initVersion(data);
      parseData();
   }
   
   protected abstract void initFields();

   protected void addField(DataField field)
   {
      // A repeated id replaces the earlier field. LinkedHashMap keeps the key's original position,
      // so dump order does not change.
      fieldsMap.put(field.getId(), field);
      updateLength();
   }

   protected void addFields(Map<String, ? extends DataField> fields)
   {
      fieldsMap.putAll(fields);
      updateLength();
   }

   /**
    * Adds the length of every field now in the map onto totalLength, which starts at 0. With one
    * addFields call, as in the subclasses shown, the result is the sum of the field lengths.
    */
   private void updateLength()
   {
      for (Iterator iterator = fieldsMap.values().iterator(); iterator.hasNext();)
      {
         // Every registered field must be a ResField, even though the map is typed DataField, or
         // this cast throws ClassCastException.
         ResField field = (ResField) iterator.next();
         totalLength += field.getLength();
      }
   }

   private void parseData()
   {
      for (Iterator iterator = fieldsMap.values().iterator(); iterator.hasNext();)
      {
         ResField field = (ResField) iterator.next();
         // Each field is cut at its own start and end index, so its position comes from the field,
         // not from map order.
         parseFieldData(field, field.getStartIndex(), field.getEndIndex());
      }
   }

   protected void parseFieldData(ResField field, int start, int end)
   {
      try
      {
         // The end index is exclusive, so start 8 and end 11 take three characters. Data shorter
         // than the end index throws here.
         String substring = data.substring(start, end);
         field.setValue(substring);
      }
      catch (Throwable e)
      {
         // A field lying outside the data, for example one ending at 25 in 10-character data, is
         // logged and set to empty. One short message therefore never aborts construction.
         logger.warn(id + " " + data.length() + "  " + field + " " + data);
         field.setValue("");
      }
   }

   public int getDataLength()
   {
      return data.length();
   }

   public String getData()
   {
      return data;
   }
   
   /**
    * get the registered field, no null values here. use getTrimValue.
    * @param fieldId
    */
   public String getValue(String fieldId)
   {
      // Returns the stored substring. An id that was never registered gives the empty string.
      ResField field = (ResField) fieldsMap.get(fieldId);
      if (field != null)
      {
         return field.getValue();
      }
      return "";
   }
   
   public int getFieldLength(String fieldId)
   {
      ResField field = (ResField) fieldsMap.get(fieldId);
      if (field != null)
      {
         return field.getLength();
      }
      // -1 marks an unregistered id.
      return -1;
   }
   
   public void setValue(String fieldId, String value)
   {
      ResField field = (ResField) fieldsMap.get(fieldId);
      // Unknown ids are ignored. The replaying test parser relies on this when it applies saved
      // values tag by tag.
      if (field != null)
      {
         field.setValue(value);
      }
   }
   
   /***
    * trims the value of a given Field.
    */
   public String getTrimValue(String fieldId)
   {
      return StringUtil.safeTrim(getValue(fieldId));
   }
   
   public String getNonZeroPrefixValue(String fieldId)
   {
      return StringUtil.removeZeroPrefix(getTrimValue(fieldId));
   }

   public int getIntValue(String fieldId)
   {
      Integer result = getIntegerValue(fieldId);
      if (result != null)
      {
         return result.intValue();
      }
      // Integer.MIN_VALUE marks a blank or unregistered field. Non-numeric text still throws from
      // getIntegerValue.
      return Integer.MIN_VALUE;
   }
   
   public int getIntValue(String fieldId, int defaultInt)
   {
      Integer result = getIntegerValue(fieldId);
      if (result != null)
      {
         return result.intValue();
      }
      return defaultInt;
   }

   public Integer getIntegerValue(String fieldId)
   {
      String strValue = getTrimValue(fieldId);
      if (!StringUtil.isEmpty(strValue))
      {
         // Integer.valueOf throws NumberFormatException for text such as "12A". Nothing catches it
         // here, so it reaches every integer getter.
         return Integer.valueOf(strValue);
      }
      return null;
   }
   
   public Integer getIntegerValue(String fieldId, Integer defaultInteger)
   {
      Integer result = getIntegerValue(fieldId);
      if (result == null) 
      {
         // The default replaces only a blank value. Non-numeric text still throws.
         result = defaultInteger;
      }
      return result;
   }
   
   public BigDecimal getBigDecimalValue(String fieldId)
   {
      // Uses two implied decimal places by default.
      return getBigDecimalValue(fieldId, 2);
   }

   /**
    * 
    * @param fieldId
    * @param decimalPlaces
    *           this is the number of chars in the number after the decimal.
    */
   public BigDecimal getBigDecimalValue(String fieldId, int decimalPlaces)
   {
      String value = getTrimValue(fieldId);

      BigDecimal result;
      if (!StringUtil.isEmpty(value))
      {
         // The text carries no decimal point, and movePointLeft inserts the implied one. For
         // example, "0001250" with 2 places becomes 12.50. Non-numeric text throws
         // NumberFormatException.
         result = new BigDecimal(value).movePointLeft(decimalPlaces);
      }
      else
      {
         // A blank value gives zero with scale 0, not 0.00.
         result = new BigDecimal(0);
      }

      return result;
   }

   public boolean getBooleanValue(String fieldId)
   {
      // Only "Y" or "y" after trimming is true. Blank, "N" and anything else are false.
      return "Y".equalsIgnoreCase(getTrimValue(fieldId));
   }

   /**
    * 
    * @param fieldId
    * @param decimalPlaces
    *           this is the number of chars in the number after the decimal.
    */
   public double getDoubleValue(String fieldId, int decimalPlaces)
   {
      String value = getTrimValue(fieldId);
      if (value == null) return 0.0d;

      double result;
      try
      {
         // Splits off the last decimalPlaces characters. For example, "01250" with 2 places
         // becomes "012" + "." + "50", which is 12.5. A value shorter than decimalPlaces makes
         // substring throw.
         String intPart = value.substring(0, value.length() - decimalPlaces);
         String decimalPart = value.substring(value.length() - decimalPlaces);
         String number = intPart + "." + decimalPart;
         result = Double.valueOf(number);
      }
      catch (Throwable e)
      {
         // Any substring or parse failure, including a blank value, gives 0 without logging.
         result = 0;
      }

      return result;
   }

   /**
    * The priceAmount and priceFactor are included in DCA with the decimal
    * included.
    * 
    * @param fieldId
    */
   public double getFormattedDoubleValue(String fieldId)
   {
      String value = getTrimValue(fieldId);
      // Returned when parsing fails. Double.MIN_VALUE is the smallest positive double, not a
      // negative number, so callers must compare against it exactly.
      double result = Double.MIN_VALUE;
      try
      {
         // Expects the decimal point already in the text, so "12.50" gives 12.5. A blank value
         // throws and is logged.
         result = Double.parseDouble(value);
      }
      catch (Throwable e)
      {
         logger.warn(data.length() + "  " + fieldId + " " + data + " value " + value);
      }

      return result;
   }

   /**
    * get the raw date; the epoch is returned if it cannot be parsed.
    * 
    * @param fieldId
    */
   public Date getDateValue(String fieldId, SimpleDateFormat dateParser)
   {
      String value = getTrimValue(fieldId);
      // The epoch stays as the result whenever parsing fails, including for a blank value.
      Date dateValue = new Date(0);
      try
      {
         // parse(String) reads from the start of the text and ignores trailing characters.
         // SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
         // failing.
         dateValue = dateParser.parse(value);
      }
      catch (Throwable e)
      {
         logger.warn(data.length() + "  " + fieldId + " " + data + " dateParser " + dateParser + " value " + value);
      }

      return dateValue;
   }

   /**
    * get the raw date; the epoch is returned if it cannot be parsed.
    * 
    * @param fieldId
    */
   public Date getDateValue(String fieldId)
   {
      return getDateValue(fieldId, getDateParser());
   }

   public String getDisplayDateValue(String fieldId, SimpleDateFormat dateParser, SimpleDateFormat formatter)
   {
      Date dateValue = getDateValue(fieldId, dateParser);
      // An unparseable value is therefore shown as the epoch in the server zone, not as blank.
      return formatter.format(dateValue);
   }

   /**
    * get the display date in the std format and display formatter.
    * 
    * @param fieldId
    *           to get the value
    * @return the parsed data in teh form yyyy/MM/dd
    */
   public String getDisplayDateValue(String fieldId)
   {
      // Uses whichever parser the subclass has installed. For SOR0001 that is the fourteen-digit
      // timestamp pattern.
      return getDisplayDateValue(fieldId, getDateParser(), getDateFormatter());
   }

   protected SimpleDateFormat createDateParser(String pattern)
   {
      SimpleDateFormat sdf = new SimpleDateFormat(pattern);
      // Parsing and display share the server zone, so a parsed and reformatted date keeps its
      // calendar day.
      sdf.setTimeZone(CalendarUtil.getServerTimeZone());
      return sdf;
   }

   protected SimpleDateFormat getDateParser()
   {
      // Returns the field itself, so a subclass that reassigns dateParser changes every
      // no-argument date getter.
      return dateParser;
   }
   
   protected SimpleDateFormat getDateFormatter()
   {
      return dateFormatter;
   }

   public Calendar getCalendarValue(String fieldId, SimpleDateFormat dateParser)
   {
      Calendar result = CalendarUtil.getServerCalendar();
      // A field that cannot be parsed yields a calendar set to the epoch.
      result.setTime(getDateValue(fieldId, dateParser));
      return result;
   }

   public Calendar getCalendarValue(String fieldId)
   {
      return getCalendarValue(fieldId, getDateParser());
   }

   public String toString()
   {
      StringBuffer txt = new StringBuffer();
      txt.append(id).append("\n");
      for (Iterator iterator = fieldsMap.values().iterator(); iterator.hasNext();)
      {
         // One line per field, from each field's toString. The final trim drops the last newline.
         txt.append(iterator.next()).append("\n");
      }
      return txt.toString().trim();
   }

   /**
    * 
    * @param ref
    *           here the ref is a debuging param.
    */
   public String toDebugParam(String ref)
   {
      StringBuffer txt = new StringBuffer();
      // The same as toString, with the debug reference placed after the id.
      txt.append(id).append(" ").append(ref).append("\n");
      for (Iterator iterator = fieldsMap.values().iterator(); iterator.hasNext();)
      {
         txt.append(iterator.next()).append("\n");
      }
      return txt.toString().trim();
   }

   public String toDebugJSON(String ref)
   {
      StringBuffer json = new StringBuffer();
      // Emits members only, with no enclosing braces, so the caller must wrap the result into an
      // object.
      json.append(DataField.formatJSON("respID", id)).append(",\n");
      json.append(DataField.formatJSON("reqHandle", ref)).append(",\n");
      List<String> keys = new ArrayList<String>(fieldsMap.keySet());
      for (int j = 0; j < keys.size(); j++)
      {
         String key = keys.get(j);
         DataField field = fieldsMap.get(key);
         json.append(DataField.formatJSON(key, field.getValue()));
         // Adds a comma after every key except the last, so the wrapped output is a valid member
         // list.
         if (j != keys.size() - 1) json.append(",");
         json.append("\n");
      }
      return json.toString();
   }

   public void setVersion(DCAVersion version)
   {
      this.version = version;
   }

   public DCAVersion getVersion()
   {
      return version;
   }
   
   /**
    * Empty by default. It runs after initFields and before parseData.
    */
   protected void initVersion(String data)
   {
      // hook for subclasses to detect the message version from the data.
   }

   public String toXML(String index)
   {
      StringBuffer xml = new StringBuffer();
      // The response id is used as the element name. The index attribute is written only when it
      // is non-null, so toXML("0") opens with index="0".
      xml.append("<").append(id);
      if (index != null)
      {
         xml.append(" ").append("index=\"").append(index).append("\"");
      }
      xml.append(">").append("\n");
      for (Map.Entry<String, DataField> entry : fieldsMap.entrySet())
      {
         String key = entry.getKey();
         xml.append("\t");
         xml.append("<").append(key).append(">");
         String value = entry.getValue().getValue();
         // Values are XML-encoded, but keys are used raw as tag names, so field ids must be valid
         // XML names.
         value = XMLUtil.encode(value);
         xml.append(value);
         xml.append("</").append(key).append(">").append("\n");
      }
      xml.append("</").append(id).append(">").append("\n");
      return xml.toString();
   }
   
   public String getKey()
   {
      return null;
   }

   public int getTotalLength()
   {
      // The registered field total from updateLength. It does not depend on the actual data
      // length, which getDataLength reports.
      return totalLength;
   }
}
