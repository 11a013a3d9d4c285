package com.syberex.ui.dial;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

/**
 * updateData only stores values; the spinner's model changes only when updateModel is called.
 */
public class NumberSpinner extends JSpinner
{
	protected SpinnerModel model;
	protected int initValue;
	protected int minValue;
	protected int maxValue;
	protected int stepValue;
	
	public NumberSpinner()
	{
		super();
	}
	
	public NumberSpinner(int initValue, int minValue, int maxValue, int stepValue)
	{
		updateData(initValue, minValue, maxValue, stepValue);
	}
	
	public void updateData(int initValue, int minValue, int maxValue, int stepValue)
	{
		this.initValue = initValue;
		this.minValue = minValue;	
		this.maxValue = maxValue;
		this.stepValue = stepValue;
	}
	
	public void updateModel()
	{
		initModel();
		setModel(model);
	}
	
	/**
	 * Bounds are clamped so init >= 1, min >= init and max >= min. For example, init 0, min -5,
	 * max 0 becomes 1, 1, 1. stepValue is passed unchecked.
	 */
	protected void initModel()
	{
		if(this.initValue<1) this.initValue = 1;
		if(this.minValue<this.initValue) this.minValue = this.initValue;
		if(this.maxValue<this.minValue) this.maxValue = this.minValue;
		model = new SpinnerNumberModel(this.initValue,this.minValue, this.maxValue, this.stepValue);
	}
	
	public void configureSpinnerTextField(final int availQty)
	{
		// Call this after updateModel, because the last line reads model. The editor must be a
		// JSpinner.DefaultEditor.
		JTextField textField = ((JSpinner.DefaultEditor) getEditor()).getTextField();
		// set a focus adapter that will listen for gaining focus. When the focus is gained, the code is in a "swingUtilities.invokeLater". This is due to a timing issue where the selectAll() is being done before the text can get set.
		textField.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							((JTextField)e.getSource()).selectAll();
						}							
    					catch (Exception e)
    					{
    					}		
					}											
				});
			}	
			
		});
		
		// Added a filter to make sure we only accept numbers and blank spaces. No special characters or letters
        textField.setDocument( new PlainDocument() 
        {
            // Built lazily once per document and bound to the availQty given at configuration.
            private IntOrBlankFilter filter;

            public DocumentFilter getDocumentFilter() 
            {
                if (filter == null) 
                {
                    this.filter = new IntOrBlankFilter(availQty);
                }
                return filter;
            }
        });
        
        // Need to reset the text so that the getter of the spinner is not null
        textField.setText(model.getValue().toString());
	}

}
