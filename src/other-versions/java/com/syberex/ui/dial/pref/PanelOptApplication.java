/*
 * Advanced preferences panel with a heartbeat checkbox and a log files section. The section has a
 * button that opens the client log folder and, in the test environment, a log level picker. The
 * Application.Heartbeat property loads into the checkbox through setCurrentProperties. Toggling
 * the checkbox enables the change buttons, getChangedValues reports the checkbox state, and
 * saveProperty stores the value and then applies it to the shared heartbeat state. Log level
 * changes skip this flow and are saved as soon as a level is picked.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.syberex.logging.ApplLog;
import com.syberex.logging.ApplLog.LogCategory;
import com.syberex.logging.ApplLog.LogLevel;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.pref.AbstractPreferencePanel;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Category;

/*
 * Panel for application preferences
 */
public class PanelOptApplication extends AbstractPreferencePanel {
	/**
	 * Wrapping the text in html makes the Swing label render it as HTML, which lets long text
	 * wrap.
	 */
	private JLabel lblBSFile = new JLabel("<html>"+UIMessages.getString("ShowLocationOfLogFiles")+"</html>");
	private JCheckBox chkHeartbeat = new JCheckBox(UIMessages.getString("SendHeartbeatOncePerMinute"));
	private JButton btnShowBootstrap = new JButton(UIMessages.getString("Show"));
	
	public PanelOptApplication(JDialog parentdlg) {
		super(parentdlg);
		
		// Called after super() returns, when the field initializers above have already created the
		// widgets.
		construct();		
	}
	
	@Override
	protected String[] getPropertyKeys() {
		return new String[] {"Application.Heartbeat"};
	}	

	@Override
	protected void setCurrentProperties(Map<String, Object> mapProps) {
		// The loaded value only sets the checkbox. No listener reacts to setSelected, so loading
		// does not mark the panel as changed.
		boolean heartBeat = getBooleanValue(mapProps, "Application.Heartbeat");
		chkHeartbeat.setSelected(heartBeat);
	}
	
	@Override
	public JComponent getFirstFocusComponent() {
		return chkHeartbeat;
	}
	
	@Override
	protected void constructOptionsPanel() {
		pnlOptions = new JPanel();
		
		JPanel pnlInner = new JPanel(new MigLayout("inset 2 0 0 0,  nogrid"));

		pnlInner.add(createSeparator(UIMessages.getString("SpeedDIALServerSettings")), "pushx, growx, wrap");
		pnlInner.add(chkHeartbeat, "gapleft 5, wrap");
		
		pnlInner.add(createSeparator(UIMessages.getString("LogFiles")), "pushx, growx, wrap");
		JPanel pnlBootstrap = new JPanel(new MigLayout("inset 0 0 0 0"));
		pnlBootstrap.add(lblBSFile);
		pnlBootstrap.add(btnShowBootstrap, "wrap");

		// The level picker is added only in the test environment.
		if (ApplLog.isTestEnv()) {
		    pnlBootstrap.add(new JLabel("Log Level"));
		    JComboBox cb = new JComboBox(LogLevel.values());
		    // The current level is selected before the listener is attached. Otherwise, this
		    // initial selection would fire an item event and save the level again.
		    cb.setSelectedItem(getCurrentLogLevel());
		    cb.addItemListener(new ItemListener() {
		        public void itemStateChanged(ItemEvent ev) {
	                // A pick fires a DESELECTED event for the old item and a SELECTED event for
	                // the new one. Acting only on SELECTED applies each change once.
	                if (ev.getStateChange() == ItemEvent.SELECTED) {
	                    LogLevel level = (LogLevel)ev.getItem();
	                    handleLogLevelChange(level);
	                }
		        }
		    });
		    pnlBootstrap.add(cb);
		}
		pnlInner.add(pnlBootstrap, "gapleft 5");		
		
		pnlOptions.setLayout(new MigLayout("inset 0 0 0 0,  fill"));
		pnlOptions.add(pnlInner, "grow, push");
		
		// Listeners are attached once the widgets are placed on the panel.
		addListeners();
	}
	

	private void handleLogLevelChange(LogLevel level) {
        setLevel(level);
    }

    private void setLevel(LogLevel level) {
        // Changes the level of the SYBEREX log category and saves it straight away, without using
        // the Apply buttons.
        ApplLog.changeAndSaveLogLevel(LogCategory.SYBEREX, level);
    }
    
    private LogLevel getCurrentLogLevel() {
        Category cat = Category.getInstance(LogCategory.SYBEREX.getCategoryName());
        // log4j's getEffectiveLevel returns the level set on this category or, if none is set,
        // the level inherited from its nearest ancestor. toLogLevel receives that value as is.
        LogLevel level = LogLevel.toLogLevel(cat.getEffectiveLevel());
        return level;
    }
    
	private JComponent createSeparator(String text) {
		JComponent c = DefaultComponentFactory.getInstance().createSeparator(text);
		return c; 
	}
	
	private void addListeners() {
		btnShowBootstrap.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				showLogsDirectory();
			}
		});		
		
		chkHeartbeat.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any click marks the panel as changed, even if the box ends up in its starting
				// state.
				updateChangeButtons(true);
			}
		});
	}
	
	@Override
	protected boolean saveProperty(String nodeKey, String value) {
		// The base class saves first. The heartbeat state is applied whether or not that save
		// reports success, and the base result is returned unchanged.
		boolean saved = super.saveProperty(nodeKey, value);
		
		// The key is matched ignoring case. Boolean.parseBoolean gives true only for "true" in any
		// case, so any other value turns the heartbeat off.
		if("Application.Heartbeat".equalsIgnoreCase(nodeKey)) {
			boolean isEnabled = Boolean.parseBoolean(value);
			setHeartBeat(isEnabled);
		}		
		return saved;
	}
	
	@Override
	protected Map<String, String> getChangedValues() {
		Map<String, String> mapSettings = new HashMap<String, String>();
		// Always reports the checkbox state as "true" or "false", whether or not it changed.
		mapSettings.put("Application.Heartbeat", Boolean.toString(chkHeartbeat.isSelected()));
		
		return mapSettings;
	}
	
	private void setHeartBeat(boolean isEnabled) {
		// Applies the setting to the shared HeartBeatState instance, so the change takes effect
		// without a restart.
		HeartBeatState heartBeatState = HeartBeatState.getHeartBeatInstance();
		heartBeatState.setHeartBeatState(isEnabled);
	}
	
	private void showLogsDirectory() {
		String logDir = OSUtils.getClientLogDir();
		OSUtils.openFileExplorer(logDir);
	}

	@Override
	public String getTreeNodeName() {
		return UIMessages.getString("Advanced");
	}

	@Override
	protected String getHeaderTitle() {
		return UIMessages.getString("Advanced");
	}

	@Override
	protected USERProperties getUserProperties() {
		return LocalSettings.getInstance().getProperties();
	}

}
