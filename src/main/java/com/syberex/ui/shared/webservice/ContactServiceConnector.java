/*
 * Wraps a generated SOAP stub for a remote contact service behind one process-wide instance,
 * translating between the stub's nested types and the application's Account, Contact and
 * PrivilegeData objects. init builds the instance for an endpoint and port: it derives a country
 * code, then configures preemptive digest authentication and a 60-second socket and connect
 * timeout. getInstance returns that instance until dispose clears it. Each public call converts
 * its inputs to stub types, invokes the stub and converts the result back; lookups log failures
 * and return null or false, while create, update, delete and login turn failures into checked
 * exceptions. Creating or updating a contact also asks the service to sync its contact database,
 * and deleting one asks it to remove the database record.
 */
package com.syberex.ui.shared.webservice;

import com.syberex.common.attr.ContactAttr;
import com.syberex.common.util.SMTPData;
import com.syberex.common.wobject.Account;
import com.syberex.common.wobject.ClientEnv;
import com.syberex.common.wobject.Contact;
import com.syberex.common.wobject.CreateContactException;
import com.syberex.common.wobject.DeleteContactException;
import com.syberex.common.wobject.DialConstants;
import com.syberex.common.wobject.ErrorCode;
import com.syberex.common.wobject.GroupData;
import com.syberex.common.wobject.LogonFailedException;
import com.syberex.common.wobject.PrivilegeData;
import com.syberex.common.wobject.UpdateAccountException;
import com.syberex.common.wobject.UpdateContactException;
import com.syberex.logging.ApplLog;
import com.syberex.server.dial.service.contact.ContactServiceStub;
import com.syberex.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.transport.http.HttpTransportProperties.Authenticator;
import org.apache.commons.logging.Log;

public class ContactServiceConnector 
{
  /**
   * Credentials handed to the digest authenticator in setBasicAuthentication.
   */
  private static final String PASSWORD = "CHANGE_ME";
  private static final String USERNAME = "dialservice";
  /**
   * 60 * 1000 = 60000 ms, applied to both the socket read timeout and the connection timeout.
   */
  private static final int DEFAULT_TIMEOUT_IN_MILLI_SECOND = 60 * 1000;
  
	private ContactServiceStub connector;
	private Log logger = ApplLog.getLogger(ContactServiceConnector.class);
	private ContactServiceEndpoint endPoint;
	private String connectPort;
	private String countryCode;
	/**
	 * Filled once in initConnector with the port and country code; getStubClientEnv copies it into
	 * each database sync or delete request.
	 */
	private ClientEnv clientEnv = new ClientEnv();
	/**
	 * Only init assigns it and only dispose clears it, so getInstance returns null before the
	 * first init and after dispose.
	 */
	private static ContactServiceConnector instance;
	
	private ContactServiceConnector(ContactServiceEndpoint ep,String port)
	{
		this.endPoint = ep;
		this.connectPort = port;
		// The stub is built here, so the instance is ready for calls as soon as init returns.
		initConnector();
	}
	 
	/**
	 * Each call replaces any earlier instance with a new one holding a freshly built stub.
	 */
	public static void init(ContactServiceEndpoint ep,String port)
	{
		instance  = new ContactServiceConnector(ep,port);
	}
	
	public static ContactServiceConnector getInstance()
	{
		return instance;
	}
	
	/**
	 * The country code is derived from the port before anything else because clientEnv and later
	 * calls need it. If the stub constructor throws AxisFault, the error is only logged and
	 * connector stays null. Every later stub call then fails inside its method's try block and
	 * takes that method's failure path.
	 */
	private void initConnector()
	{
		try 
		{
			countryCode = DialConstants.getCountryCode(connectPort);
			String url = endPoint.getEndpointUrl();
			clientEnv.setPort(this.connectPort);
			clientEnv.setCountryCode(countryCode);
			if (logger.isInfoEnabled()) {
        logger.info("port "+connectPort+" countryCode "+countryCode + " Connecting to endpoint "+url);
			}
            
            connector = new ContactServiceStub(url);
            ServiceClient client = connector._getServiceClient();
            Options options = client.getOptions();
            setBasicAuthentication(options);
            setDefaultTimeout(options);
		} 
		catch (AxisFault e) 
		{
			logger.error("initConnector : fail initialize stub",e);
		}
	}
	 
