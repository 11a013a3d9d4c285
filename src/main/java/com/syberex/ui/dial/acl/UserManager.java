/*
 * Keeps the logged-on user's session in one lazily created instance. login looks at the logon name
 * and either loads an account by customer number or authenticates a contact. Either way it builds
 * the CustomerAccount that later calls read. All logon, contact and account calls go through one
 * ContactServiceConnector, which initConnector fetches on first need. So login or initialized must
 * run before the contact calls that use the connector directly. Role privileges are loaded once
 * into the shared GroupPrivileges registry, and dispose clears all session state so the next login
 * starts over.
 */
package com.syberex.ui.dial.acl;

import com.syberex.common.wobject.Account;
import com.syberex.common.wobject.Contact;
import com.syberex.common.wobject.ContactExpiredPasswordException;
import com.syberex.common.wobject.CreateContactException;
import com.syberex.common.wobject.DeleteContactException;
import com.syberex.common.wobject.ElevenDigitAccountNumber;
import com.syberex.common.wobject.LogonFailedException;
import com.syberex.common.wobject.PrivilegeData;
import com.syberex.common.wobject.UpdateAccountException;
import com.syberex.common.wobject.UpdateContactException;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.Role;
import com.syberex.ui.shared.webservice.ContactServiceConnector;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public class UserManager {
	/**
	 * Set from outside through setLoginType. It decides which role getCurrentRole builds and where
	 * getCustomerNo and getPassword read their values.
	 */
	public static enum LoginType {SalesAssociate, AccountNo, ContactId}
	
	/**
	 * Created by getInstance on first use and reset to null by dispose, so the next getInstance
	 * after dispose yields a new manager.
	 */
	private static UserManager instance;
	private Log logger;
	/**
	 * Obtained by initConnector. It is null until a login or changeAccountPassword runs, and again
	 * after dispose.
	 */
	private ContactServiceConnector connector;
	/**
	 * Replaced by each initCustomerAccount call and null before the first login, which is why most
	 * getters below return null until then.
	 */
	private CustomerAccount customerAccount;
	
	/**
	 * Privileges of the logged-in contact, set only by the alphanumeric logon path.
	 */
	private GroupPrivilege groupPrivilege;
	private LoginType loginType;
	
	/**
	 * Makes initialized ignore later calls until dispose or setIsInitialized(false) clears it.
	 */
	private boolean isInitialized = false;
	
	/**
	 * Password expiry date given to new contacts and to changed passwords.
	 */
	private static final Calendar DEFAULT_PASSWORD_WILL_EXPIRED = CalendarUtil.getCalendarByDMY(1, 1, 2099);
	
	/**
	 * Password last changed date given to newly created contacts.
	 */
	public static final Calendar DEFAULT_PASSWORD_LAST_CHANGED = CalendarUtil.getCalendarByDMY(1, 1, 2011);
	
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		
		return instance;
	}

	private UserManager() {
		logger = ApplLog.getLogger(getClass());
	}

	/**
	 * Marks whether the user has been logged in.
	 * 
	 * @param anIsInitialized
	 */
	public synchronized void setIsInitialized(boolean anIsInitialized) {
		isInitialized = anIsInitialized;
	}
	
	/**
	 * Initializes the customer account once for a numeric customer number.
	 * @throws LogonFailedException 
	 */
	public void initialized(String customerNo, String aPassword) 
		throws LogonFailedException {
		// Returns at once after a completed login, so the account, password and privileges of the
		// first login stay in place.
		if (isInitialized) {
			return ;
		}
		
		String salesforceAccountId = null;

		initConnector();

		// The account may be absent. The customer account is then still built from the number
		// alone, with no record id and the given password.
		Account account = connector.getAccountByCustomerId(customerNo);
		String password = aPassword;
		
		if (account != null) {
			salesforceAccountId = account.getId();
			
			// With no password given, the account's stored customer password is used instead.
			if (password == null) {
				password = account.getCustomerPassword();
			}
		}
		
		initCustomerAccount(customerNo, password, salesforceAccountId, null);
		isInitialized = true;
		
		// Role privileges are loaded only when the number matched an account record.
		if (salesforceAccountId != null) {
			initRolePrivileges();
		}
	}
	
	public void initRolePrivileges() {
		// Fills the shared registry once. Its initialized flag makes later calls return at once
		// until GroupPrivileges is disposed.
		GroupPrivileges privileges = GroupPrivileges.getInstance();
		
		if (privileges.isInitialize()) {
			return ;
		}
		
		Map pvdataMap = connector.getPrivileges();
		
		// A null map leaves the registry uninitialized, so the next call tries again.
		if (pvdataMap == null) {
			return;
		}
		
		for (Iterator iterator = pvdataMap.values().iterator(); iterator.hasNext();) {
			PrivilegeData pvdata = (PrivilegeData) iterator.next();
			// Each record is filed under the group name of its role privilege.
			privileges.addRolePrivilege(pvdata.getRolePrivilege().getGroupName(), pvdata);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("\n" + privileges);
		}
		
		privileges.setInitialized(true);
	}
	
	private void initCustomerAccount(String customerno, String password, String salesforceAccountId, Contact contact) {
		// Long.parseLong throws NumberFormatException when customerno is not a decimal number that
		// fits in a long. The country code comes from the current connection.
		ElevenDigitAccountNumber accountNo = new ElevenDigitAccountNumber(DialClientConstants.getConnectingCountryCode(), Long.parseLong(customerno));
		String trimedPassword = StringUtil.safeTrim(password);
		customerAccount = new CustomerAccount(accountNo, trimedPassword);
		customerAccount.setSaleforceAccountId(salesforceAccountId);

		// Only the alphanumeric login passes a contact, so a numeric login leaves the account
		// without one.
		if (contact != null) {
			customerAccount.setContact(contact);
		}
	}

	/**
	 * A numeric logon name is treated as a customer number, otherwise the contact logs in through SFDC.
	 * @param logonName
	 * @param password
	 * @throws LogonFailedException 
	 */
	public void login(String logonName, String password) throws LogonFailedException, ContactExpiredPasswordException {
		// The connector is fetched first because both branches call it.
		initConnector();
		
		// For example "12345" is treated as a customer number and "jsmith" as a contact logon
		// name.
		if (StringUtil.isDigit(logonName)) {
			initialized(logonName, password);
		} else {
			loginAlphaNumeric(logonName, password);
			// The flag is set after a contact login too, so a later numeric initialized call
			// returns without replacing this account.
			setIsInitialized(true);
		}
	}
	
	/**
	 * @param logonName
	 * @param password
	 * @throws LogonFailedException
	 * @throws ContactExpiredPasswordException 
	 */
	private void loginAlphaNumeric(String logonName, String password) 
		throws LogonFailedException, ContactExpiredPasswordException {
		// A null result means the logon name was not found.
		Contact contact = connector.login(logonName, password);

		if (contact == null) {
			throw new LogonFailedException("Could not find logon name");
		}
		
		// The password must match the contact record exactly, case included.
		if (!password.equals(contact.getPassword())) {
			throw new LogonFailedException("Incorrect password");
		}
		
		String accountID = contact.getAccountId();
		// The contact's account supplies the customer number and account password behind the
		// customer account.
		Account account = connector.getAccountById(accountID);
		
		if (account == null) {
			throw new LogonFailedException("Could not find logon name");
		}

		String accountPassword = account.getCustomerPassword();
		
		initCustomerAccount(account.getCustomerDisplayNo(), accountPassword, accountID, contact);
		
		String jobTitle = contact.getJobTitle();
		PrivilegeData[] rolePvdata = contact.getPrivilegeData();

		// The registry must be loaded before the job-title lookup below can find a group's
		// privileges.
		initRolePrivileges();

		// A contact without its own privilege records falls back to the privileges registered for
		// its job title. Otherwise its own records form the GroupPrivilege.
		if (rolePvdata == null || rolePvdata.length == 0) {
			groupPrivilege = GroupPrivileges.getInstance().getPrivilege(jobTitle);
			
		} else {
			groupPrivilege = new GroupPrivilege(jobTitle, rolePvdata);
		}

		// The expiry check comes last. An expired contact is therefore already set up as the
		// current user when the exception, which carries the contact, is thrown.
		long willExpiredAt = contact.getPasswordWillExpireDate();
		
		// The calendar only holds the expiry millis for the comparison with the current time. An
		// expiry of 0 counts as expired.
		Calendar nowToCheck = CalendarUtil.getCurrentTime();
		nowToCheck.setTimeInMillis(willExpiredAt);
		
		if (nowToCheck.before(CalendarUtil.getCurrentTime())) {
			throw new ContactExpiredPasswordException("Expired password", contact);
		}
	}
	
	private void initConnector() throws LogonFailedException {
		if (connector == null) {
			connector = ContactServiceConnector.getInstance();
		}
	}
	
	/**
	 * @return created contact
	 * @throws CreateContactException 
	 */
	public Contact createContact(Contact contact) throws CreateContactException {
			  // New contacts get the fixed far-future expiry and last-changed dates and are tied
			  // to the current account's full number and record id. This needs a completed login,
			  // since customerAccount and connector are used directly.
			  contact.setPasswordWillExpireDate(getPasswordWillExpired().getTimeInMillis());
			  contact.setPasswordLastChangeDate(DEFAULT_PASSWORD_LAST_CHANGED.getTimeInMillis());
	
		contact.setFullCustomerNo(customerAccount.getFullLengthAccountNoStr());
		return connector.createContactWithObj(customerAccount.getSaleforceAccountId(), contact);
	}
	
	/**
	 * Returns the shared constant itself, so callers read only its millis and do not change it.
	 */
	private Calendar getPasswordWillExpired() {
		return DEFAULT_PASSWORD_WILL_EXPIRED;
	}
	
	/**
	 * @return null if not initialized
	 */
	public Contact[] getCustomerContacts() {
		if (customerAccount != null) {
			// Uses the customer number of the logged-in account.
			return getContacts(customerAccount.getCustomerNo());
		}
		
		return null;
	}
	
	/**
	 * @param customerNo
	 */
	public Contact[] getContacts(String customerNo) {
		return connector.getContacts(customerNo);
	}
	
	/**
	 * Deletes the contact and its privilege records.
	 * 
	 * @param contact
	 * @return
	 */
	public boolean deleteContactPermanent(Contact contact) {
		try {
			// The privilege record ids are collected first so the connector can remove them
			// together with the contact.
			final String[] ids = getContactChildIds(contact);
			final String contactId = contact.getId();
			connector.deleteContact(contactId, ids);
		} catch (DeleteContactException e) {
			// A failure is logged and reported as false instead of being thrown.
			logger.error("", e);
			return false;
		}

		return true;
	}
	
	/**
	 * Deletes the privilege records and marks the contact as deleted.
	 * 
	 * @param contact
	 * @return
	 */
	public boolean deleteContactFake(Contact contact) {
		try {
			final String[] childIds = getContactChildIds(contact);
			final String contactId = contact.getId();
			// The child records are removed for good, while the contact record stays and is only
			// marked.
			connector.deleteIds(childIds);
			Map<String, String> contactMap = new HashMap<>();
			contactMap.put("id", contactId);
			contactMap.put("logonName__c", "");
			contactMap.put("DeletedStatus__c", "Deleted");
			// An empty privilege array is passed because the child records were just deleted.
			// Either failure is logged and turned into false.
			updateContact(contact, contactMap, new PrivilegeData[]{});
		} catch (DeleteContactException e) {
			logger.error("", e);
			return false;
		} catch (UpdateContactException e) {
			logger.error("", e);
			return false;
		}

		return true;
	}
	
	/**
	 * Collects the id of every privilege record plus the role privilege id and skips empty ids.
	 * With none found the result is an empty array, not null.
	 */
	private String[] getContactChildIds(Contact contact) {
		List<String> ids = new ArrayList<String>();
		PrivilegeData[] pvdata = contact.getPrivilegeData();
		
		if (pvdata != null && pvdata.length > 0) {
			for (PrivilegeData pvDatum : pvdata) {
				final String pvdataId = pvDatum.getId();
				
				if (!StringUtil.isEmpty(pvdataId)) {
					ids.add(pvdataId);
				}
			}
		}

		final String roleId = contact.getRolePrivilegeId();
		
		if (!StringUtil.isEmpty(roleId)) {
			ids.add(roleId);
		}
		
		return ids.toArray(new String[0]);
	}

	/**
	 * @param contact
	 * @return
	 * @throws UpdateContactException 
	 */
	public Contact updateContact(Contact contact, Map<String, String> keyVals, PrivilegeData[] pvsAsArray) throws UpdateContactException {
		// keyVals maps record field names to new values, with "id" naming the record to update.
		return connector.updateContact(contact, keyVals, pvsAsArray);
	}
	
	/**
	 * @param newPassword
	 * @return
	 */
	public boolean changeCurrentContactPassword(String newPassword) {
		if (logger.isInfoEnabled()) {
			logger.info("Change current contact password");
		}
		// Uses the logged-on contact. On success the cached contact gets the new password too, so
		// later reads of it match the record.
		Contact contact = getCurrentContact();
		Contact updated = changeContactPassword(contact, contact.getId(), newPassword);
		boolean done = false;
		
		if (updated != null) {
			contact.setPassword(newPassword);
			done = true;
		}
		
		return done;
	}

	/**
	 * @param contact
	 * @param accountName id of the contact record to update
	 * @param newPassword
	 * @return the updated contact, or null if the update failed
	 */
	public Contact changeContactPassword(Contact contact, String accountName, String newPassword) {
		if (logger.isInfoEnabled()) {
			logger.info("Change contact password for " + accountName);
		}
		// Values go in as strings, with both dates as decimal millis. Every change resets the
		// expiry to the fixed far-future date.
		Hashtable keyVals = new Hashtable();
		keyVals.put("logonPassword__c", newPassword);
		keyVals.put("id", accountName);
		keyVals.put("passwordLastChanged__c", "" + CalendarUtil.getCurrentTime().getTimeInMillis());
		keyVals.put("passwordWillExpire__c", "" + getPasswordWillExpired().getTimeInMillis());
		try {
			// A failure comes back as null instead of an exception, and
			// changeCurrentContactPassword turns it into false.
			return getInstance().updateContact(contact, keyVals, new PrivilegeData[]{});
		} catch (UpdateContactException e) {
			logger.error("changeContactPassword", e);
			return null;
		}
	}
	
	/**
	 * Changes the password of the account with the given customer number.
	 * 
	 * @param customerNo
	 * @param newPassword
	 * @return
	 */
	public boolean changeAccountPassword(String customerNo, String newPassword) {
		try {
			// Fetches the connector itself, so this works before any login.
			initConnector();
		} catch (LogonFailedException e) {
			logger.error("", e);
			return false;
		}
		
		if (logger.isInfoEnabled()) {
			logger.info("changeAccountPassword " + customerNo);
		}
		
		final Account account = connector.getAccountByCustomerId(customerNo);
		
		// An unknown customer number yields false and makes no update.
		if (account == null) {
			return false;
		}
		
		final String accountId = account.getId();
		
		assert (accountId != null);
		
		Map<String, String> acc = new HashMap<String, String>();
		acc.put("id", accountId);
		// The new password is stored upper-cased, so "abc1" is saved as "ABC1".
		acc.put("CMWSID__c", newPassword.toUpperCase());
		
		try {
			connector.updateAccount(acc);
			return true;
		} catch (UpdateAccountException e) {
			logger.error("", e);
			return false;
		}
	}

	public String getCustomerPassword() {
		// Like the similar getters below, returns null before any login has built the customer
		// account.
		if (customerAccount != null) {
			return customerAccount.getCustomerPassword();
		}
		
		return null;
	}

	public String getContactLogonName() {
		if (customerAccount != null) {
			return customerAccount.getContactLogonName();
		}
		
		return null;
	}
	
	public String getContactFirstLastName() {
		if (customerAccount != null) {
			return customerAccount.getContactFirstLastName();
		}
		
		return null;
	}
	
	public String getContactEmail() {
		if (customerAccount != null) {
			Contact contact = customerAccount.getContact();
			
			if (contact != null) {
				return contact.getEmail();
			}
		}
		
		return null;
	}
	
	public CustomerAccount getCustomerAccount() {
		return customerAccount;
	}
	
	public Role getCurrentRole() {
		// Sales associates always get the SalesAssociate group with the stored privileges.
		// Account-number logins and a missing account get a NullRoleImpl. Any other case,
		// including a null login type, uses the account's group.
		if (LoginType.SalesAssociate.equals(loginType)) {
			return new RoleImpl(Group.SalesAssociate.getGroupName(), groupPrivilege);
		}
		
		if (customerAccount == null || LoginType.AccountNo.equals(loginType)) {
			return new NullRoleImpl();
		}
		
		String group = customerAccount.getGroup();
		return new RoleImpl(group, groupPrivilege);
	}

	public void dispose() {
		// Clears the static instance first, so getInstance hands out a new manager from then on.
		// The shared privilege registry is disposed as well, so the next login reloads it.
		instance = null;

		if (connector != null) {
			connector = null;
		}
		
		if (customerAccount != null) {
			customerAccount = null;
		}
		
		if (groupPrivilege != null) {
			groupPrivilege = null;
		}
		
		loginType = null;
		GroupPrivileges.getInstance().dispose();
		isInitialized = false;
	}

	/**
	 * Could return null
	 * @return
	 */
	public LoginType getLoginType() {
		return loginType;
	}
	
	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	/**
	 * @return could be null
	 */
	public Contact getCurrentContact() {
		// Goes through the singleton rather than this instance's own field.
		return getInstance().getCustomerAccount().getContact();
	}

	public String getContactPassword() {
		return customerAccount.getContactPassword();
	}

	/**
	 * If current user is a sales associate then we will check the active customer input text
	 * @return
	 */
	public String getCustomerNo() {
		String customerNo = null;
		
		// Account-number and contact logins read the server's user, and sales associates read the
		// active customer. With no login type the result is null.
		if (LoginType.AccountNo.equals(UserManager.getInstance().getLoginType()) || 
			LoginType.ContactId.equals(UserManager.getInstance().getLoginType())) {
			customerNo = DialClientConstants.getServer().getUser();
		} else if (LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType())) {
			customerNo = DialClientConstants.getServer().getActiveCustomer();
		}
		
		return customerNo;
	}
	
	/**
	 * Returns the server password only when logged in with an account number.
	 * @return
	 */
	public String getPassword() {
		String password = null;
		
		if (LoginType.AccountNo.equals(UserManager.getInstance().getLoginType())) {
			password = DialClientConstants.getServer().getPassword();
		}
		
		return password;
	}
}
