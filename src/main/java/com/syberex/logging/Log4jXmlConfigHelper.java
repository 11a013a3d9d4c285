/*
 * Builds the DOM that DOMConfigurator uses for per-customer logging. The log4j XML file is parsed
 * once and the document is kept in a static field. On each call a copy of the WPLogger appender,
 * named after the customer, is added along with an appender-ref to it under root. The copy's File
 * value is expanded from system properties, and its first filter's first param is set to the
 * customer name. Because the document is shared, appenders from earlier customers stay in it and
 * each successful call adds one more.
 */
package com.syberex.logging;

import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.xml.Log4jEntityResolver;
import org.apache.log4j.xml.SAXErrorHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Adds a per-customer copy of the WPLogger appender to the log4j XML
 * configuration.
 */
class Log4jXmlConfigHelper {

	private static final String REF = "ref";
	private static final String WPLOGGER = "WPLogger";
	private static final String FILE = "File";
	private static final String PARAM = "param";
	private static final String FILTER = "filter";
	private static final String VALUE = "value";
	private static final String NAME = "name";
	private static final String ROOT_TAG = "root";
	private static final String APPENDER_TAG = "appender";
	private static final String APPENDER_REF_TAG = "appender-ref";
	/**
	 * Parsed on the first call only; later calls reuse it even when the file name differs.
	 */
	private static Document xmlDoc;

