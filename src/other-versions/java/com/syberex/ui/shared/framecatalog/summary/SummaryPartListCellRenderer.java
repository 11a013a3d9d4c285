/*
 * Renders summary list cells on top of PartsCellRenderer, choosing text, icon and colors for each
 * part. renderCategoryHeading picks a HeadingDecorator from the part's heading kind and the frame
 * catalog's VIL access control, then resets and styles the shared categoryHeading label. Other
 * rows take their text from the general-purpose display or getDisplayText, plus any display IDs,
 * and get a part-name icon chosen by class. When VIL access is disabled, Level1VILPart and
 * Level2VILPart rows are greyed. Every call reads the catalog's current access value.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.request.DAR0025;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.GPSearchSubcategoryHeadingPart;
import com.syberex.ui.shared.framecatalog.SubcategoryHeadingPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListRenderContent;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JList;

class SummaryPartListCellRenderer extends PartsCellRenderer {
	// VIL colors for Disable Access mode
    private static final Color VIL_DISABLE_BG_COLOR = new Color(230, 230, 230);
    private static final Color VIL_DISABLE_FG_COLOR = Color.LIGHT_GRAY;

    private static final Icon MOTOR_ICON = ImageIcons.getIcon("sub_vil.png");
    private static Font SUB_HEADING_FONT = Utilities.getDerivedFont(CAT_HEADING_FONT, 13);
    /**
     * Bundles the background, foreground, icon and font for one heading style. SearchGP has a null
     * icon, so a GP search heading shows no icon.
     */
    private enum HeadingDecorator {
        Subcategory(
                CAT_HEADING_BG_BLUE,
                CAT_HEADING_FG_WHITE,
                CAT_HEADIND_EMPTY_ICON,
                SUB_HEADING_FONT),
        Diagram(
                CAT_HEADING_BG_BLUE,
                CAT_HEADING_FG_WHITE,
                CAT_HEADIND_EMPTY_ICON,
                SUB_HEADING_FONT),
        SearchGP(
                GP_SEARCH_HEADING_BG,
                GP_SEARCH_HEADING_FG,
                null,
                SUB_HEADING_FONT),
        VILHeading(
                CAT_HEADING_BG_BLUE,
                CAT_HEADING_FG_WHITE,
                MOTOR_ICON,
                SUB_HEADING_FONT),
        /**
         * Differs from VILHeading only in its light grey foreground.
         */
        VILHeading_DISABLE(
                CAT_HEADING_BG_BLUE,
                VIL_DISABLE_FG_COLOR,
                MOTOR_ICON,
                SUB_HEADING_FONT);

        private Color bg;
        private Color fg;
        private Icon icon;
        private Font font;

        private HeadingDecorator(Color bg, Color fg, Icon icon, Font font) {
            this.bg = bg;
            this.fg = fg;
            this.icon = icon;
            this.font = font;
        }

        public Color getBackground() {
            return bg;
        }
        public Color getForeground() {
            return fg;
        }
        public Icon getIcon() {
            return icon;
        }

        public Font getFont() {
            return font;
        }
    }

    private FrameCatalog frameCatalog;

    public SummaryPartListCellRenderer(FrameCatalog frameCatalog,
            PartTypeListRenderContent content) {
        super(content);
        this.frameCatalog = frameCatalog;
    }

    /**
     * check if the Access is Disable.
     */
    private boolean isVILAccessDisable(){
        // Access counts as disabled only when the catalog's VIL access control equals N. Any other
        // value, including null, leaves it enabled.
        return DAR0025.VILAccessControl.N.equals(frameCatalog.getVILAccessControl());
    }

    @Override
    public String getRenderText(DIALPart part) {
        String displayText = "";
        if(part.isGeneralPurpose()){
            displayText = part.getGeneralPurposeDisplay();
        }else {
            displayText = getDisplayText(part);
        }

        // Non-empty display IDs are appended after the text, including for general-purpose parts.
        String displayIds=getDisplayIds(part);
        if(!StringUtil.isEmpty(displayIds)){
            displayText +=displayIds;
        }
        return displayText;
    }

    @Override
    protected Component renderCategoryHeading(JList list, DIALPart part) {
        // The same heading label is reused for every row, so the gap and size limits are reset on
        // each call before VIL headings apply their own.
        String name = part.getDisplayDesc();
        categoryHeading.setText(name);
        categoryHeading.setIconTextGap(0);
        categoryHeading.setMaximumSize(null);
        categoryHeading.setMinimumSize(null);
        categoryHeading.setPreferredSize(null);
        HeadingDecorator headingDecorator = getHeadingDecorator(part);
        if (HeadingDecorator.VILHeading_DISABLE.equals(headingDecorator) || HeadingDecorator.VILHeading.equals(headingDecorator)) {
            if (isVILAccessDisable()) {
                // With access disabled, a fixed prompt replaces the heading text.
                categoryHeading.setText("Vehicle Information - Activate?");
            }

            categoryHeading.setIconTextGap(2);
            // VIL headings are fixed at 66 by 25 for the minimum, preferred and maximum sizes.
            categoryHeading.setMaximumSize(new Dimension(66, 25));
            categoryHeading.setMinimumSize(new Dimension(66, 25));
            categoryHeading.setPreferredSize(new Dimension(66, 25));
        }
        // With no decorator, the icon, colors and font stay as the previous heading left them.
        if (headingDecorator != null) {
            categoryHeading.setIcon(headingDecorator.getIcon());
            categoryHeading.setForeground(headingDecorator.getForeground());
            categoryHeading.setBackground(headingDecorator.getBackground());
            categoryHeading.setFont(headingDecorator.getFont());
        }
        return categoryHeading;
    }

    private HeadingDecorator getHeadingDecorator(DIALPart part){
        if (part instanceof SubcategoryHeadingPart) {
            SubcategoryHeadingPart headingPart = (SubcategoryHeadingPart)part;
            // Diagram is checked first, so a heading that is both a diagram and a VIL heading gets
            // the Diagram style.
            if (headingPart.isDiagramHeading()) {
                return HeadingDecorator.Diagram;
            }
            // Return VIL Heading
            if (headingPart.isVILCategoryHeading()) {
                if (isVILAccessDisable()) {
                    return HeadingDecorator.VILHeading_DISABLE;
                }else {
                    return HeadingDecorator.VILHeading;
                }
            }else if (headingPart.isCategoryHeading()) {
                return HeadingDecorator.Subcategory;
            }else if (headingPart.isSearchHeading()) {
                // Only GPSearchSubcategoryHeadingPart search headings get the SearchGP colors;
                // other search headings share the Subcategory style.
                if(headingPart instanceof GPSearchSubcategoryHeadingPart){
                    return HeadingDecorator.SearchGP;
                }else{
                    return HeadingDecorator.Subcategory;
                }
            }

        }
        // Parts that are not SubcategoryHeadingPart, and subcategory headings that match no kind,
        // get null.
        return null;
    }

    @Override
    protected boolean isShowCategorySourceID(DIALPart part) {
        // Source IDs are shown only when display codes are enabled, and never for DiagramPart
        // rows.
        if (part instanceof DiagramPart) {
            return false;
        } else {
            return DisplayCodes.isEnabled();
        }
    }

    @Override
	protected void renderInfoIcon(DIALPart part) {
        // The info icon is cleared for every row.
        renderContent.setInfoIcon(null);
    }

    @Override
    protected boolean isOkayToRenderColor(JList list) {
        return true;
    }

    @Override
    protected void renderText(DIALPart part) {
        // Level1VILPart rows get no part-name icon, while Level2VILPart and general-purpose rows
        // get the empty level-2 icon. Other rows keep whatever super.renderText sets.
        if (part instanceof Level1VILPart) {
            super.renderText(part);
            renderContent.setPartNameIcon(null);
        }else if (part instanceof Level2VILPart) {
            super.renderText(part);
            renderContent.setPartNameIcon(VIL_LEVEL_2_EMPTY_ICON);
        } else if (part.isGeneralPurpose()) {
            super.renderText(part);
            renderContent.setPartNameIcon(VIL_LEVEL_2_EMPTY_ICON);
        }else {
            super.renderText(part);
        }
    }
    
    @Override
    protected void renderColor(JList list, boolean isSelected,
            DIALPart part) {
        if ((part instanceof Level1VILPart || part instanceof Level2VILPart)
                && isVILAccessDisable()) {
            // The superclass colors are applied first and then overwritten with grey text on the
            // list's own background, whatever the value of isSelected.
            super.renderColor(list, isSelected, part);
            Color foregroundColor = VIL_DISABLE_FG_COLOR;
            Color backgroundColor = list.getBackground();
            renderContent.setRendingColor(foregroundColor, backgroundColor);
        }else {
            super.renderColor(list, isSelected, part);
        }
    }
}
