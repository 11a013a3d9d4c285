package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.diagram.DiagramDialog;
import com.syberex.ui.shared.diagram.DiagramUIData;
import com.syberex.ui.shared.diagram.SVGDataLoader;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.dataobject.DiagramProduct;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.request.SharedGetDiagramsApplicationsRequest;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsDialogController;
import com.syberex.ui.shared.wizard.DiagramApplicationsData;
import com.syberex.ui.shared.wizard.DiagramSelectionDialog;
import com.syberex.ui.shared.wizard.DiagramSelectiondPanel;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;

public class DiagramSelectionHelper
{
	private FrameCatalog frameCatalog;
	private SummaryContentPanel summaryContentPanel;
	private SummaryPartListPanel summaryPartListPanel;
	private Log logger = ApplLog.getLogger(getClass());
	private List<String> assetNamesToDisplay;
	private List<DiagramPart> selectedDiagramsWaitingToBeDisplayed;
	private boolean isCheckMatchingAsset = false;
	private boolean isDisplayDiagram = true;
	private SummaryPartListEventHelper summaryPartListEventHelper;

	public DiagramSelectionHelper(SummaryPartListEventHelper inEventHelper, SummaryPartListPanel summaryPartListPanel, SummaryContentPanel inSummaryContentPanel, FrameCatalog inFrameCatalog)
	{
		super();
		this.summaryPartListEventHelper = inEventHelper;
		this.summaryContentPanel = inSummaryContentPanel;
		this.frameCatalog = inFrameCatalog;
		this.summaryPartListPanel = summaryPartListPanel;
		this.selectedDiagramsWaitingToBeDisplayed = new ArrayList<DiagramPart>();
	}

	/**
	 * Handle when a diagram in the summary panel is selected.
	 * This will happen when the user clicks on the thumbnail in the table.
	 */
	public void handleDiagramClicked(DiagramPart inDiagramPart)
	{
		if(inDiagramPart == null)
			return;

		// Thumbnail clicks from the summary table never filter by asset names.
		isCheckMatchingAsset = false;
		// Also empties any pending asset list and tells the part list panel that asset display is
		// complete.
		clearAssetsToDisplay();
		sendGetDiagramRequest(inDiagramPart);
	}

	/**
	 * Turns display off for the next request, so diagrams are loaded without opening viewers.
	 * Returns false when the category key has no diagram part. The busy state is cleared here even
	 * though the request may still be running.
	 */
	public boolean handleDiagramReselectionClicked(String categoryKey, List<String> assetNames)
	{
		boolean isDiagramAssetFound = false;
		isDisplayDiagram = false;
		setAssetsToDisplay(assetNames);
		DiagramPart diagramPart = summaryContentPanel.getDiagramPart(categoryKey);
		if(diagramPart != null)
		{
			isDiagramAssetFound = true;
			handleMatchingDiagramClicked(diagramPart);
		}
		setBusyCursor(false);
		setBusyScreen(getCatalogDialog(), false);
		return isDiagramAssetFound;
	}

	/**
	 * Returns null when there is no catalog, when its parent window is not a BaseDialog, or when
	 * the lookup throws.
	 */
	public BaseDialog getCatalogDialog()
	{
		BaseDialog baseDialog = null;
		if(frameCatalog != null)
		{
			try
			{
				Window parentWindow = frameCatalog.getParentWindow();
				if(parentWindow != null && parentWindow instanceof BaseDialog)
				{
					baseDialog = (BaseDialog)parentWindow;
				}
			}
			catch(Exception e)
			{
				logger.warn("Cannot retrieve catalog dialog. ", e);
			}
		}

		return baseDialog;
	}

	public void setAssetsToDisplay(List<String> assetNames)
	{
		this.assetNamesToDisplay = assetNames;
	}

	/**
	 * wait() needs this object's monitor, hence synchronized. It serves as a timed pause: nothing
	 * shown calls notify, and an interrupt or any throwable just ends the pause early.
	 */
	private synchronized void waitFor(long time)
	{
		try
		{
			wait(time);
		}
		catch(Throwable t)
		{
		}
	}

