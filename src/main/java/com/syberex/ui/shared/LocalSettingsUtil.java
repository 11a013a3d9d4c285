/*
 * Saves Serializable objects as XML to files or strings, and reads them back, using XStream. Every
 * method builds a fresh XStream through newXStream, registers annotations and aliases for the
 * given classes, and then writes or reads once. newXStream turns on default security and allows
 * the com.syberex package tree. It also installs a mapper that reads the legacy Application class
 * name as the current class. Failures, including Errors, are caught and logged. The writers then
 * return nothing, and the readers and the string writer return null.
 */
package com.syberex.ui.shared;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;
import com.thoughtworks.xstream.mapper.ClassAliasingMapper;
import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.mapper.MapperWrapper;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VINHistoryData;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.Map;

public class LocalSettingsUtil {

  private static final String OLD_DCA_APPLICATION = "com.syberex.dca.Application";

  /**
   * Lets XML whose element names carry the old fully qualified Application name load as the
   * current Application class; realClass in ClassAliasingMapperEXT consults it.
   */
  public static final Map<String, Class> UPGRADE_CLAZZ_MAP = new MapBuilder<String, Class>(OLD_DCA_APPLICATION, Application.class).build();

  /**
   * Short element names for the persisted types, meant to be passed as the alias map so files use
   * names such as VehicleConfig instead of full class names.
   */
  public static final Map<String, Class> NAME_CLAZZ_MAP = new MapBuilder<String, Class>("Application", Application.class)
                                                                                      .and("IGAnswer", IGAnswer.class)
                                                                                      .and("IGQuestion", IGQuestion.class)
                                                                                      .and("RecommendedIGQuestion", RecommendedIGQuestion.class)
                                                                                      .and("VehicleConfig", VehicleConfig.class)
                                                                                      .and("VINHistoryData", VINHistoryData.class).build();

  /**
   * Method serializeXStream
   *
   * @param obj      Object
   * @param outFle   File
   * @param classMap Map
   */
  public static void serializeXStream(Serializable obj, File outFle, Map<String, Class> classMap) {
    try {
      XStream xstream = newXStream();
      // The root object's own annotations are processed before the map's aliases are registered.
      xstream.processAnnotations(obj.getClass());

      for (Map.Entry<String, Class> entry : classMap.entrySet()) {
        xstream.alias(entry.getKey(), entry.getValue());
      }
      // FileWriter creates or truncates the file first, so a failure inside toXML can leave a
      // partial file; the writer is still closed and the error only logged.
      try (FileWriter writer = new FileWriter(outFle)) {
        xstream.toXML(obj, writer);
      }
    } catch (Throwable ex) {
      ApplLog.getLogger(LocalSettingsUtil.class).error("", ex);
    }
  }

  /**
   * Method serializeXStream
   *
   * @param obj     Object
   * @param outFile File
   */
  public static void serializeXStream(Serializable obj, File outFile, Class... classes) {
    // The listed classes are processed first so annotations on nested types apply, then the root
    // object's class.
    try {
      XStream xstream = newXStream();
      for (Class clazz : classes) {
        xstream.processAnnotations(clazz);
      }
      xstream.processAnnotations(obj.getClass());
      try (FileWriter writer = new FileWriter(outFile)) {
        xstream.toXML(obj, writer);
      }
    } catch (Throwable ex) {
      ApplLog.getLogger(LocalSettingsUtil.class).error("", ex);
    }
  }

  /**
   * Method serializeXStream
   *
   * @param obj     Object
   * @param classes Class[]
   *
   * @return String
   */
  public static String serializeXStream(Serializable obj, Class... classes) {
    try {
      XStream xstream = newXStream();
      for (Class clazz : classes) {
        xstream.processAnnotations(clazz);
      }
      xstream.processAnnotations(obj.getClass());

      // Returns the whole document as a string; null means serialization failed and was logged.
      return xstream.toXML(obj);
    } catch (Throwable ex) {
      ApplLog.getLogger(LocalSettingsUtil.class).error("", ex);
    }
    return null;
  }

