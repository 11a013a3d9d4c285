/*
 * Wraps the contact SOAP service in typed Java methods. Each operation builds a request element
 * with request and add, or with a data object's toOM, and passes it to call. call sets the
 * SOAPAction on the shared ServiceClient options, sends the request, and returns the fully built
 * response. The result is then read through returnElement, children or booleanReturn, and the
 * nested classes' parse methods turn elements into objects. On write, null values are left out; on
 * read, missing elements become null, 0 or false. The constructor must have set up _serviceClient
 * before any operation runs.
 */
package com.syberex.server.dial.service.contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.activation.DataHandler;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;

/**
 * Client of the contact web service (SOAP 1.1, document/literal over HTTP).
 * <p>
 * Wire format of every operation:
 * <ul>
 * <li>SOAPAction "urn:" + operation name; all elements are in the {@link #NAMESPACE} namespace.</li>
 * <li>Request body: an element named after the operation holding one element per parameter, named
 * after the parameter. Simple values are element text (booleans "true"/"false", dates as epoch
 * milliseconds), a data object holds one element per property, an array repeats its parameter
 * element once per entry, and a null value is left out.</li>
 * <li>Response body: an element named operation + "Response" holding the result in "return"
 * elements (repeated for an array; none for null).</li>
 * <li>A SOAP fault is thrown as AxisFault; its fault code's local part names the error (e.g.
 * "FailedLogin.UserNotFound").</li>
 * </ul>
 * Responses are read by local names, so their namespace prefixes do not matter.
 */
public class ContactServiceStub extends Stub
{
    /**
     * Every outgoing element is created in this namespace. Incoming elements are matched only by
     * local name, so this value affects only what is sent.
     */
    public static final String NAMESPACE = "http://contact.service.dial.server.syberex.com";

    /**
     * The factory is static and shared by every stub instance; it builds all request elements.
     */
    private static final OMFactory FACTORY = OMAbstractFactory.getOMFactory();
    /**
     * Every created element uses the fixed prefix "ns" with NAMESPACE, so requests carry one
     * namespace declaration.
     */
    private static final OMNamespace NS = FACTORY.createOMNamespace(NAMESPACE, "ns");

    /**
     * @param targetEndpoint URL of the service
     */
    public ContactServiceStub(String targetEndpoint) throws AxisFault
    {
        // _serviceClient is the field inherited from Stub. The no-argument client has no service
        // description, so each operation is selected only by the SOAPAction that call sets.
        _serviceClient = new ServiceClient();
        // The endpoint is set once here; every operation goes to this URL, and only the action
        // changes per call.
        _serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
    }

    // ---------------------------------------------------------------------------------------
    // operations
    // ---------------------------------------------------------------------------------------

    public Contact login(String logonName, String password) throws AxisFault
    {
        // The request root is named after the operation. A null logonName or password adds no
        // child element at all rather than an empty one.
        OMElement request = request("login");
        add(request, "logonName", logonName);
        add(request, "password", password);
        // If the response has no "return" child, returnElement gives null and Contact.parse
        // returns null, so a null Contact means the server sent no contact.
        return Contact.parse(returnElement(call("login", request)));
    }

    public Account getAccountWithPort(String countryCode, String port, String customerNo) throws AxisFault
    {
        OMElement request = request("getAccountWithPort");
        add(request, "countryCode", countryCode);
        add(request, "port", port);
        add(request, "customerNo", customerNo);
        // The three parameters are written in parameter order; any null parameter is simply absent
        // from the request.
        return Account.parse(returnElement(call("getAccountWithPort", request)));
    }

    public Account getAccountByIdWithPort(String accountId, String port) throws AxisFault
    {
        OMElement request = request("getAccountByIdWithPort");
        add(request, "accountId", accountId);
        add(request, "port", port);
        return Account.parse(returnElement(call("getAccountByIdWithPort", request)));
    }

