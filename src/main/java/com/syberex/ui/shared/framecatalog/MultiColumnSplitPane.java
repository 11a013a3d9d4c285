package com.syberex.ui.shared.framecatalog;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel with 3 columns that can stretch both horizontally and vertically
 * 
 */
public class MultiColumnSplitPane extends JPanel
{
	private JComponent left = new JPanel();	
	private JComponent center = new JPanel();	
	private JComponent right = new JPanel();	

	
	public MultiColumnSplitPane()
	{
		super();
		construct();
	}
	
	private void construct()
	{ 		
		setBorder(null);
		addContents();
	}
	
	/**
	 * Rerun by every setter. Re-adding components that are already in the panel moves them to the
	 * end, so the order is always left, center, right.
	 */
	private void addContents()
	{
		// The layout is replaced on each call, so the constraints below are the only ones in
		// force.
		setLayout( new MigLayout("insets 0, fill") );

		//put a width on the first column, so we do not have to use a preferred size
		add(left, "grow 0, width 325, gapright 5");
		
		//use weight percentages for the other column sizes
		add(center, "growy, growx 40, gapright 5");
		// The left column stays fixed at 325 px. Center and right share the remaining width in a
		// 40:60 ratio and both fill the height.
		add(right, "growy, growx 60, pushx");	

	}
	
	public void setLeft(JComponent newLeft)
	{
		if(left != null)
		{
			remove(left);
		}
		left = newLeft;
		
		addContents();
		
		revalidate();
	}
	
	public void setCenter(JComponent newCenter)
	{
		if(center != null)
		{
			remove(center);
		}
		center = newCenter;
		
		addContents();
		
		revalidate();
	}
	
	public void setRight(JComponent newRight)
	{
		if(right != null)
		{
			remove(right);
		}
		right = newRight;
		
		addContents();
		
		revalidate();
	}
	
	public void dispose()
	{
		removeAll();
	}
}
