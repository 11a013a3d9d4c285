/*
 * Credits both sales points and bonus points for each invoice line. Sales points equal the line
 * total without core, and bonus points are that total times getMultiplier(line) from the parent. A
 * debit adds both to incentiveData, a credit subtracts both, and any other invoice type changes
 * nothing. For example, a line total of 200 with multiplier 0.5 gives 200 sales and 100 bonus
 * points.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;
import com.syberex.dca.InvoiceType;
import com.syberex.logging.ApplLog;

import org.apache.commons.logging.Log;

public class PointAndBonusMultiplierByBrand extends PointMultiplierByBrand {
  private final Log logger = ApplLog.getLogger(PointAndBonusMultiplierByBrand.class);

  @Override
  protected void calculatePointsAndBonus(IncentiveData incentiveData, Invoice invoice, InvoiceLine line) {
    double pointsEarned = getPointsEarned(line);
    double bonusPointsEarned = getBonusEarned(line);
    
    // Invoices that are neither debit nor credit leave incentiveData unchanged.
    if (invoice.iType == InvoiceType.Debit.getID()) {
      incentiveData.addSalesPoints(pointsEarned);
      incentiveData.addBonusPoints(bonusPointsEarned);
    } else if (invoice.iType == InvoiceType.Credit.getID()) {
      incentiveData.subtractSalesPoints(pointsEarned);
      incentiveData.subtractBonusPoints(bonusPointsEarned);
    }
  }
  
  @Override
  protected double getPointsEarned(InvoiceLine line)
  {
    // One point per unit of the line total without core, with no multiplier applied.
    double pointsEarned = line.getTotalWithoutCore().doubleValue();
    
    if (logger.isDebugEnabled()) {
      logger.debug(line.productID + ", category " + line.getCategoryId() + ", brand " + line.brandID +
        ", pointsEarn " + pointsEarned);
    }
    
    return pointsEarned;
  }
  
  protected double getBonusEarned(InvoiceLine line)
  {
    double multiplier = this.getMultiplier(line);
    
    double pointsEarned = line.getTotalWithoutCore().doubleValue();
    double bonusEarned = 0d;
    // A multiplier of 0 gives no bonus, while sales points are still counted.
    bonusEarned = pointsEarned * multiplier;
    
    if (logger.isDebugEnabled()) {
      logger.debug(line.productID + ", category " + line.getCategoryId() + ", brand " + line.brandID +
        ", multiplier " + multiplier + " " + pointsEarned +
        ", bonusEarned " + bonusEarned);
    }
    
    return bonusEarned;
  }
}
