package com.syberex.ui.shared;

import com.syberex.dca.request.NullCTR4401;

/**
 * The <code>NullRecommendedAttributes</code> Provides a Null Object Base Recommended Attribute used when Empty Recommended attributes
 * are needed
 */
public class NullRecommendedAttributes extends RecommendedAttributes {

  /**
   * One shared empty NullCTR4401 is passed to every instance instead of a new one per base vehicle ID.
   */
  private static NullCTR4401 NULL_CTR4401 = new NullCTR4401("CTR4401", "");
  
  /**
   * Creates a new instance of NullRecommendedAttributes
   * @param baseVehicleID
   */
  public NullRecommendedAttributes(String baseVehicleID) {
    super(baseVehicleID, NULL_CTR4401);
  }

}
