package com.syberex.ui.shared;

import com.syberex.dca.Server;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.BusyComponentDelegate;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.protocol.cacheimage.Handler;
import com.syberex.ui.shared.util.TableColumnFileNames;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;

/**
 * This class contains system wide constants
 */
public class SharedConstants {

	/**
	 * Name of the system property that older AWT versions read to locate a handler for exceptions
	 * thrown on the event dispatch thread.
	 */
	public final static String EXCEPTION_HANDLER_KEY = "sun.awt.exception.handler";

	// Border font and colors
	public static Font BORDER_FONT = new Font("SansSerif", Font.BOLD, 12);

	public static final Color BORDER_COLOR = new Color(0x94918C);

	public static Color BORDER_FOCUS_COLOR = new Color(0x5D1981);

	// Leaf for treeview
	public static Icon LEAF_GRAY_ICON = ImageIcons.getIcon("treearrowleafgray.gif");

	// Side arrow for treeview
	public static ImageIcon ARROW_SIDE_ICON = ImageIcons.getIcon("treearrow.gif");

	// Down arrow for treeview
	public static ImageIcon ARROW_DOWN_ICON = ImageIcons.getIcon("treearrowdown.gif");

	// Warning on Mac's yellow background
	public static ImageIcon YELLOW_WARN_ICON = ImageIcons.getIcon("warningsmall.gif");

	// Warning on white background
	public static ImageIcon WHITE_WARN_ICON = ImageIcons.getIcon("warningsmall_white.gif");