    private void setBasicAuthentication(Options options)
    {
        Authenticator authenticator = new Authenticator();
        // Preemptive mode sends the credentials with the first request instead of waiting for a
        // challenge.
        authenticator.setPreemptiveAuthentication(true);
        authenticator.setUsername(USERNAME);
        authenticator.setPassword(PASSWORD);
        authenticator.setAllowedRetry(true);
        // Only the digest scheme is offered to the server.
        List authPrefs = new ArrayList();
        authPrefs.add(Authenticator.DIGEST);
        authenticator.setAuthSchemes(authPrefs);
        options.setProperty(org.apache.axis2.transport.http.HTTPConstants.AUTHENTICATE, authenticator);
        // SOAP faults surface as AxisFault, whose fault code and detail createContactWithObj and
        // handleLoginError read.
        options.setExceptionToBeThrownOnSOAPFault(true);

    }
    
    private void setDefaultTimeout(Options options) 
    {
        Integer timeout = new Integer(DEFAULT_TIMEOUT_IN_MILLI_SECOND);
        options.setProperty(org.apache.axis2.transport.http.HTTPConstants.SO_TIMEOUT, timeout);
        options.setProperty(org.apache.axis2.transport.http.HTTPConstants.CONNECTION_TIMEOUT, timeout);
    }
    
	/**
	 * Looks the account up by customer number, scoped by country code and port. Returns null if
	 * the service returns no account or the call fails.
	 */
	public Account getAccountByCustomerId(String customerNo)
	{
		try 
		{
			ContactServiceStub.Account account = connector.getAccountWithPort(countryCode,connectPort, customerNo);
			Account a = getAccountObject(account);
			if (logger.isDebugEnabled())
				logger.debug(a);
			return a;
		} 
		catch (Exception e) 
		{
			logger.error("Failed to getAccountByCustomerId",e);
			return null;
		}
	}
	
	/**
	 * Scoped by port only, unlike the customer-number lookup. Returns null on a missing account or
	 * any failure.
	 */
	public Account getAccountById(String accountId)
	{
		try 
		{
			ContactServiceStub.Account account = connector.getAccountByIdWithPort(accountId, connectPort);
			Account a = getAccountObject(account);
			if (logger.isDebugEnabled())
				logger.debug(a);
			
			return a;
		} 
		catch (Exception e) 
		{
			logger.error("Failed to getAccountById",e);
			return null;
		}
	}
	
	/**
	 * updateContact uses this to reload a contact after saving it. A null stub result makes
	 * getContactObject throw, which ends in the catch, so the method returns null.
	 */
	private Contact getContactById(String customerNo)
	{
		try 
		{
			ContactServiceStub.Contact contact =  connector.getContactById(customerNo);
			Contact c = getContactObject(contact);
			if (logger.isDebugEnabled())
				logger.debug(c+" RolePrivilegeId "+c.getRolePrivilegeId());
			return c;
		} 
		catch (Exception e) 
		{
			logger.error("Failed to getContactById",e);
			return null;
		}
	}
	
	/**
	 * Sends the client environment and a contact id. Failures are only logged, and the result is
	 * true in every case, so callers cannot detect a failed sync.
	 */
	private boolean synContactDB(String liveSFId)
	{
		try 
		{
      	ContactServiceStub.ClientEnv sClientEnv = getStubClientEnv();
		  
			connector.syncContactDB(sClientEnv, liveSFId);
		} 
		catch (Exception e) 
		{
			logger.error("Failed to getContactById",e);
		}
		return true;
	}
	
	/**
	 * Like synContactDB, it returns true whether or not the service call succeeded.
	 */
	private boolean deleteContactInDB(String liveSFId)
	{
		try 
		{
			ContactServiceStub.ClientEnv sClientEnv = getStubClientEnv();
			connector.deleteContactInDBVer2(sClientEnv,liveSFId);
		} 
		catch (Exception e) 
		{
			logger.error("Failed to getContactById",e);
		}
		return true;
	}
	