    public Contact getContactById(String id) throws AxisFault
    {
        OMElement request = request("getContactById");
        add(request, "id", id);
        return Contact.parse(returnElement(call("getContactById", request)));
    }

    public Contact getContactByLogonName(String logonName) throws AxisFault
    {
        OMElement request = request("getContactByLogonName");
        add(request, "logonName", logonName);
        return Contact.parse(returnElement(call("getContactByLogonName", request)));
    }

    public Contact[] getContactsWithPort(String countryCode, String port, String accountId) throws AxisFault
    {
        OMElement request = request("getContactsWithPort");
        add(request, "countryCode", countryCode);
        add(request, "port", port);
        add(request, "accountId", accountId);
        // children keeps every "return" element in document order. The list is empty when the
        // response is null or holds no returns, so the array has length zero and is never null.
        // For example, three return elements give an array of three.
        List<OMElement> returns = children(call("getContactsWithPort", request), "return");
        Contact[] result = new Contact[returns.size()];
        for (int i = 0; i < result.length; i++)
        {
            // Each element passed here is non-null, so Contact.parse never returns null inside
            // this loop.
            result[i] = Contact.parse(returns.get(i));
        }
        return result;
    }

    public PrivilegeData[] getPrivileges(String rolePrivilegeId) throws AxisFault
    {
        OMElement request = request("getPrivileges");
        add(request, "rolePrivilegeId", rolePrivilegeId);
        // This uses the same array mapping as getContactsWithPort; with no returns the result is
        // an empty array.
        List<OMElement> returns = children(call("getPrivileges", request), "return");
        PrivilegeData[] result = new PrivilegeData[returns.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = PrivilegeData.parse(returns.get(i));
        }
        return result;
    }

    public String[] getSuggestedLogonName(String firstName, String lastName) throws AxisFault
    {
        OMElement request = request("getSuggestedLogonName");
        add(request, "firstName", firstName);
        add(request, "lastName", lastName);
        List<OMElement> returns = children(call("getSuggestedLogonName", request), "return");
        String[] result = new String[returns.size()];
        for (int i = 0; i < result.length; i++)
        {
            // Each suggestion is the plain text of one "return" element, kept in response order.
            result[i] = returns.get(i).getText();
        }
        return result;
    }

    public Contact createContact(String accountId, Contact contact) throws AxisFault
    {
        OMElement request = request("createContact");
        add(request, "accountId", accountId);
        // The contact is serialized under the element name "contact". A null contact leaves the
        // element out, and accountId stays the first child.
        if (contact != null)
            request.addChild(contact.toOM("contact"));
        return Contact.parse(returnElement(call("createContact", request)));
    }

    public Contact updateContact(Contact contact, NameValue[] nameValues, PrivilegeData[] privilegeData) throws AxisFault
    {
        OMElement request = request("updateContact");
        if (contact != null)
            request.addChild(contact.toOM("contact"));
        // The null check in the loop condition makes a null array send no elements. Each entry
        // becomes its own repeated "nameValues" element.
        for (int i = 0; nameValues != null && i < nameValues.length; i++)
        {
            request.addChild(nameValues[i].toOM("nameValues"));
        }
        // Privileges come after the name/value pairs, so the children are ordered contact,
        // nameValues, then privilegeData.
        for (int i = 0; privilegeData != null && i < privilegeData.length; i++)
        {
            request.addChild(privilegeData[i].toOM("privilegeData"));
        }
        return Contact.parse(returnElement(call("updateContact", request)));
    }

    public boolean deleteContact(String logonName, String[] accountIds) throws AxisFault
    {
        OMElement request = request("deleteContact");
        add(request, "logonName", logonName);
        // Each id becomes a separate "accountIds" element. add skips null entries, so {"A", null,
        // "B"} sends two elements.
        for (int i = 0; accountIds != null && i < accountIds.length; i++)
        {
            add(request, "accountIds", accountIds[i]);
        }
        // The result is true only when the "return" text is "true", ignoring case and surrounding
        // spaces. A missing return or any other text yields false, so false does not tell "no"
        // apart from "no answer".
        return booleanReturn(call("deleteContact", request));
    }

