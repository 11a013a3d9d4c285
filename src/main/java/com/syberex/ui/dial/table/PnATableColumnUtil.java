package com.syberex.ui.dial.table;

import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;

public class PnATableColumnUtil {

  /**
   * Suffix on the persisted model name. Changing it makes the next load look under a different
   * name.
   */
  public static final String VERSION = "_v2";

  // needs to be updated if model is different.
  public static final String COLUMN_MODEL_NAME = "colsproduct" + VERSION;


  /**
   * Shared by every table that uses this model. It is null until loaded, and null again after
   * dispose.
   */
  private static DIALTableColumnModel PnAColumnModel; // static version, loaded from file


  public static void setPnAColumnModel(DIALTableColumnModel cmNew) {
    PnAColumnModel = cmNew;
  }


  public static DIALTableColumnModel getPnAColumnModel() {
    return PnAColumnModel;
  }


  /**
   * Dispose this shared resource.
   */
  public static void dispose() {

    // NOTE: PnAColumnModel is global
    Utilities.disposeTableColumnModelListeners(getPnAColumnModel());
    // Cleared after its listeners are disposed, so the next deSerializedTableColumnModel call
    // reloads it from disk.
    setPnAColumnModel(null);

  }


  /**
   * Loads the shared column model from disk if it has not been loaded yet.
   */
  public static void deSerializedTableColumnModel() {
    DIALTableColumnModel cm;

    // restore this static variable the first time we need it.
    if (getPnAColumnModel() == null) {
      cm = TableColumnModelPersistence.deSerializeModel(COLUMN_MODEL_NAME);
      setPnAColumnModel(cm);
    }
  }

}
