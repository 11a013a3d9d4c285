/*
 * Holds sales, bonus and total points for one incentive figure. The add and subtract methods
 * change one part and the total together, so total stays equal to sales plus bonus. The plain
 * setters change one field alone, and calculateTotalPoints or calculateSalesPoints restore the sum
 * afterwards.
 */
package com.syberex.ui.dial.incentive;

public class IncentiveDataPoint {
  private double totalPoints;
  private double salesPoints;
  private double bonusPoints;
  
  public double getTotal() {
    return totalPoints;
  }
  
  /**
   * Leaves sales and bonus untouched; for example, set total to 100 with bonus 30, then
   * calculateSalesPoints yields sales 70.
   */
  public void setTotal(double total) {
    this.totalPoints = total;
  }
  
  public void calculateTotalPoints()
  {
    totalPoints = salesPoints + bonusPoints;
  }
  
  public void calculateSalesPoints()
  {
    salesPoints = totalPoints - bonusPoints;
  }
  
  public double getSalesPoints() {
    return salesPoints;
  }
  
  public void setSalesPoints(double sales) {
    this.salesPoints = sales;
  }
  
  public void addSalesPoints(double points)
  {
    salesPoints += points;
    totalPoints += points;
  }
  
  public void subtractSalesPoints(double points)
  {
    salesPoints -= points;
    totalPoints -= points;
  }
  
  public double getBonusPoints() {
    return bonusPoints;
  }
  
  public void setBonusPoints(double bonus) {
    this.bonusPoints = bonus;
  }
  
  public void addBonusPoints(double points)
  {
    bonusPoints += points;
    totalPoints += points;
  }
  
  public void subtractBonusPoints(double points)
  {
    bonusPoints -= points;
    totalPoints -= points;
  }
}
