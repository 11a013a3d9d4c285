package com.syberex.dca;

import java.util.EventObject;

/** different types of unsolicited messages */
public class UnsolicitedMessageEvent extends EventObject {
  private String messageID;
  private String data;


  /**
   * Package-private, so only this package creates these events; the server becomes the event
   * source.
   */
  UnsolicitedMessageEvent(Server server, String messageID, String data) {
    super(server);
    this.messageID = messageID;
    this.data = data;
  }

  /** server from which this event originated */
  public Server getServer() {
    // The cast holds because the constructor only accepts a Server.
    return (Server)getSource();
  }

  /** the message that caused this event */
  public String getMessageID() {
    return messageID;
  }

  /** the data associated with this event */
  public String getData() {
    return data;
  }
}
