package com.syberex.ui.shared.wizard;

import com.syberex.ui.shared.CompTitledPane;

import javax.swing.JPanel;

/** 
 *  
 * A titled panel used to displayed the product attribute panel. A Product Attribute is a type of question that
 * is generic to all catalogs. for instance, Brand, Category, Nomenclature.
 */
public class ProductAttrTitlePanel extends CompTitledPane {
    // Border title
	private static final String BORDER_TITLE =  "Product";

    /**
     * Construction.
     * @param contentPanel The container content panel
     */
	public ProductAttrTitlePanel( JPanel contentPanel) {
		// "Product" is the border title shown above the attribute questions.
		super(BORDER_TITLE, contentPanel);
	}

	/**
	 * Accessor of the ProductAttrQuestionPanel
	 * @return The ProductAttrQuestionPanel
	 */
	public ProductAttrQuestionPanel getProductAttrQuestionPanel(){
		// The cast requires that the content panel given to the constructor is a
		// ProductAttrQuestionPanel. Any other panel throws ClassCastException here and in
		// setEnableProductAttrQuestions.
		return (ProductAttrQuestionPanel)super.getContentPanel();
	} 
    
    /**
     * Method dispose.
     */
    @Override
    public void dispose() {
    	super.dispose();
    }

	/**
	 * Enable the product attr question panel. A Product Attribute is a type of question that
	 * is generic to all catalogs. for instance, Brand, Category, Nomenclature.
	 * 
	 * @param isEnable boolean value if true, means enable the question panel and any other if false
	 */
	public void setEnableProductAttrQuestions(boolean isEnable) {
		// set this title panel
		this.setEnabled(isEnable);
		// set the question panel for product attr
		this.getProductAttrQuestionPanel().setEnableProductAttrQuestions(isEnable);
	}
}
