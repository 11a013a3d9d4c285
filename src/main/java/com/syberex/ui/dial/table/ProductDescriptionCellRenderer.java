/*
 * Renders a quote table's product description column as one reused panel that holds a Prop 65 icon
 * label, an underlined description label and a warning icon label, from left to right. For each
 * cell, getTableCellRendererComponent refreshes the Prop 65 icon, the description text, the corner
 * triangle's colour and visibility, and the performance and warning icons, then applies the row
 * colours. Row data comes from the AbstractProductQuote at that row, found through the table model
 * or DialTableUtils. The optional part detail tile supplies the default OE notes and product ID
 * that decide the warning icon and the triangle. Because the same components serve every cell,
 * each call sets each icon and the text again rather than trusting the previous cell.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.ProductID;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.prop65.Prop65Manager;
import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PnAIGPartDetailTile;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.pna.ProductQuoteTableModel;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ProductDescriptionCellRenderer implements TableCellRenderer {

  /**
   * Two pixels of left and right padding shared by the labels; construct later replaces the
   * panel's own border with TABLE_CELL_BORDER.
   */
  private static Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 2);

  /**
   * May be null; isRenderWarningIcon then compares the notes against an empty default, and
   * isPaintTriangle treats the product as matching.
   */
  private PnAIGPartDetailTile partDetail;
  private JLabel warningIconLabel = new JLabel();
  private TriangleLabel descriptionTriangle = new TriangleLabel(7);
  private TopRightTrianglePanel descriptionTrianglePanel = new TopRightTrianglePanel(7);

  /**
   * Used only to ask whether the order is a stock order when row colours are chosen.
   */
  private PanelPnAOrder panelPnAOrder;
  
  /*BEGIN CA Prop 65*/
  private JLabel prop65Label = new JLabel();
  /*END CA Prop 65*/

  public ProductDescriptionCellRenderer(PanelPnAOrder panelPnAOrder, PnAIGPartDetailTile partDetail) {
    super();
    this.panelPnAOrder = panelPnAOrder;
    this.partDetail = partDetail;
    construct();
  }

  /**
   * Runs once from the constructor. It lays the three components into columns 1, 3 and 5 of a
   * five-column form with 2dlu gaps and a single vertically centred row that can grow.
   */
  private void construct() {
    descriptionTrianglePanel.setBorder(EMPTY_BORDER);
    descriptionTriangle.setBorder(EMPTY_BORDER);
    descriptionTriangle.setHorizontalAlignment(JLabel.LEFT);
    descriptionTriangle.setVerticalAlignment(JLabel.CENTER);
    warningIconLabel.setBorder(EMPTY_BORDER);
    warningIconLabel.setVerticalAlignment(JLabel.CENTER);
    warningIconLabel.setHorizontalAlignment(JLabel.LEFT);
    warningIconLabel.setIcon(null);

    /*BEGIN CA Prop 65*/
    FormLayout layout = new FormLayout("d, 2dlu, d, 2dlu, d", "c:d:grow");
	/*END CA Prop 65*/
    descriptionTrianglePanel.setLayout(layout);
    CellConstraints cc = new CellConstraints();
    descriptionTriangle.setShowUnderLine(true);
    // The label draws only the underline; the triangle is drawn by the panel and switched per cell
    // in getTableCellRendererComponent.
    descriptionTriangle.setShowTriangle(false);

    /*BEGIN CA Prop 65*/
    descriptionTrianglePanel.add(prop65Label, cc.xy(1, 1));
    descriptionTrianglePanel.add(descriptionTriangle, cc.xy(3, 1));
    descriptionTrianglePanel.add(warningIconLabel, cc.xy(5, 1));
	/*END CA Prop 65*/

    descriptionTrianglePanel.setBorder(DialClientConstants.TABLE_CELL_BORDER);

  }


  /**
   * The triangle decision is taken first. The Prop 65 icon and the text are set before
   * setAdditionalRendering adds the performance and warning icons, and the colours are applied
   * last.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int col) {
    boolean paintTriangle = isPaintTriangle(table, row);

    // Both are made opaque so the background colours set below are actually painted.
    descriptionTrianglePanel.setOpaque(true);
    descriptionTriangle.setOpaque(true);

    /*BEGIN CA Prop 65*/
    setProp65Warning (table, value, row);
    /*END CA Prop 65*/
    
    setDescriptionText(table, value, row);

    descriptionTriangle.setShowUnderLine(true);
    // Reset to the unselected colour on every call because the panel is shared; only a selected
    // cell in a focused table gets the select colour.
    descriptionTrianglePanel.setTriangleColor(TriangleLabel.UNSELECTED_TRIANGLE_COLOR);

    if (isRenderYellowTriangle(table, row, isSelected)) {
      descriptionTrianglePanel.setTriangleColor(TriangleLabel.SELECT_TRIANGLE_COLOR);
    }

    descriptionTrianglePanel.setShowTriangle(paintTriangle);

    this.setAdditionalRendering(table, row, descriptionTriangle, value);

    RenderInfo renderingColorInfo = getRenderingColorInfo(table, row);

    // When no colour info is returned, the shared components keep the colours from the previously
    // rendered cell.
    if (renderingColorInfo != null) {
      descriptionTriangle.setBackground(renderingColorInfo.getBackground());
      descriptionTriangle.setForeground(renderingColorInfo.getForeGround());
      descriptionTriangle.setFont(renderingColorInfo.getFont());
      descriptionTrianglePanel.setBackground(renderingColorInfo.getBackground());
      descriptionTrianglePanel.setForeground(renderingColorInfo.getForeGround());
      descriptionTrianglePanel.setFont(renderingColorInfo.getFont());
    }
    return descriptionTrianglePanel;
  }

  /*BEGIN CA Prop 65*/
  private void setProp65Warning(JTable table, Object value, int row){

	  //Set null icon by default.
	  prop65Label.setIcon(null);
	  //Account not affected for the default ship-to state, keep null icon.
	  String state = getDefaultShipToState();
	  // Checked first: if the account is unaffected for the default ship-to state, the icon stays
	  // null. When the state lookup fails, "" is passed to the manager.
	  if(!Prop65Manager.INSTANCE.isAcctAffectedByCAProp65(state)){
		  return;
	  }
	  //no value, keep null icon.
	  if (value==null){
		  return;
	  }
    
	  // Any exception during the quote lookup is swallowed, leaving the icon either null or
	  // whatever was set before the failure.
	  try{
		  TableModel model = table.getModel();
		  // Only a ProductQuoteTableModel can map the row to a quote; any other model leaves the
		  // icon null.
		  if (model== null || !(model instanceof ProductQuoteTableModel)) return;
		  ProductQuoteTableModel pqTableModel = (ProductQuoteTableModel) model;
		  AbstractProductQuote pq = pqTableModel.getProductQuoteAt(row);     
		  if (pq==null) return;    
		  Prop65Warning prop65Warning = pq.getProp65Warning();
		  
		  if(prop65Warning.isDisplayable()){
		      String iconFileName = prop65Warning.getIconName();
		      // The icon named by the warning is loaded as an SVG scaled to 20 by 20 pixels.
		      Icon prop65Icon = ImageIcons.getSVGIconWithSize(iconFileName, 20, 20);
		      prop65Label.setIcon(prop65Icon);
		  }
	  }catch (Exception x){}
  }
  
  private String getDefaultShipToState(){
	  try {
		  // Any failure along this chain, for example a missing profile or address, yields an
		  // empty state.
		  return CustomerProfile.getInstance().getCustInfo().getDefaultCustAddr().getState();
	  }catch(Exception e){
		  return "";
	  }
  }
  /*END CA Prop 65*/
  
  private void setDescriptionText(JTable table, Object value, int row) {
    // A null value clears the text so the shared label does not show the previous row's
    // description.
    if (value == null) {
      descriptionTriangle.setText("");
      return;

    }

    try {
      descriptionTriangle.setText(value.toString());
      TableModel model = table.getModel();

      if (model != null && model instanceof ProductQuoteTableModel) {
        ProductQuoteTableModel productQuoteTableModel = (ProductQuoteTableModel) model;
        AbstractProductQuote pq = productQuoteTableModel.getProductQuoteAt(row);

        if (pq != null) {
          String desc = null;

          // The model-wide flag chooses the full description over the series-and-branded one.
          if (productQuoteTableModel.isUseFullProductDescription()) {
            desc = pq.getFullDesc();

          } else {
            desc = pq.getSeriesAndBrandedDescriptions();

          }

          descriptionTriangle.setText(desc);
        }
      }

    } catch (Exception ignore) {
    }

  }


  private boolean getProductQuotePerformance(AbstractProductQuote pq) {
    return pq.isPerformance();
  }


  /**
   * Puts the performance icon on the description label when the row's quote reports isPerformance,
   * and sets the warning icon label. Both icons are set or cleared on every call because the
   * labels are shared.
   */
  protected void setAdditionalRendering(JTable t, int row, JLabel triangleLabel, Object data) {
    AbstractProductQuote pq = DialTableUtils.getProductQuoteAt(t, row);
    boolean performance = false;

    if (pq != null) {
      performance = getProductQuotePerformance(pq);
    }

    // The border is set again on every call, so any border left by an earlier cell is dropped.
    triangleLabel.setBorder(EMPTY_BORDER);

    if (performance) {
      triangleLabel.setIcon(ImageIcons.getIcon("perfcar.gif"));

    } else {
      triangleLabel.setIcon(null);

    }

    if (isRenderWarningIcon(t, row)) {
      warningIconLabel.setIcon(SharedConstants.WHITE_WARN_ICON);

    } else {
      warningIconLabel.setIcon(null);

    }
  }


  /**
   * Returns true only when all of these hold: a quote exists, its category is not general purpose
   * per IGTables, its product notes are non-empty, and those notes differ from the default. For
   * example, with notes "Fits front only" and no part detail, the default is "", so the icon is
   * shown.
   */
  private boolean isRenderWarningIcon(JTable t, int row) {
    AbstractProductQuote pq = DialTableUtils.getProductQuoteAt(t, row);

    if (pq == null) {
      return false;
    }

    if (IGTables.isIGCategorySourceIDGeneralPurpose(pq.getCategory())) {
      return false;
    }

    // Show the override indicator when the product notes differ from the default OE notes.
    String finalDesc = pq.getProductNotes();
    String defaultDesc = "";

    if (partDetail != null) {
      defaultDesc = partDetail.getOENotesText();
    }

    if (StringUtil.isEmpty(finalDesc)) {
      return false;
    }
    
    return !StringUtil.safeCompare(defaultDesc, finalDesc);

  }


  /**
   * Logic to paint triangle for product description.
   *
   * @param table
   * @param row
   *
   * @return true if the row's product has notes to show
   */
  protected boolean isPaintTriangle(JTable table, int row) {
    // The triangle is shown only when the quote has notes and at least one of three conditions
    // holds: the requested product ID is general purpose (the ID is "" when there is no request
    // data), the product ID differs from the part detail's, or the catalog vehicle description is
    // non-blank. For example, product "ABC" against part detail "XYZ", with notes, shows the
    // triangle.
    AbstractProductQuote pq = DialTableUtils.getProductQuoteAt(table, row);
    boolean existNotes = false;

    if (pq != null) {
      String idStr = "";
      if (pq.getReqProductData() != null) {
        idStr = pq.getReqProductData().id;
      }
      boolean useGenericProduct = ProductID.isGeneralPurposeProductID(idStr);


      // this is a little odd, but basically we are comparing the product against the type of part.
      // If they match, then we do not show triangle.  If they do not match, then we do show triangle
      String product = pq.getProduct();
      boolean productMatch = true;

      if (partDetail != null) {
         productMatch = product.equals(partDetail.getProductIDString());
      }

      // Trimming first means a whitespace-only vehicle description counts as empty.
      boolean isVDE = StringUtil.isNotEmpty(StringUtil.safeTrim(pq.getCatalogVehicleDesc()));

      if (useGenericProduct || !productMatch || isVDE) {

        if (pq.hasNotes()) {
          existNotes = true;
        }
      }
    }

    return existNotes;
  }

  /**
   * get the renderInfo for this table&row.
   * @param table
   * @param row
   * @return the rendering colors for the row
   */
  public RenderInfo getRenderingColorInfo(JTable table, int row) {
    // Colours depend on the row and on whether the owning order panel is a stock order.
    return DialTableUtils.getPQRenderingColorInfo(table, row, panelPnAOrder.isStockOrderType());
  }

  /**
   * Builds the quote's description tooltip using the customer's stock-order eligibility and the
   * local Menu.ShowPrice setting; rows without a quote get null.
   */
  public String getToolTips(JTable table, int row) {
    AbstractProductQuote pq = DialTableUtils.getProductQuoteAt(table, row);

    if (pq != null) {
      SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
      boolean showPrice = LocalSettings.getInstance().getProperties().getBooleanVal("Menu.ShowPrice");
      return pq.getDescToolTips(salesInfo.isEligibleForStockOrders(), showPrice);
    }

    return null;
  }

  // selected cell in a table that has focus
  private boolean isRenderYellowTriangle(JTable t, int row, boolean isSelected) {
    return isSelected && t.hasFocus();
  }
}