	// Standard label fonts
	public static Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 12);
	public static Font LABEL_SMALL_FONT = new Font("Dialog", Font.PLAIN, 10);
	public static Font LABEL_BOLD_FONT = new Font("Dialog", Font.BOLD, 12);
	public static final Font CHECKBOX_FONT = new Font("Arial", Font.BOLD, 10);

	// Standard cursor
	public static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor NORMAL_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);

	public static Locale currentLocale = Locale.getDefault();

	// Host server.
	public static String DCA_HOST = "dca-host.example";

	public static String PRODUCT_SHORT = "speedDIAL";

	public static int applicationHistoryLength;

	public static String COMPANY = "ACMEPARTS";
	public static final String COMPANY_SUB = "ACMEPARTS, Inc.";
	public static String PRODUCT_FULL = "ACMEPARTS speedDIAL";
	public static int categoryPartsSplit = 350;
	public static int buyersGuideSplit = 0;
	public static int defaultMakesListForced = 0;

	/** SpeedDial Catalog Type. */
	public final static int SD_CATALOG = 0;

	/** CQ Catalog Type. */
	public final static int CQ_CATALOG = 1;

	/**
	 * Holds SD_CATALOG or CQ_CATALOG; it starts as SD_CATALOG.
	 */
	public static int CatalogType = SD_CATALOG;

	// column model for vehicle search
	private static TableColumnModel vehicleSearchColumnModel;

	// column model for buyers guide
	private static TableColumnModel bgColumnModel;

	/**
	 * Lock and wait monitor for frmDIAL; both setFrameDIAL and getFrameDIAL synchronize on it.
	 */
	private static Object objWait = new Object();

	private static JFrame frmDIAL = null;

	static int oftenSoldWithSizeCount;

	public static final String DILALOG_TITLE_SEPARTOR = " - ";

	private static Server server = null;

	/**
	 * Create a standard etchedBorder with no focus state.
	 * 
	 * @return Border
	 */
	public static Border createEtchedNoneFocusBorder() {
		return BorderFactory.createEtchedBorder(Color.white, BORDER_COLOR);
	}

	/**
	 * Create a invisible Empty border with no focus state.
	 * 
	 * @return Border
	 */
	public static Border createEmptyNoneFocusBorder() {
		return BorderFactory.createEmptyBorder(2, 2, 2, 2);
	}

	/**
	 * Create a invisible Empty border with light gray line.
	 * 
	 * @return Border
	 */
	public static Border createEmptyLineNoneFocusBorder() {
		Border inner = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 1), inner);
	}

	/**
	 * Create a standard etchedBorder with no focus state and white shadow.
	 * 
	 * @return Border
	 */
	public static Border createEtchedNoneFocusBorderWhite() {
		return BorderFactory.createEtchedBorder(Color.WHITE, Color.WHITE);
	}

	/**
	 * Create a standard etchedBorder with focus state.
	 * 
	 * @return Border
	 */
	public static Border createEtchedFocusBorder() {
		return BorderFactory.createEtchedBorder(BORDER_FOCUS_COLOR, BORDER_FOCUS_COLOR);
	}

	public static int getOftenSoldWithSizeCount() {
		return oftenSoldWithSizeCount;
	}

	public static void setServer(Server server) {
		SharedConstants.server = server;
	}

	public static Server getServer() {
		return server;
	}
	
	/**
	 * Publishes the main frame and wakes every thread blocked in getFrameDIAL. Passing null wakes
	 * those threads, but they go back to waiting because their loop checks the field again.
	 */
	public static void setFrameDIAL(JFrame frm) {
		synchronized (objWait) {
			frmDIAL = frm;
			objWait.notifyAll();
		}
	}

	/**
	 * Blocks until setFrameDIAL has stored a non-null frame. Calling this from the thread that is
	 * due to call setFrameDIAL therefore never returns. An interrupt ends the wait: null is
	 * returned and the interrupt flag is kept.
	 */
	public static JFrame getFrameDIAL() {
		synchronized (objWait) {
			while (frmDIAL == null) {
				try {
					objWait.wait();
				} catch (InterruptedException exp) {
					exp.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			} // while
		}
		return frmDIAL;
	}

	/**
	 * This is to save the position of the category/parts divider to a file so
	 * that the position will be kept.
	 * 
	 * @param position
	 *            - the position of the category/parts divider
	 */
	public static void setCatalogDividerLocation(int position) {
		// The in-memory split is changed only after the value is persisted, so on IOException both
		// keep their old value.
		try {
			LocalSettings.getInstance().getProperties()
					.set("Catalog.CategoryPartsSplit", String.valueOf(position));
			categoryPartsSplit = position;
		} catch (java.io.IOException exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * This is to save the position of buyer's guide's divider to a file so that
	 * the position will be kept.
	 * 
	 * @param position
	 *            - the position of the buyer's guide's divider
	 */
	public static void setBGDividerLocation(int position) {
		try {
			LocalSettings.getInstance().getProperties()
					.set("Catalog.BuyersGuideSplit", String.valueOf(position));
			buyersGuideSplit = position;
		} catch (java.io.IOException exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Initialize the busy images, the table column models and URL caching.
	 * 
	 */
	public static void init() {
		BusyComponentDelegate.init(OSUtils.getClientImageDir());
		deSerializedTableColumnModels();
		try {
			// Opening a URLConnection does not connect; the connection only exists so the default
			// caching flag for later URLConnections can be turned off.
			URL urlConn = new URL("http://");
			URLConnection conn = urlConn.openConnection();
			conn.setDefaultUseCaches(false);

			if (!ApplLog.isJNLPEnv()) {
				// Cached image protocol
				Handler.setup();
				URL url = new URL("cacheimage://");
				conn = url.openConnection();
				conn.setDefaultUseCaches(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Create the properties and set the default values
	 */
	public static void setDefaultProperties() {
		// The fallbacks of 250 differ from the field initializers (350 and 0). After this call,
		// the stored properties decide the values, and missing keys are written back with these
		// defaults.
		categoryPartsSplit = getProperty("Catalog.CategoryPartsSplit", 250);
		buyersGuideSplit = getProperty("Catalog.BuyersGuideSplit", 250);
		applicationHistoryLength = getProperty(
				"Catalog.ApplicationHistoryLength", 30);
		oftenSoldWithSizeCount = getProperty(
				"Catalog.oftenSoldWithSizeCountStr", 10);
		// DCA_HOST is replaced last, from the stored FrameLogon.Server value.
		loadHostNames();
	}

	/**
	 * Return the value of an integer property. If the property does not exist or
	 * fails the conversion, set and return the default value instead.
	 * 
	 * @param key
	 *            -- the key to access the value.
	 * @param defaultValue
	 *            -- the default value to be returned and set in case of failure.
	 * @return The value in the properties.
	 */
	private static int getProperty(String key, int defaultValue) {
		// A missing key, or one whose getInteger result is null, is rewritten with the default.
		// The next call then finds the key and a readable value.
		USERProperties properties = LocalSettings.getInstance()
				.getProperties();
		if (!properties.hasKey(key)) {
			setPropertyValue(key, "" + defaultValue);
			return defaultValue;
		} else {
			Integer value = properties.getInteger(key);
			if (value == null) {
				setPropertyValue(key, "" + defaultValue);
				return defaultValue;
			}
			return value.intValue();
		}
	}

	/**
	 * Convenience method to set property with exception handling
	 * 
	 * @param key
	 *            - the name of the property.
	 * @param value
	 *            - the value of the property.
	 */
	private static void setPropertyValue(String key, String value) {
		// You have to set something at least so that when you check
		// again the key will exist
		try {
			LocalSettings.getInstance().getProperties()
					.set(key, value);
		} catch (java.io.IOException exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Two column models need to be deserialized
	 * 
	 */
	private static void deSerializedTableColumnModels() {
		// Old column files are upgraded before either model is read, so deserialization sees the
		// current format.
		TableColumnModelPersistence.upgradeTableColumns();
		vehicleSearchColumnModel = TableColumnModelPersistence
				.deSerializeModel(TableColumnFileNames.VEHICLESEARCH.toString());
		bgColumnModel = TableColumnModelPersistence
				.deSerializeModel(TableColumnFileNames.BUYERSGUIDE.toString());
	}

	/**
	 * Helper method to serialize table column model to disk
	 * 
	 * @param table
	 *            - table contain table column model to be serialized
	 * @param filename
	 *            - name of file used for saving the column model
	 */
	public static void serializedTableColumnModel(JTable table, String filename) {
		TableColumnModelPersistence.serializeModel(table, filename);
	}

	private static void loadHostNames() {
		// Get host server from properties file
		String host = LocalSettings.getInstance().getProperties()
				.getString("FrameLogon.Server");
		// If getString returns null, the String copy constructor throws NullPointerException, so
		// FrameLogon.Server must be present.
		DCA_HOST = new String(host);
	}
	
	/**
	 * Returns table column model for Vehicle Search dialog
	 * @return TableColumnModel
	 */
	public static TableColumnModel getVehicleSearchColumnModel() {
		return vehicleSearchColumnModel;
	}
	
	/**
	 * Set table column model for Vehicle Search dialog
	 * @param model - the table column model
	 */
	public static void setVehicleSearchColumnModel(TableColumnModel model) {
		vehicleSearchColumnModel = model;
	}
	
	/**
	 * Returns Buyer's Guide column model
	 * @return TableColumnModel
	 */
	public static TableColumnModel getBGColumnModel() {
		return bgColumnModel;
	}
	
	
	/**
	 * Set column model for Buyer's Guide
	 * @param model - TableColumnModel
	 */
	public static void setBGColumnModel(TableColumnModel model) {
		bgColumnModel = model;
	}
	
	/**
	 * Listeners are detached before the references are dropped. Both getters return null
	 * afterwards until init deserializes the models again.
	 */
	public static void disposeTableColumnModels() {
		Utilities.disposeTableColumnModelListeners(vehicleSearchColumnModel);
		vehicleSearchColumnModel = null;
		Utilities.disposeTableColumnModelListeners(bgColumnModel);
		bgColumnModel = null;
	}
	
	/**
	 * With product "speedDIAL", section "Parts", vehicle "Civic" and category "Brakes", the title
	 * is "speedDIAL: Parts - Civic - Brakes". With an empty section and category it is "speedDIAL:
	 * Civic".
	 */
	public static String getDialogTitle(String productName, String vehicleInfo, String section,
			String partCategory) {
		StringBuffer titleSb = new StringBuffer();
		titleSb.append(StringUtil.safeTrim(productName));
		titleSb.append(": ");
		if (!StringUtil.isEmpty(section)) {
			titleSb.append(StringUtil.safeTrim(section));
			titleSb.append(DILALOG_TITLE_SEPARTOR);
		}
		titleSb.append(StringUtil.safeTrim(vehicleInfo));

		if (!StringUtil.isEmpty(partCategory)) {
			titleSb.append(DILALOG_TITLE_SEPARTOR);
			titleSb.append(StringUtil.safeTrim(partCategory));
		}
		return titleSb.toString();
	}

	public static String getImageServer() {
		return LocalSettings.getInstance().getProperties()
				.getString("FrameLogon.Image");
	}

}
