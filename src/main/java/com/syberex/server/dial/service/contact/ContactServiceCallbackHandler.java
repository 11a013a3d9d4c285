package com.syberex.server.dial.service.contact;

/**
 * Callback handler for asynchronous calls of the contact web service.
 */
public abstract class ContactServiceCallbackHandler{



    /**
     * Every receiveResult and receiveError method in this class is empty. A subclass overrides
     * only the pairs for the operations it invokes, and any callback it does not override silently
     * discards its result or exception. clientData is passed through untouched, so the caller can
     * recover its own context inside a callback.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public ContactServiceCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
    * Please use this constructor if you don't want to set any clientData
    */
    public ContactServiceCallbackHandler(){
        // With this constructor, getClientData always returns null.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }


     /**
      * override this method for handling normal response from updateAccountVer2 operation
      */
       public void receiveResultupdateAccountVer2(
                boolean result
                 ) {
       }

       /**
        * override this method for handling error response from updateAccountVer2 operation
        */
        public void receiveErrorupdateAccountVer2(java.lang.Exception e) {
        }

           /**
            * override this method for handling normal response from login operation
            */
           public void receiveResultlogin(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from login operation
           */
            public void receiveErrorlogin(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getContactsWithPortVer2 operation
            */
           public void receiveResultgetContactsWithPortVer2(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact[] result
                        ) {
           }

          /**
           * override this method for handling error response from getContactsWithPortVer2 operation
           */
            public void receiveErrorgetContactsWithPortVer2(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getAccountWithPort operation
            */
           public void receiveResultgetAccountWithPort(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Account result
                        ) {
           }

          /**
           * override this method for handling error response from getAccountWithPort operation
           */
            public void receiveErrorgetAccountWithPort(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getContactByIdVer2 operation
            */
           public void receiveResultgetContactByIdVer2(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from getContactByIdVer2 operation
           */
            public void receiveErrorgetContactByIdVer2(java.lang.Exception e) {
            }
           /**
            * override this method for handling normal response from getContactsWithPort operation
            */
           public void receiveResultgetContactsWithPort(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact[] result
                        ) {
           }

          /**
           * override this method for handling error response from getContactsWithPort operation
           */
            public void receiveErrorgetContactsWithPort(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from reportProblemToSFCaseWithAttachment operation
            */
           public void receiveResultreportProblemToSFCaseWithAttachment(
                    java.lang.String result
                        ) {
           }

          /**
           * override this method for handling error response from reportProblemToSFCaseWithAttachment operation
           */
            public void receiveErrorreportProblemToSFCaseWithAttachment(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getSuggestedLogonName operation
            */
           public void receiveResultgetSuggestedLogonName(
                    java.lang.String[] result
                        ) {
           }

          /**
           * override this method for handling error response from getSuggestedLogonName operation
           */
            public void receiveErrorgetSuggestedLogonName(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getAccountByIdWithPort operation
            */
           public void receiveResultgetAccountByIdWithPort(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Account result
                        ) {
           }

          /**
           * override this method for handling error response from getAccountByIdWithPort operation
           */
            public void receiveErrorgetAccountByIdWithPort(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getContactByLogonName operation
            */
           public void receiveResultgetContactByLogonName(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from getContactByLogonName operation
           */
            public void receiveErrorgetContactByLogonName(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getAccountByIdVer2 operation
            */
           public void receiveResultgetAccountByIdVer2(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Account result
                        ) {
           }

          /**
           * override this method for handling error response from getAccountByIdVer2 operation
           */
            public void receiveErrorgetAccountByIdVer2(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getContactById operation
            */
           public void receiveResultgetContactById(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from getContactById operation
           */
            public void receiveErrorgetContactById(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from sendOrTestSMTPServerByWS operation
            */
           public void receiveResultsendOrTestSMTPServerByWS(
                    boolean result
                        ) {
           }

          /**
           * override this method for handling error response from sendOrTestSMTPServerByWS operation
           */
            public void receiveErrorsendOrTestSMTPServerByWS(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from deleteIds operation
            */
           public void receiveResultdeleteIds(
                    boolean result
                        ) {
           }

          /**
           * override this method for handling error response from deleteIds operation
           */
            public void receiveErrordeleteIds(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from createContactVer2 operation
            */
           public void receiveResultcreateContactVer2(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from createContactVer2 operation
           */
            public void receiveErrorcreateContactVer2(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getPrivileges operation
            */
           public void receiveResultgetPrivileges(
                    com.syberex.server.dial.service.contact.ContactServiceStub.PrivilegeData[] result
                        ) {
           }

          /**
           * override this method for handling error response from getPrivileges operation
           */
            public void receiveErrorgetPrivileges(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from updateAccount operation
            */
           public void receiveResultupdateAccount(
                    boolean result
                        ) {
           }

          /**
           * override this method for handling error response from updateAccount operation
           */
            public void receiveErrorupdateAccount(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from deleteContact operation
            */
           public void receiveResultdeleteContact(
                    boolean result
                        ) {
           }

          /**
           * override this method for handling error response from deleteContact operation
           */
            public void receiveErrordeleteContact(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getContactByLogonNameVer2 operation
            */
           public void receiveResultgetContactByLogonNameVer2(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from getContactByLogonNameVer2 operation
           */
            public void receiveErrorgetContactByLogonNameVer2(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from createContact operation
            */
           public void receiveResultcreateContact(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from createContact operation
           */
            public void receiveErrorcreateContact(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from loginVer2 operation
            */
           public void receiveResultloginVer2(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from loginVer2 operation
           */
            public void receiveErrorloginVer2(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from deleteContactInDBVer2 operation
            */
           public void receiveResultdeleteContactInDBVer2(
                    boolean result
                        ) {
           }

          /**
           * override this method for handling error response from deleteContactInDBVer2 operation
           */
            public void receiveErrordeleteContactInDBVer2(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from sendOrTestSMTPServerByWSWithSendMail operation
            */
           public void receiveResultsendOrTestSMTPServerByWSWithSendMail(
                    boolean result
                        ) {
           }

          /**
           * override this method for handling error response from sendOrTestSMTPServerByWSWithSendMail operation
           */
            public void receiveErrorsendOrTestSMTPServerByWSWithSendMail(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from syncContactDB operation
            */
           public void receiveResultsyncContactDB(
                    boolean result
                        ) {
           }

          /**
           * override this method for handling error response from syncContactDB operation
           */
            public void receiveErrorsyncContactDB(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from deleteContactVer2 operation
            */
           public void receiveResultdeleteContactVer2(
                    boolean result
                        ) {
           }

          /**
           * override this method for handling error response from deleteContactVer2 operation
           */
            public void receiveErrordeleteContactVer2(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from getAccountByCustNoVer2 operation
            */
           public void receiveResultgetAccountByCustNoVer2(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Account result
                        ) {
           }

          /**
           * override this method for handling error response from getAccountByCustNoVer2 operation
           */
            public void receiveErrorgetAccountByCustNoVer2(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from updateContact operation
            */
           public void receiveResultupdateContact(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from updateContact operation
           */
            public void receiveErrorupdateContact(java.lang.Exception e) {
            }

           /**
            * override this method for handling normal response from updateContactVer2 operation
            */
           public void receiveResultupdateContactVer2(
                    com.syberex.server.dial.service.contact.ContactServiceStub.Contact result
                        ) {
           }

          /**
           * override this method for handling error response from updateContactVer2 operation
           */
            public void receiveErrorupdateContactVer2(java.lang.Exception e) {
            }


}
