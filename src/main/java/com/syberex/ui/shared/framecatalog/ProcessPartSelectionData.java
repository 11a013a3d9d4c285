/*
 * Value holder for one part selection: the part, the chosen quantity and three flags. All fields
 * are set once in the constructor and have only getters, so an instance never changes after
 * creation.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

public class ProcessPartSelectionData
{
	private DIALPart part;
	private int qtySelected;
	private boolean process;
	private boolean spacePressed;
	private boolean removeQuestion;
	
	public ProcessPartSelectionData(DIALPart dialPart, int qtySelected, boolean process, boolean spacePressed,boolean removeQuestion)
	{
		this.part = dialPart;
		this.qtySelected = qtySelected;
		this.process = process;
		this.spacePressed = spacePressed;
		this.removeQuestion= removeQuestion;
	}
	
	/**
	 * @return the part
	 */
	public DIALPart getPart()
	{
		return part;
	}
	/**
	 * @return the qtySelected
	 */
	public int getQtySelected()
	{
		return qtySelected;
	}
	/**
	 * @return the process
	 */
	public boolean isProcess()
	{
		return process;
	}
	/**
	 * @return the spacePressed
	 */
	public boolean isSpacePressed()
	{
		return spacePressed;
	}

	public boolean isRemoveQuestion()
	{
		return removeQuestion;
	}
	
}
