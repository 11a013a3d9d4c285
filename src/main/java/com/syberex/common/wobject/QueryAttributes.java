/*
 * Copies values between maps and arbitrary beans by reflection, turning each attribute name into a
 * public getter or setter name. Names carrying "__c" are first tried in a compacted form, such as
 * getJobTitleC for "Job_Title__c", then in the plain form, getJob_Title__c. Calendar values travel
 * as decimal millisecond strings both ways, and primitive setters get their string parsed to the
 * parameter type. getContactObject separately builds a Contact from a map keyed by such names.
 */
package com.syberex.common.wobject;

import com.syberex.common.attr.ContactAttr;
import com.syberex.util.StringUtil;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryAttributes {

	private static Log logger = LogFactory.getLog(QueryAttributes.class);

	/**
	 * Cuts the name at its first "__c", appends "C" and drops every underscore: "Job_Title__c"
	 * gives "JobTitleC". Names without "__c" come back unchanged.
	 */
	private static String getADBBeanName(final String name) {
		String setMethodName;
		int customIndex = name.indexOf("__c");
		if (customIndex != -1) {
			String prefix = name.substring(0, customIndex);

			prefix += "C";
			prefix = prefix.replace("_", "");
			setMethodName = prefix;
		} else {
			setMethodName = name;
		}
		return setMethodName;
	}

	private static String getADBBeanGetMethodName(final String name) {
		return getBeanGetMethodName(getADBBeanName(name));
	}

	/**
	 * Upper-cases only the first character, so "email" gives "getEmail"; an empty name makes
	 * substring throw.
	 */
	private static String getBeanGetMethodName(final String name) {
		String methodName = "get" + name.substring(0, 1).toUpperCase()
				+ name.substring(1);
		return methodName;
	}

	/**
	 * The LinkedHashMap keeps the order of queryAttributes; names with no getter are left out, and
	 * a repeated name overwrites its earlier entry.
	 */
	public static Map<String, Object> getAttributeValues(
			final Object queryResultObject, final String[] queryAttributes) {

		Map<String, Object> beanValues = new LinkedHashMap<String, Object>();
		for (String name : queryAttributes) {
			Method meth = getBeanGetterMethod(queryResultObject, name);
			if (meth == null) {
				logger.info("Could not find getter method for " + name);
				continue;
			}

			Class<?> fieldType = meth.getReturnType();
			Object returnValue = getValue(queryResultObject, meth);
			if (returnValue instanceof Calendar) {
				if (fieldType.isPrimitive()) {
					beanValues.put(name, returnValue);
				} else {
					// A Calendar from an object-typed getter is stored as its millisecond count in
					// text, for example "1000" for one second past the epoch.
					Calendar returnCalendarValue = (Calendar) returnValue;
					beanValues.put(name,
							"" + returnCalendarValue.getTimeInMillis());
				}
			} else {
				beanValues.put(name, returnValue);
			}

		}
		return beanValues;
	}

	/**
	 * A null result becomes "", while a failed invocation is logged and yields null, which the
	 * caller then stores as is.
	 */
	private static Object getValue(final Object bean, final Method meth) {
		if (meth == null)
			return "";

		Object o = null;
		try {
			o = meth.invoke(bean);

			if (null == o)
				o = "";
		} catch (Throwable e) {
			logger.error("object " + bean + " meth " + meth, e);
		}
		return o;
	}

	/**
	 * getMethod finds only public no-argument methods, inherited ones included; null comes back
	 * when neither name form exists.
	 */
	private static Method getBeanGetterMethod(
			final Object queryResultObject, final String name) {

		Method meth = null;
		String getMethodName = "";
		try {
			getMethodName = getADBBeanGetMethodName(name);
			meth = queryResultObject.getClass().getMethod(getMethodName);
		} catch (NoSuchMethodException e1) {
			logger.error("methodName " + getMethodName, e1);

			try {
				getMethodName = getBeanGetMethodName(name);
				meth = queryResultObject.getClass().getMethod(getMethodName);
			} catch (NoSuchMethodException e) {
				logger.error("methodName " + getMethodName, e1);
			}
		}

		return meth;
	}

	/**
	 * Setters are matched by name only; an entry is skipped when none is found or the match does
	 * not take exactly one parameter.
	 */
	public static void setAttributeValues(final Object queryResultObject,
			final Map<String, String> beanValues) {

		for (Map.Entry<String, String> anEntry : beanValues.entrySet()) {
			String name = anEntry.getKey();

			Method meth = getBeanSetterMethod(queryResultObject, name);

			if (meth == null) {
				logger.warn("There is no setter method for attribute " + name
						+ " from class "
						+ queryResultObject.getClass().getName());

				continue;
			}
			Class<?>[] params = meth.getParameterTypes();

			if (params.length != 1) {
				logger.warn("There no matching param for attribute " + name
						+ " from class "
						+ queryResultObject.getClass().getName());
				continue;
			}

			String value = anEntry.getValue();
			Class<?> fieldType = params[0];

			if (fieldType.isPrimitive()) {
				setPrimitiveValue(fieldType, queryResultObject, meth,
						value);
			} else if (Calendar.class.isAssignableFrom(fieldType)) {
				// An empty value leaves the Calendar property untouched; text that is not a whole
				// number makes Long.parseLong throw out of this method.
				if (!StringUtil.isEmpty(value)) {
					Calendar returnCalendarValue = Calendar.getInstance();
					returnCalendarValue.setTimeInMillis(Long.parseLong(value
							.toString()));
					setValue(queryResultObject, meth, returnCalendarValue);
				}
			} else {
				// Any other parameter type gets the raw string; if the setter does not accept a
				// String the invocation fails inside setValue and is only logged.
				setValue(queryResultObject, meth, value);
			}

		}
	}

	/**
	 * Parsing happens before setValue, so malformed text throws NumberFormatException to the
	 * caller, an empty value throws for char, and boolean text other than "true" in any case
	 * becomes false.
	 */
	private static void setPrimitiveValue(final Class<?> fieldType,
			final Object object, final Method meth, final String value) {
		if (Boolean.TYPE.equals(fieldType)) {
			setValue(object, meth, Boolean.parseBoolean(value));
		} else if (Float.TYPE.equals(fieldType)) {
			setValue(object, meth, Float.parseFloat(value));
		} else if (Long.TYPE.equals(fieldType)) {
			setValue(object, meth, Long.parseLong(value));
		} else if (Integer.TYPE.equals(fieldType)) {
			setValue(object, meth, Integer.parseInt(value));
		} else if (Short.TYPE.equals(fieldType)) {
			setValue(object, meth, Short.parseShort(value));
		} else if (Byte.TYPE.equals(fieldType)) {
			setValue(object, meth, Byte.parseByte(value));
		} else if (Double.TYPE.equals(fieldType)) {
			setValue(object, meth, Double.parseDouble(value));
		} else if (Character.TYPE.equals(fieldType)) {
			setValue(object, meth, value.charAt(0));
		}
	}

	private static Method getBeanSetterMethod(
			final Object queryResultObject, final String name) {

		String setMethodName = "";
		Method meth = null;
		try {
			setMethodName = getADBBeanSetMethodName(name);
			// lookupMethod signals absence with null, so this throw is what sends control to the
			// plain-name fallback.
			meth = lookupMethod(queryResultObject, setMethodName);
			if (meth == null)
				throw new NoSuchMethodException(setMethodName);
		} catch (NoSuchMethodException e) {
			try {
				setMethodName = getBeanSetMethodName(name);
				meth = lookupMethod(queryResultObject, setMethodName);
			} catch (NoSuchMethodException e1) {
				logger.error("methodName " + setMethodName, e);
			}
		}
		return meth;
	}

	/**
	 * Returns the first public method with the given name in getMethods order, which Java leaves
	 * unspecified, so overloaded setters may resolve to any one of them.
	 */
	private static Method lookupMethod(Object queryResultObject,
			String setMethodName) throws NoSuchMethodException {
		Method[] ms = queryResultObject.getClass().getMethods();
		for (Method m : ms) {
			if (setMethodName.equals(m.getName())) {
				return m;
			}
		}
		return null;
	}

	public static String getBeanSetMethodName(final String name) {
		String setMethodName = "set" + name.substring(0, 1).toUpperCase()
				+ name.substring(1);
		return setMethodName;
	}

	private static String getADBBeanSetMethodName(final String name) {
		return getBeanSetMethodName(getADBBeanName(name));
	}

	/**
	 * Every invocation failure, from access or argument mismatch to an exception thrown by the
	 * setter, is swallowed after a debug log.
	 */
	private static void setValue(final Object obj, final Method meth,
			final Object value) {
		try {
			meth.invoke(obj, value);
		} catch (Throwable e) {
			logger.debug("methodName ", e);
		}
	}

	/**
	 * Every value read is cast to String, so a non-String entry throws ClassCastException; missing
	 * keys just hand nulls to the setters. The customer number is set only when StringUtil.isEmpty
	 * rejects it.
	 */
	public static Contact getContactObject(final Map conMap) {
		String id = (String) conMap.get("id");
		String accountId = (String) conMap.get("accountId");
		String firstName = (String) conMap.get("FirstName");
		String lastName = (String) conMap.get("LastName");
		String password = (String) conMap.get("logonPassword__c");
		String logonName = (String) conMap.get("logonName__c");
		String passwordLastChanged = (String) conMap
				.get("passwordLastChanged__c");
		String passwordWillExpire = (String) conMap
				.get("passwordWillExpire__c");
		String deleteStatus = (String) conMap.get("DeletedStatus__c");
		String createdBy = (String) conMap.get("CreatedBy__c");
		String jobTitle = (String) conMap.get("Job_Title__c");
		String email = (String) conMap.get("Email");
		String rolePrivilegeId = (String) conMap
				.get(ContactAttr.ROLE_PRIVILEGE_ID);
		String gender = (String) conMap.get("Gender__c");
		String mobilePhoneNumber = (String) conMap.get("MobilePhone");
		String customerNo = (String) conMap.get("Account.nanum__c");
		Contact c = new Contact();
		c.setId(id);
		c.setAccountId(accountId);
		c.setFirstName(firstName);
		c.setLastName(lastName);
		c.setPassword(password);
		c.setLogonName(logonName);
		c.setPasswordLastChangeDate(getLong(passwordLastChanged));
		c.setPasswordWillExpireDate(getLong(passwordWillExpire));
		c.setDeteledStatus(deleteStatus);
		c.setEmail(email);
		c.setJobTitle(jobTitle);
		c.setRolePrivilegeId(rolePrivilegeId);
		c.setGender(gender);
		c.setMobilePhoneNumber(mobilePhoneNumber);
		c.setCreatedBY(createdBy);
		
		if (!StringUtil.isEmpty(customerNo)) {
			c.setFullCustomerNo(customerNo);
		}

		return c;
	}

	/**
	 * null, "" or "abc" give 0 and "1500" gives 1500; any parse exception is dropped.
	 */
	private static long getLong(final String s) {
		long v = 0;
		try {
			v = Long.parseLong(s);
		} catch (Exception ex) {

		}
		return v;
	}

}
