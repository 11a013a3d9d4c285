package com.syberex.dca;

import com.syberex.dca.request.SOR1035;

import java.util.EventObject;

/**
 * Represents the OrderHeaderEvent that occurs when an order header has been received
 */
public class OrderHeaderEvent extends EventObject
{
  private String data;
  SOR1035 sor1035 = null;

  public OrderHeaderEvent(Object source, String data)
  {
    super(source);
    this.data = data;
    // The raw data is parsed into an SOR1035 once, here. The event keeps both the raw string and
    // the parsed record.
    sor1035 = new SOR1035("SOR1035", data);
  }

  public String getData()
  {
    return data;
  }

  public SOR1035 getSOR1035() {
      return sor1035;
  }
}
