package com.syberex.ui.shared.pref;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.NonZeroNumericDocument;
import com.syberex.ui.fw.NonZeroTextFieldValidator;
import com.syberex.ui.shared.DefaultTitleSeparator;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Preference panel for image size and the local image cache. Values are read from and written to
 * the local user properties under the four keys listed in getPropertyKeys.
 */
public class PanelOptImages extends AbstractPreferencePanel
{
	private static final String INVALID_CACHE_SIZE_MSG_KEY = "PanelOptImages.InvalidCacheSize.Message";
	private static final String INVALID_CACHE_SIZE_TITLE_KEY = "PanelOptImages.InvalidCacheSize.Title";
	private static final String NON_ZERO_NUMBER_ERROR_KEY = "Non Zero Number";
		
	private ButtonGroup		bgImageSize		= new ButtonGroup();
	private JRadioButton	rbtn640			= new JRadioButton ("640 X 480");
	private JRadioButton	rbtn1024		= new JRadioButton ("1024 X 768");
	private	JCheckBox		chkCache		= new JCheckBox(UIMessages.getString("CacheImagesLocally"));
	private	JLabel			lblCacheSize	= new JLabel(UIMessages.getString("MaxSize"));
	private JTextField		txtCacheSize	= new JTextField();
	private File			fCacheLocation;
	private JLabel			lblClearCache	= new JLabel();
	private JLabel			lblClearCache2	= new JLabel();
	private JButton			btnClearCache	= new JButton(UIMessages.getString("ClearCache"));


	/**
	 * Constructor for PanelOptImages.
	 * @param dlgForPanel
	 */
	public PanelOptImages (JDialog dlgForPanel)
	{
		super (dlgForPanel);
		construct();
	}


	//******************************************************************************
	// A B S T R A C T     M E T H O D S
	//******************************************************************************
	/*
	 * @see com.syberex.ui.shared.pref.AbstractPreferencePanel#setCurrentProperties(java.util.Map)
	 */
	protected void setCurrentProperties (Map<String, Object> prop)
	{
		// fetch the current settings from the map created from the Property set.
		Map<String, Object> map = prop;

		//********* Image Size Section *********
		String size = getStringValue(map, "Images.Size");
		// Any stored size other than "640" or "1024", including an unknown one, selects 640, so
		// exactly one radio button ends up set.
		if (size.equals("640"))
		{
			rbtn640.setSelected(true);
			rbtn1024.setSelected(false);
		}
		else if (size.equals("1024"))
		{
			rbtn640.setSelected(false);
			rbtn1024.setSelected(true);
		}
		else
		{
			rbtn640.setSelected(true);
			rbtn1024.setSelected(false);
		}

		//********* Image Cache Section *********
       	//set up Cache images checkbox
		chkCache.setSelected(getBooleanValue(map, "Images.CacheLocally"));

		// set up Cache Image Size values
		String cSize = getStringValue(map, "Images.CacheSize");
		txtCacheSize.setText(cSize);

       	//disable some components if caching locally isn't selected
        if(!chkCache.isSelected())
        {
        	// This only disables the field. Later clicks on the checkbox keep the label and field
        	// in step through handleCacheCheckBox.
        	lblCacheSize.setEnabled(false);
		    txtCacheSize.setEnabled(false);
        }

       	//set up the location for the cache
	    fCacheLocation = new File(OSUtils.getImageCacheDir());
	}

	/*
	 * @see com.syberex.ui.shared.pref.AbstractPreferencePanel#getChangedValues()
	 */
	protected Map<String, String> getChangedValues()
	{
		Map<String, String> map = new HashMap<String, String>();

		//********* Image Size Section *********
		boolean is640 = false;
		// Defaults to "640" when neither button is selected, which matches the fallback in
		// setCurrentProperties.
		String imageSize = "640";
		if (rbtn640.isSelected())
		{
			imageSize = "640";
			is640 = true;
		}
		else if(rbtn1024.isSelected())
		{
			imageSize = "1024";
		}
		map.put ("Images.Size", imageSize);
		// "Images.640" repeats the size choice as a boolean. It is "true" only when 640 is chosen.
		map.put ("Images.640", Boolean.toString(is640));

		//********* Image Cache Section *********
		String imageCacheLocal = Boolean.toString(chkCache.isSelected());
		map.put("Images.CacheLocally", imageCacheLocal);

		// Set Max Cache Size Value
		String cacheSize = txtCacheSize.getText();
		// The field can be empty while it is disabled, because isInputValid only rejects empty
		// text when the field is enabled. In that case the stored size is kept, so an empty value
		// is never written.
		if (StringUtil.isEmpty(cacheSize))
		{
			// use the current setting that is already loaded in current Property set
			cacheSize = (String)currentProperties.get("Images.CacheSize");
		}
		map.put("Images.CacheSize", cacheSize);

		return map;
	}


