/*
 * An editable combo box base whose mouse events, navigation and editor setup are delegated to
 * subclasses. The constructor installs a WPComboBoxUI and takes the UI's popup list and the editor
 * text field. It then routes mouse presses, releases and clicks on the arrow button, the list and
 * the text field to abstract hooks. GainFocusAction is a catalog action that puts keyboard focus
 * in the combo's text editor. installTextFieldAction and createTextFieldDocument are called during
 * construction, so subclass overrides run before the subclass's own field initialisers.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.WPComboBoxUI;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.shared.action.CatalogButtonAction;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.text.PlainDocument;

import org.apache.commons.logging.Log;

public abstract class CatalogComboBox
      extends JComboBox
      implements FocusListener, MouseListener {

   public static class GainFocusAction extends CatalogButtonAction {
      public static final String YEAR_ACTION_NAME  = "YearGainFocusAction";
      public static final String MAKE_ACTION_NAME  = "MakeGainFocusAction";
      public static final String MODEL_ACTION_NAME = "ModelGainFocusAction";

      private CatalogComboBox catalogComboBox;

      /**
       * Constructor
       *
       * @param frame - the parent frame reference
       * @param comp  - the component for which focus is test and granted
       * @param alias - the action alias
       */
      public GainFocusAction(FrameCatalog frame,
                             CatalogComboBox comp, String alias) {
         super(frame, alias);
         catalogComboBox = comp;
      }

      /**
       * Overriddable listener method. Default behavior grabs focus only if the comp is enabled.
       */
      public void handleAction(ActionContext p0, ActionEvent p1) {
         // A disabled combo ignores the action, so focus never moves into an editor the user
         // cannot use.
         if (catalogComboBox.isEnabled()) {
            catalogComboBox.grabTextEditorFocus();
         }
      }

      /**
       * These focus actions supply no localized name, no tooltips and a mnemonic of -1.
       */
      protected String getLocalizedName() {
         return null;
      }

      protected String getLocalizedToolTips() {
         return null;
      }

      protected int getLocalizedMnomonic() {
         return -1;
      }
   }

   protected FrameCatalog frameCatalog;
   protected JTextField textFieldEditor;
   protected JList comboList;
   protected WPComboBoxUI wpComboUI;
   protected boolean gainedFocus;
   /**
    * The field is transient, so the logger is left out if the component is serialized.
    */
   protected transient Log logger = ApplLog.getLogger(getClass());
   /**
    * Both timers are created with a 2000 ms delay and no listener, and nothing here starts them. A
    * subclass must add a listener for them to do anything.
    */
   protected Timer timerBckSpace;
   protected Timer textFieldTimer;

   protected abstract void handleComboArrowButtonMousePressed();

   protected abstract void handleComboArrowButtonMouseReleased();

   protected abstract void handleComboListMouseReleased(MouseEvent evt);

   protected abstract void handleComboListMousePressed(MouseEvent evt);

   protected abstract void handleComboListMouseClicked(MouseEvent evt);

   protected abstract void handleTextFieldMousePressed(MouseEvent evt);

   protected abstract void handleTextFieldMouseClicked(MouseEvent evt);

   protected abstract void handleTextFieldMouseReleased(MouseEvent evt);

   protected abstract void navigateToPrevComp();

   public abstract void navigateToNextComp();

   protected abstract void installTextFieldAction(JTextField fld, FrameCatalog frame);

   /**
    * Constructor
    */
   public CatalogComboBox(FrameCatalog frame) {
      timerBckSpace = new Timer(2000, null);
      textFieldTimer = new Timer(2000, null);
      frameCatalog = frame;
      // frameCatalog is assigned first, because initCombo passes it on to installTextFieldAction.
      initCombo();
   }

   private void initCombo() {
      wpComboUI = new WPComboBoxUI();
      // The custom UI is installed first, because the popup list read below comes from it.
      setUI(wpComboUI);
      setEditable(true);
      comboList = wpComboUI.getComboList();

      comboList.addMouseListener(new ComboBoxListMouseListener());
      // Child 0 is assumed to be the UI's arrow button, so this depends on the order in which the
      // UI adds components.
      getComponent(0).addMouseListener(new ComboArrowButonMouseListener());

      initTextEditor(frameCatalog);
   }

   private void initTextEditor(FrameCatalog frame) {
      // The cast assumes that the editor component supplied for the combo is a JTextField.
      textFieldEditor = (JTextField) getEditor().getEditorComponent();
      // createTextFieldDocument lets a subclass put a filtering document in place before any
      // actions are installed. The default is a plain document.
      textFieldEditor.setDocument(createTextFieldDocument());

      textFieldEditor.addMouseListener(new TextFieldMouseListenter());
      installTextFieldAction(textFieldEditor, frame);
   }

   /**
    * Each inner listener only forwards the event to the matching abstract hook.
    */
   private final class ComboArrowButonMouseListener extends MouseAdapter {

      public void mousePressed(MouseEvent e) {
         handleComboArrowButtonMousePressed();
      }

      public void mouseReleased(MouseEvent e) {
         handleComboArrowButtonMouseReleased();
      }
   }

   private final class ComboBoxListMouseListener extends MouseAdapter {

      public void mouseClicked(MouseEvent evt) {
         handleComboListMouseClicked(evt);
      }

      public void mousePressed(MouseEvent evt) {
         handleComboListMousePressed(evt);
      }

      public void mouseReleased(MouseEvent evt) {
         handleComboListMouseReleased(evt);
      }

      public ComboBoxListMouseListener() {
      }
   }

   private class TextFieldMouseListenter extends MouseAdapter {

      public TextFieldMouseListenter() {
      }

      public void mouseClicked(MouseEvent evt) {
         handleTextFieldMouseClicked(evt);
      }

      public void mousePressed(MouseEvent evt) {
         handleTextFieldMousePressed(evt);
      }

      public void mouseReleased(MouseEvent evt) {
         handleTextFieldMouseReleased(evt);
      }
   }

   /**
    * Reports that this combo box manages its own focus handling.
    */
   public boolean isManagingFocus() {
      return true;
   }

   public void focusGained(FocusEvent evt) {
   }

   public void focusLost(FocusEvent evt) {
   }

   public void setComboGainedFocus(boolean flag) {
      gainedFocus = flag;
   }

   public JTextField getTextFieldEditor() {
      return textFieldEditor;
   }

   public void setEditorText(String t) {
      textFieldEditor.setText(t);
   }

   public void grabTextEditorFocus() {
      textFieldEditor.grabFocus();
   }

   public String getEditorText() {
      return textFieldEditor.getText();
   }

   public JList getComboList() {
      return comboList;
   }

   /**
    * These FocusListener and MouseListener methods are empty, and this class never registers
    * itself as a listener.
    */
   public void mouseClicked(MouseEvent evt) {
   }

   public void mousePressed(MouseEvent evt) {
   }

   public void mouseReleased(MouseEvent evt) {
   }

   public void mouseEntered(MouseEvent evt) {
   }

   public void mouseExited(MouseEvent evt) {
   }

   /**
    * The catalog, editor and list references are dropped, and the list's children are removed
    * first.
    */
   public void dispose() {
      frameCatalog = null;
      textFieldEditor = null;
      if (comboList != null) {
         comboList.removeAll();
         comboList = null;
      }
   }

   /**
    * A subclass overrides this to filter or transform what is typed into the editor.
    */
   protected PlainDocument createTextFieldDocument() {
      return new PlainDocument();
   }
}
