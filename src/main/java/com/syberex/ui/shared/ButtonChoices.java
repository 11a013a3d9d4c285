package com.syberex.ui.shared;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public enum ButtonChoices {
	YES_NO    ( new ButtonOption[]{ButtonOption.YES, ButtonOption.NO }, JOptionPane.YES_NO_OPTION), 
	YES_NO_CANCEL    (  new ButtonOption[]{ButtonOption.YES, ButtonOption.NO, ButtonOption.CANCEL },JOptionPane.YES_NO_CANCEL_OPTION), 
	OK_CANCEL( new ButtonOption[]{ButtonOption.OK, ButtonOption.CANCEL },JOptionPane.OK_CANCEL_OPTION),
	/**
	 * Reuses OK_CANCEL_OPTION; CONTINUE has value 0 like OK, so results read the same as for
	 * OK/CANCEL.
	 */
	CONTINUE_CANCEL(new ButtonOption[]{ButtonOption.CONTINUE, ButtonOption.CANCEL },JOptionPane.OK_CANCEL_OPTION);
	
	private ButtonOption[] options;
	private int optionType;
	private ButtonChoices ( ButtonOption[] options, int optionType)
	{
		this.options = options;
		this.optionType = optionType;
	}
	
	/** Creates a button text array for the given option. */
	public String[] getButtonText()
	{
		ArrayList<String> optionTextList = new ArrayList<String>();
		for ( ButtonOption option : options )
		{
			optionTextList.add( option.getText() );
		}
		/* Turn it into an array of string */
		return optionTextList.toArray( new String[0] );
		
	}

	/** Creates a button value array for the given option. */
	public int[] getValues()
	{
		int[] array = new int[options.length];
		for( int i = 0; i < options.length; i++ )
		{
			array[i] = options[i].getValue();
		}
		return array;
	}


	/**
	 * @return the optionType
	 */
	public int getOptionType()
	{
		return optionType;
	}
	
}
