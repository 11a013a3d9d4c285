/*
 * Renders rows of the summary part list, extending the shared part renderer. getHeadingDecorator
 * maps a SubcategoryHeadingPart's flags to an enum entry holding colours, an icon and a font, and
 * renderCategoryHeading applies that entry. VIL headings also get a fixed 66x25 size, and they
 * show activation text when the catalog's VIL access control is N. In that same access state, VIL
 * level 1 and level 2 rows are drawn in light grey. Source IDs are hidden for diagram and
 * labor-operation rows, and the info icon is cleared on every row.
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

    /**
     * Size-13 derivative of the category heading font, used by all heading decorators.
     */
    private static Font SUB_HEADING_FONT = Utilities.getDerivedFont(CAT_HEADING_FONT, 13);

    /**
     * Each constant bundles the background, foreground, icon and font applied to one kind of
     * heading; SearchGP's null icon removes any icon.
     */
    private enum HeadingDecorator {
        Subcategory(CAT_HEADING_BG_BLUE,
                CAT_HEADING_FG_WHITE,
                CAT_HEADIND_EMPTY_ICON,
                SUB_HEADING_FONT),
        Diagram(CAT_HEADING_BG_BLUE,
                CAT_HEADING_FG_WHITE,
                CAT_HEADIND_EMPTY_ICON,
                SUB_HEADING_FONT),
        SearchGP(GP_SEARCH_HEADING_BG,
                GP_SEARCH_HEADING_FG,
                null,
                SUB_HEADING_FONT),
        VILHeading(CAT_HEADING_BG_BLUE,
                CAT_HEADING_FG_WHITE,
                MOTOR_ICON,
                SUB_HEADING_FONT),
        LOHeading(CAT_HEADING_BG_BLUE,
                CAT_HEADING_FG_WHITE,
                CAT_HEADIND_EMPTY_ICON,
                SUB_HEADING_FONT),
        /**
         * Differs from VILHeading only in its light-grey foreground.
         */
        VILHeading_DISABLE(CAT_HEADING_BG_BLUE,
                VIL_DISABLE_FG_COLOR,
                MOTOR_ICON,
                SUB_HEADING_FONT),
        ;

        private Color bg;
        private Color fg;
        private Icon icon;
        private Font font;

        HeadingDecorator(Color bg, Color fg, Icon icon, Font font) {
            this.bg = bg;
            this.fg = fg;
            this.icon = icon;
            this.font = font;
        }

        public Color getBackground() {
            return this.bg;
        }

        public Color getForeground() {
            return this.fg;
        }

        public Icon getIcon() {
            return this.icon;
        }

        public Font getFont() {
            return this.font;
        }
    }

    /**
     * Queried on every heading and VIL row, so changes to access control show on the next repaint.
     */
    private FrameCatalog frameCatalog;

    private static final Color VIL_DISABLE_BG_COLOR = new Color(230, 230, 230);
    private static final Color VIL_DISABLE_FG_COLOR = Color.LIGHT_GRAY;

    private static final Icon MOTOR_ICON = ImageIcons.getIcon("sub_vil.png");

    public SummaryPartListCellRenderer(FrameCatalog frameCatalog, PartTypeListRenderContent renderContent) {
        super(renderContent);
        this.frameCatalog = frameCatalog;
    }

    /**
     * True only when the access control equals N; a null control gives false.
     */
    private boolean isVILAccessDisable() {
        DAR0025.VILAccessControl vilAC = frameCatalog.getVILAccessControl();
        return DAR0025.VILAccessControl.N.equals(vilAC);
    }

    /**
     * General-purpose parts use their general-purpose display, others use the standard display
     * text. Non-empty IDs are appended directly, with no separator added here.
     */
    @Override
    public String getRenderText(DIALPart part) {
        String renderText = "";
        if (part.isGeneralPurpose()) {
            renderText = part.getGeneralPurposeDisplay();
        } else {
            renderText = getDisplayText(part);
        }
        String ids = getDisplayIds(part);
        if (!StringUtil.isEmpty(ids)) {
            renderText += ids;
        }
        return renderText;
    }

    @Override
    protected Component renderCategoryHeading(JList list, DIALPart part) {
        String catIdText = part.getDisplayDesc();
        // The heading component is reused for every heading row, so the gap and size limits are
        // reset first; null sizes return sizing to the layout.
        categoryHeading.setText(catIdText);
        categoryHeading.setIconTextGap(0);
        categoryHeading.setMaximumSize(null);
        categoryHeading.setMinimumSize(null);
        categoryHeading.setPreferredSize(null);

        HeadingDecorator headingDecorator = getHeadingDecorator(part);

        // Both VIL decorators take this branch. The text is swapped whenever access is N, and the
        // fixed 66x25 size is applied either way.
        if (HeadingDecorator.VILHeading_DISABLE.equals(headingDecorator)
                || HeadingDecorator.VILHeading.equals(headingDecorator)) {
            if (isVILAccessDisable()) {
                categoryHeading.setText("Vehicle Information - Activate?");
            }

            categoryHeading.setIconTextGap(2);
            categoryHeading.setMaximumSize(new Dimension(66, 25));
            categoryHeading.setMinimumSize(new Dimension(66, 25));
            categoryHeading.setPreferredSize(new Dimension(66, 25));

            categoryHeading.setIcon(headingDecorator.getIcon());
            categoryHeading.setForeground(headingDecorator.getForeground());
            categoryHeading.setBackground(headingDecorator.getBackground());
            categoryHeading.setFont(headingDecorator.getFont());

        } else if (headingDecorator != null) {
            categoryHeading.setIcon(headingDecorator.getIcon());
            categoryHeading.setForeground(headingDecorator.getForeground());
            categoryHeading.setBackground(headingDecorator.getBackground());
            categoryHeading.setFont(headingDecorator.getFont());
        }

        return categoryHeading;
    }

    /**
     * Checks run in a fixed order: diagram, VIL, category, labor-operation, then search. The first
     * flag that matches wins, and parts that are not SubcategoryHeadingPart, or that set none of
     * these flags, get null.
     */
    private HeadingDecorator getHeadingDecorator(DIALPart dialPart) {
        if (dialPart instanceof SubcategoryHeadingPart) {
            SubcategoryHeadingPart headingPart = (SubcategoryHeadingPart) dialPart;
            if (headingPart.isDiagramHeading()) {
                return HeadingDecorator.Diagram;
            } else if (headingPart.isVILCategoryHeading()) {
                if (isVILAccessDisable()) {
                    return HeadingDecorator.VILHeading_DISABLE;
                } else {
                    return HeadingDecorator.VILHeading;
                }
            } else if (headingPart.isCategoryHeading()) {
                return HeadingDecorator.Subcategory;
            } else if (headingPart.isLOCategoryHeading()) {
                return HeadingDecorator.LOHeading;
            } else if (headingPart.isSearchHeading()) {
                if (headingPart instanceof GPSearchSubcategoryHeadingPart) {
                    return HeadingDecorator.SearchGP;
                } else {
                    return HeadingDecorator.Subcategory;
                }
            }
        }
        return null;
    }

    @Override
    protected boolean isShowCategorySourceID(DIALPart dialPart) {
        // do not show Source ID for diagram and labor operation parts
        if (dialPart instanceof DiagramPart || dialPart instanceof LaborOperationSummaryPart) {
            return false;
        }
        // Other rows follow the global display-codes switch.
        return DisplayCodes.isEnabled();
    }

    @Override
    protected void renderInfoIcon(DIALPart part) {
        renderContent.setInfoIcon(null);
    }

    @Override
    protected boolean isOkayToRenderColor(JList list) {
        // Always true, so the list's state never suppresses colour rendering.
        return true;
    }

    @Override
    protected void renderText(DIALPart part) {
        // Level 1 VIL rows have no name icon, while level 2 VIL rows and general-purpose parts
        // share the level-2 empty icon.
        if (part instanceof Level1VILPart) {
            super.renderText(part);
            renderContent.setPartNameIcon(null);
        } else if (part instanceof Level2VILPart) {
            super.renderText(part);
            renderContent.setPartNameIcon(VIL_LEVEL_2_EMPTY_ICON);
        } else if (part.isGeneralPurpose()) {
            super.renderText(part);
            renderContent.setPartNameIcon(VIL_LEVEL_2_EMPTY_ICON);
        } else {
            super.renderText(part);
        }
    }

    @Override
    protected void renderColor(JList list, boolean isSelected, DIALPart part) {
        // For disabled VIL rows the superclass colours are replaced. The foreground becomes light
        // grey and the background becomes the list background even when the row is selected, so a
        // selected disabled row shows no selection colour.
        if ((part instanceof Level1VILPart || part instanceof Level2VILPart)
                && isVILAccessDisable()) {
            super.renderColor(list, isSelected, part);
            Color fgColor = VIL_DISABLE_FG_COLOR;
            Color bgColor = list.getBackground();

            renderContent.setRendingColor(fgColor, bgColor);
        } else {
            super.renderColor(list, isSelected, part);
        }
    }

}
