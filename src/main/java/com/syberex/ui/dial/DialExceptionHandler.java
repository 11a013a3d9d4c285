package com.syberex.ui.dial;

import com.syberex.ui.fw.ExceptionHandler;
import com.syberex.ui.shared.SharedReportProblemDialog;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DialExceptionHandler extends ExceptionHandler
{
  protected SharedReportProblemDialog constructDialog(Throwable t)
  {
    Window frame = getParentWindow();
    SharedReportProblemDialog rpd = null;

    if (t instanceof OutOfMemoryError){
      if(frame instanceof JFrame){
        rpd = new DIALOutOfMemoryReportProblemDialog((JFrame)frame);
      }
      else{
        rpd = new DIALOutOfMemoryReportProblemDialog((JDialog)frame);
      }
    }
    else{
      if(frame instanceof JFrame){
        rpd = new DIALReportProblemDialog((JFrame)frame, "Dialog.ReportProblem.Description.Unexpected.Message", t);
      }
      else{
        rpd = new DIALReportProblemDialog((JDialog)frame, "Dialog.ReportProblem.Description.Unexpected.Message", t);
      }
    }
    return rpd;
  }

  // we first try to obtain a reference to a window that can be the parent of the dialog.
  // if that fails, then we use the main frame.
  protected Window getParentWindow()
  {
    FrameDIAL frm = DialClientConstants.getFrameDIAL();
    Window f = Utilities.getAcitveWindow();
    if(f == null)
    {
      f = frm;
    }
    return f;
  }
}
