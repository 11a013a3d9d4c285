/*
 * Swing form for entering or editing a contact's name, gender, job title, mobile phone, email,
 * logon name and password. construct lays out the fields with length- and character-limiting
 * documents, and adds a confirm-password row for new contacts. initData loads a Contact, and
 * getContact builds a new Contact back from the fields. Once addListeners has been called, the
 * logon name is rebuilt from the first initial plus the last name on every name edit.
 * isFieldsValid runs the checks in a fixed order, shows an error dialog for the first failure and
 * stops there.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.Contact;
import com.syberex.common.wobject.EmailValidator;
import com.syberex.common.wobject.JobTitle;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.PasswordErrorCheck;
import com.syberex.ui.dial.WPPasswordField;
import com.syberex.ui.fw.MaxLengthAlphaNumericDocument;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel for Contact Data.
 */
public class ContactPanel extends JPanel {
    
    /**
     * The blank first entry lets gender stay unset; toGenderShort turns it into "".
     */
    private static final String[] GENDER_LIST = {"",  "Male", "Female"};
    
    /**
     * These texts are used directly as the form labels in construct.
     */
    public static final String ROLE_KEY = "Role:";
    public static final String PASSWORD_KEY = "Password:";
    public static final String LOGON_NAME_KEY = "User ID:";
    public static final String LAST_NAME_KEY = "Last Name:";
    public static final String FIRST_NAME_KEY = "First Name:";
    public static final String EMAIL_KEY = "Email:";
    public static final String JOB_TITLE_KEY = "Job Title:";
    
    /**
     * Name fields accept StringUtil.ALPHA_NUMERIC plus space, hyphen and underscore.
     */
    private static final String ALLOWED_NAME_CHARS = StringUtil.ALPHA_NUMERIC + " - _";
// CHECKSTYLE:OFF
    private javax.swing.JTextField fisrtNameTextField = new JTextField();
// CHECKSTYLE:ON
    private JTextField lastNameTextField = new JTextField();
    private JPasswordField passwordTextField = new WPPasswordField();
    private JPasswordField confPasswordTextField = new WPPasswordField();
    private JTextField emailTextField = new JTextField();
    /**
     * The items are JobTitle constants, which getSelectedJobTitle relies on when it casts the
     * selection.
     */
    private JComboBox jobTitleCombo = new JComboBox(JobTitle.values());
    
    protected JTextField logonNameTextField = new JTextField();
    private PhoneNumberTextField mobilePhoneNumber;
    private JComboBox genderCombo;
    
    
    /**
     * Fixed at construction; it decides whether construct adds the confirm-password row and
     * whether validatePassword compares the two fields.
     */
    private boolean newContact = false;

    
    /**
     * Constructor for ContactPanel.
     * @param newContact
     */
    public ContactPanel(boolean newContact) {
        this.newContact = newContact;
        construct();
    }
    /**
     * Get contact data in this panel.
     * @return contact
     */
    protected Contact getContact() {
        String firstName = fisrtNameTextField.getText();
        String lastName = lastNameTextField.getText();
        String logonName = logonNameTextField.getText();
        String password = String.valueOf(passwordTextField.getPassword());
        
        // The title is stored as the selected constant's toString, and initData reads it back with
        // JobTitle.valueOf, so the two forms must agree.
        String jobTitle = "";
        Object obj = jobTitleCombo.getSelectedItem();
        if (obj != null) {
            jobTitle = obj.toString();
        }
        String email = emailTextField.getText();
        Contact contact = new Contact(firstName, lastName, logonName, password);
        contact.setJobTitle(jobTitle);
        contact.setEmail(email);
        
        String gender = "";
        obj = genderCombo.getSelectedItem();
        if (obj != null) {
            // Maps the display value to its short code: "Male" gives "M", "Female" gives "F", and
            // the blank entry gives "".
            gender = toGenderShort(obj.toString());
        }
        contact.setGender(gender);
        contact.setMobilePhoneNumber(mobilePhoneNumber.getPhoneNumber());
        return contact;
    }
    /**
     * Return selected Job Title.
     * @return job title
     */
    public JobTitle getSelectedJobTitle() {
        // Returns null when nothing is selected or the item is not a JobTitle.
        Object obj = jobTitleCombo.getSelectedItem();
        if (obj instanceof JobTitle) {
            return (JobTitle) obj;
        }
        return null;
    }
    private String toGenderShort(String value) {
        String v = "";
        if ("Male".equals(value)) {
            v = "M";
        } else if ("Female".equals(value)) {
            v = "F";
        }
        return v;
    }
    private String toGenderLong(String value) {
        // The reverse of toGenderShort; any code other than "M" or "F" gives "", which selects the
        // blank combo entry.
        String v = "";
        if ("M".equals(value)) {
            v = "Male";
        } else if ("F".equals(value)) {
            v = "Female";
        }
        return v;
    }
    
