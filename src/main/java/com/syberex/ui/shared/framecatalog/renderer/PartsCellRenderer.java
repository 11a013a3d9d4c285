package com.syberex.ui.shared.framecatalog.renderer;

import com.syberex.dca.DCAPart;
import com.syberex.dca.DisplayCodes;
import com.syberex.dca.PartPosition;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.GPSearchHeadingDIALPart;
import com.syberex.ui.shared.framecatalog.RelatedPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.AMPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OEPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.summary.VILPart;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * PartsCellRenderer contains the look and feel of the cell when rendering individual parts.
 * Contains custom methods to allow subclasses to override.
 *
 */
public class PartsCellRenderer implements ListCellRenderer
{
    /** Used to hold CategoryHeading Background value. */
    public static final Color CAT_HEADING_BG_BLUE = new Color(55, 96, 146);

    /** Used to hold VIL Disable Heading Background value. */
    public static final Color VIL_DISABLE_HEADING_BG_LIGHT_BLUE = new Color(121, 153, 193);

    /** Prefix used for related part names. */
    protected static final String RELATED_PREFIX = "Related: ";

    /** Used for AFTERMARKET position header. */
    private static final String AM_PREFIX = "";

    /** Used for ORIGINAL_EQUIP position header. */
    private static final String OE_PREFIX = "";

    /** Used to hold category header's foreground value. */
    public static final Color CAT_HEADING_FG_WHITE = Color.white;

    /** Used to hold category header's border value.  */
    private static final Border CAT_HEADING_BORDER = BorderFactory.createEmptyBorder(0,3,0,3);

    /** Used to hold category header's font value.  */
    public static final Font CAT_HEADING_FONT = new Font("SansSerif", Font.BOLD | Font.ITALIC, 12);

    /** Used to hold category header's background value. */
    private static final Color CAT_HEADING_BG_PURPLE = CAT_HEADING_BG_BLUE;

    /** Used to hold GPSearch component's background value. */
    public static final Color GP_SEARCH_HEADING_BG = UIManager.getColor("Panel.background");

    /** Used to hold GPSearch  component's foreground value. */
    public static final Color GP_SEARCH_HEADING_FG = Color.BLACK;

    /** Used to hold GPSearch Heading component's icon value. */
    public static final Icon GP_SEARCH_HEADING_EMPTY_ICON = ImageIcons.emptyIcon(5, 10);

    /** Used to hold icon value for VIL level 2 category header. */
    public static final Icon VIL_LEVEL_2_EMPTY_ICON = ImageIcons.emptyIcon(15, 10);

    /** Used to hold category header's icon value. */
    public static final Icon CAT_HEADIND_EMPTY_ICON = ImageIcons.emptyIcon(0, 25);

    /** Used to hold position header's render content. */
    protected PartTypeListRenderContent positionsHeader = new PartTypeListPositionHeaderRenderContent();

    /**
     * Shared component returned for every ordinary row. Its state is reset at the start of each
     * render call, so values from the previous row do not carry over.
     */
    protected PartTypeListRenderContent renderContent = null;

    protected JLabel categoryHeading = null;

    protected boolean suppressCellSelectBorder;

    /**
     * The row index and list are kept so that child icon creation can look at the rows around the
     * one being painted.
     */
    protected int renderIndex = 0;

    protected JList renderList;

    /**
     * The category heading label is built once here and reused for every heading row.
     */
    public PartsCellRenderer(PartTypeListRenderContent renderContent)
    {
        this.renderContent = renderContent;
        categoryHeading = createCategoryHeading();
    }