	/**
	 * Copies six fields into a new Account; a null stub account maps to null.
	 */
	private Account getAccountObject(ContactServiceStub.Account account)
	{
	  if (account==null)
	    return null;
		Account ab = new Account();
		ab.setId(account.getId());
		ab.setContactPerson(account.getContactPerson());
		ab.setCustomerNo(account.getCustomerNo());
		ab.setCustomerDisplayNo(account.getCustomerDisplayNo()); 
		ab.setCustomerPassword(account.getCustomerPassword());
        ab.setName(account.getName());
		return ab;
		
	}
	
	/**
	 * Each stub privilege is copied into a PrivilegeData, but it is only stored when it has a role
	 * group. The key is the name plus the array index, so entries with the same name stay
	 * distinct: "EDIT" at index 2 becomes "EDIT2". An empty or missing result gives an empty map;
	 * a failed call gives null.
	 */
	public Map<String,PrivilegeData> getPrivileges()
	{
		Map<String,PrivilegeData> privs = new HashMap<String,PrivilegeData>();
		try 
		{
			ContactServiceStub.PrivilegeData[] dataList = connector.getPrivileges("");
			if (dataList==null || dataList.length==0)
			{
				logger.error("Found no PrivilegeData");
				return privs;
			}
				
			for (int i = 0; i < dataList.length; i++) 
			{
				ContactServiceStub.PrivilegeData stubPriv = dataList[i];
				
				String name = stubPriv.getPrivilegeName();
				boolean allowed = stubPriv.getAllowed();
				String key = stubPriv.getKey();
				String des = stubPriv.getDescription();
				
				PrivilegeData pd = new PrivilegeData(name, allowed, key, des);
				
				ContactServiceStub.GroupData groupData = stubPriv.getRolePrivilege();
				if (groupData!=null)
				{
					pd.setRolePrivilege(new GroupData(groupData.getGroupId(),groupData.getGroupName()));
					privs.put(stubPriv.getPrivilegeName()+""+i, pd);
				}
				
			}
		} 
		catch (Exception e) 
		{
			logger.error("Failed to getPrivileges",e);
			return null;
		}
		return privs;
		
	}

    /**
     * Not supported; always returns null.
     */
	public String createAccount(Map<String,String> p)
	{
	    return null;
	}
	
	/**
	 * A null stub contact makes getContactObject throw, so both a missing user and a failed call
	 * return null.
	 */
	public Contact getContactByLogonName(String name)
	{
	  try 
	    {
		ContactServiceStub.Contact contact = connector.getContactByLogonName(name);
		return getContactObject(contact);
		} 
		catch (Exception e) 
		{
		logger.error("Failed to getContactByLogonName",e);
		return null;
		}
	}
	
	/**
	 * c.getPrivilegeData() must be non-null, because the list converter reads its length. The
	 * service-assigned id of the returned contact drives the database sync, and a sync failure
	 * does not affect the result.
	 */
	public Contact createContactWithObj(String accountId,Contact c) throws CreateContactException
	{
		Contact created = null;
		try 
		{
			ContactServiceStub.Contact stubContact = convertServerContact(c);
            PrivilegeData[] pdList = c.getPrivilegeData();
            stubContact.setPrivilegeData(convertServerPrivilegeDataList(pdList));
            ContactServiceStub.Contact newContact = connector.createContact(accountId,stubContact);
			created = getContactObject(newContact);
			String id = created.getId();
			logger.info("contact created "+created.debugParam());
			synContactDB(id);
		} 
		catch (Exception e) 
		{
			logger.error("Failed to createContact",e);
			// For a SOAP fault, the local part of the fault code becomes the exception code. The
			// text of each child of the detail's first element becomes a parameter, in document
			// order: children with texts "a" and "b" give params ["a", "b"].
			if (e instanceof AxisFault)
			{
				AxisFault af = (AxisFault) e;
				QName faultCode = af.getFaultCode();
				String faultCodeString = null;
				if (faultCode!=null)
					faultCodeString = faultCode.getLocalPart();
				OMElement detail = af.getFaultDetailElement();
				List<String> params = new ArrayList<String>();
				if (detail != null && detail.getFirstElement() != null)
				{
					@SuppressWarnings("unchecked")
	                Iterator<OMElement> children = detail.getFirstElement().getChildElements();
					while (children.hasNext()) 
					{
						OMElement e2 = children.next();
						String elementText = e2.getText();
						params.add(elementText);
					}
				}
				throw new CreateContactException(faultCodeString,"Failed to create contact "+e.getMessage(),params.toArray(new String[0]));
			}
			// Any other failure, including a null privilege list, is reported as UNKNOWN_ERROR
			// with no parameters.
			throw new CreateContactException(CreateContactException.UNKNOWN_ERROR,"Failed to create contact "+e.getMessage(),new String[0]);
		}
		return created;
	}
	