    /**
     * Returns default focus component.
     * @return first name
     */
    public JComponent getDefaultFocusComp() {
        return fisrtNameTextField;
    }
    
    /**
     * Construct this panel.
     */
    private void construct() {
        // Column 1 holds right-aligned labels of at least 40dlu, and columns 3 and 4 are the field
        // area. Fields appended with span 2 fill both field columns, while gender, job title and
        // phone use only column 3; the last column grows to take spare width.
        FormLayout layout = new FormLayout("right:max(40dlu;pref), 3dlu, max(50dlu;d), "
                + "max(70dlu;d), 0dlu:g", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        
        builder.appendSeparator("Name");
        builder.nextLine();
        
        builder.append(FIRST_NAME_KEY, fisrtNameTextField, 2);
        // The document is swapped in after the field is added; the field is still empty here, so
        // no text is lost.
        MaxLengthAlphaNumericDocument doc1 = 
                new MaxLengthAlphaNumericDocument(20, ALLOWED_NAME_CHARS);
        fisrtNameTextField.setDocument(doc1);
        builder.nextLine();
                
        builder.append(LAST_NAME_KEY, lastNameTextField, 2);
        MaxLengthAlphaNumericDocument doc2 = 
                new MaxLengthAlphaNumericDocument(20, ALLOWED_NAME_CHARS);
        lastNameTextField.setDocument(doc2);
        builder.nextLine();
        
        genderCombo = new JComboBox(GENDER_LIST);
        builder.append("Gender:", genderCombo);
        builder.nextLine();
        
        // New contacts start out as TECHNICIAN.
        jobTitleCombo.setSelectedItem(JobTitle.TECHNICIAN);
        builder.append(JOB_TITLE_KEY, jobTitleCombo);
        builder.nextLine();
        
        mobilePhoneNumber = new PhoneNumberTextField();
        builder.append("Mobile Phone:", mobilePhoneNumber);
        builder.nextLine();
        
        builder.append(EMAIL_KEY, emailTextField, 2);
        builder.nextLine();
        builder.append("", new JLabel("An existing individual email address."), 2);
        builder.nextLine();
        
        //add logon information
        builder.appendSeparator("Logon Info");
        
        builder.append(LOGON_NAME_KEY, logonNameTextField, 2);
        LogonNameDocument doc = new LogonNameDocument(20);
        logonNameTextField.setDocument(doc);
        builder.nextLine();
                
        builder.append(PASSWORD_KEY, passwordTextField, 2);
        MaxLengthAlphaNumericDocument passworddoc = 
                new MaxLengthAlphaNumericDocument(20);
        passwordTextField.setDocument(passworddoc);

        // The confirm row exists only for new contacts, which matches the confirm check in
        // validatePassword.
        if (newContact) {
            builder.nextLine();
            builder.append("Confirm Password", confPasswordTextField, 2);
            MaxLengthAlphaNumericDocument passwordConfdoc = 
                    new MaxLengthAlphaNumericDocument(20);
            confPasswordTextField.setDocument(passwordConfdoc);
        }
        JPanel panel = builder.getPanel();
        
        setBorder(null);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
    
    /**
     * Init contact data to panel.
     * 
     * @param contact
     */
    public void initData(Contact contact) {
        // Loading rules for an existing contact. Logon name and password stay editable only while
        // empty, so a contact that already has them cannot change them here.
        fisrtNameTextField.setText(contact.getFirstName());
        lastNameTextField.setText(contact.getLastName());
        
        String logonName = contact.getLogonDisplayName();
        logonNameTextField.setText(logonName);
        boolean nameEdit = StringUtil.isEmpty(logonName);
        logonNameTextField.setEditable(nameEdit);
        logonNameTextField.setEnabled(nameEdit);
        
        String password = contact.getPassword();
        passwordTextField.setText(password);
        boolean passwordEdit = StringUtil.isEmpty(password);
        passwordTextField.setEditable(passwordEdit);
        passwordTextField.setEnabled(passwordEdit);
        emailTextField.setText(contact.getEmail());
        // The stored job title must be the name of a JobTitle constant, or valueOf throws.
        jobTitleCombo.setSelectedItem(JobTitle.valueOf(contact.getJobTitle()));
        
        String gender = toGenderLong(contact.getGender());
        genderCombo.setSelectedItem(gender);
        mobilePhoneNumber.setText(contact.getMobilePhoneNumber());
    }
    /**
     * Add listener to component.
     */
    public void addListeners() {
        // Every insert or delete in either name field rebuilds the logon name, overwriting any
        // manual entry. Because initData sets the name fields, calling this before initData would
        // replace the loaded logon name.
        fisrtNameTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                setLogonName();
            }
            public void removeUpdate(DocumentEvent e) {
                setLogonName();
            }
            public void changedUpdate(DocumentEvent e) {
                setLogonName();
            }
        });
        lastNameTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                setLogonName();
            }
            public void removeUpdate(DocumentEvent e) {
                setLogonName();
            }
            public void changedUpdate(DocumentEvent e) {
                setLogonName();
            }
        }); 
    }
    
    /**
     * Add an item listener to job title combo box.
     * @param listener item listener
     */
    public void addJobTitleItemListener(ItemListener listener) {
        jobTitleCombo.addItemListener(listener);
    }
    
    /**
     * Remove an item listener from job title combo.
     * @param listener item listener
     */
    public void removeJobTitleItemListener(ItemListener listener) {
        jobTitleCombo.removeItemListener(listener);
    }
    
    private void setJobTitle(JobTitle jobTitle) {
        jobTitleCombo.setSelectedItem(jobTitle);
    }
    /**
     * When first name or last name change, set logon name.
     */
    private void setLogonName() {
        String firstName = fisrtNameTextField.getText();
        String lastName = lastNameTextField.getText();
        // If either name is empty, the logon name is cleared rather than partly built.
        if (StringUtil.isEmpty(firstName) || StringUtil.isEmpty(lastName)) {
            logonNameTextField.setText("");
        } else {
            // For example, "Mary" and "Van Dyke" give "MVan Dyke", which removeNonAlphaNumeric
            // turns into "MVanDyke".
            String logonName = firstName.charAt(0) + lastName;
            logonName = removeNonAlphaNumeric(logonName);
            logonNameTextField.setText(logonName);
        }
    }
    /**
     * remove non-alphanumeric characters.
     * @param value string value
     * @return string value
     */
    private String removeNonAlphaNumeric(String value) {
        // Keeps only characters in StringUtil.ALPHA_NUMERIC, in their original order, which strips
        // the spaces, hyphens and underscores that the name fields allow.
        StringBuffer lname = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (StringUtil.isContainedChar(StringUtil.ALPHA_NUMERIC, ch)) {
                lname.append(ch);
            }
        }
        return lname.toString();
    }
    /**
     * Check contact data of all fields.
     * @return either valid or not
     */
    public boolean isFieldsValid() {
        // The checks run in order and return on the first failure, so the user sees at most one
        // error dialog per call.
        if (StringUtil.isEmpty(fisrtNameTextField.getText())) {
            OptionDialog.showErrorCloseMessage(this, "First Name Error", 
                    "First Name is empty. Please enter at least four characters."); 
            return false;
        }
        if (StringUtil.isEmpty(lastNameTextField.getText())) {
            OptionDialog.showErrorCloseMessage(this, "Last Name Error", 
                    "Last Name is empty. Please enter at least four characters."); 
            return false;
        }
        if (!validateLogonName()) {
            return false;
        }
        if (!validatePassword()) {
            return false;
        }
        if (!validateEmail()) {
            return false;
        }
        if (!validateMobilePhone()) {
            return false;
        }
        return true;
    }
    
    /**
     * Validate password length and data.
     * @return either valid or not
     */
    protected boolean validatePassword() {
        String password = String.valueOf(passwordTextField.getPassword());
        // PasswordErrorCheck returns null for an acceptable password, or otherwise the message to
        // show.
        String valid = PasswordErrorCheck.isNewPasswordValid(password);
        if (valid != null) {
            OptionDialog.showErrorCloseMessage(this, "Password Error", valid); 
            return false;
        }
        if (newContact) {
            String confPassword = String.valueOf(confPasswordTextField.getPassword());
            if (!password.equals(confPassword)) {
                OptionDialog.showErrorCloseMessage(this, "Password Error", 
                        UIMessages.getString("PasswordMatchError")); 
                return false;
            }
        }
        return true;
    }
    /**
     * Verify Logon Name is valid.
     * @return either valid or not
     */
    private boolean validateLogonName() {
        String logonName = logonNameTextField.getText();
        // Four characters is the minimum, so "ab1" fails here; a name that StringUtil.isDigit
        // accepts, such as "1234", fails the next check.
        if (StringUtil.isEmpty(logonName) || logonName.length() < 4) {
            OptionDialog.showErrorCloseMessage(this, "Logon Name Error", 
                    "Logon Name is empty or too short. Please enter at least four characters."); 
            return false;
        } else if (StringUtil.isDigit(logonName)) {
            OptionDialog.showErrorCloseMessage(this, "Logon Name Error", 
                    "Logon Name must contain at least one character."); 
            return false;
        }
        return true;
    }
    /**
     * Verify Email address is valid.
     * An empty email is accepted.
     * @return either valid or not
     */
    protected boolean validateEmail() {
        String email = emailTextField.getText();
        if (!StringUtil.isEmpty(email)) {
            if (!(EmailValidator.getInstance()).isValid(email)) {
                OptionDialog.showErrorCloseMessage(this, "Email Address Error", 
                        "Invalid Email address format has been entered."); 
                return false;
            }
        }
        return true;
    }
    private boolean validateMobilePhone() {
        String phoneNumber = mobilePhoneNumber.getPhoneNumber();
        boolean isValidPhoneNumber = mobilePhoneNumber.isPhoneNumberValid();
        // An empty number passes whatever isPhoneNumberValid reports, so the phone field is
        // optional.
        if (!StringUtil.isEmpty(phoneNumber) && !isValidPhoneNumber) {
            OptionDialog.showErrorCloseMessage(this, "Phone Number Error", 
                    "Invalid Mobile Phone number format has been entered."); 
            return false;
        }
        return true;
    }
    
    /**
     * Set log on name.
     * @param lname log on name
     */
    public void setLogonName(String lname) {
        // Sets the text directly; CreateContactWizard uses it to apply a suggested logon name,
        // though a later name edit rebuilds it once the listeners are added.
        logonNameTextField.setText(lname);
    }
    
    
    /**
     * Return log on name.
     * @return log on name
     */
    public String getLogonName() {
        return logonNameTextField.getText();
    }
    
    /**
     * Revert Job title combo box selection.
     * @param listener listener
     * @param jobTitle job title
     */
    public void revertComboBoxSelection(ItemListener listener, JobTitle jobTitle) {
        // Taking the listener off first stops the programmatic selection change from firing it
        // again. It is then re-added so later user selections still reach it.
        removeJobTitleItemListener(listener);
        setJobTitle(jobTitle);
        addJobTitleItemListener(listener);
    }
}
