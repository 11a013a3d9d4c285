/*
 * Shows a window with a "Loading..." label above a 0 to 100 progress bar, and updateProgressUI
 * alone drives it. The first in-range percentage builds the frame on the calling thread through
 * create and createComponents. After that, each call only queues work on the Swing event thread. A
 * negative value, or one of 99 or more, hides and disposes the frame. The frame and progressBar
 * fields are shared between the thread that creates them and the queued tasks that show, update or
 * close them.
 */
package com.syberex.ui.dial.jnlp;

import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.FileUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ProgressIndicator
{
    JFrame frame = null;
    JProgressBar progressBar = null;
    /**
     * Set on the first in-range call and never cleared, so create runs at most once per instance.
     */
    boolean uiCreated = false;

    public void updateProgressUI(final int overallPercent)
    {    	
    	// Out-of-range values close the window: -1 or 100 close it, while 98 shows the bar at 98.
    	if (overallPercent < 0 || overallPercent >= 99) {
    		// Close existing window
    		SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	if (frame != null) {
                		frame.setVisible(false);
                		frame.dispose();
                	}
                }
            });
    	} else {
    		// The frame is built before the task below is queued, so frame and progressBar exist
    		// when that task runs.
    		if (!uiCreated) {
    			uiCreated = true;
    			create();
    		}
    		
	        SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	            	// The frame is re-centered and shown on every in-range call, not only the
	            	// first.
	            	WindowSizesUtil.centerWindowToScreen(frame);
	                frame.setVisible(true);
	                progressBar.setValue(overallPercent);
	            }
	        });
    	}
    }

    private void create() {
    	JPanel fContentPanel = createComponents();
    	
        frame = new JFrame();
        frame.getContentPane().add(fContentPanel, BorderLayout.CENTER);        
        frame.setBounds(200, 200, 800, 400);
        frame.setTitle("SYBEREX speedDIAL");       
        ImageIcon fLogoIcon = createImageIcon("images/wpicon.gif", "");        
        frame.setIconImage(fLogoIcon.getImage());
        // pack fits the frame around the content panel's preferred size.
        frame.pack();
    }
    
    private JPanel createComponents()
    {
        // Only the width (389) is used; the panel's preferred height is set to 60 below.
        Dimension fPnlDim = new Dimension(389, 266);
        
        JPanel dialog = new JPanel();
        dialog.setPreferredSize(new Dimension(fPnlDim.width, 60));
        // A single column with wrap 1 stacks the label above the bar, with zero insets.
        dialog.setLayout(new MigLayout("wrap 1, fill, insets 0 0 0 0", "[]"));
        dialog.setBackground(Color.WHITE);
        dialog.add(new JLabel("<html><body><br><font color=green size=-1>Loading...</font></body></html>"), "spanx 2, wrap, gapleft 5, gapright 5");
        
        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        dialog.add(progressBar, "growx, spanx");
        
        return dialog;
    }
    
    private ImageIcon createImageIcon(String path, String description) 
    {
        // If FileUtil finds no resource, this returns null instead of an icon.
        URL imgURL = FileUtil.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        }
        return null;
    }
}