	/**
	 * This method is called when user clicks on a diagram thumbnail.
	 * This method creates a getDiagramsApplications request and fires the request.
	 * When the request is done, the handler checks for the response.  If there are more than 1 products returned,
	 * a DiagramSelectionWizard is shown to allow the user to select a diagram. Otherwise, the selected diagram
	 * is loaded.
	 */
	private void sendGetDiagramRequest(final DiagramPart inSelectedDiagram)
	{
		// Without a valid year/make/model nothing happens and no busy state is set.
		if(!frameCatalog.isValidYearMakeModelSelected())
		{
			return;
		}

		if(summaryPartListEventHelper.isLoading())
		{
			logger.warn("loading diagram - bail " + inSelectedDiagram);
			if(assetNamesToDisplay != null)
			{
				// Clicks made while a request is running are queued only during an asset
				// reselection (asset names set). Otherwise they are dropped.
				selectedDiagramsWaitingToBeDisplayed.add(inSelectedDiagram);
			}
			return;
		}

		setBusyCursor(true);
		setBusyScreen(getCatalogDialog(), true);

		AbstractSwingWorker<CatalogApplicationsData,Object> worker = new AbstractSwingWorker<CatalogApplicationsData,Object>(){
			protected CatalogApplicationsData doInBackground()
			throws Exception
			{
				// Set on the worker thread. Until done() clears it, new clicks bail out or are
				// queued and loadSelectedDiagram does nothing.
				summaryPartListEventHelper.setLoading(true);

				inSelectedDiagram.setSelected(true);
				String baseVehicleID = frameCatalog.getBaseVehicleId();
				String interchangeCategoryPrefix = inSelectedDiagram.getCatIDPrefix();
				Server server = SharedConstants.getServer();

				DefaultVehicle igVehicle = frameCatalog.getIGVehicle();
				DiagramApplicationsData data = new DiagramApplicationsData(igVehicle);
				SharedWizardPart wizardPart = createWizardPart(data, inSelectedDiagram);

				SharedGetDiagramsApplicationsRequest request = createDiagramApplicationRequest(inSelectedDiagram, baseVehicleID, interchangeCategoryPrefix, server, data, wizardPart);
				try
				{
					// send request and wait for response
					request.send().waitUntilDone();

					// wait until subrequests are completed
					waitForSubrequests(request);
				}
				catch(Throwable e)
				{
					logger.error("", e);
				}

				return data;
			}

			/**
			 * Wait for a max of 1 sec for the response before return.  While waiting,
			 * check for subrequests completion every 50 millisec.
			 */
			private void waitForSubrequests(SharedGetDiagramsApplicationsRequest request)
			{
				// At most 1000 ms in 50 ms steps, so no more than 20 checks. On timeout the data
				// is returned as collected so far.
				long max_wait_time = 1000;  // 1 sec -- total waiting time
				long check_time_internval = 50;  // 50 milliseconds
				long current_wait_time = 0;
				while (current_wait_time < max_wait_time)
				{
					if(request.isDependentRequestsDone())
					{
						return;
					}
					else
					{
						waitFor(check_time_internval);
						current_wait_time += check_time_internval;
					}
				}
			}

			protected void done()
			{
				CatalogApplicationsData data = null;
				try
				{
					Object result = get();
					setBusyCursor(false);
					// The loading flag must be cleared before the wizard step, because
					// loadSelectedDiagram returns at once while loading is true.
					summaryPartListEventHelper.setLoading(false);
					if(result != null)
					{
						data = (CatalogApplicationsData)result;
						handleShowDiagramSelectionWizard(data, inSelectedDiagram);
					}
				}
				catch(Throwable t)
				{
					logger.error("", t);
				}
				finally
				{
					setBusyCursor(false);
					// When the diagram is to be displayed, the busy screen stays on here;
					// loadSelectedDiagram turns it on again and releases it only when the diagram
					// is already loaded.
					if(!isDisplayDiagram)
					{
						setBusyScreen(getCatalogDialog(), false);
					}
					summaryPartListEventHelper.setLoading(false);
				}
				// Queued diagrams are processed one at a time, first in, first out. The asset
				// names are kept until the queue is empty because product matching reads them.
				DiagramPart nextDiagramPart = getNextDiagramWaitingToBeDisplayed();
				if(nextDiagramPart != null)
				{
					sendGetDiagramRequest(nextDiagramPart);
				}
				else
				{
					clearAssetsToDisplay();
				}
				// Reselection mode switches display off for a single request. It is reset after
				// every completed request, including queued ones.
				isDisplayDiagram = true;
			}
		};
		worker.execute();
	}
	
