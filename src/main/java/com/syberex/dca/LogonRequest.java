package com.syberex.dca;

/**
 * This represents a logon request to the server.
 */
class LogonRequest extends com.syberex.dca.Request {
    
    //error message for expired password
    public final static String PASSWORD_EXPIRE = "Password expired";
    
    // error message for DCA authentication failure
    public final static String LOGIN_FAILED = "Login failed";
    
    
  //**************************************
  //***** Request Methods Overridden *****
  //**************************************

  /**
   * Returns the message ID.
   *
   * @return The message ID.
   */
  public String messageID() {
    return ("DAQ0020");
  }

  /**
   * Gets the status message for this request.
   *
   * @return The status message for this request.
   */
  public String statusMessage() {
    return ("Logging on");
  }

  //********************************
  //***** Construction Methods *****
  //********************************

  /**
   * The constructor.
   *
   * @param server The connection's server.
   * @param connection The connection.
   * @param userID The user ID.
   * @param password The password.
   * @param suffix User ID suffix.
   */
  LogonRequest(Server server, Connection connection, String userID, String password, String suffix) {
    
    super(server);
    this.connection = connection;
    //numeric user IDs are zero-padded, others are upper-cased and space-padded
    boolean isNumeric = true;
    
    // An empty user ID counts as numeric and is zero-padded.
    for(int i = 0; i < userID.length(); i++){
      if(Character.isDigit(userID.charAt(i))==false){
        isNumeric = false;
        break;
      }
    }
        
    // Fixed layout: 11-character user ID, 10-character password, then a 20-character suffix, for
    // 41 characters in all. Only non-numeric IDs are upper-cased.
    String userIdAndPsw = isNumeric == true? Request.zeroPad(userID, 11) 
            + Request.pad(password, 10) :  Request.pad(userID.toUpperCase(), 11) + Request.pad(password, 10);
    
    if(suffix == null)
    {
    	suffix = "";
    }
    
    String dataString = userIdAndPsw +  Request.pad(suffix.toUpperCase(), 20);

    setData (dataString);
  }

  /**
   * Handles the response.
   *
   * @param messageID The message ID.
   * @param data The data.
   */
  public void handleResponse(String messageID, String data) throws Throwable {
    if (messageID.equals("DAR0020")) {
      // A '1' in the first response character marks the user as not a customer. Any other value
      // leaves the flag unchanged.
      if (data.charAt(0) == '1') {
        server.setUserIsCustomer (false);
      }
    }
  }

  /**
   * This overides abstract Request.waitUntilDone.
   * This calls super.waitUntilDone() to wait for the DCA message exchange with the server.
   * After the message exchange with DCA server, this method decides whether the request has been 
   * completed successfully or not.
   */
  public synchronized Request waitUntilDone(long maxWait) throws ServerException{
      
          try{
              // A generic ServerException is turned into a specific logon exception by matching
              // errorText, ignoring case. Login failure is checked before password expiry, and any
              // other error is rethrown unchanged.
              return super.waitUntilDone(maxWait);
          }catch(ServerException se){
              //see request.error(msg) and request.handleError(msg)
    		  if(LOGIN_FAILED.equalsIgnoreCase(errorText)){
    			  throw new DCAServerLogonFailedException(errorText + " Login failed customed message");
    		  }
              if(PASSWORD_EXPIRE.equalsIgnoreCase(errorText)){
                  throw new DCAServerPasswordException("Password.Expired", errorText + " Password expire customed message");
              }else{
                  throw se;
              }
          }       
  }
  
  /**
   * Gets the request log message strings.
   * 
   * The password is not logged; "*" is written instead. 
   * @return The request log message strings.
   */
  protected String getRequestLogMessage(){
      StringBuffer buff = new StringBuffer();
      
      //add user id so that we can track what user used which session
      buff.append(server.getUser() + " : ");
      // Logs only the first 11 data characters, the user ID as laid out by the constructor.
      // Password and suffix are replaced by asterisks.
      buff.append(handle).append(":").//add handle so that we can tie the request to server side log
           append(getName()).append(":").
           append(messageID()).append(":").
           append(
                   data.substring(0, 11) + "*********"
                   );
        
      return buff.toString();
  }
  
  /**
   * Log server ERROR as ERROR.
   */
  protected void handleError(String msg){
      // Server errors for this request are logged at error level.
      logger.error(msg);
  }    
  
}