	/**
	 * Keeps length and order; a null list throws NullPointerException, which the callers' catch
	 * blocks turn into their own exceptions.
	 */
	private ContactServiceStub.PrivilegeData[] convertServerPrivilegeDataList(PrivilegeData[] list)
	{
		int len = list.length;
		ContactServiceStub.PrivilegeData[] array = new ContactServiceStub.PrivilegeData[len];
		for (int i = 0; i < len; i++) 
		{
			PrivilegeData data = list[i];
			ContactServiceStub.PrivilegeData pData = convertServerPrivilegeData(data);
			array[i] = pData;
		}
		return array;
	}
	
	/**
	 * The delete status is forced to active and the creator to the fixed constant, whatever c
	 * holds; id and account id are not copied.
	 */
	private ContactServiceStub.Contact convertServerContact(Contact c)
	{
		ContactServiceStub.Contact sc = new ContactServiceStub.Contact();
		sc.setFirstName(c.getFirstName());
		sc.setLastName(c.getLastName());
		sc.setLogonName(c.getLogonName());
		sc.setPassword(c.getPassword());
		
		sc.setEmail(c.getEmail());
		sc.setJobTitle(c.getJobTitle());
		sc.setGender(c.getGender());
		sc.setMobilePhoneNumber(c.getMobilePhoneNumber());
		
		sc.setRolePrivilegeId(c.getRolePrivilegeId());
		
		sc.setPasswordLastChangeDate(c.getPasswordLastChangeDate());
		sc.setPasswordWillExpireDate(c.getPasswordWillExpireDate());
		sc.setDeteledStatus(ContactAttr.DELETE_STATUS_ACTIVE);
		sc.setCreatedBY(ContactAttr.CREATED_BY_SPEEDDIAL);
		sc.setFullCustomerNo(c.getFullCustomerNo());
		
		return sc;
	}
	
	private ContactServiceStub.PrivilegeData convertServerPrivilegeData(PrivilegeData p)
	{
		ContactServiceStub.PrivilegeData pd = new ContactServiceStub.PrivilegeData();
		pd.setPrivilegeName(p.getPrivilegeName());
		pd.setAllowed(p.isAllowed());
		pd.setDescription(p.getDescription());
		pd.setKey(p.getKey());
		pd.setId(p.getId());
		return pd;
	}
	
	/**
	 * Mirror of convertServerPrivilegeData in the other direction, copying the same five fields.
	 */
	private PrivilegeData getPrivilegeData(ContactServiceStub.PrivilegeData p)
	{
		PrivilegeData pd = new PrivilegeData();
		pd.setPrivilegeName(p.getPrivilegeName());
		pd.setAllowed(p.getAllowed());
		pd.setDescription(p.getDescription());
		pd.setKey(p.getKey());
		pd.setId(p.getId());
		return pd;
	}
	
	/**
	 * The array is sized to the map and filled in the map's iteration order, so element order
	 * follows the map implementation.
	 */
	private ContactServiceStub.NameValue[] convertServerNameValues(Map<String, String> p)
	{
		Set<Entry<String, String>> entrySet = p.entrySet();
		ContactServiceStub.NameValue[] list = new ContactServiceStub.NameValue[p.size()];
		int i = 0;
		for (Entry<String, String> entry : entrySet) 
		{
			ContactServiceStub.NameValue sNameValue = new ContactServiceStub.NameValue();
			sNameValue.setName(entry.getKey());
			sNameValue.setValue(entry.getValue());
			list[i++] = sNameValue;
		}
		return list;
	}
	
