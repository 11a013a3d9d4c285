package com.syberex.ui.fw;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.SharedReportProblemDialog;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.WindowConstants;

import org.apache.commons.logging.Log;

/**
 * An exception handler for all uncaught exceptions in AWT event dispatch thread and other threads.
 */
public abstract class ExceptionHandler implements Thread.UncaughtExceptionHandler{
   /**
    * Frame prefixes whose NullPointerExceptions are dropped outside the dev environment. Each is
    * matched as a substring of the top stack frame only.
    */
   private static final String[] IGNORE_EXCEPTIONS = {
      "javax.swing.ToolTipManager.mouseExited",
      "javax.swing.ToolTipManager.initiateToolTip",
      "net.java.balloontip.BalloonTip.setupHelper"
   };
   /**
    * Retrieves the singleton instance of this class.
    *
    * @return the singleton instance of this class
    */
   public synchronized static ExceptionHandler getInstance() {
      // Null until initialized is called; this class never creates the instance itself.
      return instance;
   }

   /**
    * Notifies to set the instance in case the instance is set up in a separate class.
    *
    * @param inst the singleton instance of this class.
    */
   public synchronized static void initialized(ExceptionHandler inst) {
      instance = inst;
   }

   /**
    * Volatile because the dialog's window listener clears it outside the synchronized
    * handleException.
    */
   private volatile boolean dialogOpen = false;
   private static ExceptionHandler instance;
   protected Log logger;
   
   /**
    * Top stack frames already reported, so each throw site shows a dialog at most once per run
    * outside the dev environment.
    */
   private Set<String> shownErrors = Collections.synchronizedSet(new HashSet<String>());

   /**
    * Constructor.
    */
   public ExceptionHandler() {
      logger = ApplLog.getLogger(getClass());
   }

   /**
    * Reports an exception in the EDT or some other threads.
    *
    * @param t the thread where the exception occurs.
    * @param thrown the exception.
    */
   public void uncaughtException(Thread t, Throwable thrown) {
      handleException(t, thrown);
   }
   
   /**
    * Handles an exception and reports it.
    * 
    * @param thrown the Throwable being handled.
    */
   public void handle(Throwable thrown) {
      handleException(Thread.currentThread(), thrown);
   }

   /**
    * Reports an exception in some thread. It displays an error dialog.
    *
    * @param t the thread where the exception occurs.
    * @param thrown the exception thrown.
    */
   synchronized protected void handleException(Thread t, Throwable thrown) {
      
      // Filtering runs before the open-dialog check, so an error dropped while a dialog is open is
      // still recorded as shown.
      if (!isReportable(thrown)) return;
      
      // Only one dialog at a time; further errors are logged and dropped until the dialog closes.
      if (dialogOpen) {
         logger.error("Ignore Error Dialog is currently open - " + dialogOpen);
         return;
      }
      dialogOpen = true;
      logger.error(t.getName(), thrown);

      StringBuffer buf = new StringBuffer();
      buf.append(t.getName()).append(" ").append(thrown.getMessage());

      SharedReportProblemDialog dialog = constructDialog(thrown);
      // DISPOSE_ON_CLOSE is needed for windowClosed to fire and reset dialogOpen; otherwise no
      // later dialog would appear.
      dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      dialog.addWindowListener(new WindowListenerImpl());
      dialog.setVisible(true);
      dialog = null;
   }

   protected abstract SharedReportProblemDialog constructDialog(Throwable thrown);

   /**
    * Retrieves the parent window for an exception dialog.
    *
    * @return the parent window for an exception dialog
    */
   protected Window getParentWindow() {
      return Utilities.getAcitveWindow();
   }

   private boolean isReportable(Throwable thrown) {
      
      // In the dev environment every throwable is reported, including repeats and tooltip errors.
      if (ApplLog.isDevEnv()) return true;
      
      if (isToolTipException(thrown)) return false;
      
      String shown = getCallingStackElem(thrown);
      // The key is the top frame as text, so the same throw site with a different message still
      // counts as shown.
      if (!StringUtil.isEmpty(shown) && shownErrors.contains(shown)) return false;
      
      shownErrors.add(shown);
      
      return true;
   }

   private String getCallingStackElem(Throwable thrown) {
      StackTraceElement[] stackTrace = thrown.getStackTrace();
      if (stackTrace != null && stackTrace.length > 0){
         // Top frame as text, e.g. "Foo.bar(Foo.java:42)"; it is both the duplicate key and the
         // text matched against IGNORE_EXCEPTIONS.
         return stackTrace[0].toString();
      }
      return null;
   }
   
   private boolean isToolTipException(Throwable thrown) {
      
      // Only NullPointerExceptions are filtered; other throwables from the same frames are still
      // reported.
      if (thrown instanceof NullPointerException){
         String exMethod = getCallingStackElem(thrown);
         
         for (String ignoreEx : IGNORE_EXCEPTIONS) {
            if (exMethod != null && exMethod.contains(ignoreEx)) return true;
         }
      }
      return false;
   }

   /**
    * Window listener for handling the dispose of the dialog.
    */
   class WindowListenerImpl implements WindowListener {
      public void windowOpened(WindowEvent e) {
      }

      public void windowClosing(WindowEvent e) {
      }

      public void windowClosed(WindowEvent e) {
         // Lets the next reportable error open a dialog again.
         dialogOpen = false;
      }

      public void windowIconified(WindowEvent e) {
      }

      public void windowDeiconified(WindowEvent e) {
      }

      public void windowActivated(WindowEvent e) {
      }

      public void windowDeactivated(WindowEvent e) {
      }

   }

}
