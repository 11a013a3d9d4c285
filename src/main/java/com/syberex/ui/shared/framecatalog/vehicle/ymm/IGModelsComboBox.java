package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.framecatalog.SearchList;
import com.syberex.ui.shared.framecatalog.vehicle.CatalogComboBox;
import com.syberex.ui.shared.util.ComboBoxUtil;
import com.syberex.ui.shared.util.ObjectCloner;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Models combo box for the I/D Catalog.
 *
 * Click on the arrow and a list of models should appear. Start typing - the list should
 * match what you are typing. A short delay occurs before the text is completed because
 * of the timer used to see if you are done typing.
 */
public class IGModelsComboBox extends YMMComboBox
{
  /**
   * Holds the only instance of a model object selected by the user
   */
  private DCAModel modelCurrent;

  /**
   * Flag if model field has changed.
   */
  private boolean modelChanged;

	/**
	 * Whether the next call to fillModels refills the list.
	 */
	private boolean doFillMods = false;

    /**
     * Change listeners, cleared on dispose.
     */
    protected transient Vector vecChangeListeners;

	/**
	 * on UI, this is list that is used to do look up the searching via
	 * models
	 */
    private DefaultListModel<DCAModel> listModel;

	/**
	 * Deep copy of the models list taken when the list is filled.
	 */
	private DefaultListModel listModelOrig;

	/** list of searchable string */
	private SearchList searchlist;

    /**
     * When true, processEnterKey and handleModelSelection skip the vehicle search after a
     * selection.
     */
    private boolean fromSaveVehicleInfo=false;

	/**
	 * fillModels sets this true only when the refilled list holds the current model's id.
	 * setModelCurrent(null) and any non-"NONE" selection also set it true.
	 */
	public boolean containsModel = false;