	/**
	 * The remote delete runs first, then the database removal by logon name. The database step
	 * swallows its own errors, so only the first call can raise DeleteContactException.
	 */
	public void deleteContact(String logonName,String[] accountIds) throws DeleteContactException
	{
		try 
		{
			connector.deleteContact(logonName, accountIds);
			deleteContactInDB(logonName);
		} 
		catch (Exception e)
		{
			logger.error("Failed to deleteContact",e);
			
			throw new DeleteContactException("Failde to delete "+logonName+" "+e.getMessage());
		}
	}

    /**
     * Builds a fresh stub environment on each call from the shared clientEnv, copying its four
     * fields.
     */
    private ContactServiceStub.ClientEnv getStubClientEnv() 
    {
        ClientEnv cEnv = clientEnv;
        ContactServiceStub.ClientEnv sClientEnv = new ContactServiceStub.ClientEnv();
        sClientEnv.setCountryCode(cEnv.getCountryCode());
        sClientEnv.setPort(cEnv.getPort());
        sClientEnv.setVersion(cEnv.getVersion());
        sClientEnv.setSoftwareRelease(cEnv.getSoftwareRelease());
        return sClientEnv;
    }
	
    /**
     * The exception message lists the ids comma-separated.
     */
    public void deleteIds(String[] ids) throws DeleteContactException
    {
        try 
        {
            connector.deleteIds(ids);
        } 
        catch (Exception e)
        {
            logger.error("Failed to deleteContact",e);
            String param1 = StringUtil.toCommaSeparated(ids);
            throw new DeleteContactException("Failde to delete "+param1+" "+e.getMessage());
        }
    }
    
    /**
     * parms must carry the contact id under "id"; after the update, it is used to sync the
     * database and to reload the contact. A failed reload returns null rather than throwing. An
     * error message containing DUPLICATE_VALUE is reported with the DUPLICATE_LOGON_NAME code; any
     * other error is reported without a code.
     */
    public Contact updateContact(Contact c,Map<String,String> parms,PrivilegeData[] pdList) throws UpdateContactException
    {
        try 
        {
            
            ContactServiceStub.NameValue[] dataNameValues = convertServerNameValues(parms);
            ContactServiceStub.PrivilegeData[] servicePrivileges = convertServerPrivilegeDataList(pdList);
            ContactServiceStub.Contact stubContact  = convertServerContact(c);
            connector.updateContact(stubContact, dataNameValues, servicePrivileges);
            
            String id = parms.get("id");
            synContactDB(id);
    
            return getContactById(id);
        } 
        catch (Exception e) 
        {
            logger.error("Failed to updateContact",e);
            String message = e.getMessage();
            if (!StringUtil.isEmpty(message) && message.indexOf("DUPLICATE_VALUE")!=-1)
              throw new UpdateContactException(UpdateContactException.DUPLICATE_LOGON_NAME, "Failed update contact "+e.getMessage());
            else
              throw new UpdateContactException("Failed update contact "+e.getMessage());
        }
    }
	 
	/**
	 * A null stub array yields an empty result, and a failed call yields null. Contacts with
	 * deleted status are left out unless ApplLog reports a dev environment.
	 */
	public Contact[] getContacts(String accountId)
	{
		List<Contact> contacts = new ArrayList<Contact>();
		try 
		{
			 ContactServiceStub.Contact[] ccc =  connector.getContactsWithPort(countryCode,connectPort,accountId);
			 for (int i = 0; ccc!=null && i < ccc.length; i++) 
			 {
				 Contact c = getContactObject(ccc[i]);
				 // deleted contacts are only returned in the dev environment
				 if (ContactAttr.DELETE_STATUS_DELETED.equalsIgnoreCase(c.getDeteledStatus()))
				 {
				   logger.debug("do not return contact with delete status deleted "+c);
	         if (!ApplLog.isDevEnv())
				     continue;
				 }
				 contacts.add(c);
					if (logger.isDebugEnabled())
						logger.debug(c+" last change date "+new Date(c.getPasswordLastChangeDate())+" "+c.getPasswordLastChangeDate());
			}
		} 
		catch (Exception e) 
		{
			logger.error("Failed to getContacts",e);
			return null;
		}
		return contacts.toArray(new Contact[0]);
	}
	