    /**
     * Every row of the list is painted through this method. Heading rows and position headers get
     * their own components, and a "no part found" row gets a new label each time. Every other row
     * reuses renderContent.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        renderIndex = index;
        renderList = list;

        Color foreground = list.getForeground();
        Color background = list.getBackground();

        // Reset before anything else. The component is shared, so without this the previous row's
        // text and icon would show on this row.
        renderContent.restoreDefaults(foreground, background);
        renderContent.setPartNameText(null);
        renderContent.setPartNameIcon(null);
        
        // The list must hold only DIALPart values; anything else throws ClassCastException here.
        DIALPart part = (DIALPart)value;
        if (part.isHeading()) {
            return renderCategoryHeading(list, part);
        }
        // type 8: no part found
        else if (part.getType() == DCAPart.NO_PART_FOUND) {
            return renderNoPartFound(part);
        }
        else if (part.isPositionHeader()) {
            return renderPositionsHeader(part);
        }
        renderText(part);

        // Colors are applied before renderBlueCheck. That way an underlined row's blue text set
        // there wins over the selection foreground set in renderColor.
        renderColor(list, isSelected, part);

        renderBlueCheck(part);
        renderShippingInfo(part);
        renderInfoIcon(part);

        return renderContent;
    }

    protected void renderShippingInfo(DIALPart part) {
        // Blank first so a row without shipping info clears the icon left by the previous row.
        // Integer.MIN_VALUE marks "no shipping info".
        renderContent.setAvailShipInfoIcon(PartTypeListRenderContent.ICON_BLANK);
        int availShipCode = part.getAvailShipInfo();
        if (availShipCode != Integer.MIN_VALUE) {
            renderContent.setAvailShipInfoIcon(AvailShipInfo.getAvailShipIcon(availShipCode));
        }
    }

    /**
     * Top-level parts are always bold. Child parts get an icon and are bold only when related with
     * no position.
     */
    protected void renderText(DIALPart part) {
        if (part.isChild()) {
            String partName = getRenderText(part);
            renderContent.setPartNameText(partName);
            ImageIcon childIcon = getChildIcon(part);
            renderContent.setPartNameIcon(childIcon);

            // Bold only unfinished related parts
            if (isRelatedPart(part)) {
                PartPosition part_pos = part.getPartPosition();
            	if (PartPosition.POSITION_NONE.equals(part_pos)) {
                    renderContent.setPartNameFont(SharedConstants.LABEL_BOLD_FONT);
            	}
            }
        }
        else {

            String partName = getRenderText(part);
            renderContent.setPartNameText(partName);

            renderContent.setPartNameFont(SharedConstants.LABEL_BOLD_FONT);
        }
    }

    protected void renderBlueCheck(DIALPart part) {
        // Blue check wins over red when both flags are set; with neither, the icon stays blank.
        renderContent.setCheckIcon(PartTypeListRenderContent.ICON_BLANK);
        if (part.isBlueChecked()) {
            renderContent.setCheckIcon(PartTypeListRenderContent.ICON_BLUE_CHECK);
        }
        else if (part.isRedChecked()) {
            renderContent.setCheckIcon(PartTypeListRenderContent.ICON_RED_CHECK);
        }

        if (part.isRenderUnderline()) {
            renderUnderLineText(part);
        }

        renderContent.setQuantityCheckBoxText(part.getDisplayQty());
        renderContent.setSelectQuantityCheckBox(part.isSelected());
    }

    protected void renderUnderLineText(DIALPart part)
    {
        renderContent.setPartNameOpaque(true);
        renderContent.setPartNameForeground(Color.blue);
        renderContent.setPartNameUnderline(true);
    }

    protected void renderInfoIcon(DIALPart part)
    {
        renderContent.setInfoIcon(null);
        if (part.hasWarnings())
        {
            renderContent.setInfoIcon(SharedConstants.YELLOW_WARN_ICON);
        }
    }

    /**
     * Selection colors are applied only while the list has focus. Without focus, a selected row is
     * painted like an unselected one.
     */
    protected void renderColor(JList list, boolean isSelected, DIALPart part)
    {
        Color foreground = list.getForeground();
        Color background = list.getBackground();
        renderContent.setRendingColor(foreground, background);

        if (isOkayToRenderColor(list))
        {
            Color selectfg = list.getSelectionForeground();
            Color selectbg = list.getSelectionBackground();

            renderContent.setPartNameForeground(isSelected ? selectfg : foreground);
            if (part.isRenderUnderline())
            {
                // Underlined rows get a lighter selection background so the blue text stays
                // readable.
                Color lightBackground = getLighterBackground(selectbg);
                renderContent.setPartNameBackground(isSelected ? lightBackground : background);
                renderContent.setBackground(isSelected ? lightBackground : background);
            }
            else
            {
                renderContent.setPartNameBackground(isSelected ? selectbg : background);
                renderContent.setBackground(isSelected ? selectbg : background);
            }
            renderContent.setForeground(isSelected ? selectfg : foreground);
        }
    }