  /**
   * Method deSerializeXStream
   *
   * @param inFile     File
   * @param classesMap Map
   * @param classes    Class[]
   *
   * @return Object
   */
  public static Object deSerializeXStream(File inFile, Map<String, Class> classesMap, Class... classes) {
    // The same alias map used when writing must be supplied here, or aliased element names cannot
    // be resolved to classes.
    try {
      XStream xstream = newXStream();
      for (Class clazz : classes) {
        xstream.processAnnotations(clazz);
      }
      for (Map.Entry<String, Class> entry : classesMap.entrySet()) {
        xstream.alias(entry.getKey(), entry.getValue());
      }
      // After setupDefaultSecurity, only allowed types can be read. Both the annotated classes and
      // the map's classes are allowed, besides the com.syberex wildcard.
      xstream.allowTypes(classes);
      // Alias targets are allowed explicitly as well, so types outside com.syberex named in the
      // map can still be read.
      xstream.allowTypes(classesMap.values().toArray(new Class[0]));
      return xstream.fromXML(inFile);
    } catch (Throwable ex) {
      ApplLog.getLogger(LocalSettingsUtil.class).error("", ex);
    }
    return null;
  }

  /**
   * Without an alias map, elements must match annotation aliases, full class names or the legacy
   * name in UPGRADE_CLAZZ_MAP.
   */
  public static Object deSerializeXStream(File inFile, Class... classes) {
    try {
      XStream xstream = newXStream();
      for (Class clazz : classes) {
        xstream.processAnnotations(clazz);
      }
      xstream.allowTypes(classes);
      return xstream.fromXML(inFile);
    } catch (Throwable ex) {
      ApplLog.getLogger(LocalSettingsUtil.class).error("", ex);
    }
    return null;
  }

  /**
   * Method deSerializeXStreamFromStr
   *
   * @param xml     String
   * @param classes Class[]
   *
   * @return Object
   */
  public static Object deSerializeXStreamFromStr(String xml, Class... classes) {
    // On failure the input XML itself is logged as the message, so the log shows the text that
    // could not be read.
    try {
      XStream xstream = newXStream();
      for (Class clazz : classes) {
        xstream.processAnnotations(clazz);
      }
      xstream.allowTypes(classes);
      return xstream.fromXML(xml);
    } catch (Throwable ex) {
      ApplLog.getLogger(LocalSettingsUtil.class).error(xml, ex);
    }
    return null;
  }

  /**
   * Shared setup for every read and write, so all files go through the same mapper, security and
   * reference settings.
   */
  private static XStream newXStream() {
    // StAX reader: the DOM driver asks the JAXP factory for a feature that crimson's factory lacks.
    XStream xstream = new XStream(new StaxDriver()) {
      protected MapperWrapper wrapMapper(MapperWrapper next) {
        return new ClassAliasingMapperEXT(next);
      }
    };
    // After this only allowed types deserialize; the wildcard and the allowTypes calls in the
    // readers open up the needed ones.
    XStream.setupDefaultSecurity(xstream);
    xstream.allowTypesByWildcard(new String[] {"com.syberex.**"});
    // XML elements with no matching field are skipped instead of failing the whole read.
    xstream.ignoreUnknownElements();
    // With NO_REFERENCES a shared object is written out in full each time it appears, and a cyclic
    // object graph cannot be serialized.
    xstream.setMode(XStream.NO_REFERENCES);
    return xstream;
  }

  /**
   * Sits in the mapper chain so class lookup by element name checks the upgrade map before normal
   * aliasing.
   */
  static class ClassAliasingMapperEXT extends ClassAliasingMapper {
    public ClassAliasingMapperEXT(Mapper wrapped) {
      super(wrapped);
    }

    @Override
    public Class realClass(String elementName) {
      try {
        // For example the element name com.syberex.dca.Application resolves to the current
        // Application class here.
        if (UPGRADE_CLAZZ_MAP.containsKey(elementName)) {
          return UPGRADE_CLAZZ_MAP.get(elementName);
        }
      } catch (Exception e) {
        // ignore
      }

      // Any other name falls through to the regular alias lookup.
      return super.realClass(elementName);
    }

    @Override
    public String serializedClass(Class type) {
      // Writing is unchanged, so a file read through the legacy name is saved under the current
      // name next time.
      return super.serializedClass(type);
    }
  }
}