	/**
	 * Returns the service's suggestions, or null if the call fails.
	 */
	public String[] getSuggestedLogonName(String first, String last)
	{
	  String[] result = null;
		try 
		{
		  result = connector.getSuggestedLogonName(first, last);
		} 
		catch (Exception e) 
		{
			logger.error("Failed to getContacts",e);
		}
		return result;
	}
	 
	/**
	 * The contact must be non-null, as every field is read from it directly. Privilege data is
	 * only set when at least one entry exists, and the full customer number only when non-empty;
	 * otherwise the Contact keeps its own defaults.
	 */
	private Contact getContactObject(ContactServiceStub.Contact contact)
	{
		String id = contact.getId();
        String accountId = contact.getAccountId();
		String firstName = contact.getFirstName();
		String lastName = contact.getLastName();
		String password = contact.getPassword();
		String logonName = contact.getLogonName();
		long passwordLastChangeDate = contact.getPasswordLastChangeDate();
		long passwordWillExpireDate = contact.getPasswordWillExpireDate();
		
		String deteleStatus = contact.getDeteledStatus();
		String email = contact.getEmail();
		String jobTitle = contact.getJobTitle();
		
		String rolePrivilegeId = contact.getRolePrivilegeId();
		PrivilegeData[] pdList = getContactPrivData(contact);
		
		String gender = contact.getGender();
		String mobilePhoneNumber = contact.getMobilePhoneNumber();
		
		String createdBY = contact.getCreatedBY();
		
		Contact cb = new Contact();
        cb.setId(id);
		cb.setAccountId(accountId);
		cb.setFirstName(firstName);
		cb.setLastName(lastName);
		cb.setPassword(password);
		cb.setLogonName(logonName);
		cb.setPasswordLastChangeDate(passwordLastChangeDate);
		cb.setPasswordWillExpireDate(passwordWillExpireDate);
		cb.setDeteledStatus(deteleStatus);
		cb.setEmail(email);
		cb.setJobTitle(jobTitle);
		
		cb.setRolePrivilegeId(rolePrivilegeId);
		cb.setCreatedBY(createdBY);
		
		if (pdList!=null && pdList.length>0)
		  cb.setPrivilegeData(pdList);
		cb.setGender(gender);
		cb.setMobilePhoneNumber(mobilePhoneNumber);
        String fullCustomerNo = contact.getFullCustomerNo();
        if (!StringUtil.isEmpty(fullCustomerNo))
          cb.setFullCustomerNo(fullCustomerNo);
		return cb;
	}
	
	/**
	 * Null entries are skipped, so the result can be shorter than the stub array; a null or empty
	 * stub list gives null.
	 */
	private PrivilegeData[] getContactPrivData(ContactServiceStub.Contact contact)
	{
		ContactServiceStub.PrivilegeData[] pdList = contact.getPrivilegeData();
		
		if (pdList==null || pdList.length==0)
			return null;
		
		List<PrivilegeData> list = new ArrayList<PrivilegeData>();
		for (int i = 0; i < pdList.length; i++) 
		{
			ContactServiceStub.PrivilegeData pd = pdList[i];
			if (pd!=null)
				list.add(getPrivilegeData(pd));
		}
		
		return list.toArray(new PrivilegeData[0]);		
	}
	
	/**
	 * handleLoginError throws on both of its paths, so every failure ends in LogonFailedException;
	 * a successful call returns the converted contact.
	 */
	public Contact login(String logonName,String pass) throws LogonFailedException
	{
		try 
		{
		  ContactServiceStub.Contact newContact = connector.login(logonName, pass);
			return getContactObject(newContact);
		} 
		catch (Exception e) 
		{
		    handleLoginError(logonName, e);
		}
		return null;
	}
	
