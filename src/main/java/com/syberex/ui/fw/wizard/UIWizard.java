/*
 * Builds a panel with a title and description header, a view area and a row of Back, Next, Finish
 * and Cancel buttons, and uses it to step a UIWizardModel through its pages. Each button calls
 * goPrevious, goNext, finish or cancel. Those move the model or notify the UIWizardListeners, and
 * activate then redraws the active page while updateButtons recomputes which buttons are enabled.
 * completeListener watches the active page: attachActive and detachActive move it around every
 * model step, and it is first attached only when showInDialog or showInFrame runs. Finish
 * validates the page through applyState before notifying, while Cancel and closing the window
 * notify without applying. Listeners decide when to call dispose, which sets the disposed flag so
 * that later window events no longer cancel.
 */
package com.syberex.ui.fw.wizard;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BusyComponentDelegate;
import com.syberex.ui.fw.wizard.page.UIWizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Shows the pages of a UIWizardModel one after the other, with Previous, Next, Finish and Cancel
 * buttons. Finish and Cancel (also closing the window) are reported to the UIWizardListeners,
 * which decide when the wizard is disposed.
 */
public class UIWizard extends JPanel
{
    /**
     * Each key is passed to UIMessages.getString together with the English label written beside it
     * in the button fields below.
     */
    private static final String PREV_KEY = "Prev";
    private static final String NEXT_KEY = "Next";
    private static final String FINISH_KEY = "Button.Finish.Name";
    private static final String CANCEL_KEY = "Button.Cancel.Name";

    private final UIWizardModel model;

    private final JLabel titleLabel = new JLabel();
    private final JLabel descriptionLabel = new JLabel();
    private final JPanel viewPanel = new JPanel(new BorderLayout());
    private final JButton prevButton = new JButton(UIMessages.getString(PREV_KEY, "< Back"));
    private final JButton nextButton = new JButton(UIMessages.getString(NEXT_KEY, "Next >"));
    private final JButton finishButton = new JButton(UIMessages.getString(FINISH_KEY, "Finish"));
    private final JButton cancelButton = new JButton(UIMessages.getString(CANCEL_KEY, "Cancel"));

    /**
     * Set by showInDialog and showInFrame respectively; getWindowTitle and setBusy check the
     * dialog first when both are set.
     */
    private WizardDialog wizardDialog;
    private JFrame wizardFrame;
    /**
     * Created on first use by setBusy, only for a frame, and released in dispose.
     */
    private BusyComponentDelegate frameBusy;
    /**
     * Set once by dispose; the window listener checks it so that closing a disposed window does
     * not report another cancel.
     */
    private boolean disposed = false;