	/*
	 * @see com.syberex.ui.shared.pref.AbstractPreferencePanel#getPropertyKeys()
	 */
	protected String[] getPropertyKeys()
	{
		return new String[] {"Images.Size"
							,"Images.CacheLocally"
							,"Images.CacheSize"
							,"Images.640" };
	}


	/*
	 * @see com.syberex.ui.shared.pref.AbstractPreferencePanel#constructOptionsPanel()
	 */
	protected void constructOptionsPanel()
	{
		//setup Options Panel
		pnlOptions = new JPanel (new MigLayout("insets 0 0 0 0, nogrid"));
		String imageSize = UIMessages.getString("Size");
		pnlOptions.add(new DefaultTitleSeparator(imageSize), "growx, pushx, aligny top, wrap 10");

		// image size choices
		bgImageSize.add(rbtn640);
		bgImageSize.add(rbtn1024);
		pnlOptions.add(rbtn640, "gapleft 3, wrap");
		pnlOptions.add(rbtn1024, "gapleft 3, wrap");

       	//Create and add components for the Cache
        Font font = new Font("SansSerif", Font.PLAIN, 12);
	    // The cache directory is also resolved in setCurrentProperties. Clearing the cache works
	    // on whichever value was set last.
	    fCacheLocation = new File(OSUtils.getImageCacheDir());
	    txtCacheSize.setFont(font);
	    NonZeroNumericDocument nzndoc = new NonZeroNumericDocument(3);
	    // setDocument replaces the text model, so any cache size text must be set after this call
	    // or it is lost.
	    txtCacheSize.setDocument(nzndoc);
	    txtCacheSize.setPreferredSize(new Dimension(40, 20));

	    //set an inputverifier for the cache size txt field
	    txtCacheSize.setInputVerifier(new NonZeroTextFieldValidator(parentDialog, this, txtCacheSize, NON_ZERO_NUMBER_ERROR_KEY));

	    // The "<html>" prefix makes the label render its text as HTML.
	    lblClearCache.setText ("<html>" + UIMessages.getString("lblClearCache"));
        lblClearCache2.setText("<html>" + UIMessages.getString("lblClearCache2"));

        String cache = UIMessages.getString("Cache");
		pnlOptions.add(new DefaultTitleSeparator(cache), "growx, pushx, aligny top, wrap 10");
        pnlOptions.add(chkCache, "gapleft 3, wrap 10");
        pnlOptions.add(lblCacheSize, "gapleft 3");
        pnlOptions.add(txtCacheSize, "gapleft 3, wrap 10");
        pnlOptions.add(lblClearCache, "gapleft 3, wrap");
        pnlOptions.add(lblClearCache2, "gapleft 3, wrap 20");
        pnlOptions.add(btnClearCache, "gapleft 3");


        //add the listeners
        addListeners();
	}


	/**
	 * isInputValid
	 * @return false if the cache size is enabled but empty
	 */
	protected boolean isInputValid()
	{
		// An empty cache size is not allowed while the field is enabled.
		if(StringUtil.isEmpty(txtCacheSize.getText()) && txtCacheSize.isEnabled())
		{
			String t = UIMessages.getString(INVALID_CACHE_SIZE_TITLE_KEY);
			String msg = UIMessages.getString(INVALID_CACHE_SIZE_MSG_KEY);
			OptionDialog.showErrorCloseMessage(parentDialog, t, msg);
			return false;
		}
		return true;
	}

	/*******************************************************************************
     *  P U B L I C     M E T H O D S
     *******************************************************************************/

	public void validatePassed()
	{
         // enables the change buttons when a setting is changed.
         updateChangeButtons(true);
	}

	/*
	 * @see com.syberex.ui.shared.pref.AbstractPreferencePanel#getHeaderTitle()
	 */
	protected String getHeaderTitle()
	{
		return UIMessages.getString("Images");
	}