	/**
	 * For a SOAP fault, the local part of the fault code becomes the exception code and the fault
	 * message the second argument. USER_NOT_FOUND is logged without a stack trace. Any other
	 * exception is reported with a null code and its own message.
	 */
	private void handleLoginError(String logonName, Exception e) throws LogonFailedException
	{
		if (e instanceof AxisFault)
		{
			
			AxisFault af = (AxisFault) e;
			String message = null;
			
			QName faultCode = af.getFaultCode();
			if (faultCode!=null)
				message = faultCode.getLocalPart();
			if (LogonFailedException.USER_NOT_FOUND.equals(message))
			{
			  logger.warn("User not found in SF "+logonName);
			}
			else
			{
        logger.warn("Failed to login "+logonName,e);
			}
			String faultSubCodeString = af.getMessage();
            
            throw new LogonFailedException(message,faultSubCodeString);

		}
		else
		{
			logger.warn("Failed to login",e);	
			throw new LogonFailedException(null,e.getMessage());
		}
	}
	
	/**
	 * The conversion runs before the try, so only failures of the service call become
	 * UpdateAccountException.
	 */
	public void updateAccount(Map<String, String> p) throws UpdateAccountException
	{
		ContactServiceStub.NameValue[] convertServerNameValues = convertServerNameValues(p);
		try 
		{
			connector.updateAccount(convertServerNameValues);
		} 
		catch (Exception e)
		{
			logger.error("Failed to updateAccount",e);
			throw new UpdateAccountException("Failed to update Account "+p+" "+e.getMessage());
		}
		
	}
	
	/**
	 * The file at filePath is attached through a DataHandler, and the request carries the
	 * connector's country code. Returns true once the service hands back a case number; any
	 * failure is logged and returns false.
	 */
	public boolean reportProblemToSFCase(String customerCode,String logonName,String as400LogonId,String toEmail,String title,String content,String filePath,String make,String productId,String context) throws ErrorCode
	{

		try 
		{
			
          File file = new File(filePath);
          FileDataSource fileDataSource = new FileDataSource(file);
          DataHandler dataHandler = new DataHandler(fileDataSource);
          
          ContactServiceStub.ReportIssue ri = new ContactServiceStub.ReportIssue();
          ri.setCountryCode(countryCode);
          ri.setCustomerNumber(customerCode);
          ri.setSubject(title);
          ri.setDescription(content);
          ri.setContactLogonId(logonName);
          ri.setAs400LogonId(as400LogonId);
          ri.setEmail(toEmail);
          ri.setMake(make);
          ri.setProductId(productId);
          ri.setContext(context);
			
          String caseNum = connector.reportProblemToSFCaseWithAttachment(ri,dataHandler);
          logger.info("case number created "+caseNum);
			return true;
		} 
		catch (Exception e) 
		{
			logger.error("Failed to send WS email",e);
		}
		return false;
	}
	
	/**
	 * Copies the SMTP settings into the stub type, then returns the service's boolean, or false if
	 * the call fails.
	 */
	public boolean sendOrTestSMTPServerByWS(String sendEmail,String receiveEmail,String subject,String content,SMTPData data) 
	{             
		boolean test = false;
		ContactServiceStub.SMTPData smtpData= new ContactServiceStub.SMTPData();
		smtpData.setServer(data.getServer());
		smtpData.setPort(data.getPort());
		smtpData.setUser(data.getUser());
		smtpData.setPassword(data.getPassword());
		smtpData.setEnableAuth(data.getEnableAuth());
        
		try { 
			test = connector.sendOrTestSMTPServerByWS(sendEmail,receiveEmail, subject, content, smtpData);
		}catch(Exception e)
		{
		   logger.error("Failed to send WS testSMTPServer email",e);	
		}
		
		return test;

	}


	/**
	 * After this, getInstance returns null until init is called again.
	 */
	public static void dispose() 
	{
		instance = null;
	}
    
}