    /**
     * Updates the buttons when the active page becomes complete or incomplete.
     */
    private final PropertyChangeListener completeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Any property change of the active page lands here; updateButtons reads the page
            // state fresh, so the event's values are not needed.
            updateButtons();
        }
    };

    public UIWizard(UIWizardModel model)
    {
        super(new BorderLayout());
        this.model = model;
        construct();
        // The model is reset before activating so the first page is shown; completeListener is not
        // attached yet, that happens in the show methods.
        model.reset();
        activate(model.getActiveStep());
    }

    private void construct()
    {
        // deriveFont keeps the label's family and size and only makes it bold.
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JPanel header = new JPanel(new BorderLayout(0, 4));
        header.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        header.add(titleLabel, BorderLayout.NORTH);
        header.add(descriptionLabel, BorderLayout.CENTER);
        JPanel top = new JPanel(new BorderLayout());
        top.add(header, BorderLayout.CENTER);
        top.add(new JSeparator(), BorderLayout.SOUTH);

        viewPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(prevButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new JSeparator(), BorderLayout.NORTH);
        bottom.add(buttons, BorderLayout.CENTER);

        add(top, BorderLayout.NORTH);
        add(viewPanel, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        prevButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                goPrevious();
            }
        });
        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                goNext();
            }
        });
        finishButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                finish();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });
    }

    /**
     * Shows a page: prepares it and puts its view in place.
     */
    private void activate(UIWizardPage page)
    {
        // Cleared first so the old page's view disappears even when the new page or its view is
        // null, leaving the area empty.
        viewPanel.removeAll();
        if (page != null)
        {
            // prepare runs on every activation, including returning to a page with Back, and
            // before getView as UIWizardPage requires.
            page.prepare();
            titleLabel.setText(page.getTitle());
            descriptionLabel.setText(page.getDescription());
            Component view = page.getView();
            if (view != null)
            {
                viewPanel.add(view, BorderLayout.CENTER);
            }
        }
        // The panel's children changed after it may already be shown, so layout and painting must
        // be redone.
        viewPanel.revalidate();
        viewPanel.repaint();
        // Done last so the buttons reflect the page just activated.
        updateButtons();
    }

    private void updateButtons()
    {
        UIWizardPage page = model.getActiveStep();
        // A missing page counts as incomplete, which disables Next and Finish.
        boolean complete = page != null && page.isComplete();
        prevButton.setEnabled(model.hasPrevious());
        // Next and Finish are never enabled together: with three pages and a complete page at
        // index 0 only Next is on; at index 2, hasNext is false so only Finish is on. Back ignores
        // completeness.
        nextButton.setEnabled(complete && model.hasNext());
        finishButton.setEnabled(complete && !model.hasNext());
    }

    /**
     * Lets the active page take its values.
     *
     * @return false when the page is not valid; its message is shown when meant for the user.
     */
    private boolean applyActiveState()
    {
        UIWizardPage page = model.getActiveStep();
        if (page == null)
        {
            // With no page there is nothing to apply, so finish still proceeds.
            return true;
        }
        try
        {
            page.applyState();
            return true;
        }
        catch (InvalidStateException e)
        {
            // When isShowUser is false the failure is silent; either way the caller stays on the
            // page.
            if (e.isShowUser())
            {
                JOptionPane.showMessageDialog(this, e.getMessage(), getWindowTitle(),
                        JOptionPane.WARNING_MESSAGE);
            }
            return false;
        }
    }

    private String getWindowTitle()
    {
        if (wizardDialog != null)
        {
            return wizardDialog.getTitle();
        }
        // Empty until the wizard has been shown in a window.
        return wizardFrame != null ? wizardFrame.getTitle() : "";
    }

    /**
     * Moves to the previous page, keeping what was entered on the active one.
     */
    public void goPrevious()
    {
        if (!model.hasPrevious())
        {
            return;
        }
        // The listener must come off before the model moves, because afterwards getActiveStep
        // returns the new page and the old page would keep notifying.
        detachActive();
        // No applyState here, so going back never fails on invalid input.
        model.previousStep();
        attachActive();
        activate(model.getActiveStep());
    }

    /**
     * Moves to the next page once the active one has taken its values.
     */
    public void goNext()
    {
        // applyState runs only when a next page exists; if it fails the model does not move.
        if (!model.hasNext() || !applyActiveState())
        {
            return;
        }
        detachActive();
        model.nextStep();
        attachActive();
        activate(model.getActiveStep());
    }

    private void finish()
    {
        if (!applyActiveState())
        {
            return;
        }
        // The wizard is not disposed here; the listeners decide that.
        fireWizardClosed();
    }

    private void cancel()
    {
        fireWizardCancelled();
    }

    private void detachActive()
    {
        UIWizardPage page = model.getActiveStep();
        if (page != null)
        {
            page.removePropertyChangeListener(completeListener);
        }
    }

    private void attachActive()
    {
        UIWizardPage page = model.getActiveStep();
        if (page != null)
        {
            page.addPropertyChangeListener(completeListener);
        }
    }

    public UIWizardPage getActiveStep()
    {
        return model.getActiveStep();
    }

    /**
     * @return the dialog the wizard is shown in, or null when it is shown in a frame.
     */
    public WizardDialog getWizardWindow()
    {
        return wizardDialog;
    }

    public void addWizardListener(UIWizardListener listener)
    {
        // listenerList is the EventListenerList inherited from JComponent; entries are kept per
        // listener class, apart from Swing's own listener types.
        listenerList.add(UIWizardListener.class, listener);
    }

    public void removeWizardListener(UIWizardListener listener)
    {
        listenerList.remove(UIWizardListener.class, listener);
    }

    private void fireWizardClosed()
    {
        UIWizardEvent event = new UIWizardEvent(this);
        // getListeners returns a new array, so a listener that removes itself or disposes the
        // wizard does not disturb this loop.
        for (UIWizardListener listener : listenerList.getListeners(UIWizardListener.class))
        {
            listener.wizardClosed(event);
        }
    }

    private void fireWizardCancelled()
    {
        UIWizardEvent event = new UIWizardEvent(this);
        for (UIWizardListener listener : listenerList.getListeners(UIWizardListener.class))
        {
            listener.wizardCancelled(event);
        }
    }

    /**
     * Closing the window cancels the wizard, unless it was disposed first.
     */
    private WindowAdapter createWindowListener()
    {
        return new WindowAdapter()
        {
            // Fired by the window's close control; with the frame set to DO_NOTHING_ON_CLOSE the
            // window stays open until a listener calls dispose.
            @Override
            public void windowClosing(WindowEvent e)
            {
                if (!disposed)
                {
                    cancel();
                }
            }

            // Also covers the window being disposed directly rather than through this class's
            // dispose.
            @Override
            public void windowClosed(WindowEvent e)
            {
                if (!disposed)
                {
                    cancel();
                }
            }
        };
    }

    /**
     * Shows the wizard in a WizardDialog of the given size, centred on its owner. A modal dialog
     * returns once it is closed.
     */
    public void showInDialog(String title, Window owner, boolean modal, Dimension size)
    {
        // Attaches completeListener to the page the constructor activated; without it that page's
        // complete changes would not update the buttons.
        attachActive();
        // A Dialog owner uses the Dialog constructor, a Frame owner the Frame one, and any other
        // Window or null gives a dialog with no owner frame.
        if (owner instanceof Dialog)
        {
            wizardDialog = new WizardDialog(title, (Dialog) owner, modal, size);
        }
        else
        {
            wizardDialog = new WizardDialog(title, (owner instanceof Frame) ? (Frame) owner : null, modal, size);
        }
        wizardDialog.setTitle(title);
        wizardDialog.getContentPane().add(this, BorderLayout.CENTER);
        wizardDialog.addWindowListener(createWindowListener());
        // With a size, the dialog got it in its constructor and centerParent positions it; without
        // one it is packed to its preferred size and centred on the owner, or on the screen when
        // the owner is null.
        if (size != null)
        {
            wizardDialog.centerParent();
        }
        else
        {
            wizardDialog.pack();
            wizardDialog.setLocationRelativeTo(owner);
        }
        // For a modal dialog this call blocks until the dialog is hidden.
        wizardDialog.setVisible(true);
    }

    /**
     * Shows the wizard in a frame of its preferred size.
     */
    public void showInFrame(String title, Image icon)
    {
        attachActive();
        wizardFrame = new JFrame(title);
        if (icon != null)
        {
            wizardFrame.setIconImage(icon);
        }
        // Closing the frame then only reports a cancel through the window listener; the frame
        // itself remains until dispose.
        wizardFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        wizardFrame.getContentPane().add(this, BorderLayout.CENTER);
        wizardFrame.addWindowListener(createWindowListener());
        wizardFrame.pack();
        // A null argument centres the frame on the screen.
        wizardFrame.setLocationRelativeTo(null);
        wizardFrame.setVisible(true);
    }

    /**
     * Shows or clears the busy state over the wizard's window.
     */
    public void setBusy(boolean busy)
    {
        // Before either window exists this does nothing.
        if (wizardDialog != null)
        {
            wizardDialog.setBusy(busy);
        }
        else if (wizardFrame != null)
        {
            if (frameBusy == null)
            {
                frameBusy = new BusyComponentDelegate(wizardFrame);
            }
            frameBusy.setBusyWithGlassPane(busy);
        }
    }

    /**
     * Closes the wizard's window.
     */
    public void dispose()
    {
        // Repeated calls return at once.
        if (disposed)
        {
            return;
        }
        // Set before the windows are disposed so that the windowClosed events they produce do not
        // call cancel.
        disposed = true;
        // Takes completeListener off the active page.
        detachActive();
        if (frameBusy != null)
        {
            frameBusy.dispose();
            frameBusy = null;
        }
        if (wizardDialog != null)
        {
            wizardDialog.dispose();
        }
        if (wizardFrame != null)
        {
            wizardFrame.dispose();
        }
    }
}
