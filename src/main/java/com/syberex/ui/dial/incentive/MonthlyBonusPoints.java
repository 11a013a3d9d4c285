/*
 * Wraps one BIR0092 record as a monthly bonus. The constructor reads the date text, the
 * description and the points (read with the value 2), then parses the date text into start and end
 * dates and a display string. The getters only return these stored values.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.dca.request.BIR0092;

import java.text.SimpleDateFormat;
import java.util.Date;

class MonthlyBonusPoints {
  private BIR0092 bir0092;
  private String bonusDates;
  private String bonusDatesDescription;
  private String bonusDescription;
  private double bonusPoints;
  
  /**
   * Both dates default to construction time and keep that value whenever the text does not parse.
   */
  private Date startDate = new Date();
  private Date endDate = new Date();
  
  public MonthlyBonusPoints(BIR0092 bir0092) {
    this.bir0092 = bir0092;
    this.bonusDates = bir0092.getTrimValue("BonusDateDescription");
    this.bonusDescription = bir0092.getTrimValue("BonusDescription");
    this.bonusPoints = bir0092.getDoubleValue("BonusPoints", 2);
    
    parseDates();
  }
  
  private void parseDates() {
    SimpleDateFormat formatSolo = new SimpleDateFormat("MM/dd/yy");
    // Expects two MM/dd/yy dates joined by a single hyphen; any other number of pieces keeps both
    // defaults.
    String[] arrayDatesSolo = bonusDates.split("-");
    if(arrayDatesSolo.length == 2)
    {
      String ds1 = arrayDatesSolo[0];
      String ds2 = arrayDatesSolo[1];
      // Parse errors are swallowed; if the first date parses and the second fails, startDate is
      // set while endDate keeps its default.
      try
      {
        startDate = formatSolo.parse(ds1);
        endDate = formatSolo.parse(ds2);
      }
      catch(Throwable t)
      {
      }
    }
    
    SimpleDateFormat formatDate = new SimpleDateFormat("MMM dd, yyyy");
    String sd = formatDate.format(startDate);
    String ed = formatDate.format(endDate);
    
    // The description is rebuilt from the dates in "MMM dd, yyyy" form with default-locale month
    // names, not copied from the source text.
    bonusDatesDescription = sd + " - " + ed;
  }
  
  public BIR0092 getBir0092(){
    return (bir0092);
  }
  public String getBonusDateDescription()
  {
    return bonusDatesDescription;
  }
  public String getBonusDescription()
  {
    return bonusDescription;
  }
  public double getBonusPoints()
  {
    return bonusPoints;
  }
  public Date getStartDate() {
    return startDate;
  }
  public Date getEndDate() {
    return endDate;
  }
}