	private void clearAssetsToDisplay()
	{
		if(assetNamesToDisplay != null)
		{
			// Empties the very list passed to setAssetsToDisplay, so the caller's list is cleared
			// too.
			assetNamesToDisplay.clear();
		}
		assetNamesToDisplay = null;
		summaryPartListPanel.completeDisplayDiagramAssets();
	}

	public SharedGetDiagramsApplicationsRequest createDiagramApplicationRequest(DiagramPart inSelectedDiagram, String baseVehicleID, String interchangeCategoryPrefix, Server server, CatalogApplicationsData data, SharedWizardPart wizardPart)
	{
		return frameCatalog.createDiagramApplicationRequest(inSelectedDiagram, baseVehicleID, interchangeCategoryPrefix, server, data, wizardPart);
	}

	public void setBusyCursor(boolean busy)
	{
		summaryPartListEventHelper.setBusyCursor(busy);
	}

	public void setBusyScreen(BaseDialog baseDialog, boolean busy)
	{
		summaryPartListEventHelper.setBusyScreen(baseDialog, busy);
	}
	
	/**
	 * Handle when a diagram in the part list is selected.
	 * This will happen when the user clicks on the thumbnail in the Part list table.
	 */
	public void handleMatchingDiagramClicked(DiagramPart inDiagramPart)
	{
		if(inDiagramPart == null)
			return;

		isCheckMatchingAsset = true;
		
		sendGetDiagramRequest(inDiagramPart);
	}

	private SharedWizardPart createWizardPart(CatalogApplicationsData inData, DIALPart inDIALPart)
	{
		// Keyed by the DIAL part key so the wizard part can be found again in the response data.
		return new SharedWizardPart(inDIALPart.getDIALPartKey(), inDIALPart, CatalogSource.SV);
	}

	private DiagramPart getNextDiagramWaitingToBeDisplayed()
	{
		DiagramPart diagramPart = null;
		if(selectedDiagramsWaitingToBeDisplayed != null && selectedDiagramsWaitingToBeDisplayed.size() > 0)
		{
			diagramPart = selectedDiagramsWaitingToBeDisplayed.remove(0);
		}
		return diagramPart;
	}

	private void handleShowDiagramSelectionWizard(CatalogApplicationsData inCatalogApplicationsData, DiagramPart inSelectedDiagram)
	{
		// retrieve the wizardPart from the CatalogApplicationsData
		SharedWizardPart wizardPart = inCatalogApplicationsData.getWizardPart(inSelectedDiagram.getDIALPartKey());

		if(wizardPart != null)
		{
			if(!isShowDiagramSelectionWizard(inSelectedDiagram, wizardPart))
			{
				loadDiagramProducts(wizardPart, inSelectedDiagram);
				return;
			}

			launchDiagramSelectionDialog(inCatalogApplicationsData, wizardPart, inSelectedDiagram);
		}
		else
		{
			setBusyScreen(getCatalogDialog(), false);
		}
	}

	private boolean isShowDiagramSelectionWizard(DiagramPart diagramPart, SharedWizardPart wizardPart)
	{
		boolean isShowWizard = false;
		// The wizard is only considered for more than one product. When matching assets, it is
		// shown only if every enabled product matches one of the asset names.
		if(wizardPart.getProductCount() > 1)
		{
			if(!isCheckMatchingAsset)
			{
				isShowWizard = true;
			}
			else
			{
				if(hasAllProductsMatchingAssetNames(wizardPart, diagramPart))
				{
					isShowWizard = true;
				}
			}
		}
		
		return isShowWizard;
	}
	
	private boolean hasAllProductsMatchingAssetNames(SharedWizardPart wizardPart, DiagramPart diagramPart)
	{
		// An empty enabled-product list counts as all matching.
		boolean hasMatchingAssetNames = true;
		
		List<SharedProduct> products = wizardPart.getEnabledProducts();
		int size = products.size();
		for(int i = 0; i < size; ++i)
		{
			DiagramProduct product = (DiagramProduct)products.get(i);
			if(isCheckMatchingAsset)
			{
				if(!hasMatchingAssetNames(product))
				{
					hasMatchingAssetNames = false;
					break;
				}				
			}
		}
		
		return hasMatchingAssetNames;
	}
	
