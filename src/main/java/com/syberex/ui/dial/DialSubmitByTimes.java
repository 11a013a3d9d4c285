package com.syberex.ui.dial;

import com.syberex.dca.DefaultSubmitByTimes;

import java.util.Calendar;
import java.util.List;

public class DialSubmitByTimes extends DefaultSubmitByTimes  //marker
{

  /**
   * Creates a new instance of DialSubmitByTimes given a list of calendar times.
   * @param times the list of calendar times.
   */
  public DialSubmitByTimes(List<Calendar> times)
  {
    super();

    this.submitByTimes = times;
  }
}
