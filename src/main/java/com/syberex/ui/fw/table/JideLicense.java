/*
 * Registers two sets of licensing details with the JIDE license manager through its static
 * verification call.
 */
package com.syberex.ui.fw.table;

import com.jidesoft.utils.Lm;

public class JideLicense {

  public static void initLicense() {
    Lm.verifyLicense("ExampleCo, Inc.", "ExampleCo ExampleApp", "<JIDE_LICENSE_KEY_1>");
    Lm.verifyLicense("ExampleCo", "ExampleApp", "<JIDE_LICENSE_KEY_2>");
  }

}