	private boolean hasMatchingAssetNames(DiagramProduct product)
	{
		boolean hasMatching = false;
		// With no asset names set, no product matches.
		if(assetNamesToDisplay != null)
		{
			String assetName = null;
			int size = assetNamesToDisplay.size();
			for(int i = 0; i < size; ++i)
			{
				assetName = assetNamesToDisplay.get(i);
				if(assetName.equals(product.getAssetName()))
				{
					hasMatching = true;
					break;
				}
			}
		}
		
		return hasMatching;
	}

	/**
	 * This method creates a DiagramSelectionDialog with a DiagramSelectionPanel.
	 * User can select a part and diagram. The selected diagram
	 * is checked against for vehicle restrictions, if any, and the IG Vehicle is updated based on the
	 * restrictions defined for the diagram.  Finally, the diagram selected is loaded and displayed to the user.
	 *
	 * @param inCatalogApplicationsData
	 * @param inWizardPart
	 * @param inSelectedDiagram
	 */
	private void launchDiagramSelectionDialog(CatalogApplicationsData inCatalogApplicationsData, SharedWizardPart inWizardPart, DiagramPart inSelectedDiagram)
	{
		DiagramSelectiondPanel diagramSelectionPanel = new DiagramSelectiondPanel(inCatalogApplicationsData, frameCatalog);
		diagramSelectionPanel.construct();
		diagramSelectionPanel.processApplicationRestrictions();

		// get the available products
		List products = diagramSelectionPanel.getSelectedProducts();

		// if there is only one product in the panel, then no need to show the dialog,
		// just display the diagram for the product.
		if(products.size() == 1)
		{
			DiagramProduct product = (DiagramProduct)products.get(0);
			loadSelectedDiagram(inSelectedDiagram, product);
			return;
		}
		// The top-level window is treated as a JFrame whenever it is not a JDialog.
		DiagramSelectionDialog diagramSelectionDialog = null;
		Window topLevelWindow = frameCatalog.getTopLevelWindow();
		if(topLevelWindow instanceof JDialog)
		{
			diagramSelectionDialog = CatalogDetailsDialogController.INSTANCE.createDiagramSelectionDialog((JDialog)topLevelWindow, diagramSelectionPanel, frameCatalog, inWizardPart, inSelectedDiagram);
		}
		else
		{
			diagramSelectionDialog = CatalogDetailsDialogController.INSTANCE.createDiagramSelectionDialog((JFrame)topLevelWindow, diagramSelectionPanel, frameCatalog, inWizardPart, inSelectedDiagram);
		}

		diagramSelectionDialog.setVisible(true);

		// get the user-selected diagram product
		DiagramProduct selectedProduct = diagramSelectionDialog.getSelectedProduct();

		// A null selection leaves the vehicle and viewers untouched.
		if(selectedProduct != null)
		{
			// update the IG vehicle selections for the vehicle configuration dialog
			inCatalogApplicationsData.setIGVehicleMap();

			// The dialog's diagram part is loaded, which may differ from the thumbnail that was
			// clicked.
			DiagramPart selectedDiagramPart = diagramSelectionDialog.getDiagramPart();

			// update the IG vehicle selections in the diagram panel
			updateVehicleRestrictions(inCatalogApplicationsData, selectedProduct);

			loadSelectedDiagram(selectedDiagramPart, selectedProduct);
		}
		else
		{
			setBusyScreen(getCatalogDialog(), false);
		}
	}