    public boolean deleteIds(String[] ids) throws AxisFault
    {
        OMElement request = request("deleteIds");
        for (int i = 0; ids != null && i < ids.length; i++)
        {
            // With a null or empty array, the request holds only the bare "deleteIds" element.
            add(request, "ids", ids[i]);
        }
        return booleanReturn(call("deleteIds", request));
    }

    public boolean syncContactDB(ClientEnv clientEnv, String id) throws AxisFault
    {
        OMElement request = request("syncContactDB");
        // clientEnv is written before id, keeping the children in parameter order.
        if (clientEnv != null)
            request.addChild(clientEnv.toOM("clientEnv"));
        add(request, "id", id);
        return booleanReturn(call("syncContactDB", request));
    }

    public boolean deleteContactInDBVer2(ClientEnv clientEnv, String id) throws AxisFault
    {
        OMElement request = request("deleteContactInDBVer2");
        if (clientEnv != null)
            request.addChild(clientEnv.toOM("clientEnv"));
        // id is added after the optional clientEnv element, following the same order as
        // syncContactDB.
        add(request, "id", id);
        return booleanReturn(call("deleteContactInDBVer2", request));
    }

    public boolean updateAccount(NameValue[] nameValues) throws AxisFault
    {
        OMElement request = request("updateAccount");
        for (int i = 0; nameValues != null && i < nameValues.length; i++)
        {
            request.addChild(nameValues[i].toOM("nameValues"));
        }
        // The result is read with the same booleanReturn rule, so anything but "true" gives false.
        return booleanReturn(call("updateAccount", request));
    }

    /**
     * The attachment travels base64 encoded as the text of the "attachment" element.
     * @return the number of the case created
     */
    public String reportProblemToSFCaseWithAttachment(ReportIssue reportIssue, DataHandler attachment) throws AxisFault
    {
        OMElement request = request("reportProblemToSFCaseWithAttachment");
        if (reportIssue != null)
            request.addChild(reportIssue.toOM("reportIssue"));
        if (attachment != null)
        {
            // The element is built directly instead of through add, because its content is a
            // DataHandler and not a string.
            OMElement element = FACTORY.createOMElement("attachment", NS);
            // The false flag marks the text as not optimized, so Axiom inlines the binary as
            // base64 text instead of sending it as an MTOM attachment.
            element.addChild(FACTORY.createOMText(attachment, false));
            request.addChild(element);
        }
        OMElement ret = returnElement(call("reportProblemToSFCaseWithAttachment", request));
        // The result is null when the response has no "return" element. Otherwise it is that
        // element's text, unchanged.
        return ret == null ? null : ret.getText();
    }

    public boolean sendOrTestSMTPServerByWS(String sendEmail, String receiveEmail, String subject, String content, SMTPData smtpData) throws AxisFault
    {
        OMElement request = request("sendOrTestSMTPServerByWS");
        add(request, "sendEmail", sendEmail);
        add(request, "receiveEmail", receiveEmail);
        add(request, "subject", subject);
        add(request, "content", content);
        // smtpData comes after the four string parameters; a null smtpData leaves it out.
        if (smtpData != null)
            request.addChild(smtpData.toOM("smtpData"));
        // The result follows the usual booleanReturn rule.
        return booleanReturn(call("sendOrTestSMTPServerByWS", request));
    }

    // ---------------------------------------------------------------------------------------
    // SOAP call and XML helpers
    // ---------------------------------------------------------------------------------------