    protected boolean isOkayToRenderColor(JList list)
    {
        return list.hasFocus();
    }

    /**
     * Moves each channel halfway toward 255 using integer division. For example, 55 becomes 55 +
     * 200/2 = 155, and 255 stays 255. The result is always in 0..255.
     */
    protected Color getLighterBackground(Color bgcolor)
    {
        int r = bgcolor.getRed();
        r = r + ((255 - r) / 2);

        int g = bgcolor.getGreen();
        g = g + ((255 - g) / 2);

        int b = bgcolor.getBlue();
        b = b + ((255 - b) / 2);

        return new Color(r, g, b);
    }

    /**
     * Returns the text for list entry.  The text reflects the information for
     * General Purpose, Debug IDs, etc.
     * @param part Parts object.
     * @return The text for list entry.
     */
	public String getRenderText(DIALPart part) {
    	
		String displayText = "";
		//IF this is a GP, get Description for General Purpose CatApps
		
		if (part.isGeneralPurpose()) {
			displayText = getDisplayTextGP(part);
		} else {
			displayText = getDisplayText(part);
		}
        
		// Debug IDs are appended directly, with no separator between them and the description.
		String debugIds = getDisplayIds(part);
        if (!StringUtil.isEmpty(debugIds)) {
        	displayText = displayText + debugIds; 
        }
        
        return displayText;
    }

    /**
     * Check whether this part is RelatedDIALPart.
     * @param part  Parts Object.
     * @return TURE, it a RelatedDIALPart.
     */
    protected boolean isRelatedPart(DIALPart part)
    {
        if (part instanceof RelatedDIALPart)
        {
            return true;
        }
        return false;
    }