	public IGModelsComboBox(FrameCatalog fc, CatalogTopPanel parent)
	{
		super(fc, parent);

		addKeyListener(new ModelComboBoxKeyListener(fc, parent, this));

		getTextFieldEditor().addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent fe)
			{
				handleModelFocusGained();
			}
			public void focusLost(FocusEvent fe)
			{
				handleModelFocusLost();
			}
		});

		addListeners();
	    super.setRenderer(new ModelsComboRenderer());
	}

	/**
	 * Installs the gain-focus key action on the text field. <br>
	 */
	protected void installTextFieldAction(JTextField field, FrameCatalog fc_)
	{
		Utilities.installKeyAction(
			field,
			Accelerator.ALT_D,
			new CatalogComboBox.GainFocusAction(fc_, this, "ModelGainFocusAction"),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

    /**
     * Sets whether the I/D vehicle info is being saved, which
     * suppresses the vehicle search on model selection.
     *
     * @param b the flag
     */
    public void setFromSaveVehicleInfo(boolean b)
    {
        this.fromSaveVehicleInfo=b;
    }

    /**
     * Stops the text field timer if it is running. <br>
     */
	public final void stopTimer()
	{
		if(textFieldTimer.isRunning())
		    textFieldTimer.stop();
	}

	/**
	 * Returns the list model of the filled-in models. <br>
	 */
	public final DefaultListModel getListModel()
	{
		return listModel;
	}

	/**
	 * Clears the models and disables the combo box.<br>
	 */
	public void reset()
	{
		removeAllItems();
		textFieldEditor.setText(""); // clear text field when resetting

		// Set currently selected model to null
		setModelCurrent(null);
		setEnabled(false);
		frameCatalog.setWPCmbModelEnabled(false);
	}

	//helper Method to set all the listeners
	private void addListeners()
	{
		textFieldTimer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// This is one-shot. It fires once typing pauses, then puts back the full
				// description of the current model and selects it all.
				textFieldTimer.setRepeats(false);
				if (modelCurrent != null)
				{
                    textFieldEditor.setText(modelCurrent.getModelDesc());
                    setSelectedItem(modelCurrent);
				}
                textFieldEditor.selectAll();
			}
		});

		timerBckSpace.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The synthetic event has key code 0 (VK_UNDEFINED). textField_keyReleased
				// therefore stops this timer and searches the remaining text with no key appended,
				// so a pause after backspace re-matches what is left.
				timerBckSpace.setRepeats(false);
				textField_keyReleased(new java.awt.event.KeyEvent(textFieldEditor,
					java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, 0));
			}
		});
	    
	    textFieldEditor.addMouseListener(new MouseAdapter()
	    {
	    	public void mousePressed(MouseEvent e)
	        {		        	
	    		setListItem();	    	
	        }
	      });
	    
		textFieldEditor.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent fe)
			{
                setListItem();
				handleModelFocusGained();
			}
			public void focusLost(FocusEvent fe)
			{
				handleModelFocusLost();
			}
		});
	}

	/**
	 * Sets the one and only instance of the selected/current DCAModel object.
	 *
	 * @param selectedModel The DCAModel object instance to set
	 */
	public void setModelCurrent(DCAModel selectedModel)
	{
        // Clearing the model always marks it changed and sets containsModel true, even when
        // nothing was selected before.
        if (selectedModel == null)
        {
			frameCatalog.setIGVehicleNull();
            modelCurrent = selectedModel;
            modelChanged = true;
            frameCatalog.setVehicleLabel();
            containsModel = true;
        }
		else if ((modelCurrent == null && selectedModel != null) ||
            (modelCurrent != null && !modelCurrent.getModelId().equals(selectedModel.getModelId())) ||
            modelChanged)
        {
			// CHANGE ON VEHICLE HAS OCCURED
			if (modelCurrent != null && !modelCurrent.getModelId().equals(selectedModel.getModelId()))
			{
				frameCatalog.setIGVehicle(selectedModel);
			}
			modelCurrent = selectedModel;
			modelChanged = true;

			// A model with id "NONE" is stored and marked changed, but is not selected in the
			// combo and does not update the vehicle label.
			if (modelCurrent != null && !modelCurrent.getModelId().equals("NONE"))
            {
			    containsModel = true;
				setSelectedItem(modelCurrent);
                //update vehicle string in component
                frameCatalog.setVehicleLabel();
            }
		}
	}

	/**
	 * Gets the model corresponding to the given string. <br>
	 *
	 * @param s model string
	 * @return model object corresponding to the given string.
	 */
	public DCAModel getModelFromString(String s)
	{
        return (DCAModel)ComboBoxUtil.getObjectFromString(s, searchlist, listModel);
	}

	/**
	 * Gets the DCAModel object corresponding to the given string passed.
	 *
	 * @param modelDesc The description of the model to get the DCAModel object for
	 * @return The DCAModel object corresponding to the description passed or null, if not found
	 */
	public DCAModel getModelByDescription(String modelDesc)
	{
        DCAModel model;

		for (int i=0;i<this.getItemCount();i++)
		{
            model = (DCAModel)this.getItemAt(i);
			// This compares against toString(), not getModelDesc(), and assumes every item is a
			// DCAModel.
			if (modelDesc.equals(model.toString()))
            {
                return model;
            }
		}
		return null;
	}

	/**
	 * Gets the one and only DCAModel object selected for the current user.
	 *
	 * @return The DCAModel object instance or null if no model is set
	 */
	public DCAModel getModelCurrent()
	{
		return modelCurrent;
	}

	/**
	 * Gets the model Id field id for current model selected
	 * @returns currently selected model's id or empty string if null
	 */
	public String getModelCurrentID()
	{
		if (modelCurrent != null) return modelCurrent.getModelId();
		else return "";
	}

	/**
	 * Fills the models combo box for the given year and make.
	 */
	public void fillModels(String yearVal, String makeId)
	{
		// One-shot guard: each setDoFillMods(true) permits exactly one refill, and any other call
		// is a no-op.
		if (!doFillMods) return;

		frameCatalog.resetTreeCategories();

		containsModel = false;
		doFillMods = false;

		removeAllItems();
		listModel = new DefaultListModel<>();

		// The key is plain concatenation: year "2004" and make id "12" give "200412".
		List modelsList = IGTables.getModelsByYearMakeKey(yearVal + makeId);

		if(modelsList.isEmpty())
		{
			return;
		}

		// used to determine if any combos should be displayed differently
		Map identifyCombos = new HashMap();

		DCAModel[] models = (DCAModel[]) modelsList.toArray(new DCAModel[]{});
		// Combo items, listModel and the searchlist all follow this sorted order, so an index from
		// searchlist.findString is valid for setSelectedIndex.
		Arrays.sort(models);

		for (int i = 0; i < models.length; ++i)
		{
			DCAModel m = models[i];
            if (m != null)
            {
				if (modelCurrent != null)
				{
					if (m.getModelId().equals(modelCurrent.getModelId())) containsModel = true;
				}

				// Every model is reset to false first. Only models whose description occurs more
				// than once are flipped to true in the loop below.
				m.setDisplayType(false);

				// used to determine if any duplicates exist
				String ms = m.getModelDesc();
				ArrayList al = (ArrayList) identifyCombos.get(ms);
				if (al == null)
				{
					al = new ArrayList();
					identifyCombos.put(ms, al);
				}
				al.add(m);

				addItem(m);
				listModel.addElement(m);
			}
		}

		// clone listModel's object into listModelOrig
		try
    	{
			// If the copy fails, the error is only printed and listModelOrig keeps its previous
			// value.
			listModelOrig = (DefaultListModel) ObjectCloner.deepCopy(listModel);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	// create the searchlist
    	searchlist = new SearchList(listModel);

		Object[] arr = identifyCombos.keySet().toArray();

		// if duplicates exist, set them to display type=true
		for (int i=0; i < arr.length; i++)
		{
			ArrayList al = (ArrayList) identifyCombos.get(arr[i]);
			if (al.size() > 1)
			{
				for (int k=0; k< al.size(); k++)
				{
					DCAModel m = (DCAModel) al.get(k);
					m.setDisplayType(true);
				}
			}
		}
	}

	private void setListItem()
	{
		// indexOf returns -1 when modelCurrent is not in the refilled list, and
		// setSelectedIndex(-1) then clears the combo selection.
		if (!textFieldEditor.getText().equals("") && (modelCurrent != null))
		{
			if(listModel.getSize() > 0)
				setSelectedIndex(listModel.indexOf(modelCurrent));

			// Deferred so the select-all runs after the current mouse or focus event has been
			// fully handled.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					textFieldEditor.selectAll();
				};
			});
		}
	}

   /**
    * Select the model of this text, if it exists.
    *
    * @param e the key event
    */
	public void textField_keyReleased(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		// Backspace starts the one-shot timer. The synthetic VK_UNDEFINED event that the timer
		// sends stops it again.
		if(keyCode == KeyEvent.VK_BACK_SPACE && !timerBckSpace.isRunning())
		    timerBckSpace.start();
		else if(keyCode == KeyEvent.VK_UNDEFINED && timerBckSpace.isRunning())
		    timerBckSpace.stop();

		// Letters, digits and the keypad digits VK_NUMPAD0..VK_NUMPAD9 (96–105) pass, so keypad
		// digits are searched; F-keys and keypad operators do not. VK_MULTIPLY (106) and
		// VK_DIVIDE (111) are also excluded explicitly.
		if (!((keyCode == KeyEvent.VK_DIVIDE) || (keyCode == KeyEvent.VK_MULTIPLY)) &&
		       ((keyCode == KeyEvent.VK_NUMPAD0) || (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) ||
		        (keyCode >= KeyEvent.VK_NUMPAD1 && keyCode <= KeyEvent.VK_NUMPAD9) ||
		        (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) ||
		        (keyCode == KeyEvent.VK_UNDEFINED) || (keyCode == KeyEvent.VK_SPACE)))
		{
			// Restarting on every accepted key delays the completion action until typing pauses.
			if(!textFieldTimer.isRunning())
			    textFieldTimer.start();
			else
			    textFieldTimer.restart();

			if(timerBckSpace.isRunning())
			    timerBckSpace.stop();

			String sKey = getEnterText(keyCode);

			if (StringUtil.isEmpty(sKey))
			{   // removed the selection
				setModelCurrent(null);
			    frameCatalog.setWCAPSendRequestID(false);
				return;
			}

			int idx = searchlist.findString(sKey);
			final String sKeyTemp = sKey;

			if(idx != -1)
		    {
				final int idx2 = idx;

            	// Invoke Later
            	SwingUtilities.invokeLater(new Runnable() {
                	public void run()
               		{
						DCAModel model = listModel.elementAt(idx2);
						setSelectedIndex(idx2);
						setSelectedItem(model);
						modelCurrent = model;
		            	modelChanged = true;
                		textFieldEditor.setText(model.getModelDesc());
                    	textFieldEditor.setSelectionStart(sKeyTemp.length());
			        	textFieldEditor.setSelectionEnd(model.getModelDesc().length());
			    	}
			    });
			}
			else
			{
				if(modelCurrent != null)
				{
	            	// Invoke Later
					SwingUtilities.invokeLater(new Runnable() {
	                	public void run()
	               		{
							setSelectedItem(modelCurrent);
			                textFieldEditor.setText(modelCurrent.getModelDesc());
                            // On no match the previous model's text is restored, and the selection
                            // starts one character early to cover the last, non-matching key. For
                            // "Wx" against "Wagon" the selection is 1..5.
                            if (sKeyTemp.length() < modelCurrent.getModelDesc().length())
                            {
                                textFieldEditor.setSelectionStart(sKeyTemp.length()-1);
                                textFieldEditor.setSelectionEnd(modelCurrent.getModelDesc().length());
                            }
                    	}
				    });
				}
				else
				{
	            	// Invoke Later
					SwingUtilities.invokeLater(new Runnable() {
	                	public void run()
	               		{
			    	        setSelectedItem(null);
                           	textFieldEditor.setText("");
    		    		}
                	});
				}
			}
			e.consume();
        }

        //textFieldEditor was set to empty,clear the selected item of combo
        if(textFieldEditor.getText().trim().equals(""))
        {
           setSelectedItem(null);
        }
    }

    
    // Builds the text entered so far: the text before the selection
    // plus the text of the released key.
	private String getEnterText(int keyCode)
	{
		// Text up to the selection start is kept, and the released key's text is appended. For
		// "Wagon" with the selection at 2 and the key X, the result is "WaX". For VK_UNDEFINED the
		// trimmed text is returned unchanged.
		String sKey = textFieldEditor.getText().trim();

		try
		{
			int cnt=0;
			if(keyCode != KeyEvent.VK_DELETE &&
			   keyCode != KeyEvent.VK_UNDEFINED)
			{
				cnt = textFieldEditor.getSelectionStart();
				logger.info("IGModelsComboBox.getEnterText() sKey "+sKey+" "+cnt);
				if(cnt < sKey.length())
				{
					sKey = sKey.substring(0, cnt);
				}

				if(keyCode == KeyEvent.VK_SPACE)
					sKey = sKey +" ";
				else if(KeyEvent.getKeyText(keyCode).indexOf("NumPad-") != -1)
				{
					// getKeyText names keypad keys like "NumPad-3", so the prefix is stripped and
					// only the digit is appended.
					sKey = sKey +KeyEvent.getKeyText(keyCode).substring("NumPad-".length());
				}
				else
					sKey = sKey +KeyEvent.getKeyText(keyCode);
			}
		}
		catch (Throwable tx)
		{
			// On any failure the text built so far is returned.
			logger.warn("", tx);
		}
		return sKey;
	}


    /**
     * Selects the model matching the given string, if one exists, and
     * highlights the completed part of its description.
     * @param name the string value that will have the combo box selected to.
     */
    public void setComboBoxSelection(String name)
	{
		int idx = searchlist.findString(name);

		if(idx != -1)
		{
			DCAModel model = listModel.elementAt(idx);
			setModelCurrent(model);
			setSelectedItem(model);
		    textFieldEditor.setSelectionStart(name.length());
		    textFieldEditor.setSelectionEnd(modelCurrent.getModelDesc().length());
		}
	}

	/**
	 * Handle when pressing on the popup combo arrow button.
	 */
	protected void handleComboArrowButtonMousePressed()
	{
		if (isPopupVisible())
			showPopup();
		else
			hidePopup();
	}

	/**
	* Handle when pressing on the popup combo arrow. <br>
	*/
	protected void handleComboArrowButtonMouseReleased()
	{
		// The popup opens only on the first release after focus was gained, because the flag is
		// cleared here.
		if(gainedFocus) // need to popup up the Model list
			showPopup();

		gainedFocus = false;
	}

	/**
	 * Handle when pressing on the popup combo text field.
	 * @param e the mouse event
	 */
	protected void handleTextFieldMousePressed(MouseEvent e)
	{
	    showPopup();
	    e.consume();
	}

	/**
	 * Handle on mouse clicked for the text field. 
	 * @param e the mouse click
	 */
	protected void handleTextFieldMouseClicked(MouseEvent e)
	{
	    e.consume();
	}

	/**
	 * Handle when releasing on the popup combo text field. <br>
	 */
	protected void handleTextFieldMouseReleased(MouseEvent e)
	{
		if(gainedFocus) // need to popup up the Model list
			showPopup();

		gainedFocus = false;
		e.consume();
	}


    /**
     * update the model to current selected index value. 
     */
    private void updateCurrentModel()
    {
        DCAModel selectModel = null;
        
        Object obj  = getSelectedItem();
              
        if(obj == null)
            return;
        
        if (obj instanceof DCAModel)
        {
            selectModel = (DCAModel)obj;
            
            // setModelCurrent is skipped when the id is unchanged, so a pending modelChanged flag
            // from earlier survives.
            if (modelCurrent == null || (modelCurrent != null && !modelCurrent.getModelId().equals(selectModel.getModelId())))
            {
                setModelCurrent(selectModel);
            }           
        }
    }

    /**
     * Processes the model selection when Enter key is pressed/released. <br>
     */
    public void processEnterKey()
    {       
       updateCurrentModel();
       // modelChanged is cleared before the catalog calls, so a repeated Enter with the same model
       // does nothing.
       if(getSelectedModel() != null && modelChanged)
       {
            frameCatalog.resetTreeCategories();
            frameCatalog.clearSearchText();
            modelChanged     = false;
            frameCatalog.processModelSelectionOnEnter();   
            if (!fromSaveVehicleInfo)
                frameCatalog.processVehicleSearch(false);
       }
    }

	/**
	 * Selects the item specifically from the popup
	 */
    public void handleModelSelection()
    {
        updateCurrentModel();
        final DCAModel selectModel = getSelectedModel();
            
        // Invoke Later
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // keep the selected item in sync with the current model
                setSelectedItem(getModelCurrent());
            }
        });

        // process the selection if
        // 1. Model was changed and
        // 2. Model is not null
        if(selectModel != null && modelChanged)
        {
            modelChanged = false;
            frameCatalog.resetTreeCategories();
            frameCatalog.clearSearchText();
            navigateToNextComp();
            if (!fromSaveVehicleInfo)
            {
                frameCatalog.processVehicleSearchByRecAttribs(false);
            }
        }
    }

	/**
	 * Get the current selected item. <br>
	 * @return the currently selected model object
	 */
	public DCAModel getSelectedModel()
	{
        DCAModel selectModel = null;

        // A String item appears when the editor text itself is the selection. It is resolved
        // through the searchlist and yields null when there is no match.
        if(getSelectedItem() instanceof String)
        {
           String modelString = (String)getSelectedItem();
           selectModel = getModelFromString(modelString);
            
        }
        else if(getSelectedItem() != null)
           selectModel = (DCAModel)getSelectedItem();
		return selectModel;
	}

    /**
     * Dispose object from memory. <br>
     */
     public void dispose()
     {
        // Timers are stopped and nulled only if running; an idle timer stays referenced.
        if(textFieldTimer != null && textFieldTimer.isRunning())
        {
             textFieldTimer.stop();
             textFieldTimer = null;
        }

        if(timerBckSpace != null && timerBckSpace.isRunning())
        {
             timerBckSpace.stop();
             timerBckSpace = null;
        }

        modelCurrent = null;

        if (vecChangeListeners != null)
        {
            vecChangeListeners.clear();
            vecChangeListeners = null;
        }

        if(listModel != null)
        {
           listModel.clear();
           listModel = null;
        }

        if(listModelOrig != null)
        {
            listModelOrig.clear();
            listModelOrig = null;
        }

        if(textFieldEditor != null)
        {
            Utilities.disposeComponentListeners(textFieldEditor);
            textFieldEditor = null;
        }
        removeAll();
        searchlist = null;

        // frameCatalog and textFieldEditor are null after this, so any later call that uses them
        // throws NullPointerException.
        frameCatalog = null;
        super.dispose();
     }

	/**
	 * Handles case when the model has gained focus
	 */
	public void handleModelFocusGained()
	{
		setComboGainedFocus(true);
	   if(getModelCurrent() == null)
	   {
		 comboList.clearSelection();
	   }
	   else
	   {
		 setSelectedItem(getModelCurrent());
	   }
	   textFieldEditor.grabFocus();
       frameCatalog.setFocusOnComp(FrameCatalogFocus.MODEL);
	   frameCatalog.checkTabbedPaneFocus();
	   showPopup();
	}

	/**
	 * Handles case when the model has lost focus.
	 */
	public void handleModelFocusLost()
	{
		hidePopup();
	}

    /**
     * finds the particular string in searchlist and returns corresponding index. 
     * @param str - model to find
     * @return int - index of model
     */
    public int findSearchListString(String str)
    {
        return searchlist.findString(str);
    }

    /**
     * grabs focus on the model textfield. 
     */
    public void grabModelTextFieldFocus()
    {
        textFieldEditor.grabFocus();
    }

    /**
     * requests focus on the model textfield component. 
     */
	public void requestModelTextFieldFocus()
	{
	    textFieldEditor.requestFocus();
	}

    /**
     * returns the text of the current model field. 
     * @return String - text in the model
     */
    public String getModelTextFieldText()
    {
        return textFieldEditor.getText();
    }

    /**
     * selects the item in the model combo box. 
     */
    public void selectModelItem()
    {
        if (!textFieldEditor.getText().equals("") && getModelCurrent() != null)
        {
            setSelectedItem(getModelCurrent());
            textFieldEditor.selectAll();
        }
        showPopup();
    }

    /**
     * selects all the text in th model textfield component. 
     */
    public void selectAllTextField()
    {
        textFieldEditor.selectAll();
    }

    /**
     * sets the text on the model textfield component. 
     * @param str - value to set the textfield to. 
     */
    public void setModelTextField(String str)
    {
       textFieldEditor.setText(str);
    }

    /**
     * returns model changed flag.
     * @return boolean — is model changed 
     */
    public final boolean isModelChanged()
    {
    	return modelChanged;
    }

    /**
     * @param b the model changed flag
     */
    public final void setModelChanged(boolean b)
    {
    	modelChanged = b;
    }

    /**
     * @param b whether the next fillModels call refills the list
     */
    public final void setDoFillMods(boolean b)
    {
    	doFillMods = b;
    }

	/**
	 * Fills the model based on year and make selected.
     * @param year - selected year string to fill model
     * @param make - selected make string
     */
    public void refillModelByYearMake(String year, String make)
    {
        removeAllItemsFromModel();
        setEnabled(true);
        // fillModels returns at once unless this flag is set.
        setDoFillMods(true) ;
        fillModels(year, make);
        setSelectedItem(null);
        // This runs after filling, so containsModel always ends up true and the catalog vehicle is
        // cleared.
        setModelCurrent(null);
    }

    /**
     * removes all items from model. 
     */
    public void removeAllItemsFromModel()
    {
    	removeAllItems();
    }

	/**
	 * Checks to see if a valid model was selected.
	 */
    public boolean isValidModelSelected()
    {
		return getModelCurrent() != null;
    }

	/**
	 * Determines if the selected model is different from the current model
	 */
	public boolean isSelectedAndCurrentModelDifferent()
	{
		DCAModel selModel  = getSelectedModel();
		DCAModel modCurr   = getModelCurrent();

		// Returns true when exactly one side is null, and false when both are null.
		if(selModel != null && modCurr != null)
		   return !selModel.equals(modCurr);
		else

			  return !(modCurr == null && selModel == null);
	}

	/**
	 * Handle when pressing on the popup combo list. <br>
	 */
	protected void handleComboListMousePressed(MouseEvent e)
	{
	    e.consume();
	}

	/**
	 * Handle when clicking on the popup combo list. <br>
	 */
	protected void handleComboListMouseClicked(MouseEvent e)
	{
	    e.consume();
	}

	/**
	 * Handle when release on the popup combo list. <br>
	 */
	protected void handleComboListMouseReleased(MouseEvent e)
	{
		// Press and click on the list are only consumed, so the selection is committed on release
		// alone.
		setComboGainedFocus(false);
		handleModelSelection();
		e.consume();
	}

	/**
	 * Goes to next component. <br>
	 */
	public void navigateToNextComp()
	{
	    frameCatalog.traverseNext(FrameCatalogFocus.MODEL);
	}

	/**
	 * Goes to previous component. <br>
	 */
	protected void navigateToPrevComp()
	{
         frameCatalog.traversePrevious(FrameCatalogFocus.MODEL);
	}
}