    /**
     * Sends the request and returns the response body element, fully read, before the HTTP
     * connection is released. One call at a time, since the calls share the client's options.
     */
    private synchronized OMElement call(String operation, OMElement request) throws AxisFault
    {
        // The Options object belongs to the single ServiceClient and is changed on every call.
        // This is why the method is synchronized: otherwise two threads could send with each
        // other's action.
        Options options = _serviceClient.getOptions();
        // For example, operation "login" gives the SOAPAction "urn:login".
        options.setAction("urn:" + operation);
        try
        {
            // The send blocks until the reply arrives. A SOAP fault comes out of here as an
            // AxisFault, and the finally block still runs.
            OMElement response = _serviceClient.sendReceive(request);
            if (response != null)
                response.build();
            return response;
        }
        finally
        {
            // This runs on success and on fault alike, releasing the HTTP connection so the next
            // call can use the transport.
            _serviceClient.cleanupTransport();
        }
    }

    private static OMElement request(String operation)
    {
        // Each operation's root element is created in NS and carries no attributes.
        return FACTORY.createOMElement(operation, NS);
    }

    private static void add(OMElement parent, String name, String value)
    {
        // A null value produces no element, which is how null parameters and fields are left out.
        // An empty string still produces an empty element.
        if (value == null)
            return;
        OMElement element = FACTORY.createOMElement(name, NS);
        element.setText(value);
        parent.addChild(element);
    }

    private static List<OMElement> children(OMElement parent, String localName)
    {
        // A new list is always returned, and it is empty for a null parent. This lets callers pass
        // a possibly null response straight through without checks.
        List<OMElement> result = new ArrayList<OMElement>();
        if (parent == null)
            return result;
        for (Iterator<?> it = parent.getChildElements(); it.hasNext();)
        {
            OMElement child = (OMElement) it.next();
            // Only the local name is compared, so namespace and prefix of the response elements
            // are ignored.
            if (localName.equals(child.getLocalName()))
                result.add(child);
        }
        return result;
    }

    private static OMElement child(OMElement parent, String localName)
    {
        List<OMElement> list = children(parent, localName);
        // The first match wins; any later elements with the same name are ignored.
        return list.isEmpty() ? null : list.get(0);
    }

    private static String text(OMElement parent, String localName)
    {
        OMElement element = child(parent, localName);
        // The result is null when the element is missing, and the element's text otherwise.
        return element == null ? null : element.getText();
    }

    private static long longValue(OMElement parent, String localName)
    {
        String value = text(parent, localName);
        // Missing, empty or blank text gives 0. Other text is trimmed and parsed, so "
        // 1700000000000 " works, while non-numeric text throws NumberFormatException.
        if (value == null || value.trim().length() == 0)
            return 0L;
        return Long.parseLong(value.trim());
    }

    private static boolean booleanValue(OMElement parent, String localName)
    {
        // "TRUE " trims to "TRUE" and gives true. "1" gives false, and a missing element gives
        // false because equalsIgnoreCase(null) returns false.
        return "true".equalsIgnoreCase(trim(text(parent, localName)));
    }

    private static String trim(String s)
    {
        return s == null ? null : s.trim();
    }

    private static OMElement returnElement(OMElement response)
    {
        // Single-valued results live in the first "return" child; the result is null when there is
        // none.
        return child(response, "return");
    }

    private static boolean booleanReturn(OMElement response)
    {
        // The boolean read uses the same case-insensitive "true" test as booleanValue.
        return booleanValue(response, "return");
    }

    // ---------------------------------------------------------------------------------------
    // data objects
    // ---------------------------------------------------------------------------------------

    public static class Account
    {
        private String id;
        private String name;
        private String customerNo;
        private String customerDisplayNo;
        private String customerPassword;
        private String contactPerson;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getCustomerNo() { return customerNo; }
        public String getCustomerDisplayNo() { return customerDisplayNo; }
        public String getCustomerPassword() { return customerPassword; }
        public String getContactPerson() { return contactPerson; }

