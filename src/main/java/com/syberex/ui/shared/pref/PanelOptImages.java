/*
 * Builds the images preference page. It has a pair of image size buttons (640 or 1024), a checkbox
 * for local caching with a maximum size field, and a button that empties the image cache on disk
 * and in ImageCache. setCurrentProperties loads the controls from a property map, and
 * getChangedValues writes four keys back. isInputValid rejects an empty cache size while the field
 * is enabled. handleApply calls ImageCache.setMaxSize after the base apply so the new size takes
 * effect. The listeners added at the end of construction mark the panel as changed, and they keep
 * the size field enabled only while caching is on.
 */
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

public class PanelOptImages extends AbstractPreferencePanel
{
    private static final String INVALID_CACHE_SIZE_MSG_KEY = "PanelOptImages.InvalidCacheSize.Message";
    private static final String INVALID_CACHE_SIZE_TITLE_KEY = "PanelOptImages.InvalidCacheSize.Title";
    private static final String NON_ZERO_NUMBER_ERROR_KEY = "Non Zero Number";
    /**
     * Groups the two size buttons so that selecting one clears the other.
     */
    private ButtonGroup bgImageSize = new ButtonGroup();
    private JRadioButton rbtn640 = new JRadioButton("640 X 480");
    private JRadioButton rbtn1024 = new JRadioButton("1024 X 768");
    private JCheckBox chkCache = new JCheckBox(UIMessages.getString("CacheImagesLocally")); //$NON-NLS-1$
    private JLabel lblCacheSize = new JLabel(UIMessages.getString("MaxSize")); //$NON-NLS-1$
    private JTextField txtCacheSize = new JTextField();
    /**
     * Image cache directory taken from OSUtils. It is read again both during construction and in
     * setCurrentProperties, and it is the root that removeFiles walks.
     */
    private File fCacheLocation;
    private JLabel lblClearCache = new JLabel();
    private JLabel lblClearCache2 = new JLabel();
    private JButton btnClearCache = new JButton(UIMessages.getString("ClearCache")); //$NON-NLS-1$

    public PanelOptImages(JDialog parentDialog)
    {
        super(parentDialog);
        construct();
    }

    @Override
    protected void setCurrentProperties(Map<String, Object> props)
    {
        // Only "1024" selects the larger size. "640" and any other value, for example "800", fall
        // back to 640.
        String imgSize = getStringValue(props, "Images.Size"); 
        if (imgSize.equals("640"))
        { 
            rbtn640.setSelected(true);
            rbtn1024.setSelected(false);
        }
        else if (imgSize.equals("1024")) 
        {
            rbtn640.setSelected(false);
            rbtn1024.setSelected(true);
        }
        else
        {
            rbtn640.setSelected(true);
            rbtn1024.setSelected(false);
        }

        chkCache.setSelected(getBooleanValue(props, "Images.CacheLocally"));
        String cacheSize = getStringValue(props, "Images.CacheSize");
        txtCacheSize.setText(cacheSize);

        // Only disabling happens here. handleCacheCheckBox enables the label and field again when
        // the box becomes selected.
        if (chkCache.isSelected() == false)
        {
            lblCacheSize.setEnabled(false);
            txtCacheSize.setEnabled(false);
        }
        fCacheLocation = new File(OSUtils.getImageCacheDir());
    }

    @Override
    protected Map<String, String> getChangedValues()
    {
        Map<String, String> props = new HashMap<String, String>();

        // Size defaults to 640 when neither button is selected, but Images.640 stays false in that
        // case. With 1024 selected the result is Size "1024" and Images.640 "false".
        String imgSize = "640";
        boolean b640 = false;
        if (rbtn640.isSelected())
        {
            imgSize = "640";
            b640 = true;
        }
        else if (rbtn1024.isSelected())
           imgSize = "1024";

        props.put("Images.Size", imgSize);
        props.put("Images.640", Boolean.toString(b640));
        props.put("Images.CacheLocally", Boolean.toString(chkCache.isSelected()));
        // An empty field, which isInputValid allows only while the field is disabled, falls back
        // to the stored size so an empty value is never written.
        String size = txtCacheSize.getText();
        if (StringUtil.isEmpty(size))
            size = (String) currentProperties.get("Images.CacheSize");
        props.put("Images.CacheSize", size);

        return props;
    }

    @Override
    protected String[] getPropertyKeys()
    {
        // These are the same four keys that getChangedValues writes.
        String[] propKeys = new String[4];
        propKeys[0] = "Images.Size";
        propKeys[1] = "Images.CacheLocally";
        propKeys[2] = "Images.CacheSize";
        propKeys[3] = "Images.640";

        return propKeys;
    }