	 /**
	  *  F o c u s
	  *
	  * <p>
	  * public JComponent getFirstFocusComponent();
	  * <p>------------------------------------------------------------------
	  * Puts the focus on the first component of the panel.
	  *
	  * @return The component to receive the focus.
	  * <p>
	  */
	 public JComponent getFirstFocusComponent()
	 {
	 	// Focus always starts on the 640 button, whichever size is selected.
	 	return rbtn640;
	 }


	/*******************************************************************************
     *  P R I V A T E     M E T H O D S
     *******************************************************************************/


	/**
	 * addListeners
	 */
	private void addListeners ()
	{
		// Add Cache Images Locally Listener
		chkCache.addItemListener(new ItemListener()
				{public void itemStateChanged(ItemEvent e){handleCacheCheckBox(e);}});

		// Add Clear Cache Listener
		btnClearCache.addActionListener(new ActionListener()
			{public void actionPerformed(ActionEvent e){handleClearCache(e);}});

		// Add listeners for both radio buttons... when these are clicked enables the change buttons.
		rbtn640.addActionListener(new ActionListener()
				{public void actionPerformed(ActionEvent e){updateChangeButtons(true);}});
		rbtn1024.addActionListener(new ActionListener()
			{public void actionPerformed(ActionEvent e){updateChangeButtons(true);}});
	}


	/**
	 * handleCacheCheckBox
	 * @param e
	 */
	private void handleCacheCheckBox(ItemEvent e)
	{
	 	// Any toggle counts as a change, even one that returns to the saved state.
	 	updateChangeButtons(true);
		if(!chkCache.isSelected())
		{
	        lblCacheSize.setEnabled(false);
	    	txtCacheSize.setEnabled(false);
		}
		else
		{
			lblCacheSize.setEnabled(true);
			txtCacheSize.setEnabled(true);
		}
	}


	/* (non-Javadoc)
	 * @see com.syberex.ui.shared.pref.AbstractPreferencePanel#handleApply(java.awt.event.ActionEvent)
	 */
	protected boolean handleApply(ActionEvent e)
	{
		// setMaxSize runs after the superclass apply, whether that apply returned true or false.
		boolean ret = super.handleApply(e);

		// set the maxCache size so it's in effect immediately
		ImageCache.setMaxSize();

		return ret;
	}


    /**
     * handleClearCache
     * @param e
     */
    private void handleClearCache(ActionEvent e)
	{
		try
		{
			// The busy state is cleared in finally, even when removal or clearing throws.
			setBusy(true);
			// Files on disk are removed before the in-memory cache is cleared.
			removeFiles(fCacheLocation);
			ImageCache.clearCache();
		}
		catch(Throwable ex){}
		finally{setBusy(false);}
	}

	/**
	 * removeFiles recursive method to remove the files in the cache including the files in directories under the cache
	 * @param fileLoc
	 */
	private void removeFiles(File fileLoc)
	{
		// only image files and directories are visited
		FileFilter ff = new FileFilter()
		{
			/*
			 * @see java.io.FileFilter#accept(java.io.File)
			 */
			public boolean accept(File pathName)
			{
				// Directories are accepted so the walk can descend into them. Files of any other
				// type are left in place.
				return isImageExt(pathName.getName()) || pathName.isDirectory();
			}

			private boolean isImageExt(String name)
			{
				// Upper-casing makes the match case-insensitive, so "a.jpg" and "b.Svg" both
				// match.
				name = name.toUpperCase();
				return name.endsWith(".JPG") || name.endsWith(".SVG");
			}
		};
		// listFiles returns null when the path is not a readable directory, hence the check below.
		File[] filesLoc = fileLoc.listFiles(ff);
		if(filesLoc != null)
		{
			for(int i = 0; i < filesLoc.length; i++)
			{
				File f = filesLoc[i];
				if(f.isDirectory())
				{
					// Subdirectories are searched, but the directories themselves are never
					// deleted; only their matching files are.
					removeFiles(f);
				}
				else
				{
					// The result of delete is ignored, so a file that cannot be removed stays
					// without any error.
					f.delete();
				}
			}
		}//if filesLoc != null
	}

	public String getTreeNodeName() {
		return UIMessages.getString("Images");
	}

    protected USERProperties getUserProperties() {
        return LocalSettings.getInstance().getProperties();
    }
}