	private void loadSelectedDiagram(final DiagramPart inSelectedDiagram, final DiagramProduct product)
	{
		// While another load is running the request is dropped, not queued.
		if(summaryPartListEventHelper.isLoading())
		{
			logger.warn("loading diagram - bail " + inSelectedDiagram);
			return;
		}

		final Diagram selectedDiagram = new Diagram();
		selectedDiagram.setBaseVehicleId(frameCatalog.getBaseVehicleId());
		selectedDiagram.setAssetName(product.getAssetName());
		selectedDiagram.setAssetBrand(product.getAssetBrand());
		selectedDiagram.setAssetSource(product.getAssetSource());
		selectedDiagram.setCategoryName(inSelectedDiagram.getDescription());
		selectedDiagram.setCategoryQualifier(product.getAppNotes());
		selectedDiagram.setRestrictions(product.getRestrictions());
		selectedDiagram.constructKey();

		setBusyCursor(true);
		setBusyScreen(getCatalogDialog(), true);

		// The viewer opens before its data arrives. If this category key already has data loaded,
		// no worker is started.
		if(isDisplayDiagram)
		{
			// open the diagram viewer first
			launchViewerDialog(selectedDiagram);
			if(isDiagramLoaded(selectedDiagram))
			{
				setBusyCursor(false);
				setBusyScreen(getCatalogDialog(), false);
				return;
			}
		}
		
		AbstractSwingWorker<DiagramDataProvider,Object> worker = new AbstractSwingWorker<DiagramDataProvider,Object>(){

			protected DiagramDataProvider doInBackground()
			throws Exception
			{
				DiagramDataProvider dataProvider = null;

				summaryPartListEventHelper.setLoading(true);

				String diagramCategorykey = selectedDiagram.getDiagramCategorykey();

				dataProvider = summaryContentPanel.getDataProvider(diagramCategorykey);

				// A data provider cached under the category key is reused; only a missing one
				// triggers an SVG load.
				if(dataProvider == null)
				{
					// retrieve the dialog for the selected diagram
					// At this point, this dialog should have already been created by launchViewerDialog method.
					DiagramDialog dialog = summaryContentPanel.getDialog(diagramCategorykey);

					// use the dialog as the breadcrumb container
					SVGDataLoader loader = new SVGDataLoader(summaryContentPanel, dialog);
					loader.loadData(product);
					if(!loader.isError())
					{
						DiagramUIData svgData = loader.getSVGData();
						dataProvider = constructDataProvider(svgData, selectedDiagram);
					}
					else
					{
						// if there is dialog created, remove it
						if(dialog != null)
						{
							// Removed from the panel's map before disposal so later lookups by
							// this key do not find a disposed dialog.
							summaryContentPanel.removeDialog(diagramCategorykey);
							// make sure diagram viewer window is removed correctly
							dialog.setVisible(false);
							dialog.dispose();
						}
					}
				}

				return dataProvider;
			}

			protected void done()
			{
				DiagramDataProvider dataProvider = null;
				try
				{
					dataProvider = get();
					if(dataProvider != null)
					{
						// update the diagram dialog viewer with the new data provider
						updateViewerData(selectedDiagram, dataProvider);
						// Vehicle history is added only when data was actually obtained.
						frameCatalog.addVehicleHistory();
					}
				}
				catch(Throwable t)
				{
					logger.error("", t);
				}
				finally
				{
					setBusyCursor(false);
					summaryPartListEventHelper.setLoading(false);
				}
			}
		};
		worker.execute();
	}

	private void updateViewerData(Diagram inSelectedDiagram, final DiagramDataProvider inDataProvider)
	{
		String diagramCategorykey = inSelectedDiagram.getDiagramCategorykey();
		// Cached by category key first, so later selections of the same diagram skip loading.
		summaryContentPanel.addDataProvider(diagramCategorykey, inDataProvider);

		// retrieve the dialog, if it exists
		DiagramDialog dialog = summaryContentPanel.getDialog(diagramCategorykey);
		if(dialog != null)
		{
			dialog.updateDataProvider(inDataProvider);
		}
		frameCatalog.sendGetPartsForDiagram(inDataProvider);
	}

	private DiagramDataProvider constructDataProvider(DiagramUIData inData, Diagram inSelectedDiagram)
	{
		Document doc = inData.getSVGDocument();
		String svFileName = inData.getSVFileName();
		String assetBrand = inSelectedDiagram.getAssetBrand();
		String assetSource = inSelectedDiagram.getAssetSource();
		DiagramDataProvider dataProvider = new DiagramDataProvider(inSelectedDiagram, doc, svFileName, assetBrand, assetSource);
		return dataProvider;
	}

