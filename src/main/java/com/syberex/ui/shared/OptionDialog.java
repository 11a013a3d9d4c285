package com.syberex.ui.shared;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.HTMLScrollablePanel;
import com.syberex.util.CSSBuilder;
import com.syberex.util.HTMLStringBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * This supports different types of buttons on the option pane.
 * Instead of using JOptionPane.showOptionDialog, a instance of OptionDialog should be created.
 */
public class OptionDialog extends JOptionPane {
  
  private static String[] YES_NO_OPTION_TEXT = { UIMessages.getString("Yes"), UIMessages.getString("No")};
  private static int[] YES_NO_OPTION = { JOptionPane.YES_OPTION, JOptionPane.NO_OPTION};
  
  public static String[] YES_NO_CANCEL_OPTION_TEXT = { UIMessages.getString("Yes"), UIMessages.getString("No"),
      UIMessages.getString("Cancel")};
  public static int[] YES_NO_CANCEL_OPTION = { JOptionPane.YES_OPTION, JOptionPane.NO_OPTION, JOptionPane.CANCEL_OPTION};
  private JDialog dialog;
  /**
   * Stays CANCEL_OPTION unless a button or Enter records a choice, so closing the window or
   * pressing Escape reports cancel.
   */
  private int optionValue = JOptionPane.CANCEL_OPTION;
  private OptionButton[] buttons;
  private int[] optionActions;

  public OptionDialog(Component parentComponent, HTMLScrollablePanel messagePanel, String title, ButtonChoices choices,
      ButtonOption defaultOption) {
    // -1 is JOptionPane.PLAIN_MESSAGE, so this form shows no icon. It also fills the inherited
    // options and initialValue fields used below.
    super(messagePanel, -1, choices.getOptionType(), null, choices.getButtonText(), defaultOption.getText());
    this.optionActions = choices.getValues();
    JPanel panelToShow = createButtonPanel(options, optionActions);
    // The pane's standard content is thrown away and rebuilt as message, separator and a
    // right-aligned row of OptionButtons.
    dialog = createDialog(parentComponent, title);
    JComponent dialogPane = (JComponent) dialog.getContentPane();
    dialogPane.removeAll();
    dialogPane.setLayout(new MigLayout("fill, insets 0 0 0 0", "[]", "[]0[][]"));
    dialogPane.setBorder(null);
    messagePanel.setBorder(null);
    dialogPane.add(messagePanel, "wrap, grow, push, wrap");
    dialogPane.add(new JSeparator(), "grow, pushx, wrap");
    dialogPane.add(panelToShow, "alignx right");
    addListeners();
    // The dialog from createDialog is modal, so this call blocks until a button disposes it.
    // getSelectedValue is meaningful only after the constructor returns.
    dialog.setVisible(true);
  }
  /**
   * optionValues must have at least as many entries as options. Entry i is the value returned for
   * button i.
   */
  private JPanel createButtonPanel(Object[] options, int[] optionValues) {
    JPanel container = new JPanel();
    JPanel p = new JPanel();
    p.setLayout(new MigLayout("fill, insets 0 0 0 0"));
    buttons = new OptionButton[options.length];
    for (int i = 0; i < buttons.length; i++) {
      String op = options[i].toString();
      buttons[i] = new OptionButton(op, optionValues[i]);
      p.add(buttons[i]);
    }
    container.setLayout(new MigLayout("fill, insets 10 10 10 10"));
    container.add(p, "alignx right, aligny bottom");
    container.setBorder(null);
    return container;
  }