        /**
         * Account is only ever read from responses. A null element gives a null Account, and each
         * missing child leaves its field null.
         */
        static Account parse(OMElement element)
        {
            if (element == null)
                return null;
            Account account = new Account();
            account.id = text(element, "id");
            account.name = text(element, "name");
            account.customerNo = text(element, "customerNo");
            account.customerDisplayNo = text(element, "customerDisplayNo");
            account.customerPassword = text(element, "customerPassword");
            account.contactPerson = text(element, "contactPerson");
            return account;
        }
    }

    /**
     * Contact is both sent (toOM) and received (parse), using the same child element names in both
     * directions.
     */
    public static class Contact
    {
        private String id;
        private String accountId;
        private String firstName;
        private String lastName;
        private String logonName;
        private String password;
        private String email;
        private String jobTitle;
        private String gender;
        private String mobilePhoneNumber;
        private String rolePrivilegeId;
        /**
         * Both dates are epoch milliseconds held as long, so a date that is missing on read
         * becomes 0.
         */
        private long passwordLastChangeDate;
        private long passwordWillExpireDate;
        private String deteledStatus;
        private String createdBY;
        private String fullCustomerNo;
        /**
         * This stays null, not an empty array, when no privilegeData elements were received.
         */
        private PrivilegeData[] privilegeData;

        public String getId() { return id; }
        public String getAccountId() { return accountId; }
        public String getFirstName() { return firstName; }
        public void setFirstName(String firstName) { this.firstName = firstName; }
        public String getLastName() { return lastName; }
        public void setLastName(String lastName) { this.lastName = lastName; }
        public String getLogonName() { return logonName; }
        public void setLogonName(String logonName) { this.logonName = logonName; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getJobTitle() { return jobTitle; }
        public void setJobTitle(String jobTitle) { this.jobTitle = jobTitle; }
        public String getGender() { return gender; }
        public void setGender(String gender) { this.gender = gender; }
        public String getMobilePhoneNumber() { return mobilePhoneNumber; }
        public void setMobilePhoneNumber(String mobilePhoneNumber) { this.mobilePhoneNumber = mobilePhoneNumber; }
        public String getRolePrivilegeId() { return rolePrivilegeId; }
        public void setRolePrivilegeId(String rolePrivilegeId) { this.rolePrivilegeId = rolePrivilegeId; }
        public long getPasswordLastChangeDate() { return passwordLastChangeDate; }
        public void setPasswordLastChangeDate(long passwordLastChangeDate) { this.passwordLastChangeDate = passwordLastChangeDate; }
        public long getPasswordWillExpireDate() { return passwordWillExpireDate; }
        public void setPasswordWillExpireDate(long passwordWillExpireDate) { this.passwordWillExpireDate = passwordWillExpireDate; }
        public String getDeteledStatus() { return deteledStatus; }
        public void setDeteledStatus(String deteledStatus) { this.deteledStatus = deteledStatus; }
        public String getCreatedBY() { return createdBY; }
        public void setCreatedBY(String createdBY) { this.createdBY = createdBY; }
        public String getFullCustomerNo() { return fullCustomerNo; }
        public void setFullCustomerNo(String fullCustomerNo) { this.fullCustomerNo = fullCustomerNo; }
        public PrivilegeData[] getPrivilegeData() { return privilegeData; }
        public void setPrivilegeData(PrivilegeData[] privilegeData) { this.privilegeData = privilegeData; }

        OMElement toOM(String elementName)
        {
            OMElement element = FACTORY.createOMElement(elementName, NS);
            add(element, "id", id);
            add(element, "accountId", accountId);
            add(element, "firstName", firstName);
            add(element, "lastName", lastName);
            add(element, "logonName", logonName);
            add(element, "password", password);
            add(element, "email", email);
            add(element, "jobTitle", jobTitle);
            add(element, "gender", gender);
            add(element, "mobilePhoneNumber", mobilePhoneNumber);
            add(element, "rolePrivilegeId", rolePrivilegeId);
            // String.valueOf of a long never yields null, so both dates are always written. An
            // unset date is sent as "0".
            add(element, "passwordLastChangeDate", String.valueOf(passwordLastChangeDate));
            add(element, "passwordWillExpireDate", String.valueOf(passwordWillExpireDate));
            add(element, "deteledStatus", deteledStatus);
            add(element, "createdBY", createdBY);
            add(element, "fullCustomerNo", fullCustomerNo);
            // Privileges are added after all scalar fields, as repeated "privilegeData" elements
            // nested inside the contact element.
            for (int i = 0; privilegeData != null && i < privilegeData.length; i++)
            {
                element.addChild(privilegeData[i].toOM("privilegeData"));
            }
            return element;
        }

        static Contact parse(OMElement element)
        {
            if (element == null)
                return null;
            Contact contact = new Contact();
            contact.id = text(element, "id");
            contact.accountId = text(element, "accountId");
            contact.firstName = text(element, "firstName");
            contact.lastName = text(element, "lastName");
            contact.logonName = text(element, "logonName");
            contact.password = text(element, "password");
            contact.email = text(element, "email");
            contact.jobTitle = text(element, "jobTitle");
            contact.gender = text(element, "gender");
            contact.mobilePhoneNumber = text(element, "mobilePhoneNumber");
            contact.rolePrivilegeId = text(element, "rolePrivilegeId");
            // The dates go through longValue, so blank text gives 0 and non-numeric text throws,
            // aborting the whole parse.
            contact.passwordLastChangeDate = longValue(element, "passwordLastChangeDate");
            contact.passwordWillExpireDate = longValue(element, "passwordWillExpireDate");
            contact.deteledStatus = text(element, "deteledStatus");
            contact.createdBY = text(element, "createdBY");
            contact.fullCustomerNo = text(element, "fullCustomerNo");
            // privilegeData stays null when no privilege elements are present. Otherwise it gets
            // one entry per element, in order.
            List<OMElement> privileges = children(element, "privilegeData");
            if (!privileges.isEmpty())
            {
                contact.privilegeData = new PrivilegeData[privileges.size()];
                for (int i = 0; i < contact.privilegeData.length; i++)
                {
                    contact.privilegeData[i] = PrivilegeData.parse(privileges.get(i));
                }
            }
            return contact;
        }
    }