	private boolean isDiagramOpen(Diagram inSelectedDiagram)
	{
		String diagramCategorykey = inSelectedDiagram.getDiagramCategorykey();
		return summaryContentPanel.isDiagramDialogOpen(diagramCategorykey);
	}
	/**
	 * This method is called to launch the diagram viewer dialog
	 */
	private void launchViewerDialog(Diagram inSelectedDiagram)
	{
		if(isDiagramOpen(inSelectedDiagram))
		{
			String diagramCategorykey = inSelectedDiagram.getDiagramCategorykey();
			DiagramDialog dialog = summaryContentPanel.getDialog(diagramCategorykey);
			if(dialog != null)
			{
				dialog.toFront();
			}
		}
		else
		{
			showViewer(inSelectedDiagram);
		}
	}

	private DiagramDialog showViewer(Diagram inSelectedDiagram)
	{
		DiagramDialog dialog = summaryContentPanel.createDiagramDialog(inSelectedDiagram);
		dialog.setLocationRelativeTo(frameCatalog.getTopLevelWindow());
		dialog.setVisible(true);
		String diagramCategorykey = inSelectedDiagram.getDiagramCategorykey();
		summaryContentPanel.addDialog(diagramCategorykey, dialog);
		return dialog;
	}

	private boolean isDiagramLoaded(Diagram inSelectedDiagram)
	{
		String diagramCategorykey = inSelectedDiagram.getDiagramCategorykey();
		return summaryContentPanel.isDiagramLoaded(diagramCategorykey);
	}

	/**
	 * When the Diagram data is selected by the user, the IG vehicle may need to be updated.
	 * The restrictions of the selected product are compared to the IGQuestion/Answer
	 * pairs in the IG vehicle and the IG vehicle is updated accordingly.
	 *
	 * @param inCatalogApplicationsData
	 * @param inProduct
	 */
	private void updateVehicleRestrictions(CatalogApplicationsData inCatalogApplicationsData, DiagramProduct inProduct)
	{
		// Without restrictions the vehicle, its label and the saved vehicle string are left
		// unchanged.
		if(!inProduct.hasRestrictions())
		{
			return;
		}

		DefaultVehicle igVehicle = frameCatalog.getIGVehicle();
		if(igVehicle == null)
		{
			return;
		}

		// iterate through all the restrictions and update the IG Vehicle questions and answers
		for(ProductRestriction restriction : inProduct.getRestrictions().getRestictions())
		{
			String questionID = restriction.getRestrictionNameID();
			Integer answerID = restriction.getAnswerIDAsInteger();
			IGQuestion questionFromData = inCatalogApplicationsData.getQuestion(questionID);
			// Only questions present both in the response data and on the vehicle are updated;
			// other restrictions are ignored.
			if(questionFromData != null && igVehicle.hasQuestion(questionID))
			{
				// need to update the vehicle with the user-selected product
				updateVehicleWithQuestion(igVehicle, questionFromData, answerID);
			}
		}

		// update the vehicle label with the selected product's question answers
		frameCatalog.setVehicleLabel();

		// update current vehicle string with the user selected products
		frameCatalog.saveCurrentVehicleString();
	}

	/**
	 *  Using the user selected answer (Integer), get the IGAnswer object from
	 * the IGQuestion's answer map.
	 *
	 * @param inVehicle
	 * @param inQuestionFromData
	 * @param inAnswerID
	 */
	private void updateVehicleWithQuestion(DefaultVehicle inVehicle, IGQuestion inQuestionFromData, Integer inAnswerID)
	{
		if(!inVehicle.hasQuestions())
		{
			return;
		}

		String qID = inQuestionFromData.getID();
		// The answer is looked up on the vehicle's own question, not the response's, so an answer
		// ID the vehicle does not know changes nothing.
		IGAnswer answerSelected = getAnswerFromQuestion(inVehicle, qID, inAnswerID);

		if(answerSelected != null)
		{
			IGQuestion questionFromVehicle = inVehicle.getQuestion(qID);
			if(questionFromVehicle == null)
			{
				return;
			}
			questionFromVehicle.setAnswer(answerSelected);
			// Keeps the recommended attributes for this vehicle ID consistent with the new answer,
			// when they exist.
			updateRecommendedAttributes(inVehicle, qID, answerSelected);
		}
	}