    @Override
    protected void constructOptionsPanel()
    {
        // With nogrid, each row between wraps flows on its own. "wrap 10" leaves a 10-pixel gap
        // before the next row.
        pnlOptions = new JPanel(new MigLayout("insets 0 0 0 0, nogrid")); //$NON-NLS-1$

        String title = UIMessages.getString("Size"); //$NON-NLS-1$
        pnlOptions.add(new DefaultTitleSeparator(title), "growx, pushx, aligny top, wrap 10"); //$NON-NLS-1$

        bgImageSize.add(rbtn640);
        bgImageSize.add(rbtn1024);
        pnlOptions.add(rbtn640, "gapleft 3, wrap"); //$NON-NLS-1$
        pnlOptions.add(rbtn1024, "gapleft 3, wrap"); //$NON-NLS-1$

        Font plain = new Font("SansSerif", Font.PLAIN, 12); //$NON-NLS-1$

        fCacheLocation = new File(OSUtils.getImageCacheDir());

        txtCacheSize.setFont(plain);
        // The cache size entry uses NonZeroNumericDocument with 3. Swing runs the input verifier
        // when the field loses focus, and it is given the NON_ZERO_NUMBER_ERROR_KEY message key.
        txtCacheSize.setDocument(new NonZeroNumericDocument(3));
        txtCacheSize.setPreferredSize(new Dimension(40, 20));
        txtCacheSize.setInputVerifier(new NonZeroTextFieldValidator(parentDialog, this, txtCacheSize, 
                NON_ZERO_NUMBER_ERROR_KEY));

        // The <html> wrapper makes JLabel render the message text as HTML.
        lblClearCache.setText("<html>" + UIMessages.getString("lblClearCache") + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$
        lblClearCache2.setText("<html>" + UIMessages.getString("lblClearCache2") + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$

        title = UIMessages.getString("Cache"); //$NON-NLS-1$
        pnlOptions.add(new DefaultTitleSeparator(title), "growx, pushx, aligny top, wrap 10"); //$NON-NLS-1$

        pnlOptions.add(chkCache, "gapleft 3, wrap 10"); //$NON-NLS-1$
        pnlOptions.add(lblCacheSize, "gapleft 3"); //$NON-NLS-1$
        pnlOptions.add(txtCacheSize, "gapleft 3, wrap 10"); //$NON-NLS-1$
        pnlOptions.add(lblClearCache, "gapleft 3, wrap"); //$NON-NLS-1$
        pnlOptions.add(lblClearCache2, "gapleft 3, wrap 20"); //$NON-NLS-1$
        pnlOptions.add(btnClearCache, "gapleft 3"); //$NON-NLS-1$

        // Listeners are attached only after every control exists and has been placed.
        addListeners();
    }

    @Override
    protected boolean isInputValid()
    {
        // Fails only for an empty field that is enabled. An empty disabled field passes, and
        // getChangedValues then substitutes the stored size.
        if (StringUtil.isEmpty(txtCacheSize.getText()) && txtCacheSize.isEnabled())
        {
            String title = UIMessages.getString(INVALID_CACHE_SIZE_TITLE_KEY); 
            String msg = UIMessages.getString(INVALID_CACHE_SIZE_MSG_KEY); 
            OptionDialog.showErrorCloseMessage(parentDialog, title, msg);
            return false;
        }
        return true;
    }

    @Override
    public void validatePassed()
    {
        // Marks the panel as changed once a validation passes.
        updateChangeButtons(true);
    }

    @Override
    protected String getHeaderTitle()
    {
        return UIMessages.getString("Images"); 
    }

    @Override
    public JComponent getFirstFocusComponent()
    {
        return rbtn640;
    }

    private void addListeners()
    {
        chkCache.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                handleCacheCheckBox(e);
            }
        });
        btnClearCache.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                handleClearCache(e);
            }
        });
        rbtn640.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                updateChangeButtons(true);
            }
        });
        rbtn1024.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                updateChangeButtons(true);
            }
        });
    }

    private void handleCacheCheckBox(ItemEvent e)
    {
        // The toggle itself counts as a change. The cache size label and field then follow the
        // box's state.
        updateChangeButtons(true);
        if (chkCache.isSelected() == false)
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

    @Override
    protected boolean handleApply(ActionEvent e)
    {
        // The base apply runs first. ImageCache.setMaxSize then runs whatever that result was, and
        // the base result is returned.
        boolean ret = super.handleApply(e);
        ImageCache.setMaxSize();

        return ret;
    }

    private void handleClearCache(ActionEvent e)
    {
        try
        {
            // setBusy(false) in the finally block resets the busy state even when deletion throws.
            setBusy(true);
            removeFiles(fCacheLocation);
            ImageCache.clearCache();
        }
        catch (Throwable ex)
        {
        }
        finally
        {
            setBusy(false);
        }
    }

    private void removeFiles(File directory)
    {
        // The filter keeps subdirectories and files ending in .jpg or .svg in any letter case. For
        // example, "Photo.Jpg" matches because it becomes "PHOTO.JPG", while "x.png" is skipped.
        File[] files = directory.listFiles(new FileFilter()
        {
            @Override
            public boolean accept(File f)
            {
                return (isImageExt(f.getName()) || f.isDirectory());
            }

            private boolean isImageExt(String name)
            {
                String upName = name.toUpperCase();
                return (upName.endsWith(".JPG") || upName.endsWith(".SVG")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        });
        // listFiles returns null when the path is not a directory or cannot be read, so in that
        // case nothing is removed.
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                File f = files[i];
                // Recurses into subdirectories and deletes only the matching files. The
                // directories themselves are kept.
                if (f.isDirectory())
                {
                    removeFiles(f);
                }
                else
                    f.delete();
            }
        }
    }

    @Override
    public String getTreeNodeName()
    {
        return UIMessages.getString("Images"); 
    }

    @Override
    protected USERProperties getUserProperties()
    {
        return LocalSettings.getInstance().getProperties();
    }
}