    /**
     * PrivilegeData is used both as a request parameter and inside Contact, in both directions.
     */
    public static class PrivilegeData
    {
        private String id;
        private String privilegeName;
        private boolean allowed;
        private String key;
        private String description;
        private GroupData rolePrivilege;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getPrivilegeName() { return privilegeName; }
        public void setPrivilegeName(String privilegeName) { this.privilegeName = privilegeName; }
        public boolean getAllowed() { return allowed; }
        public void setAllowed(boolean allowed) { this.allowed = allowed; }
        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public GroupData getRolePrivilege() { return rolePrivilege; }

        OMElement toOM(String elementName)
        {
            OMElement element = FACTORY.createOMElement(elementName, NS);
            add(element, "id", id);
            add(element, "privilegeName", privilegeName);
            // allowed is a primitive, so it is always written as "true" or "false" and is never
            // left out.
            add(element, "allowed", String.valueOf(allowed));
            add(element, "key", key);
            add(element, "description", description);
            return element;
        }

        static PrivilegeData parse(OMElement element)
        {
            if (element == null)
                return null;
            PrivilegeData data = new PrivilegeData();
            data.id = text(element, "id");
            data.privilegeName = text(element, "privilegeName");
            // Any text other than case-insensitive "true", including a missing element, reads as
            // false.
            data.allowed = booleanValue(element, "allowed");
            data.key = text(element, "key");
            data.description = text(element, "description");
            // The nested group is read from the first "rolePrivilege" child and is null when there
            // is none.
            data.rolePrivilege = GroupData.parse(child(element, "rolePrivilege"));
            return data;
        }
    }

    /**
     * GroupData is only read from responses; both fields are null when their elements are missing.
     */
    public static class GroupData
    {
        private String groupId;
        private String groupName;

