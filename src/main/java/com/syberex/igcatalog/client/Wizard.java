/*
 * Builds and drives a part-lookup wizard for one catalog vehicle: each Part is wrapped in a
 * WizardPart, and non-general-purpose parts fetch their applications from the catalog server,
 * while general-purpose parts get one local product. Everything is kept in a shared IGWizardData.
 * initialize must run first, since addPart and getApplications use the catalog and parts it
 * stores. Questions are built from the wizard data's question map and cached. Answering one
 * through enableAnswers refreshes the wizard data, rebuilds the questions and revalidates answers.
 * Application lookups and selections walk the parts array and change the products of the matching
 * WizardPart.
 */
package com.syberex.igcatalog.client;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.DCAPart;
import com.syberex.dca.PartPosition;
import com.syberex.dca.Request;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.GetIGApplicationsRequest;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGProduct;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.IGWizardData;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.igcatalog.WizardPart;
import com.syberex.dca.igcatalog.WizardUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Wizard {

    /**
     * Shared state for questions, answers and products; created only on the initial load and
     * reused by later addPart calls.
     */
    private IGWizardData wizardData;

    /**
     * Cache of the client-side questions; null until getQuestions or a rebuild fills it, and
     * enableAnswers does nothing past clearing auto-selection while it stays null.
     */
    private Question[] questions;

    /**
     * Parts in wizard order; each entry's wizardPart is set during loading and is read by the
     * application and selection methods.
     */
    private Part[] parts;

    private AnswerComparator answerComparator = new AnswerComparator();

    private Catalog catalog;

    private Log logger = LogFactory.getLog(getClass());

    /**
     * The catalog is stored before loading because setWizardWithData reads its server and vehicle
     * while building requests.
     */
    void initialize(Catalog catalog, Part[] parts, boolean autoSelection, boolean newWizard) throws ServerException, IGCatalogClientException {
        this.catalog = catalog;
        DefaultVehicle igVehicle = catalog.getIGVehicle();
        this.parts = parts;
        setWizardWithData(igVehicle,parts, autoSelection, newWizard, true);
    }
    
    /**
     * Turns each Part into a WizardPart with a DCAPart, sends every application request before
     * waiting on any, then rebuilds this.parts. The order is general-purpose parts first, then the
     * remaining parts in the wizard data's order, with existing parts in front when initialLoad is
     * false. It finishes by processing range questions and answer selection.
     */
    private void setWizardWithData(DefaultVehicle defaultIGVehicle, Part[] parts, boolean autoSelection, boolean newWizard, boolean initialLoad){
    		int firstVehicleUsed = 0;
    		DefaultVehicle igVehicle = defaultIGVehicle;
    		try{
    			// Without a vehicle on the first load, a copy of the first table vehicle seeds
    			// IGWizardData, and the vehicle is then cleared again below; if that lookup
    			// throws, the error is logged and igVehicle stays null.
    			if(igVehicle == null && initialLoad){
    				igVehicle = IGTables.getFirstIGVehicle();
    				igVehicle = IGTables.copyVehicle(igVehicle);
    				firstVehicleUsed = 1;
    			}
    		} catch (Exception ex){
    			logger.error("", ex);
    		}

            // Later loads keep the existing wizardData so that added parts join the same answers
            // and products.
            if (initialLoad){
            	wizardData = new IGWizardData(igVehicle);
            }
            if(firstVehicleUsed != 0){
            	wizardData.setIGVehicleToNull();
            }
            
            // generalPurposeIDs collects the Part objects in their final order, not IDs, and
            // becomes the new parts array.
            ArrayList requests = new ArrayList();
            ArrayList generalPurposeIDs = new ArrayList();
            GetIGApplicationsRequest request = null;
            for (int i = 0; i < parts.length; i++) {
                Part part = parts[i];
                PartType partType = part.getPartType();
                Position position = part.getPosition();
                String positionID = "" + 0;

                boolean generalPurpose = IGTables.isGeneralPurpose(String.valueOf(partType.getID()));

                String partPrefixName = Request.pad(partType.getDescription(), 35) + Request.zeroPad("0", 4);

                int catalogID = 6;
                String partTypeID = String.valueOf(partType.getID());
                DCAPart dcaPart = new DCAPart(partPrefixName, partTypeID, catalogID);
                String positionDescriptionWithID;

                // The wizard part name is the part type description, plus "-" and the position
                // description when there is a position, e.g. "Brake Pad" at "Front" gives "Brake
                // Pad-Front".
                String positionDescription = partType.getDescription();

                if (position != null) {
                    positionDescriptionWithID = position.getDescription();
                    PartPosition dcaPosition = new PartPosition(position.getID(), positionDescriptionWithID);
                    dcaPart.setPartPosition(position.getDescription(), dcaPosition);
                    positionDescription += "-" + positionDescriptionWithID;

                }
                dcaPart.setIsGeneralPurpose(generalPurpose);
                String catSource = CatalogSource.OE.getCatalogID();
                WizardPart wizardPart = new WizardPart(dcaPart,catSource);
                wizardPart.setWizardPartName(positionDescription);
                // Linking the Part to its WizardPart here is what lets the reordering loop below
                // and the selection methods find the Part again by reference.
                part.wizardPart = wizardPart;
                dcaPart.setSelected(true);
                if (!dcaPart.isGeneralPurpose()) {
                    if (position != null) {
                        positionID = String.valueOf(position.getID());
                    }
                    // Only parts that are not general purpose query the server for applications.
                    // With no vehicle on the catalog, the base vehicle is sent as zeros.
                    request = new GetIGApplicationsRequest(catalog.getServer(), wizardData,
                                                           wizardPart, dcaPart, catalog.getIGVehicle() == null ? null : catalog.getIGVehicle().getVehicleId(), String.valueOf(partType.getID()), positionID);
                    // A request whose send throws is logged and not kept, so it is never waited on
                    // and that part gets no server applications.
                    try {
                        request.send();
                        requests.add(request);
                    } catch (Exception ex) {
                    	logger.error("", ex);
                        // log and skip this part
                    }
                } else {
                    generalPurposeIDs.add(part);
                    // General-purpose parts get one local product instead of a server query; its
                    // second argument starts with "*", the prefix getApplicationsForPart tests on
                    // a product ID to select it automatically.
                    IGProduct product = new IGProduct(wizardPart,
                                                        "*" + IGTables.getIGCategorySourceID(partTypeID), dcaPart, "-" + partTypeID,
                                                        false, "0", "", null);
                    wizardPart.addProduct(product);
                }
            }

            // All requests were sent in the loop above, so they can be outstanding together; each
            // one is waited on here, and a ServerException from one does not stop the waits on the
            // rest.
            for (int i = 0; i < requests.size(); i++) {
                request = (GetIGApplicationsRequest)requests.get(i);
                try {
                    request.waitUntilDone();
                } catch (ServerException ex1) {
                	logger.error("", ex1);
                    // log and ignore this request
                }
            }
            // add the parts back into the part array in the order of the wizard data's parts
            List wizardParts = this.wizardData.getWizardParts();
            // Only Parts from the parts argument whose WizardPart appears in the wizard data list
            // are added, in that list's order; comparison is by reference.
            for (Iterator itr1 = wizardParts.iterator(); itr1.hasNext(); ) {
                WizardPart part = (WizardPart)itr1.next();
                for (int i = 0; i < parts.length; i++) {
                    Part partCat = parts[i];
                    if (partCat.wizardPart == part) {
                        generalPurposeIDs.add(partCat);
                    }
                }
            }
            // On an added part, the existing parts are inserted at indexes 0..n-1, putting them
            // ahead of the new ones, e.g. existing [A,B] plus new C gives [A,B,C].
            if(!initialLoad){
	            for(int i = 0; i < this.parts.length; i++){
	            	generalPurposeIDs.add(i, this.parts[i]);
	            }
            }
            this.parts = new Part[generalPurposeIDs.size()];
            this.parts = (Part[])generalPurposeIDs.toArray(this.parts);

            // Range questions are processed before answer selection runs over the same wizard
            // data.
            this.wizardData.processQuestionWithRange();

            WizardUtility.getInstance().processAnswerSelection(wizardData, false);
    }

    public Part[] getParts() {
        return parts;
    }

    /**
     * Removes the first part matching both part type ID and position ID by copying into an array
     * one shorter; e.g. [A,B,C] removing B copies A, skips B, then shifts C into slot 1. With no
     * match, parts stays unchanged.
     */
    public void removePart(int partID, int positionID) throws IGCatalogClientException {
        boolean foundPart = false;
        // With an empty parts array this size is -1, and the array creation throws
        // NegativeArraySizeException.
        Part[] tempParts = new Part[parts.length - 1];
        for (int i = 0; i < this.parts.length; i++) {
            Part part = this.parts[i];
            if (foundPart) {
                tempParts[i - 1] = part;
                continue;
            }
            // A part without a position matches only when positionID is -1.
            int partTypePositionID = (part.getPosition() == null) ? -1 : part.getPosition().getID();
            if (part.getPartType().getID() == partID && partTypePositionID == positionID) {
                foundPart = true;
            } else if (i < tempParts.length) {
                tempParts[i] = part;
            }

        }
        if (foundPart) {
            parts = tempParts;
        }
    }

    /**
     * Loads the single part with initialLoad false, so no vehicle is passed and the existing
     * wizardData is extended rather than replaced.
     */
    public void addPart(Part part) throws IGCatalogClientException, ServerException {
    	boolean autoSelection = false;
    	boolean newWizard = false;
    	this.setWizardWithData(null, new Part[]{part}, autoSelection, newWizard, false);
    	// Questions are rebuilt only if they were already cached; otherwise the next getQuestions
    	// call builds them.
    	if (this.questions != null) {
    		this.questions = getQuestionsForLocalUse();
    	}
    }

    /**
     * Built once and cached here; enableAnswers and addPart rebuild the cache.
     */
    public Question[] getQuestions() {
        if (questions == null) {
            getQuestionsForLocalUse();
        }
        return questions;
    }

    /**
     * Converts the wizard data's questions into client Questions and stores them in the questions
     * field as well as returning them. Keys follow CatalogConstants.sequenceList order first, then
     * any other keys in map order. Range questions take answers from the product answer map. Each
     * question is kept only when it has more than one entry.
     */
    private Question[] getQuestionsForLocalUse() {
        HashMap questionsMap = wizardData.getQuestionsMap();

        Object[] keys = questionsMap.keySet().toArray();

        ArrayList keysinStringFormat = new ArrayList();
        for (int typ = 0; typ < CatalogConstants.sequenceList.size(); typ++) {
            if (questionsMap.get(CatalogConstants.sequenceList.get(typ)) != null) {
                keysinStringFormat.add(CatalogConstants.sequenceList.get(typ));
            }
        }
        for (int i = 0; i < keys.length; i++) {
            String key = (String)keys[i];
            if (!CatalogConstants.sequenceList.contains(key))
                keysinStringFormat.add(key);
        }

        ArrayList allQuestions = new ArrayList();
        // The loop bound is the key count, while the key itself comes from the reordered list
        // built above.
        for (int i = 0; i < keys.length; i++) {
            String key = (String)keysinStringFormat.get(i);

            IGQuestion question = (IGQuestion)questionsMap.get(key);

            Map answerMap = question.getAnswersMap();
            Object answerKeys[] = answerMap.keySet().toArray();

            boolean isRangeQuestionType = false;
            if (QuestionType.isRangeQuestion(question.getID())) {
                isRangeQuestionType = true;
            }

            if (isRangeQuestionType) {
                answerMap = question.getProductAnswersMap();
                answerKeys = answerMap.keySet().toArray();
            }
            Answer answers[] = new Answer[answerMap.size()];

            ArrayList invalidAnswers = new ArrayList();
            Answer invalidAnswer = null;
            for (int v = 0; v < answerKeys.length; v++) {
                IGAnswer answer = (IGAnswer)answerMap.get((Integer)answerKeys[v]);

                Answer localUseAnswer = new Answer(answer.getID(), answer.getDescription());
                // Every answer starts valid; enableRadioButton may later mark some invalid.
                localUseAnswer.setValid(true);

                // The ID-0 answer is held aside so that it always ends up last; the remaining
                // answers go into the list that is sorted.
                if (localUseAnswer.getID() == 0) {
                    invalidAnswer = localUseAnswer;
                } else {
                    invalidAnswers.add(localUseAnswer);
                }

    		}

            // Sorting is case-insensitive by description, e.g. "lx", "EX" and an ID-0 "All" become
            // EX, lx, All. If no ID-0 answer exists, null is appended instead, which is why the
            // selection loop skips null entries.
            Collections.sort(invalidAnswers, answerComparator);
    		
            invalidAnswers.add(invalidAnswer);

            answers = (Answer[])invalidAnswers.toArray(answers);

            // A question whose list holds only its ID-0 answer, or only a null, has nothing to
            // choose from and is left out.
            if (invalidAnswers.size() > 1) {
                Question localUseQuestion = new Question(this, key, question.getDescription(), answers, isRangeQuestionType);

                IGAnswer igAnswer = question.getAnswer();

                // With no current answer, the ID-0 answer becomes the default and is also written
                // back to the IGQuestion.
                if (igAnswer == null) {
                    igAnswer = (IGAnswer)answerMap.get(new Integer(0));
                    question.setAnswer(igAnswer);
                }

                if (igAnswer != null) {
                    for (int j = 0; j < answers.length; j++) {
                        Answer answer = answers[j];
                        if (answer == null)
                            continue;
                        if (answer.getID() == (igAnswer.getID())) {
                            answer.setSelected(true);
                        } else {
                            answer.setSelected(false);
                        }
                    }
                }

                allQuestions.add(localUseQuestion);
            }

        }

        // Storing into the field here is what getQuestions relies on, since it ignores this
        // method's return value.
        questions = new Question[allQuestions.size()];
        questions = (Question[])allQuestions.toArray(questions);
        return questions;
    }

    /**
     * Orders answers by upper-cased description, so case does not affect the order.
     */
    class AnswerComparator implements Comparator<Answer>{

		@Override
		public int compare(Answer th, Answer anotherAnswer) {
			return th.getDescription().toUpperCase().compareTo(anotherAnswer.getDescription().toUpperCase());
		}

	}

  /**
   * Returns an Application for each enabled product of the part and sets the part type's
   * auto-select flag. Products whose ID starts with "*" are also selected through
   * selectApplication on the way.
   */
  private List<Application> getApplicationsForPart(Part type) {
      ArrayList applications = new ArrayList();
      WizardPart part = type.wizardPart;

      ArrayList products = part.getEnabledProducts();

      if (products == null || products.isEmpty())
          return applications;

      // Auto-select is on only for a single enabled product on an auto-selectable part. If that
      // product was manually selected, the flag follows its selected state; otherwise the flag is
      // true.
      if (part.isCanBeAutoSelected() && products.size() == 1) {
          IGProduct product = (IGProduct)products.get(0);
          if (!product.isManuallySelected())
              type.getPartType().autoSelect(true);
          else {
              type.getPartType().autoSelect(product.isSelected());
          }
      } else {
          type.getPartType().autoSelect(false);
      }

      for (int i = 0; i < products.size(); i++) {
          IGProduct product = (IGProduct)products.get(i);

          if (!product.isEnabled()) {
              continue;
          }
          Application application = new Application(this, product);
          // A failure in this selection is printed and the application is still returned.
          if (product.getProductID().startsWith("*")) {
              try {
                  selectApplication(application.getExtendedID(), true);
              } catch (IGCatalogClientException ex2) {
                  ex2.printStackTrace();
              }
          }

          applications.add(application);
      }
      return applications;
  }

    /**
     * Only the OE group from getMultiCatalogApplications is returned; MFG and MQL applications are
     * dropped.
     */
    public Application[] getApplications(Part type) {

        Map appsByCatalog = getMultiCatalogApplications(type);

        ArrayList applications = new ArrayList();

        applications.addAll((Collection)appsByCatalog.get(CatalogSource.OE));

        return (Application[])applications.toArray(new Application[0]);
    }

    /**
     * Groups the part's applications by catalog source into a LinkedHashMap keyed OE, MFG, MQL in
     * that order. Every key is present even when its list is empty, so getApplications can read OE
     * without a null check.
     */
    public Map<CatalogSource, ArrayList<Application>> getMultiCatalogApplications(Part type) {

      List apps = getApplicationsForPart(type);
      
      Map appsMap = new LinkedHashMap();
      
      appsMap.put(CatalogSource.OE, new ArrayList<Application>());
      appsMap.put(CatalogSource.MFG, new ArrayList<Application>());
      appsMap.put(CatalogSource.MQL, new ArrayList<Application>());

      for(Application app: (List<Application>) apps){
    	  // OE is tested before MQL, and any other aftermarket source falls into MFG; an
    	  // application matching none of these is not included.
    	  if(CatalogSource.OE.isIDEquals(app.getCatalogSource().getCatalogID())){
    		  ((ArrayList)appsMap.get(CatalogSource.OE)).add(app);
    	  } else if(CatalogSource.MQL.isIDEquals(app.getCatalogSource().getCatalogID())){
    		  ((ArrayList)appsMap.get(CatalogSource.MQL)).add(app);
    	  } else if(CatalogSource.isAMProduct(app.getCatalogSource().getCatalogID())){
    		  ((ArrayList)appsMap.get(CatalogSource.MFG)).add(app);
    	  }
      }
      return appsMap;
  }

    /**
     * Finds the first enabled product, across all parts in order, whose parsed app ID equals
     * applicationID. The manual argument becomes its selected state, and it is always flagged as
     * manually selected. The owning part then loses auto-selection even if the product is
     * disabled. Nothing changes when no ID matches.
     */
    public void selectApplication(int applicationID, boolean manual) throws IGCatalogClientException {
        selectApp: for (int i = 0; i < parts.length; i++) {
            Part typ = parts[i];
            WizardPart part = typ.wizardPart;
            ArrayList products = part.getEnabledProducts();

            for (int j = 0; j < products.size(); j++) {
                IGProduct product = (IGProduct)products.get(j);

                // Integer.parseInt throws NumberFormatException if an app ID is not a decimal int,
                // which stops the search.
                int appID = Integer.parseInt(product.getAppID());
                if (appID == applicationID) {
                    if (product.isEnabled()) {
                        product.setSelected(manual);
                        product.setManuallySelected(true);
                    }
                    part.setCanBeAutoSelected(false);
                    typ.getPartType().autoSelect(false);
                    break selectApp;
                }

            }
         }
    }

	/**
	 * Same search as the int version but parses app IDs as long, for IDs beyond the int range.
	 */
	public void selectApplication(long appID, boolean manual)
			throws IGCatalogClientException {
		selectApp: for (int i = 0; i < parts.length; i++) {
			Part typ = parts[i];
			WizardPart part = typ.wizardPart;
			ArrayList products = part.getEnabledProducts();

			for (int j = 0; j < products.size(); j++) {
				IGProduct product = (IGProduct) products.get(j);
				long prodAppID = Long.parseLong(product.getAppID());
				if (prodAppID == appID) {
					if (product.isEnabled()) {
						product.setSelected(manual);
						product.setManuallySelected(true);
					}

					part.setCanBeAutoSelected(false);
					typ.getPartType().autoSelect(false);
					break selectApp;
				}
			}
		}
	}

    /**
     * Selects the matching application, with manual passed as true.
     */
    public void selectApplication(int applicationID)
			throws IGCatalogClientException {
    	this.selectApplication(applicationID, true);
    }

    /**
     * Long-ID form of the one-argument selection, also passing true.
     */
    public void selectApplication(long applicationID)
			throws IGCatalogClientException {
    	this.selectApplication(applicationID, true);
    }

    /**
     * Applies a change to one answer: every part loses auto-selection, the chosen answer is stored
     * in the wizard data, and the wizard data then re-enables answers and rebuilds the date range
     * question. The cached questions are rebuilt, and when the changed question is SubModel or
     * Region, every question's answers are revalidated.
     */
    void enableAnswers(Question question, Answer answer) {

        for (int i = 0; i < parts.length; i++) {

            parts[i].getPartType().autoSelect(false);
        }

        // The auto-select reset above still happens when questions were never built.
        if (questions == null) {
            return;
        }
        IGQuestion igQ = null;

        // igQ stays null for a deselected answer, so the SubModel/Region revalidation at the end
        // runs only after a selection.
        if (answer.isSelected()) {
            wizardData.setAnswer(question.getID(), String.valueOf(answer.getID()));

            igQ = wizardData.getIGQuestion(question.getID());
            // Dynamic questions look the answer up in the product answer map, others in the plain
            // answers map.
            if (question.isDynamic()) {
	            igQ.setAnswer(igQ.getAnswerFromProductAnswerMap(new Integer(answer.getID())));
            } else {
            	igQ.setAnswer(igQ.getAnswersMap().get(new Integer(answer.getID())));
	        }

        }

        // The vehicle map is refreshed from the new answer before answers are re-enabled, and the
        // questions are rebuilt only after both.
        wizardData.setIGVehicleMap();

        WizardUtility.getInstance().enableAnwers(wizardData);

        IGQuestion selQuestion = wizardData.getIGQuestion(question.getID());

        WizardUtility.getInstance().buildDateRangeQuestion(selQuestion, wizardData, getAllProducts());

        this.questions = getQuestionsForLocalUse();

        for (int i = 0; i < questions.length; i++) {

            IGQuestion igQuestion = wizardData.getIGQuestion(this.questions[i].getID());

            java.util.Map answerMap = igQuestion.getAnswersMap();
            Object answerKeys[] = answerMap.keySet().toArray();

            // Collects the answers the wizard data left enabled, which enableRadioButton uses when
            // there is no SubModel question.
            ArrayList enabledAnswers = new ArrayList();
            for (int v = 0; v < answerKeys.length; v++) {
                IGAnswer ans = (IGAnswer)answerMap.get(answerKeys[v]);

                if (ans.isEnabled()) {
                    enabledAnswers.add(ans);
                }

            }

            if (igQ != null && (igQ.getID().equals(CatalogConstants.ACESTag.SubModel.name())
                    || igQ.getID().equals(CatalogConstants.ACESTag.Region.name()))) {
                enableRadioButton(wizardData, questions[i], igQuestion, enabledAnswers);
            }

        }
    }

    /**
     * Marks each answer of one question valid or invalid against the current SubModel and Region
     * answers. A missing SubModel or Region answer is first set to the ID-0 entry from its own
     * answer map.
     */
    public static void enableRadioButton(IGWizardData wizardData, Question question, IGQuestion wizardQuestion, ArrayList<IGAnswer> enabledAnswers) {

        // The question's answers start out valid from getQuestionsForLocalUse; this loop can flip
        // them to invalid or back.
        Answer[] invalidAnswers = question.getAnswers();

        for (int j = 0; j < invalidAnswers.length; j++) {

            Answer rad = invalidAnswers[j];

            Integer answerKey = new Integer(rad.getID());
            IGAnswer answer = wizardQuestion.getAnswersMap().get(answerKey);
            // Range questions resolve answers from the product answer map, matching how their
            // answers were built.
            if (QuestionType.isRangeQuestion(wizardQuestion.getID())) {
                answer = wizardQuestion.getAnswerFromProductAnswerMap(answerKey);
            }

            IGQuestion submodelQuestion = wizardData.getIGQuestion(CatalogConstants.ACESTag.SubModel.name());
            IGQuestion regionQuestion = wizardData.getIGQuestion(CatalogConstants.ACESTag.Region.name());

            IGAnswer submodelAnswer = null;
            IGAnswer regionAnswer = null;

            boolean radValid = false;
            // With a SubModel question, the SubModel and Region questions themselves are always
            // valid; other questions are checked against whichever of the two answers are nonzero.
            if (submodelQuestion != null) {
                if (submodelQuestion.getAnswer() == null) {
                    submodelQuestion.setAnswer(submodelQuestion.getAnswerFromAnswerMap(new Integer(0)));
                }
                submodelAnswer = submodelQuestion.getAnswer();
                if (submodelQuestion.getID().equals(wizardQuestion.getID())
                        || (regionQuestion != null && regionQuestion.getID().equals(wizardQuestion.getID()))) {
                    radValid = true;
                } else {
                    if (regionQuestion != null) {
                        if (regionQuestion.getAnswer() == null) {
                            regionQuestion.setAnswer(regionQuestion.getAnswerFromAnswerMap(new Integer(0)));
                        }
                        regionAnswer = regionQuestion.getAnswer();
                        // Both IDs 0 means nothing is filtered; only region set uses
                        // isRegionPresent, only submodel set uses isSubmodelPresent, and both set
                        // uses isRegionSubmodelPresent.
                        if (submodelAnswer.getID() == 0) {
                            if (regionAnswer.getID() == 0) {
                                radValid = true;
                            } else {
                                radValid = wizardQuestion.isRegionPresent(answer, String.valueOf(regionAnswer.getID()), wizardQuestion.getID(),
                                                                          "" + answer.getID());
                            }
                        } else {
                            if (regionAnswer.getID() == 0) {
                                radValid = wizardQuestion.isSubmodelPresent(answer, String.valueOf(submodelAnswer.getID()), wizardQuestion.getID(),
                                                                            "" + answer.getID());
                            } else {

                                radValid =
                                    wizardQuestion.isRegionSubmodelPresent(answer, String.valueOf(regionAnswer.getID()),
                                                                           String.valueOf(submodelAnswer.getID()), wizardQuestion.getID(),
                                                                           "" + answer.getID());
                            }
                        }
                    } else {
                        radValid = wizardQuestion.isSubmodelPresent(answer, String.valueOf(submodelAnswer.getID()), wizardQuestion.getID(),
                                                                    "" + answer.getID());
                    }
                }
            } else {
                // Without a SubModel question, only a Region question can give a check, but
                // radValid from it is not consulted in the final decision below.
                if (regionQuestion != null && submodelQuestion == null) {
                    if (regionQuestion.getID().equals(wizardQuestion.getID())) {
                        radValid = true;
                    } else {
                        radValid = wizardQuestion.isRegionPresent(answer, String.valueOf(regionQuestion.getAnswer().getID()), wizardQuestion.getID(),
                                                                  "" + answer.getID());
                    }
                }

            }

            // Valid when enabled with no SubModel question, when the SubModel/Region check passed,
            // or when the question has a date or AN range list.
            if ((enabledAnswers.contains(answer) && submodelQuestion == null) || ((submodelQuestion != null && radValid))
                    || (wizardQuestion.getDateRangeList() != null) || (wizardQuestion.getANRangeList() != null)) {
                rad.setValid(true);
            } else if ((answer.getID() != 0 && (submodelQuestion != null && !radValid))) {
                rad.setValid(false);
            }

        }

    }

    /**
     * Cast to ArrayList for buildDateRangeQuestion.
     */
    private ArrayList getAllProducts() {
        return (ArrayList)wizardData.getAllProducts();
    }

   /**
    * Package-level access to the shared wizard data.
    */
   IGWizardData getWizardData() {
        return this.wizardData;
    }

}
