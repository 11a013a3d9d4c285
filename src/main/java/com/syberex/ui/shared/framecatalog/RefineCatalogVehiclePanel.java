/*
 * Builds each vehicle attribute label of a catalog vehicle panel and adds a delete icon to the
 * labels whose attribute may be removed. The question ID comes from the label text: in dev,
 * Eclipse and test environments the text carries it in parentheses, otherwise the description
 * before the colon is looked up on the vehicle. An attribute is removable only if it is neither
 * recommended nor required for the vehicle and its answer is not implied-selected. Clicking the
 * icon removes the question from the vehicle and from the wizard data, refreshes the panel and
 * catalog labels, and posts a RemoveVehAttrFromVehiclePanelEvent.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.util.StringUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class RefineCatalogVehiclePanel extends CatalogVehiclePanel {
	private FrameCatalog frameCatalog;
	
	public RefineCatalogVehiclePanel(FrameCatalog frameCatalog, int tableID) {
		super(tableID);
		this.frameCatalog = frameCatalog;
	}

	protected JComponent createVehicleAttrsLabel(DefaultVehicle v, String s) {
		JLabel l = null;
		String questionID = parseQuestionID(v, s);
		// A null vehicle or an attribute that cannot be removed gets a plain label with no icon.
		if (v != null && isAttrOKToDelete(v, questionID)) {
			l = new IconLabel(frameCatalog, v, questionID, s, "delete.png");
		} else {
			l = new JLabel(s);
		}
		return l;
	}
	
	private String parseQuestionID(DefaultVehicle v, String s) {
		String questionID = null;
		if (ApplLog.isDevEnv() || ApplLog.isEClipseEnv() || ApplLog.isTestEnv()) {
			questionID = parseQuestionIDInDev(s);
		} else {
			questionID = parseQuestionIDInProd(v, s);
		}
		return questionID;
	}
	
	private String parseQuestionIDInDev(String s) {
		String questionID;
		// expected format of s = <Attr Desc:(questionID)> e.g. Number Of Passengers:(NOPS)
		int start = s.indexOf("(");
		int end = s.indexOf(")");
		questionID = null;
		if (start > -1 && end >= start) {
			questionID = s.substring(start + 1, end);
		}
		return questionID;
	}
	
	private String parseQuestionIDInProd(DefaultVehicle v, String s) {
		String questionID;
		//	expected format of s = <Attr Desc:> e.g. Number Of Passengers:
		questionID = null;
		// The description is everything before the first colon, so "Number Of Passengers:" gives
		// "Number Of Passengers"; no colon, an empty description or an unknown question gives
		// null.
		int end = s.indexOf(":");
		if (end > -1) {
			String desc = s.substring(0, end);
			if (StringUtil.isNotEmpty(desc)) {
				IGQuestion q = v.getQuestionByDesc(desc);
				if (q != null) {
					questionID = q.getID();
				}
			}
		}
		return questionID;
	}

	private boolean isAttrOKToDelete(DefaultVehicle v, String questionID) {
		boolean result = false;
		if (StringUtil.isNotEmpty(questionID)) {
			IGQuestion q = v.getQuestion(questionID);
			if (q != null) {
				// These defaults count the attribute as recommended and required, so without
				// recommendation data for the vehicle it is never removable.
				boolean isRecommended = true;
				boolean isRequired = true;
				boolean isImpliedSelected = false;
				String vehicleID = v.getVehicleId();
				RecommendedAttributes attrs = VehicleConfigUtil.getInstance()
						.getRecommendedAttributes(vehicleID);
				if(attrs != null) {
					isRecommended = attrs.isRecommendedAttribute(questionID);
					isRequired = attrs.isRequiredAttribute(questionID);
				}
				IGAnswer a = q.getAnswer();
				if(a != null && a.isImpliedSelected()) {
					isImpliedSelected = true;
				}
				if (!isRecommended && !isRequired && !isImpliedSelected) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	class IconLabel extends JLabel {
		public IconLabel(FrameCatalog frameCatalog,
						 DefaultVehicle vehicle,
				         String questionID,
				         String vehicleAttrDesc,
				         String iconFileName) {
			
			setText(vehicleAttrDesc);			
			ImageIcon icon = ImageIcons.getIcon(iconFileName);
			setIcon(icon);
			setHorizontalTextPosition(JLabel.LEADING);
			MouseAdapter mouseAdapter = createMouseAdapter(frameCatalog, vehicle, questionID, vehicleAttrDesc, icon);
			addMouseListener(mouseAdapter);
			addMouseMotionListener(mouseAdapter);
		}

		private MouseAdapter createMouseAdapter(final FrameCatalog frameCatalog,
												final DefaultVehicle vehicle,
												final String questionID,
												final String vehicleAttrDesc,
												final ImageIcon icon) {
			return new MouseAdapter() {
				// Tooltip text is built once per label from the attribute description.
				String tip = UIMessages
						.getString("Dialog.VehicleSearch.Remove.Attr",
								new Object[] { vehicleAttrDesc });

				public void mouseMoved(MouseEvent me) {
					// The tooltip shows only while the pointer is over the icon and is cleared
					// elsewhere on the label.
					if (isMouseOnIcon(me)) {
						IconLabel.this.setToolTipText(tip);
					} else {
						IconLabel.this.setToolTipText(null);
					}
				}

				public void mouseClicked(MouseEvent me) {
					// clicking the delete icon removes the attribute from the vehicle
					if ((StringUtil.isNotEmpty(questionID)
							&& isMouseOnIcon(me))) {
						try {
							// The question leaves the vehicle first, then the wizard data if there
							// is any, then both labels are refreshed before the event is posted;
							// any exception stops the sequence where it happens and is ignored.
							vehicle.removeQuestion(questionID);
							CatalogApplicationsData data = frameCatalog
									.getIGWizardData();
							if (data != null) {
								data.removeQuestion(questionID);
							}
							refreshVehicleLabel(vehicle);
							frameCatalog.refreshVehicleLabel(vehicle);
							// The event's sender is this mouse adapter, not the label.
							RemoveVehAttrFromVehiclePanelEvent event = new RemoveVehAttrFromVehiclePanelEvent(
									this);
							EventManager.getInstance().post(event);
						} catch (Exception ee) {
						}
					}
				}

				private boolean isMouseOnIcon(MouseEvent me) {
					try {
						int compWidth = ((JComponent) me.getSource())
								.getWidth();
						int iconWidth = icon.getIconWidth();
						// The icon sits at the trailing edge because the text is placed before it,
						// so the hit test measures from the right: on a 200-wide label with a
						// 16-wide icon, x of 184 or more is on the icon.
						int fromRight = compWidth - me.getX();
						return iconWidth >= fromRight;
					} catch (Exception e) {
					}
					return false;
				}
			};
		}
	}
}