	/**
	 * @param inVehicle
	 * @param inQuestionID
	 * @param inAnswerSelected
	 */
	private void updateRecommendedAttributes(DefaultVehicle inVehicle, String inQuestionID, IGAnswer inAnswerSelected)
	{
		String vehicleID = inVehicle.getVehicleId();
		VehicleConfigUtil vehicleConfigUtil = VehicleConfigUtil.getInstance();
		RecommendedAttributes recommendedAttributes = vehicleConfigUtil.getRecommendedAttributes(vehicleID);

		if(recommendedAttributes != null)
		{
			// Get the recommended attribute question for the question ID.
			IGQuestion recommendedQuesiton = recommendedAttributes.getRecommendedAttribQuestion(inQuestionID);
			if(recommendedQuesiton == null)
			{
				return;
			}

			recommendedQuesiton.setAnswer(inAnswerSelected);
		}
	}

	/**
	 * Gets the <code>IGAnswer</code> object from the <code>IGQuestion</code>
	 *  corresponding to the given question ID and answer ID.
	 *
	 * @param inVehicle DefaultVehicle
	 * @param questionID String
	 * @param answerID Integer
	 * @return IGAnswer
	 */
	private IGAnswer getAnswerFromQuestion(DefaultVehicle inVehicle, String questionID, Integer answerID)
	{
		IGAnswer answer = null;

		IGQuestion question = inVehicle.getQuestion(questionID);

		if(question != null)
		{
			answer = question.getAnswerFromAnswerMap(answerID);
		}
		return answer;
	}

	/**
	 * Loads the diagrams of the wizard part's enabled products, limited to the
	 * matching assets when matching assets are checked.
	 *
	 * @param wizardPart SharedWizardPart
	 * @param selectedDiagram DiagramPart
	 */
	private void loadDiagramProducts(SharedWizardPart wizardPart,
			DiagramPart selectedDiagram)

	{
		List<SharedProduct> products = wizardPart.getEnabledProducts();
		int size = products.size();
		boolean isLoaded = false;

		try
		{
			for (int i = 0; i < size; i++)
			{
				DiagramProduct product = (DiagramProduct) products.get(i);

				// Outside matching mode every enabled product is loaded; in matching mode only
				// those whose asset name is in the list.
				if(!isCheckMatchingAsset || hasMatchingAssetNames(product))
				{
					loadSelectedDiagram(selectedDiagram, product);
					isLoaded = true;
				}
			}
		}
		catch (Exception ex)
		{
			logger.warn("Cannot load diagram " + selectedDiagram + ".  No product available.");
			setBusyCursor(false);
			setBusyScreen(getCatalogDialog(), false);
		}
		if(!isLoaded)
		{
			setBusyScreen(getCatalogDialog(), false);
		}
		// Runs even after a load failure, with the full enabled-product list.
		processDiagramAssetNotFound(selectedDiagram, products);
	}
	
	private void processDiagramAssetNotFound(DiagramPart diagramPart, List<SharedProduct> products)
	{
		// Only in reselection mode. If the asset to reselect is not among the available products,
		// the not-found handling is triggered.
		if(!isDisplayDiagram)
		{
			UnselectDIALPartMessage unselectDialPartMessage = UnselectDIALPartMessage.getInstance();
			String assetNameToReselect = unselectDialPartMessage.getAssetNameToReselect(frameCatalog, diagramPart);
			if(StringUtil.isNotEmpty(assetNameToReselect))
			{
				boolean isRemoveDiagramReselected = false;
				DiagramProduct availableProduct = null;
				int size = products.size();
				for(int i = 0; i < size; ++i)
				{
					availableProduct = (DiagramProduct)products.get(i);
					if(availableProduct.getAssetName().equals(assetNameToReselect)){
						isRemoveDiagramReselected = true;
						break;
					}
				}
				if(!isRemoveDiagramReselected)
				{
					unselectDialPartMessage.processDiagramAssetNotFound(frameCatalog, diagramPart);
				}
			}
		}		
	}

	public void dispose()
	{
		// Must come before frameCatalog is nulled, because getCatalogDialog needs it. Afterwards,
		// calls that reach frameCatalog, summaryContentPanel or the queue throw
		// NullPointerException.
		setBusyScreen(getCatalogDialog(), false);
		frameCatalog = null;
		summaryContentPanel = null;
		selectedDiagramsWaitingToBeDisplayed.clear();
		selectedDiagramsWaitingToBeDisplayed = null;
	}
}