        public String getGroupId() { return groupId; }
        public String getGroupName() { return groupName; }

        static GroupData parse(OMElement element)
        {
            if (element == null)
                return null;
            GroupData data = new GroupData();
            data.groupId = text(element, "groupId");
            data.groupName = text(element, "groupName");
            return data;
        }
    }

    /**
     * ClientEnv is only written; every unset field is null and is therefore left out of the
     * element.
     */
    public static class ClientEnv
    {
        private String countryCode;
        private String port;
        private String version;
        private String softwareRelease;

        public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
        public void setPort(String port) { this.port = port; }
        public void setVersion(String version) { this.version = version; }
        public void setSoftwareRelease(String softwareRelease) { this.softwareRelease = softwareRelease; }

        OMElement toOM(String elementName)
        {
            OMElement element = FACTORY.createOMElement(elementName, NS);
            add(element, "countryCode", countryCode);
            add(element, "port", port);
            add(element, "version", version);
            add(element, "softwareRelease", softwareRelease);
            return element;
        }
    }

    /**
     * NameValue is a write-only pair. A null name or value drops that child but keeps the
     * enclosing element.
     */
    public static class NameValue
    {
        private String name;
        private String value;

        public void setName(String name) { this.name = name; }
        public void setValue(String value) { this.value = value; }

        OMElement toOM(String elementName)
        {
            OMElement element = FACTORY.createOMElement(elementName, NS);
            add(element, "name", name);
            add(element, "value", value);
            return element;
        }
    }

    /**
     * ReportIssue is write-only. Its fields are written in declaration order, with null ones
     * skipped.
     */
    public static class ReportIssue
    {
        private String countryCode;
        private String customerNumber;
        private String subject;
        private String description;
        private String contactLogonId;
        private String as400LogonId;
        private String email;
        private String make;
        private String productId;
        private String context;

        public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
        public void setCustomerNumber(String customerNumber) { this.customerNumber = customerNumber; }
        public void setSubject(String subject) { this.subject = subject; }
        public void setDescription(String description) { this.description = description; }
        public void setContactLogonId(String contactLogonId) { this.contactLogonId = contactLogonId; }
        public void setAs400LogonId(String as400LogonId) { this.as400LogonId = as400LogonId; }
        public void setEmail(String email) { this.email = email; }
        public void setMake(String make) { this.make = make; }
        public void setProductId(String productId) { this.productId = productId; }
        public void setContext(String context) { this.context = context; }

        OMElement toOM(String elementName)
        {
            OMElement element = FACTORY.createOMElement(elementName, NS);
            add(element, "countryCode", countryCode);
            add(element, "customerNumber", customerNumber);
            add(element, "subject", subject);
            add(element, "description", description);
            add(element, "contactLogonId", contactLogonId);
            add(element, "as400LogonId", as400LogonId);
            add(element, "email", email);
            add(element, "make", make);
            add(element, "productId", productId);
            add(element, "context", context);
            return element;
        }
    }

    /**
     * SMTPData is write-only. Its primitive fields are always sent, even when never set.
     */
    public static class SMTPData
    {
        private String server;
        private int port;
        private String user;
        private String password;
        private boolean enableAuth;

        public void setServer(String server) { this.server = server; }
        public void setPort(int port) { this.port = port; }
        public void setUser(String user) { this.user = user; }
        public void setPassword(String password) { this.password = password; }
        public void setEnableAuth(boolean enableAuth) { this.enableAuth = enableAuth; }

        OMElement toOM(String elementName)
        {
            OMElement element = FACTORY.createOMElement(elementName, NS);
            add(element, "server", server);
            // An unset port is sent as "0", since the int defaults to 0 and String.valueOf is
            // never null.
            add(element, "port", String.valueOf(port));
            add(element, "user", user);
            add(element, "password", password);
            // enableAuth is always sent, as "false" unless it was set to true.
            add(element, "enableAuth", String.valueOf(enableAuth));
            return element;
        }
    }
}
