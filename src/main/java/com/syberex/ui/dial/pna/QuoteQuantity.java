/*
 * Tracks quantities for one product and brand pair: a price-and-availability quantity, and a set
 * of per-order-line quantities that can be added, updated and removed by key or order number.
 * Every mutation ends with updateOrderedQty, through which the subclass recomputes orderedQty, so
 * getQty always reflects the latest lines. Equality and hashing use only productID and brandID.
 */
package com.syberex.ui.dial.pna;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract  class QuoteQuantity
{
  protected String productID;
  protected String brandID;
  protected int pnaQty;
  /**
   * Stays false until setPnAQty is first called; isPnaInit reports it.
   */
  protected  boolean isValInit =false;
  protected   Set<OrderLineQuantity> lineQuantities =    new HashSet<OrderLineQuantity>();
  protected   int orderedQty;

  public QuoteQuantity(String productID, String brandID)
  {
    this.productID = productID;
    this.brandID = brandID;
  }

  public boolean isPnaInit()
  {
    return isValInit;
  }

  public String getKey()
  {
    return productID + brandID;
  }

  public void setPnAQty(int pnaQty)
  {
    this.pnaQty = pnaQty;
    isValInit = true;
  }

  public abstract  void updateOrderedQty();

  public int getQty()
  {
    return orderedQty;
  }

  public boolean hasOrderLineQuantity()
  {
    return lineQuantities.size() > 0;
  }
  
  public void addOrdeLineQuantity(OrderLineQuantity lineQty)
  {
    lineQuantities.add(lineQty);
    updateOrderedQty();
  }

  /**
   * Matches the concatenation productId + brandId + lineNbr against each line's getKey(), and
   * returns null when nothing matches.
   */
  public OrderLineQuantity getOrdeLineQuantity(String productId,String brandId,String lineNbr)
  {
    String key = productId + brandId + lineNbr;
    for (OrderLineQuantity ql : lineQuantities)
    {
      if (key.equals(ql.getKey()  ))
      {
        return ql;
      }
    }
    return null;
  }
  /**
   * Creates and adds the line when it is missing, then sets its quantity. A new line therefore
   * triggers updateOrderedQty twice, and the second call sees the set quantity.
   */
  public void addOrdeLineQuantity(String productId,String brandId,String lineNbr,int qty)
  {
    OrderLineQuantity lineQty = getOrdeLineQuantity(productId, brandId, lineNbr);
    if (lineQty == null)
    {
      lineQty = new OrderLineQuantity(productId,brandId,lineNbr);
      addOrdeLineQuantity(lineQty);
    }

    lineQty.setOrderQty(qty);
    updateOrderedQty();
  }
  
  /**
   * Unlike addOrdeLineQuantity, a missing line is not created: the quantity is dropped, but the
   * total is still recomputed.
   */
  public void setNewOrdeLineQuantity(String productId,String brandId,String lineNbr,int qty)
  {
    OrderLineQuantity lineQty = getOrdeLineQuantity(productId, brandId, lineNbr);
    if (lineQty != null)
    {
      lineQty.setOrderQty(qty);
    }
    updateOrderedQty();
  }

  /**
   * Collects distinct order numbers; lines that share one order yield a single entry.
   */
  public Set<String>getCurrentOrderList()
  {
    Set<String>set  = new HashSet<String>();
    for (OrderLineQuantity lineQty :  lineQuantities)
    {
      set.add(lineQty.getOrderNumber());
    }
    return set;
  }
  public void removeOrderLineQuantityByOrderNumber(String ordrNbr)
  {
    // Matches are gathered first and removed afterwards, because removing from the HashSet while
    // iterating it with for-each would throw ConcurrentModificationException.
    ArrayList<OrderLineQuantity> removals = new ArrayList();
    for (OrderLineQuantity lineQty :  lineQuantities)
    {
      if (lineQty.getOrderNumber().equals(ordrNbr) )
      {
        removals.add(lineQty);
      }
    }
    for (OrderLineQuantity obj : removals)
    {
      lineQuantities.remove(obj);
    }
    updateOrderedQty();

  }

  public void removeOrderLineQuantity(String productId, String brandId,String ordrNbr)
  {
    ArrayList<OrderLineQuantity> removals = new ArrayList();
    String key =  productId + brandId + ordrNbr;
    for (OrderLineQuantity lineQty :  lineQuantities)
    {
      if (lineQty.getKey().equals(key) )
      {
        removals.add(lineQty);
      }
    }
    for (OrderLineQuantity obj : removals)
    {
      lineQuantities.remove(obj);
    }
    updateOrderedQty();
  }

  public boolean hasOrderNumber(String ordrNbr)
  {
    for (OrderLineQuantity lineQty :  lineQuantities)
    {
      if (lineQty.getOrderNumber().equals(ordrNbr) )
      {
        return true;
      }
    }
    return false;
  }
  
  

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((brandID == null) ? 0 : brandID.hashCode());
    result = prime * result + ((productID == null) ? 0 : productID.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    QuoteQuantity other = (QuoteQuantity) obj;
    if (brandID == null)
    {
      if (other.brandID != null)
        return false;
    }
    else if (!brandID.equals(other.brandID))
      return false;
    if (productID == null)
    {
      if (other.productID != null)
        return false;
    }
    else if (!productID.equals(other.productID))
      return false;
    return true;
  }

}
