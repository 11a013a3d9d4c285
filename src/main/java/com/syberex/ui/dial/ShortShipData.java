/*
 * Parses one fixed-width record into text and Integer fields: order number from characters 0–7,
 * line from 8–12, quantity ordered from 13–18 and quantity shipped from 19–24. Records shorter
 * than 25 characters or with non-numeric fields throw.
 */
package com.syberex.ui.dial;

public class ShortShipData{
  public String sOrder;
  public String sLine;
  public String sQtyOrder;
  public String sQtyShip;

  public Integer iOrder;
  public Integer iLine;
  public Integer iQtyOrder;
  public Integer iQtyShip;

  public ShortShipData(String line)  {
    sOrder    = line.substring(0,8);
    sLine     = line.substring(8,13);
    sQtyOrder = line.substring(13,19);
    sQtyShip  = line.substring(19,25);

    iOrder    = new Integer(sOrder);
    iLine     = new Integer(sLine);
    iQtyOrder = new Integer(sQtyOrder);
    iQtyShip  = new Integer(sQtyShip);
  }
}