    /**
     * Retrun true if this part is RelatedDIALPart and
     * its PartPosition is not "none".
     *
     * @param part  Parts Object.
     * @return true if the position is not "none".
     */
    protected boolean isRelatedPartHasPosition(DIALPart part)
    {
        if (isRelatedPart(part))
        {
            PartPosition part_pos = part.getPartPosition();
            if (!PartPosition.POSITION_NONE.equals(part_pos))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Create GPSearch related text.  If the Part is a related part at the "none"
     * position, the text is prefixed with "Related: ".  Otherwise the
     * general purpose display text is returned unchanged.
     *
     * @param part Parts object.
     * @return <code>String</code> GPSearch description text.
     */
    protected String getDisplayTextGP(DIALPart part) {

        // General purpose rows use the general purpose text, never getDisplayDesc. Only related
        // parts at POSITION_NONE get the prefix.
        StringBuffer partDesc = new StringBuffer();
        partDesc.append(part.getGeneralPurposeDisplay());

        // Put a "Related:" in front of the name if it IS a RelatedPart
        // AND it is a "none" position (2nd level where related parts are listed under)
        if (isRelatedPart(part))
        {
            PartPosition part_pos = part.getPartPosition();
            if (PartPosition.POSITION_NONE.equals(part_pos))
            {
                partDesc.insert(0, RELATED_PREFIX);
            }
        }
        return partDesc.toString();
    }

    /**
     * Get the description text of the Part.
     * @param part Parts Object.
     * @return <code>String</code>
     */
    protected String getDisplayText(DIALPart part)
    {
        // Related parts and the special header parts have their own display text
        if (isRelatedPart(part))
        {
            return getRelatedPartDisplayText(part);
        }
        else if (part instanceof RelatedPositionHeaderPart)
        {
            return getRelatedPartPositionHeaderDisplayText(part);
        }
        else if (part instanceof AMPositionHeaderPart)
        {
            return getAMPartPositionHeaderDisplayText(part);
        }
        else if (part instanceof OEPositionHeaderPart)
        {
            return getOEPartPositionHeaderDisplayText(part);
        }
        else if (part instanceof VILPart)
        {
            return getVILPartDisplayText(part);
        }

        StringBuffer partDesc = new StringBuffer();
        partDesc.append(part.getDisplayDesc());

        // The category ID is prefixed only on top-level parts, as "<id> <description>".
        if (isShowCategorySourceID(part))
        {
            String categoryID = part.getDislplayCategorySourceID();
            if (!part.isChild() && StringUtil.isNotEmpty(categoryID))
            {
                partDesc.insert(0, categoryID + " ");
            }
        }

        return partDesc.toString();
    }

    /**
     * Related position headers always get "Related: ". It is inserted after the category ID, so it
     * comes first: "Related: <id> <description>".
     */
    private String getRelatedPartPositionHeaderDisplayText(DIALPart part) {

        StringBuffer partDesc = new StringBuffer();
        partDesc.append(part.getDisplayDesc());

        if (isShowCategorySourceID(part))
        {
            String categoryID = part.getDislplayCategorySourceID();
            if (StringUtil.isNotEmpty(categoryID))
            {
                partDesc.insert(0, categoryID + " ");
            }
        }

        partDesc.insert(0, RELATED_PREFIX);

        return partDesc.toString();
    }

    /**
     * The text is only AM_PREFIX; the part's description is not used.
     */
    private String getAMPartPositionHeaderDisplayText(DIALPart part) {
        StringBuffer partDesc = new StringBuffer();

        partDesc.insert(0, AM_PREFIX);

        return partDesc.toString();
    }


    /**
     * The cast holds because getDisplayText calls this only after an instanceof VILPart check.
     */
    private String getVILPartDisplayText(DIALPart part) {
        StringBuffer partDesc = new StringBuffer();
        VILPart vilPart = (VILPart)part;
        partDesc.append(vilPart.getGroupName());
        return partDesc.toString();
    }

    /**
     * The text is only OE_PREFIX; the part's description is not used.
     */
    private String getOEPartPositionHeaderDisplayText(DIALPart part) {
        StringBuffer partDesc = new StringBuffer();

        partDesc.insert(0, OE_PREFIX);

        return partDesc.toString();
    }

    /**
     * Same layout as related position headers, but "Related: " is added only at POSITION_NONE.
     */
    private String getRelatedPartDisplayText(DIALPart part) {
	    StringBuffer partDesc = new StringBuffer();
	    partDesc.append(part.getDisplayDesc());
	
	    if (isShowCategorySourceID(part))
	    {
	        String categoryID = part.getDislplayCategorySourceID();
	        if (StringUtil.isNotEmpty(categoryID))
	        {
	            partDesc.insert(0, categoryID + " ");
	        }
	    }
	
	    // Put a "Related:" in front of the name if it is at the None POSITION (2nd level)
	    PartPosition part_pos = part.getPartPosition();
	    if (PartPosition.POSITION_NONE.equals(part_pos))
	    {
	        partDesc.insert(0, RELATED_PREFIX);
	    }
	
	    return partDesc.toString();
	}

    /**
     * Category source IDs are only shown when display codes are enabled.
     *
     * @param part Parts object.
     * @return true to show the category source ID.
     */
    protected boolean isShowCategorySourceID(DIALPart part)
    {
        // The part is ignored here; the argument lets subclasses decide per part.
        return DisplayCodes.isEnabled();
    }

	/**
	 * Get Display IDs.
	 * @param part
	 * @return <code>String</code> ID.
	 */
    protected String getDisplayIds(DIALPart part)
    {
        return part.getDebugID();
    }

    /**
     * Get the Child Icon.
     * @param part Parts Object
     * @return Child Icon
     */
    protected ImageIcon getChildIcon(DIALPart part)
    {
        // Depends on renderList and renderIndex from the current render call. Called at any other
        // time, it uses the last painted row.
        ImageIcon icon = null;

        if (isRelatedPartHasPosition(part))
        {
            icon = PartTypeListHeaderIcon.createRelatedChildIcon(part, renderList, renderIndex);
        }
        else if (part instanceof CatalogAppTypeDIALPart)    // for embedded app type positions
        {
            icon = PartTypeListHeaderIcon.createCatAppTypeChildIcon(part, renderList, renderIndex);
        }
        else
        {
            icon = PartTypeListHeaderIcon.createChildIcon(part, renderList, renderIndex);
        }
        return icon;
    }

    /**
     * This method will only get called if there is no dial parts
     * found in the part list.
     *
     * @param part Parts object.
     * @return Component
     */
    protected Component renderNoPartFound(DIALPart part)
    {
        // A new label is created on each call rather than reusing a shared component.
        JLabel label = new JLabel(part.getDisplayDesc());
        label.setIcon(PartTypeListRenderContent.ICON_NONE);
        return label;
    }

    /**
     * We dont know if this is a RelatedPartsList or not.  We use this
     * catch all to display some type of Position Header.  Be sure to
     * override the display heading methods for special list types.
     *
     * @param part Positions Header
     * @return Component
     */
    protected Component renderPositionsHeader(DIALPart part)
    {
        // positionsHeader is a separate instance that restoreDefaults does not touch, so both
        // icons and the text are set on every call.
        String partName = getRenderText(part);
        Icon icon = PartTypeListHeaderIcon.getPositionHeaderIcon(part);
        positionsHeader.setPartNameIcon(icon);
        Icon catAppTypeIcon = PartTypeListHeaderIcon.getPositionHeaderCatTypeIcon(part);
        positionsHeader.setCatalogAppTypeIcon(catAppTypeIcon);
        positionsHeader.setPartNameText(partName);
        return positionsHeader;
    }

    /**
     * Custom logic for Category Heading.  This will strictly display the
     * description from the Dataobject, with GPSearch headings using their
     * own colors and icon.
     *
     */
    protected Component renderCategoryHeading(JList list, DIALPart part)
    {
        // The heading label is shared, so text, icon and colors are all reset before the GP search
        // override is applied.
        categoryHeading.setIconTextGap(0);

        categoryHeading.setText(null);
        categoryHeading.setIcon(CAT_HEADIND_EMPTY_ICON);

        categoryHeading.setForeground(CAT_HEADING_FG_WHITE);
        categoryHeading.setBackground(CAT_HEADING_BG_PURPLE);

        if (part instanceof GPSearchHeadingDIALPart)
        {
            categoryHeading.setForeground(GP_SEARCH_HEADING_FG);
            categoryHeading.setBackground(GP_SEARCH_HEADING_BG);
            categoryHeading.setIcon(GP_SEARCH_HEADING_EMPTY_ICON);
        }

        String partName = part.getDisplayDesc();
        categoryHeading.setText(partName);

        return categoryHeading;
    }

    /**
     * Create the JLabel that is used to display the category headings.
     * @return JLabel
     */
    private JLabel createCategoryHeading()
    {
        JLabel label = new JLabel();
        
        label.setForeground(CAT_HEADING_FG_WHITE);
        label.setBackground(CAT_HEADING_BG_PURPLE);
        label.setBorder(CAT_HEADING_BORDER);
        label.setOpaque(true);
        label.setFont(Utilities.getDerivedFont(CAT_HEADING_FONT, 13));
        label.setIcon(CAT_HEADIND_EMPTY_ICON);
        label.setIconTextGap(0);
        return label;
    }

    /**
     * Get Render Text Width.
     * @param part Parts object.
     * @return int
     */
    public int getRenderTextWidth(DIALPart part)
    {
        // Uses the same text as rendering, so measured widths match what is painted.
        String renderText = getRenderText(part);
        return renderContent.getRenderTextWidth(renderText, part.isChild());
    }

    public int getCheckBoxWidth() {
        return renderContent.getCheckBoxWidth();
    }

    /**
     * Get Render Start Text.
     * @param part Parts object
     * @return int
     */
    public int getStartText(DIALPart part)
    {
        return renderContent.getStartText(part);
    }

    /**
     * Get End Text Width.
     * @param part Parts object
     * @return int
     */
    public int getEndText(DIALPart part)
    {
        // End of the text equals the start offset plus the rendered text width.
        return (getStartText(part) + getRenderTextWidth(part));
    }

    /**
     * Get part layer text start position.
     */
    public int getLayerTextStart()
    {
        return renderContent.getLayerTextStart();
    }

    /**
     * Get part layer text end position.
     */
    public int getLayerTextEnd()
    {
        return renderContent.getLayerTextEnd();
    }

    /**
     * @param selectCellBorder The selectCellBorder to set.
     */
    public void setSuppressCellSelectBorder(boolean selectCellBorder)
    {
        this.suppressCellSelectBorder = selectCellBorder;
    }

    public int getRenderRowWidth(DIALPart part)
    {
        // Row width is the start offset plus text width plus the info icon width.
        return renderContent.getStartText(part) + getRenderTextWidth(part) + renderContent.getInfoIconWidth();
    }

    public boolean isInsideAvailShipIcon(Point point) {
    	return renderContent.isInsideAvailShipIcon(point);
    }
}