	public static Element getConfigElement(String xmlLogfile, String customer_name) {
		FileInputStream fileis = null;
		try {
			fileis = new FileInputStream(xmlLogfile);
			if (xmlDoc == null)
				xmlDoc = getLog4jDocument(new InputSource(fileis));
			addAdditionalAppender(xmlDoc.getDocumentElement(), customer_name);
		} catch (Exception e) {
			e.printStackTrace();
			// Throws only if nothing was ever parsed. Otherwise the failure is printed, and the
			// shared document is returned without this call's additions.
			if (xmlDoc == null)
				throw new IllegalStateException("Cannot read the log4j configuration " + xmlLogfile, e);
		} finally {
			if (fileis != null) {
				try {
					fileis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return xmlDoc.getDocumentElement();

	}

	/**
	 * A missing WPLogger appender, File param, filter param or root element causes a
	 * NullPointerException here, which getConfigElement catches.
	 */
	private static void addAdditionalAppender(Element rootElement, String customer_name) {
		Element wpAppenderElem = getAppenderElement(rootElement);
		// WPLogger plus the customer, so customer "acme" gives the appender name "WPLoggeracme".
		String appenderName = subst(wpAppenderElem.getAttribute(NAME)) + customer_name;
		Element newAppenderEl = createNewAppender(rootElement, wpAppenderElem, appenderName);
		// Update <param name="File"
		Element fileParam = getAppenderFileParam(newAppenderEl);
		// The clone's File value is written back already expanded, so a ${customer_name} in it
		// becomes the customer set by ApplLog.initFulfillLogger.
		String attrVal = subst(fileParam.getAttribute(VALUE));
		fileParam.setAttribute(VALUE, attrVal);
		Element filterParam = getFilterParamElement(newAppenderEl);
		filterParam.setAttribute(VALUE, customer_name);
		Element rootEl = getRootElement(rootElement);
		// Takes the first appender-ref under root. On later calls this is whichever ref comes
		// first once the WPLogger ref has been removed.
		Element wpLoggerRef = getAppderRefElement(rootEl);
		createNewAppenderRef(rootEl, wpLoggerRef, appenderName);
	}

	/**
	 * Looks only at direct children and returns the first element with that tag, or null.
	 */
	private static Element getChildElement(Element rootElement, String elementTagName) {
		NodeList childNodes = rootElement.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			Node item = childNodes.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				org.w3c.dom.Element curElem = (org.w3c.dom.Element) item;
				if (curElem.getTagName().equals(elementTagName)) {
					return curElem;
				}
			}
		}
		return null;
	}

	/**
	 * The tag must match exactly, but the attribute value is compared ignoring case.
	 */
	private static Element getChildElementWithAttr(Element rootElement, String elementTagName, String attributeName,
			String attributeVal) {
		NodeList childNodes = rootElement.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			Node item = childNodes.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				org.w3c.dom.Element curElem = (org.w3c.dom.Element) item;
				if (curElem.getTagName().equals(elementTagName)
						&& attributeVal.equalsIgnoreCase(curElem.getAttribute(attributeName))) {
					return curElem;
				}
			}
		}
		return null;
	}

	/**
	 * Uses the first param of the first filter, whatever that param's name is.
	 */
	private static Element getFilterParamElement(Element appenderElement) {
		Element filterElem = getChildElement(appenderElement, FILTER);
		if (filterElem != null) {
			return getChildElement(filterElem, PARAM);
		}
		return null;
	}

	private static Element getAppenderFileParam(Element apenderElement) {
		return getChildElementWithAttr(apenderElement, PARAM, NAME, FILE);
	}

	private static Element getRootElement(Element parentElement) {
		NodeList childNodes = parentElement.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			Node item = childNodes.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				org.w3c.dom.Element curElem = (org.w3c.dom.Element) item;
				if (curElem.getTagName().equals(ROOT_TAG)) {
					return curElem;
				}
			}
		}
		return null;
	}

	/**
	 * Compares the name after variable expansion, so a name given as a ${...} property still
	 * matches when that property resolves to WPLogger.
	 */
	private static Element getAppenderElement(Element parentElement) {
		NodeList childNodes = parentElement.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			Node item = childNodes.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				org.w3c.dom.Element curElem = (org.w3c.dom.Element) item;
				if (curElem.getTagName().equals(APPENDER_TAG)) {
					String attrVal = subst(curElem.getAttribute(NAME));
					if (attrVal.equals(WPLOGGER))
						return curElem;
				}
			}
		}
		return null;
	}

	private static Element getAppderRefElement(Element parentElement) {
		NodeList childNodes = parentElement.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			Node item = childNodes.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				org.w3c.dom.Element curElem = (org.w3c.dom.Element) item;
				if (curElem.getTagName().equals(APPENDER_REF_TAG)) {
					return curElem;
				}
			}
		}
		return null;
	}

	/**
	 * OptionConverter replaces ${key} with the system property value. For example,
	 * "${Syberex.Home}/logs/a.log" with Syberex.Home "/u/syberex" gives "/u/syberex/logs/a.log".
	 * Malformed input comes back unchanged.
	 */
	private static String subst(String value) {
		try {
			return OptionConverter.substVars(value, System.getProperties());
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	private static Element createNewAppender(Element rootElement, Element wpAppender, String additionalLogerName) {
		// A deep copy, so the params and filter are copied too and can be edited without touching
		// WPLogger.
		Element appender = (Element) wpAppender.cloneNode(true);
		appender.setAttribute(NAME, additionalLogerName);
		rootElement.appendChild(appender);
		return appender;
	}

	private static void createNewAppenderRef(Element rootElement, Element appenderRef, String appenderName) {
		Element ref = (Element) appenderRef.cloneNode(true);
		ref.setAttribute(REF, appenderName);
		rootElement.appendChild(ref);
		String attrVal = appenderRef.getAttribute(REF);
		// The original ref is removed only when it points at WPLogger, so the base appender stops
		// receiving events once a customer copy exists.
		if (WPLOGGER.equals(attrVal)) {
			rootElement.removeChild(appenderRef);
		}
	}

	private static Document getLog4jDocument(InputSource inputSource) throws Exception {

		DocumentBuilderFactory _DocBuilderFactory = null;
		try {
			_DocBuilderFactory = DocumentBuilderFactory.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			_DocBuilderFactory.setValidating(true);
			// external general entities are not needed in the log4j configuration
			_DocBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder _DocBuilder = _DocBuilderFactory.newDocumentBuilder();
			_DocBuilder.setErrorHandler(new SAXErrorHandler());
			// Log4jEntityResolver serves log4j.dtd from the log4j jar, so the validating parse
			// does not need the DTD on disk.
			_DocBuilder.setEntityResolver(new Log4jEntityResolver());

			inputSource.setSystemId("dummy://log4j.dtd");

			return _DocBuilder.parse(inputSource);
		} catch (Exception _Ex) {
			_Ex.printStackTrace();
			throw _Ex;
		}
	}
}
