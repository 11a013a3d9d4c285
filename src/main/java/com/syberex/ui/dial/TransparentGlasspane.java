/*
 * See-through panel tied to a FrameDIAL. Releasing the mouse anywhere on it hides the GP catalog
 * through GPPanelManager. dispose detaches that listener and drops the frame reference.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.gp.GPPanelManager;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

@SuppressWarnings("serial")
class TransparentGlasspane extends JPanel 
{
	private FrameDIAL frameDIAL = null;
	private MouseInputAdapter mouseListener = null;
	
	public TransparentGlasspane(FrameDIAL frameDIAL)
	{
		super();

		this.frameDIAL = frameDIAL;

		// Make Glasspane Non-Opaque
		super.setOpaque(false);
		
		addListeners();		
	}

	private void addListeners()
	{
		mouseListener = new MouseInputAdapter() 
		{
	    	public void mouseReleased(MouseEvent e)
	    	{
    			GPPanelManager.getInstance().hideGPCatalog();
	        }
		};
		addMouseListener(mouseListener);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}
	
	/**
	 * The null check means a second call only clears fields that are already null.
	 */
	public void dispose()
	{
		if (mouseListener != null)
		{
			removeMouseListener(mouseListener);
		}
		mouseListener = null;

		frameDIAL = null;
	}
}
