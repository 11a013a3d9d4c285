/*
 * Panel that stacks a product label with an availability icon, a Prop 65 warning area, a bold
 * manufacturer label, fitment (application) notes and OE product notes with a warning icon. Each
 * notes setter stores its text and then calls updateNoteVisibility, which strips OE text repeated
 * in the fitment notes, hides empty sections and adds a bottom gap when both note kinds show.
 * fitmentNotes keeps the unstripped fitment text, so each update starts from the original rather
 * than from the already stripped version.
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
	private static final Border PADDED_LEFT_EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 1, 0, 0);

	private static final Font BOLD_FONT = new Font("Dialog", Font.BOLD, 12);

	private MultiLineLabelNotes applicationNotesPanel = new MultiLineLabelNotes();

	/**
	 * Holds the fitment text as last given to setAppNotes; the notes panel may show a version with
	 * OE text removed, so this copy is the input to each recompute.
	 */
	private String fitmentNotes = applicationNotesPanel.getNotes();

	private MultiLineLabelNotes productNotesPanel = new MultiLineLabelNotes();
	private JLabel productNotesIcon;
	private JLabel lblProduct;
	private JLabel availShipInfoIcon;

	private MultiLineLabelNotes manufacturerLabelPanel = new MultiLineLabelNotes();
	private Prop65WarningPanel prop65WarningPanel = new Prop65WarningPanel();

	private Log logger = ApplLog.getLogger(this.getClass());

	public DetailsNotesPanel() {
		constructContent();
	}

	private void constructContent() {
		setBorder(null);
		lblProduct = constructLabelProduct();

		manufacturerLabelPanel.setTextFont(BOLD_FONT);
		manufacturerLabelPanel.setBorder(PADDED_LEFT_EMPTY_BORDER);

		productNotesIcon = new JLabel();
		productNotesIcon.setBorder(null);
		productNotesIcon.setIcon(null);
		productNotesIcon.setVerticalAlignment(SwingConstants.TOP);

		availShipInfoIcon = new JLabel();
		availShipInfoIcon.setBorder(null);
		availShipInfoIcon.setVerticalAlignment(SwingConstants.CENTER);
		availShipInfoIcon.setVisible(false);

		// hidemode 2 gives hidden components zero size and zero gaps, so sections hidden by
		// updateNoteVisibility collapse; with nogrid the wrap entries form rows: label and
		// availability icon, warning, manufacturer label, fitment notes, then notes icon with OE
		// notes.
		setLayout(new MigLayout("insets 0 0 0 0, nogrid, hidemode 2"));
		add(lblProduct, "aligny top, wmin pref");
		add(availShipInfoIcon, "aligny center, wrap 0, pushx");
		add(prop65WarningPanel, "aligny top, growx, pushx, wrap 0");
		add(manufacturerLabelPanel, "pushx, growx, aligny top, wrap 0");
		add(applicationNotesPanel, "gapleft 5, pushx, growx, aligny top, wrap 0");
		add(productNotesIcon, "gapleft 5, aligny top, width 10");
		add(productNotesPanel, "wrap 4, aligny top, pushx, growx");
	}

	public void dispose() {
		// Listeners on the product label are removed through Utilities before the child panels are
		// released.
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
	 * Adds a mouse listener to the panel.
	 * 
	 * @param listener
	 */
	public void addSelectionListener(MouseListener listener) {
		// The same listener goes to the product label and to the three notes panels, so a click on
		// any of them reaches it.
		lblProduct.addMouseListener(listener);
		applicationNotesPanel.addSelectionListener(listener);
		productNotesPanel.addSelectionListener(listener);
		manufacturerLabelPanel.addSelectionListener(listener);
	}

	private void removeSelectionListener() {
		Utilities.disposeComponentListeners(lblProduct);
	}

	/**
	 * Constructs the Product label for product selection.
	 * 
	 * @return the Product label
	 */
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

	/**
	 * Depends upon the notes panels' text to set the appropriate visibility.
	 */
	private void updateNoteVisibility() {
		// OE text is read from its panel, but fitment text comes from fitmentNotes, so fitment
		// text that was stripped earlier is recomputed from its original form.
		String oeNotesText = getOENotesText();
		String fitment = fitmentNotes;
		fitment = removeDuplicateAppNotes(fitment, oeNotesText);
		applicationNotesPanel.setNotes(fitment);
		boolean hasAppNotes = !StringUtil.isEmpty(fitment);
		applicationNotesPanel.setVisible(hasAppNotes);
		boolean hasOENotes = !StringUtil.isEmpty(oeNotesText);
		productNotesPanel.setVisible(hasOENotes);
		productNotesIcon.setVisible(hasOENotes);
		// A 10-pixel bottom gap separates fitment notes from OE notes only when both are shown.
		if (hasOENotes && hasAppNotes) {
			Border border = BorderFactory.createEmptyBorder(0, 0, 10, 0);
			applicationNotesPanel.setBorder(border);
		} else {
			applicationNotesPanel.setBorder(null);
		}
		manufacturerLabelPanel.setBorder(PADDED_LEFT_EMPTY_BORDER);

		boolean showManufacturerLabel = this.isShowManufacturerLabel();

		manufacturerLabelPanel.setVisible(showManufacturerLabel);
		revalidate();
		repaint();

	}

	protected boolean isShowManufacturerLabel() {
		return !StringUtil.isEmpty(this.getManufacturerLabelText());
	}

	/**
	 * Removes the OE notes text from the fitment notes.
	 *
	 * @param fitment
	 * @param oeNotes
	 * @return the fitment notes without the OE notes, or an empty string if both are the same
	 */
	private String removeDuplicateAppNotes(String fitment, String oeNotes) {
		// Texts that are identical apart from case are only logged here; the removal itself
		// happens in the checks below.
		if (!StringUtil.isEmpty(fitment)) {
			if (StringUtil.safeCompareIgnoreCase(oeNotes, fitment)) {
				logger.warn("OE and Fit notes " + lblProduct.getText() + " are the same - remove fitment notes " + fitment);
			}

		}
		// Example: OE "Use with\nkit A" and fitment "use with kit a" differ only in whitespace and
		// case, so the fitment text becomes empty.
		if (isOEandFitmentsSameWithoutSpaces(oeNotes, fitment)) {
			return "";
		}
		String sFinal = fitment;

		// Both sides are reduced to single spaces before a substring search, so OE text inside
		// longer fitment notes is cut out. Example: fitment "Fits 2WD.  Use kit A" with OE "Use
		// kit A" becomes "Fits 2WD. Use kit A", and removal plus trim leaves "Fits 2WD.".
		if (!StringUtil.isEmpty(fitment) && !StringUtil.isEmpty(oeNotes)) {
			fitment = removeLineBreakAndDuplicateSpaces(fitment);
			oeNotes = removeLineBreakAndDuplicateSpaces(oeNotes);
			if (fitment.indexOf(oeNotes) != -1) {
				sFinal = StringUtil.replaceAll(fitment, oeNotes, "");
				sFinal = StringUtil.safeTrim(sFinal);
			} else if (StringUtil.safeCompareIgnoreCase(oeNotes, fitment)) {

				sFinal = "";
			}

		}
		// When no OE text is found, the fitment text is returned in its original spacing, not the
		// normalised form.
		return sFinal;
	}

	private static boolean isOEandFitmentsSameWithoutSpaces(String oeNotes, String fitmentNotes) {
		oeNotes = StringUtil.replaceAll(oeNotes, "\n", " ");
		fitmentNotes = StringUtil.replaceAll(fitmentNotes, "\n", " ");
		return StringUtil.safeCompareIgnoreCase(oeNotes.replaceAll("\\s+", ""), fitmentNotes.replaceAll("\\s+", ""));
	}

	/**
	 * @param text
	 * @return the text with line breaks replaced and runs of whitespace collapsed to a single space
	 */
	private static String removeLineBreakAndDuplicateSpaces(String text) {
		text = StringUtil.replaceAll(text, "\n", " ");
		Pattern pattern = Pattern.compile("\\s+");
		Matcher matcher = pattern.matcher(text);
		text = matcher.replaceAll(" ");
		return text;
	}

	public void setProductNotes(String notes) {
		// A null notes value becomes an empty string for the panel, and the warning icon is set
		// only for non-empty notes.
		StringBuffer notesBuff = new StringBuffer();
		if (!StringUtil.isEmpty(notes)) {
			notesBuff.append(notes);
		}
		productNotesIcon.setIcon(null);
		String notesText = notesBuff.toString();
		productNotesPanel.setNotes(notesText);
		if (!StringUtil.isEmpty(notes)) {
			productNotesIcon.setIcon(SharedConstants.WHITE_WARN_ICON);
		}
		updateNoteVisibility();
	}

	public void setAppNotes(String notes) {
		// fitmentNotes takes what the panel returns right after setNotes, before
		// updateNoteVisibility replaces the panel text with the stripped version.
		applicationNotesPanel.setNotes(notes);
		fitmentNotes = applicationNotesPanel.getNotes();
		updateNoteVisibility();
	}

	// Shows the manufacturer's label info of the product.
	// This information is displayed in BOLD letters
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

	public String getFitmentText() {
		return applicationNotesPanel.getNotes();
	}

	public void setProductLabelText(String text) {
		lblProduct.setText(text);
	}

	public String getProductLabelText() {
		String text = "";
		// The null check lets callers read the label text after dispose, in which case an empty
		// string is returned.
		if (lblProduct != null) {
			text = lblProduct.getText();
		}
		return text;
	}

	public void setProductLabelIcon(Icon icon) {
		lblProduct.setIcon(icon);
	}

	/**
	 * Clears text without calling updateNoteVisibility, so section visibility stays as it was
	 * until the next setter call.
	 */
	public void reset() {
		applicationNotesPanel.setNotes("");
		fitmentNotes = applicationNotesPanel.getNotes();
		productNotesPanel.setNotes("");
		manufacturerLabelPanel.setNotes("");
		this.lblProduct.setText("");
		this.lblProduct.setIcon(null);
		this.productNotesIcon.setText("");
		this.productNotesIcon.setIcon(null);
		this.prop65WarningPanel.clear();
		this.availShipInfoIcon.setIcon(null);
	}

	/**
	 * @param warnings
	 */
	public void setProp65Warnings(List<Prop65Warning> warnings) {
		// Does nothing once dispose has released the warning panel.
		if (this.prop65WarningPanel != null) {
			this.prop65WarningPanel.addWarnings(warnings);
		}
	}

	/**
	 * @param shown
	 */
	public void setAvailShipInfoIconVisible(boolean shown) {
		availShipInfoIcon.setVisible(shown);
	}

	/**
	 * Sets the availability icon's text, tooltip and image but not its visibility;
	 * setAvailShipInfoIconVisible controls that, and the icon starts hidden.
	 */
	public void setAvailShipInfo(String availShipInfoText, String availShipInfoToolTip, Icon availShipInfoIcon) {
		this.availShipInfoIcon.setToolTipText(availShipInfoToolTip);
		this.availShipInfoIcon.setIcon(availShipInfoIcon);
		this.availShipInfoIcon.setText(availShipInfoText);
	}
}