  /**
   * Constructor for the dialog.
   * 
   * @param owner {@link Component}
   * @param message {@link Object}
   * @param optionType A <code>int</code> integer holding whether it is question or info dialog.
   * @param buttonType A <code>int</code> Holds integer values for the type of buttons displayed in the OPTION DIALOG.
   * @param options {@link Object[] }
   * @param initialValue {@link Object}
   * @param title {@link String}
   * @param values {@link int[]} 
   */
  public OptionDialog(Component owner, Object message, int optionType, int buttonType, Object[] options, String initialValue,
      String title, int[] values) {
    // No mnemonics, and the window close box stays active.
    this(owner, message, optionType, buttonType, options, initialValue, title, values, new char[0], true);
  }
  /**
   * Constructor for the dialog.
   * 
   * @param owner {@link Component}
   * @param message {@link Object}
   * @param optionType A <code>int</code> integer holding whether it is question or info dialog.
   * @param buttonType A <code>int</code> Holds integer values for the type of buttons displayed in the OPTION DIALOG.
   * @param options {@link Object[] }
   * @param initialValue {@link Object}
   * @param title {@link String}
   * @param optionActions {@link int[]} 
   * @param mnemonics {@link char[]}
   * @param allowToClose boolean Controls if the dialog can be closed 
   */
  public OptionDialog(Component owner, Object message, int optionType, int buttonType, Object[] options, String initialValue,
      String title, int[] optionActions, char[] mnemonics, boolean allowToClose) {
    super (message, optionType, buttonType, null, options, initialValue);
    this.optionActions = optionActions;
    
    // The buttons must be replaced before createDialog and addListeners, which work on the buttons
    // array.
    this.constructButtons();

    dialog = createDialog(owner, title);
    if (!allowToClose) {
      // The close box is ignored. Escape on a focused button still disposes the dialog and yields
      // CANCEL_OPTION.
      dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    
    this.addListeners();

    dialog.setVisible(true);
  }
  private void constructButtons() {
    // Assumes the pane's second child is the button row, holding one JButton per option in option
    // order. Each is replaced by an OptionButton that returns optionActions[i], so optionActions
    // must be at least as long as the button row.
    JPanel comp = (JPanel) this.getComponents()[1];
    Component[] toRemove = comp.getComponents();
    comp.removeAll();
    buttons = new OptionButton[toRemove.length];
    for (int i = 0; i < buttons.length; i++) {
      buttons[i] = new OptionButton(((JButton) toRemove[i]).getText(), optionActions[i]);
      comp.add(buttons[i]);
    }
  }

  /**
   * Shows a question-message dialog requesting input from the user.
   * 
   * @param owner Component
   * @param title String
   * @param message String
   * @param buttonChoice ButtonChoice
   * @param btns ButtonOption
   * @return int The user's choice.
   */
  public static int showQuestionMessage(Component owner, String title, String message, ButtonChoices buttonChoice,
      ButtonOption btns) {
    int optValue = -1;
    int optionType = JOptionPane.QUESTION_MESSAGE;
    String[] buttonsText = buttonChoice.getButtonText();
    int[] optionActions = buttonChoice.getValues();
    int buttonType = buttonChoice.getOptionType();
    String defaultOption = btns.getText();
    OptionDialog dialog = new OptionDialog(owner, message, optionType, buttonType, buttonsText, defaultOption, title,
        optionActions);
    optValue = dialog.getSelectedValue();
    return optValue;
  }

  /**
   * Shows a question-message dialog requesting input from the user.
   * 
   * @param owner Component
   * @param title String
   * @param message String
   * @param type type of option Yes No Cancel or We have question Yes No
   * @return int The user's choice.
   */
  public static int showQuestionMessage(Component owner, String title, String message, int type) {
    int optValue = -1;
    int optionType = JOptionPane.QUESTION_MESSAGE;
    String[] buttonsText = null;
    String defaultOption = null;
    int[] optionActions = null;
    if (type == JOptionPane.YES_NO_OPTION) {
      buttonsText = YES_NO_OPTION_TEXT;
      optionActions = YES_NO_OPTION;
      // Both supported types put initial focus on "No", not "Yes".
      defaultOption = buttonsText[1];
    } else if (type == JOptionPane.YES_NO_CANCEL_OPTION) { // Yes No Cancel
      buttonsText = YES_NO_CANCEL_OPTION_TEXT;
      optionActions = YES_NO_CANCEL_OPTION;
      defaultOption = buttonsText[1];
    } else {
      // Only YES_NO_OPTION and YES_NO_CANCEL_OPTION are accepted.
      throw new RuntimeException("Not supported option " + type);
    }
    OptionDialog dialog = new OptionDialog(owner, message, optionType, type, buttonsText, defaultOption, title,
        optionActions);
    optValue = dialog.getSelectedValue();
    return optValue;
  }
  
  /**
   * @param owner Component
   * @param title String
   * @param message String
   * @param buttonType int This one from the JOptionPane
   * @param buttonsText String[]
   * @param optionActions int[]
   */
  public static int showQuestionMessage(Component owner, String title, String message, int buttonType,
      String[] buttonsText, int[] optionActions) {
    return showQuestionMessage(owner, title, message, buttonType, buttonsText, optionActions, true);
  }
  
  public static int showQuestionMessage(Component owner, String title, String message, int buttonType,
      String[] buttonsText, int[] optionActions, boolean allowToClose) {
    int optValue = -1; // this is the initial value since no selection is done jet
    
    // The first button gets initial focus.
    String defaultOption = buttonsText[0];
    
    char[] mnemonics = new char[0];
    
    OptionDialog dialog = new OptionDialog(owner, message, JOptionPane.QUESTION_MESSAGE, buttonType, buttonsText,
        defaultOption, title, optionActions, mnemonics, allowToClose);
    optValue = dialog.getSelectedValue();
    return optValue;
  }
  /**
   * Same as showQuestionMessage, but the dialog shows no icon.
   */
  public static int showQuestionMessagePlainType(Component owner, String title, String message, int buttonType,
      String[] buttonsText, int[] optionActions, boolean allowToClose) {
    String defaultOption = buttonsText[0];
    OptionDialog dialog = new OptionDialog(owner, message, JOptionPane.PLAIN_MESSAGE, buttonType, buttonsText,
        defaultOption, title, optionActions, new char[0], allowToClose);
    return dialog.getSelectedValue();
  }

  /**
   * Shows a warning dialog with a OK button
   * 
   * @param owner Component
   * @param title String
   * @param message String
   */
  public static void showWarningOKMessage(Component owner, String title, String message) {
    showWarningMessage(owner, title, message, new String[] { UIMessages.getString("Ok")}, new int[] {0}, JOptionPane.YES_NO_OPTION);
  }
  /**
   * Shows a warning dialog with the specified buttons and icons
   * 
   * @param owner Component
   * @param title String
   * @param message String
   * @param buttonsText String[]
   * @param optionActions int[]
   * @param type int This one from the JOptionPane
   */
  private static void showWarningMessage(Component owner, String title, String message, String[] buttonsText,
      int[] optionActions, int type) {
    String defaultOption = buttonsText[0];
    OptionDialog dialog = new OptionDialog(owner, message, JOptionPane.WARNING_MESSAGE, type, buttonsText, defaultOption,
        title, optionActions);
    dialog.getSelectedValue();
  }
  /**
   * Shows an error dialog with a close button
   * 
   * @param owner Component
   * @param title String
   * @param message String
   */
  public static void showErrorCloseMessage(Component owner, String title, String message) {
    showErrorMessage(owner, title, message, new String[] { UIMessages.getString("Close")}, new int[] { JOptionPane.OK_OPTION},
        JOptionPane.YES_NO_OPTION);
  }
  /**
   * Shows an error dialog with a close button and no icon.
   */
  public static void showErrorCloseMessageWithoutIcon(Component owner, String title, String message) {
    String[] buttonsText = new String[] { UIMessages.getString("Close")};
    OptionDialog dialog = new OptionDialog(owner, message, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION,
        buttonsText, buttonsText[0], title, new int[] { JOptionPane.OK_OPTION});
    dialog.getSelectedValue();
  }
  /**
   * Shows an error dialog with a the specified buttons and icons
   * 
   * @param owner Component
   * @param title String
   * @param message String
   * @param buttonsText String[]
   * @param optionActions int[]
   * @param type int This one from the JOptionPane
   */
  private static void showErrorMessage(Component owner, String title, String message, String[] buttonsText,
      int[] optionActions, int type) {
    String defaultOption = buttonsText[0];
    OptionDialog dialog = new OptionDialog(owner, message, JOptionPane.ERROR_MESSAGE, type, buttonsText, defaultOption,
        title, optionActions);
    dialog.getSelectedValue();
  }
  /**
   * Shows an information message with a close button and info icon.
   * 
   * @param owner Component
   * @param title String
   * @param message String
   */
  public static void showInfoCloseMessage(Component owner, String title, String message) {
    String closeBtnText = UIMessages.getString("Close");
    showInfoMessage(owner, closeBtnText, title, message);
  }
  /**
   * Shows an information message with an OK button and info icon.
   * 
   * @param owner Component
   * @param title String
   * @param message String
   */
  public static void showInfoOKMessage(Component owner, String title, String message) {
    String okBtnText = UIMessages.getString("Ok");
    showInfoMessage(owner, okBtnText, title, message);
  }
  /**
   * Shows an HTML information message with a close button and info icon.
   * 
   * @param owner Component
   * @param title String
   * @param message String
   * @param preferedSize Dimension
   */
  public static void showHTMLInfoCloseMessage(final Component owner, final String title, final String message,
      final Dimension preferedSize) {
    final String[] paramsBtn = new String[] { UIMessages.getString("Close")};
    // The return value of this dialog is never read, so the -1 option values and type carry no
    // meaning.
    final int[] paramsOption = new int[] { -1};
    final int paramsType = -1;
    final HTMLScrollablePanel messagePanel = createHTMLMsgPanel(message);

    if (preferedSize != null) {
      // Both minimum and preferred size are set so the layout cannot shrink the message below the
      // requested size.
      messagePanel.setMinimumSize(preferedSize);
      messagePanel.setPreferredSize(preferedSize);
    }

    Runnable run = new Runnable() {
      /*
       * (non-Javadoc)
       * 
       * @see java.lang.Runnable#run()
       */
      @Override
      public void run() {
        try {
          showInfoMessage(owner, title, messagePanel, paramsBtn, paramsOption, paramsType);
        }
        catch (Exception e) {
          // exceptions are ignored
        }
      }
    };
    // Queued on the event thread, so this method returns before the dialog appears. The modal wait
    // happens inside the queued task.
    SwingUtilities.invokeLater(run);
  }
  /**
   * Shows an information message with the specified button and info icon.
   * 
   * @param owner Component
   * @param btnName String
   * @param title String
   * @param message String
   */
  public static void showInfoMessage(Component owner, String btnName, String title, String message) {
    showInfoMessage(owner, title, message, new String[] { btnName}, new int[] { JOptionPane.OK_OPTION}, JOptionPane.YES_NO_OPTION);
  }
  /**
   * Shows an information message with the specified buttons and icons
   * 
   * @param owner Component
   * @param title String
   * @param message String
   * @param buttonsText String[]
   * @param optionActions int[]
   * @param type int This one from the JOptionPane
   */
  private static void showInfoMessage(Component owner, String title, Object message, String[] buttonsText,
      int[] optionActions, int type) {
    String defaultOption = buttonsText[0];
    OptionDialog dialog = new OptionDialog(owner, message, JOptionPane.INFORMATION_MESSAGE, type, buttonsText,
        defaultOption, title, optionActions);
    dialog.getSelectedValue();
  }
  /**
   * Returns the value of the option that the user has selected.
   * 
   * @returns int
   */
  public int getSelectedValue() {
    return this.optionValue;
  }
  
  public static int showYESNOQuestionMessage(Component owner, String title, String message) {
    return OptionDialog.showQuestionMessage(owner, title, message, JOptionPane.YES_NO_OPTION);
  }
  public static int showHTMLContinueCancelMessage(Component parentComponent, String title, String message,
      int messageType, final Dimension preferedSize) {
    return showHTMLContinueCancelMessage(parentComponent, createHTMLMsgPanel(message), title, messageType, preferedSize);
  }

  /**
   * Continue/Cancel dialog showing a message panel the caller built.
   */
  public static int showHTMLContinueCancelMessage(Component parentComponent, HTMLScrollablePanel messagePanel,
      String title, int messageType, final Dimension preferedSize) {
    if (preferedSize != null) {
      messagePanel.setPreferredSize(preferedSize);
    }

    // The first button, Continue, gets initial focus.
    OptionDialog dialog = new OptionDialog(parentComponent, messagePanel, messageType, ButtonChoices.CONTINUE_CANCEL
        .getOptionType(), ButtonChoices.CONTINUE_CANCEL.getButtonText(), ButtonChoices.CONTINUE_CANCEL.getButtonText()[0],
        title, ButtonChoices.CONTINUE_CANCEL.getValues());

    return dialog.getSelectedValue();
  }
  public static int showContinueCancelMessage(Component parentComponent, String title, String message, int messageType,
      final Dimension preferedSize) {

    OptionDialog dialog = new OptionDialog(parentComponent, message, messageType, ButtonChoices.CONTINUE_CANCEL
        .getOptionType(), ButtonChoices.CONTINUE_CANCEL.getButtonText(), ButtonChoices.CONTINUE_CANCEL.getButtonText()[0],
        title, ButtonChoices.CONTINUE_CANCEL.getValues());

    return dialog.getSelectedValue();
  }

  /**
   * @return a panel showing the message as styled HTML
   */
  private static HTMLScrollablePanel createHTMLMsgPanel(String message) {
    HTMLStringBuilder builder = new HTMLStringBuilder();
    // The tooltip CSS is placed before the body so the message is styled like a tooltip.
    builder.appendText(CSSBuilder.TOOL_TIP_CSS);
    builder.body().appendText(message)._body();
    message = builder.getHTMLText();

    HTMLScrollablePanel messagePanel = new HTMLScrollablePanel();
    messagePanel.setComponentsBackground(UIManager.getColor("Label.background"));
    messagePanel.setText(message);
    return messagePanel;
  }
  class OptionButton extends JButton implements ActionListener {
    int option;

    OptionButton(String text, int option) {
      super(text);
      // The first character of the text becomes the mnemonic. An empty text throws
      // ArrayIndexOutOfBoundsException.
      this.setMnemonic(text.toCharArray()[0]);
      this.option = option;
      addActionListener(this);
    }

    /**
     * Returning true lets plain Tab reach the key listener below instead of moving focus, so Tab
     * cycles only among these buttons.
     */
    public boolean isManagingFocus() {
      return true;
    }

    public void actionPerformed(ActionEvent e) {
      optionValue = option;
      // Disposing ends the modal wait in the constructor.
      dialog.dispose();
    }
  }
  class OptionDialogKeyAdapter extends KeyAdapter {
    JButton prevBtn;
    JButton nextBtn;
    int option;

    OptionDialogKeyAdapter(JButton prevBtn, JButton nextBtn, int option) {
      this.nextBtn = nextBtn;
      this.prevBtn = prevBtn;
      this.option = option;
    }

    public void keyPressed(KeyEvent ke) {
      int key = ke.getKeyCode();
      if ((key == KeyEvent.VK_TAB) || (key == KeyEvent.VK_LEFT) || (key == KeyEvent.VK_RIGHT)) {
        // Shift+Tab and Left move to the previous button. Tab and Right move to the next one,
        // wrapping at both ends.
        if ((ke.isShiftDown() && (key == KeyEvent.VK_TAB)) || (key == KeyEvent.VK_LEFT)) {
          this.prevBtn.grabFocus();
        } else {
          this.nextBtn.grabFocus();
        }
      } else if (key == KeyEvent.VK_ENTER) {
        // Enter picks the focused button's value, the same as clicking it.
        optionValue = this.option;
        dialog.dispose();
      } else if (key == KeyEvent.VK_ESCAPE) {
        dialog.dispose();
      }
    }
  }
  private void addListeners() {
    dialog.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent arg0) {
        for (int i = 0; i < buttons.length; i++) {
          // Matches the inherited initialValue against button text. If no text matches, no button
          // gets initial focus.
          if (buttons[i].getText().equals(initialValue)) {
            buttons[i].grabFocus();
            break;
          }
        }
      }
    });
    for (int i = 0; i < buttons.length; i++) {
      // The neighbours form a ring. With 3 buttons, button 0 has previous 2 and next 1. A single
      // button is its own previous and next.
      int prev = i - 1;
      if (prev == -1) {
        prev = buttons.length - 1;
      }
      int next = i + 1;
      if (next == buttons.length) {
        next = 0;
      }
      buttons[i].addKeyListener(new OptionDialogKeyAdapter(buttons[prev], buttons[next], optionActions[i]));
    }
  }
}
