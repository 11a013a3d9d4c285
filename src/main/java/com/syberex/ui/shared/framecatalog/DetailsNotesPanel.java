/*
 * Shows a part's detail notes as a vertical stack of Swing components: a bold product label with
 * an optional availability and shipping icon, Prop 65 warnings, a labor operation line, a
 * manufacturer label, fitment (application) notes, and product notes with a warning icon. Each
 * notes setter stores its text and then calls updateNoteVisibility. That method strips from the
 * fitment text anything already in the product notes, shows only the non-empty sections, and adds
 * a gap between fitment and product notes when both show. The raw fitment text is kept in
 * fitmentNotes so each recompute starts from it, and dispose releases the child panels and must
 * come last.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.prop65.Prop65WarningPanel;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class DetailsNotesPanel extends JPanel {

	private static final Border PADDED_LEFT_EMPTY_BORDER = BorderFactory
			.createEmptyBorder(0, 1, 0, 0);

	private static final Font BOLD_FONT = new Font("Dialog", Font.BOLD, 12);

	private MultiLineLabelNotes applicationNotesPanel = new MultiLineLabelNotes();

	/**
	 * Holds the fitment text as last set, before any reduction. The panel itself holds the version
	 * with product-note text stripped, so each recompute starts from here and earlier removals do
	 * not pile up.
	 */
	private String fitmentNotes = applicationNotesPanel.getNotes();

	private MultiLineLabelNotes productNotesPanel = new MultiLineLabelNotes();

	private MultiLineLabelNotes manufacturerLabelPanel = new MultiLineLabelNotes();

	private JLabel lblProduct;

	private JLabel productNotesIcon;

	private Log logger = ApplLog.getLogger(getClass());

	private Prop65WarningPanel prop65WarningPanel = new Prop65WarningPanel();

	private JLabel availShipInfoIcon;
	private MultiLineLabelNotes laborOperationLabel = new MultiLineLabelNotes();

	public DetailsNotesPanel() {
		constructContent();
	}

	private void constructContent() {

		setBorder(null);

		lblProduct = constructLabelProduct();
		manufacturerLabelPanel.setTextFont(BOLD_FONT);
		manufacturerLabelPanel.setBorder(PADDED_LEFT_EMPTY_BORDER);
		laborOperationLabel.setTextFont(BOLD_FONT);
		laborOperationLabel.setBorder(PADDED_LEFT_EMPTY_BORDER);

		productNotesIcon = new JLabel();
		productNotesIcon.setBorder(null);
		productNotesIcon.setIcon(null);
		productNotesIcon.setVerticalAlignment(SwingConstants.TOP);
		availShipInfoIcon = new JLabel();
		availShipInfoIcon.setBorder(null);
		availShipInfoIcon.setVerticalAlignment(SwingConstants.CENTER);
		availShipInfoIcon.setVisible(false);
		laborOperationLabel.setVisible(false);

		// hidemode 2 gives hidden sections zero size but keeps their gaps, and nogrid lets each
		// row flow freely. wrap 0 ends a row with no gap below it, so the adds below form these
		// rows in order: label and ship icon, Prop 65, labor, manufacturer, fitment notes, then
		// icon and product notes.
		setLayout(new MigLayout("insets 0 0 0 0, nogrid, hidemode 2"));
		add(lblProduct, "aligny top, wmin pref");
		add(availShipInfoIcon, "aligny center, wrap 0, pushx");

		add(prop65WarningPanel, "aligny top, growx, pushx, wrap 0");
		add(laborOperationLabel, "pushx, growx, aligny top, wrap 0");
		add(manufacturerLabelPanel, "pushx, growx, aligny top, wrap 0");
		add(applicationNotesPanel, "gapleft 5, pushx, growx, aligny top, wrap 0");
		add(productNotesIcon, "gapleft 5, aligny top, width 10");
		add(productNotesPanel, "wrap 4, aligny top, pushx, growx");
	}
	
	/**
	 * Shows the labor operation line only for non-empty text. For empty or null input it hides the
	 * line and leaves its previous text in place.
	 */
	public void setLaborOperationText(String name) {
		if (StringUtil.isNotEmpty(name)) {
			laborOperationLabel.setVisible(true);
			laborOperationLabel.setNotes(name);
		} else {
			laborOperationLabel.setVisible(false);
		}
	}

	/**
	 * Disposes the fitment, product and Prop 65 panels and nulls them, so most methods here would
	 * then fail on a null field. Only getProductLabelText and setProp65Warnings check for null.
	 */
	public void dispose() {

		// Runs first, while lblProduct is still set.
		removeSelectionListener();

		if (applicationNotesPanel != null) {
			applicationNotesPanel.dispose();
			applicationNotesPanel = null;
		}

		if (productNotesPanel != null) {
			productNotesPanel.dispose();
			productNotesPanel = null;
		}
		
		if (prop65WarningPanel != null) {
			prop65WarningPanel.dispose();
			prop65WarningPanel = null;
		}

		lblProduct = null;
		productNotesIcon = null;
		setLayout(null);
		removeAll();
	}

	/**
	 * The same listener goes to the product label and to the manufacturer, fitment and product
	 * note panels, but not to the labor operation line.
	 */
	public void addSelectionListener(MouseListener l) {
		lblProduct.addMouseListener(l);
		applicationNotesPanel.addSelectionListener(l);
		productNotesPanel.addSelectionListener(l);
		manufacturerLabelPanel.addSelectionListener(l);
	}

	private void removeSelectionListener() {
		Utilities.disposeComponentListeners(lblProduct);
	}

	private JLabel constructLabelProduct() {
		JLabel label = new JLabel();
		label.setBorder(PADDED_LEFT_EMPTY_BORDER);
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setOpaque(true);
		label.setFont(BOLD_FONT);
		return label;
	}

	private void updateNoteVisibility() {

		// Product notes come from their panel, but fitment notes come from the stored raw copy,
		// because the fitment panel's text is overwritten below with the reduced version.
		String productNotes = getOENotesText();
		String appNotes = fitmentNotes;
		appNotes = removeDuplicateAppNotes(appNotes, productNotes);

		applicationNotesPanel.setNotes(appNotes);
		boolean showAppNotes = !StringUtil.isEmpty(appNotes);
		applicationNotesPanel.setVisible(showAppNotes);

		boolean showProductNotes = !StringUtil.isEmpty(productNotes);

		productNotesPanel.setVisible(showProductNotes);
		productNotesIcon.setVisible(showProductNotes);

		// The 10-pixel bottom gap under the fitment notes is used only when the product notes are
		// shown as well.
		if (showProductNotes && showAppNotes) {

			Border outsideBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);

			applicationNotesPanel.setBorder(outsideBorder);

		} else {

			applicationNotesPanel.setBorder(null);
		}

		manufacturerLabelPanel.setBorder(PADDED_LEFT_EMPTY_BORDER);

		boolean showManufacturerLabel = isShowManufacturerLabel();
		manufacturerLabelPanel.setVisible(showManufacturerLabel);

		revalidate();
		repaint();
	}

	protected boolean isShowManufacturerLabel() {
		return !StringUtil.isEmpty(getManufacturerLabelText());
	}

	/**
	 * Returns empty when the two texts match ignoring case and all whitespace. Otherwise, if both
	 * are non-empty, both are flattened to single-spaced lines, and each occurrence of the product
	 * text inside the fitment text is removed before trimming. For example, fitment "Front
	 * axle.\nUse kit" with product "Use kit" flattens to "Front axle. Use kit" and ends as "Front
	 * axle.". When nothing matches, the fitment text is still returned in its flattened form.
	 */
	private String removeDuplicateAppNotes(String appNotes, String productNotes) {

		// check if productNotes is same as app notes
		if (!StringUtil.isEmpty(appNotes)
				&& StringUtil.safeCompareIgnoreCase(productNotes, appNotes)) {
			// An exact case-insensitive match is only logged here, with the product label text.
			// The clearing happens in the whitespace check below.
			logger.warn("OE and Fit notes " + lblProduct.getText()
					+ " are the same - remove fitment notes " + appNotes);
		}

		// if same text without spaces. remove notes
		if (isOEandFitmentsSameWithoutSpaces(productNotes, appNotes)) {
			appNotes = "";

		} else if (!StringUtil.isEmpty(appNotes)
				&& !StringUtil.isEmpty(productNotes)) {
			appNotes = removeLineBreakAndDuplicateSpaces(appNotes);
			productNotes = removeLineBreakAndDuplicateSpaces(productNotes);
			int truncIdx = appNotes.indexOf(productNotes);

			if (truncIdx != -1) {

				appNotes = StringUtil.replaceAll(appNotes, productNotes, "");
				appNotes = StringUtil.safeTrim(appNotes);

			} else if (StringUtil.safeCompareIgnoreCase(productNotes, appNotes)) {

				// if same text, remove notes
				appNotes = "";
			}
		}

		return appNotes;
	}

	/**
	 * Newlines become spaces, then all whitespace is dropped, so "Use  kit\n" and "use kit"
	 * compare equal.
	 */
	private static boolean isOEandFitmentsSameWithoutSpaces(String productNotes,
			String appNotes) {

		productNotes = StringUtil.replaceAll(productNotes, "\n", " ");
		appNotes = StringUtil.replaceAll(appNotes, "\n", " ");

		return StringUtil.safeCompareIgnoreCase(
				productNotes.replaceAll("\\s+", ""),
				appNotes.replaceAll("\\s+", ""));
	}

	/**
	 * Turns newlines into spaces, then collapses each run of whitespace, tabs included, into a
	 * single space. Leading and trailing spaces remain.
	 */
	private static String removeLineBreakAndDuplicateSpaces(String productNotes) {

		productNotes = StringUtil.replaceAll(productNotes, "\n", " ");
		Pattern p = Pattern.compile("\\s+");
		Matcher m = p.matcher(productNotes);
		return m.replaceAll(" ");
	}

	/**
	 * Null or empty notes are stored as an empty string and leave the warning icon cleared.
	 * Non-empty notes get the white warning icon before visibility is recomputed.
	 */
	public void setProductNotes(String notes) {

		StringBuffer s = new StringBuffer();

		if (!StringUtil.isEmpty(notes)) {
			s.append(notes);
		}

		productNotesIcon.setIcon(null);
		productNotesPanel.setNotes(s.toString());

		if (!StringUtil.isEmpty(notes)) {
			productNotesIcon.setIcon(SharedConstants.WHITE_WARN_ICON);
		}
		updateNoteVisibility();
	}

	/**
	 * Copies the raw text back from the panel into fitmentNotes before the recompute reduces what
	 * the panel shows.
	 */
	public void setAppNotes(String notes) {
		applicationNotesPanel.setNotes(notes);
		fitmentNotes = applicationNotesPanel.getNotes();
		updateNoteVisibility();
	}

	public void setManufacturerLabelNotes(String notes) {
		manufacturerLabelPanel.setNotes(notes);
		updateNoteVisibility();
	}

	public String getManufacturerLabelText() {
		return manufacturerLabelPanel.getNotes();
	}

	public String getOENotesText() {
		return productNotesPanel.getNotes();
	}

	/**
	 * Returns the fitment text as currently shown, that is, after product-note content was
	 * removed, not the raw value that was set.
	 */
	public String getFitmentText() {
		return applicationNotesPanel.getNotes();
	}

	public void setProductLabelText(String s) {
		lblProduct.setText(s);
	}

	public String getProductLabelText() {
		if (lblProduct != null) {
			return lblProduct.getText();
		} else {
			return "";
		}
	}

	public void setProductLabelIcon(Icon icon) {
		lblProduct.setIcon(icon);
	}

	/**
	 * Clears text and icons but does not recompute visibility or touch the labor operation line.
	 * Sections keep their shown or hidden state until the next notes setter runs.
	 */
	public void reset() {
		applicationNotesPanel.setNotes("");
		fitmentNotes = applicationNotesPanel.getNotes();
		productNotesPanel.setNotes("");
		manufacturerLabelPanel.setNotes("");
		lblProduct.setText("");
		lblProduct.setIcon(null);
		productNotesIcon.setText("");
		productNotesIcon.setIcon(null);
		prop65WarningPanel.clear();
		availShipInfoIcon.setIcon(null);
		availShipInfoIcon.setText("");
	}

	/**
	 * After dispose this call does nothing; reset is what clears the warning panel.
	 */
	public void setProp65Warnings(List<Prop65Warning> warnings) {
		if (prop65WarningPanel != null) {
			prop65WarningPanel.addWarnings(warnings);
		}
	}

	public void setAvailShipInfoIconVisible(boolean b) {
		availShipInfoIcon.setVisible(b);
	}

	/**
	 * The url becomes the icon's tooltip and tip becomes its visible text. Visibility is set
	 * separately through setAvailShipInfoIconVisible.
	 */
	public void setAvailShipInfo(String tip, String url, Icon icon) {
		availShipInfoIcon.setToolTipText(url);
		availShipInfoIcon.setIcon(icon);
		availShipInfoIcon.setText(tip);
	}
}
