/*
 * Works out which catalog products and question answers stay enabled as wizard questions are
 * answered, and auto-selects a product for a part when the choice is clear. Each public
 * processAnswerSelection method first runs an enabling pass on the shared CatalogApplicationsData.
 * That pass re-enables products, then disables those whose restrictions clash with the answers
 * chosen for other questions. It then walks each wizard part and picks a product: the only enabled
 * one, the first one when it is the lone OE-catalog product, or one whose ID equals the part's OE
 * match number. getVehicleAttrsState separately rates restricted vehicle attributes against a base
 * vehicle configuration.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.PartPosition;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.AlfaNumericRangeUtility;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DateRangeUtility;
import com.syberex.dca.igcatalog.DiagramPartPosition;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.diagram.DiagramPositionSeeNotes;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.SharedEnableAnswersUIRule;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

public class ApplicationsSelectionManager 
{
	/**
	 * Created lazily on the first getInstance call and then returned to every caller; apart from
	 * the logger, the class keeps no state between calls.
	 */
	private static ApplicationsSelectionManager instance = null; 
    protected Log logger = ApplLog.getLogger(ApplicationsSelectionManager.class);
	
	public static ApplicationsSelectionManager getInstance() {
	       
        if (instance == null){
           instance = new ApplicationsSelectionManager();           
        }
        
        return instance;
	}

	
	/**
	 * After enabling answers, each wizard part is resolved against the given selectedPart rather
	 * than its own DIALPart. The first catalog's products then get a second auto-selection
	 * attempt.
	 */
	public void processAnswerSelection( CatalogApplicationsData catAppData,DIALPart selectedPart, boolean useQtyPerCar )
	{		
		this.enableAnwers(catAppData);
		Iterator<SharedWizardPart> iter = catAppData.getWizardParts().iterator();
		while ( iter.hasNext() )
		{
			SharedWizardPart wpart = iter.next();		
			this.processWizardPartSelection( wpart, selectedPart,useQtyPerCar );
			// Runs after processWizardPartSelection, so a single product or a lone leading OE
			// product of the first catalog for the part's key is auto-selected even when the part
			// already had a selection.
			this.processAutoSelectionForFirstCatalog(catAppData, wpart, selectedPart, useQtyPerCar);
		}
	}
	
	/**
	 * Each wizard part is matched with its own DIALPart, and no first-catalog auto-selection
	 * follows.
	 */
	public void processAnswerSelection( CatalogApplicationsData catAppData, boolean useQtyPerCar )
	{		
		this.enableAnwers(catAppData);
		Iterator<SharedWizardPart> iter = catAppData.getWizardParts().iterator();
		while ( iter.hasNext() )
		{
			SharedWizardPart wpart = iter.next();		
			this.processWizardPartSelection( wpart, wpart.getDIALPart(),useQtyPerCar );
		}
	}
		
	/**
	 * Only the listed prerequisite questions constrain products here, and quantity-per-car is
	 * never applied because false is passed for every part.
	 */
	public void processAnswerSelectionByRadioButtonClick(IGQuestion question,
			CatalogApplicationsData catAppData, List<String> prequisiteAnswers, Set<VehicleConfig> vehConfigs)
	{
		if (this.logger.isDebugEnabled())
		   this.logger.debug( "start processAnswerSelectionByRadioButtonClick products " + catAppData.getAllProducts() );
		this.enableAnwers(question, catAppData, prequisiteAnswers, vehConfigs);
		Iterator<SharedWizardPart> iter = catAppData.getWizardParts().iterator();
		while ( iter.hasNext() )
		{
			SharedWizardPart wpart = iter.next();		
			this.processWizardPartSelection( wpart, wpart.getDIALPart(),false );
		}
		if (this.logger.isDebugEnabled())
		    this.logger.debug( "start processAnswerSelectionByRadioButtonClick products " + catAppData.getAllProducts() );
	}
		
	/**
	 * An answer ID of null or 0 counts as unanswered, so such a question never disables any
	 * product.
	 */
	private void disableAppsForQuestion(String questionID, CatalogApplicationsData catAppData, 
			List<SharedProduct> products, Set<VehicleConfig> vehConfigs)
	{
		Integer answerID = catAppData.getAnswerIDForQuestion(questionID);		
		if ( answerID == null  || answerID.intValue() == 0)//means no answer has been selected
		{					
			return;
		}
	      
	    IGQuestion question = catAppData.getQuestion(questionID);
	    if ( question == null )
	    	return;
	    
	  	Iterator<SharedProduct> iter = products.iterator();
		while ( iter.hasNext() )
		{
			SharedProduct product = iter.next();
			this.disableAppForIGProduct(catAppData, question, product, answerID, vehConfigs);
		}		
	}
	
	/**
	 * Example: [A] gives A; [A(OE), B(non-OE)] gives A; [A(non-OE), B(OE)] and an empty or null
	 * list give null.
	 */
	private SharedProduct getRedCheckCandidateProduct(List<SharedProduct> products)
	{
		if ( products == null || products.isEmpty() )
			return null;
		
		if ( isAllowToAutoSelectFirstProduct(products))
		{
			return products.get(0);
		}
		
		return null;
	}
	/*
	 * auto-selects the red check candidate among the products of the first catalog. 
	 * */
	private void processAutoSelectionForFirstCatalog(CatalogApplicationsData catAppData,
			SharedWizardPart wpart, DIALPart selectedPart,
			 boolean useQtyPerCar )
	{	
		DIALPartKey partKey = wpart.getDIALPartKey();
		CatalogSource cat = catAppData.getFirstCatalogSource(partKey);
		if (cat != null)
		{
			// Only the products of the first catalog source for this part key are considered.
			List<SharedProduct> products = catAppData.getProductsMapByCatalog(cat, partKey);
            SharedProduct redCheckCandidate = this.getRedCheckCandidateProduct(products );
            if(redCheckCandidate!=null){
    			makeASingleProductSelection(wpart, selectedPart,
    					redCheckCandidate, useQtyPerCar);
            }
		}	
	}
	
	/**
	 * Steps run in a set order. Every product is re-enabled, each prerequisite's selected answer
	 * then disables clashing products, and finally products tied to disabled answers are switched
	 * off. The last step only touches products that are still enabled, so it must come after the
	 * first two.
	 */
	private void enableAnwers(IGQuestion question, CatalogApplicationsData catAppData, List<String> prequisiteAnswers, Set<VehicleConfig> vehConfigs)
	{		
		if (this.logger.isDebugEnabled())
		   this.logger.debug( "start enableAnwers products " + catAppData.getAllProducts() );
		// Every later step only sets products to false, so without this reset a product disabled
		// by an earlier selection would stay disabled.
		catAppData.enableAllProducts();
		List<SharedProduct> products = catAppData.getAllProducts();
		Iterator<String> iter = prequisiteAnswers.iterator();
	   while ( iter.hasNext() )
		{
			String qid = iter.next();
			this.disableAppsForQuestion(qid, catAppData, products, vehConfigs);
		}		
		this.removeAppsFordisabledAnswers(catAppData, prequisiteAnswers, products);
		if (this.logger.isDebugEnabled())
		   this.logger.debug( "end enableAnwers products " + catAppData.getAllProducts() );
	}
	
	private void removeAppsFordisabledAnswers(CatalogApplicationsData catAppData, 
			List<String> prequisiteAnswers, List<SharedProduct> products)
	{		
	   Iterator<String> iter = prequisiteAnswers.iterator();
	   while ( iter.hasNext() )
		{
			String qid = iter.next();
			this.updateProductsEnabledState(catAppData, qid, products);
		}
		
	}
	
	/**
	 * Unknown questions, range questions and questions with no current answer are skipped;
	 * otherwise every non-unknown answer is checked against all products.
	 */
	private void updateProductsEnabledState(CatalogApplicationsData catAppData, String qid, List<SharedProduct> products)
	{
		IGQuestion question = catAppData.getQuestion(qid);
		if ( question == null || question.isRange() || question.getAnswer() == null)
		   return;
		
		Iterator<IGAnswer> iter = question.getAnswersMap().values().iterator();
		while ( iter.hasNext() )
		{
			IGAnswer answer = iter.next();
			if ( answer.isUnknown() )
			   continue;
			this.updateProductEnabledStateByRadioButton(answer, products);
		}
	}
	
	private void updateProductEnabledStateByRadioButton(IGAnswer answer, List<SharedProduct> products)
	{
		Iterator<SharedProduct> iter = products.iterator();
		while ( iter.hasNext() )
		{
			SharedProduct product = iter.next();
			if ( !product.hasRestrictions() )
			   continue;
			
			if ( !this.canDisableProduct(answer, product) )
			   continue;
			
			product.setEnabled(false);
		}
	}
	
	/**
	 * True only when the product is still enabled, restricts this answer's question, and its
	 * restriction names this exact answer while that answer's engine-config state is disabled.
	 * Example: a disabled answer 5 with restriction 5 gives true; restriction 7 gives false.
	 */
	private boolean canDisableProduct(IGAnswer answer, SharedProduct product)
	{
		
		/*some product might be disabled already from other pre-requisite*/
		if ( !product.isEnabled() )
			return false;		
		/*answer combination has been removed a predefined combination*/
		Integer proAnsID = product.getProductionRestrictionAnswer(answer.getQuestionID());	
		
		if (  proAnsID == null )
			return false;	
		
		if ( !answer.getEngConfigIDState().isEnabled() && 
			 Integer.valueOf(answer.getID()).equals(proAnsID) )
		   return true;
		
		return false;
		
	}
	
	/**
	 * Recomputes all answer states. For each question in map order, products are filtered by the
	 * selected answers of every other question, and answers that the surviving products allow are
	 * enabled. Leaving the question's own answer out keeps its alternatives selectable.
	 */
	private void enableAnwers(CatalogApplicationsData catAppData)
	{
		// Starting from all-disabled means only answers backed by a remaining product, or answer
		// ID 0, end up enabled.
		catAppData.disableAllAnswers();
		Set<VehicleConfig> configs = catAppData.getVehicleConfigs(null);
		Map<String, IGQuestion> allQuestions = catAppData.getQuestionsMap();
		List<String> orderedQIDs = new ArrayList<String>(allQuestions.keySet());
		boolean regionSubModelQuestionExists = false;
		
		for (String qid : orderedQIDs) 
		{
			// Re-enabled per question because the previous iteration left products filtered by a
			// different set of answers.
			catAppData.enableAllProducts();
			List<SharedProduct> products = catAppData.getAllProducts();
			IGQuestion question = allQuestions.get(qid);
			
			for (String answerPreID : orderedQIDs) 
			{
				if (answerPreID.equals(qid))
					continue;

				disableAppsForQuestion(answerPreID, catAppData, products, configs);//only update answer state based on all prerequisite answers information
			}
			// Answer IDs that the products still enabled after filtering allow for this question.
			List<Integer> endableAnwers = catAppData.getEnabledAnswers(products, qid);
			enableAnswers(question, endableAnwers);
			
			// When this question's ID is a region sub-model question, the UI enable rule also runs
			// with the same answer IDs.
			if (QuestionType.isRegionSubModelQuestion(qid))//should be the last question
			{
				this.enableAnswersUI(catAppData, endableAnwers);
				regionSubModelQuestionExists = true;
			}	
		}
		
		// After the loop, products reflect every answered question except the last one; applying
		// the last question here leaves them filtered by all selected answers.
		if (!orderedQIDs.isEmpty()) {
			disableAppsForQuestion(orderedQIDs.get(orderedQIDs.size() - 1), catAppData, catAppData.getAllProducts(), configs);
		}
		
		if ( regionSubModelQuestionExists )
		{
			// Products belonging to disabled answers are removed only when a region sub-model
			// question was among the questions.
			catAppData.removeAppsForDisabledAnswers(catAppData.getAllProducts());
		}
	}
	

	private void enableAnswersUI(CatalogApplicationsData catAppData, List<Integer> endableAnwers)
	{
		SharedEnableAnswersUIRule enableRule =
				new SharedEnableAnswersUIRule(catAppData, endableAnwers); 
		
		enableRule.runRule();
	}
	
	
	/**
	 * Range questions take their answers from the product answers map, others from the answers
	 * map. An answer with ID 0 is always enabled, whatever the list holds.
	 */
	private void enableAnswers(IGQuestion question, List<Integer> answers)
	{
		Iterator<IGAnswer> iter = null;
		if ( question.isRange() )
			iter = question.getProductAnswersMap().values().iterator();
		else
			iter = question.getAnswersMap().values().iterator();

		while (iter.hasNext()) 
		{
			IGAnswer answer = iter.next();
			// Boxed so that List.contains compares by equals against the Integer IDs in the list.
			Integer aid = new Integer(answer.getID());
			if (answers.contains(aid) || aid.intValue() == 0)
				answer.setEnabled(true);
		}
	}
	
	/**
	 * One product gives true; with several, true only when the first one is the single OE product.
	 */
	private boolean isAllowToAutoSelectFirstProduct(List<SharedProduct> products)
	{
		if (products == null || products.isEmpty())
			return false;
		if (products.size() == 1)
			return true;
		return isOEAppTheFirstApp(products);
	}
	
	private boolean isOEAppTheFirstApp(List<SharedProduct> products)
	{
		// If two or more products come from OE, the result is false even when the first product is
		// OE.
		ArrayList<SharedProduct> oeApps = this.getOEApps(products);
		if ((oeApps != null) && (oeApps.size() == 1))
		{
			SharedProduct oe = oeApps.get(0);
			SharedProduct firstProduct = products.get(0);
			return oe.getAppID().equals(firstProduct.getAppID());
		}
		return false;
	}
	
	/**
	 * Groups products by catalog source in a map keyed in first-seen order, and returns the OE
	 * group, or null when no product comes from OE.
	 */
	private ArrayList<SharedProduct> getOEApps(List<SharedProduct> products)
	{
		Map catalogSourceMap = new LinkedHashMap();
		for (SharedProduct appProduct : products)
		{
			CatalogSource catalogSource = appProduct.getCatalogSource();
			ArrayList catalogAppProducts = (ArrayList)catalogSourceMap.get(catalogSource);
			if (catalogAppProducts == null)
			{
      		catalogAppProducts = new ArrayList();
      		catalogSourceMap.put(catalogSource, catalogAppProducts);
			}
			catalogAppProducts.add(appProduct);
		}

		return (ArrayList<SharedProduct>)catalogSourceMap.get(CatalogSource.OE);
	}

		
	/**
	 * When the part is selected and has no selected product yet, it tries the red-check candidate
	 * and falls back to OE matching. Otherwise OE matching runs only with more than one enabled
	 * product. Example: an unselected part with one enabled product is left unchanged.
	 */
	private void processWizardPartSelection( SharedWizardPart wpart, 
			DIALPart selectedDIALPart, boolean useQtyPerCar )
	{	
		List<SharedProduct> enabledProducts = wpart.getEnabledProducts();
		boolean hasSelectedPrd = wpart.hasSelectedProducts();
		int numberEnabledProducts = enabledProducts.size();

		if (selectedDIALPart.isSelected() && !hasSelectedPrd)
		{
			SharedProduct redCheckCandidate = this.getRedCheckCandidateProduct(enabledProducts );
			if(redCheckCandidate!=null){
				makeASingleProductSelection(wpart, selectedDIALPart,
						redCheckCandidate, useQtyPerCar);
				/*check if selected is the oe mach one*/
			     String oe = selectedDIALPart.getOEMatchPartNumber();
			     // Without an OE match number, the candidate stays selected as a plain
			     // auto-selection.
			     if(StringUtil.isEmpty(oe))
			    	 return;
			     if ( oe.equalsIgnoreCase(redCheckCandidate.getProductID()) )
			     {
			    	 /*overwirte the RC with OE Match flag*/
					 this.setSelectedByOEMatch(selectedDIALPart);
					 selectedDIALPart.setSelectedProduct(redCheckCandidate);			                     
			     } 	
			}else{
				makeOEMatchProductSelection(wpart, selectedDIALPart,
						enabledProducts, useQtyPerCar);
			}

		}else if(numberEnabledProducts > 1){
			makeOEMatchProductSelection(wpart, selectedDIALPart,
					enabledProducts, useQtyPerCar);
		}
	}
	
	/**
	 * Selects the first product whose ID equals the OE match number case-insensitively and stops
	 * there. It does nothing when the number is empty or no product matches.
	 */
	private void makeOEMatchProductSelection(SharedWizardPart wpart,DIALPart selectedDIALPart, 
			                                 List<SharedProduct> products, boolean useQtyPerCar)
	{
		String oe = selectedDIALPart.getOEMatchPartNumber();
		if(StringUtil.isEmpty(oe))
			return;

		Iterator<SharedProduct> iter = products.iterator();
		while ( iter.hasNext() )
		{
			SharedProduct product = iter.next();
			if ( oe.equalsIgnoreCase(product.getProductID()) )
			{
				this.setSelectedByOEMatch(selectedDIALPart);
				makeASingleProductSelection(wpart, selectedDIALPart, product, useQtyPerCar);
				selectedDIALPart.setSelectedProduct(product);
				break;
			}					   
		}	

	}
	
	  /**
	   * For a see-notes position, the flag is set on its original position rather than on the
	   * wrapper; other position types are left unchanged.
	   */
	  private void setSelectedByOEMatch( DIALPart dialPart )
	  {
		   PartPosition pos = dialPart.getPartPosition();
		   if( pos instanceof DiagramPositionSeeNotes ){
			   DiagramPositionSeeNotes seeNotes =((DiagramPositionSeeNotes)pos);
			   PartPosition originalPos = seeNotes.getOriginalPosition();
			   ((DiagramPartPosition)originalPos).setSelectByOEMatch( true );
		   }
		   else if(pos instanceof DiagramPartPosition)
		   {
			   ((DiagramPartPosition)pos).setSelectByOEMatch( true );
		   }
	  }
	

	/**
	 * The product is always marked auto-selected, but the part and wizard part are only flagged
	 * when the wizard part allows auto-selection.
	 */
	private void makeASingleProductSelection(SharedWizardPart wpart,
			DIALPart selectedDIALPart, SharedProduct prd, boolean useQtyPerCar) 
	{	
		prd.setAutoSelected();
		if (wpart.isCanBeAutoSelected()) 
		{
			if (!selectedDIALPart.isSelected()) 
				selectedDIALPart.setSelected(true);			
			wpart.setSelected(true);
			// A quantity of 0 becomes 1.
			if( selectedDIALPart.getSelectedQty() == 0 ){
				selectedDIALPart.setSelectedQty(1);
			}
			// Quantity-per-car only replaces a quantity of exactly 1, so a larger quantity already
			// set is kept.
			if(useQtyPerCar && ( selectedDIALPart.getSelectedQty()==1) ){
				this.updateQuantityPerCar( selectedDIALPart, prd );
			}
				
					
		}
	}	

	/**
	 * Uses the product's quantity per car only when the part has one and both keys are equal; 0
	 * becomes 1. Example: a quantity of 4 with matching keys gives 4; differing keys give 1.
	 */
	private void updateQuantityPerCar( DIALPart dialPart, SharedProduct prd )
	{		
		DIALPartKey dialPartKey = dialPart.getDIALPartKey();
		DIALPartKey prdKey = prd.getDIALPartKey();
		if ( dialPart.hasQtyPerCar() && 
			 dialPartKey.equals(prdKey) )
		{
			int qtyPerCar = prd.getQtyPerCar();
			if ( qtyPerCar == 0 )
				qtyPerCar = 1;
			dialPart.setSelectedQty( qtyPerCar );
		}
		else
			dialPart.setSelectedQty(1);
		
	}
	
	/**
	 * Products without restrictions are untouched. Date-range questions and alphanumeric-range
	 * questions are each handled by their own method and return right away.
	 */
	private void disableAppForIGProduct(CatalogApplicationsData catAppData,
			IGQuestion question, SharedProduct product, Integer answerID, Set<VehicleConfig> vehConfigs)
	{
		String qid = question.getID();
		if ( !product.hasRestrictions() )
			return;
		if ( question.getDateRangeList() != null ){
			this.disableProductByDateRange(question, product, answerID);
			return;
		}
		if ( question.getANRangeList() != null ){
			this.disableProductByANRange(question, product, answerID);
			return;
		}
		
		Set<ProductRestriction> prs = this.getNonRangeRestrictions(product);
		// For engine-config-only questions with vehicle configs, this branch can only disable a
		// product, never re-enable it.
		if (!vehConfigs.isEmpty() && QuestionType.isEngineConfigOnly(question.getID()))
		{	
			//pick up matched restrictions by configurations
			boolean enabled = getEnabledStatusWithVehicleCfgs(vehConfigs, qid, prs);
			if (!enabled)
				product.setEnabled(enabled);
		}
		else
		{
			// ANDing with isEnabled keeps any disabling already done in the same pass by earlier
			// questions.
			boolean enabled = (product.isEnabled()) && (getEnabledStatusWithDirectAttr(catAppData, prs));
			product.setEnabled(enabled);
		}
	}
	
	private void disableProductByANRange(IGQuestion catQuestion, SharedProduct product, Integer answerID)
	{			
		String qid = catQuestion.getID();
		
		// Only restrictions whose question ID equals this question's ID are compared; restrictions
		// on other alphanumeric-range questions are skipped.
		Set<ProductRestriction> prs = this.getAlphaRangeRestrictions(product);
		Iterator<ProductRestriction> iter = prs.iterator();
		while ( iter.hasNext() )
		{
			ProductRestriction pr = iter.next();
			String pqid = pr.getRestrictionNameID(); /*restriction question id could be dif from question id*/
			Integer rangeAnsID = pr.getAnswerIDAsInteger();
			if ( ! pqid.equals(qid) )
			    continue;		
			this.disableIGProductByAnswerRange(catQuestion, product, answerID,rangeAnsID);		
		}
	}
	
	/**
	 * For each date restriction of this question, the restriction's answer is looked up in the
	 * question's answer map, and its calendar range is compared with the selected answer.
	 */
	private void disableProductByDateRange(IGQuestion catQuestion, SharedProduct product, Integer answerID)
	{
		String qid = catQuestion.getID();
		Set<ProductRestriction> prs = this.getDateRangeRestrictions(product);
		Iterator<ProductRestriction> iter = prs.iterator();
		while ( iter.hasNext() )
		{
			ProductRestriction pr = iter.next();
			String pqid = pr.getRestrictionNameID(); /*restriction question id could be dif from question id*/
			Integer rangeAnsID = pr.getAnswerIDAsInteger();
			if ( ! pqid.equals(qid) )
			    continue;		
			IGAnswer proRangeAnswer = this.getAnswerFromQuestionAnswerMap(catQuestion,rangeAnsID); /*get the answer object from question answer map*/
			if ( proRangeAnswer == null )
			    continue;
			/*check if the product matches with the date range question answer*/
			this.disableProductionRangeAnswer(answerID, catQuestion, product, proRangeAnswer);		
		}
	}
	
	
	/**
	 * Keeps, in their original order, the restrictions whose question ID is a date-range question.
	 */
	private Set<ProductRestriction> getDateRangeRestrictions(SharedProduct product)
	{
		Set<ProductRestriction> prs = product.getRestrictions().getRestictions();
		Set<ProductRestriction> dateReastrictions = new LinkedHashSet<ProductRestriction>();
		Iterator<ProductRestriction> iterator = prs.iterator();
		while (iterator.hasNext()) 
		{
			ProductRestriction pr = iterator.next();
			String pqid = pr.getRestrictionNameID();

			if (QuestionType.isDateRangeQuestion(pqid))
				dateReastrictions.add(pr);
		}
		return dateReastrictions;
	}
	
	/**
	 * Every restriction must match the current data; an empty set gives true.
	 */
	private boolean getEnabledStatusWithDirectAttr(CatalogApplicationsData catAppData, Set<ProductRestriction> prs)
	{
		boolean enabled = true;
	    Iterator<ProductRestriction>iterator = ((Set)prs).iterator();
	    while (iterator.hasNext()) 
	    {
	      ProductRestriction pr = iterator.next();
	      enabled = (enabled) && (catAppData.isProductionRestrictionMatch(pr));
	    }
	    return enabled;
	}
	/**
	 * For each restriction on qid, every config carrying that attribute must match its value, so
	 * one mismatch gives false. Restrictions on other questions are ignored, and a restriction
	 * passes when no config has the attribute.
	 */
	private boolean getEnabledStatusWithVehicleCfgs(Set<VehicleConfig> configs,String qid, Set<ProductRestriction> nonRangePRs)
	{
		boolean enabled = true;
		Iterator<ProductRestriction> iter = nonRangePRs.iterator();
		while (iter.hasNext()) 
		{
			ProductRestriction pr = iter.next();
			String pqid = pr.getRestrictionNameID();
			String paid = pr.getRestrictionValID();
			paid = StringUtil.removeZeroPrefix(paid);
			if (!pqid.equals(qid))
				continue;
			Iterator<VehicleConfig> vconfigIter = null;
			Set<VehicleConfig> validConfigs = new HashSet();
			vconfigIter = configs.iterator();
			while (vconfigIter.hasNext()) 
			{
				VehicleConfig config = vconfigIter.next();

				if (!config.hasAttr(pqid))
					continue;
				validConfigs.add(config);
			}
			Iterator<VehicleConfig> configIter = validConfigs.iterator();
			while (configIter.hasNext()) 
			{
				boolean isMatch = false;
				VehicleConfig csConfig = configIter.next();
				isMatch = csConfig.isMatch(pqid, paid);
				enabled = (enabled) && (isMatch);
			}
		}
		return enabled;
	}
	
	/**
	 * Keeps, in their original order, the restrictions whose question ID is not a range question.
	 */
	private Set<ProductRestriction> getNonRangeRestrictions(SharedProduct product)
	{
		Set<ProductRestriction> prs = product.getRestrictions().getRestictions();
		Set<ProductRestriction> nonRangeReastrictions = new LinkedHashSet<ProductRestriction>();
		Iterator<ProductRestriction> iterator = prs.iterator();
		while (iterator.hasNext()) 
		{
			ProductRestriction pr = iterator.next();
			String pqid = pr.getRestrictionNameID();
			if (QuestionType.isRangeQuestion(pqid))
				continue;
			nonRangeReastrictions.add(pr);
		}

		return nonRangeReastrictions;
	}
	
	/**
	 * Keeps, in their original order, only the restrictions on alphanumeric-range questions.
	 */
	private Set<ProductRestriction> getAlphaRangeRestrictions(SharedProduct product)
	{
		Set<ProductRestriction> prs = product.getRestrictions().getRestictions();
		Set<ProductRestriction> nonRangeReastrictions = new LinkedHashSet<ProductRestriction>();
		Iterator<ProductRestriction> iterator = prs.iterator();			
		while (iterator.hasNext()) 
		{
			ProductRestriction pr = iterator.next();
			String pqid = pr.getRestrictionNameID();
			if (!QuestionType.isAlphaRangeQuestion(pqid))				
				continue;				
			nonRangeReastrictions.add(pr);		
		}
		
		return nonRangeReastrictions;
	}
	
	/**
	 * dates[0] and dates[1] bound the restriction's range, and the product is disabled when the
	 * selected answer falls outside it. A range answer without calendars leaves the product as it
	 * is.
	 */
	private void disableProductionRangeAnswer(Integer proAnswerID, IGQuestion catQuestion, SharedProduct product, IGAnswer proRangeAnswer )
	{		
		Calendar[] dates = proRangeAnswer.getCalendars();
		if ( dates == null )
		   return;
		
		IGAnswer proAnswer = catQuestion.getAnswerFromProductAnswerMap(proAnswerID);
		boolean isMatch = DateRangeUtility.isMatchingCalendar(dates[0], dates[1],  proAnswer);
		
		if ( !isMatch )
		{
			product.setEnabled(false); 
			return;
		}
	} 
	
	
	/**
	 * Looks up the restriction's range answer and returns unchanged when it or its ranges are
	 * missing. The product is disabled when no selected answer can be found or when the ranges do
	 * not match.
	 */
	private void disableIGProductByAnswerRange(IGQuestion catQuestion, SharedProduct product, Integer proAnswerID, 
			Integer rangeAnsID )
	{		
		IGAnswer proRangeAnswer = this.getAnswerFromQuestionAnswerMap(catQuestion,rangeAnsID); /*get the answer object from question answer map*/
		
		if(proRangeAnswer == null)
		{
			return;
		}

		if ( proRangeAnswer.getRanges() == null )
		   return;	
		IGAnswer proAnswer = catQuestion.getAnswerFromProductAnswerMap(proAnswerID);
		/**some answers are only exist in answers map, but not product answers map due to
		 * production answer is 00 but not have 000000 in the product answers, need to get
		 * the answer ID from answers map.
		 * */
		if (proAnswer == null)
		{
			// Falls back to the first product answer whose range matches the question's current
			// answer. getAnswer may replace that current answer as it searches.
			Map<Integer, IGAnswer> prodAnsMap = catQuestion.getProductAnswersMap();
			Object ansKeys [] = prodAnsMap.keySet().toArray();	
			
			for(int i=0; i<ansKeys.length ; i++)
			{
				IGAnswer tempAnswer = prodAnsMap.get(ansKeys[i]);
				proAnswer = getAnswer(catQuestion, tempAnswer);
				if (proAnswer != null)
				{
					break;
				}
			}
			
		}

		if ( proAnswer == null )
		{
			product.setEnabled(false); 
			return;
		}
		
		boolean isMatch = false;
		// Chassis ranges use a dedicated comparison, with the selected answer's bounds first.
		// Other questions use compareRangeAnswer2, with the restriction's bounds first.
		if ( QuestionType.isChassisRange(catQuestion.getID()) )
		{			
			String[] strPROLowHigh = proAnswer.getRanges();
			isMatch = AlfaNumericRangeUtility.isChassisRangeMatch(strPROLowHigh[0], strPROLowHigh[1], proRangeAnswer.getRanges()[0], proRangeAnswer.getRanges()[1]);
		}
		else
		{
			String partAppRangeMin = proRangeAnswer.getRanges()[0];
			String partAppRangeMax = proRangeAnswer.getRanges()[1];	
			String[] productProductionRange = proAnswer.getRanges();
			String proAnsLowerRange = productProductionRange[0]; 
			String proAnsUpperRange = productProductionRange[1]; 
			isMatch = AlfaNumericRangeUtility.compareRangeAnswer2( partAppRangeMin, partAppRangeMax,
					proAnsLowerRange, proAnsUpperRange );
		}
		if ( !isMatch )
		{
			product.setEnabled(false); 
			return;
		}		
	}
	
	
	/* compare the product ranges value with all question answers ranges values and get the matching
	 * answer ID from questions answer map. 
	 * Product comes with the one Answer ID (0002) and we need to find the same product ranges value 
	 * into Question answer map to get the corresponding answer ID (0001). * */
	
	private IGAnswer getAnswer(IGQuestion catQuestion, IGAnswer proAnswer)
	{
		IGAnswer ansObject = null;
		if(proAnswer == null)
		{
			return ansObject;
		}

		IGAnswer tempAnsObject = catQuestion.getAnswer();

		if(tempAnsObject == null)
		{
			return ansObject;
		}

		String[] tempStringRange = null;
		tempStringRange = tempAnsObject.getRanges();
		if(tempStringRange != null)
		{
			String tempAnswerLowerRange = tempStringRange[0];
			String tempAnswerUpperRange = tempStringRange[1];

			if(StringUtil.isEmpty(tempAnswerLowerRange) || StringUtil.isEmpty(tempAnswerUpperRange))
			{
				return ansObject;
			}

			tempStringRange = proAnswer.getRanges();

			if(tempStringRange != null)
			{
				String proAnswerLowerRange = tempStringRange[0];
				String proAnswerUpperRange = tempStringRange[1];

				if(StringUtil.isEmpty(proAnswerLowerRange) || StringUtil.isEmpty(proAnswerUpperRange))
				{
					return ansObject;
				}

				boolean rangeValueMatched = AlfaNumericRangeUtility.compareRangeAnswer
				(tempAnswerLowerRange, tempAnswerUpperRange,proAnswerLowerRange, proAnswerUpperRange);

				if(rangeValueMatched)
				{
					// On a match, the product answer also becomes the question's current answer,
					// so later lookups on this question see it.
					catQuestion.setAnswer(proAnswer);
					ansObject = proAnswer;
					return ansObject;
				}
			}

		}

		return ansObject;
	}
	
	private IGAnswer getAnswerFromQuestionAnswerMap(IGQuestion catQuestion,Integer ansID)
	{
		return catQuestion.getAnswerFromAnswerMap( ansID);		
	} 
	  	  
	/**
	 * Each restriction yields a new state with the same name and ID. It is enabled when the
	 * attribute is outside the base config, or when the base config validates it against each
	 * other in-base, non-range attribute state of a different name. With a null base config, every
	 * attribute counts as in-base and no validation runs, so every result is enabled.
	 */
	public Set<VehicleAttrState> getVehicleAttrsState( BaseVehicleConfig baseConfig, Set<VehicleAttrState> vastates, Set<VehicleAttrState> restrictions )
	{		
		Set<VehicleAttrState> result = new HashSet<VehicleAttrState>();
		// Caches, for each attribute state, whether it is in the base config, so the lookup runs
		// once per state across all restrictions.
		Map<VehicleAttrState, Boolean> vaIsinBaseConfig = new HashMap<VehicleAttrState, Boolean>();
	  	Iterator<VehicleAttrState> iterator = restrictions.iterator();
	  	while (iterator.hasNext()) 
	  	{
	  		boolean enable = true;
	  		VehicleAttrState restriction = iterator.next();
	  		VehicleAttrState vaState = new VehicleAttrState(restriction.getVehAttrName(), restriction.getVehAttrID());
	  		/*attributes outside the base vehicle config stay enabled*/
	  		if (this.isVehicleAttrInBaseConfig(baseConfig, restriction))
	  		{
		  		Iterator<VehicleAttrState> iter = vastates.iterator();
		  		while ( iter.hasNext() )
		  		{
		  			VehicleAttrState origVAState = iter.next();
		  			boolean isInBaseConfig = this.isVehicleAttrInBaseConfig(baseConfig, vaIsinBaseConfig, origVAState);
		  			String pqid = restriction.getVehAttrName();	  			
		  			String qid = origVAState.getVehAttrName();
		  			
		  			if ( (QuestionType.isRangeQuestion(qid) || 
		  				 QuestionType.isRangeQuestion(pqid) ||
		  				 qid.equals(pqid)) || (isInBaseConfig == false) )
		  				continue;	  			
		  			boolean isValid = true;
		  			if ( baseConfig != null )
		  				isValid = baseConfig.isValidConfig(origVAState, restriction);
		  			
		  			enable = (enable) && (isValid);
		  		}
	  		}
	  		
	  		// enable starts true, so an in-base restriction with no comparable attribute states
	  		// stays enabled.
	  		vaState.setEnable(enable);
	  		result.add(vaState);
	  	}
	  	return result;
	}

	private boolean isVehicleAttrInBaseConfig(BaseVehicleConfig baseConfig,
			Map<VehicleAttrState, Boolean> vaIsinBaseConfig,
			VehicleAttrState origVAState) {
		if (!vaIsinBaseConfig.containsKey(origVAState))		
			vaIsinBaseConfig.put(origVAState, this.isVehicleAttrInBaseConfig(baseConfig, origVAState));
		
		
		return (vaIsinBaseConfig.get(origVAState)).booleanValue();
	}
	
	/**
	 * A null base config counts every attribute as in; otherwise the attribute must map to at
	 * least one engine config.
	 */
	private boolean isVehicleAttrInBaseConfig(BaseVehicleConfig baseConfig, VehicleAttrState origVAState )
	{
		if(baseConfig == null)
		   return true;
		Set<VehicleConfig> vs = baseConfig.getEngConfigByID(origVAState);
		if ( vs.isEmpty() )/*means the vehicle attribute is not in the base vehicle config*/
		      return false;
		return true;		
	}
}
